package unnamed;

import rx.subjects.PublishSubject;

/**
 * A stream whose values are pushed in by onNext and handed to its current subscribers.
 */
public final class EventRelay<T> extends ReactiveStream<T> {
    private final PublishSubject<T> subject;

    private EventRelay(PublishSubject<T> subject) {
        super(subject::unsafeSubscribe);
        this.subject = subject;
    }

    public static <T> EventRelay<T> create() {
        return new EventRelay<>(PublishSubject.<T>create());
    }

    public void onNext(T value) {
        subject.onNext(value);
    }
}
