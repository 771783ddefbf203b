/*
 * Keeps one load subscription and one save subscription, each running on the io scheduler with
 * results on the main thread. setActive starts a load only when a view is attached, nothing is
 * loaded yet and no load is running. The load zips bouquets, all channels and the user's
 * favourites into one FavoritesData through combine. A save sends the list and, on completion,
 * stores in preferences whether favourites remain before telling the view. Callbacks touch the
 * view only while one is attached, and for failures and saves only while the host is active.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.ixnenex.sgtv.api.UserService;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.FavoriteChannel;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The favourite channels screen: once active, loads the bouquets, every channel and the user's
 * favourites (a guest is asked to sign in first; when they can't be loaded the screen is closed),
 * and saves the whole favourites list, in order.
 */
public class FavoritesPresenter {
    private static final String TAG = "FavoritesPresenter";

    private final ChannelRepository channelRepository;
    private final BouquetRepository bouquetRepository;
    private final ConfigurationRepository configuration;
    private final ActivityHost host;
    private final FavoritesPreferences preferences;
    private FavoritesView view;
    /**
     * Null until the first load succeeds; after that, setActive no longer loads.
     */
    private FavoritesData data;
    /**
     * Non-null while a load runs, which stops setActive from starting a second one; reset on
     * success, on error and on detach.
     */
    private Subscription loading;
    private Subscription saving;

    public FavoritesPresenter(ChannelRepository channelRepository, BouquetRepository bouquetRepository,
                              ConfigurationRepository configuration, ActivityHost host, FavoritesPreferences preferences) {
        this.channelRepository = channelRepository;
        this.bouquetRepository = bouquetRepository;
        this.configuration = configuration;
        this.host = host;
        this.preferences = preferences;
    }

    public void attachView(FavoritesView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        unsubscribe(loading);
        // Reset so that setActive(true) after a view is attached again can load.
        loading = null;
        unsubscribe(saving);
    }

    /** The screen is shown (true) or hidden; favourites are loaded the first time it is shown. */
    public void setActive(boolean active) {
        if (active && view != null && data == null && loading == null) {
            load();
        }
    }

    private void load() {
        // A guest has nothing to load: the view is asked for a login, and loading stays null, so
        // the next setActive(true) tries again.
        if (!preferences.isLoggedIn()) {
            view.requestLogin();
            return;
        }
        view.setLoading(true);
        // zip waits for one value from each source and passes them, in order, as combine's
        // bouquets, channels and favourites.
        loading = Observable.zip(channelRepository.fetchBouquets(), bouquetRepository.getChannels(), service().getChannels(), FavoritesPresenter::combine)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded -> {
                    loading = null;
                    data = loaded;
                    if (view != null) {
                        view.setLoading(false);
                        view.setFavorites(loaded);
                    }
                }, error -> {
                    loading = null;
                    Log.w(TAG, "favourites not loaded", error);
                    // A failed load closes the screen instead of showing partial data.
                    if (view != null && host.isActive()) {
                        view.setLoading(false);
                        view.onCloseRequestedFromView();
                    }
                });
    }

    /** Every channel, flagged (now and as saved) and placed when it is one of the favourites. */
    static FavoritesData combine(List<Bouquet> bouquets, List<Channel> channels, List<FavoriteChannel> favorites) {
        // Maps channel id to saved position; a channel listed twice keeps its last position.
        Map<Integer, Integer> positions = new HashMap<>();
        for (FavoriteChannel favorite : favorites) {
            positions.put(favorite.getChannel().getId(), favorite.getPosition());
        }
        List<FavoriteChannel> all = new ArrayList<>();
        for (Channel channel : channels) {
            FavoriteChannel item = new FavoriteChannel();
            item.setChannel(channel);
            Integer position = positions.get(channel.getId());
            // A channel that is not a favourite gets position 0 and both flags false. With
            // favourites [{id 5, position 2}] and channels 3 and 5, channel 3 becomes (0, false)
            // and channel 5 becomes (2, true).
            item.setPosition(position == null ? 0 : position);
            item.setIsFavorite(position != null);
            item.setOriginalFavorite(position != null);
            all.add(item);
        }
        return new FavoritesData(bouquets, all);
    }

    /**
     * Replaces the user's favourites with the given list ({channelId, position} each). changed says
     * whether any favourite is left; isOrder whether the user ordered them.
     */
    public void saveFavorites(List<Map<String, String>> favorites, boolean changed, boolean isOrder) {
        // A new save cancels the one in flight, so only the latest list's outcome reaches the
        // view.
        unsubscribe(saving);
        saving = service().sendChannelFavorites(favorites)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> { }, error -> {
                    if (view != null && host.isActive()) {
                        // The second argument tells the view whether the failure was an
                        // IOException.
                        view.onSaveFailed(error, error instanceof IOException);
                    }
                }, () -> {
                    // Written only on completion, so a failed save leaves the stored flag as it
                    // was.
                    preferences.notifyFavoritesChanged(changed);
                    if (view != null && host.isActive()) {
                        view.onSaveSucceeded(isOrder, isOrder);
                    }
                });
    }

    private UserService service() {
        return ServiceProvider.getInstance(host.getContext()).service(UserService.class);
    }

    private static void unsubscribe(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
