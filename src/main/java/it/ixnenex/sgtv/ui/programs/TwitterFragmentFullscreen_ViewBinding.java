/*
 * Looks up three required views (a list, a progress bar and a no-result text) inside the source
 * view and stores them into a TwitterFragmentFullscreen's fields. The binding keeps the target
 * until unbind, which nulls those fields again.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class TwitterFragmentFullscreen_ViewBinding implements Unbinder {
  private TwitterFragmentFullscreen target;

  public TwitterFragmentFullscreen_ViewBinding(TwitterFragmentFullscreen target, View source) {
    this.target = target;

    target.listView = ViewFinder.findRequiredViewAsType(source, 2131296787, "field 'listView'", ListView.class);
    target.progress_bar = ViewFinder.findRequiredViewAsType(source, 2131296994, "field 'progress_bar'", ProgressBar.class);
    target.tvNoResult = ViewFinder.findRequiredViewAsType(source, 2131297352, "field 'tvNoResult'", TextView.class);
  }

  @Override
  public void unbind() {
    TwitterFragmentFullscreen target = this.target;
    // A second unbind finds the target already cleared and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.progress_bar = null;
    target.tvNoResult = null;
  }
}
