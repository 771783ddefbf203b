/*
 * Binds a series row's thumbnail, title, progress view and loading overlay into
 * HomePageSerieAdapter.ViewHolder and nulls them in unbind. A missing id fails in ViewFinder, and
 * a second unbind throws IllegalStateException.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import unnamed.ViewFinder;

public class HomePageSerieAdapter$ViewHolder_ViewBinding implements Unbinder {

	private HomePageSerieAdapter.ViewHolder viewHolder;

	public HomePageSerieAdapter$ViewHolder_ViewBinding(HomePageSerieAdapter.ViewHolder viewHolder, View view) {
		this.viewHolder = viewHolder;
		viewHolder.thumb = ViewFinder.findRequiredViewAsType(view, R.id.thumb, "field 'thumb'", ProgramImageView.class);
		viewHolder.tvTitle = ViewFinder.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
		// The loader field takes the view with id pb, and loaderView takes the view with id
		// loader.
		viewHolder.loader = ViewFinder.findRequiredView(view, R.id.pb, "field 'loader'");
		viewHolder.loaderView = ViewFinder.findRequiredView(view, R.id.loader, "field 'loaderView'");
	}

	@Override
	public void unbind() {
		HomePageSerieAdapter.ViewHolder viewHolder = this.viewHolder;
		if (viewHolder != null) {
			this.viewHolder = null;
			viewHolder.thumb = null;
			viewHolder.tvTitle = null;
			viewHolder.loader = null;
			viewHolder.loaderView = null;
			return;
		}
		throw new IllegalStateException("Bindings already cleared.");
	}
}
