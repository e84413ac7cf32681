/*
 * Image target that shows a loaded Bitmap by passing it to the ImageView's setImageBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class BitmapImageTarget extends ImageTarget<Bitmap> {

  public BitmapImageTarget(ImageView view) {
    super(view);
  }

  @Override protected void setResource(Bitmap bitmap) {
    view.setImageBitmap(bitmap);
  }
}
