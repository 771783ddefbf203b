/*
 * Shows movies in an autofit grid and mixes ad items into the adapter's list. After showItems, a
 * one-shot global layout listener calls insertAdViews, which works out ad positions from the span
 * count and item count, reuses or creates AdProgramItem holders and inserts them into the
 * adapter's list, while a span lookup makes each ad fill a whole row. needsAdRefresh gates that
 * insertion: day changes, detach and configuration changes set it, and insertion clears it.
 * Adapter events are forwarded to the Callback, which must be set before ads are placed because it
 * supplies the Activity.
 */
package it.ixnenex.sgtv.ui.filmview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.FilmViewAdapter;
import it.ixnenex.sgtv.exceptions.AdViewWrapperNullException;
import it.ixnenex.sgtv.ui.AutofitRecyclerView;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AdProgramItem;
import unnamed.AdLoaderFactory;
import unnamed.AppLog;
import it.ixnenex.sgtv.model.v2.Movie;
import unnamed.FilmViewContract;
import unnamed.AdViewWrapper;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ViewUtils;

public class FilmViewGridLayout extends RecyclerLceFrameLayout<List<Movie>> implements FilmViewContract {

    private static final String TAG = FilmViewGridLayout.class.getSimpleName();
    /**
     * Registered on attach and removed on detach, so span changes are only seen while attached.
     */
    private final AutofitRecyclerView.SpanCountChangedListener spanChangeListener = new AutofitRecyclerView.SpanCountChangedListener() {

        @Override
        public void onSpanCountChanged(int newSpanSize) {
            if (!configChanged) { // only react once a configuration change has happened
                return;
            }
            // Re-places ads when the column count differs from the one last used, when no ad
            // holders exist, or when a refresh is pending.
            if (newSpanSize != currentSpanCount || adViews.isEmpty() || needsAdRefresh) {
                waitForLayoutPass();
            }
        }
    };
    private FilmViewAdapter adapter;
    private FilmViewGridLayout.Callback callback;
    /**
     * SID waiting to be opened; it is kept until an item with that SID appears in the adapter,
     * then cleared.
     */
    private String programSidToOpen;
    private Date selectedDay;
    private GridLayoutManager gridLayoutManager;
    /**
     * Every ad holder still tracked, including ones taken out of the list and waiting for reuse by
     * obtainAdView.
     */
    private final List<AdProgramItem> adViews = new ArrayList<>();
    /**
     * Starts true so the first layout pass after items arrive places ads.
     */
    boolean needsAdRefresh = true;
    /**
     * Span count used for the last ad placement; -1 means none, and getSpanSize then gives every
     * item one column.
     */
    private int currentSpanCount = -1;
    /**
     * Set by onConfigurationChanged and not reset in this class, so span changes trigger placement
     * only after the first configuration change.
     */
    private boolean configChanged = false;

    public FilmViewGridLayout(Context context) {
        super(context);
    }

    public FilmViewGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilmViewGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FilmViewGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter made in onFinishInflate is set again on each attach, since detach removes it
        // from the list view.
        recyclerView.setAdapter(adapter);
        ((AutofitRecyclerView) recyclerView).setSpanCountChangedListener(spanChangeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclerView.setAdapter(null);
        // Detach destroys all ad holders and resets the span count, so the next insertion places
        // ads from scratch.
        needsAdRefresh = true;
        ((AutofitRecyclerView) recyclerView).setSpanCountChangedListener(null);
        currentSpanCount = -1;
        detachAdViews(true, false);
    }

    public void setPicassoTag(String imageKey) {
        // Needs onFinishInflate to have run, because the adapter is created there.
        adapter.setImageKey(imageKey);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        final AutofitRecyclerView recyclerView = (AutofitRecyclerView) this.recyclerView;
        recyclerView.setSpacing(getResources().getDimensionPixelSize(R.dimen.grid_film_row_margin),
                getResources().getDimensionPixelSize(R.dimen.grid_film_column_margin),
                getResources().getDimensionPixelSize(2131165424));

        gridLayoutManager = recyclerView.getManager();
        // Ads take a whole row: with currentSpanCount 3, an item at an ad position gets size 3 and
        // any other item 1. If the manager now has fewer columns than when ads were placed, the
        // size is capped at the real span count.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (currentSpanCount <= 0 || !hasAdAt(position)) {
                    return 1;
                }

                int intendedSpanCount = currentSpanCount;
                int spanCount = gridLayoutManager.getSpanCount();

                if (intendedSpanCount > spanCount) {
                    AppLog.warn(TAG, "getSpanSize(), currentSpanCount " + currentSpanCount + " will lead to a crash because the real spanCount is " + spanCount);
                    intendedSpanCount = spanCount;
                }

