package unnamed;

/** Adapter side of drag-to-reorder: moves an item, or drops a swiped one. */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
