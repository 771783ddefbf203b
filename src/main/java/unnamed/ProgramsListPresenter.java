/*
 * A pager adapter that keeps its per-page state in maps keyed by page position: the running load,
 * the meme countdown, the loaded programs and the chosen sub-bouquet. load(position) is the only
 * fetch path. It cancels the page's previous load, builds query options from the content filter
 * and evening day, calls the backend, sorts by channel unless in unified mode, shows the list,
 * applies any pending deep link, and then keeps the meme load in the page's slot. Nothing loads
 * until a content filter is set and the page view exists. Filter, evening and mode changes reload
 * every page, while a destroyed page drops all its state.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.model.DeepLink;
import it.ixnenex.sgtv.model.v2.Bouquet;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.model.v2.SubBouquet;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One page per bouquet with its programs in the screen's time frame (the content filter). Once a
 * screen gives it an evening day, the pages show that evening (its featured header on top), and
 * none while the chosen date has no evening day. In unified mode a page lists the programs by
 * start time, else by channel under each channel's header.
 */
public class ProgramsListPresenter extends BaseProgramsListPresenter implements ProgramSource {
    /**
     * Each page is inflated from this layout and cast to ProgramsListLayout, so its root must be
     * that view.
     */
    public static final int PAGE_LAYOUT = it.ixnenex.sgtv.R.layout.page_programs_list;

    private final Activity activity;
    /**
     * When null, pages keep their own default; when set, it is passed to every page created.
     */
    private final Integer startInMinutesLimit;
    private final String picassoTag;
    /**
     * Each of these four maps is keyed by page position, which is also the index into bouquets.
     */
    private final Map<Integer, Subscription> loads = new HashMap<>();
    private final Map<Integer, Subscription> countdowns = new HashMap<>();
    private final Map<Integer, List<Program>> loaded = new HashMap<>();
    private final Map<Integer, SubBouquet> subBouquets = new HashMap<>();
    private List<Bouquet> bouquets = Collections.emptyList();
    private ContentFilter contentFilter;
    private ProgramsUpdater updater;
    /**
     * Separates "no evening given yet", where pages load normally, from "evening mode with a null
     * day", where pages show empty.
     */
    private boolean hasData;
    private EveningDay eveningDay;
    private boolean unifiedMode;
    private DeepLink deepLink;

    public ProgramsListPresenter(Activity activity, String picassoTag) {
        this(activity, null, picassoTag);
    }

    /** startInMinutesLimit: how soon a program must start to show "in N minutes" (0: always). */
    public ProgramsListPresenter(Activity activity, Integer startInMinutesLimit, String picassoTag) {
        this.activity = activity;
        this.startInMinutesLimit = startInMinutesLimit;
        this.picassoTag = picassoTag;
    }

    public void setUpdater(ProgramsUpdater updater) {
        this.updater = updater;
    }

    /** The evening day the pages show (null: none); a full reload reloads pages already shown. */
    public void setData(EveningDay day, boolean forceFullReload) {
        // Compared by reference. The first call always reloads; passing the same day object again
        // reloads only when forced.
        boolean changed = !hasData || day != eveningDay;
        hasData = true;
        eveningDay = day;
        if (changed || forceFullReload) {
            reloadAll();
        }
    }

    public void setUnifiedMode(boolean unifiedMode) {
        if (this.unifiedMode != unifiedMode) {
            this.unifiedMode = unifiedMode;
            reloadAll();
        }
    }

    /** Where the programs opened from these pages are found. */
    public ProgramSource getProgramsData() {
        return this;
    }

    public ProgramSource getSelection() {
        return this;
    }

    /** The bouquet whose page holds the layout, or null. */
    public Bouquet getDataFor(View layout) {
        int page = getPageIndex(layout);
        // Gives null both for a layout that is not a current page (index -1) and for an index past
        // the bouquet list.
        return page >= 0 && page < bouquets.size() ? bouquets.get(page) : null;
    }

