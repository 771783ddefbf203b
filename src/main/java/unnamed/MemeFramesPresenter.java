/*
 * One request at a time is tracked in subscription, and the loaded index is kept in videoInfo.
 * start loads only when neither is set, and reload replaces any request still pending. Results
 * reach the view only while it is attached and the host is active, but FrameStore gets every
 * loaded index.
 */
package unnamed;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a meme's frame index and hands it to the frame-picking view (and to FrameStore, which cuts
 * the frames); a failed load shows the video error, and reload tries again. start loads once.
 */
public class MemeFramesPresenter extends BasePresenter<MemeFramesContract.FramesView> {
    private final ActivityHost host;
    private final MemeDataSource dataSource;
    private final String memeIndexUrl;
    private VideoFramesInfo videoInfo;
    private Subscription subscription;

    public MemeFramesPresenter(ActivityHost host, MemeDataSource dataSource, String memeIndexUrl) {
        this.host = host;
        this.dataSource = dataSource;
        this.memeIndexUrl = memeIndexUrl;
    }

    public void start() {
        // An index that is already loaded, or still loading, is not fetched again.
        if (videoInfo == null && subscription == null) {
            reload();
        }
    }

    public void reload() {
        // Dropping the old request stops a stale answer from overwriting the newer one.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (isViewAttached()) {
            getView().showLoading();
        }
        subscription = dataSource.getVideoFramesInfo(memeIndexUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Cleared first, so start can tell that nothing is loading any more.
                    subscription = null;
                    videoInfo = info;
                    // FrameStore is updated even when no view is shown.
                    FrameStore.getInstance(host.getContext()).setVideoInfo(info);
                    if (isViewAttached() && host.isActive()) {
                        getView().onLoadProgress(100);
                        getView().showVideoFramesInfo(info);
                    }
                }, error -> {
                    subscription = null;
                    AppLog.error("MemeFramesPresenter", "frame index not loaded", error);
                    if (isViewAttached() && host.isActive()) {
                        getView().showVideoError();
                    }
                });
    }

    @Override
    public void detachView() {
        // Unsubscribing keeps callbacks from reaching a view that is gone. The cleared field lets
        // a later start load again if no index had arrived yet.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.detachView();
    }
}
