/*
 * Fills ErrorLayout's text and retryButton fields from the source view by id and type, and nulls
 * them on unbind.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class ErrorLayout_ViewBinding implements Unbinder {
  private ErrorLayout target;

  public ErrorLayout_ViewBinding(ErrorLayout target, View source) {
    this.target = target;

    target.text = ViewFinder.findRequiredViewAsType(source, R.id.error_text, "field 'text'", TextView.class);
    target.retryButton = ViewFinder.findRequiredViewAsType(source, R.id.error_retry_button, "field 'retryButton'", Button.class);
  }

  @Override
  public void unbind() {
    ErrorLayout target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.retryButton = null;
  }
}
