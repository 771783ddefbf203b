/*
 * Runs the search screen as the view of a SearchPresenter. Typed text and submitted queries are
 * pushed into two EventRelay streams that the presenter reads, and the presenter calls back
 * showSuggestions, showLoading, showResults or showResultsError. providePresenter, provideView and
 * attachView supply the presenter, the view (this activity, after initViews binds fields and wires
 * the search box and result pager) and the link between them. onCreate builds two
 * ProgramActionsController objects that share one host; the pager's follow toggles drive them, and
 * the pager reloads follows after any change. The query text is saved with the instance state and
 * submitted again on restore; otherwise the search box opens on the first window focus.
 */
package it.ixnenex.sgtv.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.lapism.searchview.SearchView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ErrorLayout;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;

import java.util.Date;
import java.util.List;

import unnamed.ActivityComponent;
import unnamed.AppScreen;
import unnamed.EventRelay;
import unnamed.MvpActivity;
import unnamed.ProgramActionsController;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramOpener;
import unnamed.ReactiveStream;
import unnamed.ResultNavigator;
import unnamed.SearchPagerAdapter;
import unnamed.SearchPresenter;
import unnamed.SearchResult;
import unnamed.SearchResults;
import unnamed.SearchViewContract;
import unnamed.SuggestionAdapter;

