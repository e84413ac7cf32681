/*
 * Writes a 6 by 4 PNG to a temporary file, asks FrameCache's request chain to load that file URI
 * as a bitmap into an ImageView, and pumps the main looper until the view holds a drawable. The
 * decoded bitmap's size is then compared with the written one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The native ad icon path: FrameCache.getRequests(ctx).load(uri).asBitmap().into(view) decodes a file into the view. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadTest {

    @Test
    public void fileUriIsDecodedIntoTheImageView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = File.createTempFile("icon", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 6 by 4 size is unusual enough that matching both width and height shows this very
            // file reached the view; quality 100 is passed, though PNG is lossless.
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        FrameCache.getRequests(activity).load(Uri.fromFile(file)).asBitmap().into(view);
        // The load finishes later, so the test polls with PlatformFixture.idleUntil instead of
        // reading the drawable at once; false means nothing arrived within its time limit.
        assertTrue(PlatformFixture.idleUntil(() -> view.getDrawable() != null));
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());
    }
}
