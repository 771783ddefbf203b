package unnamed;

import com.squareup.picasso.Callback;

/**
 * Picasso's load callback. Implementers override onSuccess/onError, or the other names
 * onImageLoaded/onImageLoadFailed.
 */
public interface ImageLoadCallback extends Callback {
  @Override
  default void onSuccess() {
    onImageLoaded();
  }

  @Override
  default void onError() {
    onImageLoadFailed();
  }

  default void onImageLoaded() {}

  default void onImageLoadFailed() {}
}
