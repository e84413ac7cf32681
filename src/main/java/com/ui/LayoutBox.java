/*
 * Holds a rectangle with a pivot for the layout rules, which read edges through left, right, top
 * and bottom and write back x, y, width and height. copyFromContext fills it from a node and
 * copyFrom from another box. rotation and skew carry the node's maxWidth and maxHeight, which
 * HeightRule uses as a height cap.
 */
package com.ui;

/**
 * Plain layout box used by the comparators; width and height default to 100 and are kept by
 * clear().
 */
class LayoutBox
{
    float x;
    float y;
    float width;
    float height;
    float rotation;
    float skew;
    float pivotX;
    float pivotY;
    boolean usePivotAsAnchor;

    /**
     * A new box starts 100 by 100 at the origin with no anchor.
     */
    LayoutBox()
    {
        x = 0;
        y = 0;
        width = 100;
        height = 100;
        rotation = 0;
        skew = 0;
        pivotX = 0;
        pivotY = 0;
        usePivotAsAnchor = false;
    }

    /**
     * Keeps width, height, rotation and skew, so a cleared box still has its last size.
     */
    public void clear()
    {
        x = 0;
        y = 0;
        pivotX = 0;
        pivotY = 0;
        usePivotAsAnchor = false;
    }

    /**
     * With usePivotAsAnchor, x marks the pivot, so the edge shifts back by pivotX*width; e.g.
     * x=50, pivotX=0.5, width=100 gives left 0, right 100.
     */
    public float left() { return x + (0 - (usePivotAsAnchor?pivotX:0)) * width; }
    public float right() { return x + (1 - (usePivotAsAnchor?pivotX:0)) * width; }
    public float centerX() { return x + (0.5f - (usePivotAsAnchor?pivotX:0)) * width; }

    public float top() { return y + (0 - (usePivotAsAnchor?pivotY:0)) * height; }
    /**
     * E.g. y=10, pivotY=0.25, height=40 with usePivotAsAnchor: top 0, bottom 40, centre 20.
     */
    public float bottom() { return y + (1 - (usePivotAsAnchor?pivotY:0)) * height; }
    public float centerY() { return y + (0.5f - (usePivotAsAnchor?pivotY:0)) * height; }

    /** Right edge: the reference point of the left-extent-to-right rule. */
    public float getAnchorX() { return right(); }
    /** Left edge: the edge an extent rule moves. */
    public float getEdgeX() { return left(); }
    /** Top edge: the point the top-to-top rule keeps. */
    public float getPointY() { return top(); }

    /**
     * Copies a node's transform into this box; skew is taken from the node's maxHeight.
     */
    public LayoutBox copyFromContext(SceneNode ls)
    {
        this.x = ls.transform.x;
        this.y = ls.transform.y;
        this.width = ls.transform.width;
        this.height = ls.transform.height;
        this.pivotX = ls.transform.originX;
        this.pivotY = ls.transform.originY;
        this.usePivotAsAnchor = ls.transform.ignoreOrigin;
        // rotation holds the node's maxWidth, not an angle.
        this.rotation = ls.maxWidth;
        this.skew = ls.maxHeight;

        return this;
    }

    /**
     * Copies every field, so the box matches other exactly.
     */
    public LayoutBox copyFrom(LayoutBox other)
    {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        this.pivotX = other.pivotX;
        this.pivotY = other.pivotY;
        this.usePivotAsAnchor = other.usePivotAsAnchor;
        this.rotation = other.rotation;
        this.skew = other.skew;

        return this;
    }
}
