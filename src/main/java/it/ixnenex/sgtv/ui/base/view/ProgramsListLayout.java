/*
 * Shows a vertical list of programs and inserts FillerItem rows into the incoming list before
 * handing it to the adapter. These are date fillers at growing intervals, a filler at every second
 * channel change when channel headers are on, or one trailing filler for short lists. Almost every
 * method works through the adapter created in onFinishInflate, so inflation must finish first. A
 * date to scroll to and a program id to open can wait for data and are resolved in bindData. The
 * class also places a featured item and a meme row, fetching their images before showing them, and
 * reports clicks, meme dismissal and the meme countdown to the callback.
 */
package it.ixnenex.sgtv.ui.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.ixnenex.sgtv.adapter.BaseProgramAdapter;
import it.ixnenex.sgtv.adapter.ProgramAdapter;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;
import it.ixnenex.sgtv.ui.WebViewActivity;
import it.ixnenex.sgtv.ui.memecreator.SelectCreationModeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import unnamed.AppLog;
import it.ixnenex.sgtv.model.v2.BouquetBase;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.DimensionUtils;
import unnamed.EveningDay;
import unnamed.FeaturedImageRequests;
import unnamed.FillerItem;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.Meme;
import unnamed.MemeExpiryChecker;
import unnamed.MemeListView;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramItemAnimator;
import unnamed.ProgramsUpdater;
import unnamed.StickyHeaderDecoration;
import unnamed.ViewUtils;

