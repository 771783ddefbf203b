/*
 * Finds the row content, name label, logo image and favorite checkbox of one channel row inside
 * the row view and assigns them to the holder; unbind nulls the same four fields.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class FavoritesChannelChooseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoritesChannelChooseAdapter.ViewHolder target;

  public FavoritesChannelChooseAdapter$ViewHolder_ViewBinding(
      FavoritesChannelChooseAdapter.ViewHolder target, View source) {
    this.target = target;

    target.channelContent = ViewFinder.findRequiredView(source, 2131296797, "field 'channelContent'");
    target.tvName = ViewFinder.findRequiredViewAsType(source, 2131297349, "field 'tvName'", TextView.class);
    target.ivLogo = ViewFinder.findRequiredViewAsType(source, 2131296748, "field 'ivLogo'", ImageView.class);
    // The checkbox is looked up here so the adapter can attach its click listener right after
    // building the holder.
    target.chkFavorite = ViewFinder.findRequiredViewAsType(source, 2131296473, "field 'chkFavorite'", CheckBox.class);
  }

  @Override
  public void unbind() {
    FavoritesChannelChooseAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.channelContent = null;
    target.tvName = null;
    target.ivLogo = null;
    target.chkFavorite = null;
  }
}
