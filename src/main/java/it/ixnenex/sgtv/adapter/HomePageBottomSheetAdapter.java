/*
 * Lists homepage channels in a bottom sheet, one row per channel with a title and a checkbox, and
 * writes each checkbox change back into the matching HomepageChannel. Tapping anywhere on the row
 * flips the checkbox. That fires the change listener installed at bind time, so both paths end in
 * channel.setIsEnabled. The list is kept by reference, so the channels changed here are the
 * caller's own objects.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import unnamed.HomepageChannel;

public class HomePageBottomSheetAdapter extends RecyclerView.Adapter<HomePageBottomSheetAdapter.ViewHolder> {

    private List<HomepageChannel> items;
    private Context context;

    public HomePageBottomSheetAdapter(Context context, List<HomepageChannel> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493106, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // channel is final so that the two anonymous listeners below can capture the item for this
        // position.
        final HomepageChannel channel = this.items.get(position);

        // The row click toggles the checkbox rather than the channel, which keeps a single write
        // path: the checked-change listener.
        holder.rowBottomHomepageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.checkbox.isChecked()) {
                    holder.checkbox.setChecked(false);
                } else {
                    holder.checkbox.setChecked(true);
                }
            }
        });

        // This is installed before setChecked below because a recycled holder still carries the
        // previous row's listener. Calling setChecked first would write this row's state into the
        // earlier channel.
        holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                channel.setIsEnabled(b);
            }
        });

        holder.title.setText(channel.getTitle());
        // This also fires the new listener, which stores the same value back; for example, an
        // enabled channel stays enabled.
        holder.checkbox.setChecked(channel.isEnabled());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(unnamed.R.id.title)
        TextView title;
        @BindView(unnamed.R.id.checkbox)
        CheckBox checkbox;
        @BindView(unnamed.R.id.rowBottomHomepageLayout)
        LinearLayout rowBottomHomepageLayout;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
