/*
 * Keeps the bouquet list, the chosen date and an optional sub-bouquet per page, and loads each
 * page's films from the movie service for that bouquet, sub-bouquet and day. Loads start when a
 * page is created and again on a date change, a filter change, a bouquet selection or a retry.
 * Each page has one subscription in loads, which is cancelled when it is replaced, when the page
 * is destroyed or on destroy. Films without airings are dropped before display. A pending deep
 * link goes to the first matching page that has a view and is then cleared. Grid callbacks are
 * passed on to the attached listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.ixnenex.sgtv.api.MovieService;
import it.ixnenex.sgtv.model.DeepLink;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.IncomingProgram;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.model.v2.SubBouquet;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;
import it.ixnenex.sgtv.ui.filmview.FilmViewGridLayout;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The film view's pages: one grid per bouquet with the films airing on the chosen day. A tapped
 * film shows its loader until its first airing is loaded, then the screen opens it.
 */
public class FilmPresenter extends FilmPagerAdapter implements FilmViewGridLayout.Callback {
    public static final int PAGE_LAYOUT = it.ixnenex.sgtv.R.layout.page_film_view;

    /** The screen that opens what the pages load. */
    public interface Listener {
        void onMovieDetailsLoaded(FilmViewGridLayout gridFilmView, int position, Movie clickedView, Program item);

        void onLoadFailed(FilmViewGridLayout gridFilmView, int position, Throwable error);

        void onItemOffline(FilmViewGridLayout gridFilmView, int position);

        void onContentLoaded(FilmViewGridLayout gridFilmView);
    }

    private final Context context;
    private final ActivityHost host;
    private final ImageLoader imageLoader;
    private final SimpleDateFormat dayFormat;
    private final String picassoTag;
    /**
     * The running film load per page index; load cancels the previous one, so there is at most one
     * per page.
     */
    private final Map<Integer, Subscription> loads = new HashMap<>();
    /**
     * The chosen sub-bouquet per page index, narrowing that page's request.
     */
    private final Map<Integer, SubBouquet> subBouquets = new HashMap<>();
    private List<Bouquet> bouquets = Collections.emptyList();
    /**
     * Starts at the current date; onDateChanged replaces it and reloads every page.
     */
    private Date date = TimeUtils.getCurrentDate();
    private Listener listener;
    private Subscription openSubscription;
    /**
     * Stays set until a matching page with a view receives its program sid.
     */
    private DeepLink deepLink;

    public FilmPresenter(Context context, ActivityHost host, ImageLoader imageLoader, SimpleDateFormat dayFormat, String picassoTag) {
        this.context = context;
        this.host = host;
        this.imageLoader = imageLoader;
        this.dayFormat = dayFormat;
        this.picassoTag = picassoTag;
    }

    public void attach(Listener listener) {
        this.listener = listener;
    }

    /** The bouquet whose page holds the grid, or null. */
    public Bouquet getChannelGroup(FilmViewGridLayout grid) {
        // Matches page views by reference, so a grid that is not currently a page gives null.
        for (int i = 0; i < getCount(); i++) {
            if (getPageView(i) == grid) {
                return bouquets.get(i);
            }
        }
        return null;
    }

    public void onDateChanged(Date date) {
        this.date = date;
        reloadAll();
    }

    @Override
    public void setBouquets(List<Bouquet> bouquets) {
        this.bouquets = bouquets;
        // The choices are keyed by position and would otherwise apply to different bouquets.
        subBouquets.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBouquetSelected(int page, Bouquet bouquet, SubBouquet subBouquet) {
        subBouquets.put(page, subBouquet);
        load(page);
    }

    /** The film view has one time frame, the whole day: the pages load again. */
    @Override
    public void setContentFilter(ContentFilter filter) {
        // The filter itself isn't read; every page simply reloads.
        reloadAll();
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        if (active) {
            // Image requests with this adapter's tag pause while the pages are inactive and resume
            // when they are active.
            imageLoader.resumeTag(picassoTag);
        } else {
            imageLoader.pauseTag(picassoTag);
        }
    }

    @Override
    public void openDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
        for (int i = 0; i < getCount(); i++) {
            applyDeepLink(i);
        }
    }

    @Override
    public int getCount() {
        return bouquets.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return bouquets.get(position).name;
    }

    @Override
    protected View createPage(ViewGroup container, final int position) {
        FilmViewGridLayout page = (FilmViewGridLayout) LayoutInflater.from(container.getContext())
                .inflate(PAGE_LAYOUT, container, false);
        page.setCallback(this);
        page.setPicassoTag(picassoTag);
        // Deferred with post; load returns without loading while getPageView has no view for this
        // position.
        container.post(() -> load(position));
        return page;
    }

    @Override
    protected void onPageDestroyed(int position, View view) {
        // Stops the page's running load; its sub-bouquet choice stays in subBouquets.
        Subscription s = loads.remove(position);
        if (s != null) s.unsubscribe();
    }

