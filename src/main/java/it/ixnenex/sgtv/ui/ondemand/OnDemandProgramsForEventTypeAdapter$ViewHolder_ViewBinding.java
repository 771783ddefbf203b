/*
 * Binds the four views of one event-type thumbnail row (thumb, title, loader, loaderView) to the
 * ViewHolder by id; the quoted field names appear in the lookup's error text. unbind nulls each
 * field and the target, and calling it a second time throws IllegalStateException.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import unnamed.ViewFinder;

public class OnDemandProgramsForEventTypeAdapter$ViewHolder_ViewBinding implements Unbinder {
	private OnDemandProgramsForEventTypeAdapter.ViewHolder target;

	public OnDemandProgramsForEventTypeAdapter$ViewHolder_ViewBinding(OnDemandProgramsForEventTypeAdapter.ViewHolder target, View source) {
		this.target = target;

		target.thumb = ViewFinder.findRequiredViewAs(source, R.id.ondemand_event_type_program_thumb, "field 'thumb'", ProgramImageView.class);
		target.tvTitle = ViewFinder.findRequiredViewAs(source, R.id.ondemand_event_type_program_title, "field 'tvTitle'", TextView.class);
		// The loader is a plain View, whereas loaderView is looked up as a RelativeLayout.
		target.loader = ViewFinder.findRequiredView(source, R.id.ondemand_event_type_program_loader, "field 'loader'");
		target.loaderView = ViewFinder.findRequiredViewAs(source, R.id.ondemand_event_type_program_loader_view, "field 'loaderView'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		OnDemandProgramsForEventTypeAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.thumb = null;
		target.tvTitle = null;
		target.loader = null;
		target.loaderView = null;
	}
}
