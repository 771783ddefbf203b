/*
 * Fills the nested movie/serie section of a program card. ViewHolder binds this section against
 * its movie_serie_layout child, not the whole row, so every id below is resolved inside that
 * sub-layout. The constructor writes movie cover, info, genre, country and rating views, then the
 * serie backdrop, loader, overlay and episode texts. unbind releases them all and can run only
 * once.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import unnamed.ViewFinder;

public class BaseProgramAdapter$ViewHolder$MovieOrSerieViewHolder_ViewBinding implements Unbinder {
  private BaseProgramAdapter.ViewHolder.MovieOrSerieViewHolder target;

  /**
   * source is the movie_serie_layout view passed to ButterKnife.bind for the section, not the
   * row's item view.
   */
  public BaseProgramAdapter$ViewHolder$MovieOrSerieViewHolder_ViewBinding(
      BaseProgramAdapter.ViewHolder.MovieOrSerieViewHolder target, View source) {
    this.target = target;

    target.movieCoverContainer = ViewFinder.findRequiredViewAsType(source, R.id.movie_cover_container, "field 'movieCoverContainer'", RelativeLayout.class);
    target.movieCoverLoader = ViewFinder.findRequiredViewAsType(source, R.id.movie_cover_loader, "field 'movieCoverLoader'", ProgressBar.class);
    target.movieCover = ViewFinder.findRequiredViewAsType(source, R.id.movie_cover, "field 'movieCover'", ProgramImageView.class);
    target.movieInfoContainer = ViewFinder.findRequiredViewAsType(source, R.id.movie_info_container, "field 'movieInfoContainer'", LinearLayout.class);
    target.movieGenre = ViewFinder.findRequiredViewAsType(source, R.id.movie_genre, "field 'movieGenre'", TextView.class);
    target.movieCountry = ViewFinder.findRequiredViewAsType(source, R.id.movie_country, "field 'movieCountry'", TextView.class);
    target.movieRatingText = ViewFinder.findRequiredViewAsType(source, R.id.movie_rating_text, "field 'movieRatingText'", TextView.class);
    target.movieRatingBar = ViewFinder.findRequiredViewAsType(source, R.id.movie_rating, "field 'movieRatingBar'", RatingBar.class);
    target.serieBackdrop = ViewFinder.findRequiredViewAsType(source, R.id.backdrop, "field 'serieBackdrop'", ProgramImageView.class);
    target.serieBackdropLoader = ViewFinder.findRequiredViewAsType(source, R.id.backdrop_loader, "field 'serieBackdropLoader'", ProgressBar.class);
    target.serieBackdropOverlayContainer = ViewFinder.findRequiredViewAsType(source, R.id.backdrop_overlay_container, "field 'serieBackdropOverlayContainer'", RelativeLayout.class);
    target.serieEpisodeTitle = ViewFinder.findRequiredViewAsType(source, R.id.episode_title, "field 'serieEpisodeTitle'", TextView.class);
    target.serieEpisodeNumber = ViewFinder.findRequiredViewAsType(source, R.id.episode_number, "field 'serieEpisodeNumber'", TextView.class);
    // The only optional lookup here, matching the @Nullable shadow field.
    target.serieBackdropOverlayShadow = ViewFinder.findOptionalView(source, R.id.episode_title_layer, "field 'serieBackdropOverlayShadow'");
  }

  @Override
  public void unbind() {
    BaseProgramAdapter.ViewHolder.MovieOrSerieViewHolder target = this.target;
    // The target is nulled before its fields, so a repeated unbind throws rather than silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.movieCoverContainer = null;
    target.movieCoverLoader = null;
    target.movieCover = null;
    target.movieInfoContainer = null;
    target.movieGenre = null;
    target.movieCountry = null;
    target.movieRatingText = null;
    target.movieRatingBar = null;
    target.serieBackdrop = null;
    target.serieBackdropLoader = null;
    target.serieBackdropOverlayContainer = null;
    target.serieEpisodeTitle = null;
    target.serieEpisodeNumber = null;
    target.serieBackdropOverlayShadow = null;
  }
}
