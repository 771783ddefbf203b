package unnamed;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Tells the screens that show channels whether favourites come first (the auto-favourites setting
 * is on and the user has favourites).
 */
public final class FavoritesEvents {
    private static final FavoritesEvents INSTANCE = new FavoritesEvents();

    private final PublishSubject<Boolean> events = PublishSubject.create();

    private FavoritesEvents() {
    }

    public static FavoritesEvents getInstance() {
        return INSTANCE;
    }

    public void post(boolean favoritesFirst) {
        events.onNext(favoritesFirst);
    }

    public Observable<Boolean> events() {
        return events;
    }
}
