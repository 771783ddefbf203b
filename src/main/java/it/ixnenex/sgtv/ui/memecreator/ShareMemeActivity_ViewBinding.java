/*
 * ButterKnife binding for ShareMemeActivity: the constructor looks up three CardView buttons and
 * the disclaimer TextView in source and stores them in the activity's package-visible fields;
 * unbind clears them.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import butterknife.internal.Utils;

public class ShareMemeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ShareMemeActivity target;

  public ShareMemeActivity_ViewBinding(ShareMemeActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a CardView; the quoted field name appears in
    // that error.
    target.shareFacebookButton = Utils.findRequiredViewAsType(source, R.id.cv_share_facebook, "field 'shareFacebookButton'", CardView.class);
    target.shareTwitterButton = Utils.findRequiredViewAsType(source, R.id.cv_share_twitter, "field 'shareTwitterButton'", CardView.class);
    target.shareOtherButton = Utils.findRequiredViewAsType(source, R.id.cv_share_other, "field 'shareOtherButton'", CardView.class);
    target.tvMemeDisclaimer = Utils.findRequiredViewAsType(source, R.id.tv_meme_disclaimer, "field 'tvMemeDisclaimer'", TextView.class);
  }

  @Override
  public void unbind() {
    ShareMemeActivity target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareFacebookButton = null;
    target.shareTwitterButton = null;
    target.shareOtherButton = null;
    target.tvMemeDisclaimer = null;
  }
}
