/*
 * Screen figures from Android display metrics: the system density, and a context's pixel size and
 * diagonal.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Screen facts for the stats parameters.
 */
public class ScreenUtils {
    public static int getDpi() {
        // Uses the system resources, so no context is needed.
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }

    public static Point getSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** The screen's diagonal in inches, to one decimal. */
    public static double getInches(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the physical xdpi and ydpi, falling back to densityDpi when they aren't positive.
        double w = dm.widthPixels / (double) (dm.xdpi > 0 ? dm.xdpi : dm.densityDpi);
        double h = dm.heightPixels / (double) (dm.ydpi > 0 ? dm.ydpi : dm.densityDpi);
        // For 1080 by 1920 at 420 dpi, sides of 2.571 and 4.571 inches give a 5.245 inch diagonal,
        // which rounds to 5.2.
        return Math.round(Math.sqrt(w * w + h * h) * 10) / 10.0;
    }
}
