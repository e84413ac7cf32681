package unnamed;

/**
 * Base type with no members of its own; its subclasses add none either.
 */
public abstract class BaseStub {
}