    private void reloadAll() {
        for (int i = 0; i < getCount(); i++) {
            load(i);
        }
    }

    private void load(final int position) {
        final FilmViewGridLayout page = (FilmViewGridLayout) getPageView(position);
        // Nothing is loaded for a page without a view, or for a position beyond the current
        // bouquets.
        if (page == null || position >= bouquets.size()) {
            return;
        }
        Subscription previous = loads.remove(position);
        if (previous != null) previous.unsubscribe();
        Map<String, Object> options = new HashMap<>();
        // The day is sent in the screen's dayFormat, and a chosen sub-bouquet is sent alongside
        // the bouquet id.
        options.put("date", dayFormat.format(date));
        SubBouquet sub = subBouquets.get(position);
        page.setSelectedDay(date);
        page.showLoading();
        loads.put(position, ServiceProvider.getInstance(context).service(MovieService.class)
                .movies(null, Collections.singletonList(bouquets.get(position).id),
                        sub == null ? null : Collections.singletonList(sub.id), options)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(movies -> {
                    List<Movie> list = new ArrayList<>();
                    for (Movie movie : movies) {
                        // Only films with at least one entry in getIncomingPrograms are kept; if
                        // none remain, the page shows empty.
                        if (movie.getIncomingPrograms() != null && !movie.getIncomingPrograms().isEmpty()) list.add(movie);
                    }
                    if (list.isEmpty()) {
                        page.showEmpty();
                    } else {
                        page.showData(list);
                        // The deep link is tried after the data is shown, so the grid has the
                        // loaded films when it looks for the program.
                        applyDeepLink(position);
                    }
                    // Sent for both shown and empty results, but not on error.
                    page.notifyContentLoaded();
                }, error -> page.showError(error, true)));
    }

    private void applyDeepLink(int position) {
        FilmViewGridLayout page = (FilmViewGridLayout) getPageView(position);
        // A deep link without a bouquet id matches any page, so it goes to the first page checked.
        // It is cleared once applied, so no other page opens it.
        if (deepLink != null && deepLink.programSid != null && page != null
                && (deepLink.bouquetId == null || deepLink.bouquetId == bouquets.get(position).id)) {
            page.setProgramBySidToOpen(deepLink.programSid);
            deepLink = null;
        }
    }

    @Override
    public void retryLoad(RecyclerLceFrameLayout<List<Movie>> rv) {
        for (int i = 0; i < getCount(); i++) {
            // Reloads the page whose view is the grid that asked.
            if (getPageView(i) == rv) load(i);
        }
    }

    /** Loads the film's first airing; offline, the film can't be opened. */
    @Override
    public void onItemSelected(final FilmViewGridLayout grid, final int position, Movie film) {
        List<IncomingProgram> airings = film.getIncomingPrograms();
        if (airings == null || airings.isEmpty()) {
            return;
        }
        // Without availability no request is made; the grid is only notified for the item.
        if (!host.isAvailable()) {
            grid.notifyItemLoading(position);
            return;
        }
        // A new tap cancels the previous lookup, so only one film opens at a time.
        if (openSubscription != null) openSubscription.unsubscribe();
        grid.refreshItemAt(position);
        // Loads the first airing in the film's list. Success and failure both refresh the grid's
        // items before the tapped position gets the result.
        openSubscription = ProgramRepository.get(context).program(airings.get(0).id).subscribe(program -> {
            grid.refreshAllItems();
            grid.notifyAdLoaded(position, program);
        }, error -> {
            grid.refreshAllItems();
            grid.notifyAdError(position, error);
        });
    }

    @Override
    public void onMovieDetailsLoaded(FilmViewGridLayout grid, int position, Movie clicked, Program item) {
        if (listener != null) listener.onMovieDetailsLoaded(grid, position, clicked, item);
    }

    @Override
    public void onLoadFailed(FilmViewGridLayout grid, int position, Throwable error) {
        if (listener != null) listener.onLoadFailed(grid, position, error);
    }

    @Override
    public void onItemOffline(FilmViewGridLayout grid, int position) {
        if (listener != null) listener.onItemOffline(grid, position);
    }

    @Override
    public void onContentLoaded(FilmViewGridLayout grid) {
        if (listener != null) listener.onContentLoaded(grid);
    }

    @Override
    public Activity getActivity() {
        // Null when the host's context is not an activity.
        return host.getContext() instanceof Activity ? (Activity) host.getContext() : null;
    }

    @Override
    public void destroy() {
        // Stops every page load and any open lookup and drops the listener, so no result arrives
        // after destroy.
        for (Subscription s : loads.values()) s.unsubscribe();
        loads.clear();
        if (openSubscription != null) openSubscription.unsubscribe();
        listener = null;
        super.destroy();
    }
}
