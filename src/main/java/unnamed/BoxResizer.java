/*
 * A generic contract that resizes a Box from two integers and describes itself as a string.
 */
package unnamed;

public interface BoxResizer<T> {

    public Box<T> resize(Box<T> box, int i, int i2);

    public String describe();
}
