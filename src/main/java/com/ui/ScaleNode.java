package com.ui;

/**
 * Scales a child named "bar" to show progress between startValue and endValue.
 */
public class ScaleNode extends SceneNode {

    public SceneNode target;

    protected ScaleNode targetBar;

    protected float scale = 1f;

    protected int startValue = 0;

    protected int endValue = 100;

    /**
     * Looks up the progress bar node by name
     */
    @Override
    public void startAnimation(ItemDef definition) {
        super.startAnimation(definition);

        target = childrenByName != null ? childrenByName.get("bar") : null;
        if (target instanceof ScaleNode) {
            targetBar = (ScaleNode) target;
        }
    }

    @Override
    public void applyStyle(UpdateContext context) {
        super.applyStyle(context);

        ProgressStyleReader style = (ProgressStyleReader) context.data;
        startValue = style.minValue;
        endValue = style.maxValue;

        // The bar's width is reset from its base origin before scaling. applyScale multiplies
        // originX, so repeated scaling does not compound.
        if (target != null) {
            target.originX = target.transform.width;
        }

        // The starting ratio is min over max; for example, 25 over 100 gives 0.25. A max of 0
        // gives a NaN or infinite value.
        applyScale(style.minValue / (float) style.maxValue);
    }

    public void setRatio(float value) {
        if (scale != value) {
            // Stores the value implied by the ratio; for example, 0.5 with a max of 100 gives 50.
            this.startValue = (int) (endValue * value);
            applyScale(value);
        }
    }

    /** Sets the bar to a ratio of full, 0 to 1. */
    @Override
    public void setValue(float value) {
        setRatio(value);
    }

    /** The value a full bar stands for (the maximum). */
    public void setTarget(float max) {
        endValue = (int) max;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Equal values return early. With no ScaleNode and no target, nothing is resized.
     */
    void applyScale(float value) {
        if (scale == value) {
            return;
        }

        scale = value;
        if (targetBar != null) {
            targetBar.setRatio(scale);
        }
        else if (target != null) {
            target.setWidth(target.originX * scale);
        }
    }
}
