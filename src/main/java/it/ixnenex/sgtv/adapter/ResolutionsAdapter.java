/*
 * Lists playlist variants as tappable rows labelled with their paired strings. Each row's view
 * carries its MasterPlaylist.Variant as a tag, and onClick reads the tag back and hands it to the
 * ResolutionClickListener.
 */
package it.ixnenex.sgtv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import java.util.List;

import unnamed.MasterPlaylist;
import androidx.core.util.Pair;

public class ResolutionsAdapter extends RecyclerView.Adapter<ResolutionsAdapter.ViewHolder>
        implements View.OnClickListener {
    /**
     * In each pair, first is the variant reported on click and second is the label shown.
     */
    private final List<Pair<MasterPlaylist.Variant, String>> resolutions;
    private final ResolutionClickListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindResolution(holder, position);
    }

    /**
     * Both arguments are stored as given, and the list is read on every bind and count.
     */
    public ResolutionsAdapter(List<Pair<MasterPlaylist.Variant, String>> resolutions, ResolutionClickListener listener) {
        this.resolutions = resolutions;
        this.listener = listener;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.row_resolution, parent, false);
        return new ViewHolder(view);
    }

    public void bindResolution(ViewHolder holder, int position) {
        holder.resolutionTv.setText(resolutions.get(position).second);
        // The tag is reset on every bind, so a reused row always reports the variant it currently
        // shows.
        holder.itemView.setTag(resolutions.get(position).first);
        // The adapter itself is the click handler for every row, and the tag tells the rows apart.
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return resolutions.size();
    }

    @Override
    public void onClick(View v) {
        // listener is called without a null check, so the constructor needs a non-null one for
        // clicks to work.
        listener.onResolutionClick((MasterPlaylist.Variant) v.getTag());
    }

    public interface ResolutionClickListener {
        void onResolutionClick(MasterPlaylist.Variant resolutionType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.resolutionTv)
        TextView resolutionTv;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
