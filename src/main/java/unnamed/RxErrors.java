package unnamed;

import io.reactivex.SingleEmitter;

/**
 * Hands an error to a single's emitter, unless its subscriber is gone; a missing error becomes a
 * plain one.
 */
public final class RxErrors {
    private RxErrors() {
    }

    public static <T> void emitError(SingleEmitter<T> emitter, Throwable error) {
        emitter.tryOnError(error != null ? error : new IllegalStateException("no result"));
    }
}
