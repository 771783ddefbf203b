/*
 * Holds the bouquet list between view attachments and runs at most one fetch at a time through the
 * channel repository. A fetch starts when the screen becomes active, when a view attaches while
 * the screen is active, or on reload and refresh. A loaded list is handed straight to each view
 * that attaches later. Results reach the view only while a view is attached and the host is
 * active, but a successful list is kept either way.
 */
package unnamed;

import it.ixnenex.sgtv.model.v2.Bouquet;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the bouquets once the screen is active and hands them to its {@link BouquetView};
 * a refresh drops the cache and loads them again.
 */
public class BouquetPresenter<V extends BouquetView> extends LcePresenter<V> {
    private final ChannelRepository channelRepository;
    private final ConfigurationRepository configurationRepository;
    private final ActivityHost host;
    private List<Bouquet> bouquets;
    private Subscription subscription;
    private boolean active;

    public BouquetPresenter(ChannelRepository channelRepository, ConfigurationRepository configurationRepository,
                            ActivityHost host) {
        this.channelRepository = channelRepository;
        this.configurationRepository = configurationRepository;
        this.host = host;
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // A list that loaded while no view was attached, or while the host was inactive, is
        // delivered here.
        if (bouquets != null) {
            view.setBouquets(bouquets);
        } else if (active) {
            load();
        }
    }

    public void setActive(boolean active) {
        this.active = active;
        // Skips the fetch when a list is already held or a fetch is in flight; subscription is
        // non-null only while a fetch runs.
        if (active && bouquets == null && subscription == null) {
            load();
        }
    }

    public void reload() {
        load();
    }

    private void load() {
        // Cancels any fetch still running, so only the latest request's result reaches bouquets
        // and the view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (getView() != null) {
            getView().setBouquetsLoading(true);
        }
        subscription = channelRepository.fetchBouquets()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Cleared in both outcomes so that setActive can start a new fetch.
                    subscription = null;
                    bouquets = list;
                    if (getView() != null && host.isActive()) {
                        getView().setBouquetsLoading(false);
                        getView().setBouquets(list);
                    }
                }, error -> {
                    // A failure leaves bouquets as it was; if that is null, the next attach while
                    // active tries again.
                    subscription = null;
                    if (getView() != null && host.isActive()) {
                        getView().setBouquetsLoading(false);
                        getView().onBouquetsError(error);
                    }
                });
    }

    public void setLoading(boolean loading) {
        if (getView() != null) {
            getView().setBouquetsLoading(loading);
        }
    }

    /** true reloads the bouquets from the backend. */
    public void setRefreshing(boolean refreshing) {
        // false is ignored. true empties the repository cache and the held list first, so the
        // fetch goes to the backend instead of returning the cached bouquets.
        if (refreshing) {
            channelRepository.invalidateCache();
            bouquets = null;
            load();
        }
    }

    /** Reloads what is shown for the selected bouquet. */
    public void refresh() {
        if (getView() != null && bouquets != null) {
            getView().refreshContent();
        }
    }

    public boolean hasBouquets() {
        return bouquets != null && !bouquets.isEmpty();
    }

    public List<Bouquet> getBouquets() {
        return bouquets;
    }

    public void destroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        detachView();
    }
}