    public int getPageIndex(View layout) {
        for (int i = 0; i < getCount(); i++) {
            if (getPageView(i) == layout) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Program getProgram(int programId) {
        // Searches every loaded page and returns the first match; HashMap order is unspecified, so
        // a program found on two pages may come from either. Programs without an id are skipped.
        for (List<Program> programs : loaded.values()) {
            for (Program p : programs) {
                if (p.id != null && p.id == programId) {
                    return p;
                }
            }
        }
        return null;
    }

    @Override
    public void setBouquets(List<Bouquet> bouquets) {
        this.bouquets = bouquets;
        // Sub-bouquet choices are cleared because positions may now point to different bouquets;
        // no load starts here.
        subBouquets.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBouquetSelected(int page, Bouquet bouquet, SubBouquet subBouquet) {
        // Stored before loading because load reads the sub-bouquet from this map.
        subBouquets.put(page, subBouquet);
        load(page);
    }

    @Override
    public void setContentFilter(ContentFilter filter) {
        this.contentFilter = filter;
        // Always reloads, even when the filter is the same; before the first filter, load does
        // nothing.
        reloadAll();
    }

    @Override
    public void openDeepLink(DeepLink deepLink) {
        // The link stays pending. It is applied now to pages that already have programs, otherwise
        // when a page finishes loading, and it is cleared by the first page that uses it.
        this.deepLink = deepLink;
        for (int i = 0; i < getCount(); i++) {
            if (loaded.containsKey(i)) applyDeepLink(i);
        }
    }

    @Override
    public int getCount() {
        return bouquets.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return bouquets.get(position).name;
    }

    @Override
    protected View createPage(ViewGroup container, final int position) {
        ProgramsListLayout page = (ProgramsListLayout) LayoutInflater.from(container.getContext())
                .inflate(PAGE_LAYOUT, container, false);
        page.setPicassoTag(picassoTag);
        // The limit is set only when the constructor received one.
        if (startInMinutesLimit != null) {
            page.setStartInMinutesLimit(startInMinutesLimit);
        }
        if (updater != null) {
            page.setFeaturedListenerDelegate(updater);
        }
        page.setCallback(new ProgramsListLayout.ProgramsListCallback() {
            @Override
            public void retryLoad(RecyclerLceFrameLayout<List<Program>> rv) {
                // position is captured when the page is created, so a retry reloads this page's
                // bouquet.
                load(position);
            }

            @Override
            public void onListCleared() {
            }

            @Override
            public Activity getActivity() {
                return activity;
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
                // The new countdown replaces the page's entry before the previous one is
                // cancelled, so at most one runs per page.
                Subscription previous = countdowns.put(position, MemePresenter.countdown(v, intervalMillis, targetTimeMillis));
                if (previous != null) previous.unsubscribe();
            }
        });
        // Loading is posted rather than run directly; load returns early while getPageView still
        // gives null for this position.
        container.post(() -> load(position));
        return page;
    }

    @Override
    protected void onPageDestroyed(int position, View view) {
        // A destroyed page's load and countdown are cancelled, and its programs are dropped so
        // getProgram no longer finds them.
        Subscription s = loads.remove(position);
        if (s != null) s.unsubscribe();
        Subscription countdown = countdowns.remove(position);
        if (countdown != null) countdown.unsubscribe();
        loaded.remove(position);
    }

    private void reloadAll() {
        for (int i = 0; i < getCount(); i++) {
            load(i);
        }
    }

    private void load(final int position) {
        final ProgramsListLayout page = (ProgramsListLayout) getPageView(position);
        // Without a page view, a bouquet for the position, or a content filter, nothing is
        // requested.
        if (page == null || position >= bouquets.size() || contentFilter == null) {
            return;
        }
        // The old request is cancelled and the old programs are forgotten before the new request,
        // so getProgram misses this page while it loads.
        Subscription previous = loads.remove(position);
        if (previous != null) previous.unsubscribe();
        loaded.remove(position);
        // In evening mode with no evening day, the page shows empty and no request is made.
        if (hasData && eveningDay == null) {
            page.showEmpty();
            return;
        }
        Map<String, Object> options = new HashMap<>();
        if (contentFilter.timeFrame != null) {
            String name = contentFilter.timeFrame.name();
            // The time-frame enum name is sent with its first letter lowered; for example, a name
            // Evening is sent as evening.
            options.put("timeFrame", Character.toLowerCase(name.charAt(0)) + name.substring(1));
        }
        if (contentFilter.eventTypeId != null) options.put("eventTypeId", contentFilter.eventTypeId);
        // The day and the grouping mode are captured so the callback uses this request's values
        // even if setData or setUnifiedMode changes them meanwhile.
        final EveningDay day = eveningDay;
        if (day != null && day.eveningDate != null) {
            options.put("startDate", new SimpleDateFormat(ServiceProvider.DATE_FORMAT, Locale.ROOT).format(day.eveningDate));
        }
        SubBouquet sub = subBouquets.get(position);
        final boolean byChannel = !unifiedMode;
        page.showLoading();
        loads.put(position, ServiceProvider.getInstance(activity).service(ProgramService.class)
                .programsInline(null, Collections.singletonList(bouquets.get(position).id),
                        sub == null ? null : Collections.singletonList(sub.id), options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programs -> {
                    // The stored copy stays in server order; only the displayed list is sorted.
                    List<Program> list = new ArrayList<>(programs);
                    loaded.put(position, new ArrayList<>(list));
                    page.setShowChannelStickyHeaders(byChannel);
                    // The featured header is set before the empty check, so it shows even on an
                    // empty page.
                    if (day != null) page.setFeatured(day, false);
                    if (list.isEmpty()) {
                        page.showEmpty();
                        return;
                    }
                    // Collections.sort is stable, so programs keep server order within a channel,
                    // and a program with no channel sorts as id 0; for example, channels 5, 2, 5
                    // become 2, 5, 5.
                    if (byChannel) Collections.sort(list, Comparator.comparing(p -> p.channel == null ? 0 : p.channel.getId()));
                    page.showData(list);
                    // Applied after showData so the page already holds the program the link names.
                    applyDeepLink(position);
                    // The finished load's slot now holds the meme subscription, so a reload or
                    // page destroy cancels it.
                    loads.put(position, MemePresenter.load(activity, page));
                }, error -> page.showError(error, true)));
    }

    private void applyDeepLink(int position) {
        // The link matches when it names a program sid and either names no bouquet or names this
        // page's bouquet; it is consumed on its first match.
        if (deepLink != null && deepLink.programSid != null
                && (deepLink.bouquetId == null || deepLink.bouquetId == bouquets.get(position).id)) {
            ((ProgramsListLayout) getPageView(position)).setProgramBySidToOpen(deepLink.programSid);
            deepLink = null;
        }
    }

    @Override
    public void destroy() {
        // Cancels every page's load and countdown and clears all per-page maps before the base
        // class cleans up.
        for (Subscription s : loads.values()) s.unsubscribe();
        for (Subscription s : countdowns.values()) s.unsubscribe();
        loads.clear();
        countdowns.clear();
        loaded.clear();
        super.destroy();
    }
}
