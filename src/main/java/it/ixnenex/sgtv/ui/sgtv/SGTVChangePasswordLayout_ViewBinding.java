/*
 * Looks up the three password EditText fields and their TextInputLayout wrappers by resource id,
 * checks each against its expected class, and writes them into the layout's package-visible
 * fields. unbind nulls all six fields again.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class SGTVChangePasswordLayout_ViewBinding implements Unbinder {
  /**
   * Holds the layout until unbind; null afterwards means the bindings are gone.
   */
  private SGTVChangePasswordLayout target;

  public SGTVChangePasswordLayout_ViewBinding(SGTVChangePasswordLayout target, View source) {
    this.target = target;

    // The lookups run in field order, and the string labels each lookup with the field it fills.
    target.etCurrentPwd = ViewFinder.findRequiredViewAsType(source, R.id.etCurrentPwd, "field 'etCurrentPwd'", EditText.class);
    target.inputLayoutCurrentPwd = ViewFinder.findRequiredViewAsType(source, R.id.inputLayoutCurrentPwd, "field 'inputLayoutCurrentPwd'", TextInputLayout.class);
    target.etNewPwd = ViewFinder.findRequiredViewAsType(source, R.id.etNewPwd, "field 'etNewPwd'", EditText.class);
    target.inputLayoutNewPassword = ViewFinder.findRequiredViewAsType(source, R.id.inputLayoutNewPassword, "field 'inputLayoutNewPassword'", TextInputLayout.class);
    target.etConfirmedPwd = ViewFinder.findRequiredViewAsType(source, R.id.etConfirmedPwd, "field 'etConfirmedPwd'", EditText.class);
    target.inputLayoutConfirmPassword = ViewFinder.findRequiredViewAsType(source, R.id.inputLayoutConfirmPassword, "field 'inputLayoutConfirmPassword'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    SGTVChangePasswordLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before nulling the fields makes a repeated unbind throw instead of
    // running twice.
    this.target = null;

    target.etCurrentPwd = null;
    target.inputLayoutCurrentPwd = null;
    target.etNewPwd = null;
    target.inputLayoutNewPassword = null;
    target.etConfirmedPwd = null;
    target.inputLayoutConfirmPassword = null;
  }
}
