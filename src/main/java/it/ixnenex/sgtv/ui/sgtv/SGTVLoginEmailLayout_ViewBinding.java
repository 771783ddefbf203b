/*
 * Fills the five bound view fields of SGTVLoginEmailLayout by looking each one up as a required
 * view in a source view by numeric id, and nulls them again on unbind. The field name passed with
 * each lookup is the label used when a view cannot be found.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.ViewFinder;

public class SGTVLoginEmailLayout_ViewBinding implements Unbinder {
  private SGTVLoginEmailLayout target;

  public SGTVLoginEmailLayout_ViewBinding(SGTVLoginEmailLayout target, View source) {
    this.target = target;

    target.mEtEmail = ViewFinder.findRequiredView(source, 2131296602, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = ViewFinder.findRequiredView(source, 2131296605, "field 'mEtPassword'", EditText.class);
    target.mInputLayoutUser = ViewFinder.findRequiredView(source, 2131296724, "field 'mInputLayoutUser'", TextInputLayout.class);
    target.mInputLayoutPassword = ViewFinder.findRequiredView(source, 2131296723, "field 'mInputLayoutPassword'", TextInputLayout.class);
    target.mBtnRecoverPassword = ViewFinder.findRequiredView(source, 2131296423, "field 'mBtnRecoverPassword'", TextView.class);
  }

  @Override
  public void unbind() {
    SGTVLoginEmailLayout target = this.target;
    // Unbinding works once per instance. The target is cleared first, so a second call throws
    // instead of writing to the layout again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mInputLayoutUser = null;
    target.mInputLayoutPassword = null;
    target.mBtnRecoverPassword = null;
  }
}
