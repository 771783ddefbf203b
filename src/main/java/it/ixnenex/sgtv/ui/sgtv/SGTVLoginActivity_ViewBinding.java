/*
 * Assigns the login activity's loginLayout field from the view tree as an SGTVLoginLayout. unbind
 * nulls that field again.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class SGTVLoginActivity_ViewBinding implements Unbinder {
  private SGTVLoginActivity target;

  public SGTVLoginActivity_ViewBinding(SGTVLoginActivity target, View source) {
    this.target = target;

    target.loginLayout = ViewFinder.findRequiredViewAsType(source, R.id.login_layout, "field 'loginLayout'", SGTVLoginLayout.class);
  }

  @Override
  public void unbind() {
    SGTVLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw IllegalStateException.
    this.target = null;

    target.loginLayout = null;
  }
}
