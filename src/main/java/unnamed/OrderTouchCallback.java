/*
 * Lets rows be dragged only vertically and forwards each move to the adapter's onItemMove, whose
 * boolean tells ItemTouchHelper whether the move happened. Only holders implementing
 * ItemTouchViewHolder get movement flags or accept drops; other rows stay fixed. With long press
 * and swipe both off, a drag begins only when something calls startDrag on the helper. The
 * holder's onItemSelected runs when a drag begins, and its onItemClear runs after the helper has
 * reset the view.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-and-drop reorder: rows move up and down (started by the row's handle, not by a long press);
 * a move goes to the adapter, the dragged row is told when it is picked up and let go.
 */
public class OrderTouchCallback extends ItemTouchHelper.Callback {
    private final ItemTouchAdapter adapter;

    public OrderTouchCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero flags make any other holder, such as a header, impossible to drag.
        if (!(viewHolder instanceof ItemTouchViewHolder)) {
            return 0;
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Refusing a target that cannot be dragged keeps dragged rows from crossing it.
        if (!(target instanceof ItemTouchViewHolder)) {
            return false;
        }
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }
}
