/*
 * Single-method callback reporting whether some condition currently holds.
 */
package unnamed;

public interface Condition2 {

    boolean test();

}
