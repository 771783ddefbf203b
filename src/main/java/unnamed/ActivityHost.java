package unnamed;

import android.app.Activity;
import android.content.Context;

/** A presenter's handle on its host: whether the screen still lives and the network is up. */
public class ActivityHost {
  private final Context context;

  public ActivityHost(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  /** True while the host activity is neither finishing nor destroyed (always for an app context). */
  public boolean isActive() {
    if (!(context instanceof Activity)) {
      return true;
    }
    Activity activity = (Activity) context;
    return !activity.isFinishing() && !activity.isDestroyed();
  }

  /** True when a network connection is available. */
  public boolean isAvailable() {
    return NetworkUtils.isNetworkAvailable(context);
  }
}
