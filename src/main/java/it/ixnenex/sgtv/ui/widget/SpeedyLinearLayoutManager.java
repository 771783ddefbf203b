/*
 * Vertical or horizontal LinearLayoutManager whose smoothScrollToPosition uses a scroller with an
 * adjustable speed. calculateSpeedPerPixel returns the time per pixel as scrollSpeed divided by
 * the screen density in dpi, so a larger scrollSpeed gives a slower scroll.
 */
package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    private final float scrollSpeed;

    public SpeedyLinearLayoutManager(Context context, int orientation,
                                     Float scrollSpeed) {
        super(context, orientation, false);
        // A null scrollSpeed falls back to 25.
        this.scrollSpeed = scrollSpeed != null ? scrollSpeed : 25F;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            // scroll speed per pixel, scaled by screen density
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Example: with the default 25 on a 420 dpi screen, each pixel takes about 0.06
                // ms.
                return scrollSpeed / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);


    }

}
