/*
 * Fills the activity's three button fields from the source view and nulls them again on unbind.
 * Each field is looked up by id and type through ViewFinder, with the field's name as its
 * description.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class CorruptedAppActivity_ViewBinding implements Unbinder {
  private CorruptedAppActivity target;

  public CorruptedAppActivity_ViewBinding(CorruptedAppActivity target, View source) {
    this.target = target;

    target.closeButton = ViewFinder.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", Button.class);
    target.reinstallButton = ViewFinder.findRequiredViewAsType(source, R.id.reinstall_button, "field 'reinstallButton'", Button.class);
    target.writeEmailButton = ViewFinder.findRequiredViewAsType(source, R.id.write_email_button, "field 'writeEmailButton'", Button.class);
  }

  @Override
  public void unbind() {
    CorruptedAppActivity target = this.target;
    // A binding can be cleared once. A second unbind finds target null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which marks this binding as used.
    this.target = null;

    target.closeButton = null;
    target.reinstallButton = null;
    target.writeEmailButton = null;
  }
}
