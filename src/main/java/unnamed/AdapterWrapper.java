/*
 * Exposes another RecyclerView adapter unchanged. Item count, types, ids, view creation, binding,
 * recycling and RecyclerView attach and detach are all delegated. The wrapped adapter's change
 * notices are forwarded as the same notices from this adapter, so the list updates as if it held
 * the inner adapter directly. It serves as a base point where a subclass can step into those
 * calls.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter that shows another one as it is: every call and every change goes through.
 */
public class AdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

    @SuppressWarnings("unchecked")
    public AdapterWrapper(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // The unchecked cast lets any holder type through. It relies on each holder handed back to
        // onBindViewHolder and onViewRecycled having been made by the same wrapped adapter.
        wrapped = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
        // Set before any observer is registered on this adapter; RecyclerView rejects the change
        // once observers exist. The wrapper must report the same stable-id mode as the ids it
        // forwards.
        super.setHasStableIds(adapter.hasStableIds());
        // Registering on the wrapped adapter means its changes reach the list through this
        // wrapper.
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                notifyItemRangeChanged(start, count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                notifyItemRangeChanged(start, count, payload);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start, count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start, count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // A range move is forwarded as single-item moves. For example, from 2 to 5 with
                // count 2 becomes the moves 2 to 5 and 3 to 6.
                for (int i = 0; i < count; i++) notifyItemMoved(from + i, to + i);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Forwarded so the wrapped adapter can release what its holders hold when they are
        // recycled.
        wrapped.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }
}
