/*
 * Fills the loader, view pager and error layout fields of MyViewPagerLceLayout from a root view
 * and clears them on unbind. The loader is bound as a plain View, while the other two are looked
 * up with their expected types.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class MyViewPagerLceLayout_ViewBinding implements Unbinder {
  private MyViewPagerLceLayout target;

  public MyViewPagerLceLayout_ViewBinding(MyViewPagerLceLayout target, View source) {
    this.target = target;

    target.loader = ViewFinder.findRequiredView(source, R.id.progressView, "field 'loader'");
    target.viewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", MyViewPager.class);
    target.errorLayout = ViewFinder.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", ErrorLayout.class);
  }

  @Override
  public void unbind() {
    MyViewPagerLceLayout target = this.target;
    // A second unbind throws; the layout's fields are cleared only on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loader = null;
    target.viewPager = null;
    target.errorLayout = null;
  }
}
