/*
 * Fills the container and title fields of a FilmViewAdapter.AdViewHolder from its row view, and
 * clears them again on unbind; ButterKnife.bind in the holder's constructor creates it.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class FilmViewAdapter$AdViewHolder_ViewBinding implements Unbinder {
  private FilmViewAdapter.AdViewHolder target;

  public FilmViewAdapter$AdViewHolder_ViewBinding(FilmViewAdapter.AdViewHolder target,
      View source) {
    this.target = target;

    target.mediumAdContainer = ViewFinder.findRequiredViewAsType(source, R.id.medium_ad_container, "field 'mediumAdContainer'", RelativeLayout.class);
    target.mediumAdTitle = ViewFinder.findRequiredViewAsType(source, R.id.medium_ad_title, "field 'mediumAdTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FilmViewAdapter.AdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind call hits the null check above and
    // throws instead of running twice.
    this.target = null;

    target.mediumAdContainer = null;
    target.mediumAdTitle = null;
  }
}
