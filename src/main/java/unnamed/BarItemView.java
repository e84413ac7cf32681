/*
 * Names a skeleton attachment; the name is its only state and lives in NamedItem2.
 */
package unnamed;

/**
 * A named skeleton attachment that a UiViewFactory opens for a skin.
 */
public class BarItemView extends NamedItem2 {
    public BarItemView(String name) {
        super(name);
    }
}
