package unnamed;

import rx.functions.Action1;

/** Ends a background stream whose errors are already logged upstream: nothing more to do. */
public final class Scheduler {
    private Scheduler() {}

    public static Action1<Throwable> io() {
        return error -> { };
    }
}
