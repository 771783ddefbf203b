/*
 * Builds one RecyclerView page per bouquet of the current FavoritesData, tags each page with its
 * bouquet and keeps the live pages in a list. That list lets a favourite toggle refresh every page
 * and lets a sub-bouquet jump find its page. Each page lists the channels that have an entry in
 * its bouquet, sorted by that entry's number, with unnumbered entries last. Jumping to a
 * sub-bouquet puts its lowest-numbered channel at the top of the page. Every item reports
 * POSITION_NONE, so setData makes the pager rebuild all pages.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import it.ixnenex.sgtv.adapter.FavoritesChannelChooseAdapter;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.BouquetChannel;
import it.ixnenex.sgtv.model.v2.FavoriteChannel;
import it.ixnenex.sgtv.model.v2.SubBouquet;

/**
 * One page per bouquet, each a list of the bouquet's channels (by their number in it) with a
 * favourite check. Choosing a channel flips its favourite flag, refreshes every page that shows it
 * and tells the callback, which checks for unsaved changes.
 */
public class FavoritesChannelPagerAdapter extends PagerAdapter {
    private final FavoritesChannelChooseAdapter.ChannelSelectionListener selectionListener;
    private final PagerCallback callback;
    /**
     * The pages the pager has instantiated: added in instantiateItem, removed in destroyItem.
     */
    private final List<RecyclerView> pages = new ArrayList<>();
    private FavoritesData data;

    public FavoritesChannelPagerAdapter(FavoritesChannelChooseAdapter.ChannelSelectionListener selectionListener, PagerCallback callback) {
        this.selectionListener = selectionListener;
        this.callback = callback;
    }

    public void setData(FavoritesData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void selectChannel(FavoriteChannel channel, Bouquet bouquet) {
        // The flag is set on the channel object taken from data, and every page is refreshed
        // because one channel can appear in several bouquets.
        channel.setIsFavorite(!channel.isFavorite());
        for (RecyclerView page : pages) {
            page.getAdapter().notifyDataSetChanged();
        }
        callback.notifyCloseRequested();
    }

    public void showSubBouquet(Bouquet bouquet, SubBouquet subBouquet) {
        for (RecyclerView page : pages) {
            // Compared by reference with the bouquet that instantiateItem tagged on the page.
            if (page.getTag() == bouquet) {
                scrollTo(page, bouquet, subBouquet);
            }
        }
    }

    @Override
    public int getCount() {
        // No data, or data without bouquets, gives no pages.
        return data == null || data.getBouquets() == null ? 0 : data.getBouquets().size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.getBouquets().get(position).name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Bouquet bouquet = data.getBouquets().get(position);
        RecyclerView page = new RecyclerView(container.getContext());
        page.setLayoutManager(new LinearLayoutManager(container.getContext()));
        page.setAdapter(new FavoritesChannelChooseAdapter(container.getContext(), channelsOf(bouquet, null), selectionListener));
        page.setTag(bouquet);
        container.addView(page);
        pages.add(page);
        // When the callback returns a sub-bouquet, the new page opens scrolled to it; null leaves
        // the page at its top.
        SubBouquet subBouquet = callback.getPageForBouquet(bouquet);
        if (subBouquet != null) {
            scrollTo(page, bouquet, subBouquet);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new data
        // never lands in old pages.
        return POSITION_NONE;
    }

    private void scrollTo(RecyclerView page, Bouquet bouquet, SubBouquet subBouquet) {
        List<FavoriteChannel> all = channelsOf(bouquet, null);
        List<FavoriteChannel> inSub = channelsOf(bouquet, subBouquet);
        // The index comes from the whole bouquet's list, so it matches the page's positions. If
        // the sub-bouquet's first channel sits at place 12 of the bouquet, the page scrolls to 12.
        // An empty sub-bouquet leaves the page where it is.
        if (!inSub.isEmpty()) {
            ((LinearLayoutManager) page.getLayoutManager()).scrollToPositionWithOffset(all.indexOf(inSub.get(0)), 0);
        }
    }

    /** The channels of a bouquet (of one of its sub-bouquets when given), by their number in it. */
    private ArrayList<FavoriteChannel> channelsOf(Bouquet bouquet, SubBouquet subBouquet) {
        ArrayList<FavoriteChannel> result = new ArrayList<>();
        for (FavoriteChannel channel : data.getChannels()) {
            if (entryOf(channel, bouquet, subBouquet) != null) {
                result.add(channel);
            }
        }
        // Each comparison looks up both channels' entries again. When a sub-bouquet is given, that
        // entry's number is used. An entry without a number counts as Integer.MAX_VALUE and so
        // sorts last.
        Collections.sort(result, (a, b) -> Integer.compare(number(entryOf(a, bouquet, subBouquet)), number(entryOf(b, bouquet, subBouquet))));
        return result;
    }

    private static BouquetChannel entryOf(FavoriteChannel channel, Bouquet bouquet, SubBouquet subBouquet) {
        // A channel with no bouquet entries appears on no page.
        if (channel.getChannel().getBouquets() == null) {
            return null;
        }
        for (BouquetChannel entry : channel.getChannel().getBouquets()) {
            // Returns the channel's first entry for the bouquet and, when a sub-bouquet is given,
            // for that sub-bouquet too. With no sub-bouquet, any entry of the bouquet matches.
            if (entry.getBouquetId() != null && entry.getBouquetId() == bouquet.id
                    && (subBouquet == null || (entry.getSubBouquetId() != null && entry.getSubBouquetId() == subBouquet.id))) {
                return entry;
            }
        }
        return null;
    }

    private static int number(BouquetChannel entry) {
        return entry.getNumber() == null ? Integer.MAX_VALUE : entry.getNumber();
    }

    /**
     * Implemented by the screen: notifyCloseRequested follows each favourite toggle, and
     * getPageForBouquet names the sub-bouquet a new page should open at.
     */
    public interface PagerCallback {
        void notifyCloseRequested();

        SubBouquet getPageForBouquet(Bouquet bouquet);
    }
}
