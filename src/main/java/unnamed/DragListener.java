package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The favourites order list's drag callbacks, under the names FavoritesOrderLayout implements; it is
 * handed to FavoritesOrderAdapter as its OrderChangeListener.
 */
public interface DragListener extends OrderChangeListener {
    void startDrag(RecyclerView.ViewHolder viewHolder);

    void onSelectedStateChanged(int state);

    void onOrderChanged(int fromPosition, int toPosition);

    @Override
    default void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        startDrag(viewHolder);
    }

    @Override
    default void onItemMoved(int fromPosition, int toPosition) {
        onOrderChanged(fromPosition, toPosition);
    }

    @Override
    default void onItemRemoved(int position) {
    }
}
