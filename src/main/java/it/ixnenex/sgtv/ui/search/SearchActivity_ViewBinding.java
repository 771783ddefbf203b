/*
 * Fills SearchActivity's search box, tab layout and pager layout from a source view through
 * ViewFinder.findRequiredView, and clears them on unbind. Unbinding drops the stored target first,
 * so a second unbind throws IllegalStateException.
 */
package it.ixnenex.sgtv.ui.search;

import android.view.View;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.lapism.searchview.SearchView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;

import unnamed.ViewFinder;

public class SearchActivity_ViewBinding implements Unbinder
{
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target, View source)
  {
    this.target = target;

    // Each lookup names its field for ViewFinder's messages and checks the view against the given
    // class.
    target.searchView = ViewFinder.findRequiredView(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.tabLayout = ViewFinder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPagerLceLayout = ViewFinder.findRequiredView(source, R.id.viewPagerLceLayout, "field 'viewPagerLceLayout'", MyViewPagerLceLayout.class);
  }

  @Override
  public void unbind()
  {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchView = null;
    target.tabLayout = null;
    target.viewPagerLceLayout = null;
  }
}
