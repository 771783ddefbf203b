/*
 * Drives a view pager of channel grids, one page per bouquet, through its own PagerAdapter.
 * Creating a page inflates a grid, records it in pages by position and starts load. load combines
 * the repository's channels for the page's filter with the logged-in user's favourite ids to build
 * ChannelItems. Choosing a different sub-bouquet reloads that page, refresh reloads every live
 * page, and a pending deep link is handed to a matching page once. Favourite changes call the user
 * service, fetch the favourites again and report to the listener, and a failed change is
 * remembered for retryFavorite. Loads and favourite calls share one composite subscription that
 * destroy clears.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import it.ixnenex.sgtv.api.UserService;
import it.ixnenex.sgtv.model.ChannelsFilter;
import it.ixnenex.sgtv.model.DeepLink;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.FavoriteChannel;
import it.ixnenex.sgtv.model.v2.SubBouquet;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;
import it.ixnenex.sgtv.ui.channels.ChannelsGridLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The channel grid pages, one per bouquet (its selected sub-bouquet, if any): loads each page's
 * channels, marks the user's favourites, adds and removes favourites, and opens a deep link's
 * channel once its page is loaded.
 */
public class ChannelsGridPresenter implements BouquetPageSource {
    public interface Listener {
        void onChannelClick(ChannelsGridLayout view, int position, Channel channel, DeepLink deepLink);

        void onChannelLongClick(ChannelsGridLayout view, int position, Channel channel, boolean isFavourite);

        void onBouquetReady();

        void onFavoriteResult(boolean success, boolean bouquetEmpty, Integer pageIndex);

        void showProgress(boolean active);
    }

    public static final int PAGE_LAYOUT = it.ixnenex.sgtv.R.layout.page_channels_grid;

