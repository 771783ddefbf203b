/*
 * Lists program reminders in a RecyclerView, one card per ProgramReminder with channel logo, title
 * and type, start time and date, duration and a remove button. Taps go to a ReminderListener: the
 * card reports the reminder held in its tag, the remove button the reminder captured when the row
 * was bound. removeItem drops one entry and notifies the change, and the list given to setItems is
 * used directly rather than copied.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.programs.TitleEventTypeLayout;

import java.text.SimpleDateFormat;
import java.util.List;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DateUtils;
import unnamed.ImageLoader;
import it.ixnenex.sgtv.model.ProgramReminder;

public class HistoryReminderAdapter extends RecyclerView.Adapter implements  View.OnClickListener {
    private static final String TAG = HistoryReminderAdapter.class.getName();

    /**
     * Both formats are handed to DateUtils.formatTime when the start time is shown.
     */
    private final SimpleDateFormat timeFormat12 = DateUtils.createFormat("hh:mm aa");
    private final SimpleDateFormat timeFormat24 = DateUtils.createFormat("HH:mm");
    private final Context context;
    private final ReminderListener listener;
    private final ImageLoader imageLoader;
    private List<ProgramReminder> items;
    /**
     * Pixel size of channel logos, read from a dimension resource and put into the logo URL.
     */
    private final int logoSize;
    private String imageKey;

    public HistoryReminderAdapter(Context context, ReminderListener listener) {
        this.context = context;
        this.listener = listener;
        this.logoSize = context.getResources().getDimensionPixelSize(2131165540);
        this.imageLoader = ImageLoader.with(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseLogo((ViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2131493117, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Keeps the caller's list by reference, so removeItem later removes from that same list.
     */
    public void setItems(List<ProgramReminder> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void bindItem(ViewHolder holder, int position) {
        final ProgramReminder item = items.get(position);
        // The logo request is made only when the reminder has a channel.
        if (item.channel != null) {
            imageLoader.load(ImageUrlBuilder.buildUrl(6, item.channel.getId(), logoSize))
                    .tag(imageKey)
                    .into(holder.logoChannel);
        }

        holder.titleEventTypeLayout.setTitleAndType(item.title, item.eventType);
        holder.programStartTime.setText(DateUtils.formatTime(item.startDate, timeFormat12, timeFormat24));

        // The date is appended after a space, so one TextView shows start time followed by date.
        holder.programStartTime.append(" " + DateUtils.formatDate(item.startDate));
        // Duration text is the duration's string form, then a space and an apostrophe.
        holder.duration.setText(String.format("%s \'", item.duration.toString()));
        // The reminder is stored as the card's tag so the shared onClick can read it back.
        holder.cardViewProgram.setTag(item);
        holder.cardViewProgram.setOnClickListener(this);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remove tap only reports the reminder bound here; taking it out of the list
                // is left to the listener.
                if (listener != null) listener.onReminderRemove(item);
            }
        });


    }


    /**
     * Matches by equals and removes the first hit; an unknown item or a null list does nothing.
     * Example: with five items, removing index 1 leaves four, so after the removal notice
     * notifyItemRangeChanged(1, 3) rebinds rows 1 to 3.
     */
    public void removeItem(ProgramReminder item) {
        if (items != null) {
            int pos = items.indexOf(item);
            if (pos != -1) {
                items.remove(pos);
                notifyItemRemoved(pos);
                notifyItemRangeChanged(pos, items.size() - pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void releaseLogo(ViewHolder holder) {
        imageLoader.cancelRequest(holder.logoChannel);
    }

    @Override
    public void onClick(View v) {
        // Reads back the reminder that bindItem stored as the card's tag.
        listener.onReminderClick((ProgramReminder) v.getTag());
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.logo_channel)
        ImageView logoChannel;

        @BindView(R.id.title_event_type_layout)
        TitleEventTypeLayout titleEventTypeLayout;

        @BindView(R.id.program_starttime)
        TextView programStartTime;

        @BindView(R.id.duration)
        TextView duration;

        @BindView(R.id.card_view_program)
        CardView cardViewProgram;

        @BindView(R.id.remove)
        ImageButton remove;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface ReminderListener {
        void onReminderClick(ProgramReminder reminder);

        void onReminderRemove(ProgramReminder reminder);
    }
}
