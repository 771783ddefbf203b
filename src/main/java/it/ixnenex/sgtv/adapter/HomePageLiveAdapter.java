/*
 * Fills a RecyclerView with programs on air now. Each row shows the channel logo, title, start
 * time with minutes elapsed, duration and an event-type colour badge. onBindViewHolder stores the
 * Program as the row container's tag and makes the adapter its click listener, and onClick reads
 * that tag back and forwards it. Logo loads go through ImageLoader under loadTag and are cancelled
 * in onViewRecycled.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AppLog;
import unnamed.ChannelUrls;
import unnamed.DateFormatter;
import unnamed.ImageLoader;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramStyles;

/**
 * Shows currently airing programs, one row per Program. A click hands the program stored in
 * the row's tag to the listener.
 */
public class HomePageLiveAdapter extends RecyclerView.Adapter<HomePageLiveAdapter.ViewHolder> implements View.OnClickListener {

	private final Context context;
	private final OnProgramClickListener listener;
	private final ArrayList<Program> programs;
	private final ImageLoader imageLoader;
	/**
	 * Logo edge in pixels, read from a dimension resource and passed to the logo URL builder.
	 */
	private final int logoSize;
	private final String loadTag;
	/**
	 * 12-hour pattern with an AM/PM marker; timeOnlyFormat is the 24-hour pattern. Both go to
	 * DateFormatter.formatTime.
	 */
	private final SimpleDateFormat timeFormat;
	private final SimpleDateFormat timeOnlyFormat;

	public interface OnProgramClickListener {
		void onProgramClick(Program program, View view);
	}

	public HomePageLiveAdapter(Context context, ArrayList<Program> programs, OnProgramClickListener listener, String loadTag) {
		this.context = context;
		// The list is copied, so later changes to the caller's list do not reach this adapter, and
		// no setter replaces it.
		this.programs = new ArrayList<>(programs);
		this.listener = listener;
		this.imageLoader = ImageLoader.with(context);
		this.logoSize = context.getResources().getDimensionPixelSize(2131165287);
		this.timeFormat = new SimpleDateFormat("hh:mm aa", Locale.getDefault());
		this.timeOnlyFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
		this.loadTag = loadTag;
	}

	@Override
	public void onClick(View view) {
		Program program = (Program) view.getTag();
		// Only row containers get this adapter as their listener, and each one gets its Program
		// tag just before that.
		listener.onProgramClick(program, view);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(2131493125, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onViewRecycled(@NonNull ViewHolder holder) {
		// Cancels any logo load still pending for this holder before the holder is reused for
		// another program.
		clearLogo(holder);
	}

	public void clearLogo(ViewHolder holder) {
		this.imageLoader.cancelRequest(holder.channelLogo);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		Program program = this.programs.get(position);

		// Reset first because a recycled row could still show the previous program's badge. The
		// badge is turned on again below only when the event type has a colour.
		holder.badge.setVisibility(View.GONE);

		holder.title.setText(program.title);
		int channelId = program.channel.getId().intValue();
		this.imageLoader
				.load(ChannelUrls.buildChannelLogoUrl(channelId, Integer.valueOf(this.logoSize)))
				.tag(this.loadTag)
				.into(holder.channelLogo);

		if (program.eventType != null && !TextUtils.isEmpty(program.eventType.getColor())) {
			holder.badge.setBackgroundColor(ProgramStyles.getEventTypeColor(program.eventType));
			holder.badge.setVisibility(View.VISIBLE);
		}
		if (program.startDate != null) {
            // Minutes from the start to now, floored at zero. A start at 10:00 with now at 10:25
            // gives 25, shown as " (da 25')". A start time still ahead gives a negative
            // difference, which becomes 0.
            long minutes = Math.max(0L, TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - program.startDate.getTime()));
			holder.startTime.setVisibility(View.VISIBLE);
			holder.startTime.setText(DateFormatter.formatTime(program.startDate, this.timeFormat, this.timeOnlyFormat) + " (da " + minutes + "')");
		} else {
			// Without a start date the start line is hidden and the program details are logged.
			AppLog.log("HomePageLiveAdapter", "home live adapter, program.startDate == null. " + program.getProgramInfoToLog());
			holder.startTime.setVisibility(View.GONE);
        }
		// Duration followed by an apostrophe; for example, 90 shows as 90'.
		holder.duration.setText(program.duration + "'");

		// onClick reads this tag back, so the tag has to be set for every bind, including recycled
		// rows.
		holder.container.setTag(program);
		holder.container.setOnClickListener(this);
	}

	@Override
	public int getItemCount() {
		return this.programs.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		@BindView(unnamed.R.id.container)
		View container;
		@BindView(unnamed.R.id.channelLogo)
		ImageView channelLogo;
		@BindView(unnamed.R.id.duration)
		TextView duration;
		@BindView(unnamed.R.id.startTime)
		TextView startTime;
		@BindView(2131296792)
		TextView title;
		@BindView(unnamed.R.id.badge)
		View badge;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
