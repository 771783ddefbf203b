/*
 * One genre page: a RecyclerLceFrameLayout whose vertical RecyclerView shows the genre's movies
 * through OnDemandMoviesListAdapter. The adapter is created in onFinishInflate, attached to the
 * RecyclerView while the view is in a window, and detached afterwards, keeping its data across
 * reattachment. Row clicks are routed by item type: a Movie goes to the presenter from the
 * Callback, and an OnDemandProgram goes to Callback.onProgramClicked, each tagged with this page's
 * genre. setCallback must be called before the view is attached, because attachment and fallback
 * images read from it.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import it.ixnenex.sgtv.model.v2.Genre;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.OnDemandMoviesPresenter;
import unnamed.SpacingItemDecoration;

public class OnDemandMoviesListLayout extends RecyclerLceFrameLayout<List<Object>> implements
        OnDemandMoviesListAdapter.ItemClickListener {

    /**
     * Implemented by the hosting activity, which supplies the presenter, the fallback background,
     * the screen name and the handling of program clicks.
     */
    public interface Callback extends RetryListener<List<Object>> {

        OnDemandMoviesPresenter getPresenter();

        int getBackgroundId();

        void onProgramClicked(OnDemandProgram program, int position, Genre genre);

        String getScreenName();
    }

    private OnDemandMoviesListAdapter adapter;
    private Callback callback;
    private Genre layoutGenre;

    public OnDemandMoviesListLayout(Context context) {
        super(context);
    }

    public OnDemandMoviesListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnDemandMoviesListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnDemandMoviesListLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter and its image tag are set on every attach, and the callback must already be
        // set here.
        recyclerView.setAdapter(adapter);
        adapter.setImageTag(callback.getScreenName());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the RecyclerView lets go of the adapter; the adapter keeps its list, so a
        // reattached page shows the same rows.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext()));
        recyclerView.setItemAnimator(null);
        // The adapter starts with an empty list, so bindData can be called as soon as inflation
        // has finished, even before attachment.
        adapter = new OnDemandMoviesListAdapter(getContext(), new ArrayList<Object>());
        adapter.setListener(this);
    }

    @Override
    public int getEmptyStringResId() {
        return R.string.empty_movies_msg;
    }

    @Override
    public void bindData(List<Object> data) {
        adapter.setMovies(data);
    }

    @Override
    public void resetState() {
        // Null makes the adapter report zero items.
        adapter.setMovies(null);
    }

    @Override
    public int getMovieEventTypeBackground() {
        return this.callback.getBackgroundId();
    }

    @Override
    public void onItemClick(Object item, int position) {
        // The page's genre travels with each click, so the activity can find this page again by
        // genre name to update the row selection.
        if (item instanceof Movie) {
            AppLog.debug(callback.getScreenName(), "clicked: Movie");
            callback.getPresenter().onMovieClicked((Movie) item, position, layoutGenre);
        } else if (item instanceof OnDemandProgram) {
            AppLog.debug(callback.getScreenName(), "clicked: OnDemandProgram");
            callback.onProgramClicked((OnDemandProgram) item, position, layoutGenre);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setLayoutGenre(Genre layoutGenre) {
        this.layoutGenre = layoutGenre;
    }

    /**
     * Used by the activity's pager adapter to change which row shows its loader overlay.
     */
    public OnDemandMoviesListAdapter getAdapter() {
        return adapter;
    }
}
