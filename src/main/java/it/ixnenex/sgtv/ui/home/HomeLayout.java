/*
 * A drawer-based home screen that keeps one ordered list of home items (featured row, meme, news,
 * panels, or a no-panels placeholder) and shows it in a vertical RecyclerView through
 * HomePageAdapter, wrapped in AdapterWrapper. The HomeDataListener callbacks edit that shared list
 * in place and then notify the adapter, so list and adapter must always change in the same step.
 * Order changes from the adapter arrive through OrderChangeListener. Most item clicks pass through
 * a short click lock before reaching the Callback set with setCallback. Setup happens in
 * onFinishInflate, which needs the Context to be a HomePageActivity; cleanup stops the prefetcher
 * and drops the featured row.
 */
package it.ixnenex.sgtv.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.admanager.AdManagerAdView;

import it.ixnenex.sgtv.adapter.FilmViewHomeAdapter;
import it.ixnenex.sgtv.adapter.HomePageAdapter;
import it.ixnenex.sgtv.adapter.HomePageLiveAdapter;
import it.ixnenex.sgtv.adapter.HomePageNewsAdapter;
import it.ixnenex.sgtv.adapter.HomePageSerieAdapter;
import it.ixnenex.sgtv.adapter.ShortcutAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AdLoaderFactory;
import unnamed.AdapterWrapper;
import unnamed.AppLog;
import it.ixnenex.sgtv.model.v2.Channel;
import androidx.recyclerview.widget.ItemTouchHelper;
import unnamed.OrderTouchCallback;
import unnamed.FeaturedItem;
import it.ixnenex.sgtv.model.v2.Movie;
import unnamed.HomeDataListener;
import unnamed.HomeItem;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.MediumAdView;
import unnamed.Meme;
import unnamed.MemeItem;
import unnamed.News;
import unnamed.NewsAdLoader;
import unnamed.NewsItem;
import unnamed.OrderChangeListener;
import unnamed.PanelClickListener;
import unnamed.PanelItem;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramsUpdater;
import it.ixnenex.sgtv.model.v2.Serie;

