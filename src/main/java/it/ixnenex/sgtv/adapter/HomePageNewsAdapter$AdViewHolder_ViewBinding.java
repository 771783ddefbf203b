/*
 * Binds the single ad container of a news-list ad row into HomePageNewsAdapter.AdViewHolder and
 * nulls it in unbind. ViewFinder fails if the RelativeLayout is missing. A second unbind throws
 * because the first one clears the holder reference.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class HomePageNewsAdapter$AdViewHolder_ViewBinding implements Unbinder {

	private HomePageNewsAdapter.AdViewHolder viewHolder;

	public HomePageNewsAdapter$AdViewHolder_ViewBinding(HomePageNewsAdapter.AdViewHolder viewHolder, View view) {
		this.viewHolder = viewHolder;
		viewHolder.newsAdViewContainer = ViewFinder.findRequiredViewAsType(view, R.id.newsAdViewContainer, "field 'newsAdViewContainer'", RelativeLayout.class);
	}

	@Override
	public void unbind() {
		HomePageNewsAdapter.AdViewHolder viewHolder = this.viewHolder;
		if (viewHolder != null) {
			this.viewHolder = null;
			viewHolder.newsAdViewContainer = null;
			return;
		}
		throw new IllegalStateException("Bindings already cleared.");
	}
}
