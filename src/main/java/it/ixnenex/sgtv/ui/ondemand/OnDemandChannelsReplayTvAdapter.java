/*
 * Feeds a RecyclerView with channel rows, each showing a name and a logo fetched at one fixed
 * small pixel size. setChannels replaces the whole list and redraws every row. onBindViewHolder
 * starts a logo load tagged with the current tag, and onViewRecycled cancels it so a reused row
 * does not receive another channel's logo. Row taps reach the listener as adapter positions, which
 * callers can turn back into channels through getChannel.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.ImageLoader;

public class OnDemandChannelsReplayTvAdapter extends RecyclerView.Adapter<OnDemandChannelsReplayTvAdapter.ViewHolder> {

	private final List<Channel>   channels = new ArrayList<>();
	private       String          picassoTag;
	private final int             logoSize;
	private final ChannelClickListener clickListener;
	private final ImageLoader     imageLoader;

	public OnDemandChannelsReplayTvAdapter(Context context, ChannelClickListener clickListener) {
		Resources resources = context.getResources();
		// Read once here, so every logo request uses the same side length in pixels.
		logoSize = resources.getDimensionPixelSize(R.dimen.channel_logo_small_side);
		imageLoader = ImageLoader.get(context);
		this.clickListener = clickListener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_on_demand_channel, parent, false);
		return new ViewHolder(view, clickListener);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		Channel c = channels.get(position);
		holder.tvName.setText(c.getName());

		// The tag is whatever setPicassoTag last stored; if it was never called, the request
		// carries a null tag.
		imageLoader.load(ImageUrlBuilder.buildChannelLogoUrl(c.getId(), logoSize))
				.tag(picassoTag)
				.into(holder.ivLogo);
	}

	@Override
	public int getItemCount() {
		return channels.size();
	}

	@Override
	public void onViewRecycled(@NonNull ViewHolder holder) {
		imageLoader.cancel(holder.ivLogo);
		super.onViewRecycled(holder);
	}

	public void setPicassoTag(String picassoTag) {
		this.picassoTag = picassoTag;
	}

	public void setChannels(List<Channel> list) {
		channels.clear();
		// Copies the elements into the adapter's own list, so later changes to the caller's list
		// do not show until setChannels is called again.
		channels.addAll(list);
		notifyDataSetChanged();
	}

	public boolean isEmpty() {
		return channels != null && channels.isEmpty();
	}

	public Channel getChannel(int pos) {
		if (channels == null) {
			return null;
		}
		return channels.get(pos);
	}

	static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		@BindView(R.id.channel_container)
		View channelContainer;
		@BindView(R.id.tv_name)
		TextView tvName;
		@BindView(R.id.iv_logo)
		ImageView ivLogo;

		private final ChannelClickListener clickListener;

		ViewHolder(View itemView, ChannelClickListener clickListener) {
			super(itemView);
			ButterKnife.bind(this, itemView);

			this.clickListener = clickListener;

			// Only the container view takes clicks, not the whole item view.
			channelContainer.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's data change
			// is still pending layout, so the listener can receive -1.
			clickListener.onChannelClick(getAdapterPosition());
		}
	}

	public interface ChannelClickListener {

		void onChannelClick(int pos);

	}

}
