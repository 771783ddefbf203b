/*
 * Fills the backdrop image and the two text fields of HomePageAdapter.MemeViewHolder by looking
 * each one up by resource id in the source view, passing the field name along as a label. unbind
 * clears the stored holder first and then nulls the three view fields.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class HomePageAdapter$MemeViewHolder_ViewBinding implements Unbinder {
  private HomePageAdapter.MemeViewHolder target;

  public HomePageAdapter$MemeViewHolder_ViewBinding(HomePageAdapter.MemeViewHolder target,
      View source) {
    this.target = target;

    target.ivMemeBackdrop = ViewFinder.findRequiredViewAsType(source, R.id.meme_onair_image_view, "field 'ivMemeBackdrop'", ImageView.class);
    target.tvMemeCountdown = ViewFinder.findRequiredViewAsType(source, R.id.meme_countdown_text_view, "field 'tvMemeCountdown'", TextView.class);
    target.tvOnAirInfo = ViewFinder.findRequiredViewAsType(source, R.id.meme_onair_info_text_view, "field 'tvOnAirInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    HomePageAdapter.MemeViewHolder target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.ivMemeBackdrop = null;
    target.tvMemeCountdown = null;
    target.tvOnAirInfo = null;
  }
}
