/*
 * Keeps one process-wide set of listeners, created on the first get() and then shared. Listeners
 * join through addListener and leave through removeListener.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/** App-wide signal that progress bars listen to, to pause their animation during heavy work. */
public class ProgressMonitor {
  public interface Listener {
    void onStart();

    void onStop();
  }

  private static ProgressMonitor instance;

  /**
   * The copy-on-write list can be read while listeners are added or removed. addIfAbsent keeps one
   * entry per listener, so a single removeListener undoes any number of registrations.
   */
  private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

  public static synchronized ProgressMonitor get(Context context) {
    if (instance == null) {
      instance = new ProgressMonitor();
    }
    return instance;
  }

  public void addListener(Listener listener) {
    listeners.addIfAbsent(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }
}
