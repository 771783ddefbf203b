/*
 * Shows the detail page of one on-demand program passed in the launching intent. onCreate reads
 * the program and its flags, themes the collapsing header from an optional base color, and loads
 * the header image and source-channel logo. It then builds a list adapter whose listener opens
 * items, sections, articles and cast members, and asks the presenter to load the program, its
 * episodes and related content. The presenter is attached to this activity, and the show* methods
 * push what it delivers into the adapter. Image loads tagged with getTrackingKey are paused and
 * resumed with the activity.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.OnDemandListAdapter;
import it.ixnenex.sgtv.ui.WebViewActivity;
import it.ixnenex.sgtv.ui.programs.ActorDetailActivity;
import it.ixnenex.sgtv.ui.widget.TopCropImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.BaseActivity;
import unnamed.BaseMvpActivity;
import it.ixnenex.sgtv.model.v2.Actor;
import unnamed.ChannelUrls;
import androidx.core.content.ContextCompat;
import unnamed.ContentRepository;
import unnamed.ContentService;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.OnDemandDetailPresenter;
import unnamed.OnDemandDetailView;
import it.ixnenex.sgtv.model.OnDemandItem;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.ProgramStyles;
import unnamed.ProgramUtils;
import unnamed.Article;
import unnamed.ScreenUtils;
import unnamed.SpacingDecoration;
import it.ixnenex.sgtv.model.OnDemandGroup;

public class OnDemandDetailActivity extends BaseMvpActivity<OnDemandDetailPresenter, OnDemandDetailView> implements OnDemandDetailView {
    private OnDemandProgram program;
    private ArrayList<OnDemandGroup> sections;
    /**
     * Set when the user picks a group and passed along when an item is opened; null until then.
     */
    private OnDemandGroup selectedSection;
    /**
     * Stays null unless the intent carries a base color, and is handed to the adapter either way.
     */
    private Integer contentScrimColor;
    private OnDemandListAdapter adapter;

    @BindView(R.id.iv_program)
    TopCropImageView ivProgram;
    @BindView(R.id.event_type_marker)
    View eventTypeMarker;
    @BindView(R.id.program_title)
    TextView programTitle;
    @BindView(R.id.logo_source_channel)
    ImageView logoSourceChannel;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private boolean isKids;
    private Bundle trackingParams;

    /**
     * Reads trackingParams and isKids when logging runs, not when the listener is created, so it
     * logs whatever values onCreate has stored by then.
     */
    private final BaseActivity.EventLogListener analyticsListener = new BaseActivity.EventLogListener() {
        @Override
        public void logEvents(AppScreen screen) {
            screen.logWithParams(trackingParams, isKids);
        }
    };

    protected OnDemandDetailPresenter createPresenter() {
        return new OnDemandDetailPresenter(
                ContentRepository.get(this),
                ContentService.get(this)
        );
    }

    @Override
    protected OnDemandDetailActivity self() {
        return this;
    }

    @Override
    public OnDemandDetailActivity getView() {
        return self();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEventLogListener(analyticsListener);

        // The rest of onCreate reads this program's fields directly, so the intent is expected to
        // carry it under arg_program.
        program = getIntent().getParcelableExtra("arg_program");
        isKids = getIntent().getBooleanExtra("arg_is_kids", false);

        trackingParams = AppScreen.get(this).buildBundle(program);

        String referer = getIntent().getStringExtra("arg_referer_internal");
        // If building the title throws, the error branch logs whether program was null, together
        // with the referer.
        try {
            AppLog.debug("OnDemandDetailActivity", "opened OnDemandProgram " + ProgramUtils.getTitle(program) + " from " + referer);
        } catch (Exception e) {
            AppLog.error("OnDemandDetailActivity", "ERROR: passed an OnDemandProgram (null? " + (program == null) + ") from " + referer);
        }

        setContentView(R.layout.activity_on_demand_detail);
        ButterKnife.bind(this);

        setupToolbar();
        setupAppBar();

        String title = ProgramUtils.getTitle(program);
        setToolbarTitle(title);

        final int toolbarColor;
        final int scrimColor;
        // The three colors keep the base hue and saturation and only scale brightness: toolbar
        // 60%, scrim 50% and status bar 40%. A base value of 1.0 gives 0.6, 0.5 and 0.4.
        if (getIntent().hasExtra("arg_color")) {
            int color = getIntent().getIntExtra("arg_color", 1);
            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);
            float value = hsv[2];

            hsv[2] = value * 0.6f;
            toolbarColor = Color.HSVToColor(hsv);

            hsv[2] = value * 0.5f;
            scrimColor = Color.HSVToColor(hsv);

            hsv[2] = value * 0.4f;
            int statusBarColor = Color.HSVToColor(hsv);

            // Window.setStatusBarColor exists only from API 21, so older devices keep their
            // default status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(statusBarColor);
            }

            contentScrimColor = scrimColor;
            collapsingToolbar.setContentScrimColor(contentScrimColor);
            collapsingToolbar.setBackgroundDrawable(new ColorDrawable(toolbarColor));
            getWindow().setBackgroundDrawable(new ColorDrawable(toolbarColor));
        }

        int w = ScreenUtils.getScreenWidth(this);
        String url = ProgramUtils.getImageUrl(program, w);

        ImageLoader imageLoader = ImageLoader.get(this);
        ImageRequest request = null;
        // Prefers a program image sized to the screen width. Without one it falls back to the
        // event type's image, and with neither no request is made and the view keeps its current
        // content.
        if (!TextUtils.isEmpty(url)) {
            request = imageLoader.load(url);
        } else if (program.eventType != null) {
            request = imageLoader.load(ProgramStyles.getEventTypeImage(this, program.eventType));
        }
        if (request != null) {
            request.resize(0, getResources().getDimensionPixelSize(R.dimen.program_item_image_height)).into(ivProgram);
        }

        ChannelUrls contentSelector = null;
        // A selector is built only when there are backdrops, preferring backdropsId over
        // onDemandContentId; otherwise the adapter receives null.
        if (program.backdropsCount > 0) {
            if (program.backdropsId != null) {
                contentSelector = new ChannelUrls(program.backdropsId, 10, 1);
            } else if (program.onDemandContentId != null) {
                contentSelector = new ChannelUrls(program.onDemandContentId, 12, 1);
            }
        }

        adapter = new OnDemandListAdapter(this, program, contentScrimColor, new OnDemandListAdapter.Listener() {
            @Override
            public void onItemSelected(OnDemandItem item) {
                OnDemandWebViewActivity.start(
                        OnDemandDetailActivity.this,
                        program, item,
                        selectedSection,
                        trackingParams, isKids ? AppScreen.Origin.kids : AppScreen.Origin.ondemand
                );
            }

            @Override
            public void onGroupSelected(final OnDemandGroup group) {
                // Stored before the section swap so that later item taps report this group.
                selectedSection = group;
                // Posting defers the section change until after the current adapter callback
                // returns, instead of replacing the adapter's items from inside it.
                recyclerView.post(() -> openGroup(group));
            }

            private void openGroup(OnDemandGroup group) {
                showSection(group);
            }

            @Override
            public void onRelatedArticleSelected(String url, String title) {
                WebViewActivity.startWithOptions(
                        OnDemandDetailActivity.this,
                        url, title,
                        true, true
                );
            }

            @Override
            public void onCastSelected(Actor castMember) {
                // Without a Wikipedia link there is nothing to open, so a short toast is shown
                // instead of the actor screen.
                if (castMember == null || TextUtils.isEmpty(castMember.wikipediaUrl)) {
                    Toast.makeText(getApplicationContext(), R.string.warning_actor_no_details, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(OnDemandDetailActivity.this, ActorDetailActivity.class);
                intent.putExtra("ANIMATE_IN", true);
                intent.putExtra("actor", castMember);
                startActivity(intent);
            }
        }, getTrackingKey(), contentSelector);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int dimension = R.dimen.info_box_divider_height;
        recyclerView.addItemDecoration(new SpacingDecoration(this, dimension, true));
        recyclerView.setAdapter(adapter);

        // The colored marker is shown only for programs with an event type, in that type's color.
        if (program.eventType != null) {
            eventTypeMarker.setBackgroundColor(ProgramStyles.getEventTypeColor(program.eventType));
        } else {
            eventTypeMarker.setVisibility(View.GONE);
        }

        title = ProgramUtils.getTitle(program);
        programTitle.setText(title);
        collapsingToolbar.setTitle(title);
        // The expanded title is transparent, so only programTitle is visible over the header while
        // the collapsing toolbar still carries the title.
        int colorAppearance = ContextCompat.getColor(this, android.R.color.transparent);
        collapsingToolbar.setExpandedTitleColor(colorAppearance);

        boolean hasSource = program.source != null;
        logoSourceChannel.setVisibility(hasSource ? View.VISIBLE : View.GONE);
        if (hasSource) {
            // Tagged with the tracking key, so onPause and onResume suspend and restart this load
            // together with the other tagged requests.
            url = ChannelUrls.buildUrl(7, program.source.getId(), getResources().getDimensionPixelSize(R.dimen.channel_page_logo_height));
            imageLoader.load(url)
                    .tag(getTrackingKey())
                    .centerCrop().fit()
                    .into(logoSourceChannel);
        }

        sections = new ArrayList<>();
        // Each request goes to the presenter, and results are expected through the show* methods,
        // each of which fills a separate part of the adapter.
        loadProgram();
        loadEpisodes();
        loadRelated();
    }

    @Override
    public void bindPresenter(OnDemandDetailPresenter presenter, OnDemandDetailView view) {
        // Attaches this activity rather than the view argument; getView returns this activity too,
        // so both refer to the same object.
        presenter.attachView(this);
    }

    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.ondemand_detail;
    }

    @Override
    public boolean shouldLogScreen() {
        return true;
    }

    @Override
    public String getScreenName() {
        return "OnDemandDetailActivity";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the image loads tagged for this screen that onPause suspended.
        ImageLoader.get(this).resumeTag(getTrackingKey());
    }

    @Override
    public void onPause() {
        super.onPause();
        ImageLoader.get(this).pauseTag(getTrackingKey());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter from the list and cancels the header and logo loads so that no
        // image is delivered to this destroyed screen.
        recyclerView.setAdapter(null);
        ImageLoader.get(this).cancel(ivProgram);
        ImageLoader.get(this).cancel(logoSourceChannel);
    }

    private void showSection(OnDemandGroup group) {
        // Clears the list first so the previous section's items are not shown while the new one
        // loads. Fake groups already hold their items and are shown at once; other groups are
        // fetched by the presenter.
        adapter.setItems((List<OnDemandItem>) null);

        if (group.isFakeGroup()) {
            adapter.setItems(group.getItems());
        } else {
            presenter.loadSection(program, group);
        }
    }

    private void loadProgram() {
        presenter.loadProgram(program);
    }

    private void loadEpisodes() {
        presenter.loadEpisodes(program);
    }

    private void loadRelated() {
        presenter.loadRelated(program);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items of its own.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button simply finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getTrackingKey() {
        // hashCode makes the key differ between instances, so two open detail screens pause and
        // resume only their own loads, for example OnDemandDetailActivity_12345.
        return "OnDemandDetailActivity_" + hashCode();
    }

    @Override
    public void showItems(List<OnDemandItem> items) {
        // Replaces the adapter's item list; showSection passes null here first to clear it.
        adapter.setItems(items);
    }

    @Override
    public void showTabGroups(List<OnDemandGroup> tabGroups) {
        adapter.setTabGroups(tabGroups);
    }

    @Override
    public void showRelatedArticles(List<Article> relatedArticles) {
        adapter.setRelatedArticles(relatedArticles);
    }

    @Override
    public void showCastMembers(List<Actor> castMembers) {
        adapter.setCastMembers(castMembers);
    }
}
