/*
 * Keeps its own copy of the suggestions and the committed query; setSuggestions replaces both and
 * redraws every row, and each bind bolds the query inside the suggestion and wires the tap to the
 * listener from setOnQueryClick.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The suggestions under the search box, the typed text in bold; a tap hands the suggestion on.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.Holder> {
    public interface OnQueryClickListener {
        void onQueryClick(int index, String text);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    private final Context context;
    private final List<String> suggestions = new ArrayList<>();
    private String committed;
    private OnQueryClickListener onQueryClick;

    public SuggestionAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the adapter empty; the entries are copied, so later changes to the
     * caller's list show only after the next call.
     */
    public void setSuggestions(String committed, List<String> suggestions) {
        this.committed = committed;
        this.suggestions.clear();
        if (suggestions != null) {
            this.suggestions.addAll(suggestions);
        }
        notifyDataSetChanged();
    }

    public void setOnQueryClick(OnQueryClickListener listener) {
        this.onQueryClick = listener;
    }

    public String getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // 12 dp in pixels, e.g. 24 on a density 2.0 screen.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String suggestion = suggestions.get(position);
        SpannableString text = new SpannableString(suggestion);
        if (committed != null && !committed.trim().isEmpty()) {
            // Case-blind match on the trimmed query, first occurrence only: for committed " ro"
            // and "Pop Rock", start is 4 and bold covers 4 to 6.
            int start = suggestion.toLowerCase(Locale.ROOT).indexOf(committed.trim().toLowerCase(Locale.ROOT));
            if (start >= 0) {
                text.setSpan(new StyleSpan(Typeface.BOLD), start, start + committed.trim().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.text.setText(text);
        holder.text.setOnClickListener(v -> {
            // Read at tap time rather than captured at bind, so the index stays right after rows
            // move; NO_POSITION while the row is being removed, and then the tap is dropped.
            int index = holder.getAdapterPosition();
            if (onQueryClick != null && index != RecyclerView.NO_POSITION) {
                onQueryClick.onQueryClick(index, suggestions.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }
}
