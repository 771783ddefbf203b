/*
 * Loads the bouquet list once and keeps it in memory until invalidateCache; each instance is tied
 * to one application context. The cache is read when fetchBouquets is called, and it is written
 * only once the full list, sub-bouquets included, has been built.
 */
package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.BouquetService;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.SubBouquet;

import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The bouquets, each with its sub-bouquets, loaded once from the backend and kept until
 * {@link #invalidateCache()}.
 */
public class ChannelRepository {
    private static ChannelRepository instance;

    private final Context context;
    private List<Bouquet> bouquets;

    ChannelRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ChannelRepository getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ChannelRepository(context);
        }
        return instance;
    }

    public static ChannelRepository get(Context context) {
        return getInstance(context);
    }

    /** Emits on a background thread; callers observe on the main thread. */
    public Observable<List<Bouquet>> fetchBouquets() {
        final List<Bouquet> cached = bouquets;
        if (cached != null) {
            return Observable.just(cached);
        }
        final BouquetService service = ServiceProvider.getInstance(context).service(BouquetService.class);
        // For each bouquet flagged as having sub-bouquets, the sub-bouquet requests run one after
        // another in list order, so the result keeps the backend's order. A failure in any of them
        // fails the whole fetch, and nothing is cached.
        return service.bouquets()
                .flatMap(list -> Observable.from(list)
                        .concatMap(b -> b.hasSubBouquets
                                ? service.subBouquets(b.id).map(subs -> withSubs(b, subs))
                                : Observable.just(b))
                        .toList())
                .doOnNext(list -> bouquets = list)
                .subscribeOn(Schedulers.io());
    }

    private static Bouquet withSubs(Bouquet bouquet, List<SubBouquet> subBouquets) {
        // Sets the sub-bouquets on the bouquet object itself and returns that same object.
        bouquet.setSubBouquets(subBouquets);
        return bouquet;
    }

    public void invalidateCache() {
        bouquets = null;
    }
}
