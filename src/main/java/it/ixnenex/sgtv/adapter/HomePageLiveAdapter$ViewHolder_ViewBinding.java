/*
 * Binds the six views of a live-program row into a HomePageLiveAdapter.ViewHolder and clears them
 * in unbind. container and badge are looked up as plain View, and the others are cast to ImageView
 * or TextView. A missing view makes the ViewFinder lookup fail. A second unbind throws
 * IllegalStateException because the first one nulls the holder reference.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class HomePageLiveAdapter$ViewHolder_ViewBinding implements Unbinder {

	private HomePageLiveAdapter.ViewHolder viewHolder;

	public HomePageLiveAdapter$ViewHolder_ViewBinding(HomePageLiveAdapter.ViewHolder viewHolder, View view) {
		this.viewHolder = viewHolder;
		viewHolder.container = ViewFinder.findRequiredView(view, R.id.container, "field 'container'");
		viewHolder.channelLogo = ViewFinder.findRequiredViewAsType(view, R.id.channelLogo, "field 'channelLogo'", ImageView.class);
		viewHolder.duration = ViewFinder.findRequiredViewAsType(view, R.id.duration, "field 'duration'", TextView.class);
		viewHolder.startTime = ViewFinder.findRequiredViewAsType(view, R.id.startTime, "field 'startTime'", TextView.class);
		// The title is found by a numeric id instead of an R constant; the holder's @BindView uses
		// the same number.
		viewHolder.title = ViewFinder.findRequiredViewAsType(view, 2131296792, "field 'title'", TextView.class);
		viewHolder.badge = ViewFinder.findRequiredView(view, R.id.badge, "field 'badge'");
	}

	@Override
	public void unbind() {
		HomePageLiveAdapter.ViewHolder viewHolder = this.viewHolder;
		if (viewHolder != null) {
			this.viewHolder = null;
			viewHolder.container = null;
			viewHolder.channelLogo = null;
			viewHolder.duration = null;
			viewHolder.startTime = null;
			viewHolder.title = null;
			viewHolder.badge = null;
			return;
		}
		throw new IllegalStateException("Bindings already cleared.");
	}
}
