/*
 * Wraps one process-wide Picasso, built from the application context, and hands out ImageRequest
 * objects, while cancellation and tag pausing go straight to Picasso. A BitmapTarget reaches
 * Picasso through a TargetAdapter kept in a weak map keyed by that target. The same target
 * therefore gets the same Picasso Target for as long as it is reachable, so
 * cancelRequest(BitmapTarget) finds the request that into(BitmapTarget) started. Once the target
 * is gone, the adapter drops Picasso's callbacks.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/** The app's image loader: a facade over the shared Picasso instance. */
public class ImageLoader {
  /**
   * Priority and ImagePriority are both turned into Picasso.Priority by name in ImageRequest, so
   * their constants must keep Picasso's names.
   */
  public enum Priority { LOW, NORMAL, HIGH }

  public enum ImagePriority { LOW, NORMAL, HIGH }

  /**
   * Filled from Picasso.LoadedFrom by name in onBitmapLoaded; a Picasso constant with no
   * same-named entry here would make valueOf throw IllegalArgumentException.
   */
  public enum LoadedFrom { MEMORY, DISK, NETWORK }

  private static ImageLoader instance;

  // Picasso keeps targets weakly: each BitmapTarget's adapter lives as long as the target.
  private static final Map<BitmapTarget, Target> TARGETS = new WeakHashMap<>();

  private final Picasso picasso;

  private ImageLoader(Picasso picasso) {
    this.picasso = picasso;
  }

  /**
   * Only the first call's context is used; later contexts are ignored because the instance already
   * exists.
   */
  public static synchronized ImageLoader with(Context context) {
    if (instance == null) {
      instance = new ImageLoader(Picasso.with(context.getApplicationContext()));
    }
    return instance;
  }

  public static ImageLoader get(Context context) { return with(context); }

  public static ImageLoader getInstance(Context context) { return with(context); }

  /** An empty address is no image, as null is: the request shows its placeholder. */
  public ImageRequest load(String path) {
    // A blank path such as "  " is sent to Picasso as null, just like a null path.
    return new ImageRequest(picasso.load(path == null || path.trim().isEmpty() ? null : path));
  }

  public ImageRequest load(Uri uri) { return new ImageRequest(picasso.load(uri)); }

  public ImageRequest load(File file) { return new ImageRequest(picasso.load(file)); }

  public ImageRequest load(int resourceId) { return new ImageRequest(picasso.load(resourceId)); }

  public void cancelRequest(ImageView view) { picasso.cancelRequest(view); }

  public void cancelRequest(BitmapTarget target) { picasso.cancelRequest(target(target)); }

  public void clear(ImageView view) { picasso.cancelRequest(view); }

  public void cancel(ImageView view) { picasso.cancelRequest(view); }

  public void pauseTag(Object tag) { picasso.pauseTag(tag); }

  public void resumeTag(Object tag) { picasso.resumeTag(tag); }

  /**
   * Synchronized because WeakHashMap is not thread-safe; a target equal to one already seen gets
   * its existing adapter, which keeps cancellation matching.
   */
  static Target target(BitmapTarget target) {
    synchronized (TARGETS) {
      Target adapter = TARGETS.get(target);
      if (adapter == null) {
        adapter = new TargetAdapter(target);
        TARGETS.put(target, adapter);
      }
      return adapter;
    }
  }

  private static final class TargetAdapter implements Target {
    /**
     * Held weakly because the map value must not strongly reach its own key, or the WeakHashMap
     * entry could never be cleared.
     */
    private final WeakReference<BitmapTarget> target;

    TargetAdapter(BitmapTarget target) {
      this.target = new WeakReference<>(target);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      BitmapTarget t = target.get();
      if (t != null) {
        t.onBitmapLoaded(bitmap, LoadedFrom.valueOf(from.name()));
      }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
      BitmapTarget t = target.get();
      if (t != null) {
        t.onBitmapFailed(errorDrawable);
      }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
      BitmapTarget t = target.get();
      if (t != null) {
        t.onPrepareLoad(placeHolderDrawable);
      }
    }
  }
}
