package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/** Opens a link in the app that handles it (or the browser). */
public final class LinkLauncher {
  private LinkLauncher() {}

  public static void launch(Activity activity, LinkRequest request) {
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, request.getUri()));
    } catch (ActivityNotFoundException e) {
      AppLog.warn("LinkLauncher", "nothing opens " + request.getUri(), e);
    }
  }
}
