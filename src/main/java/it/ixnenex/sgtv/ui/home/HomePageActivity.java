/*
 * Runs the home screen. Each start issues four independent loads (featured, meme, news and the
 * user's panels) on the io scheduler and delivers each to HomeLayout on the main thread. A failure
 * becomes an empty or null item, so the layout always gets an answer. On stop every load is
 * unsubscribed, so late results are dropped and the next start loads again. Panel visibility and
 * order are kept by HomePanels, and taps become Intents for screens named by class string.
 */
package it.ixnenex.sgtv.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.ixnenex.sgtv.adapter.HomePageBottomSheetAdapter;
import it.ixnenex.sgtv.api.FeaturedService;
import it.ixnenex.sgtv.api.MemeService;
import it.ixnenex.sgtv.api.MovieService;
import it.ixnenex.sgtv.api.NewsService;
import it.ixnenex.sgtv.api.ProgramService;
import it.ixnenex.sgtv.api.SerieService;
import it.ixnenex.sgtv.model.home.Panel;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.IncomingProgram;
import it.ixnenex.sgtv.model.v2.Movie;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.model.v2.Serie;
import rx.Observable;
import rx.subscriptions.CompositeSubscription;
import unnamed.Article;
import unnamed.FeaturedItem;
import unnamed.HomeItem;
import unnamed.HomepageChannel;
import unnamed.Meme;
import unnamed.MemeItem;
import unnamed.News;
import unnamed.NewsItem;
import unnamed.PanelClickListener;
import unnamed.PanelItem;
import unnamed.R;
import unnamed.ServiceProvider;

/**
 * The home page: hosts HomeLayout (which reads the section key that tags its image loads) and
 * feeds it from the backend: featured evenings, the meme on air, news, and the panels the user
 * keeps (live now per channel, films, series) in the order the user gives them by dragging. Taps
 * open the screens that show what was tapped.
 */
public class HomePageActivity extends AppCompatActivity implements HomeLayout.Callback, PanelClickListener {
    private static final String SECTION_KEY = "home";
    /**
     * The prefix for the class names below. setClassName resolves them only when the Intent is
     * started, so a moved or renamed activity fails at start time, not at compile time.
     */
    private static final String SCREENS = "it.ixnenex.sgtv.ui.";
    /** The screen each shortcut opens. */
    private static final Map<Integer, String> SHORTCUT_SCREENS = new HashMap<>();

    static {
        // Keys are menu ids and values are suffixes joined to SCREENS in screen(); an id without
        // an entry opens nothing in onItemClick.
        SHORTCUT_SCREENS.put(R.id.action_shortcut_channels, "channels.BouquetsChannelsGridActivity");
        SHORTCUT_SCREENS.put(R.id.action_shortcut_schedule, "timeline.TimelineActivity");
        SHORTCUT_SCREENS.put(R.id.action_shortcut_events, "evening.EveningActivity");
        SHORTCUT_SCREENS.put(R.id.action_shortcut_vod, "ondemand.OnDemandActivity");
        SHORTCUT_SCREENS.put(R.id.action_shortcut_favorites, "favorites.FavoritesActivity");
        SHORTCUT_SCREENS.put(R.id.action_shortcut_search, "search.SearchActivity");
        SHORTCUT_SCREENS.put(R.id.action_shortcut_help, "wizard.WelcomeActivity");
    }

