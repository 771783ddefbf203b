package unnamed;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

/** The UI thread's scheduler for the app's rx (RxJava 1) streams. */
public final class UiSchedulers {
  private UiSchedulers() {}

  public static Scheduler mainThread() {
    return AndroidSchedulers.mainThread();
  }
}
