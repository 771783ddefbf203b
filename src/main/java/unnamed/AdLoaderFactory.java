package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the medium-rectangle ad wrappers of a screen, and keeps a screen's shown wrapper under a
 * tag while the screen is stopped, so that it is shown again when the screen comes back.
 */
public class AdLoaderFactory implements AdViewWrapperFactory {
    private static final Map<String, AdViewWrapper> retained = new HashMap<>();
    private final Context context;

    private AdLoaderFactory(Context context) {
        this.context = context;
    }

    public static AdLoaderFactory create(Context context) {
        return new AdLoaderFactory(context);
    }

    public static AdLoaderFactory getInstance(Context context) {
        return create(context);
    }

    public static AdLoaderFactory from(Context context) {
        return create(context);
    }

    @Override
    public AdViewWrapper create() {
        return new AdViewWrapper(context);
    }

    public AdViewWrapper create(AdSlots.AdSlotType slot) {
        return create();
    }

    /** The wrapper kept under the tag, handed over once; null when none is kept or it is gone. */
    public AdViewWrapper getAdViewWrapper(String tag) {
        AdViewWrapper wrapper = retained.remove(tag);
        return wrapper == null || wrapper.isDestroyed() ? null : wrapper;
    }

    public void saveAdViewWrapper(String tag, AdViewWrapper wrapper) {
        retained.put(tag, wrapper);
    }

    /** Empties a container, so that an ad view it held can be shown in another one. */
    public static void clearContainer(ViewGroup container) {
        if (container != null) container.removeAllViews();
    }

    public static void clearAdContainer(ViewGroup container) {
        clearContainer(container);
    }
}
