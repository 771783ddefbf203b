/*
 * A singleton holding the application context. fetchEveningDays wraps the featured request in a
 * ReactiveStream and stores each list received in cachedDays. getCachedEveningDays returns that
 * list, which is null before the first answer.
 */
package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.FeaturedService;

import java.util.List;

/**
 * The evening days (featured), fetched once from the backend and kept in memory.
 */
public class EveningProgramsRepository {
    private static EveningProgramsRepository instance;

    private final Context context;
    private List<EveningDay> cachedDays;

    private EveningProgramsRepository(Context context) {
        // The application context keeps the singleton from holding an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized, so concurrent first calls create one instance. The context passed on later
     * calls is ignored.
     */
    public static synchronized EveningProgramsRepository getInstance(Context context) {
        if (instance == null) {
            instance = new EveningProgramsRepository(context);
        }
        return instance;
    }

    /** The days already fetched, or null. */
    public List<EveningDay> getCachedEveningDays() {
        return cachedDays;
    }

    public ReactiveStream<List<EveningDay>> fetchEveningDays() {
        rx.Observable<List<EveningDay>> days = ServiceProvider.getInstance(context).service(FeaturedService.class)
                .featured().toObservable().doOnNext(list -> cachedDays = list);
        // cachedDays is set only when a list arrives through a subscription to this stream.
        return new ReactiveStream<List<EveningDay>>(subscriber -> days.unsafeSubscribe(subscriber));
    }
}
