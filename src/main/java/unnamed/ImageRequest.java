package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** One image request of {@link ImageLoader}: Picasso's RequestCreator under the app's names. */
public class ImageRequest {
  private final RequestCreator creator;
  private boolean cropped;
  private boolean sized;
  private boolean fitted;

  ImageRequest(RequestCreator creator) {
    this.creator = creator;
  }

  public ImageRequest tag(Object tag) { creator.tag(tag); return this; }
  /** Files the load under the screen's key, as tag does. */
  public ImageRequest withToken(String token) { return tag(token); }
  public ImageRequest resize(int width, int height) { creator.resize(width, height); sized = true; return this; }
  public ImageRequest centerCrop() { creator.centerCrop(); cropped = true; return this; }
  public ImageRequest centerInside() { creator.centerInside(); return this; }
  /** Fits into the view unless a size is given too (Picasso takes only one of the two). */
  public ImageRequest fit() { fitted = true; return this; }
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

  public void into(ImageView view) { fitCrop().into(view); }
  public void into(ImageView view, ImageLoadCallback callback) { fitCrop().into(view, callback); }

  /** A fit, or a crop into a view, with no size given takes the view's own size. */
  private RequestCreator fitCrop() {
    if ((fitted || cropped) && !sized) {
      creator.fit();
    }
    return creator;
  }
  public void into(BitmapTarget target) { creator.into(ImageLoader.target(target)); }
  public void intoTarget(BitmapTarget target) { creator.into(ImageLoader.target(target)); }
  public void fetch() { creator.fetch(); }
  public void fetch(ImageLoadCallback callback) { creator.fetch(callback); }
}
