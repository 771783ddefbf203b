package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** What a reorderable list reports: a drag starting on a row, a row moved, a row removed. */
public interface OrderChangeListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onItemMoved(int fromPosition, int toPosition);

    default void onItemRemoved(int position) {
    }
}
