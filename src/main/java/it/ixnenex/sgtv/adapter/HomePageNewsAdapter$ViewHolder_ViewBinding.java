/*
 * Binds a news row's description text, image, clickable container and progress view into
 * HomePageNewsAdapter.ViewHolder and nulls them in unbind. mainContainer and pb are kept as plain
 * View, and the others are cast to their widget types. A missing id fails in ViewFinder, and
 * unbind throws if it is called again after clearing.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class HomePageNewsAdapter$ViewHolder_ViewBinding implements Unbinder {

	private HomePageNewsAdapter.ViewHolder viewHolder;

	public HomePageNewsAdapter$ViewHolder_ViewBinding(HomePageNewsAdapter.ViewHolder viewHolder, View view) {
		this.viewHolder = viewHolder;
		viewHolder.tvNewsDesc = ViewFinder.findRequiredViewAsType(view, R.id.tvNewsDesc, "field 'tvNewsDesc'", TextView.class);
		viewHolder.ivNews = ViewFinder.findRequiredViewAsType(view, R.id.ivNews, "field 'ivNews'", ImageView.class);
		viewHolder.mainContainer = ViewFinder.findRequiredView(view, R.id.mainContainer, "field 'mainContainer'");
		viewHolder.pb = ViewFinder.findRequiredView(view, R.id.pb, "field 'pb'");
	}

	@Override
	public void unbind() {
		HomePageNewsAdapter.ViewHolder viewHolder = this.viewHolder;
		if (viewHolder != null) {
			this.viewHolder = null;
			viewHolder.tvNewsDesc = null;
			viewHolder.ivNews = null;
			viewHolder.mainContainer = null;
			viewHolder.pb = null;
			return;
		}
		throw new IllegalStateException("Bindings already cleared.");
	}
}
