/*
 * Shows a row of movie thumbnails in a RecyclerView with one view type and one cell layout. The
 * first constructor builds fixed-size cells tied to a category id, the second builds cells sized
 * from dimension resources, and the fixedSize flag chosen there reaches every ViewHolder. bindItem
 * starts an asynchronous thumbnail load and tags the thumbnail with its position; the adapter
 * itself is the click listener and reads that tag back to report item, position and category. One
 * selected position shows the detail loader.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import java.util.ArrayList;

import unnamed.ChannelUrls;
import unnamed.ImageLoader;
import unnamed.ImageLoadCallback;
import it.ixnenex.sgtv.model.v2.Movie;

public class FilmViewHomeAdapter extends RecyclerView.Adapter implements View.OnClickListener {


    /**
     * Pixel size of a thumbnail, passed into the image URL.
     */
    private final Integer thumbSize;
    private final ImageLoader imageLoader;
    private final String imageKey;
    /**
     * Owned by the adapter: constructors and setItems copy entries into it, so the caller's list
     * is never kept.
     */
    private final ArrayList<Movie> items = new ArrayList<>();
    private final HomeItemClickListener listener;
    /**
     * True for the category constructor, false for the one taking a thumbnail size id; each
     * ViewHolder reads it once when created.
     */
    private final boolean fixedSize;
    private int selectedPosition = -1;
    /**
     * Stays -1 when the second constructor is used, and onClick passes it to the listener as it
     * is.
     */
    private int categoryId = -1;



    public FilmViewHomeAdapter(Context context, ArrayList<Movie> initPrograms, HomeItemClickListener listener, int categoryId, String imageKey) {
        // initPrograms must not be null, since addAll throws NullPointerException on null.
        items.addAll(initPrograms);
        this.listener = listener;
        this.thumbSize = context.getResources().getDimensionPixelSize(2131165430);
        imageLoader = ImageLoader.with(context);
        this.imageKey = imageKey;
        this.fixedSize = true;
        this.categoryId = categoryId;
    }

    public FilmViewHomeAdapter(Context context, ArrayList<Movie> initPrograms, HomeItemClickListener listener, String imageKey, int thumbSizeResId) {
        items.addAll(initPrograms);
        this.listener = listener;
        this.thumbSize = context.getResources().getDimensionPixelSize(thumbSizeResId);
        imageLoader = ImageLoader.with(context);
        this.imageKey = imageKey;
        this.fixedSize = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Every holder here is a ViewHolder, so the cast holds; it cancels the pending thumbnail
        // load.
        releaseImage((ViewHolder) holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag bindItem put on the thumbnail, so it is the index from
        // the cell's last bind.
        int position = (Integer) v.getTag();
        listener.onItemClick(items.get(position), position, categoryId);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493128, parent, false);
        return new ViewHolder(view, fixedSize);
    }

    public void bindItem(final ViewHolder holder, int position) {
        final Movie item = items.get(position);
        // A null or empty program list is accepted here and counts as not first aired.
        boolean firstAired = item.getIncomingPrograms() != null && item.getIncomingPrograms().size() > 0 && item.getIncomingPrograms().get(0).isFirstAired;
        holder.thumb.setFirstAired(firstAired);
        // The loader is shown on every bind and hidden only when this load succeeds.
        holder.loader.setVisibility(View.VISIBLE);
        holder.loaderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        imageLoader.load(ChannelUrls.buildUrl(5, item.getId(), thumbSize))
                .tag(imageKey)
                .into(holder.thumb, new ImageLoadCallback() {
                    @Override
                    public void onImageLoaded() {
                        holder.loader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onImageLoadFailed() {

                    }
                });
        // The position tag plus this adapter as listener let one shared onClick map any thumbnail
        // back to its item.
        holder.thumb.setTag(position);
        holder.thumb.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void releaseImage(ViewHolder holder) {
        imageLoader.cancelRequest(holder.thumb);
    }

    public boolean isEmpty() {
        // items is final and never null, so this is true exactly when the list has no entries.
        return items != null && items.isEmpty();
    }

    /**
     * Copies the given entries and rebinds every cell; selectedPosition is kept as it is.
     */
    public void setItems(ArrayList<Movie> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Example: moving from 1 to 4 rebinds cells 1 and 4; -1 on either side skips that call.
     */
    public void setSelectedPosition(int position) {
        int oldPos = selectedPosition;
        selectedPosition = position;

        if (oldPos != -1) {
            notifyItemChanged(oldPos);
        }
        if (position != -1) {
            notifyItemChanged(position);
        }

    }


    public interface HomeItemClickListener {
        void onItemClick(Movie item, int position, int categoryId);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        RelativeLayout container;

        @BindView(R.id.thumb)
        ProgramImageView thumb;

        @BindView(R.id.loader)
        View loader;

        @BindView(R.id.detail_loader)
        RelativeLayout loaderView;

        ViewHolder(View v, boolean fixedSize) {
            super(v);
            ButterKnife.bind(this, v);
            // cells without a fixed size get their own dimensions and elevation
            if (!fixedSize) {
                // Width and height come from two dimension resources, and the same LayoutParams
                // object is applied to both container and thumb.
                int width = v.getContext().getResources().getDimensionPixelSize(2131165522);
                int height = v.getContext().getResources().getDimensionPixelSize(2131165521);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                container.setLayoutParams(lp);
                // Elevation and outline providers exist from API 21; BOUNDS draws the shadow from
                // the view's rectangle, and older versions skip both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    container.setElevation(v.getContext().getResources().getDimensionPixelSize(2131165515));
                    container.setOutlineProvider(ViewOutlineProvider.BOUNDS);
                }
                thumb.setLayoutParams(lp);
                // requestLayout makes both views measure again with the new size.
                container.requestLayout();
                thumb.requestLayout();

            }
        }
    }

}
