/*
 * Static view lookups that the generated binding classes call, each handing off to ButterKnife's
 * Utils or to View.findViewById. Several names share one operation: the three typed required
 * lookups all use findRequiredViewAsType, while findView and findViewAsType behave like the
 * optional variants and return null when the id is absent.
 */
package unnamed;

import android.view.View;

import butterknife.internal.Utils;

/**
 * View lookups of the generated *_ViewBinding classes: ButterKnife's runtime helper
 * (butterknife.internal.Utils), plus the extra names those classes call.
 */
public final class ViewFinder {
  private ViewFinder() {}

  /**
   * Required lookups throw when the id is missing, and who names the field in that error.
   */
  public static View findRequiredView(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  public static <T> T findRequiredView(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static <T> T findRequiredViewAs(View source, int id, String who, Class<T> cls) {
    return Utils.findRequiredViewAsType(source, id, who, cls);
  }

  public static View findOptionalView(View source, int id, String who) {
    return source.findViewById(id);
  }

  public static <T> T findOptionalViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findOptionalViewAsType(source, id, who, cls);
  }

  public static View findView(View source, int id, String who) {
    return source.findViewById(id);
  }

  public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
    return Utils.findOptionalViewAsType(source, id, who, cls);
  }

  public static <T> T castView(View view, int id, String who, Class<T> cls) {
    return Utils.castView(view, id, who, cls);
  }
}
