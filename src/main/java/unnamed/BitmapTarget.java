package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/** Picasso's Target, under the {@link ImageLoader} facade. */
public interface BitmapTarget {
  void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from);

  void onBitmapFailed(Drawable errorDrawable);

  void onPrepareLoad(Drawable placeHolderDrawable);
}
