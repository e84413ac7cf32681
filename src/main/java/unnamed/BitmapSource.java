/*
 * Contract for creating and copying bitmaps, checking a bitmap's compatibility, setting density
 * and releasing resources.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapSource {
    public Bitmap createBitmap(int width, int height, Bitmap.Config config);
    public boolean isCompatible(Bitmap tempBitmap);
    public void setDensity(int targetDensity);
    public Bitmap createCopy(int width, int height, Bitmap.Config config);
    public void recycle();
}
