package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** One image request of {@link ImageLoader}: Picasso's RequestCreator under the app's names. */
public class ImageRequest {
  private final RequestCreator creator;

  ImageRequest(RequestCreator creator) {
    this.creator = creator;
  }

  public ImageRequest tag(Object tag) { creator.tag(tag); return this; }
  /** Files the load under the screen's key, as tag does. */
  public ImageRequest withToken(String token) { return tag(token); }
  public ImageRequest resize(int width, int height) { creator.resize(width, height); return this; }
  public ImageRequest centerCrop() { creator.centerCrop(); return this; }
  public ImageRequest centerInside() { creator.centerInside(); return this; }
  public ImageRequest fit() { creator.fit(); return this; }
  public ImageRequest noFade() { creator.noFade(); return this; }
  /** Picasso fades in by default. */
  public ImageRequest fadeIn() { return this; }
  public ImageRequest fade() { return this; }
  public ImageRequest noTransform() { return this; }
  public ImageRequest noPlaceholder() { creator.noPlaceholder(); return this; }
  public ImageRequest placeholder(int resId) { creator.placeholder(resId); return this; }
  public ImageRequest placeholder(Drawable drawable) { creator.placeholder(drawable); return this; }
  public ImageRequest error(int resId) { creator.error(resId); return this; }
  public ImageRequest error(Drawable drawable) { creator.error(drawable); return this; }
  public ImageRequest config(Bitmap.Config config) { creator.config(config); return this; }

  public ImageRequest priority(ImageLoader.Priority priority) {
    creator.priority(Picasso.Priority.valueOf(priority.name()));
    return this;
  }

  public ImageRequest priority(ImageLoader.ImagePriority priority) {
    creator.priority(Picasso.Priority.valueOf(priority.name()));
    return this;
  }

  public void into(ImageView view) { creator.into(view); }
  public void into(ImageView view, ImageLoadCallback callback) { creator.into(view, callback); }
  public void into(BitmapTarget target) { creator.into(ImageLoader.target(target)); }
  public void intoTarget(BitmapTarget target) { creator.into(ImageLoader.target(target)); }
  public void fetch() { creator.fetch(); }
  public void fetch(ImageLoadCallback callback) { creator.fetch(callback); }
}
