/*
 * Holds the selected and enabled flags, a point array and a fixed orange highlight colour for an
 * ItemBase item, exposed through plain getters and setters.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;

public class HighlightableItem extends ItemBase {
    /**
     * Both flags start false until they are set.
     */
    boolean selected;
    boolean enabled;
    float[] points;
    /**
     * getHighlightColor returns this same Color instance, whose components are public fields, so a
     * change a caller makes to it applies to this item.
     */
    final Color highlightColor = new Color(1f, 0.5f, 0f, 1f);

    public HighlightableItem(String name) {
        super(name);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public float[] getPoints() {
        return points;
    }

    /**
     * The array reference is stored as given, so the caller and this item share it.
     */
    public void setPoints(float[] points) {
        this.points = points;
    }

    public Color getHighlightColor() {
        return highlightColor;
    }
}
