/*
 * Same shape as BarItemView: a named attachment whose only state, its name, is passed to
 * NamedItem2.
 */
package unnamed;

/**
 * A named skeleton attachment that a UiViewFactory opens for a skin.
 */
public class BarView extends NamedItem2 {
    public BarView(String name) {
        super(name);
    }
}
