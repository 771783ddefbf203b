/*
 * Fills the tab layout and pager fields of a FavoritesChannelChooseLayout from the source view by
 * id and nulls them again on unbind. Binding is a one-shot step in the constructor, and unbind may
 * run once; a second call throws because the held target is already null.
 */
package it.ixnenex.sgtv.ui.favorites;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;

import unnamed.ViewFinder;

public class FavoritesChannelChooseLayout_ViewBinding implements Unbinder {
    private FavoritesChannelChooseLayout target;

    public FavoritesChannelChooseLayout_ViewBinding(FavoritesChannelChooseLayout target, View source) {
        this.target = target;

        target.tabLayout = ViewFinder.findRequiredViewAsType(source, R.id.tabLayout_channels, "field 'tabLayout'", BouquetTabLayout.class);
        target.viewPager = ViewFinder.findRequiredViewAsType(source, R.id.vp_channels, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        FavoritesChannelChooseLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
    }
}
