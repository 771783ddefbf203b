/*
 * Keeps one Typeface per asset name for the whole process, behind one lock so concurrent callers
 * read each asset once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The fonts of the app's assets, each read once; null for a font that is not there.
 */
public final class FontCache {
    private static FontCache instance;
    private final Context context;
    private final Map<String, Typeface> fonts = new HashMap<>();

    private FontCache(Context context) {
        // The application context is kept so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized FontCache getInstance(Context context) {
        if (instance == null) instance = new FontCache(context);
        return instance;
    }

    public synchronized Typeface getTypeface(String assetName) {
        // containsKey rather than a null check, since a failed load is stored as null and must not
        // be retried.
        if (!fonts.containsKey(assetName)) {
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), assetName);
            } catch (RuntimeException e) {
                AppLog.w("FontCache", "no font " + assetName);
            }
            fonts.put(assetName, typeface);
        }
        return fonts.get(assetName);
    }
}
