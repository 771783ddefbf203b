package unnamed;

import it.ixnenex.sgtv.model.v2.Bouquet;

import java.util.List;

/** What a {@link BouquetPresenter} drives: the bouquets loading, loaded or failed, and refreshes of the content. */
public interface BouquetView {
    void setBouquetsLoading(boolean loading);

    void setBouquets(List<Bouquet> bouquets);

    void onBouquetsError(Throwable error);

    /** The bouquets stay; what is shown for the selected one reloads (new day, pull to refresh). */
    void refreshContent();
}
