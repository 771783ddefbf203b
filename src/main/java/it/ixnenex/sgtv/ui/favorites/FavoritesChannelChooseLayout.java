/*
 * Lets the user pick favorite channels from a tabbed pager of bouquets. Views are bound when
 * inflation finishes, but the pager adapter exists only while the view is attached to a window, so
 * setData and sub-bouquet changes need the view attached. Tab selections record the current
 * bouquet, and each channel click passes that bouquet to the adapter's selectChannel. The adapter
 * calls back into this layout to ask the tab layout for the selected sub-bouquet of a bouquet and
 * to forward close requests to the ChannelChooseListener.
 */
package it.ixnenex.sgtv.ui.favorites;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import it.ixnenex.sgtv.adapter.FavoritesChannelChooseAdapter;
import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;

import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.FavoriteChannel;
import unnamed.FavoritesChannelPagerAdapter;
import unnamed.FavoritesData;
import it.ixnenex.sgtv.model.v2.SubBouquet;

public class FavoritesChannelChooseLayout extends RelativeLayout implements FavoritesChannelPagerAdapter.PagerCallback {

    @BindView(it.ixnenex.sgtv.R.id.tabLayout_channels)
    BouquetTabLayout tabLayout;
    @BindView(it.ixnenex.sgtv.R.id.vp_channels)
    ViewPager viewPager;
    private FavoritesChannelPagerAdapter adapter;
    private ChannelChooseListener listener;
    /**
     * Last bouquet reported by the tab listener; it stays null until a tab is selected and is
     * passed unchanged to selectChannel.
     */
    private Bouquet selectedBouquet;
    /**
     * The adapter is null after detach, so clicks that arrive then are dropped.
     */
    private final FavoritesChannelChooseAdapter.ChannelSelectionListener channelClickListener = new FavoritesChannelChooseAdapter.ChannelSelectionListener() {
        @Override
        public void onChannelSelected(FavoriteChannel channel) {
            if (adapter != null) {
                adapter.selectChannel(channel, selectedBouquet);
            }
        }
    };
    private final BouquetTabLayout.BouquetListener tabListener = new BouquetTabLayout.BouquetListener() {
        @Override
        public void onBouquetSelected(boolean byUser, Bouquet bouquet, SubBouquet subBouquet) {
            selectedBouquet = bouquet;
            // Only tab changes not made by the user that carry a sub-bouquet move the pager to
            // that sub-bouquet; user taps just update selectedBouquet.
            if (!byUser && subBouquet != null) {
                adapter.showSubBouquet(bouquet, subBouquet);
            }
        }

        @Override
        public void onBouquetsChanged() {
            // nothing to do here
        }
    };

    public FavoritesChannelChooseLayout(Context context) {
        super(context);
    }

    public FavoritesChannelChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoritesChannelChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FavoritesChannelChooseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // The tab layout is linked to the pager here, before any adapter exists; the adapter is
        // set later in onAttachedToWindow.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setListener(tabListener);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Must be called while attached, since adapter is null otherwise; the pager gets the data
     * before the tab layout gets the bouquet list.
     */
    public void setData(FavoritesData favoritesData) {
        adapter.setData(favoritesData);
        tabLayout.setBouquets(favoritesData.getBouquets());
    }

    public void setListener(ChannelChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyCloseRequested() {
        if (listener != null) {
            listener.onCloseRequested();
        }
    }

    @Override
    public SubBouquet getPageForBouquet(Bouquet bouquet) {
        // Lets the adapter read which sub-bouquet page the tab layout has selected for a bouquet.
        return tabLayout.getSelectedSubBouquet(bouquet);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh adapter is made on each attach; detach clears it from the pager and drops it so
        // the old one is not kept.
        adapter = new FavoritesChannelPagerAdapter(channelClickListener, this);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewPager.setAdapter(null);
        adapter = null;
    }

    public interface ChannelChooseListener {

        void onCloseRequested();
    }

}
