package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.qn;

/**
 * LinearLayoutManager whose smooth scrolls use a configurable speed. Null means 25.
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {

    private final float scrollSpeed;

    public SpeedyLinearLayoutManager(Context context, int orientation,
                                     Float scrollSpeed) {
        super(context, orientation, false);
        this.scrollSpeed = scrollSpeed != null ? scrollSpeed : 25F;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        qn smoothScroller = new qn(recyclerView.getContext()) {
            @Override
            public PointF d(int targetPosition) {
                return super.d(targetPosition);
            }

            // scroll speed per pixel, scaled by screen density
            @Override
            public float a(DisplayMetrics displayMetrics) {
                // Example: 25 at 420 dpi gives about 0.06. A higher scrollSpeed gives a larger
                // value.
                return scrollSpeed / displayMetrics.densityDpi;
            }
        };

        smoothScroller.c(position);
        a(smoothScroller);


    }

}
