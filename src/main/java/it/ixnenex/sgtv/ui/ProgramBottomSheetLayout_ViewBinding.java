/*
 * Binds the sixteen view fields of ProgramBottomSheetLayout to views found by id under a source
 * view, and nulls them again in unbind. Each lookup passes the id and a description of the field
 * to ViewFinder; the typed lookups also pass the expected class, while the three fields declared
 * as plain View use the untyped lookup. Ids and field names here must stay in step with the
 * @BindView annotations on the layout, so a new bound field needs a line in both the constructor
 * and unbind.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import it.ixnenex.sgtv.R;
import butterknife.Unbinder;

import unnamed.ViewFinder;

public class ProgramBottomSheetLayout_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared at the start of unbind, so a second unbind throws
     * IllegalStateException instead of clearing again.
     */
    private ProgramBottomSheetLayout target;

    public ProgramBottomSheetLayout_ViewBinding(ProgramBottomSheetLayout target, View source) {
        this.target = target;

        target.rowProgramLayout = ViewFinder.findRequiredViewAsType(source, R.id.row_program_layout, "field 'rowProgramLayout'", ViewGroup.class);
        target.logoChannel = ViewFinder.findRequiredViewAsType(source, R.id.logo_channel, "field 'logoChannel'", ImageView.class);
        target.programTitle = ViewFinder.findRequiredViewAsType(source, R.id.program_title, "field 'programTitle'", TextView.class);
        target.shareLayout = ViewFinder.findRequiredViewAsType(source, R.id.share_program_layout, "field 'shareLayout'", ViewGroup.class);
        target.reminderLayout = ViewFinder.findRequiredViewAsType(source, R.id.reminder_program_layout, "field 'reminderLayout'", ViewGroup.class);
        target.rowFollowProgram = ViewFinder.findRequiredViewAsType(source, R.id.row_follow_program, "field 'rowFollowProgram'", ViewGroup.class);
        target.followProgramIcon = ViewFinder.findRequiredView(source, R.id.follow_program_icon, "field 'followProgramIcon'");
        target.followProgramText = ViewFinder.findRequiredViewAsType(source, R.id.follow_program_text, "field 'followProgramText'", TextView.class);
        target.fullChannelSchedule = ViewFinder.findRequiredViewAsType(source, R.id.full_channel_schedule_layout, "field 'fullChannelSchedule'", ViewGroup.class);
        // The pairing is crossed in name only: nextProgramsLceLayout takes next_programs_layout
        // and nextProgramsLayout takes next_programs_schedule_layout, matching the annotations on
        // the layout class.
        target.nextProgramsLceLayout = ViewFinder.findRequiredViewAsType(source, R.id.next_programs_layout, "field 'nextProgramsLceLayout'", ViewGroup.class);
        target.nextProgramsLabelLayout = ViewFinder.findRequiredViewAsType(source, R.id.next_programs_label_layout, "field 'nextProgramsLabelLayout'", ViewGroup.class);
        target.nextProgramsLayout = ViewFinder.findRequiredViewAsType(source, R.id.next_programs_schedule_layout, "field 'nextProgramsLayout'", ViewGroup.class);
        target.nextProgramsLoader = ViewFinder.findRequiredViewAsType(source, R.id.next_programs_loader, "field 'nextProgramsLoader'", ProgressBar.class);
        target.nextProgramsErrorLayout = ViewFinder.findRequiredViewAsType(source, R.id.error_layout, "field 'nextProgramsErrorLayout'", ErrorLayout.class);
        target.container = ViewFinder.findRequiredView(source, R.id.container, "field 'container'");
        target.nextProgramsDivider = ViewFinder.findRequiredView(source, R.id.next_programs_divider, "field 'nextProgramsDivider'");
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared before the views are nulled.
        // Afterwards every view field of the layout is null, so its view-changing methods must not
        // run after unbind.
        ProgramBottomSheetLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rowProgramLayout = null;
        target.logoChannel = null;
        target.programTitle = null;
        target.shareLayout = null;
        target.reminderLayout = null;
        target.rowFollowProgram = null;
        target.followProgramIcon = null;
        target.followProgramText = null;
        target.fullChannelSchedule = null;
        target.nextProgramsLceLayout = null;
        target.nextProgramsLabelLayout = null;
        target.nextProgramsLayout = null;
        target.nextProgramsLoader = null;
        target.nextProgramsErrorLayout = null;
        target.container = null;
        target.nextProgramsDivider = null;
    }
}
