/*
 * Fills the meme row holder's image, countdown, on-air and close-button fields from the view
 * passed to ButterKnife.bind, which locates this class by the holder's class name plus
 * _ViewBinding. unbind nulls them and can run only once.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class BaseProgramAdapter$MemeViewHolder_ViewBinding implements Unbinder {
  private BaseProgramAdapter.MemeViewHolder target;

  public BaseProgramAdapter$MemeViewHolder_ViewBinding(BaseProgramAdapter.MemeViewHolder target,
      View source) {
    this.target = target;

    target.ivMemeBackdrop = ViewFinder.findRequiredViewAsType(source, R.id.iv_meme, "field 'ivMemeBackdrop'", ImageView.class);
    target.tvMemeCountdown = ViewFinder.findRequiredViewAsType(source, R.id.countdown_tv, "field 'tvMemeCountdown'", TextView.class);
    target.tvOnAirInfo = ViewFinder.findRequiredViewAsType(source, R.id.on_air_tv, "field 'tvOnAirInfo'", TextView.class);
    // Optional lookup, matching the @Nullable close-button field; the other three use typed
    // lookups.
    target.btnCloseMemeRow = ViewFinder.findOptionalView(source, R.id.btn_close_meme, "field 'btnCloseMemeRow'");
  }

  @Override
  public void unbind() {
    BaseProgramAdapter.MemeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMemeBackdrop = null;
    target.tvMemeCountdown = null;
    target.tvOnAirInfo = null;
    target.btnCloseMemeRow = null;
  }
}
