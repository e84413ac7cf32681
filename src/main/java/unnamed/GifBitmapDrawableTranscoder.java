package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

/**
 * Turns the bitmap into a drawable if there is one. Otherwise it passes the gif resource through
 * unchanged.
 */
public class GifBitmapDrawableTranscoder implements Converter2<DecodeResult, AnimatableDrawable> {
  private final Converter2<Bitmap, GlideBitmapDrawable> bitmapTranscoder;

  public GifBitmapDrawableTranscoder(Converter2<Bitmap, GlideBitmapDrawable> bitmapTranscoder) {
    this.bitmapTranscoder = bitmapTranscoder;
  }

  @Override
  public Box<AnimatableDrawable> transform(Box<DecodeResult> toTranscode) {
    DecodeResult wrapper = toTranscode.get();
    Box<Bitmap> bitmapResource = wrapper.getBitmapResource();

    Box<?> result;
    // When both are present, the bitmap wins.
    if (bitmapResource != null) {
      result = bitmapTranscoder.transform(bitmapResource);
    } else {
      result = wrapper.getGifResource();
    }
    // It should be safe to assume that either the bitmap or the gif was not null and as a result
    // we should have wrapped one of the two above as our base resource.
    return (Box<AnimatableDrawable>) result;
  }

  @Override
  public String getName() {
    return "GifBitmapWrapperDrawableTranscoder.com.bumptech.glide.load.resource.transcode";
  }
}
