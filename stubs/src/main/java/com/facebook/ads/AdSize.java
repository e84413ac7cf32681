// Stand-in for the Facebook Audience Network SDK: no registry serves it as a jar; only what the code calls.
package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network SDK: the size of a banner (full width, fixed height
 * in dp): 50 or 90 high, or a 250-high rectangle.
 */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    /**
     * Only the height is kept; the real AdSize also has a width.
     */
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "AdSize(height=" + height + ")";
    }
}
