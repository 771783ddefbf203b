/*
 * Gives every list or grid item the same inset on all four sides.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The same space around every row or cell of a list or grid. */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public SpacingItemDecoration(Context context) {
        // 4 dp turned into pixels: at density 2.0 that is 8 px.
        this(Math.round(4 * context.getResources().getDisplayMetrics().density));
    }

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adjacent items each add their inset, so the gap between them is twice the spacing, 16 px
        // for 8.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
