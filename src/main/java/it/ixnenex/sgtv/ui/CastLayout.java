/*
 * Shows a horizontal row of actors in a RecyclerView inflated from XML. onFinishInflate binds the
 * list, gives it a horizontal LinearLayoutManager and adds spacing between items. setCast installs
 * a new ActorAdapter for each list and forwards item clicks to the listener from setListener; the
 * listener is read at click time, so it may be set before or after setCast. clearCast removes the
 * adapter, leaving the row empty.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.ActorAdapter;

import java.util.List;

import it.ixnenex.sgtv.model.v2.Actor;

public class CastLayout extends LinearLayout {

    @BindView(R.id.cast_recycler_view)
    RecyclerView castRecyclerView;

    private OnCastSelectedListener listener;

    public interface OnCastSelectedListener {
        void onCastSelected(Actor item);
    }

    public CastLayout(Context context) {
        super(context);
    }

    public CastLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CastLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CastLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation, so binding happens here rather than in the
        // constructors; a CastLayout built in code without inflation has no bound list.
        ButterKnife.bind(this);
        castRecyclerView.setHasFixedSize(true);
        castRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        castRecyclerView.setLayoutManager(llm);
        final int spacing = getResources().getDimensionPixelSize(R.dimen.view_spacing);
        // spacing after every item except the last one
        castRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // The last adapter position gets no right offset; for example, with 4 actors,
                // positions 0 to 2 get spacing and position 3 gets none.
                if (pos != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = spacing;
                }
            }
        });
    }

    public void setListener(OnCastSelectedListener listener) {
        this.listener = listener;
    }

    public void setCast(List<Actor> cast) {
        ActorAdapter actorAdapter = new ActorAdapter(getContext(), cast);
        actorAdapter.setOnActorClickListener(new ActorAdapter.OnActorClickListener() {
            @Override
            public void onActorClick(Actor item) {
                // Clicks are ignored while no listener is set.
                if (listener != null) {
                    listener.onCastSelected(item);
                }
            }
        });
        castRecyclerView.setAdapter(actorAdapter);
    }

    public void clearCast() {
        castRecyclerView.setAdapter(null);
    }
}
