/*
 * Finds the five bound children of TitleEventTypeLayout by id. line1, line2, type and the
 * container are cast to their declared types, while badge is kept as a plain View; unbind sets all
 * five fields back to null.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class TitleEventTypeLayout_ViewBinding implements Unbinder {
  private TitleEventTypeLayout target;

  public TitleEventTypeLayout_ViewBinding(TitleEventTypeLayout target, View source) {
    this.target = target;

    target.line1 = ViewFinder.findRequiredViewAs(source, R.id.line1, "field 'line1'", TextView.class);
    target.line2 = ViewFinder.findRequiredViewAs(source, R.id.line2, "field 'line2'", TextView.class);
    target.typeContainer = ViewFinder.findRequiredViewAs(source, R.id.eventTypeContainer, "field 'typeContainer'", ViewGroup.class);
    target.badge = ViewFinder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.type = ViewFinder.findRequiredViewAs(source, R.id.type, "field 'type'", TextView.class);
  }

  @Override
  public void unbind() {
    TitleEventTypeLayout target = this.target;
    // Because the first unbind clears target, calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line1 = null;
    target.line2 = null;
    target.typeContainer = null;
    target.badge = null;
    target.type = null;
  }
}
