package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

/** dp and screen metrics helpers. */
public final class DimensionUtils {
  private DimensionUtils() {}

  public static int dpToPx(Context context, float dp) {
    return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
  }

  public static int getScreenWidth(Context context) {
    return context.getResources().getDisplayMetrics().widthPixels;
  }

  /** How far a sliding view travels: the screen's width. */
  public static int getSlideDistance(Context context) {
    return getScreenWidth(context);
  }

  /** Whether at least percent% of view's height shows inside container. */
  public static Boolean isViewVisible(View container, View view, int percent, String tag) {
    if (container == null || view == null || view.getHeight() == 0 || !view.isShown()) {
      return false;
    }
    Rect visible = new Rect();
    container.getHitRect(visible);
    if (!view.getLocalVisibleRect(visible)) {
      return false;
    }
    return visible.height() * 100 >= view.getHeight() * percent;
  }
}