                return intendedSpanCount;
            }
        });

        // Created once per inflation and kept across attach and detach; item clicks go to
        // onItemClicked.
        adapter = new FilmViewAdapter(recyclerView.getContext(), this::onItemClicked);
    }

    private void onItemClicked(int position, Movie clickedFilmItem, View view) {
        if (callback != null) {
            callback.onItemSelected(this, position, clickedFilmItem);
        }
    }

    @Override
    public void showItems(List<Movie> items) {
        // Ads are placed only after the next layout pass, once the grid knows its column count.
        adapter.updateItems(selectedDay, items);
        if (programSidToOpen != null) {
            openPendingProgram();
        }
        waitForLayoutPass();
    }

    @Override
    public void resetState() {
        // Destroys every ad holder without touching the list, then clears the adapter's day and
        // items.
        detachAdViews(true, false);
        adapter.updateItems(null, null);
    }

    public void setSelectedDay(Date selectedDay) {
        // A new day forces ads to be placed again on the next insertion.
        this.needsAdRefresh = true;
        this.selectedDay = selectedDay;
    }

    @Override
    public void refreshItemAt(int position) {
        adapter.setSelectedPosition(position);
    }

    @Override
    public void refreshAllItems() {
        adapter.setSelectedPosition(-1);
    }

    @Override
    public void notifyAdLoaded(int position, Program program) {
        if (callback != null) {
            callback.onMovieDetailsLoaded(this, position, adapter.getItem(position), program);
        }
    }

    @Override
    public void notifyAdError(int position, Throwable error) {
        if (callback != null) {
            callback.onLoadFailed(this, position, error);
        }
    }

    @Override
    public void notifyItemLoading(int position) {
        if (callback != null) {
            callback.onItemOffline(this, position);
        }
    }

    @Override
    public void notifyContentLoaded() {
        if (callback != null) {
            callback.onContentLoaded(this);
        }
    }

    public void setCallback(FilmViewGridLayout.Callback callback) {
        super.setCallback(callback);
        this.callback = callback;
    }

    public void setProgramBySidToOpen(String programSidToOpen) {
        this.programSidToOpen = programSidToOpen;
        // Tries at once; if the SID is not in the adapter yet, showItems tries again when items
        // arrive.
        openPendingProgram();
    }

    private void openPendingProgram() {
        // indexOfSid gives -1 when no item matches, which leaves the SID pending.
        int position = adapter.indexOfSid(programSidToOpen);
        if (position != -1) {
            Movie film = adapter.getItem(position);
            if (callback != null) {
                callback.onItemSelected(this, position, film);
            }
            recyclerView.scrollToPosition(position);
            programSidToOpen = null;
        }
    }

    public interface Callback extends RecyclerLceFrameLayout.RetryListener<List<Movie>> {

        void onMovieDetailsLoaded(FilmViewGridLayout gridFilmView, int position, Movie clickedView, Program item);

        void onLoadFailed(FilmViewGridLayout gridFilmView, int position, Throwable error);

        void onItemOffline(FilmViewGridLayout gridFilmView, int position);

        void onContentLoaded(FilmViewGridLayout gridFilmView);

        Activity getActivity();

        void onItemSelected(FilmViewGridLayout filmViewGridLayout, int position, Movie clickedFilmItem);
    }

    private void waitForLayoutPass() {
        // The listener removes itself after one call, so each request places ads at most once,
        // after layout has settled.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                insertAdViews();
                ViewUtils.removeGlobalLayoutListener(recyclerView, this);
            }
        });
    }

    private void insertAdViews() {
        if (!needsAdRefresh){
            return;
        }
        needsAdRefresh = false;

        List<Integer> positions = new ArrayList<>();

        int spanCount = gridLayoutManager.getSpanCount();
        // Recorded before the empty check, so the span count is kept even when there are no items.
        currentSpanCount = spanCount;
        int count = adapter.getItemCount();
        if (count == 0) {
            return;
        }

        // Example: 10 items in 3 columns give ceil(3.33) = 4 rows, so one ad goes at min(6, 10) =
        // 6, the start of the third row.
        double rows = Math.ceil(count / (float) spanCount);
        if(count <= spanCount) {
            rows = 1;
        }
        rows = (int)rows;
        if (rows == 0){
            return;
        }

        // One row puts the ad at index count, after every item; 2 items in 3 columns put it at 2.
        if (rows < 2) {
            // Just one place.
            positions.add(count);
        } else {
            Integer adIndex = Math.min(spanCount * 2, count);
            positions.add(adIndex);
            // With 16 items in 3 columns rows is 6, so a second ad goes at 3 * 5 + 1 = 16; after
            // the first insert the list has 17 entries, so it lands before the last movie.
            if (rows > 4) {
                adIndex = spanCount * ((int) rows - 1) + 1;
                positions.add(adIndex);
            }
        }

        // Ads are inserted into the list the adapter returns, and the same list is handed back
        // through updateItems.
        List<Movie> list = adapter.getItems();
        for (Integer index : positions) {
            AdProgramItem adViewHolder = null;
            try {
                adViewHolder = obtainAdView(index);
                list.add(index, adViewHolder);
            } catch (AdViewWrapperNullException e) {
                AppLog.error(TAG, "insertAdView AdViewWrapperNullException", e);
                removeAdViewFromList(list, adViewHolder);
            } catch (Exception e) {
                AppLog.error(TAG, "insertAdView error", e);
                removeAdViewFromList(list, adViewHolder);
            }
        }
        // Holders that still report removed or destroyed are destroyed and dropped from adViews
        // here.
        destroyUnusedAdViews();
        adapter.updateItems(selectedDay, list);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configChanged = true;
        // Ad entries come out of the list but their holders stay for reuse; the flag makes the
        // next span change or layout pass place them again.
        List<Movie> list = detachAdViews(false, true);
        adapter.updateItems(selectedDay, list);
        needsAdRefresh = true;
    }

    @Override
    public int getEmptyStringResId() {
        return R.string.movies_empty;
    }

    private AdProgramItem obtainAdView(int position) throws AdViewWrapperNullException {
        AdProgramItem adViewHolder = null;
        // Reuses the first holder taken out of the list but not destroyed; otherwise a new holder
        // is created and tracked.
        if (!adViews.isEmpty()) {
            for (AdProgramItem vh : adViews) {
                if (vh.isRemovedFromView() && !vh.isDestroyed()) {
                    adViewHolder = vh;
                    break;
                }
            }
        }
        if (adViewHolder == null) {
            adViewHolder = new AdProgramItem();
            adViews.add(adViewHolder);
        }
        adViewHolder.setCurrentPosition(position);
        // callback.getActivity() is dereferenced here, so a Callback must be set before ads are
        // placed; load failures are only logged.
        adViewHolder.getAdViewWrapper(AdLoaderFactory.create(getContext()))
                .bindActivityLifecycle(callback.getActivity())
                .setListener(new AdViewWrapper.MediumAdLoadListener() {
            @Override
            public void onAdFailedToLoad() {
                AppLog.error(TAG, "onAdFailedToLoad in filmview");
            }

            @Override
            public void onAdLoaded(AdManagerAdView adManagerAdView) {
            }
        });
        return adViewHolder;
    }

    private void destroyUnusedAdViews() {
        // Walks backwards so removing an entry does not skip the next one.
        for (int i = adViews.size() - 1; i >= 0; i--) {
            AdProgramItem vh = adViews.get(i);
            if (vh.isRemovedFromView() || vh.isDestroyed()) {
                AppLog.debug("WOWO", "removed useless adview movie");
                vh.destroy();
                adViews.remove(vh);
            }
        }
    }

    private List<Movie> detachAdViews(boolean destroyAdViews, boolean removeAdViewFromList) {
        // The adapter's list is read only when ad entries must be removed; otherwise list stays
        // null and holders are just marked removed.
        List<Movie> list = removeAdViewFromList ? adapter.getItems() : null;

        // With both flags false nothing changes and the result is null.
        if (!destroyAdViews && !removeAdViewFromList) {
            AppLog.debug(TAG, "Both destroyAdView and removeAdViewFromList flags are false, so why are you calling this function?");
            return list;
        }

        for (AdProgramItem vh : adViews) {
            if (destroyAdViews) {
                vh.destroy();
            }

            removeAdViewFromList(list, vh);
        }

        if (destroyAdViews) {
            // Destroyed holders are forgotten, so obtainAdView creates new ones next time.
            adViews.clear();
        }

        return list;
    }

    private void removeAdViewFromList(List<Movie> list, AdProgramItem vh) {
        if (vh == null) {
            return;
        }
        // Without a list there is nothing to remove, so the holder is only flagged as out of the
        // view.
        if (list == null) {
            vh.removedFromView();
            return;
        }
        for (Movie fi : list) {
            // Entries with id -999 are treated as AdProgramItem and matched by guid. Only the first match
            // is removed, and the loop stops right after, before the iterator is used again.
            if (fi.getId() == -999 && ((AdProgramItem) fi).getGuid() == vh.getGuid()) {
                list.remove(fi);
                vh.removedFromView();
                break;
            }
        }
    }

    private boolean hasAdAt(int index) {
        // Matches the position each holder was placed at, scanning every tracked holder.
        for (AdProgramItem vh : adViews) {
            if (vh.getCurrentPosition() == index) {
                return true;
            }
        }
        return false;
    }
}