    private final Listener listener;
    private final ActivityHost host;
    private final BouquetRepository repository;
    private final ConfigurationRepository configuration;
    private final FavoritesPreferences favorites;
    private final Activity activity;
    private final Bundle screenConfig;
    /**
     * Holds every load and favourite call so destroy can end them together; per-page loads are
     * also kept in loads so a reload cancels only its own page's earlier request.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Live grid pages keyed by pager position, filled by instantiateItem and emptied by
     * destroyItem; only positions in here are loaded or offered a deep link.
     */
    private final Map<Integer, ChannelsGridLayout> pages = new HashMap<>();
    /**
     * The sub-bouquet chosen on each page, keyed by position; no entry or a null value means the
     * whole bouquet's channels are shown.
     */
    private final Map<Integer, SubBouquet> selectedSubBouquets = new HashMap<>();
    private final Map<Integer, Subscription> loads = new HashMap<>();
    /**
     * Starts empty, so the adapter reports no pages until setBouquets is called.
     */
    private List<Bouquet> bouquets = Collections.emptyList();
    /**
     * Deep link waiting for a matching page; cleared as soon as one page takes it.
     */
    private DeepLink deepLink;
    private boolean active;
    private ContentFilter contentFilter;
    /**
     * Channel id of the last favourite change that failed, with its direction in
     * failedFavoriteAdd; set back to null by the next success, which turns retryFavorite into a
     * no-op.
     */
    private Integer failedFavoriteChannel;
    /**
     * Position last passed to onBouquetSelected; favourite changes report their result against it.
     */
    private int selectedPage;
    private boolean failedFavoriteAdd;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return bouquets.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return bouquets.get(position).name;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is put in pages before load runs, because load looks the view up there and
            // returns early when it's missing.
            ChannelsGridLayout page = (ChannelsGridLayout) LayoutInflater.from(container.getContext())
                    .inflate(PAGE_LAYOUT, container, false);
            page.setPicassoTag("ChannelsGrid");
            page.setCallback(new PageCallback());
            container.addView(page);
            pages.put(position, page);
            load(position);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Dropping the page and cancelling its load keeps a late result from writing to a grid
            // the pager has removed.
            pages.remove(position);
            Subscription s = loads.remove(position);
            if (s != null) s.unsubscribe();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a new
            // bouquet list never leaves old grids at their old positions.
            return POSITION_NONE;
        }
    };

    public ChannelsGridPresenter(Listener listener, ActivityHost host, BouquetRepository repository,
                                 ConfigurationRepository configuration, FavoritesPreferences favorites,
                                 Activity activity, Bundle screenConfig) {
        this.listener = listener;
        this.host = host;
        this.repository = repository;
        this.configuration = configuration;
        this.favorites = favorites;
        this.activity = activity;
        this.screenConfig = screenConfig;
    }

    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void setBouquets(List<Bouquet> bouquets) {
        this.bouquets = bouquets;
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBouquetSelected(int page, Bouquet bouquet, SubBouquet subBouquet) {
        selectedPage = page;
        SubBouquet previous = selectedSubBouquets.get(page);
        selectedSubBouquets.put(page, subBouquet);
        // Reload only on a real change: null to a sub-bouquet, a sub-bouquet to null, or two with
        // different ids; previous id 4 and new id 4 gives false and nothing reloads.
        boolean changed = previous == null ? subBouquet != null : subBouquet == null || previous.id != subBouquet.id;
        // Pages not yet created are skipped; they pick up the stored selection when
        // instantiateItem loads them.
        if (changed && pages.containsKey(page)) {
            load(page);
        }
    }

    /** The channels of the page: its sub-bouquet's when one is selected, else its bouquet's. */
    public ChannelsFilter getChannelFilter(int page) {
        // Out-of-range pages give null, which load treats as nothing to load.
        if (page < 0 || page >= bouquets.size()) {
            return null;
        }
        SubBouquet sub = selectedSubBouquets.get(page);
        return sub != null ? new ChannelsFilter.Builder().subBouquetId(sub.id).build()
                : new ChannelsFilter.Builder().bouquetId(bouquets.get(page).id).build();
    }

    public Bouquet getBouquetHint(int page) {
        return page >= 0 && page < bouquets.size() ? bouquets.get(page) : null;
    }

    /**
     * Linear search by identity over the live pages; gives -1 when the view isn't registered, for
     * example after destroyItem.
     */
    public int indexOf(ChannelsGridLayout view) {
        for (Map.Entry<Integer, ChannelsGridLayout> e : pages.entrySet()) {
            if (e.getValue() == view) {
                return e.getKey();
            }
        }
        return -1;
    }

    private int indexOfRecycler(RecyclerLceFrameLayout<?> view) {
        return view instanceof ChannelsGridLayout ? indexOf((ChannelsGridLayout) view) : -1;
    }

    private Observable<Set<Integer>> favoriteIds() {
        // Without a login no request is made, so every item is marked as not a favourite.
        if (!favorites.isLoggedIn()) {
            return Observable.just(Collections.<Integer>emptySet());
        }
        return ServiceProvider.getInstance(activity).service(UserService.class).getChannels()
                .map(list -> {
                    Set<Integer> ids = new HashSet<>();
                    // Favourites with no channel are skipped.
                    for (FavoriteChannel f : list) {
                        if (f.getChannel() != null) ids.add(f.getChannel().getId());
                    }
                    return ids;
                });
    }

    private void load(final int page) {
        final ChannelsGridLayout view = pages.get(page);
        ChannelsFilter filter = getChannelFilter(page);
        if (view == null || filter == null) {
            return;
        }
        // Cancelling the page's earlier load first means only the latest request, for example
        // after a sub-bouquet change, can update the grid.
        Subscription previous = loads.remove(page);
        if (previous != null) previous.unsubscribe();
        view.showLoading();
        // zip waits for both the channels and the favourite ids, so a failure in either sends the
        // whole load to the error branch and the grid shows a retryable error.
        Subscription s = Observable.zip(repository.getChannels(filter), favoriteIds(), (channels, ids) -> {
                    List<ChannelItem> items = new ArrayList<>();
                    for (Channel c : channels) {
                        items.add(new ChannelItem(c, ids.contains(c.getId())));
                    }
                    return items;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // Results arriving while the host is inactive are dropped, and so is the deep
                    // link step that follows.
                    if (!host.isActive()) return;
                    if (items.isEmpty()) {
                        view.showEmpty();
                        view.onLoaded(false, false, null);
                    } else {
                        view.showData(items);
                        view.onLoaded(true, false, null);
                    }
                    // The deep link is tried only after the grid has its data or its empty state.
                    applyDeepLink(page, view);
                }, error -> {
                    if (host.isActive()) view.showError(error, true);
                });
        loads.put(page, s);
        subscriptions.add(s);
    }

    private void applyDeepLink(int page, ChannelsGridLayout view) {
        // A link with no bouquet id matches whichever page gets here first; the field is cleared
        // before the hand-over so no second page applies it.
        if (deepLink != null && (deepLink.bouquetId == null || deepLink.bouquetId == bouquets.get(page).id)) {
            DeepLink link = deepLink;
            deepLink = null;
            view.setDeepLink(link);
        }
    }

    /** The link's channel is opened once the page of its bouquet has loaded. */
    public void openDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
        // Every live page is offered the link at once, whether its data has arrived or not; if
        // none matches, it stays pending for the next completed load.
        for (Map.Entry<Integer, ChannelsGridLayout> e : pages.entrySet()) {
            applyDeepLink(e.getKey(), e.getValue());
        }
    }

    public void refresh() {
        // The cache is invalidated before the reloads so each load goes to the repository after
        // the cache is dropped.
        repository.invalidateCache();
        for (Integer page : new ArrayList<>(pages.keySet())) {
            load(page);
        }
    }

    public void setRefreshing(boolean refreshing) {
        // Only the start of a refresh does work; false is ignored.
        if (refreshing) {
            refresh();
        }
    }

    public void addFavorite(int channelId) {
        changeFavorite(channelId, true);
    }

    public void removeFavorite(int channelId) {
        changeFavorite(channelId, false);
    }

    /** Runs again the favourite change that failed last, if any. */
    public void retryFavorite(Integer pageIndex, boolean retry) {
        // Repeats the remembered channel and direction only when retry is true and a failure is on
        // record.
        if (retry && failedFavoriteChannel != null) {
            changeFavorite(failedFavoriteChannel, failedFavoriteAdd);
        }
    }

    private void changeFavorite(final int channelId, final boolean add) {
        // The page is captured when the change starts, so the result names the page selected then
        // even if the user swipes meanwhile; null when there are no bouquets.
        final Integer page = currentPage();
        listener.showProgress(true);
        UserService users = ServiceProvider.getInstance(activity).service(UserService.class);
        Observable<Void> call;
        if (add) {
            // Adding sends the id as a string in a map body; removing passes the int id straight
            // to the call.
            Map<String, String> body = new HashMap<>();
            body.put("channelId", String.valueOf(channelId));
            call = users.addNewFavorite(body);
        } else {
            call = users.deleteSingleFavorite(channelId);
        }
        // After the change the favourites are fetched again, and an empty list tells favorites and
        // the listener that none is left; removing the only favourite gives bouquetEmpty true.
        subscriptions.add(call.flatMap(ok -> users.getChannels())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    listener.showProgress(false);
                    // Success clears the remembered failure so retryFavorite no longer repeats it.
                    failedFavoriteChannel = null;
                    favorites.notifyFavoritesChanged(!list.isEmpty());
                    // The page may have been destroyed while the call ran; then only the listener
                    // hears the result.
                    ChannelsGridLayout view = page == null ? null : pages.get(page);
                    if (view != null) {
                        view.onFavoriteChanged(channelId, add, !add);
                    }
                    listener.onFavoriteResult(true, list.isEmpty(), page);
                }, error -> {
                    listener.showProgress(false);
                    // Remembering the id and direction lets retryFavorite repeat exactly this
                    // change.
                    failedFavoriteChannel = channelId;
                    failedFavoriteAdd = add;
                    listener.onFavoriteResult(false, false, page);
                }));
    }

    private Integer currentPage() {
        return bouquets.isEmpty() ? null : selectedPage;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void setContentFilter(ContentFilter filter) {
        this.contentFilter = filter;
    }

    @Override
    public void destroy() {
        // clear unsubscribes every load and favourite call while leaving the composite usable.
        subscriptions.clear();
        pages.clear();
    }

    private class PageCallback implements ChannelsGridLayout.Callback {
        @Override
        public void retryLoad(RecyclerLceFrameLayout<List<ChannelItem>> rv) {
            // The position comes from the view; a view no longer registered gives -1, and load
            // then returns early because getChannelFilter rejects negative pages.
            load(indexOfRecycler(rv));
        }

        @Override
        public void onItemsCleared() {
        }

        @Override
        public void onDeepLinkChannel(ChannelsGridLayout layout, int position, Channel channel, DeepLink link) {
            listener.onChannelClick(layout, position, channel, link);
        }

        @Override
        public void onChannelClicked(ChannelsGridLayout layout, int position, Channel channel, boolean favorite) {
            // The grid's channel click goes to the listener's long-click method together with the
            // channel's favourite state.
            listener.onChannelLongClick(layout, position, channel, favorite);
        }

        @Override
        public void onChannelFavoriteChanged(Integer channelId, boolean toBeFavorite) {
        }

        @Override
        public void onRefreshing(boolean refreshing) {
        }

        @Override
        public void onLoaded(boolean hasData, boolean isUpdate, Integer newItemPosition) {
            // Each finished load, with data or empty, tells the listener the bouquet is ready.
            listener.onBouquetReady();
        }

        @Override
        public boolean isSearching() {
            return false;
        }
    }
}
