/*
 * Shows channels as an animated grid and passes its loading, refresh, error and favourite events
 * to one Callback set by the host. onFinishInflate builds a ChannelsAdapter wrapped in a scale-in
 * animation adapter, and the wrapper is set on the RecyclerView only while the view is attached to
 * a window. Favourite changes refresh the shared favourites and bouquet caches before the grid
 * changes. A deep link stays pending until its channel shows up in the adapter, then it is
 * reported once and scrolled into view.
 */
package it.ixnenex.sgtv.ui.channels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.ChannelsAdapter;
import it.ixnenex.sgtv.ui.AutofitRecyclerView;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import unnamed.BouquetRepository;
import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.ChannelItem;
import unnamed.ChannelsView;
import it.ixnenex.sgtv.model.DeepLink;
import unnamed.FavoritesPreferences;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class ChannelsGridLayout extends RecyclerLceFrameLayout<List<ChannelItem>>
        implements ChannelsView {

    /**
     * Created in onFinishInflate, so every method that touches it must run after inflation.
     */
    private ChannelsAdapter adapter;
    /**
     * Scale-in wrapper around adapter with an overshoot interpolator; this, not adapter, is what
     * the RecyclerView receives.
     */
    private AnimationAdapter recyclerAdapter;

    /**
     * May be null; every method that uses it checks first and then skips only the notification.
     */
    private Callback callback;

    @Override
    public void onLoaded(boolean hasData, boolean isUpdate, Integer newItemPosition) {
        if (callback != null) {
            callback.onLoaded(hasData, isUpdate, newItemPosition);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (callback != null) {
            callback.onRefreshing(refreshing);
        }
    }

    /**
     * The favourites preferences and bouquet cache are updated before the grid, so a reload
     * started below reads the new state. The toast is shown even when no callback is set.
     */
    @Override
    public void onFavoriteChanged(Integer channelId, boolean toBeFavorite,
                                  boolean wasFavorite) {
        // Aggiorno i preferiti e i canali di tipo preferiti delle bouquet
        FavoritesPreferences.getInstance(getContext()).notifyFavoritesChanged(wasFavorite);
        BouquetRepository.getInstance(getContext()).invalidateCache();

        if (callback != null) {
            boolean isSearching = callback.isSearching();

            // A reload is needed only when a search is active and the channel was not a favourite.
            // For example, adding a favourite during a search reloads the whole list, while
            // removing one during a search updates or removes just that channel.
            if (isSearching && !wasFavorite) {
                reload();
            } else {
                // Altrimenti, aggiorno/rimuovo solo il canale
                adapter.updateOrRemoveChannel(channelId, toBeFavorite, isSearching);
            }

            // Notifica del cambiamento
            callback.onChannelFavoriteChanged(channelId, toBeFavorite);
        }

        // Notifica all'utente
        Toast.makeText(getContext(),
                toBeFavorite ? R.string.channelFavoriteAdded : R.string.channelFavoriteRemoved,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * The message is fetchingError, then ". ", then pleaseTryRefreshing when richiestaPagina is
     * true or checkConnection otherwise. It only shows a long toast and leaves the displayed items
     * unchanged.
     */
    @Override
    public void showError(Throwable e, boolean richiestaPagina) {
        String msg = getContext().getString(R.string.fetchingError)
                + ". "
                + (richiestaPagina ?
                getContext().getString(R.string.pleaseTryRefreshing)
                : getContext().getString(R.string.checkConnection));
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public int getEmptyStringResId() {
        // With no callback this counts as not searching, so channelFilterEmpty is used.
        return callback != null && callback.isSearching() ?
                R.string.noResultsFound : R.string.channelFilterEmpty;
    }

    /**
     * The deep-link scroll runs after setChannels because indexOfChannel searches the channels
     * just set.
     */
    @Override
    public void showItems(List<ChannelItem> values) {
        // Mostro i valori
        adapter.setChannels(values);

        if (callback != null) {
            callback.onItemsCleared();
        }

        // Provo a scrollare al deep link
        scrollToDeepLinkChannel();
    }

    /**
     * Goes through the callback's retryLoad; without a callback nothing reloads.
     */
    private void reload() {
        if (callback != null) {
            callback.retryLoad(this);
        }
    }

    @Override
    public void bindData(List<ChannelItem> values) {
        showItems(values);
    }

    @Override
    public void resetState() {
        // The cast selects the setChannels overload that takes a List and empties the grid.
        adapter.setChannels((List<ChannelItem>) null);
    }

    /**
     * Extends RetryListener, so the same object also serves the superclass's retry flow and
     * reload().
     */
    public interface Callback extends RecyclerLceFrameLayout.RetryListener<List<ChannelItem>> {
        void onItemsCleared();

        void onDeepLinkChannel(ChannelsGridLayout channelsGridLayout, int position, Channel channel, DeepLink deepLink);

        void onChannelClicked(ChannelsGridLayout channelsGridLayout, int position, Channel channel,
                              boolean dismiss);

        void onChannelFavoriteChanged(Integer channelId, boolean toBeFavorite);

        void onRefreshing(boolean refreshing);

        void onLoaded(boolean hasData, boolean isUpdate, Integer newItemPosition);

        boolean isSearching();
    }

    public ChannelsGridLayout(Context context) {
        super(context);
    }

    public ChannelsGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelsGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChannelsGridLayout(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching restores the same animation wrapper, so items are kept across detach and
        // attach.
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The RecyclerView drops its adapter while the view is off-window.
        recyclerView.setAdapter(null);
    }

    public void setPicassoTag(String picassoTag) {
        // The tag given here goes to the adapter as its transition name.
        adapter.setTransitionName(picassoTag);
    }

    @Override
    public void onFinishInflate() {
        // The RecyclerView is cast to AutofitRecyclerView, so the inflated layout must use that
        // class.
        super.onFinishInflate();

        final Context context = getContext();

        // Disponiamo gli elementi nella griglia utilizzando la dimensione
        ((AutofitRecyclerView) recyclerView).setItemDecorationSpacing(
                getResources().getDimensionPixelSize(R.dimen.grid_padding),
                getResources().getDimensionPixelSize(R.dimen.grid_spacing),
                getResources().getDimensionPixelSize(R.dimen.grid_spacing3x),
                getResources().getDimensionPixelSize(2131165276));

        recyclerView.setHasFixedSize(true);

        // Crea l'adapter
        adapter = new ChannelsAdapter(context, null, new ChannelsAdapter.OnChannelClickListener() {
            @Override
            public void onChannelClick(int position, ImageView logo) {
                // A short tap is reported through onDeepLinkChannel with a null deep link, the
                // same path a real deep link takes.
                if (callback != null) {
                    Channel channel = adapter.getChannel(position);
                    callback.onDeepLinkChannel(ChannelsGridLayout.this, position, channel, null);
                }
            }

            @Override
            public void onChannelLongClick(int pos, boolean addOrRemove) {
                // The long-press addOrRemove flag is passed on as onChannelClicked's dismiss
                // argument.
                if (callback != null) {
                    Channel ch = adapter.getChannel(pos);
                    callback.onChannelClicked(ChannelsGridLayout.this, pos, ch, addOrRemove);
                }
            }
        });

        // Wrap per l'adapter animato
        recyclerAdapter = new ScaleInAnimationAdapter(adapter);

        // Memorizzo gli overshoot interpolator
        recyclerAdapter.setInterpolator(new OvershootInterpolator());
    }

    public void setCallback(Callback callback) {
        // The superclass gets the callback for retries, and the local field serves the rest of
        // this class.
        super.setCallback(callback);
        this.callback = callback;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Deep link
    ///////////////////////////////////////////////////////////////////////////

    private DeepLink deepLink;

    /**
     * The scroll is tried at once; if the channel is not loaded yet, showItems tries again later.
     */
    public void setDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
        scrollToDeepLinkChannel();
    }

    private void scrollToDeepLinkChannel() {
        // Se ho il deep link, provo a settare il canale selezionato
        if (deepLink != null) {
            // On -1 the deep link stays pending, and each later showItems retries it.
            int posizione = adapter.indexOfChannel(deepLink.channelId);
            if (posizione != -1) {
                Channel channel = adapter.getChannel(posizione);

                // Comunico al listener la posizione scelta
                if (callback != null) {
                    callback.onDeepLinkChannel(this, posizione, channel,
                            deepLink);
                }

                // Deep link caricato
                recyclerView.scrollToPosition(posizione);
                // Cleared only after a match, so the callback and the scroll happen once per deep
                // link.
                deepLink = null;
            }
        }
    }
}
