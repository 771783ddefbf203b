/*
 * Works in two steps: attachView fetches the bouquets and hands them to the view, which then calls
 * load() with its query. Each load goes through run(), which cancels any earlier EPG request so
 * only the newest result reaches show(). The started and pending flags hold a load back while the
 * screen is stopped. destroy() cancels both requests and drops the view, after which each callback
 * does nothing.
 */
package unnamed;

import it.ixnenex.sgtv.model.ChannelsFilter;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgChannel;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgData;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Loads the bouquets, then the EPG of the selected day for the query (bouquet, sub-bouquet or
 * favourites), and shows the grid, "no channels", "no programs" or a load error with retry.
 * A load asked for while the screen is stopped runs when it starts.
 */
public class TimelinePresenter {
    private final ActivityHost host;
    private final DataSource dataSource;
    private TimelineView view;
    private Subscription bouquetsSubscription;
    private Subscription subscription;
    private boolean started;
    /**
     * Set when run() is turned away while stopped; cleared once the load runs.
     */
    private boolean pending;
    private BouquetData bouquets;
    private ChannelsFilter query;

    public TimelinePresenter(ActivityHost host, DataSource dataSource) {
        this.host = host;
        this.dataSource = dataSource;
    }

    public void attachView(TimelineView view) {
        this.view = view;
        loadBouquets();
    }

    private void loadBouquets() {
        bouquetsSubscription = dataSource.bouquets()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (view != null) view.onBouquetsLoaded(data);
                }, error -> {
                    if (view != null) view.onLoadError(error, true);
                });
    }

    public void setStarted(boolean started) {
        this.started = started;
        if (started && pending) {
            run();
        }
    }

    public void load(BouquetData bouquets, ChannelsFilter query) {
        this.bouquets = bouquets;
        this.query = query;
        run();
    }

    /** Again the last load, or the bouquets when they failed. */
    public void retry() {
        // Bouquets or query still unset means the bouquet step failed or never reached load(), so
        // that step is repeated.
        if (query == null || bouquets == null) {
            loadBouquets();
        } else {
            run();
        }
    }

    private void run() {
        // Without a view a load is dropped, not kept pending.
        if (view == null) {
            return;
        }
        if (!started) {
            pending = true;
            return;
        }
        pending = false;
        if (subscription != null) {
            subscription.unsubscribe();
        }
        view.showLoading();
        subscription = dataSource.epg(query, view.getSelectedDate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::show, error -> {
                    // EPG errors show only while the host is active; bouquet errors above are not
                    // checked this way.
                    if (view != null && host.isActive()) view.onLoadError(error, true);
                });
    }

    private void show(EpgData data) {
        if (view == null || !host.isActive()) {
            return;
        }
        if (data.isEmpty()) {
            view.showEmpty();
            return;
        }
        // Channels present but all without programs give showNoData, unlike a fully empty result;
        // one program anywhere shows the grid.
        for (EpgChannel c : data.getChannels()) {
            if (!c.getPrograms().isEmpty()) {
                view.showData(data);
                return;
            }
        }
        view.showNoData();
    }

    public void destroy() {
        if (subscription != null) subscription.unsubscribe();
        if (bouquetsSubscription != null) bouquetsSubscription.unsubscribe();
        view = null;
    }
}
