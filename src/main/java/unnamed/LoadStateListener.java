package unnamed;

import it.ixnenex.sgtv.ui.ErrorLayout;

/** A screen's loader and error view, driven by a {@link BouquetTabsView}. */
public interface LoadStateListener {
    void onError(int messageResId, boolean allowDismiss);

    void onLoading();

    void onLoaded();

    void setRetryListener(ErrorLayout.OnRetryListener retryListener);
}
