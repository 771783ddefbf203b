/*
 * Fetches channel lists through ChannelService and caches each one under a string key built from
 * every field of the filter. The cache is checked when getChannels is called, not when its
 * Observable is subscribed, and it is filled when the request emits. invalidateCache empties every
 * entry. getChannel scans the unfiltered list, so it shares that cache entry.
 */
package unnamed;

import android.content.Context;

import it.ixnenex.sgtv.api.ChannelService;
import it.ixnenex.sgtv.model.ChannelsFilter;
import it.ixnenex.sgtv.model.v2.Channel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The channels of a bouquet, a sub-bouquet, the favourites or all, from the backend; each filter's
 * list is kept until {@link #invalidateCache()} (a favourite added or removed).
 */
public class BouquetRepository {
    private static BouquetRepository instance;

    private final Context context;
    private final Map<String, List<Channel>> cache = new HashMap<>();

    BouquetRepository(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BouquetRepository getInstance(Context context) {
        // A different application context replaces the instance, and the cache goes with it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BouquetRepository(context);
        }
        return instance;
    }

    public static BouquetRepository get(Context context) {
        return getInstance(context);
    }

    /** Every channel, with its bouquet entries. */
    public Observable<List<Channel>> getChannels() {
        return getChannels(null);
    }

    /** Emits on a background thread. A null filter means every channel. */
    public Observable<List<Channel>> getChannels(final ChannelsFilter filter) {
        final ChannelsFilter f = filter == null ? new ChannelsFilter.Builder().build() : filter;
        // Joins each field's string form with '/', so filters whose fields print differently get
        // separate entries.
        final String key = f.channelIds() + "/" + f.bouquetIds() + "/" + f.subBouquetIds() + "/" + f.favorites()
                + "/" + f.hasOnDemand() + "/" + f.isHD() + "/" + f.isRecordable();
        synchronized (cache) {
            List<Channel> cached = cache.get(key);
            if (cached != null) {
                return Observable.just(cached);
            }
        }
        // request runs now, on the caller's thread, so a filter it rejects throws from getChannels
        // itself. Only the network call moves to the io scheduler. Two misses for the same key
        // before either one emits both reach the backend.
        return request(f)
                .doOnNext(list -> {
                    synchronized (cache) {
                        cache.put(key, list);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    private Observable<List<Channel>> request(ChannelsFilter f) {
        ChannelService service = ServiceProvider.getInstance(context).service(ChannelService.class);
        // A filter that names only one sub-bouquet, or only one bouquet, uses that entity's own
        // endpoint. For example, bouquet ids [5] with no channel or sub-bouquet ids calls
        // channelsByBouquet(5).
        if (f.subBouquetIds().size() == 1 && f.bouquetIds().isEmpty() && f.channelIds().isEmpty()) {
            return service.channelsBySubBouquet(f.subBouquetIds().get(0));
        }
        if (f.bouquetIds().size() == 1 && f.subBouquetIds().isEmpty() && f.channelIds().isEmpty()) {
            return service.channelsByBouquet(f.bouquetIds().get(0));
        }
        // Otherwise each id list may hold at most one id, and each flag is sent only when it is
        // set; a filter with nothing set becomes an empty query.
        Map<String, Object> options = new HashMap<>();
        putIds(options, "channelId[]", f.channelIds());
        putIds(options, "bouquetId[]", f.bouquetIds());
        putIds(options, "subBouquetId[]", f.subBouquetIds());
        if (f.favorites() != null) options.put("favorites", f.favorites());
        if (f.hasOnDemand() != null) options.put("hasOnDemand", f.hasOnDemand());
        if (f.isHD() != null) options.put("isHD", f.isHD());
        if (f.isRecordable() != null) options.put("isRecordable", f.isRecordable());
        return service.channels(options);
    }

    private static void putIds(Map<String, Object> options, String key, List<Integer> ids) {
        if (ids.size() == 1) {
            options.put(key, ids.get(0));
        } else if (!ids.isEmpty()) {
            // Two or more ids of one kind end here, for example bouquet ids [3, 4].
            throw new IllegalArgumentException("one " + key + " at a time");
        }
    }

    /** One channel by id, from the list of every channel. */
    public Observable<Channel> getChannel(final int channelId) {
        // Emits null when no channel has the id; channels with a null id are skipped.
        return getChannels(null).map(list -> {
            for (Channel c : list) {
                if (c.getId() != null && c.getId() == channelId) {
                    return c;
                }
            }
            return null;
        });
    }

    public void invalidateCache() {
        synchronized (cache) {
            cache.clear();
        }
    }
}
