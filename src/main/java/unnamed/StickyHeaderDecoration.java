/*
 * Works in two passes that share one header cache: getItemOffsets opens a gap above each group's
 * first row as tall as its header, and onDrawOver paints headers into those gaps, plus one pinned
 * over the first visible row. Both passes go through header(), which builds, binds, measures and
 * lays out a header once per header id, so a header keeps its first binding until
 * invalidateHeaders() runs.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import it.ixnenex.sgtv.adapter.ProgramAdapter;

/**
 * Draws the program list's group header (day or channel, from ProgramAdapter's sticky-header
 * methods) above the first row of each group, and keeps the current group's header pinned at the
 * top, pushed up by the next one. Header views are cached per header id; invalidateHeaders()
 * empties the cache when the data changes.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    private final ProgramAdapter adapter;
    /**
     * Header holders keyed by header id; each is bound at the position that first asked for that
     * id and is never rebound.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public StickyHeaderDecoration(ProgramAdapter adapter) {
        this.adapter = adapter;
    }

    public void invalidateHeaders() {
        headers.clear();
    }

    /**
     * A negative header id marks a row with no header; the range check also turns NO_POSITION (-1)
     * from a detached child into false.
     */
    private boolean hasHeader(int position) {
        return position >= 0 && position < adapter.getItemCount() && adapter.getHeaderId(position) >= 0;
    }

    private boolean isFirstOfGroup(int position) {
        return position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1);
    }

    private View header(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            if (holder == null) return null;
            adapter.onBindHeaderViewHolder(holder, position);
            View view = holder.itemView;
            // Without default params the width and height reads below would fail; MATCH_PARENT by
            // WRAP_CONTENT gives a full-width header of its natural height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Width is the list's width less its horizontal padding; height is left unbounded, so
            // the header is measured at the height it asks for.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            view.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                            view.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, view.getLayoutParams().height));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            headers.put(id, holder);
        }
        return holder.itemView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasHeader(position) && isFirstOfGroup(position)) {
            View header = header(parent, position);
            if (header != null) outRect.top = header.getMeasuredHeight();
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Long.MIN_VALUE matches no drawable id, since rows with headers have ids of zero or more.
        long drawnId = Long.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasHeader(position)) continue;
            long id = adapter.getHeaderId(position);
            if (id == drawnId) continue;
            // The first visible child always gets its group's header, even mid-group; other rows
            // only when they start a group.
            if (i != 0 && !isFirstOfGroup(position)) continue;
            View header = header(parent, position);
            if (header == null) continue;
            int height = header.getMeasuredHeight();
            // Sits in the gap just above the row but never above the list's top, which pins the
            // first group's header at 0.
            int top = Math.max(0, child.getTop() - height);
            if (i == 0) {
                // The pinned header is pushed up when the next group's first row comes close.
                for (int j = 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPos = parent.getChildAdapterPosition(next);
                    if (hasHeader(nextPos) && adapter.getHeaderId(nextPos) != id) {
                        // Example: height 40, next group's first row at top 100: its header is
                        // drawn at 60, so the pinned header's top is held at 20 at most and its
                        // bottom meets that header.
                        top = Math.min(top, next.getTop() - height - height);
                        break;
                    }
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
            drawnId = id;
        }
    }
}
