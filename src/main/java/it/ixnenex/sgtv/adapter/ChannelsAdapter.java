/*
 * Adapts a list of ChannelItem wrappers into channel rows with a name, a logo fetched at a fixed
 * pixel size and a favourite marker. Clicks and long clicks on a row go to an
 * OnChannelClickListener through the nested ViewHolder. The adapter also serves lookups by index
 * or channel id and applies edits to the list. Those edits change the same list object that was
 * handed in and notify only the affected row, while setChannels swaps the whole list and redraws
 * everything.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.ChannelItem;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.ImageLoader;

public class ChannelsAdapter extends RecyclerView.Adapter<ChannelsAdapter.ViewHolder>
{
    private final static String TAG = ChannelsAdapter.class.getName();
    private final OnChannelClickListener listener;
    private final Context context;
    private final ImageLoader imageLoader;
    /**
     * The size is read once from a dimension resource and passed to ImageUrlBuilder, so every logo
     * is requested at the same size.
     */
    private final int logoSize;
    private List<ChannelItem> channels;
    /**
     * Used as the ImageLoader request tag for logo loads, so it applies only to rows bound after
     * it is set.
     */
    private String transitionName;

    public ChannelsAdapter(Context context, ArrayList<ChannelItem> channels, OnChannelClickListener listener)
    {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
        this.logoSize = context.getResources().getDimensionPixelSize(2131165286);
        imageLoader = ImageLoader.with(context);
    }

    public void setTransitionName(String transitionName)
    {
        this.transitionName = transitionName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(2131493110, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        ChannelItem channelItem = channels.get(position);
        Channel channel = channelItem.getChannel();
        holder.tvName.setText(channel.getName());
        imageLoader
                .load(ImageUrlBuilder.buildChannelLogoUrl(channel.getId(), logoSize))
                .tag(transitionName)
                .into(holder.ivLogo);
        // The ChannelItem is stored as the container's tag so that onLongClick can read its
        // favourite state.
        holder.favoriteTag.setVisibility(channelItem.isFavorite() ? View.VISIBLE : View.GONE);
        holder.channelContainer.setTag(channelItem);
    }

    // cancels any pending logo load of the row
    @Override
    public void onViewRecycled(ViewHolder holder)
    {
        imageLoader.cancelRequest(holder.ivLogo);
    }

    /**
     * Returns null only when no list is set, and an index outside the list throws from List.get.
     */
    public Channel getChannel(int index)
    {
        if (channels == null)
        {
            return null;
        }
        return channels.get(index).getChannel();
    }

    /**
     * Returns the first position whose channel id equals channelId by int value, or -1 when the
     * list is null or empty, the id is null or nothing matches. For example, with ids 4, 9 and 9,
     * asking for 9 returns 1.
     */
    public int indexOfChannel(Integer channelId)
    {
        if (channels != null && !channels.isEmpty() && channelId != null)
        {
            for (int i = 0; i < channels.size(); i++)
            {
                if (channels.get(i).getChannel().getId().intValue() == channelId.intValue())
                {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The new list is kept by reference, and the full dataset change rebinds every visible row.
     */
    public void setChannels(List<ChannelItem> channels)
    {
        this.channels = channels;
        notifyDataSetChanged();
    }

    /**
     * Matches with Integer.equals, so a null channelId matches no channel. Only the first match is
     * changed. When nothing matches, the call changes nothing and sends no notification.
     */
    public void updateOrRemoveChannel(Integer channelId, boolean isFavorite, boolean isRemove)
    {
        //find the channel in the list (if exists)
        int pos = -1;
        for (int i = 0; i < channels.size(); i++)
        {
            ChannelItem channelItem = channels.get(i);
            if (channelItem.getChannel().getId().equals(channelId))
            {
                pos = i;
                break;
            }
        }
        if (pos > -1)
        {
            //if present...
            if (isRemove)
            {
                //...delete the channel
                channels.remove(pos);
                // Removing from the shared list and then notifying by position keeps the positions
                // of the later rows consistent with the list.
                notifyItemRemoved(pos);
            }
            else
            {
                //..or update its favorite field
                ChannelItem channelItem = channels.get(pos);
                channelItem.setFavorite(isFavorite);
                notifyItemChanged(pos);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        return channels == null ? 0 : channels.size();
    }

    public interface OnChannelClickListener
    {
        void onChannelClick(int pos, ImageView imageView);

        /**
         * The adapter passes the row's favourite flag as showDeleteFavoriteButton.
         */
        void onChannelLongClick(int pos, boolean showDeleteFavoriteButton);
    }

    static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener
    {
        @BindView(R.id.channel_container)
        View channelContainer;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.favoriteTag)
        View favoriteTag;
        private final OnChannelClickListener listener;

        ViewHolder(View view, OnChannelClickListener listener)
        {
            super(view);
            ButterKnife.bind(this, view);
            this.listener = listener;
            channelContainer.setOnClickListener(this);
            channelContainer.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            // The position is read at click time, so it reflects removals made after the row was
            // bound.
            listener.onChannelClick(getAdapterPosition(), ivLogo);
        }

        @Override
        public boolean onLongClick(View v)
        {
            // Returning true consumes the long press, so no ordinary click follows it.
            listener.onChannelLongClick(getAdapterPosition(), ((ChannelItem) v.getTag()).isFavorite());
            return true;
        }
    }
}
