package unnamed;

import rx.Observable;

/**
 * A stream of values: an RxJava 1 Observable under the name its callers use.
 */
public class ReactiveStream<T> extends Observable<T> {
    protected ReactiveStream(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }
}
