/*
 * Binds the container, thumbnail, loader and detail-loader views of a
 * FilmViewHomeAdapter.ViewHolder from its cell view and nulls them on unbind; ButterKnife.bind in
 * the holder's constructor creates it, before the holder resizes container and thumb.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import unnamed.ViewFinder;

public class FilmViewHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FilmViewHomeAdapter.ViewHolder target;

  public FilmViewHomeAdapter$ViewHolder_ViewBinding(FilmViewHomeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.container = ViewFinder.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.thumb = ViewFinder.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", ProgramImageView.class);
    target.loader = ViewFinder.findRequiredView(source, R.id.loader, "field 'loader'");
    // The detail_loader view is stored in the field named loaderView, typed as RelativeLayout.
    target.loaderView = ViewFinder.findRequiredViewAsType(source, R.id.detail_loader, "field 'loaderView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FilmViewHomeAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind throw at the check above.
    this.target = null;

    target.container = null;
    target.thumb = null;
    target.loader = null;
    target.loaderView = null;
  }
}
