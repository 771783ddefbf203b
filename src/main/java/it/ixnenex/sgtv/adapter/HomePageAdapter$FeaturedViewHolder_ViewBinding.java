/*
 * Wires the single backdrop pager of HomePageAdapter.FeaturedViewHolder by resource id in the
 * constructor, and unbind later clears that field together with the stored holder reference.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.BackdropsViewPager;

import unnamed.ViewFinder;

public class HomePageAdapter$FeaturedViewHolder_ViewBinding implements Unbinder {
  private HomePageAdapter.FeaturedViewHolder target;

  public HomePageAdapter$FeaturedViewHolder_ViewBinding(HomePageAdapter.FeaturedViewHolder target,
      View source) {
    this.target = target;

    target.featuredViewPager = ViewFinder.findRequiredViewAsType(source, R.id.home_featured_backdrops_view_pager,
        "field 'featuredViewPager'", BackdropsViewPager.class);
  }

  @Override
  public void unbind() {
    HomePageAdapter.FeaturedViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.featuredViewPager = null;
  }
}
