/*
 * Connects the activity's programDetailLayout field to the required view with that id in the
 * source view, and unbind clears it again. A second unbind throws, because the target reference is
 * nulled on the first.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class ProgramDetailActivity_ViewBinding implements Unbinder {

    private ProgramDetailActivity target;

    public ProgramDetailActivity_ViewBinding(ProgramDetailActivity target, View source) {
        this.target = target;

        target.programDetailLayout = ViewFinder.findRequiredViewAsType(source, R.id.program_detail_layout, "field 'programDetailLayout'", ProgramDetailLayout.class);
    }

    @Override
    public void unbind() {
        ProgramDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.programDetailLayout = null;
    }
}
