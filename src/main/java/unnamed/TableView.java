/*
 * Named item passed to a UiViewFactory; it adds nothing beyond the name given to its parent.
 */
package unnamed;

/**
 * A named skeleton attachment that a UiViewFactory opens for a skin.
 */
public class TableView extends NamedItem2 {
    public TableView(String name) {
        super(name);
    }
}
