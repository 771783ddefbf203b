/*
 * Builds the home screen list from items, where view types 1, 2, 4, 5 and 6 are the featured
 * pager, shortcut strip, no-panels button, meme banner and news strip, and any other type is a
 * content panel with a horizontal inner list. onCreateViewHolder creates and configures a holder
 * per type, onBindViewHolder fills it from its HomeItem, and onViewRecycled detaches inner
 * adapters. Film and serie panel adapters are cached by panel type for setPanelSelectedPosition.
 * Dragging, reordering and removing panels go through the OrderChangeListener from
 * setPanelListener, and scrollNews with two flags drives a one-shot news auto-scroll.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.BackdropsViewPager;
import it.ixnenex.sgtv.ui.widget.SpeedyLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FontCache;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.BitmapTarget;
import unnamed.ItemTouchAdapter;
import unnamed.ItemTouchViewHolder;
import unnamed.OrderChangeListener;
import unnamed.BackdropsPagerAdapter;
import unnamed.ChannelUrls;
import unnamed.FeaturedItem;
import unnamed.HomeItem;
import unnamed.MemeItem;
import unnamed.NewsItem;
import unnamed.PanelItem;
import unnamed.Meme;
import unnamed.ProgramsUpdater;
import unnamed.DimensionUtils;
import unnamed.AppLog;
import unnamed.IconResolver;
import unnamed.ViewBackgrounds;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {
    private static final String logTag = HomePageAdapter.class.getName();
    /**
     * The caller's own list reference; view types and panel data are read from it on every call,
     * so the caller changes it and then notifies this adapter.
     */
    private final List<HomeItem> items;
    private final Context context;
    private final ShortcutAdapter.OnShortcutClickListener shortcutListener;
    private final FilmViewHomeAdapter.HomeItemClickListener filmListener;
    private final HomePageSerieAdapter.OnSerieClickListener serieListener;
    private final HomePageNewsAdapter.OnNewsClickListener newsListener;
    private final HomePageLiveAdapter.OnProgramClickListener liveListener;
    /**
     * Pixel gap between children in the panel and news strips, read once from a dimension
     * resource.
     */
    private final int itemSpacing;
    private final RecyclerView.ItemDecoration itemDecoration;
    private final String token;
    private final ProgramsUpdater programsUpdater;
    private final MemeClickListener memeListener;
    /**
     * Card heights in pixels: live panels use liveCardHeight, every other panel uses panelHeight.
     */
    private final int panelHeight, liveCardHeight;
    private final NoPanelsViewHolder.PanelButtonListener noPanelsListener;
    /**
     * Film and serie adapters keyed by panel type, reused across binds so a rebind only swaps
     * their items; live adapters are never stored here.
     */
    private final HashMap<Integer, RecyclerView.Adapter> panelAdapters;
    private final ImageLoader imageLoader;
    private final int accentColor;
    private final Typeface countdownTypeface;
    /**
     * One drawable instance, built in the constructor and shared by every meme countdown that
     * shows the live label.
     */
    private final GradientDrawable countdownBackground;
    private final int idleColor, selectedColor;
    /**
     * Single news adapter kept for the adapter's lifetime, so updateNews can change its items
     * whether or not the news row is currently bound.
     */
    private final HomePageNewsAdapter newsAdapter;
    /**
     * Set through setPanelListener; it is read when panel holders are created and on each allowed
     * onItemMove, so it must be set before either happens.
     */
    private OrderChangeListener panelListener;
    /**
     * Shared click handler for meme rows: the bound Meme travels on the clicked view's tag, and
     * anything else, including null, is ignored.
     */
    private final View.OnClickListener memeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object assObj = v.getTag();

            if (assObj != null && (assObj instanceof Meme)) {
                memeListener.onMemeClick((Meme) assObj);
            }
        }
    };
    /**
     * Added once per news holder. On its first scroll-state change it removes itself, and if the
     * new state is not idle it turns auto-scroll off for good, since nothing in this class sets
     * autoScrollEnabled back to true.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // rimuovo listener
            recyclerView.removeOnScrollListener(this);

            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                autoScrollEnabled = false;
            }
        }
    };
    /**
     * pendingScroll marks that the next bind of the news row should scroll instead of re-attaching
     * the adapter; autoScrollEnabled allows at most one such scroll.
     */
    private boolean pendingScroll = false;
    private boolean autoScrollEnabled = true;

    public HomePageAdapter(Context context, List<HomeItem> items,
                           NoPanelsViewHolder.PanelButtonListener noPanelsListener,
                           ShortcutAdapter.OnShortcutClickListener shortcutListener,
                           FilmViewHomeAdapter.HomeItemClickListener filmListener,
                           HomePageSerieAdapter.OnSerieClickListener serieListener,
                           HomePageNewsAdapter.OnNewsClickListener newsListener,
                           HomePageLiveAdapter.OnProgramClickListener liveListener,
                           ProgramsUpdater programsUpdater,
                           MemeClickListener memeListener,
                           String token
    ) {
        this.items = items;
        this.context = context;
        this.shortcutListener = shortcutListener;
        this.filmListener = filmListener;
        this.serieListener = serieListener;
        this.newsListener = newsListener;
        this.liveListener = liveListener;
        this.itemSpacing = this.context.getResources().getDimensionPixelSize(2131165419);
        // One decoration instance is added to every panel strip and the news strip; it keeps no
        // state of its own. The child for which parent.getChildAdapterPosition(view) is 0 gets no left gap, every other
        // child gets itemSpacing.
        this.itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                if (parent.getChildAdapterPosition(view) != 0)
                    outRect.left = itemSpacing;
            }
        };
        this.token = token;
        this.programsUpdater = programsUpdater;
        this.memeListener = memeListener;
        this.panelHeight = this.context.getResources().getDimensionPixelSize(2131165525);
        this.liveCardHeight = this.context.getResources().getDimensionPixelSize(2131165526);
        this.noPanelsListener = noPanelsListener;
        panelAdapters = new HashMap<>();
        imageLoader = ImageLoader.with(context);

        // recupero il colore del countdown
        accentColor = IconResolver.getColor(this.context, 2131099710);
        //Recupero il typeface per le countdown
        countdownTypeface = FontCache.getInstance(this.context).getTypeface("impact.ttf");
        int cornerRadiusPx = DimensionUtils.dpToPx(this.context, 8);

        // definisco come voglio sia il conteggio alla rovescia per tutti i memi
        float[] cornerRadii = new float[]{
                cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx,
                cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx
        };
        // cornerRadii holds eight values, an x and a y radius for each of the four corners, so
        // every corner gets the same 8dp rounding; the fill is the accent color.
        countdownBackground = new GradientDrawable();
        countdownBackground.setShape(GradientDrawable.RECTANGLE);
        countdownBackground.setCornerRadii(cornerRadii);
        countdownBackground.setColor(accentColor);

        idleColor = IconResolver.getColor(context, 2131099712);
        selectedColor = IconResolver.getColor(context, 2131099713);

        newsAdapter = new HomePageNewsAdapter(this.context, this.newsListener, token);
    }

    /**
     * Refuses any move that starts or ends on a fixed row (types 1, 2, 4, 5, 6), so panels only
     * trade places with other panels; moving a panel onto the shortcut row returns false. An
     * allowed move is handed to panelListener, which does the reorder; this method itself neither
     * changes items nor notifies.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        int fromVT = getItemViewType(fromPosition);
        int toVT = getItemViewType(toPosition);

        if (fromVT == 1 ||
                fromVT == 4 ||
                fromVT == 2 ||
                fromVT == 5 ||
                fromVT == 6 ||
                toVT == 1 ||
                toVT == 4 ||
                toVT == 2 ||
                toVT == 5 ||
                toVT == 6) {
            return false;
        }

        // aggiorno la lista dei panels
        panelListener.onPanelMove(fromPosition, toPosition);

        return true;
    }

    /**
     * Only logs; no item is removed here, because panel removal goes through the remove button and
     * onPanelRemove.
     */
    @Override
    public void onItemDismiss(int position) {
        AppLog.debug(logTag, "dismissed pos: " + position);
    }

    /**
     * Any view type without its own case gets a panel holder, matching the default branches of
     * onBindViewHolder and getItemId.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        PanelViewHolder pvh;
        LinearLayoutManager llm;

        switch (viewType) {
            // Each panel holder gets its own horizontal LinearLayoutManager, while the item
            // decoration and both colors are shared; the holder captures panelListener as it is at
            // this moment.
            default:
                view = inflater.inflate(2131493118, parent, false);
                pvh = new PanelViewHolder(view, selectedColor, idleColor, itemDecoration, panelListener);

                llm = new LinearLayoutManager(parent.getContext());
                llm.setOrientation(LinearLayoutManager.HORIZONTAL);
                pvh.recyclerView.setLayoutManager(llm);
                pvh.recyclerView.setFocusableInTouchMode(false);

                return pvh;
            case 4:
                view = inflater.inflate(2131493042, parent, false);
                return new NoPanelsViewHolder(view, noPanelsListener);
            case 2:
                view = inflater.inflate(2131493121, parent, false);
                return new ShortcutViewHolder(view);
            case 1:
                view = inflater.inflate(2131493119, parent, false);
                return new FeaturedViewHolder(view);
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(2131493126, parent, false);
                return new MemeViewHolder(view);
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(2131493120, parent, false);
                // The news holder receives the shared decoration and the one scrollListener
                // instance.
                return new NewsAndAdViewHolder(view, itemDecoration, scrollListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch uses the item's own viewType, the same value getItemViewType returned when
        // the holder was created, so each cast below matches the holder class made for that type.
        final HomeItem item = items.get(position);
        int id = item.viewType;

        switch (id) {
            default:
                final PanelItem panel = (PanelItem) item;
                PanelViewHolder panelHolder = (PanelViewHolder) holder;

                panelHolder.tvTitle.setText(panel.getTitle());

                AppLog.debug(logTag, panel.toString());

                panelHolder.recyclerView.setTag(panel.getType());
                panelHolder.remove.setTag(panel.getType());
                panelHolder.topBar.setVisibility(View.VISIBLE);

                // Turning off change animations makes item updates redraw without a cross-fade;
                // the cast holds while the list uses RecyclerView's default animator, which
                // extends SimpleItemAnimator.
                SimpleItemAnimator animator = (SimpleItemAnimator) panelHolder.recyclerView.getItemAnimator();
                animator.setSupportsChangeAnimations(false);

                // se si tratta di un panel live ha un'altezza diversa
                if (panel.isLive()) {
                    panelHolder.cardView.getLayoutParams().height = liveCardHeight;
                } else {
                    panelHolder.cardView.getLayoutParams().height = panelHeight;
                }

                // Null data means the panel is still loading, so only the progress view shows and
                // even the top bar is hidden; an empty list means it has loaded with no content.
                if (panel.getData() == null) {
                    panelHolder.topBar.setVisibility(View.GONE);
                    panelHolder.emptyPanelTextView.setVisibility(View.GONE);
                    panelHolder.recyclerView.setVisibility(View.GONE);
                    panelHolder.pb.setVisibility(View.VISIBLE);
                } else {
                    panelHolder.pb.setVisibility(View.GONE);
                    panelHolder.topBar.setVisibility(View.VISIBLE);

                    if (panel.getData().isEmpty()) {
                        panelHolder.emptyPanelTextView.setVisibility(View.VISIBLE);
                        panelHolder.recyclerView.setVisibility(View.GONE);

                        // Only movie, movie-replay and serie panels get a specific message; for
                        // other kinds the text view keeps whatever text it last held.
                        Integer emptyPanelLabel = null;
                        if(panel.isMovie() || panel.isMovieReplay()) {
                            emptyPanelLabel = 2131820790;
                        } else if(panel.isSerie()) {
                            emptyPanelLabel = 2131820791;
                        }

                        if(emptyPanelLabel != null) {
                            panelHolder.emptyPanelTextView.setText(emptyPanelLabel);
                        }

                        // Leaves the whole switch, so an empty panel attaches no inner adapter.
                        break;
                    }

                    panelHolder.emptyPanelTextView.setVisibility(View.GONE);
                    panelHolder.recyclerView.setVisibility(View.VISIBLE);

                    // The checks run movie, then serie, then live, so a panel matching several
                    // takes the first. Film and serie adapters are created once per panel type and
                    // reused on later binds with a fresh ArrayList copy, which keeps the adapter's
                    // list apart from the panel's own list; a panel matching none gets no
                    // setAdapter call.
                    if (panel.isMovie() || panel.isMovieReplay()) {
                        final FilmViewHomeAdapter filmAdapter;
                        if (!panelAdapters.containsKey(panel.getType())) {
                            filmAdapter = new FilmViewHomeAdapter(context,
                                    new ArrayList<>(panel.getData()), filmListener, panel.getType(), token);
                            panelAdapters.put(panel.getType(), filmAdapter);
                        } else {
                            filmAdapter = (FilmViewHomeAdapter) panelAdapters.get(panel.getType());
                            filmAdapter.setItems(new ArrayList<>(panel.getData()));
                        }

                        panelHolder.recyclerView.setAdapter(filmAdapter);
                        break;
                    }

                    if (panel.isSerie()) {
                        final HomePageSerieAdapter serieAdapter;
                        if (!panelAdapters.containsKey(panel.getType())) {
                            serieAdapter = new HomePageSerieAdapter(context,
                                    new ArrayList<>(panel.getData()), serieListener, token, panel.getType());
                            panelAdapters.put(panel.getType(), serieAdapter);
                        } else {
                            serieAdapter = (HomePageSerieAdapter) panelAdapters.get(panel.getType());
                            serieAdapter.setSeries(new ArrayList<>(panel.getData()));
                        }

                        panelHolder.recyclerView.setAdapter(serieAdapter);
                        break;
                    }

                    // Live panels get a new adapter on every bind and are never cached, so
                    // setPanelSelectedPosition cannot reach them.
                    if (panel.isLive()) {
                        final HomePageLiveAdapter liveAdapter;
                        liveAdapter = new HomePageLiveAdapter(context,
                                new ArrayList<>(panel.getData()), liveListener, token);

                        panelHolder.recyclerView.setAdapter(liveAdapter);
                        break;
                    }
                }

                break;
            case 2:
                ShortcutViewHolder shortcutHolder = (ShortcutViewHolder) holder;
                // A new ShortcutAdapter is built on every bind; onViewRecycled detaches it again.
                ShortcutAdapter shortcutAdapter = new ShortcutAdapter(context, shortcutListener);
                shortcutHolder.shortcutsRecyclerView.setAdapter(shortcutAdapter);
                break;
            case 1:
                FeaturedItem featured = (FeaturedItem) item;
                FeaturedViewHolder featuredHolder = (FeaturedViewHolder) holder;

                // With a null featuredList the pager is left untouched, which after a recycle
                // means it stays GONE as onViewRecycled left it.
                if (featured.featuredList != null) {
                    BackdropsPagerAdapter bpa = new BackdropsPagerAdapter(
                            context,
                            featured.featuredList,
                            token,
                            programsUpdater);

                    featuredHolder.featuredViewPager.setBackdropsPagerAdapter(bpa);
                    featuredHolder.featuredViewPager.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                MemeViewHolder memeHolder = (MemeViewHolder) holder;
                final MemeItem memeItem = (MemeItem) item;
                final Meme meme = memeItem.meme;
                // A width of zero or less is passed to buildUrl as null and skips the resize
                // below; meme.id must parse as a long, or Long.parseLong throws
                // NumberFormatException.
                int screenWidth = DimensionUtils.getScreenWidth(context);
                String imageUrl = ChannelUrls.buildUrl(3, Long.parseLong(meme.id), screenWidth > 0 ? screenWidth : null);
                String liveLabel = context.getString(2131820753);
                ImageRequest cr = imageLoader
                        .load(imageUrl)
                        .withToken(token);

                if (screenWidth > 0) {
                    // Height of a 16:9 box, rounded to nearest: width 1920 gives 1080 + 0.5, cast
                    // to 1080; width 1366 gives 768.375 + 0.5 = 768.875, cast to 768.
                    int height16_9 = (int) (screenWidth / 16f * 9 + 0.5f);
                    cr.resize(screenWidth, height16_9).centerCrop();
                }

                // imposto l'immagine
                cr.noFade().into(memeHolder.ivMemeBackdrop);

                // se ci sono informazioni sul countdown
                if (meme.info != null) {
                    memeHolder.tvMemeCountdown.setVisibility(View.VISIBLE);

                    // The waiting text and the live label use size 16, and any other info text
                    // uses 20.
                    if (meme.info.equals("Attendo la diretta") || meme.info.equals(liveLabel)) {
                        memeHolder.tvMemeCountdown.setTextSize(16);
                    } else {
                        memeHolder.tvMemeCountdown.setTextSize(20);
                    }

                    // Only the live label gets the shared rounded accent background with white
                    // text; any other text clears the background and uses bold accent-colored
                    // text. The custom typeface is applied only when FontCache returned one.
                    if (meme.info.equals(liveLabel)) {
                        ViewBackgrounds.setBackground(memeHolder.tvMemeCountdown, countdownBackground);

                        memeHolder.tvMemeCountdown.setTextColor(Color.WHITE);

                        if (countdownTypeface != null) {
                            memeHolder.tvMemeCountdown.setTypeface(countdownTypeface);
                        }
                    } else {
                        ViewBackgrounds.setBackground(memeHolder.tvMemeCountdown, null);
                        memeHolder.tvMemeCountdown.setTextColor(accentColor);
                        memeHolder.tvMemeCountdown.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                    }

                    memeHolder.tvMemeCountdown.setText(meme.info);
                } else {
                    // INVISIBLE rather than GONE keeps the countdown's space in the layout.
                    memeHolder.tvMemeCountdown.setVisibility(View.INVISIBLE);
                }

                // se sono disponibili informazioni su dove sta trasmettendo questo il canale
                if (meme.onAirInfo != null) {
                    memeHolder.tvOnAirInfo.setVisibility(View.VISIBLE);

                    // se il meme ha anche l'id del canale che lo sta trasmettendo
                    if (meme.channelId != null) {
                        // faccio partire una richiesta per recuperare il logo del canale
                        int height = DimensionUtils.dpToPx(context, 28);
                        int width = height / 9 * 16;
                        String logoUrl = ChannelUrls.buildChannelLogoUrl(meme.channelId, width);
                        ImageRequest loader = imageLoader
                                .load(logoUrl)
                                .withToken(token)
                                .noFade()
                                .resize(width, height)
                                .centerCrop();

                        // The logo arrives asynchronously and becomes the right compound drawable
                        // of tvOnAirInfo; on failure nothing changes, so a drawable from an
                        // earlier bind stays.
                        loader.intoTarget(new BitmapTarget() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, ImageLoader.LoadedFrom imageOptions) {
                                memeHolder.tvOnAirInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, new BitmapDrawable(context.getResources(), bitmap), null);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {

                            }

                            @Override
                            public void onPrepareLoad(Drawable placeholderDrawable) {

                            }
                        });
                    } else {
                        // Without a channel id the info row is hidden, though its text is still
                        // set below.
                        memeHolder.tvOnAirInfo.setVisibility(View.INVISIBLE);
                    }

                    // imposto il testo
                    memeHolder.tvOnAirInfo.setText(meme.onAirInfo);
                } else {
                    memeHolder.tvOnAirInfo.setVisibility(View.INVISIBLE);
                }

                // The meme rides on the item view's tag so the shared memeClickListener can
                // recover it at click time.
                memeHolder.itemView.setTag(meme);
                memeHolder.itemView.setOnClickListener(memeClickListener);
                break;
            case 6:
                NewsAndAdViewHolder newsAdViewHolder = (NewsAndAdViewHolder) holder;

                // A pending scroll with auto-scroll still allowed moves the news list to its item
                // at position 1 once and clears both flags, so later scrollNews calls return
                // early. Otherwise the shared news adapter is attached again; in the scroll branch
                // the list keeps the adapter it already has.
                if (autoScrollEnabled && pendingScroll) {
                    pendingScroll = false;
                    autoScrollEnabled = false;
                    newsAdViewHolder.recyclerView.smoothScrollToPosition(1);
                } else {
                    SimpleItemAnimator newsAnimator = (SimpleItemAnimator) newsAdViewHolder.recyclerView.getItemAnimator();
                    newsAnimator.setSupportsChangeAnimations(false);

                    newsAdViewHolder.recyclerView.setAdapter(newsAdapter);
                }

                break;
            case 4:
                // nessun contenuto da associare
                break;
        }
    }

    /**
     * Fixed rows get ids counted down from Long.MAX_VALUE, one per type, and panels use their
     * panel type, so a panel keeps its id while it moves; this holds only while panel types are
     * unique and stay below those top values.
     */
    @Override
    public long getItemId(int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                return Long.MAX_VALUE;
            case 2:
                return Long.MAX_VALUE - 1;
            case 4:
                return Long.MAX_VALUE - 2;
            case 5:
                return Long.MAX_VALUE - 3;
            case 6:
                return Long.MAX_VALUE - 4;
            default:
                return ((PanelItem) items.get(position)).getType();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    /**
     * Detaches inner adapters from featured, shortcut and panel holders, so recycled views hold
     * none until their next bind; meme and news holders are left as they are.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FeaturedViewHolder) {
            FeaturedViewHolder featuredHolder = (FeaturedViewHolder) holder;
            featuredHolder.featuredViewPager.setBackdropsPagerAdapter(null);
            featuredHolder.featuredViewPager.setVisibility(View.GONE);
        } else if (holder instanceof ShortcutViewHolder) {
            ShortcutViewHolder shortcutHolder = (ShortcutViewHolder) holder;
            LinearLayout shortcutView = (LinearLayout) shortcutHolder.itemView;

            // Finds the same list as shortcutsRecyclerView; the cast above needs the shortcut
            // row's root view to be a LinearLayout.
            RecyclerView shortcutRecyclerView1 = (RecyclerView) shortcutView.findViewById(R.id.home_shortcut_list_recycler_view);
            shortcutRecyclerView1.setAdapter(null);
        } else if (holder instanceof PanelViewHolder) {
            PanelViewHolder panelHolder = (PanelViewHolder) holder;
            panelHolder.recyclerView.setAdapter(null);
        }
    }

    public void setPanelListener(OrderChangeListener listener) {
        panelListener = listener;
    }

    /**
     * Forwards a selected index to the cached adapter of one panel type: types 6, 0 and 1 are film
     * adapters, 2 and 3 serie adapters, and others only log a warning. Nothing happens until a
     * panel of that type has been bound with non-empty data, because only then is its adapter
     * cached.
     */
    public void setPanelSelectedPosition(int position, int type) {
        if (!panelAdapters.containsKey(type)) return;

        switch (type) {
            case 6:
            case 0:
            case 1:
                ((FilmViewHomeAdapter) panelAdapters.get(type)).setSelectedPosition(position);
                break;
            case 2:
            case 3:
                ((HomePageSerieAdapter) panelAdapters.get(type)).setSelectedPosition(position);
                break;
            default:
                AppLog.warn(logTag, "No case found for panel type");
                break;
        }
    }

    /**
     * Rebinds only the first meme row found; any later meme rows are not refreshed.
     */
    public void refreshMeme() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == 5) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Aggiorno la lista delle news
     */
    public void updateNews(NewsItem newsList, boolean initial) {
        // With initial the news adapter hears of one insertion at position 1, otherwise all its
        // items count as changed; newsList must not be null, since its field is read directly.
        newsAdapter.setItems(newsList.newsList);

        if (!initial) {
            newsAdapter.notifyDataSetChanged();
        } else {
            newsAdapter.notifyItemInserted(1);
        }
    }

    /**
     * Scrollo sulla pagina col contenuto delle news
     */
    public void scrollNews(int direction) {
        // direction is used as an adapter position: scrollNews(3) marks a scroll pending and
        // rebinds row 3, and if row 3 is the news row its bind performs the scroll. A negative
        // value clears the pending flag again, and once auto-scroll is off every call returns
        // here.
        if (!autoScrollEnabled) {
            return;
        }

        pendingScroll = true;

        // una posizione negativa annulla lo scroll in attesa
        if (direction >= 0) {
            notifyItemChanged(direction);
        } else {
            pendingScroll = false;
        }
    }

    /**
     * Horizontal shortcut strip with no overscroll effect. Every item gets a right gap, and the
     * item for which parent.getChildLayoutPosition(view) is 0 also gets an equal left gap.
     */
    public static class ShortcutViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_shortcut_list_recycler_view) RecyclerView shortcutsRecyclerView;

        public ShortcutViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            final Context context = itemView.getContext();
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            shortcutsRecyclerView.setLayoutManager(llm);
            shortcutsRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            shortcutsRecyclerView.setBackgroundColor(IconResolver.getColor(context, 2131099912));
            shortcutsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // The gap is read from resources on each offset call and assigned to the right
                    // side of every item.
                    int space = outRect.right = context.getResources().getDimensionPixelSize(2131165563);

                    if (parent.getChildLayoutPosition(view) == 0) {
                        outRect.left = space;
                    }
                }
            });
        }
    }

    public static class FeaturedViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_featured_backdrops_view_pager) public BackdropsViewPager featuredViewPager;

        public FeaturedViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the no-panels row; its one button forwards every click to the listener it was
     * given, without checking which view was clicked.
     */
    public static class NoPanelsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.home_no_panel_button) View handlePanelButton;

        private final PanelButtonListener noPanelsListener;

        public NoPanelsViewHolder(View itemView, PanelButtonListener noPanelsListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.noPanelsListener = noPanelsListener;

            handlePanelButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            noPanelsListener.onPanelButtonClick();
        }

        public interface PanelButtonListener {
            void onPanelButtonClick();
        }
    }

    public static class MemeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.meme_onair_image_view) ImageView ivMemeBackdrop;
        @BindView(R.id.meme_countdown_text_view) TextView tvMemeCountdown;
        @BindView(R.id.meme_onair_info_text_view) TextView tvOnAirInfo;

        public MemeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class NewsAndAdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_topbar_title) TextView tvTitle;
        @BindView(R.id.home_topbar) RelativeLayout rlTopbar;
        @BindView(R.id.home_panel_item_recyclerview) RecyclerView recyclerView;
        @BindView(R.id.home_news_card_view) CardView cardView;

        NewsAndAdViewHolder(View itemView, RecyclerView.ItemDecoration itemDecoration, RecyclerView.OnScrollListener scrollListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // ButterKnife.bind has to come first because it fills recyclerView, which is
            // configured from here on with a horizontal SpeedyLinearLayoutManager.
            SpeedyLinearLayoutManager linearLayoutManager = new SpeedyLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, 175f);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addItemDecoration(itemDecoration);

            // don't steal focus
            recyclerView.setFocusableInTouchMode(false);
            // This is the adapter's shared scroll listener; it removes itself from this list on
            // its first state change.
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Keeps the listener passed at creation, so a later setPanelListener does not reach existing
     * holders. The remove button leads to onPanelRemove, a long press on the order handle starts a
     * drag, and onItemSelected and onItemClear switch the card between the selected and idle
     * colors.
     */
    class PanelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, ItemTouchViewHolder {
        @BindView(R.id.home_panel_item_cardview) CardView cardView;
        @BindView(R.id.home_panel_item_recyclerview) RecyclerView recyclerView;
        @BindView(R.id.home_topbar_title) TextView tvTitle;
        @BindView(R.id.home_panel_remove) View remove;
        @BindView(R.id.home_panel_order) View order;
        @BindView(R.id.home_topbar) View topBar;
        @BindView(R.id.panel_pb) View pb;
        @BindView(R.id.home_panel_empty_message_text_view) TextView emptyPanelTextView;

        int selectedColor, idleColor;

        private final OrderChangeListener panelListener;

        PanelViewHolder(View itemView, int selectedColor, int idleColor, RecyclerView.ItemDecoration itemDecoration, OrderChangeListener panelListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            this.selectedColor = selectedColor;
            this.idleColor = idleColor;
            recyclerView.addItemDecoration(itemDecoration);
            this.panelListener = panelListener;

            remove.setOnClickListener(this);
            order.setOnLongClickListener(this);
        }

        @Override
        public void onItemSelected() {
            AppLog.debug(logTag, "onItemSelected");

            cardView.setCardBackgroundColor(selectedColor);
        }

        @Override
        public void onItemClear() {
            AppLog.debug(logTag, "onItemClear");

            cardView.setCardBackgroundColor(idleColor);
        }

        @Override
        public boolean onLongClick(View v) {
            panelListener.onStartDrag(this);

            // Returning false leaves the long press unconsumed by this handler.
            return false;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.home_panel_remove) {
                int pos = getAdapterPosition();

                // getAdapterPosition returns -1 when the holder no longer has an adapter position,
                // and such clicks are dropped.
                if (pos > -1) {
                    panelListener.onPanelRemove(pos);
                }
            }
        }
    }

    /**
     * Receives the Meme taken from a clicked meme row's tag.
     */
    public interface MemeClickListener {
        void onMemeClick(Meme meme);
    }
}
