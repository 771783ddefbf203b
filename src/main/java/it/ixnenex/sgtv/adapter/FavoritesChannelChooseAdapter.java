/*
 * Shows a list of favorite channels, each with its name, its logo and a checkbox reflecting its
 * favorite flag, and reports taps to a ChannelSelectionListener. The checkbox and the whole row
 * both report the FavoriteChannel stored in their tags during binding. A row tap also flips the
 * checkbox. setChannels swaps in a new list and redraws all rows.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.v2.FavoriteChannel;
import unnamed.ImageLoader;

public class FavoritesChannelChooseAdapter
    extends RecyclerView.Adapter<FavoritesChannelChooseAdapter.ViewHolder>
    implements View.OnClickListener {
  private static final String logTag = FavoritesChannelChooseAdapter.class.getName();
  private final Context context;
  private final ChannelSelectionListener listener;
  private final int logoSize;
  private ArrayList<FavoriteChannel> channels;

  public FavoritesChannelChooseAdapter(Context c,
      ArrayList<FavoriteChannel> channels, ChannelSelectionListener listener) {
    context = c;
    this.channels = channels;
    this.listener = listener;
    Resources res = c.getResources();
    // Logo edge in pixels, passed to the image URL builder for every row.
    logoSize = res.getDimensionPixelSize(2131165291);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(2131493113, parent, false);
    ViewHolder vh = new ViewHolder(v, listener);
    // The adapter is the checkbox's click listener. A click on the checkbox toggles the checkbox
    // itself, so onClick only reports the channel.
    vh.chkFavorite.setOnClickListener(this);
    return vh;
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position) {
    FavoriteChannel favoriteChannel = channels.get(position);

    viewHolder.tvName.setText(favoriteChannel.getChannel().getName());
    ImageLoader.with(context).load(ImageUrlBuilder.buildUrl(6,
        favoriteChannel.getChannel().getId(), logoSize)).into(viewHolder.ivLogo);
    // Both tags hold the channel, so either click path can report it without looking up a
    // position.
    viewHolder.channelContent.setTag(favoriteChannel);
    viewHolder.chkFavorite.setTag(favoriteChannel);

    // The checkbox is set from the model on each bind, so a recycled row never keeps another
    // channel's checked state.
    viewHolder.chkFavorite.setChecked(favoriteChannel.isFavorite());
  }

  @Override
  public int getItemCount() {
    return channels.size();
  }

  @Override
  public void onClick(View v) {
    FavoriteChannel favoriteChannel = (FavoriteChannel) v.getTag();
    // The listener is called without a null check, so one must be passed to the constructor.
    listener.onChannelSelected(favoriteChannel);
  }

  public void setChannels(ArrayList<FavoriteChannel> channels) {
    this.channels = channels;
    notifyDataSetChanged();
  }

  public interface ChannelSelectionListener {
    void onChannelSelected(FavoriteChannel channel);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.channel_content) View channelContent;
    @BindView(R.id.channel_name) TextView tvName;
    @BindView(R.id.channel_logo) ImageView ivLogo;
    @BindView(R.id.favorite_checkbox) CheckBox chkFavorite;

    ViewHolder(View itemView, ChannelSelectionListener listener) {
      super(itemView);
      ButterKnife.bind(this, itemView);

      channelContent.setOnClickListener(
          v -> ViewHolder.this.onRowClicked(listener, v));
    }

    private void onRowClicked(ChannelSelectionListener listener, View v) {
      // The tap lands on the content view, not the checkbox, so the checkbox is flipped here by
      // hand before the channel from the row's tag is reported.
      chkFavorite.setChecked(!chkFavorite.isChecked());
      listener.onChannelSelected((FavoriteChannel) v.getTag());
    }
  }
}
