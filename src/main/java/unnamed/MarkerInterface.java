/*
 * Declares no members of its own; implementers only satisfy DataFactory.
 */
package unnamed;

public interface MarkerInterface extends DataFactory {
}
