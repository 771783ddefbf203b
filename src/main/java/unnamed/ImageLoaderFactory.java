/*
 * Returns the shared ImageLoader, the same instance that ImageLoader.with gives.
 */
package unnamed;

import android.content.Context;

/** The app's image loader. */
public final class ImageLoaderFactory {
    private ImageLoaderFactory() {
    }

    public static ImageLoader create(Context context) {
        return ImageLoader.with(context);
    }
}
