package unnamed;

import android.view.View;

import java.util.Date;

/** The timeline screen as its {@link TimelinePresenter} sees it. */
public interface TimelineView {
    void showData(Object data);

    void showEmpty();

    void showLoading();

    void showNoData();

    void onLoadError(Throwable error, boolean allowDismiss);

    void onBouquetsLoaded(BouquetData bouquets);

    View findView(int id);

    /** The day whose grid is loaded. */
    Date getSelectedDate();
}
