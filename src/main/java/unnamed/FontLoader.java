package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The program list's font lookup: FontCache under the names its callers use (get, load).
 */
public final class FontLoader {
    private final FontCache cache;

    private FontLoader(FontCache cache) {
        this.cache = cache;
    }

    public static FontLoader get(Context context) {
        return new FontLoader(FontCache.getInstance(context));
    }

    public Typeface load(String assetName) {
        return cache.getTypeface(assetName);
    }
}
