/*
 * Fills the ad row holder's view fields from its inflated layout and clears them again on unbind.
 * ButterKnife.bind(holder, view) finds this class by the holder's class name plus _ViewBinding and
 * calls the constructor, which looks up each id inside source. The one optional lookup matches the
 * holder's @Nullable container field.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramCardView;

import unnamed.ViewFinder;

public class BaseProgramAdapter$AdViewProgramViewHolder_ViewBinding implements Unbinder {
  private BaseProgramAdapter.AdViewProgramViewHolder target;

  public BaseProgramAdapter$AdViewProgramViewHolder_ViewBinding(
      BaseProgramAdapter.AdViewProgramViewHolder target, View source) {
    this.target = target;

    target.adViewCardContainer = ViewFinder.findOptionalView(source, R.id.ad_view_container, "field 'adViewCardContainer'");
    target.adViewCard = ViewFinder.findRequiredViewAsType(source, R.id.ad_view_card, "field 'adViewCard'", ProgramCardView.class);
    target.mediumAdContainer = ViewFinder.findRequiredViewAsType(source, R.id.medium_ad_view_container, "field 'mediumAdContainer'", RelativeLayout.class);
    target.mediumAdTitle = ViewFinder.findRequiredViewAsType(source, R.id.medium_ad_view_title, "field 'mediumAdTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseProgramAdapter.AdViewProgramViewHolder target = this.target;
    // The reference is read and nulled before the fields are cleared, so a second unbind call
    // fails with IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adViewCardContainer = null;
    target.adViewCard = null;
    target.mediumAdContainer = null;
    target.mediumAdTitle = null;
  }
}
