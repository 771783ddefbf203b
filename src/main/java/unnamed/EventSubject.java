/*
 * Wraps one publish subject so that callers push values with emit and receive them through
 * subscribe. subscribeOn and observeOn return new wrappers that share the same subject but add
 * scheduling to the stream, so a value emitted on any copy reaches the subscribers of every copy.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

/**
 * A stream of events that the view emits and a subscriber takes (RxJava 2 PublishSubject).
 */
public class EventSubject<T> {
    private final PublishSubject<T> subject;
    /**
     * The stream that subscribers attach to: the subject itself, or the subject with the
     * schedulers from earlier calls applied.
     */
    private final io.reactivex.Observable<T> stream;

    private EventSubject(PublishSubject<T> subject, io.reactivex.Observable<T> stream) {
        this.subject = subject;
        this.stream = stream;
    }

    public static <T> EventSubject<T> create() {
        PublishSubject<T> subject = PublishSubject.create();
        return new EventSubject<>(subject, subject);
    }

    public void emit(T value) {
        subject.onNext(value);
    }

    public EventSubject<T> subscribeOn(Scheduler scheduler) {
        return new EventSubject<>(subject, stream.subscribeOn(scheduler));
    }

    public EventSubject<T> observeOn(Scheduler scheduler) {
        return new EventSubject<>(subject, stream.observeOn(scheduler));
    }

    public Disposable subscribe(Consumer<? super T> consumer) {
        // Being a publish subject, it hands a subscriber only the values emitted after that
        // subscriber joined.
        return stream.subscribe(consumer);
    }
}
