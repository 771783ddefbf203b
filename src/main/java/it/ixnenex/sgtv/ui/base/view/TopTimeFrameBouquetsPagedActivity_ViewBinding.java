/*
 * Binds the three view fields of TopTimeFrameBouquetsPagedActivity, the time-frame spinner, the
 * bouquet tab layout and the pager layout, by id from the given source view, and sets them back to
 * null on unbind. The activity is kept only so that unbind can reach it.
 */
package it.ixnenex.sgtv.ui.base.view;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.TimeFrameSpinner;
import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;

import unnamed.ViewFinder;

public class TopTimeFrameBouquetsPagedActivity_ViewBinding implements Unbinder {
	private TopTimeFrameBouquetsPagedActivity target;

	public TopTimeFrameBouquetsPagedActivity_ViewBinding(TopTimeFrameBouquetsPagedActivity topTimeFrameBouquetsPagedActivity, View source) {
		this.target = topTimeFrameBouquetsPagedActivity;
		// Each field is looked up by its own id and typed to the field's class; the quoted text
		// names the field for the lookup's error message.
		topTimeFrameBouquetsPagedActivity.timeFrameSpinner = ViewFinder.findRequiredViewAsType(source, R.id.timeFrameSpinner, "field 'timeFrameSpinner'", TimeFrameSpinner.class);
		topTimeFrameBouquetsPagedActivity.bouquetTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.bouquetTabLayout, "field 'bouquetTabLayout'", BouquetTabLayout.class);
		topTimeFrameBouquetsPagedActivity.viewPagerLceLayout = ViewFinder.findRequiredViewAsType(source, R.id.viewPagerLceLayout, "field 'viewPagerLceLayout'", MyViewPagerLceLayout.class);
	}

	@Override
	public void unbind() {
		TopTimeFrameBouquetsPagedActivity topTimeFrameBouquetsPagedActivity = this.target;
		if (topTimeFrameBouquetsPagedActivity == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields are reset, so a repeated unbind hits the null check and
		// throws.
		this.target = null;

		topTimeFrameBouquetsPagedActivity.timeFrameSpinner = null;
		topTimeFrameBouquetsPagedActivity.bouquetTabLayout = null;
		topTimeFrameBouquetsPagedActivity.viewPagerLceLayout = null;
	}
}
