/*
 * Throws IndexOutOfBoundsException when an end index exceeds the length; an equal index passes.
 */
package unnamed;

class ArrayChecks {
    public static final void checkToIndex(int index, int arrayLength) {
        if (index > arrayLength) {
            throw new IndexOutOfBoundsException("toIndex (" + index + ") is greater than size (" + arrayLength + ").");
        }
    }
}
