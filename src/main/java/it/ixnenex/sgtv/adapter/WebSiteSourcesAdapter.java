/*
 * Shows web-site sources as text items, each with a logo image loaded from getLogoUrlCircular and
 * drawn above the text, and reports taps with both the position and the source. setSources
 * replaces the whole list and redraws it; until it is called the list counts as empty. Each holder
 * is itself the image target: binding starts a logo load, resized to thumbnailSize, into the
 * holder. The holder's callbacks put the placeholder, bitmap or error image on the text view, and
 * recycling a holder cancels its load.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.List;

import unnamed.BitmapTarget;
import unnamed.ImageLoader;
import it.ixnenex.sgtv.model.v2.WebSiteSource;

public class WebSiteSourcesAdapter extends RecyclerView.Adapter<WebSiteSourcesAdapter.ViewHolder>
{

//--------------------------------------------------------------------------

	private final LayoutInflater    inflater;
	private final OnSourceClickListener listener;
	private final ImageLoader       imageLoader;
	/**
	 * Pixel size read once from resources and used for both width and height of each logo.
	 */
	private       int               thumbnailSize;

	/**
	 * Null until setSources is called; getItemCount and onClick treat null as no items.
	 */
	private List<WebSiteSource> sources;

//--------------------------------------------------------------------------

	public interface OnSourceClickListener
	{
		void onSourceClick(int position, WebSiteSource source);
	}

//--------------------------------------------------------------------------

	class ViewHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener, BitmapTarget
	{

	//----------------------------------------------------------------------

		@BindView(R.id.text)
		TextView text;

	//----------------------------------------------------------------------

		ViewHolder(View v)
		{
			super(v);
			ButterKnife.bind(this, v);
			// The holder registers its own click listener once, at creation, so the position is
			// looked up at click time rather than stored on bind.
			v.setOnClickListener(this);
		}

	//----------------------------------------------------------------------

		@Override
		public void onClick(View v)
		{
			int position = getAdapterPosition();
			// getAdapterPosition returns NO_POSITION when the holder has no current adapter
			// position. These checks skip such taps and also skip a position beyond a list
			// replaced since the bind.
			if (position != RecyclerView.NO_POSITION && sources != null &&
			    position < sources.size()) {
				listener.onSourceClick(position, sources.get(position));
			}
		}

	//----------------------------------------------------------------------

		@Override
		public void onPrepareLoad(Drawable placeHolder)
		{
			// All three image callbacks set only the top compound drawable, which places the image
			// above the text.
			text.setCompoundDrawablesWithIntrinsicBounds(null, placeHolder, null, null);
		}

	//----------------------------------------------------------------------

		@Override
		public void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom from)
		{
			text.setCompoundDrawablesWithIntrinsicBounds(null,
				new BitmapDrawable(text.getResources(), bitmap), null, null);
		}

	//----------------------------------------------------------------------

		@Override
		public void onBitmapFailed(Drawable errorDrawable)
		{
			text.setCompoundDrawablesWithIntrinsicBounds(null, errorDrawable, null, null);
		}

	//----------------------------------------------------------------------
	}

//--------------------------------------------------------------------------

	public WebSiteSourcesAdapter(Context context, OnSourceClickListener listener)
	{
		this.listener = listener;
		imageLoader = ImageLoader.with(context);
		inflater = LayoutInflater.from(context);
		thumbnailSize = context.getResources().getDimensionPixelSize(
			R.dimen.item_websource_thumnail_size);
	}

//--------------------------------------------------------------------------

	public void setSources(List<WebSiteSource> sources)
	{
		this.sources = sources;
		notifyDataSetChanged();
	}

//--------------------------------------------------------------------------

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = inflater.inflate(R.layout.item_websource, parent, false);
		return new ViewHolder(v);
	}

//--------------------------------------------------------------------------

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		WebSiteSource item = sources.get(position);
		holder.text.setText(item.getName());
		// The holder is passed as the load target, so the result arrives through its BitmapTarget
		// callbacks.
		imageLoader.load(item.getLogoUrlCircular())
		                      .resize(thumbnailSize, thumbnailSize).into(
			(BitmapTarget)holder);
	}

//--------------------------------------------------------------------------

	@Override
	public int getItemCount()
	{
		return sources == null ? 0 : sources.size();
	}

//--------------------------------------------------------------------------

	@Override
	public void onViewRecycled(ViewHolder holder)
	{
		// Cancels the image request aimed at this holder before the holder is reused for another
		// position.
		imageLoader.cancelRequest((BitmapTarget)holder);
	}

//--------------------------------------------------------------------------
}
