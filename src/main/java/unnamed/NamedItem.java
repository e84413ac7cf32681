/*
 * Base for named items whose name is fixed, returned by toString and required: a null name throws
 * IllegalArgumentException.
 */
package unnamed;

public abstract class NamedItem {
    final String name;
    int order;
    boolean visible;

    public NamedItem(String name) {
        if (name == null) {
            throw new IllegalArgumentException("name cannot be null.");
        }
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
