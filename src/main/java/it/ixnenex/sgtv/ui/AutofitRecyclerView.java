/*
 * Lays out items in a grid whose column count is recomputed on every measure pass. The count comes
 * from the android:columnWidth attribute and the column gap given to setItemDecorationSpacing. The
 * new count is pushed to the owned GridLayoutManager and the optional listener, and item
 * decorations are invalidated. SpacingItemDecoration then gives first and last rows different
 * vertical offsets from the rows between them.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.AppLog;

public class AutofitRecyclerView extends RecyclerView {

    private GridLayoutManager layoutManager;
    /**
     * Stays -1 when no attributes are passed or columnWidth is absent, and onMeasure only fits
     * columns while this is positive.
     */
    private int columnWidth = -1;
    private int itemSpacing;
    /**
     * Horizontal gap between adjacent columns, counted n-1 times when testing whether n columns
     * fit.
     */
    private int columnSpacing;

    private SpanCountChangedListener spanCountChangedListener;

    public AutofitRecyclerView(Context context) {
        super(context);
        initFromAttributes(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{
                    android.R.attr.columnWidth
            });
            columnWidth = attributes.getDimensionPixelSize(0, -1);
            attributes.recycle();
        }

        // Starts with a single span; onMeasure replaces it once a column width is known.
        layoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(layoutManager);
    }

    public void setSpacing(int vertical, int horizontal, int columns) {
        // The vertical value is used for both the top and the bottom offset.
        setItemDecorationSpacing(vertical, vertical, horizontal, columns);
    }

    public void setItemDecorationSpacing(int top, int bottom, int horizontal, int columns) {
        this.itemSpacing = horizontal;
        this.columnSpacing = columns;
        // Each call adds one more decoration to the view.
        addItemDecoration(new SpacingItemDecoration(top, bottom, horizontal, columns));
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (columnWidth > 0) {
            int spanCount = 1;
            int spacedViewWidth = getMeasuredWidth();

            // pick the largest span count (up to 10) whose columns fit in the measured width
            for (int n = 10; n > 0; n--) {
                if (spacedViewWidth >= columnWidth * n + (n - 1) * columnSpacing) {
                    spanCount = n;
                    break;
                }
            }

            AppLog.log("AutofitRecyclerView", "Setting span to: " + spanCount);
            layoutManager.setSpanCount(spanCount);
            if (spanCountChangedListener != null)
                spanCountChangedListener.onSpanCountChanged(spanCount);

            // Offsets depend on the span count, so they must be recomputed after it changes.
            invalidateItemDecorations();
        }
    }

    public GridLayoutManager getManager() {
        return layoutManager;
    }

    public void setSpanCountChangedListener(SpanCountChangedListener spanCountChangedListener) {
        this.spanCountChangedListener = spanCountChangedListener;
    }

    public interface SpanCountChangedListener {
        void onSpanCountChanged(int newSpanCount);
    }


    static class SpacingItemDecoration extends ItemDecoration {

        private final int topSpacing;
        private final int bottomSpacing;
        private final int sideSpacing;
        private final int edgeSpacing;

        public SpacingItemDecoration(int topSpacing, int bottomSpacing, int sideSpacing, int edgeSpacing) {
            this.topSpacing = topSpacing;
            this.bottomSpacing = bottomSpacing;
            this.sideSpacing = sideSpacing;
            this.edgeSpacing = edgeSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            int totalSpanCount = gridLayoutManager.getSpanCount();
            // This is the row index, not the span index: with span 3, position 7 is in row 2.
            int spanIndex = parent.getChildAdapterPosition(view) / totalSpanCount;
            // Row count rounded up, so 7 items in 3 spans make 3 rows.
            int count = (state.getItemCount() + totalSpanCount - 1) / totalSpanCount;

            outRect.top = spanIndex == 0 ? topSpacing : bottomSpacing;
            // The decrement turns the row count into the last row's index, so the last row's
            // bottom takes topSpacing, mirroring the first row's top.
            outRect.bottom = spanIndex == --count ? topSpacing : bottomSpacing;
            outRect.left = outRect.right = sideSpacing;
        }
    }

}
