/*
 * Binds the single button of HomePageAdapter.NoPanelsViewHolder by resource id, untyped because
 * the field is a plain View, and unbind releases it.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class HomePageAdapter$NoPanelsViewHolder_ViewBinding implements Unbinder {
  private HomePageAdapter.NoPanelsViewHolder target;

  public HomePageAdapter$NoPanelsViewHolder_ViewBinding(HomePageAdapter.NoPanelsViewHolder target,
      View source) {
    this.target = target;

    target.handlePanelButton = ViewFinder.findRequiredView(source, R.id.home_no_panel_button, "field 'handlePanelButton'");
  }

  @Override
  public void unbind() {
    HomePageAdapter.NoPanelsViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.handlePanelButton = null;
  }
}
