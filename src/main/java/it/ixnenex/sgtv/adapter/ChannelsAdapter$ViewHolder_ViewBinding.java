/*
 * Binds the four views of a channel row to an ChannelsAdapter.ViewHolder field by field, looking
 * each id up in the inflated row. The container and the favourite marker are taken as plain View,
 * and the name and logo are cast to TextView and ImageView. unbind() clears the fields once, and a
 * repeat call throws.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class ChannelsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelsAdapter.ViewHolder holder;

  public ChannelsAdapter$ViewHolder_ViewBinding(ChannelsAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    // A plain View lookup, so any widget type may back this id.
    holder.channelContainer = ViewFinder.findRequiredView(view, R.id.channel_container, "field 'channelContainer'");
    holder.tvName = ViewFinder.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.ivLogo = ViewFinder.findRequiredViewAsType(view, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    holder.favoriteTag = ViewFinder.findRequiredView(view, R.id.favoriteTag, "field 'favoriteTag'");
  }

  @Override
  public void unbind() {
    ChannelsAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.channelContainer = null;
    holder.tvName = null;
    holder.ivLogo = null;
    holder.favoriteTag = null;
  }
}
