/*
 * Fills the toolbar container, toolbar and progress bar fields of FullscreenVideoWebViewActivity
 * from a root view, and clears them again on unbind. Each lookup names its field so a missing or
 * wrongly typed view can be reported by name.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import unnamed.ViewFinder;

public class FullscreenVideoWebViewActivity_ViewBinding implements Unbinder {
  private FullscreenVideoWebViewActivity target;

  public FullscreenVideoWebViewActivity_ViewBinding(FullscreenVideoWebViewActivity target,
      View source) {
    this.target = target;

    target.mToolbarContainer = ViewFinder.findRequiredViewAsType(source, R.id.toolbar_container, "field 'mToolbarContainer'", ViewGroup.class);
    target.mToolbar = ViewFinder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = ViewFinder.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", MaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    FullscreenVideoWebViewActivity target = this.target;
    // A second unbind throws. target is cleared before the fields so this binding no longer points
    // at the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarContainer = null;
    target.mToolbar = null;
    target.mProgressBar = null;
  }
}
