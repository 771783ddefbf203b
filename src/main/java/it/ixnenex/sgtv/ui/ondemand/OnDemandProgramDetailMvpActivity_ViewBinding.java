/*
 * Binds the detail activity's programDetailLayout field to the view with id ondemand_detail_layout
 * and nulls it again on unbind; a second unbind throws IllegalStateException because the first one
 * clears the target reference.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class OnDemandProgramDetailMvpActivity_ViewBinding implements Unbinder {
	private OnDemandProgramDetailMvpActivity target;

	public OnDemandProgramDetailMvpActivity_ViewBinding(OnDemandProgramDetailMvpActivity target, View source) {
		this.target = target;

		target.programDetailLayout = ViewFinder.findRequiredViewAs(source, R.id.ondemand_detail_layout, "field 'programDetailLayout'", OnDemandProgramDetailLayout.class);
	}

	@Override
	public void unbind() {
		OnDemandProgramDetailMvpActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.programDetailLayout = null;
	}
}
