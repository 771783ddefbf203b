/*
 * Loads the channels for a filter through the repository and reports loading, empty, data or a
 * retryable error to the attached view. loadChannels stores the filter and reload reuses it. Any
 * earlier request is cancelled first, so only the latest result reaches the view. Results are
 * ignored once the view is gone or the host is inactive.
 */
package unnamed;

import it.ixnenex.sgtv.model.ChannelsFilter;
import it.ixnenex.sgtv.model.v2.Channel;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/** Loads the channels of a filter and shows them, nothing, or a load error with retry. */
public class ChannelsPresenter<V extends ChannelsView & LceView<List<Channel>>> extends BasePresenter<V> {
    private final ActivityHost host;
    private final BouquetRepository repository;
    private ChannelsFilter filter;
    private Subscription subscription;
    private boolean active;

    public ChannelsPresenter(ActivityHost host, BouquetRepository repository) {
        this.host = host;
        this.repository = repository;
    }

    public void loadChannels(ChannelsFilter filter) {
        this.filter = filter;
        reload();
    }

    public void reload() {
        // With no view attached nothing loads, though loadChannels has already kept the filter for
        // a later reload.
        if (getView() == null) {
            return;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
        getView().showLoading();
        subscription = repository.getChannels(filter)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channels -> {
                    if (getView() == null || !host.isActive()) return;
                    if (channels.isEmpty()) getView().showEmpty();
                    else getView().showData(channels);
                }, error -> {
                    if (getView() != null && host.isActive()) getView().showError(error, true);
                });
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void destroy() {
        // The pending load is cancelled before detaching so its result never reaches a detached
        // view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        detachView();
    }
}