    private HomeLayout layout;
    private HomePanels panels;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        panels = new HomePanels(this);
        layout = findViewById(R.id.home_layout);
        layout.setCallback(this);
        layout.addItem(new HomeItem(2));
    }

    @Override
    protected void onStart() {
        super.onStart();
        layout.restoreItemAnimator();
        // Each start reloads everything, because onStop drops the subscriptions along with
        // whatever they had not yet delivered.
        loadFeatured();
        loadMeme();
        loadNews();
        loadPanels();
    }

    @Override
    protected void onStop() {
        // Unsubscribing before cleanup means no load can reach the layout after it has been
        // cleaned up.
        subscriptions.clear();
        layout.cleanup();
        super.onStop();
    }

    public String getSectionKey() {
        return SECTION_KEY;
    }

    private ServiceProvider services() {
        return ServiceProvider.from(this);
    }

    private void loadFeatured() {
        // An empty list and an error both produce FeaturedItem(null), so the layout handles a
        // single "nothing featured" case.
        subscriptions.add(services().service(FeaturedService.class).featured()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(days -> layout.onFeaturedLoaded(new FeaturedItem(days.isEmpty() ? null : days)),
                        error -> layout.onFeaturedLoaded(new FeaturedItem(null))));
    }

    /** The first meme to show on the home, or none. */
    private void loadMeme() {
        subscriptions.add(services().service(MemeService.class).memes(null)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // isError is checked first because a failed call has no response. A
                    // non-success status or a null or empty body also gives MemeItem(null);
                    // otherwise only the first meme is used.
                    List<Meme> memes = result.isError() || !result.response().isSuccessful() ? null : result.response().body();
                    layout.onMemeLoaded(new MemeItem(memes == null || memes.isEmpty() ? null : memes.get(0)));
                }, error -> layout.onMemeLoaded(new MemeItem(null))));
    }

    private void loadNews() {
        subscriptions.add(services().service(NewsService.class).get()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(articles -> {
                    List<News> news = new ArrayList<>();
                    // Each article becomes one News, in order. A failure gives an empty list
                    // instead of null, unlike the featured and meme loads.
                    for (Article article : articles) news.add(new News(article));
                    layout.onNewsLoaded(new NewsItem(news));
                }, error -> layout.onNewsLoaded(new NewsItem(new ArrayList<News>()))));
    }

    /** The kept panels show loading at once, then each gets its data; a failed load shows it empty. */
    private void loadPanels() {
        // Items follow HomePanels' enabled order, so index i here is the layout's position for
        // that panel.
        final List<PanelItem> items = new ArrayList<>();
        for (Panel panel : panels.enabled()) {
            items.add(new PanelItem(panel.getTitle(), panel.getType(), true, panel.getOrder()));
        }
        layout.onPanelsLoaded(items);
        for (int i = 0; i < items.size(); i++) {
            // index and item are final per-iteration copies, so each callback updates the panel it
            // was made for even after the loop has moved on.
            final int index = i;
            final PanelItem item = items.get(i);
            // A PanelItem is passed where panelData takes a Panel, so PanelItem must be a Panel
            // itself.
            subscriptions.add(panelData(item)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        item.setData(data);
                        layout.replacePanel(items, item.getType(), index);
                    }, error -> {
                        item.setData(new ArrayList<>());
                        layout.replacePanel(items, item.getType(), index);
                    }));
        }
    }

    private Observable<? extends Collection> panelData(Panel panel) {
        // The live panel makes one request for every channel's current programs and keeps each
        // channel's first program, with that channel attached so a row can show and open it on its
        // own. For example, three channels where one has no programs give two items.
        if (panel.isLive()) {
            Map<String, Object> options = new HashMap<>();
            options.put("timeFrame", "now");
            return services().service(ProgramService.class).channelsPrograms(options).map(channels -> {
                List<Program> live = new ArrayList<>();
                for (Channel channel : channels) {
                    if (channel.getPrograms() == null || channel.getPrograms().isEmpty()) continue;
                    Program program = channel.getPrograms().get(0);
                    program.setChannel(channel);
                    live.add(program);
                }
                return live;
            });
        }
        if (panel.isMovie()) {
            return services().service(MovieService.class).getMovies(new HashMap<>());
        }
        // Any panel that is neither live nor movie is treated as series.
        return services().service(SerieService.class).getSeries(new HashMap<String, String>());
    }

    @Override
    public PanelClickListener getPanelListener() {
        return this;
    }

    @Override
    public void onFilmSelected(Movie film, int panelType) {
        openNextAiring(film.getIncomingPrograms(), panelType);
    }

    @Override
    public void onSerieSelected(Serie serie, int panelType) {
        openNextAiring(serie.getIncomingPrograms(), panelType);
    }

    /** A film or serie opens its next airing; with none, the home says the program is not on. */
    private void openNextAiring(List<IncomingProgram> airings, final int panelType) {
        // A null or empty list of airings answers at once, without a request.
        if (airings == null || airings.isEmpty()) {
            layout.onChannelResult(false, true, null, null, 0, panelType);
            return;
        }
        // Only the first airing is fetched. The result is true exactly when the returned program
        // has a channel, and a failed fetch answers false with no program.
        subscriptions.add(services().service(ProgramService.class).program(airings.get(0).id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(program -> layout.onChannelResult(program.getChannel() != null, false,
                                program.getChannel(), program, 0, panelType),
                        error -> layout.onChannelResult(false, false, null, null, 0, panelType)));
    }

    @Override
    public void onPanelsReady() {
    }

    /** The sheet where the panels are switched on and off; closing it shows the chosen ones. */
    @Override
    public void onNoPanels() {
        // The rows cover all panels, hidden ones included, in the kept order, so any panel can be
        // switched back on.
        final List<HomepageChannel> rows = new ArrayList<>();
        for (Panel panel : panels.all()) rows.add(new HomepageChannel(panel));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new HomePageBottomSheetAdapter(this, rows));
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        sheet.setContentView(list);
        sheet.setOnDismissListener(dialog -> {
            // Whatever state each row holds when the sheet closes is saved, and then the panels
            // reload; any dismissal counts, including back or a tap outside.
            for (HomepageChannel row : rows) panels.setEnabled(row.getType(), row.isEnabled());
            loadPanels();
        });
        sheet.show();
    }

    /** A panel removed from the home stays off. */
    @Override
    public void onPanelTapped(int panelType) {
        panels.setEnabled(panelType, false);
        // The layout is reloaded only when this removed the last panel, so it then receives the
        // empty list.
        if (panels.enabled().isEmpty()) loadPanels();
    }

    @Override
    public void onPanelMoved(int fromType, int toType) {
        // Only the stored order changes; nothing is reloaded.
        panels.swap(fromType, toType);
    }

    /** A ready meme opens its creation; one not ready yet opens its help page. */
    @Override
    public void onMemeSelected(Meme meme) {
        if (meme.isReady) {
            Bundle bundle = new Bundle();
            // The meme travels inside a Bundle stored under "bundle_meme", so the receiving screen
            // must unwrap the bundle before reading "extra_meme".
            bundle.putSerializable("extra_meme", meme);
            startActivity(screen("memecreator.SelectCreationModeActivity").putExtra("bundle_meme", bundle)
                    .putExtra("ANIMATE_IN", true));
        } else {
            // helpUrl may be null, in which case openWebPage shows a toast.
            openWebPage(getString(2131820943), meme.helpUrl, false);
        }
    }

    @Override
    public void onChannelSelected(Channel channel, Program program, int position) {
        // The position argument is sent under "arg_programType".
        startActivity(screen("programs.ProgramDetailActivity").putExtra("ANIMATE_IN", true)
                .putExtra("arg_channel", channel).putExtra("arg_program", program).putExtra("arg_programType", position));
    }

    @Override
    public void onShortcutSelected(News news) {
        openWebPage(news.getTitle(), news.getUrl(), true);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onItemClick(int itemType) {
        String screen = SHORTCUT_SCREENS.get(itemType);
        if (screen != null) startActivity(screen(screen));
    }

    private void openWebPage(String title, String url, boolean isNews) {
        // A missing url shows home_load_error and opens nothing.
        if (url == null) {
            Toast.makeText(this, R.string.home_load_error, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(screen("WebViewActivity").putExtra("ANIMATE_IN", true).putExtra("arg_title", title)
                .putExtra("arg_url", url).putExtra("arg_is_news", isNews));
    }

    private Intent screen(String name) {
        // Builds an explicit Intent from a class name inside this app's package.
        return new Intent().setClassName(this, SCREENS + name);
    }
}
