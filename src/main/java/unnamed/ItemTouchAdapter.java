package unnamed;

/**
 * The adapter's side of drag and swipe: a row moved (true when the move is taken) or dismissed.
 */
public interface ItemTouchAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
