/*
 * Connects the six views of a HistoryReminderAdapter.ViewHolder to its row: the constructor finds
 * each by id in the row view and stores it in the matching holder field, and unbind sets all six
 * back to null. ButterKnife.bind in the holder's constructor creates this binding, and bindItem
 * fills the views afterwards.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.programs.TitleEventTypeLayout;

import unnamed.ViewFinder;

public class HistoryReminderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryReminderAdapter.ViewHolder target;

  public HistoryReminderAdapter$ViewHolder_ViewBinding(HistoryReminderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.logoChannel = ViewFinder.findRequiredViewAsType(source, R.id.logo_channel, "field 'logoChannel'", ImageView.class);
    target.titleEventTypeLayout = ViewFinder.findRequiredViewAsType(source, R.id.title_event_type_layout, "field 'titleEventTypeLayout'", TitleEventTypeLayout.class);
    // The layout id program_starttime maps to the field programStartTime.
    target.programStartTime = ViewFinder.findRequiredViewAsType(source, R.id.program_starttime, "field 'programStartTime'", TextView.class);
    target.duration = ViewFinder.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
    target.cardViewProgram = ViewFinder.findRequiredViewAsType(source, R.id.card_view_program, "field 'cardViewProgram'", CardView.class);
    target.remove = ViewFinder.findRequiredViewAsType(source, R.id.remove, "field 'remove'", ImageButton.class);
  }

  @Override
  public void unbind() {
    HistoryReminderAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared before the fields, a second unbind call meets the null check and throws
    // IllegalStateException.
    this.target = null;

    target.logoChannel = null;
    target.titleEventTypeLayout = null;
    target.programStartTime = null;
    target.duration = null;
    target.cardViewProgram = null;
    target.remove = null;
  }
}
