/*
 * Lists programs in a RecyclerView on top of BaseProgramAdapter and supplies sticky section
 * headers for them, either by start day or by channel. bindItem fills each row with its time
 * range, editor's-choice flag, indicator mask and bouquet channel number. getHeaderId and
 * onBindHeaderViewHolder share per-position caches that prepareHeaders fills lazily. An observer
 * empties those caches on every full data change, so each header setter and filter setter ends
 * with notifyDataSetChanged. Row clicks on the more button and on the row itself come back through
 * viewHolderCallbacks.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.NotifyInvalidateImageView;
import it.ixnenex.sgtv.ui.programs.ProgramIndicatorsView;
import it.ixnenex.sgtv.ui.programs.TimeDurationLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import it.ixnenex.sgtv.model.v2.BouquetChannel;
import it.ixnenex.sgtv.model.v2.BouquetBase;
import unnamed.BouquetHelper;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DateUtils;
import it.ixnenex.sgtv.model.v2.Episode;
import it.ixnenex.sgtv.model.v2.EventType;
import unnamed.Meme;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramTitles;
import it.ixnenex.sgtv.model.v2.Serie;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ProgramAdapter extends BaseProgramAdapter<Program, ProgramAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    /**
     * Pixel size of the programs_list_item_spacing dimension, used as the bottom margin of rows
     * and headers whenever a header mode is on.
     */
    private final int itemSpacingPx;
    /**
     * When both header modes are on, date headers take precedence in getHeaderId and
     * onCreateHeaderViewHolder.
     */
    private boolean showDateHeaders;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    /**
     * Day of month per adapter position, or null until computed. It is indexed in step with
     * dayLabels, and both are emptied together by the data observer.
     */
    private List<Long> dayNumbers;
    private List<String> dayLabels;
    /**
     * Channel id per adapter position, or 66 for rows of view type 66, or null until computed.
     */
    private List<Integer> channelIds;
    /**
     * Passed to every row's TimeDurationLayout through setStartInMinutesLimit. The default is 15
     * until setStartLimitMinutes changes it.
     */
    private int startLimitMinutes = 15;
    private BouquetBase channelSource;
    private InvalidateListener invalidateListener;
    private boolean showChannelHeaders;
    /**
     * Relays invalidation from each channel-header logo to the listener set later. Because the
     * listener is read at call time, setInvalidateListener works even after headers exist.
     */
    private final NotifyInvalidateImageView.InvalidateListener invalidateCallback =
            new NotifyInvalidateImageView.InvalidateListener() {
                @Override
                public void onInvalidate() {
                    if (invalidateListener != null) {
                        invalidateListener.onInvalidate();
                    }
                }
            };
    /**
     * Holders get this object instead of the outer listener, so their clicks go through the
     * adapter.
     */
    private final MoreClickListener viewHolderCallbacks = new MoreClickListener() {
        @Override
        public void onMoreClick(int position) {
            // itemClickListener is the inherited field. The constructor only accepts a
            // MoreClickListener, which is why the cast holds for the listener given there.
            if (itemClickListener != null) {
                ((MoreClickListener) itemClickListener).onMoreClick(position);
            }
        }

        @Override
        public void onItemClick(int position) {
            ProgramAdapter.this.onItemClick(position);
        }
    };

    public ProgramAdapter(
            Context context, ArrayList<Program> items, MoreClickListener itemClickListener, MemeRowListener listener) {
        super(listener, context, items, itemClickListener);
        itemSpacingPx = context.getResources().getDimensionPixelSize(R.dimen.programs_list_item_spacing);
        // Only onChanged is handled, which is the callback that notifyDataSetChanged triggers. The
        // lists are emptied rather than dropped, so prepareHeaders refills them with nulls and
        // recomputes each header on demand.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (dayNumbers != null) {
                    dayNumbers.clear();
                    dayLabels.clear();
                }
                if (channelIds != null) {
                    channelIds.clear();
                }
            }
        });
    }

    public void setInvalidateListener(InvalidateListener invalidateListener) {
        this.invalidateListener = invalidateListener;
    }

    public void setChannels(BouquetBase channelSource) {
        this.channelSource = channelSource;
        notifyDataSetChanged();
    }

    public void setStartLimitMinutes(int startLimitMinutes) {
        this.startLimitMinutes = startLimitMinutes;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view, viewHolderCallbacks);
    }

    @Override
    protected void applyMargins(ViewGroup.MarginLayoutParams lp, int position) {
        // With headers shown, rows get no top margin and a fixed bottom gap instead of the base
        // spacing logic.
        if (showDateHeaders || showChannelHeaders) {
            lp.topMargin = 0;
            lp.bottomMargin = itemSpacingPx;
            return;
        }

        super.applyMargins(lp, position);
    }

    @Override
    protected boolean isFirstAired(Program item) {
        return item.isFirstAired;
    }

    @Override
    public void bindItem(ViewHolder holder, Program item, final int position) {
        // Time - Duration
        holder.timeDurationLayout.setStartInMinutesLimit(startLimitMinutes);
        holder.timeDurationLayout.setTimeRange(item.startDate, item.endDate, item.duration);

        // More
        holder.moreButton.setVisibility(View.VISIBLE);
        // Editor's choice
        holder.card.setEditorsChoice(item.editorsChoice);
        holder.editorsChoice.setVisibility(item.editorsChoice ? View.VISIBLE : View.GONE);

        // Logo
        holder.programLogo.setVisibility(showChannelHeaders ? View.GONE : View.VISIBLE);

        // Indicators & Rating (1 = hashtags, 2 = parental control, 4 = on demand)
        int mask = (item.hashtags != null && item.hashtags.size() > 0 ?
                1 :
                0)
                   | (item.hasOnDemand ? 4 : 0)
                   | (item.parentalControl != null ? 2 : 0);
        // rating stays null without parental control, matching bit 2 being clear in the mask.
        Integer rating = item.parentalControl != null ? item.parentalControl.rating : null;
        holder.indicatorsView.setIndicators(mask, rating);

        // Bouquet CH number
        BouquetChannel bouquet = BouquetHelper.findBouquetChannel(item.channel, channelSource);
        // Example: a bouquet entry numbered 5 gives "Ch 5 (name)". A missing entry, a null number
        // or a number of 0 or less clears the text.
        Integer chNumber = bouquet != null ? bouquet.getNumber() : null;
        if (chNumber != null && chNumber > 0) {
            String chTitle = "Ch " + bouquet.getNumber() + " (" + bouquet.getName() + ")";
            holder.bouquetChNumber.setText(chTitle);
        } else {
            holder.bouquetChNumber.setText(null);
        }

    }

    @Override
    public String getTitle(Program item) {
        return ProgramTitles.getTitle(item);
    }

    @Override
    public Movie getMovie(Program item) {
        return item.movie;
    }

    @Override
    public Serie getSerie(Program item) {
        return item.serie;
    }

    @Override
    public EventType getEventType(Program item) {
        return item.eventType;
    }

    @Override
    public String getImageUrl(Program item, int size) {
        // item.channel is used without a null check, so every program shown needs a channel.
        return ImageUrlBuilder.buildChannelLogoUrl(item.channel.getId(), size);
    }

    @Override
    public void fillEpisodeInfo(Program item, EpisodeInfo info) {
        Integer seasonNumber = null, episodeNumber = null;
        String episodeTitle = null;

        Serie serie = item.serie;
        Episode episode = serie != null ? serie.getEpisode() : null;
        if (episode != null) {
            episodeTitle = episode.getTitle();
            seasonNumber = episode.getSeasonNumber();
            episodeNumber = episode.getNumber();
        }

        if (TextUtils.isEmpty(episodeTitle)) {
            episodeTitle = item.episodeTitle;
        }
        if (seasonNumber == null && episodeNumber == null) {
            seasonNumber = item.seasonNumber;
            episodeNumber = item.episodeNumber;
        }

        info.title = episodeTitle;
        info.seasonNumber = seasonNumber;
        info.episodeNumber = episodeNumber;
    }

    /**
     * Ensures dayNumbers/dayLabels or channelIds hold a value at position. Both getHeaderId and
     * onBindHeaderViewHolder call it first, so neither depends on the other having run.
     */
    private void prepareHeaders(int position) {
        int dataPosition = toDataPosition(position);
        int itemCount = getItemCount();

        if (showDateHeaders) {
            if (dayNumbers == null) {
                dayNumbers = new ArrayList<>(itemCount);
                dayLabels = new ArrayList<>(itemCount);
                // The format and calendar are created once, on first use, together with the lists.
                dateFormat = DateUtils.createDateFormat("cccc d MMMM yyyy");
                calendar = DateUtils.createCalendar();
            }
            // Pads with nulls up to the current count so that get and set at any valid position
            // stay in range after the list was emptied or the data grew.
            if (dayNumbers.size() < itemCount) {
                for (int i = dayNumbers.size(); i < itemCount; i++) {
                    dayNumbers.add(null);
                    dayLabels.add(null);
                }
            }

            // Each position is computed at most once until the next onChanged empties the cache.
            if (dayNumbers.get(position) == null) {
                // The meme row shares the first program's day; its header is hidden.
                Program item = items.get(dataPosition);
                calendar.setTime(item.startDate);
                // Only the day of month becomes the header id. Example: a program starting on the
                // 3rd gets id 3, and the next one on the 4th gets id 4, so a new header starts
                // between them.
                dayNumbers.set(position, (long) calendar.get(Calendar.DAY_OF_MONTH));
                dayLabels.set(position, dateFormat.format(item.startDate));
            }
        }

        if (showChannelHeaders) {
            if (channelIds == null) {
                channelIds = new ArrayList<>(itemCount);
            }
            if (channelIds.size() < itemCount) {
                for (int i = channelIds.size(); i < itemCount; i++) {
                    channelIds.add(null);
                }
            }

            // Rows of view type 66 get 66 as id, so no channel lookup is made for them.
            if (getItemViewType(position) == 66) {
                channelIds.set(position, 66);
            } else if (channelIds.get(position) == null) {
                Program item = getItem(position);
                channelIds.set(position, item.channel.getId());
            }
        }
    }

    /**
     * Returns an index into items as stored, without passing through toDataPosition. It returns -1
     * for a null sid, null items or no match, and the first match when sids repeat.
     */
    public int findPositionBySid(String sid) {
        if (sid != null && items != null) {
            for (int i = 0, size = items.size(); i < size; i++) {
                Program ev = items.get(i);
                if (sid.equals(ev.sid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public long getHeaderId(int position) {
        // Runs before the lists are read, since they may be empty or short after a data change.
        prepareHeaders(position);
        if (showDateHeaders) {
            return dayNumbers.get(position);
        }
        if (showChannelHeaders) {
            return channelIds.get(position);
        }
        // Neither header mode is on.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        if (showDateHeaders) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_programs, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        } else if (showChannelHeaders) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item_chanels, parent, false);
            HeaderChannelViewHolder vh = new HeaderChannelViewHolder(view);
            vh.headerChannelLogo.setInvalidateListener(invalidateCallback);
            return vh;
        }
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        prepareHeaders(position);
        if (showDateHeaders) {
            TextView tv = (TextView) viewHolder.itemView;
            tv.setText(dayLabels.get(position));
        }

        // Captured before the row-hiding branch may replace the layout params.
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        int type = getItemViewType(position);
        // Rows of view type 66 get a header sized 0 by 0, and the method returns before the margin
        // is set below.
        if (type == 66) {
            // Hide the row
            viewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            return;
        }
        if (showChannelHeaders && viewHolder instanceof HeaderChannelViewHolder) {
            viewHolder.itemView.setLayoutParams(layoutParams);

            HeaderChannelViewHolder vh = (HeaderChannelViewHolder) viewHolder;
            // getItem takes the adapter position here, the same call the channel branch of
            // prepareHeaders uses.
            Program item = getItem(position);

            // Logo
            imageLoader
                    .load(getImageUrl(item, spacing))
                    .tag(picassoTag != null ? picassoTag : "BaseProgramAdapter")
                    .into(vh.headerChannelLogo);

            // BOUQUET NUMBER
            BouquetChannel bouquet = BouquetHelper.findBouquetChannel(item.channel, channelSource);
            Integer chNumber = bouquet != null ? bouquet.getNumber() : null;
            if (chNumber != null && chNumber > 0) {
                // Same numbering rule as the row text in bindItem, but with the "Canale" prefix.
                String chTitle = "Canale " + bouquet.getNumber() + " (" + bouquet.getName() + ")";
                vh.headerChannelNumber.setText(chTitle);
            } else {
                vh.headerChannelNumber.setText(null);
            }

        }

        // Assumes the header's params support margins. That holds for the params taken from the
        // parent in inflate, but not after they were replaced by the plain 0 by 0 params above.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.itemView.getLayoutParams();
        lp.bottomMargin = itemSpacingPx;
    }

    public void setShowDateHeaders(boolean showDateHeaders) {
        // Rebinds only when the flag really changes, which also clears the header caches through
        // the observer.
        if (this.showDateHeaders != showDateHeaders) {
            this.showDateHeaders = showDateHeaders;
            notifyDataSetChanged();
        }
    }

    public void setShowChannelHeaders(boolean showChannelHeaders) {
        if (this.showChannelHeaders != showChannelHeaders) {
            this.showChannelHeaders = showChannelHeaders;
            notifyDataSetChanged();
        }
    }

    public void setGroupFilter(Meme item) {
        // A repeated null is ignored; setting any item, even the current one, still rebinds
        // everything.
        if (memeItem == null && item == null) {
            // no change
            return;
        }

        memeItem = item;
        notifyDataSetChanged();
    }

    public void clearGroupFilter() {
        if (memeItem != null) {
            memeItem = null;
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing without a group filter. Otherwise it asks for a rebind of the first row with
     * view type 66, if there is one.
     */
    public void scrollToNow() {
        if (memeItem == null) {
            return;
        }

        int memePosition = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == 66) {
                memePosition = i;
                break;
            }
        }

        if (memePosition != -1) {
            notifyItemChanged(memePosition);
        }
    }

    public interface InvalidateListener {
        void onInvalidate();
    }

    public interface MoreClickListener extends ItemClickListener {
        void onMoreClick(int adapterPosition);
    }

    /**
     * Shows the time and indicator areas that the base layout may leave hidden, and routes
     * more-button clicks to moreListener.
     */
    static class ViewHolder extends BaseProgramAdapter.ViewHolder {
        final ProgramAdapter.MoreClickListener moreListener;
        @BindView(R.id.timeDurationLayout)
        TimeDurationLayout timeDurationLayout;
        @BindView(R.id.chIndicatorsContainer)
        ViewGroup chIndicatorsContainer;
        @BindView(R.id.bouquetChNumber)
        TextView bouquetChNumber;
        @BindView(R.id.indicatorsView)
        ProgramIndicatorsView indicatorsView;
        @BindView(R.id.moreButton)
        ImageButton moreButton;
        @BindView(R.id.editorsChoice)
        TextView editorsChoice;

        ViewHolder(View view, MoreClickListener itemClickListener) {
            super(view, itemClickListener);
            timeDurationLayout.setVisibility(View.VISIBLE);
            chIndicatorsContainer.setVisibility(View.VISIBLE);

            this.moreListener = itemClickListener;
            moreButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.moreButton) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the holder is being
                // laid out or removed, and it is passed on as is.
                moreListener.onMoreClick(getAdapterPosition());
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Binds its own fields in the constructor, so headerChannelLogo is usable right after
     * construction.
     */
    static class HeaderChannelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.headerChannelLogo)
        NotifyInvalidateImageView headerChannelLogo;
        @BindView(R.id.headerChannelNumber)
        TextView headerChannelNumber;
        @BindView(R.id.headerContainer)
        View headerContainer;

        public HeaderChannelViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
