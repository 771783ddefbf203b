/*
 * Feeds a RecyclerView of thumbnails for the programs of one event type, keeping its own copy of
 * the program list and at most one selected position. Each bind loads the thumbnail through
 * ImageLoader with the shared tag and hides the loader when the load ends. The title is shown only
 * if the load succeeds, and only the selected row shows loaderView. Each row's position is stored
 * in the thumb's tag, so the one click listener can report the program together with its position.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import java.util.ArrayList;

import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.ProgramImages;
import unnamed.ProgramStyles;

/**
 * OnDemandProgram thumbnails for one event type. Keeps one highlighted position and a loadEnabled flag.
 */
public class OnDemandProgramsForEventTypeAdapter
	extends RecyclerView.Adapter<OnDemandProgramsForEventTypeAdapter.ViewHolder>
	implements View.OnClickListener {

	private int selectedPosition = -1; // no selection
	private final EventTypeItemClickListener itemClickListener;

	/**
	 * Owned by the adapter: the constructor and setPrograms copy into it, so later changes to a
	 * caller's list are not seen here.
	 */
	private final ArrayList<OnDemandProgram> programs = new ArrayList<>();
	private final ImageLoader imageLoader;
	private final String picassoTag;
	private final Integer thumbSize;
	private boolean loadEnabled = true;


	public OnDemandProgramsForEventTypeAdapter(Context context, ArrayList<OnDemandProgram> programs,
	                                           EventTypeItemClickListener itemClickListener,
	                                           String picassoTag) {
		this.programs.addAll(programs);
		this.itemClickListener = itemClickListener;
		this.thumbSize = context.getResources()
			.getDimensionPixelSize(R.dimen.ondemand_program_from_eventtype_logo_size);
		this.imageLoader = ImageLoader.get(context);
		this.picassoTag = picassoTag;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.item_ondemand_event_type_program, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onViewRecycled(ViewHolder holder) {
		// Clears the loader's request for the thumb before the holder is reused by another row.
		this.imageLoader.clear(holder.thumb);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final OnDemandProgram program = this.programs.get(position);
		holder.tvTitle.setText(program.name);
		holder.loader.setVisibility(View.VISIBLE);
		// Only the row at selectedPosition shows loaderView; the value -1 matches no row.
		holder.loaderView
			.setVisibility(position == this.selectedPosition ? View.VISIBLE : View.GONE);
		// thumbSize is the size requested for the backdrop URL; when the URL is null, the default
		// logo for the event type is loaded instead.
		String url = ProgramImages.getBackdropUrl(program, this.thumbSize);
		if (url != null)
			this.imageLoader
				.load(url)
				.tag(this.picassoTag)
				.centerCrop().fadeIn().into(holder.thumb, new ImageLoadCallback() {
				@Override
				public void onSuccess() {
					holder.loader.setVisibility(View.GONE);
					holder.tvTitle.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError() {
					holder.loader.setVisibility(View.GONE);
					// A failed load hides the title as well as the loader.
					holder.tvTitle.setVisibility(View.GONE);
				}
			});
		else
			this.imageLoader
				.load(ProgramStyles.getDefaultLogoUrl(holder.itemView.getContext(), program.eventType))
				.tag(this.picassoTag)
				.centerCrop().fadeIn().into(holder.thumb, new ImageLoadCallback() {
				@Override
				public void onSuccess() {
					holder.loader.setVisibility(View.GONE);
					holder.tvTitle.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError() {
					holder.loader.setVisibility(View.GONE);
					holder.tvTitle.setVisibility(View.GONE);
				}
			});
		// This is the position at bind time; notifyDataSetChanged and notifyItemChanged rebind
		// rows, which refreshes the tag.
		holder.thumb.setTag(position);
		holder.thumb.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		return this.programs.size();
	}

	public void setPrograms(ArrayList<OnDemandProgram> programs) {
		this.programs.clear();
		this.programs.addAll(programs);
		this.notifyDataSetChanged();
	}

	public boolean isProgramListEmpty() {
		// True when the adapter holds no programs.
		return this.programs != null && this.programs.isEmpty();
	}

	public void setSelectedPosition(int position) {
		// Example: moving the selection from 2 to 5 rebinds rows 2 and 5, while passing -1 rebinds
		// only the old row and leaves nothing selected.
		int oldPosition = this.selectedPosition;
		this.selectedPosition = position;

		if (oldPosition != -1) {
			this.notifyItemChanged(oldPosition);
		}

		if (position != -1) {
			this.notifyItemChanged(position);
		}
	}

	@Override
	public void onClick(View v) {
		// Reads the bind-time position from the tag, looks up the program at that position and
		// reports both.
		this.itemClickListener
			.onItemClick(this.programs.get((int) v.getTag()), (int) v.getTag());
	}

	public interface EventTypeItemClickListener {

		void onItemClick(OnDemandProgram program, int position);
	}

	public boolean getLoadEnabled() {
		return this.loadEnabled;
	}

	public void setLoadEnabled(boolean loadEnabled) {
		this.loadEnabled = loadEnabled;
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.ondemand_event_type_program_thumb)
		ProgramImageView thumb;
		@BindView(R.id.ondemand_event_type_program_title)
		TextView tvTitle;
		@BindView(R.id.ondemand_event_type_program_loader)
		View loader;
		@BindView(R.id.ondemand_event_type_program_loader_view)
		RelativeLayout loaderView;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
