package unnamed;

/**
 * The encryption settings handed to a JsonBuilder when it renders itself; it carries no members
 * of its own here.
 */
public class SimpleEncrypt {
}
