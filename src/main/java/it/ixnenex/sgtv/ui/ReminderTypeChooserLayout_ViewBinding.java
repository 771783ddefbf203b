/*
 * Binds the heading TextView and the two Buttons of ReminderTypeChooserLayout by id under a source
 * view, checking each against its class, and nulls all three in unbind.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import it.ixnenex.sgtv.R;
import butterknife.Unbinder;

import unnamed.ViewFinder;

public class ReminderTypeChooserLayout_ViewBinding implements Unbinder {
    /**
     * Null after the first unbind; calling unbind again throws IllegalStateException.
     */
    private ReminderTypeChooserLayout target;

    public ReminderTypeChooserLayout_ViewBinding(ReminderTypeChooserLayout target, View source) {
        this.target = target;

        target.chooseTypeTv = ViewFinder.findRequiredViewAsType(source, R.id.choose_type_tv, "field 'chooseTypeTv'", TextView.class);
        target.singleReminderBtn = ViewFinder.findRequiredViewAsType(source, R.id.single_reminder_button, "field 'singleReminderBtn'", Button.class);
        target.openFollowSheetButton = ViewFinder.findRequiredViewAsType(source, R.id.follow_button, "field 'openFollowSheetButton'", Button.class);
    }

    @Override
    public void unbind() {
        ReminderTypeChooserLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chooseTypeTv = null;
        target.singleReminderBtn = null;
        target.openFollowSheetButton = null;
    }
}