public class SearchActivity extends MvpActivity<SearchPresenter, SearchViewContract> implements SearchViewContract
{
    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.viewPagerLceLayout)
    MyViewPagerLceLayout viewPagerLceLayout;


    /**
     * Set once in onCreate from the intent's "showBack" extra, defaulting to false; it decides
     * whether back navigation is enabled and what the search box's menu button does.
     */
    private boolean showBackArrow;

    @Override
    public SearchPresenter providePresenter()
    {
        return createPresenter();
    }

    @Override
    public SearchViewContract provideView()
    {
        return initViews();
    }

    @Override
    public void attachView(SearchPresenter presenter, SearchViewContract view)
    {
        presenter.attachView(view);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_search;
    }

    @Override
    public int getContainerId()
    {
        return R.id.mainContent;
    }

    @Override
    public String getScreenName()
    {
        return "SearchActivity";
    }
    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.search;
    }

    protected SearchPresenter createPresenter()
    {
        ActivityComponent c = ActivityComponent.of(this);
        return new SearchPresenter(c);
    }

    protected SearchViewContract initViews()
    {
        // Binds the three view fields before anything below touches them.
        ButterKnife.bind(this);

        searchAdapter = new SuggestionAdapter(this);

        searchView.setVoice(false);
        // Submit records the query with AppScreen, emits it on querySubmits and returns true to
        // mark it handled; each text change is emitted on queryTextChanges and returns false,
        // leaving the widget's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                AppScreen.of(SearchActivity.this).recordQuery(query);
                querySubmits.onNext(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText)
            {
                queryTextChanges.onNext(newText);
                return false;
            }
        });
        searchView.setAdapter(searchAdapter);
        // Tapping a suggestion sets it as the query with the submit flag on, so it takes the same
        // path as a typed query.
        searchAdapter.setOnQueryClick(this::setQueryText);


        pagerAdapter = new SearchPagerAdapter(this);
        pagerAdapter.setListener(new SearchPagerAdapter.Listener()
        {
            @Override
            public void onPrimaryItemToggled(int posi, Program item, boolean isfollowed)
            {
                if (!isfollowed) primaryPresenter.add(item, null);
                else primaryPresenter.remove(item, null);
            }

            @Override
            public void onSecondaryItemToggled(int posi, Program item, boolean isfollowed)
            {
                if (!isfollowed) secondaryPresenter.add(item, null);
                else secondaryPresenter.remove(item, null);
            }

            @Override
            public void onResultClicked(int posi, SearchResult result)
            {
                ResultNavigator.open(SearchActivity.this, result);
            }

            @Override
            public Activity getActivity()
            {
                return SearchActivity.this;
            }
        });

        viewPagerLceLayout.getViewPager().setAdapter(pagerAdapter);
        // Starts with nothing shown until the presenter calls one of the show methods.
        viewPagerLceLayout.hideAll();
        viewPagerLceLayout.setOnRetryListener(new ErrorLayout.OnRetryListener() {
            @Override
            public void onRetry()
            {
                // Retry from the error view is handed to the presenter.
                presenter.retry();
            }
        });
        return this;
    }

    /**
     * The suggestion index is not used; only the text matters.
     */
    private void setQueryText(int index, String text)
    {
        searchView.setQuery(text, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwarded to both controllers so their state follows the new configuration.
        primaryPresenter.updateConfiguration(newConfig);
        secondaryPresenter.updateConfiguration(newConfig);
    }

    @Override
    public int getContentTopMargin()
    {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_size_big);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Both controllers are created in onCreate, so they exist by the time the activity is
        // destroyed.
        primaryPresenter.release();
        secondaryPresenter.release();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // autoFocusPending starts true and is cleared here or when a saved query is restored, so
        // the search box opens at most once, on the first focus gain of a fresh start. Posting
        // delays the open until the current focus handling has finished.
        if (hasFocus && autoFocusPending)
        {
            autoFocusPending = false;
            searchView.post(this::resetSearchView);
        }
    }

    private void resetSearchView()
    {
        searchView.open(false);
    }

    @Override
    public void showSuggestions(String committed, List<String> suggestions)
    {
        searchAdapter.setSuggestions(committed, suggestions);
        // The adapter is always updated, but suggestions are displayed only while the search box
        // is open.
        if (searchView.isSearchOpen()) searchView.showSuggestions();
    }

    @Override
    public void clearSuggestions()
    {
        searchAdapter.setSuggestions(null, null);
        searchView.hideSuggestions();

    }

    @Override
    public ReactiveStream<String> queryTextChanges()
    {
        return queryTextChanges;
    }

    @Override
    public ReactiveStream<String> querySubmits()
    {
        return querySubmits;
    }

    @Override
    public void showLoading()
    {
        // Closes the search box and detaches the tabs from the pager before showing the loader, so
        // old tabs do not linger while the new search runs.
        searchView.close(true);
        tabLayout.setupWithViewPager(null);
        viewPagerLceLayout.showLoader();
    }

    @Override
    public void showResults(SearchResults results)
    {
        // Tabs are attached only after the adapter holds the results, so they are built from the
        // new pages. The pager then moves to the adapter's current position, where -1 maps to the
        // first page: -1 gives page 0, and 2 stays 2.
        pagerAdapter.setResults(results);
        viewPagerLceLayout.showContent();
        tabLayout.setupWithViewPager(viewPagerLceLayout.getViewPager());

        int currentPosi = pagerAdapter.getCurrentPosition();
        viewPagerLceLayout.getViewPager().setCurrentItem(currentPosi == -1 ? 0 : currentPosi);
    }

    @Override
    public void showResultsError(Throwable e)
    {
        // Tabs are detached first so the error view does not sit under tabs from older results.
        tabLayout.setupWithViewPager(null);

        viewPagerLceLayout.showError(R.string.message_search_error, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        showBackArrow = getIntent().getBooleanExtra("showBack", false);
        super.onCreate(savedInstanceState);
        getActionBarCompat().setHomeButtonEnabled(false);

        setToolbarTitle(""); //to hide the title
        searchView.setHint(R.string.message_search_hint);

        if (showBackArrow)
        {
            enableBackNavigation();
            searchView.setArrowOnly(false);
        }
        // The button finishes the activity when back navigation was requested, and opens the
        // start-side drawer otherwise.
        searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
            @Override
            public void onMenuClick()
            {
                if (showBackArrow)
                    finish();
                else
                    drawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
            }
        });

        // One host serves both controllers. It supplies this activity as context, opens programs,
        // starts login for a result, returns no date, and reloads follow state in the pager after
        // any follow change so the result lists show it.
        ProgramActionsController.ProgramActionsHost ca =
                new ProgramActionsController.ProgramActionsHost()
        {
            @Override
            public Context getContext()
            {
                return SearchActivity.this;
            }

            @Override
            public void openProgram(int type, int programId)
            {
                new ProgramOpener(getContext(), SearchActivity.this.viewPagerLceLayout).open(type, programId);
            }

            @Override
            public void startLoginForResult()
            {
                SearchActivity.this.startForResult(8101);
            }

            @Override
            public Date getDate()
            {
                return null;
            }

            @Override
            public void onFollowChanged(Program program, boolean following)
            {
                pagerAdapter.loadFollows();
            }
        };

        // Both controllers share the host above and differ only in their boolean arguments;
        // initViews routes primary pager items to the first and secondary items to the second.
        primaryPresenter = new ProgramActionsController(ca, true, false, true, 0);
        secondaryPresenter = new ProgramActionsController(ca, false, false, false, 0);

        // On restore the saved query is submitted again, which also cancels the focus-driven
        // opening of the search box.
        if (savedInstanceState!=null)
        {
            String query = savedInstanceState.getString("query");
            if (query != null)
            {
                autoFocusPending = false;
                searchView.setQuery(query, true);

            }
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves whatever text is in the search box, whether or not it was submitted.
        outState.putString("query", searchView.getQuery().toString());

    }

    /**
     * Both adapters are created in initViews.
     */
    SuggestionAdapter searchAdapter;
    SearchPagerAdapter pagerAdapter;

    /**
     * Created in onCreate and released in onDestroy.
     */
    ProgramActionsController primaryPresenter;
    ProgramActionsController secondaryPresenter;

    /**
     * The activity writes into these relays and the presenter reads them through queryTextChanges
     * and querySubmits; being final, they stay the same streams for the activity's whole life.
     */
    final EventRelay<String> queryTextChanges = EventRelay.create();
    final EventRelay<String> querySubmits = EventRelay.create();

    /**
     * True until the first window focus gain or until a query is restored; see
     * onWindowFocusChanged.
     */
    boolean autoFocusPending = true;
}
