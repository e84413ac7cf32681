/*
 * Wraps a skin name that is fixed at construction and never null; toString returns the bare name.
 */
package unnamed;

/**
 * The named skin a UiViewFactory opens attachments for.
 */
public class AssetContext {
    private final String name;

    public AssetContext(String name) {
        if (name == null) throw new IllegalArgumentException("name cannot be null.");
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
