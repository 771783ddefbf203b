/*
 * Fills the eight view fields of one list item's ViewHolder from its item view by id, requesting
 * the stated class for the typed ones, and clears them on unbind. Each lookup is a required one
 * tagged with a field description. The adapter reads these fields in onBindViewHolder and in its
 * image callbacks.
 */
package it.ixnenex.sgtv.ui.followprogram;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.programs.TitleEventTypeLayout;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import unnamed.ViewFinder;

public class FollowedProgramsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private FollowedProgramsAdapter.ViewHolder target;

  public FollowedProgramsAdapter$ViewHolder_ViewBinding(FollowedProgramsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cardViewContainer = ViewFinder.findRequiredView(source, R.id.card_view_container, "field 'cardViewContainer'");
    target.titleEventTypeLayout = ViewFinder.findRequiredViewAsType(source, R.id.title_event_type_layout, "field 'titleEventTypeLayout'", TitleEventTypeLayout.class);
    target.backdropContainer = ViewFinder.findRequiredView(source, R.id.backdrop_image_container, "field 'backdropContainer'");
    target.backdropImageView = ViewFinder.findRequiredViewAsType(source, R.id.backdrop_image_view, "field 'backdropImageView'", ProgramImageView.class);
    target.loader = ViewFinder.findRequiredView(source, R.id.loader, "field 'loader'");
    target.newsView = ViewFinder.findRequiredViewAsType(source, R.id.newsView, "field 'newsView'", FrameLayout.class);
    target.ondemandView = ViewFinder.findRequiredViewAsType(source, R.id.ondemandView, "field 'ondemandView'", FrameLayout.class);
    target.onTvView = ViewFinder.findRequiredViewAsType(source, R.id.onTvView, "field 'onTvView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FollowedProgramsAdapter.ViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields are null until it is bound again.
    target.cardViewContainer = null;
    target.titleEventTypeLayout = null;
    target.backdropContainer = null;
    target.backdropImageView = null;
    target.loader = null;
    target.newsView = null;
    target.ondemandView = null;
    target.onTvView = null;
  }
}
