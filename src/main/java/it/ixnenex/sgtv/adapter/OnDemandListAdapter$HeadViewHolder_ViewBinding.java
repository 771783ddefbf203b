/*
 * Binds the head row's views into an OnDemandListAdapter.HeadViewHolder and later releases them.
 * The constructor looks up each view by id inside the given source view, passes a label naming the
 * target field, and stores the result in the matching holder field. unbind clears the stored
 * target first and then nulls every bound field. Each binding instance supports a single unbind,
 * because a second call finds the target already null and throws.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.CastLayout;
import it.ixnenex.sgtv.ui.RelatedArticlesLayout;
import it.ixnenex.sgtv.ui.widget.JustifiedTextView;

import unnamed.ViewFinder;

public class OnDemandListAdapter$HeadViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; it stays non-null from construction until the first unbind.
   */
  private OnDemandListAdapter.HeadViewHolder target;

  /**
   * The source must be an inflated view that contains every id looked up below, normally the
   * holder's own item view.
   */
  public OnDemandListAdapter$HeadViewHolder_ViewBinding(OnDemandListAdapter.HeadViewHolder target,
      View source) {
    this.target = target;

    target.ratingAndGenresContainer = ViewFinder.findRequiredViewAsType(source, R.id.rating_and_genres_container, "field 'ratingAndGenresContainer'", LinearLayout.class);
    target.ratingContainer = ViewFinder.findRequiredViewAsType(source, R.id.rating_container, "field 'ratingContainer'", LinearLayout.class);
    target.ratingText = ViewFinder.findRequiredViewAsType(source, R.id.rating_text, "field 'ratingText'", TextView.class);
    target.ratingBar = ViewFinder.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.genres = ViewFinder.findRequiredViewAsType(source, R.id.genres, "field 'genres'", TextView.class);
    target.castLayoutContainer = ViewFinder.findRequiredViewAsType(source, R.id.castLayoutContainer, "field 'castLayoutContainer'", LinearLayout.class);
    target.castLayout = ViewFinder.findRequiredViewAsType(source, R.id.castLayout, "field 'castLayout'", CastLayout.class);
    target.descriptionTitle = ViewFinder.findRequiredViewAsType(source, R.id.description_title, "field 'descriptionTitle'", TextView.class);
    target.description = ViewFinder.findRequiredViewAsType(source, R.id.description, "field 'description'", JustifiedTextView.class);
    // Views declared as plain View (the divider, loader and empty) are fetched without a class
    // argument; the rest are requested as their declared widget type.
    target.descriptionDivider = ViewFinder.findRequiredView(source, R.id.description_divider, "field 'descriptionDivider'");
    target.ondemandProgramRelatedArticles = ViewFinder.findRequiredViewAsType(source, R.id.ondemand_program_related_articles, "field 'ondemandProgramRelatedArticles'", LinearLayout.class);
    target.relatedArticlesLayout = ViewFinder.findRequiredViewAsType(source, R.id.related_articles, "field 'relatedArticlesLayout'", RelatedArticlesLayout.class);
    target.tabLayout = ViewFinder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.loader = ViewFinder.findRequiredView(source, R.id.loader, "field 'loader'");
    target.empty = ViewFinder.findRequiredView(source, R.id.empty, "field 'empty'");
  }

  @Override
  public void unbind() {
    OnDemandListAdapter.HeadViewHolder target = this.target;
    // A repeated unbind fails loudly here instead of silently nulling fields on a holder that is
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped from the binding before its fields are cleared, so this object no
    // longer holds the holder.
    this.target = null;

    target.ratingAndGenresContainer = null;
    target.ratingContainer = null;
    target.ratingText = null;
    target.ratingBar = null;
    target.genres = null;
    target.castLayoutContainer = null;
    target.castLayout = null;
    target.descriptionTitle = null;
    target.description = null;
    target.descriptionDivider = null;
    target.ondemandProgramRelatedArticles = null;
    target.relatedArticlesLayout = null;
    target.tabLayout = null;
    target.loader = null;
    target.empty = null;
  }
}
