/*
 * Assigns the activity's changePasswordLayout field from the view tree with the expected type.
 * unbind nulls that field again.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class SGTVChangePasswordActivity_ViewBinding implements Unbinder {
  private SGTVChangePasswordActivity target;

  public SGTVChangePasswordActivity_ViewBinding(SGTVChangePasswordActivity target, View source) {
    this.target = target;

    target.changePasswordLayout = ViewFinder.findRequiredViewAsType(source, R.id.change_password_layout, "field 'changePasswordLayout'", SGTVChangePasswordLayout.class);
  }

  @Override
  public void unbind() {
    SGTVChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails on the null check above.
    this.target = null;

    target.changePasswordLayout = null;
  }
}
