package unnamed;

import android.content.Context;

/**
 * Builds the image request for a featured evening's picture at a given width (backdrop image
 * type 9, as the home backdrops load the same pictures).
 */
public final class FeaturedImageRequests {
    private static FeaturedImageRequests instance;

    private FeaturedImageRequests() {
    }

    public static synchronized FeaturedImageRequests getInstance(Context context) {
        if (instance == null) instance = new FeaturedImageRequests();
        return instance;
    }

    public ImageRequest load(ImageLoader imageLoader, EveningDay featured, Integer widthPx) {
        return imageLoader.load(ChannelUrls.buildUrl(9, featured.imageId, widthPx));
    }
}
