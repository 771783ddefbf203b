/*
 * Assigns the container, loader and error layout fields of TweetsLceLayout from the source view by
 * id, failing through ViewFinder if one is absent; unbind sets them back to null.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ErrorLayout;

import unnamed.ViewFinder;

public class TweetsLceLayout_ViewBinding implements Unbinder {
  private TweetsLceLayout target;

  public TweetsLceLayout_ViewBinding(TweetsLceLayout target, View source) {
    this.target = target;

    target.tweetsContainer = ViewFinder.findRequiredViewAs(source, R.id.tweets_container, "field 'tweetsContainer'", LinearLayout.class);
    // The loader is read as a plain View, with no cast.
    target.loader = ViewFinder.findRequiredView(source, R.id.loader, "field 'loader'");
    target.errorLayout = ViewFinder.findRequiredViewAs(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
  }

  @Override
  public void unbind() {
    TweetsLceLayout target = this.target;
    // Because the first unbind clears target, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tweetsContainer = null;
    target.loader = null;
    target.errorLayout = null;
  }
}
