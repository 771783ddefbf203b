package unnamed;

import android.content.Context;

import java.util.List;

import it.ixnenex.sgtv.api.ondemand.OnDemandService;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.EventType;
import rx.Observable;
import rx.schedulers.Schedulers;

/** The films that can be watched on demand, delivered on the UI thread. */
public class FilmRepository {
    private static FilmRepository instance;
    private final ServiceProvider services;

    FilmRepository(ServiceProvider services) {
        this.services = services;
    }

    public static synchronized FilmRepository getInstance(Context context) {
        if (instance == null) {
            instance = new FilmRepository(ServiceProvider.getInstance(context));
        }
        return instance;
    }

    /**
     * The on-demand programs holding a film, of the first of the given event types that has any
     * (an empty list when none has).
     */
    public Observable<List<OnDemandProgram>> onDemandFilms(List<EventType> eventTypes) {
        return Observable.from(eventTypes)
                .concatMap(type -> service().onDemandPrograms(type.getId(), true, null))
                .firstOrDefault(java.util.Collections.<OnDemandProgram>emptyList(), list -> !list.isEmpty())
                .subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread());
    }

    private OnDemandService service() {
        return services.service(OnDemandService.class);
    }
}
