package unnamed;

import androidx.viewpager.widget.PagerAdapter;

import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.SubBouquet;

import java.util.List;

/** The content of a bouquet-tabbed pager: one page per bouquet. */
public interface BouquetPageSource {
    void setActive(boolean active);

    void destroy();

    void setContentFilter(ContentFilter filter);

    /** The bouquets whose pages the pager shows. */
    void setBouquets(List<Bouquet> bouquets);

    PagerAdapter getPagerAdapter();

    /** The page of the bouquet shows it (or its sub-bouquet). */
    void onBouquetSelected(int page, Bouquet bouquet, SubBouquet subBouquet);
}
