package unnamed;

import android.content.Context;

import java.util.List;

import it.ixnenex.sgtv.api.ChannelService;
import it.ixnenex.sgtv.model.v2.Channel;
import rx.Observable;

/** Every channel (with its bouquet entries), from the backend once, then from memory. */
public class BouquetRepository {
    private static BouquetRepository instance;

    private final Context context;
    private List<Channel> channels;

    private BouquetRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BouquetRepository getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BouquetRepository(context);
        }
        return instance;
    }

    public static BouquetRepository get(Context context) {
        return getInstance(context);
    }

    public Observable<List<Channel>> getChannels() {
        if (channels != null) {
            return Observable.just(channels);
        }
        return ServiceProvider.getInstance(context).service(ChannelService.class).getAllChannels()
                .doOnNext(list -> channels = list);
    }

}
