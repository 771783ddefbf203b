/*
 * Feeds a vertical RecyclerView of on-demand programs, one row per OnDemandProgram with a title,
 * backdrop image, source logo and loader overlay. Each bind starts image loads through ImageLoader
 * and hides the loader when the backdrop load either succeeds or fails. The program is stored in
 * the backdrop's tag so that the one shared click listener can find it and pass it to the
 * AdapterItemClickListener. A null or empty list shows no rows.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import java.util.List;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.ProgramImages;
import unnamed.ProgramStyles;

/**
 * OnDemandProgram rows with a backdrop sized to the screen width and a source logo. A click delivers the
 * OnDemandProgram stored in the backdrop's tag.
 */
public class OnDemandProgramListAdapter
	extends RecyclerView.Adapter<OnDemandProgramListAdapter.ViewHolder>
	implements View.OnClickListener {

	private final Context context;
	private final int logoSize;
	/**
	 * Read once in the constructor, so backdrop URLs use the display width from the moment the
	 * adapter was built.
	 */
	private final int screenWidth;
	/**
	 * Applied only to the source-logo requests; it stays null until setPicassoTag is called.
	 */
	private String picassoTag;
	private List<OnDemandProgram> programs;
	private AdapterItemClickListener itemClickListener;
	private final ImageLoader imageLoader;

	public OnDemandProgramListAdapter(Context context, List<OnDemandProgram> programImages) {
		this.context = context;
		this.programs = programImages;
		this.imageLoader = ImageLoader.get(context);
		this.logoSize = context.getResources().getDimensionPixelSize(R.dimen.ondemand_program_logo_size);
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.item_ondemand_program, parent, false);
		final ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final OnDemandProgram program = this.programs.get(position);

		holder.title.setText(program.name);
		// Shown on each bind and hidden only by the backdrop load callbacks below, on success and
		// on error alike.
		holder.loader.setVisibility(View.VISIBLE);

		holder.logo_source.setVisibility(View.GONE);

		holder.title.setVisibility(View.VISIBLE);
		holder.logo_source.setVisibility(View.VISIBLE);
		holder.shadow.setVisibility(View.VISIBLE);

		// When the URL is null, the code loads the default logo for the program's event type
		// instead.
		String url = ProgramImages.getBackdropUrl(program, this.screenWidth);
		if (url != null)
			this.imageLoader.load(url).centerCrop().fadeIn().into(holder.backdrop, new ImageLoadCallback() {
				@Override
				public void onSuccess() {
					holder.loader.setVisibility(View.GONE);

				}

				@Override
				public void onError() {
					holder.loader.setVisibility(View.GONE);
				}
			});
		else
			this.imageLoader.load(ProgramStyles.getDefaultLogoUrl(this.context, program.eventType)).centerCrop().fadeIn().into(holder.backdrop, new ImageLoadCallback() {
				@Override
				public void onSuccess() {
					holder.loader.setVisibility(View.GONE);
				}

				@Override
				public void onError() {
					holder.loader.setVisibility(View.GONE);
				}
			});
			// Runs after the if/else on every bind, whichever backdrop branch was taken; the logo
			// is built from the source id at logoSize.
			this.imageLoader.load(ImageUrlBuilder.buildUrl(7,
				program.source.getId(), this.logoSize))
				.tag(this.picassoTag)
                .centerCrop().fadeIn().into(holder.logo_source);
		// The tag must be set on every bind because holders are reused. onClick reads the OnDemandProgram
		// back from it.
		holder.backdrop.setTag(program);
		holder.backdrop.setOnClickListener(this);
	}

	@Override
	public void onViewRecycled(OnDemandProgramListAdapter.ViewHolder holder) {
		// Clears the loader's requests for both image views before the holder is reused by another
		// row.
		this.imageLoader.clear(holder.backdrop);
		this.imageLoader.clear(holder.logo_source);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows, which lets the layout's resetState empty the list by
		// passing null.
		return this.programs == null ? 0 : this.programs.size();
	}

	public void setPrograms(List<OnDemandProgram> items) {
		this.programs = items;
		// Full refresh: every visible row rebinds and starts its image loads again.
		this.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while no listener is set.
		if (this.itemClickListener != null) {
			final OnDemandProgram program = (OnDemandProgram) v.getTag();
			this.itemClickListener.onItemClick(program, v);
		}
	}

	public void setItemClickListener(AdapterItemClickListener listener) {
		this.itemClickListener = listener;
	}


	public void setPicassoTag(String tag) {
        this.picassoTag = tag;
    }

	static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.ondemand_program_layout_container)
		FrameLayout container;
		@BindView(R.id.ondemand_program_layout_backdrop)
		ProgramImageView backdrop;
		@BindView(R.id.ondemand_program_layout_shadow)
		View shadow;
		@BindView(R.id.ondemand_program_layout_title)
		TextView title;
		@BindView(R.id.ondemand_program_layout_logo_source)
		ImageView logo_source;
		@BindView(R.id.ondemand_program_layout_loader)
		View loader;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public interface AdapterItemClickListener {

		public void onItemClick(OnDemandProgram program, View view);
	}
}
