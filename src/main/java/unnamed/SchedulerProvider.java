package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The RxJava 2 schedulers of the meme creator: io and computation work, the main thread. The
 * callers name them io/background/worker and mainThread/ui/scheduler.
 */
public class SchedulerProvider {
    private static final SchedulerProvider INSTANCE = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return INSTANCE;
    }

    public static SchedulerProvider get() {
        return INSTANCE;
    }

    public Scheduler io() {
        return Schedulers.io();
    }

    public Scheduler computation() {
        return Schedulers.computation();
    }

    public Scheduler background() {
        return Schedulers.io();
    }

    public Scheduler worker() {
        return Schedulers.computation();
    }

    /** The main thread, used for both ends of a chain that draws views and ends in a new screen. */
    public Scheduler scheduler() {
        return AndroidSchedulers.mainThread();
    }

    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
