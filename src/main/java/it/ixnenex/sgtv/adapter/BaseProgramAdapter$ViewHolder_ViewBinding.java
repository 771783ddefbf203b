/*
 * Fills a program card holder's fields from its inflated row. ButterKnife.bind(this, itemView) in
 * the holder's constructor reaches this class by name. The card, logo and title/type container are
 * looked up by type. The two optional lookups match the @Nullable fields, so layouts without them
 * leave those fields null.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.programs.TitleEventTypeLayout;
import it.ixnenex.sgtv.ui.widget.ProgramCardView;

import unnamed.ViewFinder;

public class BaseProgramAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BaseProgramAdapter.ViewHolder target;

  public BaseProgramAdapter$ViewHolder_ViewBinding(BaseProgramAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.card = ViewFinder.findRequiredViewAsType(source, R.id.program_item_card, "field 'card'", ProgramCardView.class);
    target.programLogo = ViewFinder.findRequiredViewAsType(source, R.id.program_image, "field 'programLogo'", ImageView.class);
    target.titleEventTypeLayout = ViewFinder.findRequiredViewAsType(source, R.id.item_text_container, "field 'titleEventTypeLayout'", TitleEventTypeLayout.class);
    // A null movieOrSerieLayout is what makes the holder skip creating its movie/serie section.
    target.movieOrSerieLayout = ViewFinder.findOptionalViewAsType(source, R.id.movie_serie_layout, "field 'movieOrSerieLayout'", RelativeLayout.class);
    target.programContainerView = ViewFinder.findOptionalView(source, R.id.program_container, "field 'programContainerView'");
  }

  @Override
  public void unbind() {
    BaseProgramAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card = null;
    target.programLogo = null;
    target.titleEventTypeLayout = null;
    target.movieOrSerieLayout = null;
    target.programContainerView = null;
  }
}
