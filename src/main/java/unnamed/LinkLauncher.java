package unnamed;

import android.app.Activity;

/** Opens a link in the app that handles it (or the browser): hands on to {@link Links}. */
public final class LinkLauncher {
  private LinkLauncher() {}

  public static void launch(Activity activity, LinkRequest request) {
    Links.open(activity, request.getUri(), false);
  }
}
