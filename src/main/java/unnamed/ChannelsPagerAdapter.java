/*
 * Builds a ProgramsListLayout page for each channel and fills it by asking ProgramService for that
 * channel's programs within the DateFilter's dates. Each page position has its own load
 * subscription, an optional countdown subscription and a list of loaded programs, and
 * onPageDestroyed drops all three. getProgram searches those lists. In replay mode only on-demand
 * programs that have already started are kept, and their order is reversed. A pending deep link
 * goes once to its channel's page, either when openDeepLink is called or when that page finishes
 * loading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.model.DateFilter;
import it.ixnenex.sgtv.model.DeepLink;
import it.ixnenex.sgtv.model.v2.BouquetBase;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One page per channel with the channel's programs in the date filter's range (the replay variant
 * only those already aired, newest days first); a deep link's program is opened on its channel's page.
 */
public class ChannelsPagerAdapter extends ProgramsListPagerAdapter implements ProgramSource {
    public static final int PAGE_LAYOUT = it.ixnenex.sgtv.R.layout.page_programs_list;

    private final Context context;
    private final boolean replay;
    private final int mode;
    private final boolean showDateHeaders;
    private final BouquetBase bouquetHint;
    private final String picassoTag;
    /**
     * Keyed by page position; after a non-empty load the entry is replaced by the MemePresenter
     * subscription, so destroying the page cancels that too.
     */
    private final Map<Integer, Subscription> loads = new HashMap<>();
    private final Map<Integer, Subscription> countdowns = new HashMap<>();
    /**
     * Programs currently shown per page; getProgram looks only here.
     */
    private final Map<Integer, List<Program>> loaded = new HashMap<>();
    private List<Channel> channels = Collections.emptyList();
    private DateFilter filter;
    private DeepLink deepLink;

    public ChannelsPagerAdapter(Context context, boolean replay, int mode, boolean showDateHeaders,
                                BouquetBase bouquetHint, String picassoTag) {
        this.context = context;
        this.replay = replay;
        this.mode = mode;
        this.showDateHeaders = showDateHeaders;
        this.bouquetHint = bouquetHint;
        this.picassoTag = picassoTag;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
        notifyDataSetChanged();
    }

    public void setFilter(DateFilter filter) {
        this.filter = filter;
        // A new date range reloads only pages that exist; other pages use it when they are
        // created.
        for (int i = 0; i < getCount(); i++) {
            if (getPageView(i) != null) load(i);
        }
    }

