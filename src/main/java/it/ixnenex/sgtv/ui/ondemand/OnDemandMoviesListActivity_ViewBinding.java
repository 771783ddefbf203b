/*
 * Fills the activity's four view fields from a root view through ViewFinder and clears them again
 * on unbind.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import it.ixnenex.sgtv.ui.ErrorLayout;
import com.google.android.material.tabs.TabLayout;

import unnamed.ViewFinder;

public class OnDemandMoviesListActivity_ViewBinding implements Unbinder {
  private OnDemandMoviesListActivity target;

  /**
   * Each lookup passes a resource id and a string naming the field it fills; the results are
   * assigned directly onto the target's fields.
   */
  public OnDemandMoviesListActivity_ViewBinding(OnDemandMoviesListActivity target, View source) {
    this.target = target;

    target.tabLayout = ViewFinder.findRequiredViewAsType(source, 2131296944, "field 'tabLayout'", TabLayout.class);
    target.viewPager = ViewFinder.findRequiredViewAsType(source, 2131296945, "field 'viewPager'", ViewPager.class);
    target.progressBar = ViewFinder.findRequiredView(source, 2131296994, "field 'progressBar'");
    target.errorLayout = ViewFinder.findRequiredViewAsType(source, 2131296596, "field 'errorLayout'", ErrorLayout.class);
  }

  @Override
  public void unbind() {
    OnDemandMoviesListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.progressBar = null;
    target.errorLayout = null;
  }
}
