/*
 * Both entry points end in tint(), which wraps a mutated icon and sets its tint; load() first
 * reads the colour from the theme's colorAccent.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/** Sets icons tinted with the theme's accent colour, or with a given colour. */
public final class TintedIconLoader {
  private TintedIconLoader() {}

  public static void load(Context context, ImageView view, int iconRes) {
    TypedArray a = context.obtainStyledAttributes(new int[] {androidx.appcompat.R.attr.colorAccent});
    // Used when the theme has no colorAccent.
    int color = a.getColor(0, 0xFFFFB300);
    a.recycle();
    view.setImageDrawable(tint(context, iconRes, color));
  }

  public static Drawable getTintedDrawable(Context context, int iconRes, int colorRes) {
    // colorRes is a colour resource id, resolved here, not a colour value.
    return tint(context, iconRes, ContextCompat.getColor(context, colorRes));
  }

  private static Drawable tint(Context context, int iconRes, int color) {
    // mutate() keeps the tint off other drawables loaded from the same resource.
    Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, iconRes).mutate());
    DrawableCompat.setTint(drawable, color);
    return drawable;
  }
}
