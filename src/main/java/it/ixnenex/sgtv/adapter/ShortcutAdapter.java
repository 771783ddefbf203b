/*
 * Shows a fixed menu of seven shortcuts in a RecyclerView and reports a tapped shortcut to the
 * caller as an action id, not as a position. The constructor fills three parallel arrays indexed
 * by position: labels, icon resources and action ids. Binding stores each item's position in its
 * view tag and makes the adapter the click listener. onClick reads that tag back and looks up the
 * matching action id.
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

public class ShortcutAdapter extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder>
	implements View.OnClickListener
{

//--------------------------------------------------------------------------

	private final OnShortcutClickListener listener;
	/**
	 * Labels, iconIds and actionIds are parallel arrays, so index i in each describes the same
	 * shortcut and the three must keep the same length and order. getItemCount uses this array's
	 * length.
	 */
	private final String[]                labels    = new String[7];
	private final int[]                   iconIds;
	private final int[]                   actionIds;

//--------------------------------------------------------------------------

	public interface OnShortcutClickListener
	{
		/**
		 * Receives the action id of the tapped shortcut, taken from actionIds.
		 */
		void onClick(int id);
	}

//--------------------------------------------------------------------------

	public static class ViewHolder extends RecyclerView.ViewHolder
	{

	//----------------------------------------------------------------------

		@BindView(unnamed.R.id.shortcut_icon)
		ImageView icon;

		@BindView(unnamed.R.id.shortcut_name)
		TextView name;

	//----------------------------------------------------------------------

		public ViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	//----------------------------------------------------------------------

	}

//--------------------------------------------------------------------------

	public ShortcutAdapter(Context context, OnShortcutClickListener listener)
	{
		// Labels are read from resources once, here at construction.
		labels[0] = context.getString(R.string.channel);
		labels[1] = context.getString(R.string.schedule);
		labels[2] = context.getString(R.string.events);
		labels[3] = context.getString(R.string.movies);
		labels[4] = context.getString(R.string.favorites);
		labels[5] = context.getString(R.string.search);
		labels[6] = context.getString(R.string.help);

		iconIds = new int[7];
		iconIds[0] = R.drawable.tv_menu;
		iconIds[1] = R.drawable.schedule_menu;
		iconIds[2] = R.drawable.popcorn;
		iconIds[3] = R.drawable.menuimages;
		iconIds[4] = R.drawable.favorite;
		iconIds[5] = R.drawable.search_menu;
		iconIds[6] = R.drawable.help_menu;

		actionIds = new int[7];
		// Example: position 3 shows the menuimages icon with the movies label and reports
		// action_shortcut_vod when tapped.
		actionIds[0] = R.id.action_shortcut_channels;
		actionIds[1] = R.id.action_shortcut_schedule;
		actionIds[2] = R.id.action_shortcut_events;
		actionIds[3] = R.id.action_shortcut_vod;
		actionIds[4] = R.id.action_shortcut_favorites;
		actionIds[5] = R.id.action_shortcut_search;
		actionIds[6] = R.id.action_shortcut_help;

		this.listener = listener;
	}

//--------------------------------------------------------------------------

	@Override
	public ShortcutAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                     int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(
			R.layout.item_shortcut, parent, false);

		return new ShortcutAdapter.ViewHolder(view);
	}

//--------------------------------------------------------------------------

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		holder.icon.setImageResource(iconIds[position]);
		holder.name.setText(labels[position]);

		// The tag carries the position to the shared onClick. It is rewritten on every bind
		// because recycled views move to new positions.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(this);
	}

//--------------------------------------------------------------------------

	@Override
	public int getItemCount()
	{
		return labels.length;
	}

//--------------------------------------------------------------------------

	@Override
	public void onClick(View view)
	{
		// The cast unboxes the Integer position stored by onBindViewHolder, which then indexes
		// actionIds.
		int position = (int) view.getTag();
		listener.onClick(actionIds[position]);
	}

//--------------------------------------------------------------------------

}
