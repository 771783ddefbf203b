/*
 * Shows the user's favorite channels in a vertical list that can be reordered by dragging and
 * reports each new order to an OrderChangeListener. The list is set up when inflation finishes,
 * while the adapter and ItemTouchHelper are created on attach and dropped on detach, so startDrag,
 * setFavoritesToShow and order reports work only while attached. The adapter calls back into this
 * layout to start drags, to report moves and to report that the help hint was dismissed, which is
 * stored so later adapters start without it.
 */
package it.ixnenex.sgtv.ui.favorites;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.adapter.FavoritesOrderAdapter;

import java.util.List;

import unnamed.DragListener;
import it.ixnenex.sgtv.model.v2.FavoriteChannel;
import unnamed.OrderTouchCallback;
import unnamed.ViewUtils;

public class FavoritesOrderLayout extends RelativeLayout implements DragListener, FavoritesOrderAdapter.HelpDismissListener {

    @BindView(it.ixnenex.sgtv.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(it.ixnenex.sgtv.R.id.tv_no_results)
    TextView tvNoResults;
    private FavoritesOrderAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private FavoritesOrderLayout.OrderChangeListener listener;

    public FavoritesOrderLayout(Context context) {
        super(context);
    }

    public FavoritesOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoritesOrderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FavoritesOrderLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

        // 8dp converted to pixels for the screen density; at density 2.0 this gives 16 pixels.
        final Float bottomSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
                .getDisplayMetrics());
        final RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the last adapter position gets the extra bottom offset; with 5 items that
                // is position 4.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = bottomSpacing.intValue();
                }
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Items start as null and are filled by setFavoritesToShow; the last argument reads the
        // stored help preference that onHelpDismissed turns off.
        adapter = new FavoritesOrderAdapter(getContext(), null, this, this, ViewUtils.shouldShowHelp(getContext()));
        recyclerView.setAdapter(adapter);
        OrderTouchCallback callback = new OrderTouchCallback(adapter);
        // The touch callback moves items through the adapter; startDrag relies on this helper, so
        // a drag can only start while attached.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recyclerView.setAdapter(null);
        adapter = null;
        itemTouchHelper = null;
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onSelectedStateChanged(int state) {
    }

    @Override
    public void onOrderChanged(int from, int to) {
        if (listener != null) {
            listener.onFavoritesOrdered(adapter.getItems());
        }
    }

    @Override
    public void onHelpDismissed() {
        // Persisted so the next adapter, built on a later attach, starts with the help hint
        // hidden.
        ViewUtils.setShowHelp(getContext(), false);
    }

    public void setFavoritesToShow(List<FavoriteChannel> list) {
        // An empty list hides the list view, shows the no-results text and leaves the adapter's
        // previous items in place; a null list throws here.
        boolean hasItems = list.size() > 0;
        recyclerView.setVisibility(hasItems ? View.VISIBLE : View.GONE);
        tvNoResults.setVisibility(hasItems ? View.GONE : View.VISIBLE);
        if (hasItems) {
            adapter.setItems(list);
        }
    }

    public void setListener(FavoritesOrderLayout.OrderChangeListener listener) {
        this.listener = listener;
    }

    public interface OrderChangeListener {

        void onFavoritesOrdered(List<FavoriteChannel> orderedChannels);
    }
}
