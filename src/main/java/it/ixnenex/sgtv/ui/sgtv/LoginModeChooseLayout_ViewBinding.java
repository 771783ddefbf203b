/*
 * Finds the four child views of LoginModeChooseLayout by resource id, casts them to their field
 * types and stores them in the layout's package-visible fields. unbind nulls those fields again.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class LoginModeChooseLayout_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. Being null marks the bindings as already
   * cleared.
   */
  private LoginModeChooseLayout target;

  public LoginModeChooseLayout_ViewBinding(LoginModeChooseLayout target, View source) {
    this.target = target;

    target.btnLoginEmail = ViewFinder.findRequiredViewAsType(source, R.id.btnLoginEmail, "field 'btnLoginEmail'", RelativeLayout.class);
    target.btnRegisterEmail = ViewFinder.findRequiredViewAsType(source, R.id.btnRegisterEmail, "field 'btnRegisterEmail'", RelativeLayout.class);
    target.btnLoginFb = ViewFinder.findRequiredViewAsType(source, R.id.btnLoginFb, "field 'btnLoginFb'", RelativeLayout.class);
    // Uses the untyped lookup because tvSkipLogin is declared as a plain View.
    target.tvSkipLogin = ViewFinder.findRequiredView(source, R.id.tvSkipLogin, "field 'tvSkipLogin'");
  }

  @Override
  public void unbind() {
    LoginModeChooseLayout target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLoginEmail = null;
    target.btnRegisterEmail = null;
    target.btnLoginFb = null;
    target.tvSkipLogin = null;
  }
}
