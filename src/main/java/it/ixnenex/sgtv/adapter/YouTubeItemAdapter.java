/*
 * Shows YouTube video results as cards with a thumbnail, an optional duration, a title and a
 * view-count line, and reports a tapped card by its video id. onBindViewHolder fills every view
 * from the video at that position and stores the video id in the card's tag. The adapter is the
 * click listener of every card and reads that id back in onClick. The list and context are given
 * at construction and used as they are.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.TimeUtils;
import unnamed.YouTubeVideo;

public class YouTubeItemAdapter extends RecyclerView.Adapter<YouTubeItemAdapter.ViewHolder>
	implements View.OnClickListener
{

//--------------------------------------------------------------------------

	static class ViewHolder extends RecyclerView.ViewHolder
	{

	//----------------------------------------------------------------------

		@BindView(R.id.thumbnail)
		ImageView thumbnail;
		@BindView(R.id.duration)
		TextView duration;
		@BindView(R.id.title_video)
		TextView titleVideo;
		@BindView(R.id.subtitle_video)
		TextView subtitleVideo;
		@BindView(R.id.infoLayout)
		LinearLayout infoLayout;
		@BindView(R.id.cardViewYouTubeItem)
		CardView cardViewYouTubeItem;

	//----------------------------------------------------------------------

		public ViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	//----------------------------------------------------------------------

	}

//--------------------------------------------------------------------------

	public interface OnVideoClickListener
	{
		void onVideoClick(String videoId);
	}

//--------------------------------------------------------------------------

	private final OnVideoClickListener listener;

	/**
	 * Used both to start image loads and to read the view-count format string.
	 */
	private Context                 context;
	private ArrayList<YouTubeVideo> videos;

//--------------------------------------------------------------------------

	public YouTubeItemAdapter(OnVideoClickListener listener,
	                          Context context, ArrayList<YouTubeVideo> videos)
	{
		this.listener = listener;
		this.context = context;
		this.videos = videos;
	}

//--------------------------------------------------------------------------

	@Override
	public YouTubeItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                        int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(
			R.layout.item_you_tube_video_result, parent, false);

		return new YouTubeItemAdapter.ViewHolder(view);
	}

//--------------------------------------------------------------------------

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		YouTubeVideo item = videos.get(position);

		// Without a default thumbnail the image is cleared, so a recycled holder does not keep the
		// previous video's picture.
		if (item.getSnippet().getThumbnails().getDefault() != null) {
			ImageLoader.with(context).load(
				item.getSnippet().getThumbnails().getDefault().getUrl()
			).into(holder.thumbnail);
		} else {
			holder.thumbnail.setImageDrawable(null);
		}

		// The duration is reset to hidden first because holders are reused. It is shown only when
		// the video has content details with a duration and TimeUtils.formatDuration returns a
		// non-empty string.
		holder.duration.setText(null);
		holder.duration.setVisibility(View.GONE);
		if (item.getContentDetails() != null &&
		    item.getContentDetails().getDuration() != null) {

			String duration = TimeUtils.formatDuration(
				item.getContentDetails().getDuration());
			if (!TextUtils.isEmpty(duration)) {
				holder.duration.setText(duration);
				holder.duration.setVisibility(View.VISIBLE);
			}
		}

		holder.titleVideo.setText(item.getSnippet().getTitle());
		// The view count is inserted into the title_view_count format string from resources.
		holder.subtitleVideo.setText(String.format(
			context.getString(R.string.title_view_count),
			item.getStatistics().getViewCount())
		);
		// The tag carries the video id to the shared onClick. It is rewritten on each bind because
		// the card may now show a different video.
		holder.cardViewYouTubeItem.setTag(item.getId());
		holder.cardViewYouTubeItem.setOnClickListener(this);
	}

//--------------------------------------------------------------------------

	@Override
	public int getItemCount()
	{
		return videos.size();
	}

//--------------------------------------------------------------------------

	@Override
	public void onClick(View view)
	{
		// Passes on the id stored in the card's tag during onBindViewHolder.
		listener.onVideoClick((String)view.getTag());
	}

//--------------------------------------------------------------------------

}
