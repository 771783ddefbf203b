package unnamed;

import android.content.Context;

import java.util.List;

import it.ixnenex.sgtv.api.BouquetService;
import it.ixnenex.sgtv.model.v2.Bouquet;
import rx.Observable;

/** The bouquets, from the backend once, then from memory. */
public class ChannelRepository {
    private static ChannelRepository instance;

    private final Context context;
    private List<Bouquet> bouquets;

    private ChannelRepository(Context context) {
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

    public Observable<List<Bouquet>> fetchBouquets() {
        if (bouquets != null) {
            return Observable.just(bouquets);
        }
        return ServiceProvider.getInstance(context).service(BouquetService.class).bouquets()
                .doOnNext(list -> bouquets = list);
    }
}
