package unnamed;

/**
 * The frame-picking screens of the meme creator: the view that MemeFramesPresenter feeds, and
 * the callback of the controller components to their activity.
 */
public interface MemeFramesContract {
    interface FramesView {
        void showLoading();

        void onLoadProgress(int progress);

        void showVideoFramesInfo(VideoFramesInfo videoInfo);

        void showVideoError();

        void showMemesError();
    }

    interface ComponentCallback {
        void onRetry();

        void onComponentEvent();
    }
}
