/*
 * Binds the activity's bouquetTabLayout field to the view with id bouquetTabLayout inside the
 * given source view, and sets it back to null on unbind. Because target is cleared on the first
 * unbind, a second call throws IllegalStateException.
 */
package it.ixnenex.sgtv.ui.base.view;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;

import unnamed.ViewFinder;

/**
 * The target is held only until unbind, which uses it to reach the bound field.
 */
public class TopDayBouquetsActivity_ViewBinding implements Unbinder {
	private TopDayBouquetsActivity target;

	public TopDayBouquetsActivity_ViewBinding(TopDayBouquetsActivity topDayBouquetsActivity, View source) {
		this.target = topDayBouquetsActivity;
		topDayBouquetsActivity.bouquetTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.bouquetTabLayout, "field 'bouquetTabLayout'", BouquetTabLayout.class);
	}

	@Override
	public void unbind() {
		TopDayBouquetsActivity topDayBouquetsActivity = this.target;
		if (topDayBouquetsActivity == null)
			throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		topDayBouquetsActivity.bouquetTabLayout = null;
	}
}
