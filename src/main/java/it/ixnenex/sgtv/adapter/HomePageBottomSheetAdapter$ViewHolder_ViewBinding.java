/*
 * Binds the three views of a bottom-sheet channel row into a HomePageBottomSheetAdapter.ViewHolder
 * and clears them again in unbind. The constructor looks up each view by id inside the row view,
 * and ViewFinder fails if one is missing. unbind nulls the holder's fields and works once per
 * binding.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;
import butterknife.Unbinder;

import unnamed.ViewFinder;

public class HomePageBottomSheetAdapter$ViewHolder_ViewBinding implements Unbinder {

	private HomePageBottomSheetAdapter.ViewHolder viewHolder;

	public HomePageBottomSheetAdapter$ViewHolder_ViewBinding(HomePageBottomSheetAdapter.ViewHolder viewHolder, View view) {
		this.viewHolder = viewHolder;
		viewHolder.title = ViewFinder.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
		viewHolder.checkbox = ViewFinder.findRequiredViewAsType(view, me.zhanghai.android.materialprogressbar.R.id.checkbox, "field 'checkbox'", CheckBox.class);
		viewHolder.rowBottomHomepageLayout = ViewFinder.findRequiredViewAsType(view, it.ixnenex.sgtv.R.id.rowBottomHomepageLayout, "field 'rowBottomHomepageLayout'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		HomePageBottomSheetAdapter.ViewHolder viewHolder = this.viewHolder;
		if (viewHolder != null) {
			this.viewHolder = null;
			viewHolder.title = null;
			viewHolder.checkbox = null;
			viewHolder.rowBottomHomepageLayout = null;
			return;
		}
		// A second call ends up here because the first call already set the holder reference to
		// null.
		throw new IllegalStateException("Bindings already cleared.");
	}
}
