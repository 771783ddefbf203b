package unnamed;

/**
 * The GIF frame-picking screen: the callback of its controller component to the activity. The
 * component's error layout retries through reloadFrames.
 */
public interface CreateGifContract {
    interface Callback extends MemeFramesContract.ComponentCallback {
        void onGifCancelled();

        void reloadFrames();

        @Override
        default void onRetry() {
            reloadFrames();
        }

        @Override
        default void onComponentEvent() {
        }
    }
}
