/*
 * Shows a list of related on-demand programs as thumbnail cards and reports taps to an
 * ItemClickListener. bindItem builds the title and channel-date line, hides text until Picasso
 * finishes the thumbnail, and marks one selected row with an overlay. setSelectedPosition moves
 * that mark by rebinding the old and new rows. onViewRecycled cancels the pending image load so
 * that a late result cannot land on a reused holder.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import java.util.List;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DateUtils;
import unnamed.DimensionUtils;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramStyles;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RelatedOnDemandsAdapter extends RecyclerView.Adapter<RelatedOnDemandsAdapter.RelatedViewHolder>
        implements View.OnClickListener {
    /**
     * Held by reference. The notify calls here cover only selection changes, so callers changing
     * the list must notify the adapter themselves.
     */
    private final List<Program> items;
    private final ItemClickListener listener;
    private final Picasso imageLoader;
    /**
     * Target thumbnail size in pixels, converted from 234 dp and passed to
     * ImageUrlBuilder.buildUrl.
     */
    private final int thumbSize;
    /**
     * A plain black drawable shown when the image fails to load.
     */
    private final ColorDrawable placeholder;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;


    public RelatedOnDemandsAdapter(Context context, List<Program> items,
                                   ItemClickListener listener) {
        this.items = items;
        imageLoader = Picasso.with(context);

        thumbSize = DimensionUtils.dpToPx(context, 234.0F);
        this.listener = listener;
        placeholder = new ColorDrawable(Color.BLACK);
    }

    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RelatedViewHolder holder) {
        recycleItem(holder);
    }

    @Override
    public void onBindViewHolder(RelatedViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public RelatedViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_on_demand_related, parent, false);
        return new RelatedViewHolder(view);
    }

    /**
     * Title example: episodeTitle empty, title "Show", season 2 and episode 5 give "Show - St. 2
     * Ep. 5". With no season, the result is "Show - Ep. 5". With neither, it is just "Show".
     */
    public void bindItem(final RelatedViewHolder holder, int position) {
        Program item = items.get(position);

        StringBuilder sb = new StringBuilder(!TextUtils.isEmpty(item.episodeTitle) ?
                item.episodeTitle :
                item.title);
        boolean appended = false;
        if (item.seasonNumber != null) {
            appended = true;
            sb.append(" - St. ").append(item.seasonNumber);
        }
        if (item.episodeNumber != null) {
            String subTitle = " Ep. " + item.episodeNumber;
            if (!appended) {
                sb.append(" -");
            }
            sb.append(subTitle);
        }
        holder.tvTitle.setText(sb.toString());

        String subTitle = item.channel.getName() + " - " + DateUtils.formatDate(item.startDate);

        holder.tvTop.setText(subTitle);
        // The text, play icon and loader states are reset on every bind, because holders are
        // reused. Until the image callback runs, only the loader is visible.
        holder.tvTitle.setVisibility(View.GONE);
        holder.tvTop.setVisibility(View.GONE);
        holder.play_img.setVisibility(View.GONE);
        holder.loader.setVisibility(View.VISIBLE);
        holder.loaderView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

        RequestCreator ri;
        // Programs without backdrops load a local placeholder resource chosen by event type, and
        // only the others hit the network.
        if (item.backdropsCount == 0) {
            int placeholderRes = ProgramStyles.getPlaceholderRes(holder.itemView.getContext(), item.eventType);
            ri = imageLoader.load(placeholderRes);
        } else {
            String url = ImageUrlBuilder.buildUrl(0, item.id, thumbSize);
            ri = imageLoader.load(url);
        }

        if (ri != null) {
            // fit scales the image to the thumbnail's measured size, and noFade shows it at once.
            ri.fit()
              .noFade()
              .error(placeholder)
              .into(holder.thumb, new Callback() {
                  @Override
                  public void onSuccess() {
                      // Both outcomes reveal the texts and play icon, so a failed image still
                      // leaves a usable card.
                      holder.loader.setVisibility(View.GONE);
                      holder.tvTitle.setVisibility(View.VISIBLE);
                      holder.tvTop.setVisibility(View.VISIBLE);
                      holder.play_img.setVisibility(View.VISIBLE);
                  }

                  @Override
                  public void onError() {
                      holder.loader.setVisibility(View.GONE);
                      holder.tvTitle.setVisibility(View.VISIBLE);
                      holder.tvTop.setVisibility(View.VISIBLE);
                      holder.play_img.setVisibility(View.VISIBLE);
                  }
              });
        }

        // The program is kept on the view so that onClick can find it without a position lookup.
        holder.thumb.setTag(item);
        holder.thumb.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void recycleItem(RelatedViewHolder holder) {
        imageLoader.cancelRequest(holder.thumb);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // indexOf compares with equals and returns the first match, or -1 if the program has
            // left the list.
            listener.onRelatedProgramSelected((Program) v.getTag(), items.indexOf((Program) v.getTag()));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        int oldSelectedPosition = this.selectedPosition;

        this.selectedPosition = selectedPosition;

        // Both the old and new rows are rebound, so the loaderView overlay follows the selection.
        // -1 on either side skips that notify.
        if (oldSelectedPosition != -1) {
            notifyItemChanged(oldSelectedPosition);
        }
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
    }

    public interface ItemClickListener {
        void onRelatedProgramSelected(Program program, int position);
    }

    static class RelatedViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.tvTop)
        TextView tvTop;

        @BindView(R.id.thumb)
        ProgramImageView thumb;

        @BindView(R.id.loader)
        View loader;

        @BindView(R.id.loaderView)
        RelativeLayout loaderView;

        @BindView(R.id.play_img)
        ImageView play_img;

        public RelatedViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
