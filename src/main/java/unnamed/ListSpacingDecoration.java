/*
 * Adds a bottom offset of 8dp, converted to pixels once at construction, to every row except the
 * adapter's last item.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A fixed gap (8dp) below every row of a list but the last. */
public class ListSpacingDecoration extends RecyclerView.ItemDecoration {
  private final int spacing;

  public ListSpacingDecoration(Context context) {
    // At density 2.0 this is 16 px; at 2.625 it is exactly 21 px.
    spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    RecyclerView.Adapter<?> adapter = parent.getAdapter();
    // With no adapter set, last stays false, so every row, the final one included, gets the gap.
    boolean last = adapter != null && position == adapter.getItemCount() - 1;
    outRect.set(0, 0, 0, last ? 0 : spacing);
  }
}
