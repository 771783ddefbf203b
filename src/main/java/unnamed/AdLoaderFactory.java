package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes medium-rectangle ad wrappers (AdViewWrapper) per slot, and keeps the wrappers that a
 * screen retains, by tag, so that a recreated screen shows the same ad.
 */
public class AdLoaderFactory implements AdViewWrapperFactory {
    private static AdLoaderFactory instance;
    private final Context context;
    private final Map<String, AdViewWrapper> retained = new HashMap<>();

    AdLoaderFactory(Context context) {
        this.context = context;
    }

    public static AdLoaderFactory create(Context context) {
        return new AdLoaderFactory(context);
    }

    public static synchronized AdLoaderFactory getInstance(Context context) {
        if (instance == null) instance = new AdLoaderFactory(context.getApplicationContext());
        return instance;
    }

    public static AdLoaderFactory from(Context context) {
        return new AdLoaderFactory(context);
    }

    @Override
    public AdViewWrapper create() {
        return new AdViewWrapper(context);
    }

    public AdViewWrapper create(AdSlots.AdSlotType slot) {
        return new AdViewWrapper(context);
    }

    public AdViewWrapper getAdViewWrapper(String tag) {
        return retained.get(tag);
    }

    public void saveAdViewWrapper(String tag, AdViewWrapper wrapper) {
        retained.put(tag, wrapper);
    }

    /** Empties an ad container, so that its ad view can be shown in another one. */
    public static void clearContainer(ViewGroup container) {
        if (container != null) container.removeAllViews();
    }

    public static void clearAdContainer(ViewGroup container) {
        clearContainer(container);
    }
}
