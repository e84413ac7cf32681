/*
 * Immutable link in a chain that runs from the value being written up to the root, which has no
 * parent.
 */
package unnamed;

/**
 * Where a value sits in the object being written: its parent, the object and its field name or
 * index. toString gives the reference path, e.g. $.items[2].
 */
public class SerialContext {
    public final SerialContext parent;
    public final Object object;
    public final Object fieldName;
    public final int features;

    public SerialContext(SerialContext parent, Object object, Object fieldName, int features) {
        this.parent = parent;
        this.object = object;
        this.fieldName = fieldName;
        this.features = features;
    }

    @Override
    public String toString() {
        // The root prints as "$" whatever its field name.
        if (parent == null) {
            return "$";
        }
        // Only an Integer name is printed as a bracketed index; any other name, a String or not,
        // follows a dot.
        if (fieldName instanceof Integer) {
            return parent.toString() + "[" + fieldName + "]";
        }
        return parent.toString() + "." + fieldName;
    }
}