public class ProgramsListLayout extends RecyclerLceFrameLayout<List<Program>> implements MemeListView {
    // Number of programs between two consecutive date fillers; the last value repeats.
    private static final int[] SECTION_SIZES = new int[]{3, 4, 5, 8};
    private static final String LOG_TAG = ProgramsListLayout.class.getSimpleName();
    private RecyclerView.AdapterDataObserver dateStickyListener;
    private RecyclerView.AdapterDataObserver channelStickyListener;
    private StickyHeaderDecoration dateStickyDecoration;
    private StickyHeaderDecoration channelStickyDecoration;
    private Meme meme;
    private ProgramsListCallback callback;
    private LinearLayoutManager layoutManager;
    private ProgramAdapter adapter;
    private boolean showChannelStickyHeaders;
    private Date pendingDate;
    private String picassoTag;
    private String programSidToOpen;
    private boolean showDateStickyHeaders;
    /**
     * Reusing the holder applies only to the featured row; every other changed item gets a new
     * holder.
     */
    private final ProgramItemAnimator itemAnimator = new ProgramItemAnimator() {
        @Override
        public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder holder) {
            return holder instanceof BaseProgramAdapter.FeaturedViewHolder;
        }
    };
    /**
     * When run, this puts itemAnimator back on the RecyclerView.
     */
    private final Runnable animatorRestorer = new Runnable() {
        @Override
        public void run() {
            ProgramsListLayout.this.recyclerView.setItemAnimator(ProgramsListLayout.this.itemAnimator);
        }
    };

    public ProgramsListLayout(Context context) {
        super(context);
    }

    public ProgramsListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgramsListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.dateStickyDecoration != null) {
            // Cached sticky headers are measured for the old configuration, so they are dropped
            // and built again.
            this.dateStickyDecoration.invalidateHeaders();
        }
        if (this.channelStickyDecoration != null) {
            this.channelStickyDecoration.invalidateHeaders();
        }
        if (this.adapter != null) {
            this.adapter.scrollToNow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The adapter is set only while attached. Setting it to null on detach makes the
        // RecyclerView let go of it, while the adapter and its items stay in this field for the
        // next attach.
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.recyclerView.setAdapter(null);
    }

    public void setPicassoTag(String picassoTag) {
        this.picassoTag = picassoTag;
        // Also kept for the featured and meme image fetches. Calling this before onFinishInflate
        // would find no adapter.
        this.adapter.setPicassoTag(picassoTag);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Context context = this.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 1 is LinearLayoutManager.VERTICAL.
        layoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(layoutManager);
        this.layoutManager = layoutManager;
        this.recyclerView.setItemAnimator(this.itemAnimator);
        // Change animations are off, so item updates redraw in place instead of cross-fading.
        this.itemAnimator.setSupportsChangeAnimations(false);
        this.adapter = new ProgramAdapter(context, null, new ProgramAdapter.MoreClickListener() {
            @Override
            public void onMoreClick(int positionStart) {
                if (ProgramsListLayout.this.callback != null) {
                    ProgramsListCallback callback = ProgramsListLayout.this.callback;
                    ProgramsListLayout listLayout = ProgramsListLayout.this;
                    // The callback gets the data position from toDataPosition, while the item
                    // itself is read at the adapter position. A "more" click is reported as a long
                    // click.
                    int position = listLayout.adapter.toDataPosition(positionStart);
                    callback.onProgramLongClick(listLayout, position, ProgramsListLayout.this.adapter.getItem(positionStart));
                }
            }

            @Override
            public void onItemClick(int position) {
                if (ProgramsListLayout.this.callback != null) {
                    ProgramsListCallback callback = ProgramsListLayout.this.callback;
                    ProgramsListLayout listLayout = ProgramsListLayout.this;
                    callback.onProgramClick(listLayout, position, ProgramsListLayout.this.adapter.getItem(position));
                }
            }
        }, new BaseProgramAdapter.MemeRowListener() {
            @Override
            public void onMemeClick() {
                if (ProgramsListLayout.this.meme != null) {
                    // A ready meme opens the creation screen with the meme in a bundle. Otherwise
                    // the web page at helpUrl opens, and a null meme does nothing.
                    if (ProgramsListLayout.this.meme.isReady) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra_meme", ProgramsListLayout.this.meme);
                        Intent intent = new Intent(context, SelectCreationModeActivity.class);
                        intent.putExtra("bundle_meme", bundle);
                        intent.putExtra("ANIMATE_IN", true);
                        context.startActivity(intent);
                    } else {
                        WebViewActivity.start(context, context.getString(2131820943), ProgramsListLayout.this.meme.helpUrl);
                    }
                }
            }

            @Override
            public void onMemeClose() {
                ProgramsListLayout.this.clearMeme();
                // The dismissed flag is stored, so setMemes and updateMemeInfo return early from
                // now on and isRestricted reports true.
                ViewUtils.setMemeDismissed(ProgramsListLayout.this.getContext(), true);
                if (ProgramsListLayout.this.callback != null) {
                    ProgramsListLayout.this.callback.onListCleared();
                }
            }
        });
    }

    public void clearMeme() {
        // The adapter may not exist yet if this runs before inflation.
        if (this.adapter != null) {
            this.adapter.clearGroupFilter();
        }
        this.meme = null;
    }

    @Override
    public void bindData(List<Program> programs) {
        Activity activity;
        if (this.callback != null) {
            activity = this.callback.getActivity();
        } else {
            activity = null;
        }
        // The list passed in is changed in place. With no sticky headers, a list of fewer than 3
        // programs gets a single filler appended. Longer lists get date fillers, because the first
        // section size is 3. When both header kinds are on, the channel branch wins.
        if (!(this.showChannelStickyHeaders || this.showDateStickyHeaders)) {
            if (programs.size() < 3) {
                FillerItem fillerDateItem = new FillerItem();
                fillerDateItem.setActivityToBind(activity);
                programs.add(programs.size(), fillerDateItem);
            } else {
                this.insertDateHeaders(programs, activity);
            }
        } else if (this.showChannelStickyHeaders) {
            // A filler goes in at every second channel change.
            Channel channel = programs.get(0).channel;
            boolean first = true;
            for (int i = 0; i < programs.size(); i++) {
                Program item = programs.get(i);
                if (!item.channel.getId().equals(channel.getId())) {
                    if (first) {
                        FillerItem fillerItem = new FillerItem();
                        fillerItem.setActivityToBind(activity);
                        fillerItem.setChannel(channel);
                        programs.add(i, fillerItem);
                        first = false;
                    } else {
                        first = true;
                    }

                    channel = item.channel;
                }
            }
        } else {
            this.insertDateHeaders(programs, activity);
        }

        // Pending work runs only after the adapter has the new items, because both the scroll and
        // the lookup by id search the adapter.
        this.adapter.setItems(programs);
        if (this.pendingDate != null) {
            this.scrollToDate(this.pendingDate);
            this.pendingDate = null;
        }

        if (this.programSidToOpen != null) {
            this.openPendingProgram();
        }

    }

    @Override
    public void resetState() {
        // Clears the list without touching the pending date or the program to open.
        this.adapter.setItems((List) null);
    }

    public void setCallback(ProgramsListCallback callback) {
        // The same callback is stored here for clicks and meme events, and is also passed to the
        // base class.
        super.setCallback(callback);
        this.callback = callback;
    }

    public void setBouquetHint(BouquetBase bouquetHint) {
        this.adapter.setChannels(bouquetHint);
    }

    public void setStartInMinutesLimit(int startInMinutesLimit) {
        this.adapter.setStartLimitMinutes(startInMinutesLimit);
    }

    public void setShowDateStickyHeaders(boolean show) {
        // This only acts on a real change. The decoration and its observer are created once and
        // reused on later toggles, and the observer drops cached headers whenever the data
        // changes.
        if (this.showDateStickyHeaders != show) {
            this.showDateStickyHeaders = show;
            if (show) {
                if (this.dateStickyDecoration == null) {
                    this.dateStickyDecoration = new StickyHeaderDecoration(this.adapter);
                    this.dateStickyListener = new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            ProgramsListLayout.this.dateStickyDecoration.invalidateHeaders();
                        }
                    };
                }

                this.recyclerView.addItemDecoration(this.dateStickyDecoration);
                this.adapter.registerAdapterDataObserver(this.dateStickyListener);
            } else if (this.dateStickyDecoration != null) {
                this.recyclerView.removeItemDecoration(this.dateStickyDecoration);
                this.adapter.unregisterAdapterDataObserver(this.dateStickyListener);
            }

            this.adapter.setShowDateHeaders(show);
        }

    }

    public void setShowChannelStickyHeaders(boolean show) {
        if (this.showChannelStickyHeaders != show) {
            this.showChannelStickyHeaders = show;
            if (show) {
                if (this.channelStickyDecoration == null) {
                    this.channelStickyDecoration = new StickyHeaderDecoration(this.adapter);
                    this.channelStickyListener = new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            ProgramsListLayout.this.channelStickyDecoration.invalidateHeaders();
                        }
                    };
                }

                this.recyclerView.addItemDecoration(this.channelStickyDecoration);
                this.adapter.registerAdapterDataObserver(this.channelStickyListener);
            } else if (this.channelStickyDecoration != null) {
                this.recyclerView.removeItemDecoration(this.channelStickyDecoration);
                this.adapter.unregisterAdapterDataObserver(this.channelStickyListener);
            }

            this.adapter.setShowChannelHeaders(show);
            // A new invalidate listener replaces the previous one on every toggle, including when
            // the headers are turned off.
            this.adapter.setInvalidateListener(new ProgramAdapter.InvalidateListener() {
                @Override
                public void onInvalidate() {
                    ProgramsListLayout.this.recyclerView.invalidate();
                }
            });
        }

    }

    public void scrollToDate(Date date) {
        int itemCount = this.adapter.getItemCount();
        if (itemCount > 0) {
            int last = -1;
            int found = -1;

            // This is a linear scan over real programs. An exact start-time match is used
            // directly; otherwise the program before the first later one is used. For starts at
            // 20:00, 20:30 and 21:00 with 20:45 requested, this gives the 20:30 row. A date after
            // every program scrolls nowhere.
            for (int i = 0; i < itemCount; ++i) {
                Program program = this.adapter.getItem(i);
                // The meme row (null) is skipped like a filler.
                if (program != null && !(program instanceof FillerItem)) {
                    long pt = program.startDate.getTime();
                    if (pt == date.getTime()) {
                        found = i;
                        break;
                    }

                    // The i > 0 check stops a later program at position 0 from using -1. A later
                    // first program at position 0 still yields 0 on the next later program,
                    // because last is set to 0.
                    if (pt > date.getTime() && i > 0) {
                        found = last;
                        break;
                    }

                    last = i;
                }
            }

            if (found != -1) {
                this.layoutManager.scrollToPositionWithOffset(found, 0);
            }
        } else {
            // Only an empty adapter stores the date, and bindData applies it once items arrive. A
            // date that is not found in a non-empty list is dropped.
            this.pendingDate = date;
        }

    }

    /**
     * Null on an empty list, when findFirstVisibleItemPosition() gives -1 or the meme row is first.
     */
    public Date getFirstVisibleDate() {
        if (this.adapter.getItemCount() > 0) {
            int position = this.layoutManager.findFirstVisibleItemPosition();
            if (position != -1 && this.adapter.getItem(position) != null) {
                return this.adapter.getItem(position).startDate;
            }
        }

        return null;
    }

    public void setFeaturedListenerDelegate(ProgramsUpdater delegate) {
        this.adapter.setFeaturedClickListener(delegate);
    }

    private void insertDateHeaders(List<Program> programs, Activity activity) {
        int i = 0;
        int j = this.getSectionSize(i);

        // Trace: i = 0 gives j = 3, so the first filler goes in at index 3. Then j advances by 4 +
        // 1 to 8, then by 5 + 1 to 14, then by 9 each time, because index 4 onwards repeats the
        // last size, 8. Each filler takes the start date of the program it precedes, and the loop
        // re-reads the size after every insertion.
        for (int sN = this.getSectionSize(i); j < programs.size(); ) {
            ++i;
            sN = this.getSectionSize(i);
            Program first = programs.get(j);
            FillerItem dateFillerItem = new FillerItem(first.startDate);
            dateFillerItem.setActivityToBind(activity);
            programs.add(j, dateFillerItem);
            j = j + sN + 1;
        }

    }

    private int getSectionSize(int index) {
        // Indexes past the table reuse its last entry, so sections never grow beyond 8.
        return index >= SECTION_SIZES.length ? SECTION_SIZES[SECTION_SIZES.length - 1] : SECTION_SIZES[index];
    }

    public void setFeatured(final EveningDay featured, boolean animated) {
        final Context context = this.getContext();
        this.itemAnimator.setAnimationsEnabled(animated);
        // Without animation, the item animator is removed entirely rather than just silenced.
        if (!animated) {
            this.recyclerView.setItemAnimator(null);
        } else {
            this.recyclerView.setItemAnimator(this.itemAnimator);
        }

        if (featured == null) {
            this.adapter.onFeaturedSet((EveningDay) null);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The screen width in pixels is used both for the prefetch and for the adapter, so the
            // featured row loads the same size that was fetched.
            int bitmapWidth = dm.widthPixels;
            this.adapter.setBitmapWidth(bitmapWidth);
            if (!animated) {
                this.adapter.onFeaturedSet(featured);
            } else {
                ImageLoader imageLoader = ImageLoader.getInstance(context);
                // With animation, the featured item reaches the adapter only after its image has
                // loaded. On error nothing changes, and a previous featured item stays.
                FeaturedImageRequests.getInstance(context).load(imageLoader, featured, bitmapWidth).tag(this.picassoTag).fetch(new ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        ProgramsListLayout.this.adapter.onFeaturedSet(featured);
                        // If the list is at the top, it is kept there so the newly inserted row is
                        // visible.
                        if (ProgramsListLayout.this.layoutManager.findFirstVisibleItemPosition() == 0) {
                            ProgramsListLayout.this.layoutManager.scrollToPosition(0);
                        }

                    }

                    @Override
                    public void onError() {
                    }
                });
            }
        }

    }

    private void openPendingProgram() {
        int position = this.adapter.findPositionBySid(this.programSidToOpen);
        // If the id is not found, it stays pending and bindData retries after the next set of
        // items.
        if (position != -1) {
            Program program = this.adapter.getItem(position);
            if (this.callback != null) {
                this.callback.onProgramClick(this, position, program);
            }

            this.recyclerView.scrollToPosition(position);
            this.programSidToOpen = null;
        }

    }

    public void setProgramBySidToOpen(String programSidToOpen) {
        this.programSidToOpen = programSidToOpen;
        this.openPendingProgram();
    }

    @Override
    public void setMemes(List<Meme> items) {
        // Once dismissed, new memes are ignored entirely, including an empty list that would
        // otherwise clear the current one.
        if (ViewUtils.isMemeDismissed(this.getContext())) {
            return;
        }
        if (!items.isEmpty()) {
            Meme meme = null;

            // Stops at the first meme that has not expired, otherwise leaves none.
            for (int i = 0; i < items.size(); ++i) {
                Meme candidate = items.get(i);
                if (!MemeExpiryChecker.getInstance(this.getContext()).isExpired(candidate)) {
                    meme = candidate;
                    break;
                }
            }

            if (meme == null) {
                AppLog.log(LOG_TAG, "all memes are expired, return");
                return;
            }

            // A meme not meant for listings is skipped, and any meme already held stays.
            if (!meme.showOnListings) {
                return;
            }

            String title = this.getContext().getString(2131820753);
            this.meme = meme;
            if (this.meme.isReady) {
                this.meme.setInfo(title);
                this.meme.setOnAirInfo("In diretta su ");
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss", Locale.ITALY);

                try {
                    Date date = format.parse(this.meme.readyTime);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar fields 11 and 12 are HOUR_OF_DAY and MINUTE. Only the minute is
                    // zero-padded, so 9:05 becomes "9" and "05". If parsing fails, the on-air text
                    // is left unset.
                    String readyTime = "Dalle " + calendar.get(11) + "." + String.format(Locale.ITALY, "%02d", calendar.get(12)) + " su ";
                    this.meme.setOnAirInfo(readyTime);
                } catch (ParseException e) {
                    AppLog.log(LOG_TAG, "date format error", e);
                }
            }

            int width = DimensionUtils.getScreenWidth(this.getContext());
            // The id must be numeric for Long.parseLong. When the width is 0 or less, no width is
            // passed and the image is not resized.
            String imageUrl = ImageUrlBuilder.buildUrl(3, Long.parseLong(meme.id), width > 0 ? Integer.valueOf(width) : null);
            ImageRequest builder = ImageLoader.getInstance(this.getContext()).load(imageUrl).tag(this.picassoTag);
            if (width > 0) {
                // The height is 9/16 of the width, rounded: 1080 gives 607.5 + 0.5, which
                // truncates to 608.
                builder.resize(width, (int) ((float) width / 16.0F * 9.0F + 0.5F)).centerCrop();
            }

            // The meme row is applied only after its image loads; on error nothing is shown.
            builder.fetch(new ImageLoadCallback() {
                @Override
                public void onSuccess() {
                    ProgramsListLayout.this.refreshMemeCountdown();
                }

                @Override
                public void onError() {
                }
            });
        } else {
            this.meme = null;
            if (this.adapter != null) {
                this.adapter.setGroupFilter((Meme) null);
            }
        }

    }

    @Override
    public void updateMemeInfo(String info) {
        if (ViewUtils.isMemeDismissed(this.getContext())) {
            return;
        }
        if (this.meme != null) {
            this.meme.setInfo(info);
            if (this.adapter != null) {
                // This runs only while a meme is held; the meme is not re-applied to the adapter
                // here.
                this.adapter.scrollToNow();
            }
        }

    }

    @Override
    public boolean isRestricted() {
        return ViewUtils.isMemeDismissed(this.getContext());
    }

    private void refreshMemeCountdown() {
        if (this.adapter != null) {
            // This hands the current meme to the adapter and keeps the list at the top if it
            // already was.
            this.adapter.setGroupFilter(this.meme);
            if (this.layoutManager.findFirstVisibleItemPosition() == 0) {
                this.layoutManager.scrollToPosition(0);
            }
        }

        if (this.meme != null && !this.meme.isReady) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\'T\'HH:mm:ss", Locale.ITALY);

            Date date;
            try {
                date = sdf.parse(this.meme.readyTime);
            } catch (ParseException e) {
                AppLog.log(LOG_TAG, "date format error", e);
                return;
            }

            if (this.callback != null) {
                // The ready time is parsed again here. On success, the callback counts down in
                // 1000 ms steps toward it; a parse failure returns before the callback is called.
                this.callback.onMemeCountdown(this, TimeUnit.SECONDS.toMillis(1L), date.getTime());
            }
        }

    }

    @Override
    public int getEmptyStringResId() {
        return 2131820999;
    }

    public interface ProgramsListCallback extends RecyclerLceFrameLayout.RetryListener<List<Program>> {

        void onListCleared();

        Activity getActivity();

        void onProgramClick(ProgramsListLayout v, int position, Program program);

        void onProgramLongClick(ProgramsListLayout v, int position, Program program);

        void onMemeCountdown(ProgramsListLayout v, long intervalMillis, long targetTimeMillis);
    }
}