public class HomeLayout extends DrawerLayout
        implements OrderChangeListener, HomeDataListener, FilmViewHomeAdapter.HomeItemClickListener,
        HomePageLiveAdapter.OnProgramClickListener,
        HomePageNewsAdapter.OnNewsClickListener,
        HomePageSerieAdapter.OnSerieClickListener {

    private static final String TAG = HomeLayout.class.getSimpleName();
    /**
     * Filled by HomeLayout_ViewBinding when ButterKnife.bind runs in onFinishInflate, and null
     * before that.
     */
    @BindView(2131297023)
    RecyclerView recyclerView;
    /**
     * The same list instance is handed to the adapter and read by the item decoration by adapter
     * position, so every add, remove or set here needs the matching notify call.
     */
    private List<HomeItem> items;
    private String sectionKey;
    private HomePageAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private ItemTouchHelper touchHelper;
    private ProgramsUpdater prefetcher;
    private Callback callback;

    private android.os.Handler handler = new Handler();
    /**
     * Posted by onAdHidden with a 500 ms delay and removed by cancelPendingUpdate, so the same
     * Runnable instance must be used for both.
     */
    private final Runnable deferredUpdate = this::autoScrollToMeme;
    /**
     * A one-shot flag: the first user scroll clears it, and so does the first run of
     * autoScrollToMeme.
     */
    private boolean autoScrollEnabled = true;

    /**
     * Adapter position of the currently selected panel entry, or -1 when nothing is selected.
     */
    private int selectedPosition = -1;
    private boolean firstLoad = true;
    private Toast toast;
    /**
     * Set on a click and cleared 100 ms later by releaseLock, or at once by restoreItemAnimator;
     * ProgramsUpdater also reads it through busyChecker.
     */
    private boolean clickLocked = false;
    /**
     * Set by film and serie clicks and cleared only in onChannelResult; while it is true, those
     * clicks get past the click lock.
     */
    private boolean animating = false;

    /**
     * Together with adLoaded, keeps loadNewsAdView from starting a second ad load while one is
     * running, or any load after one has succeeded.
     */
    private boolean adLoading = false;
    private boolean adLoaded = false;

    private boolean isBusy() {
        return clickLocked;
    }

    /**
     * Shortcut clicks end here; a second tap within the 100 ms lock window is dropped.
     */
    private void handleItemClick(int panelType) {
        if (clickLocked) return;
        clickLocked = true;
        if (callback != null) {
            callback.onItemClick(panelType);
        }
        releaseLock();
    }

    public HomeLayout(Context context) {
        super(context);
    }

    public HomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before setupLayoutManager, which uses recyclerView.
        ButterKnife.bind(this);
        Context context = getContext();
        // Throws ClassCastException if this view is inflated with any Context other than a
        // HomePageActivity.
        sectionKey = ((HomePageActivity) context).getSectionKey();
        setupLayoutManager();
        items = new ArrayList<>();

        // The prefetcher gets busyChecker so it can see whether a click is being handled.
        prefetcher = new ProgramsUpdater(context, busyChecker);

        adapter = new HomePageAdapter(
                context,
                items,
                noPanelsListener,
                shortcutListener,
                this,
                this,
                this,
                this,
                prefetcher,
                memeListener,
                sectionKey);
        adapter.setPanelListener(this);

        AdapterWrapper wrapperAdapter = new AdapterWrapper(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The listener removes itself on its first state change, so it reacts only once: a
                // non-idle state turns auto-scroll off, and any pending auto-scroll is cancelled
                // either way.
                recyclerView.removeOnScrollListener(this);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    autoScrollEnabled = false;
                }
                cancelPendingUpdate();
            }
        });
        // The touch callback works on the adapter, which then reports back through this class's
        // OrderChangeListener methods.
        OrderTouchCallback dragTouchHelperCallback = new OrderTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(dragTouchHelperCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    @Override
    public void onItemRemoved(int position) {
        // A removed PanelItem is reported to the callback by its panel type; other item kinds are
        // only removed from the list.
        AppLog.debug(TAG, "Removed item at position: " + position);
        HomeItem item = items.remove(position);
        adapter.notifyItemRemoved(position);
        if (item instanceof PanelItem && callback != null)
            callback.onPanelTapped(((PanelItem) item).getType());
    }

    @Override
    public void onItemMoved(int fromPos, int toPos) {
        AppLog.debug(TAG, "item moved from " + fromPos + " to " + toPos);

        // Only a panel dropped on another panel is handled; any other pair leaves the list
        // unchanged. For fromPos 2 and toPos 5: list [0,1,A,x,y,B,6] becomes [0,1,x,y,B,A',6], B
        // sits at 4, then B' is put at 2, giving [0,1,B',x,y,A',6], with delta 4 so the adapter is
        // told 4 moved to 2. The net result is a swap of the two panels.
        HomeItem from = items.get(fromPos);
        HomeItem dest = items.get(toPos);

        if (from instanceof PanelItem && dest instanceof PanelItem) {
            PanelItem itemMoved = new PanelItem((PanelItem) from);
            items.remove(fromPos);
            items.add(toPos, itemMoved);
            adapter.notifyItemMoved(fromPos, toPos);
            // Neighbouring positions need no second move, since a single move between them is
            // already a swap.
            if (Math.abs(fromPos - toPos) > 1) {
                PanelItem itemReplaced = new PanelItem((PanelItem) dest);
                items.remove(dest);
                items.add(fromPos, itemReplaced);
                int delta = fromPos < toPos ? toPos - 1 : toPos + 1;
                adapter.notifyItemMoved(delta, fromPos);
            }
            if (callback != null)
                callback.onPanelMoved(((PanelItem) from).getType(), ((PanelItem) dest).getType());
        }
    }


    @Override
    public void onSerieClick(Serie serie, int position, int adapterPos) {
        // Runs when no click is locked or while an earlier film or serie selection is still
        // animating, so repeat taps during that animation are let through.
        if (animating || !clickLocked) {
            clickLocked = true;
            animating = true;
            updateSelection(adapterPos);
            adapter.setPanelSelectedPosition(position, adapterPos);
            if (callback != null)
                callback.getPanelListener().onSerieSelected(serie, adapterPos);
            releaseLock();
        }

    }

    @Override
    public void onProgramClick(Program program, View view) {
        if (clickLocked) return;
        clickLocked = true;
        if (callback != null) {
            // Program clicks always pass 0 as the selected position.
            callback.onChannelSelected(program.channel(), program, 0);
        }
        releaseLock();
    }

    @Override
    public void onNewsClick(News news, View view) {
        if (clickLocked) return;
        clickLocked = true;
        if (callback != null) {
            callback.onShortcutSelected(news);
        }
        releaseLock();
    }

    @Override
    public void onAdHidden() {
        // Schedules the news scroll 500 ms later only while auto-scroll has not yet been turned
        // off.
        if (!autoScrollEnabled) return;
        if (handler != null) {
            handler.postDelayed(deferredUpdate, 500);
        }
    }

    @Override
    public void onItemClick(Movie item, int position, int adapterPos) {
        if (animating || !clickLocked) {
            clickLocked = true;
            animating = true;
            updateSelection(adapterPos);
            adapter.setPanelSelectedPosition(position, adapterPos);
            if (callback != null)
                callback.getPanelListener().onFilmSelected(item, adapterPos);
            releaseLock();
        }
    }


    /**
     * Meme clicks skip the click lock.
     */
    private final HomePageAdapter.MemeClickListener memeListener =
            new HomePageAdapter.MemeClickListener() {
                @Override
                public void onMemeClick(Meme meme) {
                    if (callback != null) callback.onMemeSelected(meme);
                }
            };

    private final ProgramsUpdater.BusyChecker busyChecker = this::isBusy;

    private final HomePageAdapter.NoPanelsViewHolder.PanelButtonListener noPanelsListener =
            new HomePageAdapter.NoPanelsViewHolder.PanelButtonListener() {
                @Override
                public void onPanelButtonClick() {
                    if (callback != null) callback.onNoPanels();
                }
            };

    private void setupLayoutManager() {
        Context context = getContext();
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        // Spacing between rows, the extra margin at the top and bottom ends of the list, and the
        // side gutter, all read in pixels.
        int spacing = context.getResources().getDimensionPixelSize(2131165280);
        int extraMargin = context.getResources().getDimensionPixelSize(2131165281);
        int standard_gutter = context.getResources().getDimensionPixelSize(2131165279);

        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Returns -1 for a view being removed; such a view gets the gutters without any
                // item lookup.
                int position = parent.getChildAdapterPosition(view);

                outRect.top = position == 0 ? extraMargin : spacing;
                HomeItem item = null;
                if (position > -1) {
                    // Assumes the wrapped adapter's positions index the items list directly.
                    item = items.get(position);
                }
                // Items of view type 1 and 2 get no side gutter
                if (position == -1 ||
                        (item != null &&
                                item.viewType != 1 &&
                                item.viewType != 2)) {
                    outRect.left = standard_gutter;
                    outRect.right = standard_gutter;
                }

                RecyclerView.Adapter adapter = parent.getAdapter();
                // The last row, counted by the wrapper adapter, gets the extra margin at the
                // bottom.
                if (adapter != null && position == adapter.getItemCount() - 1)
                    outRect.bottom = extraMargin;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(itemDecoration);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Tells the adapter to clear the old selection before storing the new position; the same
     * position twice does nothing.
     */
    private void updateSelection(int newPos) {
        if (newPos != selectedPosition) {
            adapter.setPanelSelectedPosition(-1, selectedPosition);
            selectedPosition = newPos;
        }
    }

    private void releaseLock() {
        // The lock is cleared on this view's own message queue 100 ms later, not when the callback
        // finishes.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 100);
    }

    protected void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void restoreItemAnimator() {
        // Clears the lock at once, and puts back an animator only if cleanup removed it;
        // recyclerView is checked again after the 50 ms delay because it may have been unbound
        // meanwhile.
        clickLocked = false;
        if (recyclerView != null && recyclerView.getItemAnimator() == null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        ((DefaultItemAnimator) recyclerView.getItemAnimator())
                                .setSupportsChangeAnimations(false);
                    }
                }
            }, 50);
        }
    }

    protected void cleanup() {
        // Cancels the pending auto-scroll, stops prefetching, turns off item animation and clears
        // the selection; a featured row at index 0 is taken out so the next onFeaturedLoaded
        // inserts it fresh.
        cancelPendingUpdate();

        if (prefetcher != null) prefetcher.stop();

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
        }
        if (adapter != null) {
            updateSelection(RecyclerView.NO_POSITION);
            if (!items.isEmpty() && (items.get(0) instanceof FeaturedItem)) {
                items.remove(0);
                adapter.notifyItemRemoved(0);
            }
        }
    }

    protected void clearAdapter() {
        // Detaches the adapter from the RecyclerView; the items list and adapter fields are kept.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onFeaturedLoaded(FeaturedItem featuredItem) {
        // The featured row, when present, is always at index 0; a null featuredList removes it,
        // any other value replaces or inserts it.
        boolean isPresent = !items.isEmpty() && (items.get(0) instanceof FeaturedItem);
        if (featuredItem.featuredList == null) {
            if (isPresent) {
                items.remove(0);
                adapter.notifyItemRemoved(0);
            } else {
                AppLog.info(TAG, "onFeaturedsLoaded: new featureds are null and there was no previous featureds in homeItems. No action needed");
            }
        } else {
            if (isPresent) {
                items.set(0, featuredItem);
                adapter.notifyItemChanged(0);
            } else {
                items.add(0, featuredItem);
                adapter.notifyItemInserted(0);
                // When the top of the list was fully visible, scrolling to 0 brings the newly
                // inserted row into view instead of leaving it just above the screen.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    layoutManager.scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void addItem(HomeItem item) {
        // New items go to the front, or right after a leading item of view type 1.
        int position = items.isEmpty() || items.get(0).viewType != 1 ? 0 : 1;
        items.add(position, item);
        adapter.notifyItemInserted(position);
    }

    private void bindMemeInfo(MemeItem meme) {
        Meme memeModel = meme.meme;
        // A ready meme gets both texts from resources; otherwise only the on-air text is built
        // from readyTime and the info text is left unchanged.
        if (memeModel.isReady) {
            memeModel.setInfo(getContext().getString(2131820753));
            memeModel.setOnAirInfo(getContext().getString(2131821031)+ " ");
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);
            try {
                Date date = format.parse(memeModel.readyTime);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // The hour is not zero-padded but the minute is: a readyTime ending T9:05:00 gives
                // "Dalle 9.05 su ". On a parse failure the on-air text is left as it was.
                String onAirInfo = "Dalle " + cal.get(Calendar.HOUR_OF_DAY) + "." + String.format(Locale.ITALY, "%02d", cal.get(Calendar.MINUTE)) + " su ";
                memeModel.setOnAirInfo(onAirInfo);
            } catch (ParseException e) {
                AppLog.error(TAG, "date format error", e);
            }
        }
    }

    @Override
    public void onMemeLoaded(MemeItem memeItem) {
        if (memeItem.meme != null) {
            bindMemeInfo(memeItem);
            int position = 0;
            boolean imparable = false;
            // Replace the meme item (view type 5), else insert it before the first item of type 3, 4 or 6
            for (HomeItem item : items) {
                if (item.viewType == 5) {
                    imparable = true;
                    position = items.indexOf(item);
                    break;
                }
                if (item.viewType == 3 || item.viewType == 4 || item.viewType == 6)
                    break;
                else
                    position++;
            }
            if (imparable) {
                items.set(position, memeItem);
                adapter.notifyItemChanged(position);
            } else {
                items.add(position, memeItem);
                adapter.notifyItemInserted(position);
                // Scrolls back only when the meme became the new first row while the top was fully
                // visible.
                if(position == 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0)
                    layoutManager.scrollToPosition(0);
            }
        } else {
            // A null meme removes the meme row; the adapter is notified only when one was found.
            Integer position = removeItemsOfType(5);
            if (position != null)
                adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onNewsLoaded(NewsItem newsItem) {
        // An empty news list is ignored, so any news row already shown stays.
        if (newsItem.newsList.isEmpty()) return;
        int position = 0;
        boolean news = false;
        // Replace the news item (view type 6), else insert it before the first item of type 3 or 4
        for (HomeItem item : items) {
            if (item.viewType == 6) {
                news = true;
                position = items.indexOf(item);
                break;
            }
            if (item.viewType == 3 || item.viewType == 4)
                break;
            else
                position++;
        }
        if (news) {
            items.set(position, newsItem);
            adapter.notifyItemChanged(position);
        } else {
            items.add(position, newsItem);
            adapter.notifyItemInserted(position);
            if(position == 0 && layoutManager.findFirstCompletelyVisibleItemPosition() == 0)
                layoutManager.scrollToPosition(0);
        }
        // The news row is refreshed, then an ad load is attempted for it; loadNewsAdView itself
        // skips this if an ad is already loading or loaded.
        adapter.updateNews(newsItem, false);
        loadNewsAdView(newsItem);
    }

    @Override
    public void onPanelsLoaded(List<PanelItem> panelItems) {
        // Panels change in bulk, so the whole adapter is refreshed.
        insertPanels(panelItems);
        adapter.notifyDataSetChanged();

        // onPanelsReady fires once, and only after a callback is set; without one, firstLoad stays
        // true and a later load fires it.
        if (firstLoad) {
            if (callback != null) {
                callback.onPanelsReady();
                firstLoad = false;
            }
        }
    }

    @Override
    public void replacePanel(List<PanelItem> panelItems, int type, int index) {
        for (HomeItem item : items) {
            // Replaces only the first panel row whose panel type matches with
            // panelItems.get(index); with no match nothing changes.
            if (item.viewType == 3 && ((PanelItem)item).getType() == type) {
                int position = items.indexOf(item);
                items.set(position, panelItems.get(index));
                adapter.notifyItemChanged(position);
                break;
            }
        }
    }

    @Override
    public void onChannelResult(boolean isValid, boolean noAd, Channel channel, Program program, int position, int adapterPos) {
        // Ends the selection started by a film or serie click: selection, animating flag and the
        // adapter's highlight are all reset before the result is handed on or a toast is shown.
        selectedPosition = RecyclerView.NO_POSITION;
        animating = false;
        adapter.setPanelSelectedPosition(RecyclerView.NO_POSITION, adapterPos);
        if (isValid) {
            if (callback != null)
                callback.onChannelSelected(channel, program, position);
        } else {
            showToast(noAd);
        }
    }

    public void refresh() {
        if (adapter != null) adapter.refreshMeme();
    }

    private void insertPanels(List<PanelItem> panelItems) {
        // After every panel and placeholder is removed, index counts the remaining items, so it
        // equals the list size and the new panels or placeholder always go at the end.
        removeItemsOfType(4, 3);
        int index = 0;
        for (HomeItem item : items) {
            if (item.viewType != 3)
                index++;
        }
        // A null or empty panel list puts in a single placeholder item of type 4.
        if (panelItems == null || panelItems.isEmpty()) {
            if (index > 0)
                items.add(index, new HomeItem(4));
            else
                items.add(new HomeItem(4));
        } else {
            if (index > 0)
                items.addAll(index, panelItems);
            else
                items.addAll(panelItems);
        }
    }

    // Removes the items of the given view types and returns the index of the last one removed;
    // stops at the first meme item (view type 5)
    private Integer removeItemsOfType(Integer... viewType) {
        // The index comes from indexOf before removal, so with several removals it is the item's
        // position in the already shortened list; the removed flag keeps the iterator from being
        // asked to remove the same item twice when a type is passed more than once.
        Integer index = null;
        Iterator<HomeItem> iter = items.iterator();
        while (iter.hasNext()) {
            HomeItem item = iter.next();
            boolean removed = false;
            for (int type : viewType) {
                if (removed) continue;
                if (item.viewType == type) {
                    index = items.indexOf(item);
                    iter.remove();
                    if (type == 5) {
                        AppLog.info(TAG, "viewtype meme found and removed, return");
                        return index;
                    }
                    removed = true;
                }
            }
        }

        return index;
    }

    public void loadNewsAdView(NewsItem newsItem) {
        // The activity may be null when no callback is set; it is passed on as is.
        if (!adLoaded && !adLoading) {
            adLoading = true;
            try {
                Activity activity = null;
                if (callback != null)
                    activity = callback.getActivity();

                final NewsAdLoader newsAdViewWrapper = new NewsAdLoader();
                final MediumAdView mediumAdView = newsAdViewWrapper
                        .getAdViewWrapper(AdLoaderFactory.create(getContext()))
                        .bindActivityLifecycle(activity);
                mediumAdView.setListener(new MediumAdView.MediumAdLoadListener() {
                    @Override
                    public void onAdLoaded(AdManagerAdView managerAdView) {
                        // On success the ad is given to the news item, and the news row is
                        // refreshed only if the item accepts it; the listener is then cleared so
                        // it handles one result.
                        adLoaded = true;
                        adLoading = false;
                        if (newsItem.onAdViewNewsLoaded(newsAdViewWrapper))
                            adapter.updateNews(newsItem, true);
                        mediumAdView.setListener(null);
                    }

                    @Override
                    public void onAdFailedToLoad() {
                        AppLog.error(TAG, "loadAdViewNews(...) error");
                        // Clearing adLoading after a failure lets the next onNewsLoaded try again.
                        adLoading = false;
                        mediumAdView.setListener(null);
                    }
                });
            } catch (Exception e) {
                AppLog.error(TAG, "loadAdViewNews(...) for news panel error", e);
                // Any exception while setting up the ad also clears adLoading, for the same retry.
                adLoading = false;
            }
        }
    }

    private void autoScrollToMeme() {
        // Runs at most once: the flag is cleared before scrolling, and the adapter is asked to
        // scroll only the first row of view type 6.
        if (!autoScrollEnabled) return;

        autoScrollEnabled = false;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).viewType == 6) {
                if (adapter != null)
                    adapter.scrollNews(i);
                break;
            }
        }
    }

    private void cancelPendingUpdate() {
        if (handler != null) {
            handler.removeCallbacks(deferredUpdate);
        }
    }

    /**
     * Forwards the clicked shortcut's position unchanged as the item type given to onItemClick.
     */
    private final ShortcutAdapter.OnShortcutClickListener shortcutListener = position -> handleItemClick(position);

    /**
     * Receives the user's actions on the home page items.
     */
    public interface Callback {
        /**
         * Dereferenced on each film and serie click without a null check, so it must not return
         * null.
         */
        PanelClickListener getPanelListener();

        void onPanelsReady();

        void onNoPanels();

        void onPanelTapped(int panelType);

        void onPanelMoved(int fromType, int toType);

        void onMemeSelected(Meme meme);

        void onChannelSelected(Channel channel, Program guidePrograms, int mSelectedPosition);

        void onShortcutSelected(News shortcutItem);

        Activity getActivity();

        void onItemClick(int itemType);
    }

    private void showToast(boolean noAd) {
        // Cancelling the previous toast keeps a single message on screen; noAd picks which of the
        // two messages is shown.
        if (toast != null)
            toast.cancel();
        int messageId = noAd ? 2131820922 : 2131820803;
        toast = Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT);
        toast.show();
    }
}
