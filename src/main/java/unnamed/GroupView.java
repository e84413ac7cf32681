/*
 * Holds nothing but its name, which is passed up to NamedItem2.
 */
package unnamed;

/**
 * A named skeleton attachment that a UiViewFactory opens for a skin.
 */
public class GroupView extends NamedItem2 {
    public GroupView(String name) {
        super(name);
    }
}
