/*
 * Finds the TimeDurationLayout children by id and assigns them to its package-private fields,
 * failing through ViewFinder when a required view is absent; unbind sets those fields back to
 * null.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class TimeDurationLayout_ViewBinding implements Unbinder {
  private TimeDurationLayout target;

  public TimeDurationLayout_ViewBinding(TimeDurationLayout target, View source) {
    this.target = target;

    target.timeTextView = ViewFinder.findRequiredViewAs(source, R.id.time_text_view, "field 'timeTextView'", TextView.class);
    target.dateTextView = ViewFinder.findRequiredViewAs(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
    target.duration = ViewFinder.findRequiredViewAs(source, R.id.duration, "field 'duration'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeDurationLayout target = this.target;
    // Because the first unbind clears target, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeTextView = null;
    target.dateTextView = null;
    target.duration = null;
  }
}
