/*
 * Turns a BouquetPresenter's callbacks into calls on a LoadStateListener and a tab strip, and
 * leaves what a selection shows to the subclass's abstract methods. Every tab selection reaches
 * onBouquetSelected with loading set to false, and a retry from the error state reloads through
 * the presenter. refreshContent chooses onFavoritesSelected or onRefresh by the favoritesSelected
 * flag.
 */
package unnamed;

import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.SubBouquet;
import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;

import java.util.List;

/**
 * Shows the bouquets as tabs and reports the selected bouquet (or sub-bouquet), or the favourites
 * while they are selected, to the screen.
 */
public abstract class BouquetTabsView implements BouquetView {
    public static final int ERROR_MESSAGE = 2131820802;

    private final BouquetPresenter presenter;
    private final BouquetTabLayout tabLayout;
    private final LoadStateListener loadListener;
    private boolean favoritesSelected;

    public BouquetTabsView(BouquetPresenter presenter, BouquetTabLayout tabLayout, LoadStateListener loadListener) {
        this.presenter = presenter;
        this.tabLayout = tabLayout;
        this.loadListener = loadListener;
        loadListener.setRetryListener(presenter::reload);
        tabLayout.setListener(new BouquetTabLayout.BouquetListener() {
            @Override
            public void onBouquetsChanged() {
            }

            @Override
            public void onBouquetSelected(boolean changed, Bouquet b, SubBouquet sb) {
                BouquetTabsView.this.onBouquetSelected(false, b, sb);
            }
        });
    }

    public abstract void onBouquetSelected(boolean loading, Bouquet bouquet, SubBouquet subBouquet);

    public abstract void onCleared();

    public abstract void onFavoritesSelected();

    public abstract void onRefresh();

    public boolean isFavoritesSelected() {
        return favoritesSelected;
    }

    @Override
    public void setBouquetsLoading(boolean loading) {
        // Both values reach the listener; BouquetPresenter sends false before it calls setBouquets
        // or onBouquetsError.
        if (loading) {
            loadListener.onLoading();
        } else {
            loadListener.onLoaded();
        }
    }

    @Override
    public void setBouquets(List<Bouquet> bouquets) {
        // The subclass drops what it showed before the tabs are rebuilt.
        onCleared();
        tabLayout.setBouquets(bouquets);
        if (bouquets.isEmpty()) {
            loadListener.onError(2131820988, false);
        } else if (tabLayout.getCurrentBouquet() == null && tabLayout.getTabCount() > 0) {
            tabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void onBouquetsError(Throwable error) {
        loadListener.onError(ERROR_MESSAGE, true);
    }

    @Override
    public void refreshContent() {
        if (favoritesSelected) {
            onFavoritesSelected();
        } else {
            onRefresh();
        }
    }
}
