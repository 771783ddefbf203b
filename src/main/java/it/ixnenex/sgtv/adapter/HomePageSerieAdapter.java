/*
 * Shows series as thumbnail cards, building each image URL from the series id and a thumbnail
 * width read from resources. A progress view is shown while each image loads, and the title
 * appears only after a successful load. A click passes the series stored in the thumbnail's tag,
 * its index in the list and the adapter's listType to the listener. setSelectedPosition marks one
 * row, shows that row's loading overlay, and rebinds the old and new rows.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import java.util.ArrayList;

import unnamed.ChannelUrls;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import it.ixnenex.sgtv.model.v2.Serie;

public class HomePageSerieAdapter extends RecyclerView.Adapter<HomePageSerieAdapter.ViewHolder> implements View.OnClickListener {

	/**
	 * Held by reference rather than copied; setSeries swaps the reference without notifying.
	 */
	private ArrayList<Serie> series;
	private final OnSerieClickListener listener;
	private final Integer thumbWidth;
	private final ImageLoader imageLoader;
	private final String loadTag;
	private final int listType;
	/**
	 * -1 means that no row is selected.
	 */
	private int selectedPosition = -1;

	public interface OnSerieClickListener {
		void onSerieClick(Serie serie, int position, int listType);
	}

	public HomePageSerieAdapter(Context context, ArrayList<Serie> series, OnSerieClickListener listener,
								String loadTag, int listType) {
		this.series = series;
		this.listener = listener;
		this.thumbWidth = context.getResources().getDimensionPixelSize(2131165533);
		this.imageLoader = ImageLoader.with(context);
		this.loadTag = loadTag;
		this.listType = listType;
	}

	@Override
	public void onClick(View view) {
		Serie serie = (Serie) view.getTag();
		// indexOf returns the first equal element, so a series that appears twice always reports
		// the earlier index.
		listener.onSerieClick(serie, series.indexOf(serie), listType);
	}
	
	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(2131493154, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onViewRecycled(@NonNull ViewHolder holder) {
		clearThumb(holder);
	}

	public void clearThumb(ViewHolder holder) {
		imageLoader.cancelRequest(holder.thumb);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		final Serie serie = series.get(position);

		holder.tvTitle.setText(serie.getTitle());
		// True only when the first incoming program is first-aired; a null or empty list gives
		// false.
		boolean isFirstAired = serie.getIncomingPrograms() != null &&
                serie.getIncomingPrograms().size() > 0 &&
                serie.getIncomingPrograms().get(0).isFirstAired;
		holder.thumb.setFirstAired(isFirstAired);

        // Evaluated on every bind, so rebinding after setSelectedPosition moves the overlay.
        holder.loaderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        holder.loader.setVisibility(View.VISIBLE);
        imageLoader.load(ChannelUrls.buildUrl(2, serie.getId().intValue(), thumbWidth)).
                tag(loadTag).fit().centerCrop().into(holder.thumb, new ImageLoadCallback() {
            @Override
            public void onSuccess() {
                holder.loader.setVisibility(View.GONE);
                holder.tvTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                holder.loader.setVisibility(View.GONE);
                // The title stays hidden after an error, and a reused holder shows it again only
                // after a later successful load.
                holder.tvTitle.setVisibility(View.GONE);
            }
        });

		holder.thumb.setTag(serie);
		holder.thumb.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		return series.size();
	}

	public void setSeries(ArrayList<Serie> series) {
		this.series = series;
	}

    /**
     * Notifies both rows so each one rebinds. Moving from 2 to 5 rebinds row 2, which hides its
     * overlay, and row 5, which shows it. Passing -1 only clears the old row.
     */
    public void setSelectedPosition(int position) {
        int oldSelection = selectedPosition;
        selectedPosition = position;
        if (oldSelection != -1) {
            notifyItemChanged(oldSelection);
        }
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(unnamed.R.id.thumb)
		ProgramImageView thumb;
		@BindView(unnamed.R.id.tvTitle)
		TextView tvTitle;
		@BindView(unnamed.R.id.pb)
		View loader;
		@BindView(unnamed.R.id.loader)
		View loaderView;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
