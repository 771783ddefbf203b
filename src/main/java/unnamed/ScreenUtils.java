package unnamed;

import android.content.Context;

/** Screen measures. */
public final class ScreenUtils {
  private ScreenUtils() {
  }

  /** The display's width in pixels. */
  public static int getScreenWidth(Context context) {
    return DimensionUtils.getScreenWidth(context);
  }
}
