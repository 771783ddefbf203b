/*
 * Connects a BouquetPresenter's results to a tab strip, a view pager inside a
 * loading/content/error layout, and a page source whose adapter the pager uses. Pager swipes
 * select the matching tab, and tab selections move the pager and tell the page source. Guards stop
 * the two from re-triggering each other. A bouquet requested before the list arrives is held as
 * pending and applied in setBouquets; retry from the error state reloads through the presenter.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.SubBouquet;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;

import java.util.List;

/**
 * Bouquet tabs over a pager of the content's pages: the tab and the page follow each other, a
 * sub-bouquet chosen in a tab reaches its page, and a bouquet asked for (a deep link) is selected
 * once the bouquets are loaded.
 */
public class BouquetTabPresenter<A extends BouquetPageSource> implements BouquetView {
    private final BouquetPresenter<?> data;
    private final BouquetTabLayout tabLayout;
    private final MyViewPagerLceLayout lceLayout;
    private final A content;
    private List<Bouquet> bouquets;
    private Integer pendingBouquetId;
    private Integer pendingSubBouquetId;

    public BouquetTabPresenter(BouquetPresenter<?> data, BouquetTabLayout tabLayout, MyViewPagerLceLayout lceLayout, A content) {
        this.data = data;
        this.tabLayout = tabLayout;
        this.lceLayout = lceLayout;
        this.content = content;
        final ViewPager pager = lceLayout.getViewPager();
        pager.setAdapter(content.getPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only a different tab that exists is selected, so the tab listener below finds
                // the pager already on that page.
                if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                    tabLayout.getTabAt(position).select();
                }
            }
        });
        tabLayout.setListener(new BouquetTabLayout.BouquetListener() {
            @Override
            public void onBouquetsChanged() {
            }

            @Override
            public void onBouquetSelected(boolean changed, Bouquet b, SubBouquet sb) {
                // The page is the bouquet's index in the loaded list, found with equals. A bouquet
                // not in the list, or a selection made before any list arrives, is ignored.
                int page = bouquets == null ? -1 : bouquets.indexOf(b);
                if (page >= 0) {
                    if (pager.getCurrentItem() != page) {
                        pager.setCurrentItem(page, false);
                    }
                    // Sent even when the page did not change, so choosing another sub-bouquet in
                    // the same tab still reaches the page.
                    content.onBouquetSelected(page, b, sb);
                }
            }
        });
        lceLayout.setOnRetryListener(data::reload);
    }

    public A getContent() {
        return content;
    }

    @Override
    public void setBouquetsLoading(boolean loading) {
        // false does nothing here, because setBouquets or onBouquetsError replaces the loader.
        if (loading) {
            lceLayout.showLoader();
        }
    }

    @Override
    public void setBouquets(List<Bouquet> bouquets) {
        // Stored before the tab layout gets the list, so any selection the tabs report maps to a
        // page.
        this.bouquets = bouquets;
        content.setBouquets(bouquets);
        tabLayout.setBouquets(bouquets);
        // An empty list shows a message with no retry, and any pending selection stays pending.
        if (bouquets.isEmpty()) {
            lceLayout.showError(2131820988, false);
            return;
        }
        lceLayout.showContent();
        applyPendingSelection();
    }

    @Override
    public void onBouquetsError(Throwable error) {
        lceLayout.showError(BouquetTabsView.ERROR_MESSAGE, true);
    }

    @Override
    public void refreshContent() {
        Bouquet current = tabLayout.getCurrentBouquet();
        if (current != null && bouquets != null) {
            content.onBouquetSelected(bouquets.indexOf(current), current, tabLayout.getSelectedSubBouquet(current));
        }
    }

    /** Selects the bouquet (and its sub-bouquet), now or once the bouquets are loaded. */
    public void selectBouquet(int bouquetId, Integer subBouquetId) {
        pendingBouquetId = bouquetId;
        pendingSubBouquetId = subBouquetId;
        if (bouquets != null) {
            applyPendingSelection();
        }
    }

    public void clearSelection() {
        pendingBouquetId = null;
        pendingSubBouquetId = null;
    }

    private void applyPendingSelection() {
        if (pendingBouquetId == null) {
            return;
        }
        for (int i = 0; i < bouquets.size(); i++) {
            // Example: with ids [10, 20, 30], selectBouquet(20, 7) selects tab 1, sub-bouquet 7 of
            // bouquet 20, and page 1.
            if (bouquets.get(i).id == pendingBouquetId) {
                tabLayout.getTabAt(i).select();
                if (pendingSubBouquetId != null) {
                    tabLayout.selectSubBouquet(pendingBouquetId, pendingSubBouquetId);
                }
                lceLayout.getViewPager().setCurrentItem(i, false);
                break;
            }
        }
        // Cleared even when no bouquet had the id, so a missing bouquet is not tried again on the
        // next list.
        clearSelection();
    }
}
