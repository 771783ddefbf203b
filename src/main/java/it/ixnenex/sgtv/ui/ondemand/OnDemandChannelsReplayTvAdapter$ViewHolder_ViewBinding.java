/*
 * Copies the three views of an on-demand channel row from the inflated item view into a
 * ViewHolder's fields, and clears them again on unbind.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class OnDemandChannelsReplayTvAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OnDemandChannelsReplayTvAdapter.ViewHolder target;

  @UiThread
  public OnDemandChannelsReplayTvAdapter$ViewHolder_ViewBinding(OnDemandChannelsReplayTvAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.channelContainer = ViewFinder.findRequiredView(source, R.id.channel_container, "field 'channelContainer'");
    target.tvName = ViewFinder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivLogo = ViewFinder.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    OnDemandChannelsReplayTvAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one drops the target reference. The fields are
    // nulled after that, so the holder no longer refers to its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelContainer = null;
    target.tvName = null;
    target.ivLogo = null;
  }
}
