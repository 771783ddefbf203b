/*
 * Tints a drawable resource with a colour resource and sets it as a view's background.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Chat bubble backgrounds: a drawable tinted with a colour resource. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable getTintedDrawable(Context context, int drawableRes, int colorRes) {
        // mutate gives this drawable its own state, so the tint doesn't change other uses of the
        // same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
