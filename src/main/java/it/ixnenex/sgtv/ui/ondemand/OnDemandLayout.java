/*
 * Presents the on-demand catalogue as a vertical list of event-type sections holding channels,
 * films and programs, with empty and error states handled through its base class. It is the view
 * the presenter drives, passing pages, lists and resets on to an OnDemandAdapter. It is also that
 * adapter's listener, sending taps and load-more requests either to the callback or to the
 * presenter the callback exposes. After the first bindData that finds a visible row, one ad is
 * inserted at the first visible position and the callback is told whether it worked.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.exceptions.AdViewWrapperNullException;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoaderFactory;
import it.ixnenex.sgtv.model.adview.AdViewEventType;
import unnamed.AppLog;
import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.ConnectivityChecker;
import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Movie;
import unnamed.AdViewWrapper;
import unnamed.OnDemandViewModel;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.OnDemandView;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ViewUtils;

public class OnDemandLayout extends RecyclerLceFrameLayout<List<EventType>> implements OnDemandView, OnDemandAdapter.OnDemandListener {
    private static final String TAG = OnDemandLayout.class.getSimpleName();
    /**
     * Created in onFinishInflate and attached to the RecyclerView only while this layout is
     * attached to a window; setPicassoTag and the show methods need it to exist.
     */
    private OnDemandAdapter adapter;
    /**
     * Holds the last error toast so that a new one can cancel it instead of queuing behind it.
     */
    private Toast toast;
    /**
     * Created on ad insertion, or earlier by setAdViewWrapper to carry a retained wrapper.
     */
    private AdViewEventType adViewWrapperProvider;
    private OnDemandLayout.OnDemandLayoutCallback callback;
    private AdViewWrapper adViewWrapper;
    boolean adPending = true;//in OnDemand la pubblicità va inserita una sola volta


    public OnDemandLayout(Context context) {
        super(context);
    }

    public OnDemandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnDemandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnDemandLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void setCallback(OnDemandLayout.OnDemandLayoutCallback callback) {
        // Kept both in the base class, which uses it as its retry listener, and here with its full
        // type for the on-demand calls.
        super.setCallback(callback);
        this.callback = callback;
    }

    public void setPicassoTag(String tag) {
        adapter.setPicassoTag(tag);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ButterKnife.bind(this);
        // The list refers to the adapter only while this layout is attached to a window, since
        // detaching sets it back to null.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclerView.setAdapter(null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, rows appear and change without animation, including when the ad
        // is inserted.
        recyclerView.setItemAnimator(null);

        // Built here, before the layout reaches onAttachedToWindow, so the adapter exists by the
        // time it is attached.
        adapter = new OnDemandAdapter(getContext(), this, null);

    }

    @Override
    public int getEmptyStringResId() {
        return R.string.warning_no_ondemand;
    }

    @Override
    public void showNoConnection() {
        showError(new Exception("no connection"), true);
    }

    @Override
    public void bindData(List<EventType> data) {
        adapter.setSections(data);
        // Each bind registers a one-shot layout listener, so insertAdView runs once the new rows
        // are laid out.
        waitForLayout();
    }

    @Override
    public void resetState() {
        // Null sections clear the list.
        adapter.setSections((List<EventType>) null);
    }

    @Override
    public void setMovieEventType(EventType eventType) {
        adapter.setSelectedSection(eventType);
    }

    @Override
    public void showFilmsPage(int page) {
        adapter.setFilmsPage(page);
    }

    @Override
    public void clearFilms() {
        // Page -1 clears the loaded films; resetPrograms uses the same value for one event type's
        // programs.
        adapter.setFilmsPage(-1);
    }

    @Override
    public void showProgramsPage(int page, EventType eventType) {
        adapter.setProgramsPage(page, eventType);
    }

    @Override
    public void resetPrograms(EventType eventType) {
        adapter.setProgramsPage(-1, eventType);
    }

    @Override
    public void showChannels(List<Channel> channels) {
        adapter.setChannels(channels);
    }

    @Override
    public void showChannelsError(Throwable throwable, boolean loadingMore) {
        // All error callbacks share showToast, and their loadingMore or related flag picks the
        // message.
        showToast(loadingMore);
    }

    @Override
    public void showFilms(ArrayList<Movie> films) {
        adapter.setFilms(films);
    }

    @Override
    public void showFilmsError(Throwable throwable, boolean loadingMore) {
        showToast(loadingMore);
    }

    @Override
    public void showPrograms(EventType eventType, ArrayList<OnDemandProgram> programs) {
        adapter.setPrograms(programs, eventType);
    }

    @Override
    public void showProgramsError(EventType eventType, Throwable throwable, boolean loadingMore) {
        showToast(loadingMore);
    }

    @Override
    public void onSectionSelected(Program section) {
        callback.onSectionSelected(section);
    }

    @Override
    public void showFilmError(Throwable throwable, Movie film, boolean related) {
        showToast(related);
    }

    @Override
    public void onProgramSelected(OnDemandProgram program) {
        callback.onProgramSelected(program);
    }

    @Override
    public void showProgramError(OnDemandProgram program, Throwable throwable, boolean related) {
        showToast(related);
    }

    @Override
    public void onChannelsMoreRequested() {
        callback.getPresenter().loadMoreChannels();
    }

    @Override
    public void onFilmsMoreRequested() {
        callback.getPresenter().loadMoreFilms();
    }

    /**
     * Overloads onSectionSelected(Program): an event type goes to the presenter, while a program
     * section goes to the callback.
     */
    @Override
    public void onSectionSelected(EventType eventType) {
        callback.getPresenter().onSectionSelected(eventType);
    }

    @Override
    public void onChannelClicked(int channelId, Channel channel) {
        callback.onChannelSelected(this, channelId, channel);
    }

    @Override
    public void onFilmClicked(Movie film, int pos) {
        callback.getPresenter().onFilmClicked(film, pos);
    }

    @Override
    public void onProgramClicked(OnDemandProgram program, EventType eventType, int pos) {
        callback.getPresenter().onProgramClicked(program, eventType, pos);
    }

    @Override
    public void onSectionOpened(EventType eventType) {
        callback.onItemSelected(eventType);
    }

    @Override
    public void onSectionMoreRequested(EventType eventType) {
        callback.onItemTapped(eventType);
    }

    private void showToast(boolean onDemand) {
        // No toast is shown while offline. Otherwise any earlier toast is cancelled so only the
        // latest message is visible; true picks the elements message and false the items message.
        if (!ConnectivityChecker.get().isOnline()) {
            return;
        }

        if (toast != null) {
            toast.cancel();
        }
        int res = onDemand ? R.string.error_warning_loading_elements : R.string.error_warning_loading_items;
        toast = Toast.makeText(getContext(), res, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void waitForLayout() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        insertAdView();
                        // Removing itself keeps later layout passes from calling insertAdView
                        // again.
                        ViewUtils.removeGlobalLayoutListener(recyclerView, this);
                    }
                });
    }

    private void insertAdView() {

        if (adPending) {

            // LayoutManager must exist.
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            // The cast holds because onFinishInflate installs a LinearLayoutManager.
            int index = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            // With no visible row yet, adPending stays true and the listener is already gone, so
            // the ad waits for the next bindData.
            if (index == -1) {
                return;
            }

            AppLog.debug(TAG, "start adview insert in ondemand activity");
            // Cleared before the attempt, so a failed insertion below is not retried.
            adPending = false;

            if (adViewWrapperProvider == null) {
                adViewWrapperProvider = new AdViewEventType();
            } else {
                AppLog.debug(TAG, "will be used a retained AdViewWrapper");
            }

            // Stays null when no callback is set, and the wrapper is then bound with a null
            // activity.
            Activity activity = null;

            try {
                if (callback != null) {
                    activity = callback.getActivity();
                }
                adViewWrapper = adViewWrapperProvider.getAdViewWrapper(AdLoaderFactory.create(getContext())).bindActivityLifecycle(activity);
            } catch (AdViewWrapperNullException e) {

                // On failure the callback learns that no ad was inserted, and the adapter is left
                // unchanged.
                AppLog.error(TAG, "insertAdView for ondemand layout error, AdViewWrapper is null", e);
                if (callback != null) {
                    callback.onAdInserted(false);
                }

                return;
            }
            if (callback != null) {
                callback.onAdInserted(true);
            }
            // The ad goes at the first visible position, for example index 3 if the list showed
            // row 3 at the top when layout finished.
            adapter.insertAd(index, adViewWrapperProvider);
        }
    }

    /**
     * Connects the layout to its host: access to the presenter and activity, navigation for
     * selected programs, sections, channels and taps, and the result of the ad insertion.
     */
    public interface OnDemandLayoutCallback extends RecyclerLceFrameLayout.RetryListener<List<EventType>> {

        OnDemandViewModel getPresenter();

        Activity getActivity();

        void onProgramSelected(OnDemandProgram program);

        void onItemSelected(EventType section);

        void onSectionSelected(Program item);

        void onChannelSelected(OnDemandLayout layout, int position, Channel item);

        void onAdInserted(boolean inserted);

        void onItemTapped(EventType item);


    }

    public AdViewWrapper getAdViewWrapper() {
        return adViewWrapper;
    }

    public void setAdViewWrapper(AdViewWrapper adViewWrapper) {
        // A non-null wrapper replaces the provider with one holding it, so the next insertion
        // reuses it; null only clears the field.
        this.adViewWrapper = adViewWrapper;
        if (adViewWrapper != null) {
            adViewWrapperProvider = new AdViewEventType();
            adViewWrapperProvider.setRetainedAdViewWrapper(adViewWrapper);
        }
    }
}
