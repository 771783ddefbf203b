package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row is picked up to be dragged, moved, or removed; the panel names lead to the same
 * calls.
 */
public interface OrderChangeListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onItemMoved(int fromPos, int toPos);

    default void onItemRemoved(int position) {
    }

    default void onPanelMove(int fromPos, int toPos) {
        onItemMoved(fromPos, toPos);
    }

    default void onPanelRemove(int position) {
        onItemRemoved(position);
    }
}
