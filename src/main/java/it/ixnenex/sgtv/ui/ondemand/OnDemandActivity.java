/*
 * Runs the on-demand home screen as an LceActivity that pairs an OnDemandViewModel with an
 * OnDemandLayout. createViewModel reuses a retained view model, or builds one from the channel,
 * bouquet, film and program repositories plus a filter that only takes on-demand channels.
 * bindLayout makes this activity the layout's callback, and each callback method opens another
 * screen: the replay pager, program details, program lists or movie lists. An ad view wrapper is
 * fetched under TAG when the layout is bound and stored back under the same key in onStop, but
 * only while an ad is marked as inserted. A deep link to the replay section is forwarded straight
 * to the replay pager.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;
import it.ixnenex.sgtv.ui.channels.ReplayChannelsPagerProgramsListActivity;
import it.ixnenex.sgtv.ui.programs.ProgramDetailActivity;
import it.ixnenex.sgtv.ui.search.SearchActivity;

import java.util.List;

import unnamed.AdLoaderFactory;
import unnamed.AppScreen;
import unnamed.ActivityHost;
import unnamed.BouquetRepository;
import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.ChannelRepository;
import unnamed.Section;
import it.ixnenex.sgtv.model.DeepLink;
import it.ixnenex.sgtv.model.v2.EventType;
import unnamed.FilmRepository;
import unnamed.LceActivity;
import unnamed.OnDemandViewModel;
import unnamed.AppLog;
import it.ixnenex.sgtv.model.OnDemandProgram;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramNavigator;
import unnamed.ProgramRepository;
import it.ixnenex.sgtv.model.ChannelsFilter;

public class OnDemandActivity extends LceActivity<OnDemandViewModel, OnDemandLayout> implements OnDemandLayout.OnDemandLayoutCallback {

    private static final String TAG = OnDemandActivity.class.getSimpleName();

    /**
     * Passed to both the view model and the replay pager launches, so the channels listed here and
     * the replay screens that open from them use the same on-demand filter.
     */
    private final ChannelsFilter requestParams = new ChannelsFilter.Builder().hasOnDemand(true).build();

    /**
     * Set through onAdInserted. onStop stores the layout's ad wrapper only while this flag is
     * true.
     */
    private boolean hasAdView = false;
    private OnDemandLayout layout;

    @Override
    public AppScreen.AppSection getPagerType() {
        return AppScreen.AppSection.ondemand;
    }

    @Override
    public int getNavigationItemId() {
        return 2131296588;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ondemand;
    }

    @Override
    public String getPicassoTag() {
        return "OnDemandActivity";
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, once the base class has set up the screen.
        setScreenTitle(getResources().getString(R.string.on_demand));
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            DeepLink deepLink = extras.getParcelable("extra_website_deeplink");
            // Only a deep link whose section is replay starts another screen. Links to any other
            // section leave this screen showing as normal.
            if (deepLink != null) {
                AppLog.debug(TAG, "received web site params");
                // check content types
                if (isReplayType(deepLink.section)) {
                    ReplayChannelsPagerProgramsListActivity.startForDeepLink(OnDemandActivity.this, requestParams, deepLink);
                }
            }
        }
    }

    private static boolean isReplayType(Section type) {
        // A null section simply compares unequal, so a link without a section is ignored.
        return Section.replay == type;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("showBack", true);
            startActivity(intent);
            // Returning true marks the search item as handled, so the base class never sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // Returning true makes the inflated search menu visible.
        return true;
    }

    @Override
    public void attachView(OnDemandViewModel viewModel, OnDemandLayout view) {
        viewModel.bindView(view);
    }

    @Override
    protected OnDemandViewModel createViewModel() {
        // When the activity is recreated, a retained view model keeps its loaded state. A new one
        // is built only when none was retained.
        OnDemandViewModel viewModel = getRetainedViewModel();
        if (viewModel == null) {
            // Every repository and the host get the application context rather than the activity,
            // so none of them holds this activity through that argument.
            viewModel = new OnDemandViewModel(ChannelRepository.getInstance(getApplicationContext()),
                BouquetRepository.getInstance(getApplicationContext()), requestParams,
                FilmRepository.getInstance(getApplicationContext()),
                ProgramRepository.getInstance(getApplicationContext()), new ActivityHost(getApplicationContext()));
        }
        return viewModel;
    }

    @Override
    protected OnDemandLayout bindLayout() {
        layout = findViewById(R.id.onDemandLayoutId);
        // Setting the callback here routes every channel, program, section and ad event from the
        // layout to the methods below.
        layout.setCallback(this);
        layout.setPicassoTag(getPicassoTag());
        // The wrapper is looked up by TAG, the same key onStop uses to save it, so an ad loaded
        // earlier can be reused.
        layout.setAdViewWrapper(AdLoaderFactory.getInstance(this)
            .getAdViewWrapper(TAG));
        return layout;
    }

    @Override
    public OnDemandViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onChannelSelected(OnDemandLayout onDemandView, int position, Channel channel) {
        // Only the channel id is sent to the replay pager. The position in the row is not used.
        ReplayChannelsPagerProgramsListActivity.startForChannel(this, requestParams, channel.getId());
    }

    @Override
    public void onSectionSelected(Program programItem) {
        // Needs programItem.channels to have at least one entry, because only the first channel is
        // passed to the detail screen.
        ProgramDetailActivity.start(this, null, programItem.channels.get(0), programItem, 1);
    }

    @Override
    public void onProgramSelected(OnDemandProgram program) {
        ProgramNavigator.open(this, program);
    }

    @Override
    public void onItemSelected(EventType type) {
        OnDemandProgramListActivity.launch(this, type);
    }

    @Override
    public void onItemTapped(EventType type) {
        // Unlike onItemSelected, this opens the movie list directly, with the entry animation flag
        // set and the event type as its argument.
        Intent intent = new Intent(this, OnDemandMoviesListActivity.class);
        intent.putExtra("ANIMATE_IN", true);
        intent.putExtra("arg_event_type", type);
        startActivity(intent);
    }

    @Override
    public void onAdInserted(boolean show) {
        hasAdView = show;
    }

    @Override
    public void retryLoad(RecyclerLceFrameLayout<List<EventType>> view) {
        // The view argument is not used. Retrying reloads the whole view model.
        viewModel.reload();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The wrapper is saved only while an ad is marked as inserted, so there is nothing to
        // restore when no ad was shown.
        if (hasAdView) {
            AdLoaderFactory.getInstance(this)
                .saveAdViewWrapper(TAG, layout.getAdViewWrapper());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Clearing the flag once finish has been called means the onStop that follows will not
        // save the ad wrapper for a screen that is going away.
        onAdInserted(false);
    }
}
