/*
 * Binds the six views of one list row (container, backdrop, title, source logo, loader, shadow) to
 * the ViewHolder's fields, looking each one up by id in the row view. The quoted field names
 * appear in the lookup's error text. unbind nulls all six fields and the target; calling it a
 * second time throws IllegalStateException.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import unnamed.ViewFinder;

public class OnDemandProgramListAdapter$ViewHolder_ViewBinding implements Unbinder {
	private OnDemandProgramListAdapter.ViewHolder target;

	public OnDemandProgramListAdapter$ViewHolder_ViewBinding(OnDemandProgramListAdapter.ViewHolder target, View source) {
		this.target = target;

		target.container = ViewFinder.findRequiredViewAs(source, R.id.ondemand_program_layout_container, "field 'container'", FrameLayout.class);
		target.backdrop = ViewFinder.findRequiredViewAs(source, R.id.ondemand_program_layout_backdrop, "field 'backdrop'", ProgramImageView.class);
		target.title = ViewFinder.findRequiredViewAs(source, R.id.ondemand_program_layout_title, "field 'title'", TextView.class);
		target.logo_source = ViewFinder.findRequiredViewAs(source, R.id.ondemand_program_layout_logo_source, "field 'logo_source'", ImageView.class);
		// loader and shadow are bound as plain Views, so no class is passed for a cast.
		target.loader = ViewFinder.findRequiredView(source, R.id.ondemand_program_layout_loader, "field 'loader'");
		target.shadow = ViewFinder.findRequiredView(source, R.id.ondemand_program_layout_shadow, "field 'shadow'");
	}

	@Override
	public void unbind() {
		OnDemandProgramListAdapter.ViewHolder target = this.target;
		// The target is cleared right after this check, so any repeat call to unbind fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.container = null;
		target.backdrop = null;
		target.title = null;
		target.logo_source = null;
		target.loader = null;
		target.shadow = null;
	}
}
