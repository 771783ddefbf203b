/*
 * Drives a RecyclerView list of movies in which ad entries are mixed with regular ones:
 * getItemViewType maps AdProgramItem entries to view type 22 and all others to 11,
 * onCreateViewHolder inflates an ad row or a movie row to match, and onBindViewHolder fills it.
 * Movie rows load a thumbnail asynchronously and show start-time details only once the image
 * arrives, comparing each start against the reference date passed to updateItems. Ad rows attach
 * an AdManagerAdView when its wrapper reports a load. One selected index shows the detail loader
 * on that row, and recycled rows cancel their image request or release their ad.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.exceptions.AdViewWrapperNullException;
import it.ixnenex.sgtv.ui.widget.ProgramImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AdLoaderFactory;
import unnamed.AdProgramItem;
import unnamed.AppLog;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DateUtils;
import unnamed.DialogFactory;
import unnamed.ImageLoader;
import unnamed.ImageLoadCallback;
import unnamed.AdViewWrapper;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.IncomingProgram;

public class FilmViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = FilmViewAdapter.class.getSimpleName();

    /**
     * Both formats are reused for every bind; timeFormat gives the start hour and dayFormat the
     * hint shown when the start falls on a day other than date.
     */
    private final SimpleDateFormat timeFormat = DateUtils.createFormat("HH:mm");
    private final SimpleDateFormat dayFormat = DateUtils.createFormat("dd MMM");
    private final MovieClickListener listener;
    private final ImageLoader imageLoader;
    private final AdLoaderFactory adLoader;
    /**
     * Pixel width of thumbnails, read once from a dimension resource; it goes into the image URL
     * and is also the resize width.
     */
    private final Integer thumbSize;
    private List<Movie> items;
    /**
     * Reference day set by updateItems; bindTimes compares each program's start against it.
     */
    private Date date;
    /**
     * Tag attached to every thumbnail request; it stays null until setImageKey is called.
     */
    private String imageKey;
    /**
     * Index of the row whose detail loader is shown, -1 for none; it holds 0 until the first
     * updateItems resets it to -1.
     */
    private int selectedPosition;

    public FilmViewAdapter(Context context, MovieClickListener listener) {
        this.listener = listener;
        thumbSize = context.getResources().getDimensionPixelSize(2131165430);
        imageLoader = DialogFactory.getImageLoader(context);
        adLoader = AdLoaderFactory.getInstance(context);
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Only 22, returned by getItemViewType for ads, gets the ad layout; 11 and any other value
        // fall through to the movie row.
        if (viewType != 22) {
            switch (viewType) {
                case 11:
                default:
                    vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131493127, parent, false));
                    break;
            }
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131493018, parent, false);
            vh = new AdViewHolder(view);
        }
        return vh;
    }

    public Movie getItem(int position) {
        // Returns null instead of throwing when the list is unset or the index is past its end,
        // which getItemViewType relies on.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Unlike getItem, this indexes the list directly, so binding expects updateItems to have
        // filled items already.
        Movie item = items.get(position);
        if (item instanceof AdProgramItem) {
            final AdProgramItem adItem = (AdProgramItem) item;
            final AdViewHolder adHolder = (AdViewHolder) holder;
            try {
                // If getAdViewWrapper throws AdViewWrapperNullException, the catch below hides the
                // whole ad row.
                adItem.getAdViewWrapper(adLoader)
                        .setListener(new AdViewWrapper.MediumAdLoadListener() {
                            @Override
                            public void onAdLoaded(AdManagerAdView adManagerAdView) {
                                // An Android view can have only one parent, so an ad view still
                                // held by an earlier container is released from it before being
                                // added here.
                                if (adManagerAdView.getParent() != null) {
                                    AdLoaderFactory.clearContainer((RelativeLayout) adManagerAdView.getParent());
                                }
                                setAdVisibility(adHolder, View.VISIBLE);
                                // The ad view is sized to its content, placed under the title and
                                // centred inside mediumAdContainer.
                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                lp.addRule(RelativeLayout.BELOW, adHolder.mediumAdTitle.getId());
                                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                                adManagerAdView.setLayoutParams(lp);
                                adHolder.mediumAdContainer.addView(adManagerAdView);
                            }

                            @Override
                            public void onAdFailedToLoad() {
                                AppLog.log(TAG, "onAdFailedToLoad");
                                // A failed load sets the row, its container and its title to GONE.
                                setAdVisibility(adHolder, View.GONE);
                            }
                        });
            } catch (AdViewWrapperNullException e) {
                AppLog.log(TAG, "onBindViewHolder, AdViewWrapper is null", e);
                setAdVisibility(adHolder, View.GONE);
            }
        } else {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // Non-ad movies are expected to carry at least one incoming program; the first one
            // sets the first-aired badge here and the start time later in bindTimes.
            IncomingProgram firstIncoming = item.getIncomingPrograms().get(0);
            boolean firstAired = firstIncoming.isFirstAired;
            viewHolder.thumb.setFirstAired(firstAired);
            // A recycled holder may still show the previous movie's details, so the loader is
            // shown and the shadow block and time hint are hidden until this thumbnail loads.
            viewHolder.loader.setVisibility(View.VISIBLE);
            viewHolder.shadowContent.setVisibility(View.GONE);
            viewHolder.timeHint.setVisibility(View.GONE);

            // Example: with selectedPosition 3, only the row bound at position 3 shows its detail
            // loader and every other row hides it.
            viewHolder.detailLoader.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

            // The URL is built from the movie id and thumbSize; the bitmap is resized with
            // thumbSize as width and 0 as height, and decoded as RGB_565, which uses two bytes per
            // pixel and no alpha.
            imageLoader.load(ImageUrlBuilder.buildUrl(5, item.getId(), thumbSize))
                    .resize(thumbSize, 0)
                    .config(Bitmap.Config.RGB_565)
                    .tag(imageKey)
                    .into(viewHolder.thumb, new ImageLoadCallback() {
                        @Override
                        public void onImageLoaded() {
                            // When holder.getAdapterPosition() gives -1, the late callback leaves the views
                            // untouched.
                            if (holder.getAdapterPosition() == -1) {
                                return;
                            }
                            // On success the loader gives way to the shadow block, and bindTimes
                            // fills the start time and hint for the movie captured at bind time.
                            viewHolder.loader.setVisibility(View.GONE);
                            viewHolder.shadowContent.setVisibility(View.VISIBLE);
                            bindTimes(item, viewHolder);
                        }

                        @Override
                        public void onImageLoadFailed() {

                        }
                    });
        }
    }

    /**
     * Applies one visibility to the row view itself and to both ad views together.
     */
    private void setAdVisibility(AdViewHolder holder, int state) {
        holder.itemView.setVisibility(state);
        holder.mediumAdContainer.setVisibility(state);
        holder.mediumAdTitle.setVisibility(state);
    }

    public void updateItems(Date date, List<Movie> itms) {
        // The old selection index may not exist in the new list, so it is cleared first.
        selectedPosition = -1;
        this.date = date;
        // The adapter keeps its own list and copies the entries in, so later changes to the
        // caller's list do not reach it; null or empty input leaves it empty.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        if (itms != null && !itms.isEmpty()) {
            items.addAll(itms);
        }
        // Every row is rebound, so times and hints are recomputed against the new date.
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the old and the new row: moving from 2 to 5 calls notifyItemChanged(2) and
     * notifyItemChanged(5); -1 on either side skips that call, so passing -1 clears the selection.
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

    /**
     * Sets startTime and picks at most one hint relative to now and to date; it runs from the
     * image callback, so the hint reflects the clock at load time.
     */
    private void bindTimes(Movie item, ViewHolder viewHolder) {
        IncomingProgram firstIncomingProgram = item.getIncomingPrograms().get(0);
        Date startDate = firstIncomingProgram.startDate;

        // A positive delta means the program has already started: a start 450 s ago gives
        // deltaSeconds 450.
        long deltaMillis = DateUtils.now().getTimeInMillis() - startDate.getTime();
        long deltaSeconds = TimeUnit.MILLISECONDS.toSeconds(deltaMillis);

        viewHolder.startTime.setText(timeFormat.format(startDate));
        // A start on a day other than date shows its day in red as "(dd MMM)" and skips the minute
        // hints.
        if (!DateUtils.isSameDay(startDate, date)) {
            viewHolder.timeHint.setText(String.format("(%s)", dayFormat.format(startDate)));
            viewHolder.timeHint.setVisibility(View.VISIBLE);
            viewHolder.timeHint.setTextColor(Color.RED);
            return;
        }
        // Started programs show elapsed minutes in red, so 450 s gives 7 and "(+7 ")"; under a
        // minute gives 0 and the hint stays hidden from bind.
        if (deltaSeconds > 0) {
            int deltaMin = (int) (deltaSeconds / 60);
            if (deltaMin != 0) {
                viewHolder.timeHint.setText(String.format(Locale.getDefault(), "(+%d \")", deltaMin));
                viewHolder.timeHint.setVisibility(View.VISIBLE);
                viewHolder.timeHint.setTextColor(Color.RED);
            }
        } else if (deltaSeconds < 0 && deltaSeconds > -3600) { // starts within the next hour: show minutes left
            // Example: a start 1500 s away gives deltaSeconds -1500 and "(tra 25 ")" in white;
            // under 60 s away rounds to 0 and shows nothing.
            int deltaMin = (int) (Math.abs(deltaSeconds) / 60);
            if (deltaMin != 0) {
                viewHolder.timeHint.setText(String.format(Locale.getDefault(), "(tra %d \")", deltaMin));
                viewHolder.timeHint.setTextColor(Color.WHITE);
                viewHolder.timeHint.setVisibility(View.VISIBLE);
            }
        } else {
            // A delta of exactly zero, or a start an hour or more away, hides the hint.
            viewHolder.timeHint.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        Movie item = getItem(position);
        // A null item from getItem, as for an index past the end, is not an ad and maps to 11.
        return item instanceof AdProgramItem ?
                22 :
                11;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Cancels the pending thumbnail load so a late result cannot land in a holder now reused
        // for another row.
        if (holder instanceof ViewHolder) {
            imageLoader.cancelRequest(((ViewHolder) holder).thumb);
        } else if (holder instanceof AdViewHolder) {
            // After clearing the container, the AdProgramItem at the holder's position is told;
            // the position check skips that once the holder has no adapter position, since
            // getItem(-1) would reach items.get(-1).
            AdLoaderFactory.clearContainer(((AdViewHolder) holder).mediumAdContainer);
            int position = holder.getAdapterPosition();
            if (position >= 0) {
                Movie item = getItem(position);
                if (item instanceof AdProgramItem) {
                    ((AdProgramItem) item).onAdViewHolderRecycled();
                }
            }
        }
    }

    /**
     * Returns the index of the first movie with any incoming program whose sid equals the given
     * one, or -1 when sid or the list is null or nothing matches.
     */
    public int indexOfSid(String sid) {
        if (sid != null && items != null) {
            for (int i = 0; i < items.size(); i++) {
                for (IncomingProgram program : items.get(i).getIncomingPrograms()) {
                    if (sid.equals(program.sid)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }


    public List<Movie> getItems() {
        // Returns a new list on each call, so callers can change it without touching the adapter's
        // rows.
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    /**
     * Receives the clicked position, its Movie and the row view that was clicked.
     */
    public interface MovieClickListener {
        void onMovieClick(int position, Movie item, View sharedView);
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.medium_ad_container)
        RelativeLayout mediumAdContainer;

        @BindView(R.id.medium_ad_title)
        TextView mediumAdTitle;

        public AdViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Inner rather than static so onClick can read the adapter's items and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener

    {
        @BindView(R.id.thumb)
        ProgramImageView thumb;

        @BindView(R.id.loader)
        View loader;

        @BindView(R.id.shadow_content)
        LinearLayout shadowContent;

        @BindView(R.id.start_time)
        TextView startTime;

        @BindView(R.id.time_hint)
        TextView timeHint;

        @BindView(R.id.detail_loader)
        View detailLoader;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives -1 when the holder has no current position, and the size
            // check covers a list shorter than that position; either case drops the click.
            int position = getAdapterPosition();
            if (position != -1 && items != null && items.size() > position) {
                listener.onMovieClick(position, items.get(position), v);
            }
        }
    }
}
