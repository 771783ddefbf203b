/*
 * Fills the ten view fields of one movie row's holder from the row's root view and clears them
 * again on unbind. This is what the holder's ButterKnife.bind call in
 * OnDemandMoviesListAdapter.ViewHolder relies on to populate the container, loader, backdrop,
 * cover, text fields, rating views and loader overlay used by onBindViewHolder.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import unnamed.ViewFinder;

public class OnDemandMoviesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OnDemandMoviesListAdapter.ViewHolder target;

  /**
   * Each field is taken from source by resource id, with a string naming the field. Most lookups
   * also request a specific view class, except loader, which stays a plain View.
   */
  public OnDemandMoviesListAdapter$ViewHolder_ViewBinding(OnDemandMoviesListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.container = ViewFinder.findRequiredViewAsType(source, 2131296504, "field 'container'", RelativeLayout.class);
    target.loader = ViewFinder.findRequiredView(source, 2131296967, "field 'loader'");
    target.backdrop = ViewFinder.findRequiredViewAsType(source, 2131296839, "field 'backdrop'", ProgramImageView.class);
    target.cover = ViewFinder.findRequiredViewAsType(source, 2131296840, "field 'cover'", ImageView.class);
    target.title = ViewFinder.findRequiredViewAsType(source, 2131296846, "field 'title'", TextView.class);
    target.ratingBar = ViewFinder.findRequiredViewAsType(source, 2131296843, "field 'ratingBar'", RatingBar.class);
    target.country_year = ViewFinder.findRequiredViewAsType(source, 2131296842, "field 'country_year'", TextView.class);
    target.genres = ViewFinder.findRequiredViewAsType(source, 2131296841, "field 'genres'", TextView.class);
    target.ratingContainer = ViewFinder.findRequiredViewAsType(source, 2131296844, "field 'ratingContainer'", LinearLayout.class);
    target.loaderView = ViewFinder.findRequiredViewAsType(source, 2131297090, "field 'loaderView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OnDemandMoviesListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.loader = null;
    target.backdrop = null;
    target.cover = null;
    target.title = null;
    target.ratingBar = null;
    target.country_year = null;
    target.genres = null;
    target.ratingContainer = null;
    target.loaderView = null;
  }
}