    public void openDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
        for (int i = 0; i < getCount(); i++) {
            if (getPageView(i) != null) applyDeepLink(i);
        }
    }

    /** Where programs opened from these pages come from: the programs the pages have loaded. */
    public Object getProgramSource() {
        return this;
    }

    @Override
    public Program getProgram(int programId) {
        for (List<Program> programs : loaded.values()) {
            for (Program p : programs) {
                // A program with a null id never matches; the first match across pages wins, and
                // HashMap order is not fixed.
                if (p.id != null && p.id == programId) return p;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getName();
    }

    @Override
    protected View createPage(ViewGroup container, final int position) {
        ProgramsListLayout page = (ProgramsListLayout) LayoutInflater.from(container.getContext())
                .inflate(PAGE_LAYOUT, container, false);
        page.setPicassoTag(picassoTag);
        page.setShowDateStickyHeaders(showDateHeaders);
        if (bouquetHint != null) {
            page.setBouquetHint(bouquetHint);
        }
        page.setCallback(new ProgramsListLayout.ProgramsListCallback() {
            @Override
            public void retryLoad(RecyclerLceFrameLayout<List<Program>> rv) {
                load(position);
            }

            @Override
            public void onListCleared() {
            }

            @Override
            public Activity getActivity() {
                return programItemListener != null ? programItemListener.getActivity() : null;
            }

            @Override
            public void onProgramClick(ProgramsListLayout v, int p, Program program) {
                if (programItemListener != null) programItemListener.onProgramClick(v, p, program);
            }

            @Override
            public void onProgramLongClick(ProgramsListLayout v, int p, Program program) {
                if (programItemListener != null) programItemListener.onProgramLongClick(v, p, program);
            }

            @Override
            public void onMemeCountdown(ProgramsListLayout v, long intervalMillis, long targetTimeMillis) {
                // A new countdown replaces and cancels the earlier one for the same page, so each
                // position runs at most one.
                Subscription previous = countdowns.put(position, MemePresenter.countdown(v, intervalMillis, targetTimeMillis));
                if (previous != null) previous.unsubscribe();
            }
        });
        // Posted to the container's queue, so load runs after createPage has returned; load finds
        // the page with getPageView and returns early if it isn't there.
        container.post(() -> load(position));
        return page;
    }

    @Override
    protected void onPageDestroyed(int position, View view) {
        // Cancelling both subscriptions and forgetting the programs keeps a destroyed page from
        // being updated or searched by getProgram.
        Subscription s = loads.remove(position);
        if (s != null) s.unsubscribe();
        Subscription countdown = countdowns.remove(position);
        if (countdown != null) countdown.unsubscribe();
        loaded.remove(position);
    }

    private void load(final int position) {
        final ProgramsListLayout page = (ProgramsListLayout) getPageView(position);
        // A position past the current channel list, such as a leftover page after setChannels
        // shrank it, loads nothing.
        if (page == null || position >= channels.size()) {
            return;
        }
        final Channel channel = channels.get(position);
        // Dates are sent as strings in ServiceProvider.DATE_FORMAT with Locale.ROOT, so the output
        // does not follow the device language.
        SimpleDateFormat iso = new SimpleDateFormat(ServiceProvider.DATE_FORMAT, Locale.ROOT);
        Map<String, Object> options = new HashMap<>();
        if (filter != null && filter.startDate() != null) options.put("startDate", iso.format(filter.startDate()));
        if (filter != null && filter.endDate() != null) options.put("endDate", iso.format(filter.endDate()));
        // Replay asks the service only for programs with on-demand content.
        if (replay) options.put("hasOnDemand", true);
        Subscription previous = loads.remove(position);
        if (previous != null) previous.unsubscribe();
        page.showLoading();
        loads.put(position, ServiceProvider.getInstance(context).service(ProgramService.class)
                .programsInline(Collections.singletonList(channel.getId()), null, null, options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programs -> {
                    List<Program> list = new ArrayList<>();
                    for (Program p : programs) {
                        // Replay also skips programs that start later than now; a program with no
                        // start date is kept.
                        if (replay && p.startDate != null && p.startDate.getTime() > System.currentTimeMillis()) continue;
                        // Programs returned without a channel are given this page's channel.
                        if (p.channel == null) p.setChannel(channel);
                        list.add(p);
                    }
                    // Replay lists are shown in the reverse of the order the service sent them.
                    if (replay) Collections.reverse(list);
                    loaded.put(position, list);
                    if (list.isEmpty()) page.showEmpty();
                    else page.showData(list);
                    applyDeepLink(position);
                    // The finished load's entry is replaced with the MemePresenter subscription so
                    // onPageDestroyed and destroy cancel it; empty pages start none.
                    if (!list.isEmpty()) loads.put(position, MemePresenter.load(context, page));
                }, error -> page.showError(error, true)));
    }

    private void applyDeepLink(int position) {
        // Applies only when the link names both a program sid and a channel, and only on the page
        // whose channel id equals the link's; clearing it afterwards means it opens once.
        if (deepLink != null && deepLink.programSid != null && deepLink.channelId != null
                && deepLink.channelId.equals(channels.get(position).getId())) {
            ((ProgramsListLayout) getPageView(position)).setProgramBySidToOpen(deepLink.programSid);
            deepLink = null;
        }
    }

    @Override
    public void destroy() {
        // Cancels every page's load and countdown before the maps are emptied and the base class
        // tears down.
        for (Subscription s : loads.values()) s.unsubscribe();
        for (Subscription s : countdowns.values()) s.unsubscribe();
        loads.clear();
        countdowns.clear();
        loaded.clear();
        super.destroy();
    }
}
