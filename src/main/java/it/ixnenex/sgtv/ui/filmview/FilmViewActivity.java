/*
 * Hosts the movie grid screen on top of BaseProgramsActivity: it builds the FilmPresenter, hands
 * it to the base class as the programs list host, and supplies a new FilmDataSource whenever a
 * data provider is requested. Grid events arrive through FilmPresenter.Listener; a loaded program
 * opens ProgramDetailActivity, and load failures, offline items and finished loads drive a single
 * offline Snackbar. A deep link passed in the launch extras is handed to handleDeepLink once
 * creation finishes.
 */
package it.ixnenex.sgtv.ui.filmview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.programs.ProgramDetailActivity;

import java.util.Date;

import unnamed.ActivityHost;
import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.BaseProgramsActivity;
import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.DateFormatFactory;
import it.ixnenex.sgtv.model.DeepLink;
import unnamed.FilmDataSource;
import it.ixnenex.sgtv.model.v2.Movie;
import unnamed.FilmPresenter;
import unnamed.ImageLoaderFactory;
import unnamed.ListDataProvider;
import unnamed.ListDataSource;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramsListHost;
import unnamed.SnackbarHelper;

public class FilmViewActivity extends BaseProgramsActivity implements FilmPresenter.Listener {

    private static final String TAG = FilmViewActivity.class.getSimpleName();

    private FilmPresenter presenter;

    /**
     * Builds Snackbars on the view pager layout; it is created in onCreate after super.onCreate,
     * so setSnackbarVisible must not run earlier.
     */
    private SnackbarHelper lceController;
    /**
     * Current offline bar, or null once dismissed; the dismiss callback clears it only while it
     * still refers to the dismissed bar.
     */
    private Snackbar snackbar;
    /**
     * Ends each setSnackbarVisible call equal to that call's argument.
     */
    private boolean snackbarShown;

    /**
     * Returns a new data source on every call rather than a cached one.
     */
    @Override
    public ListDataProvider getPresenter() {
        return createModel();
    }

    @Override
    public ProgramsListHost getProgramsListHost() {
        return getFilmPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate because getProgramsListHost() returns this field.
        presenter = new FilmPresenter(this, new ActivityHost(this),
                ImageLoaderFactory.create(this),
                DateFormatFactory.create(this),
                getLogTag());
        super.onCreate(savedInstanceState);

        // The presenter is attached only after the base class has finished its own creation.
        presenter.attach(this);

        lceController = new SnackbarHelper(viewPagerLceLayout);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getParcelable returns null when the extra is absent, and that null is passed on
            // unchanged.
            DeepLink deepLink = extras.getParcelable("extra_website_deeplink");
            handleDeepLink(deepLink, this);
        }
    }

    @Override
    public ListDataSource createModel() {
        return new FilmDataSource();
    }

    protected FilmPresenter getFilmPresenter() {
        return presenter;
    }

    @Override
    public void onDateChanged(Date newDate) {
        // The presenter learns the new date before the base class handles it.
        presenter.onDateChanged(newDate);
        super.onDateChanged(newDate);
    }

    @Override
    public int getContainerId() {
        return 2131296582;
    }

    @Override
    public View findView(int resId) {
        return findViewById(resId);
    }

    @Override
    public void onMovieDetailsLoaded(FilmViewGridLayout gridFilmView, int position, Movie clickedView, Program item) {
        // Uses the first channel of the program, so a program with an empty channel list throws
        // here.
        Channel channel = item.channels.get(0);
        ProgramDetailActivity.start(this, presenter.getChannelGroup(gridFilmView), channel, item, 1);
    }

    @Override
    public void onLoadFailed(FilmViewGridLayout gridFilmView, int position, Throwable error) {
        setSnackbarVisible(false);
    }

    @Override
    public void onItemOffline(FilmViewGridLayout gridFilmView, int position) {
        setSnackbarVisible(true);
    }

    @Override
    public void onContentLoaded(FilmViewGridLayout gridFilmView) {
        // Dismisses and forgets the current bar once content has loaded.
        dismissSnackbar();
    }

    private void dismissSnackbar() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    /**
     * Trace with true and no bar held: show becomes false, snackbarShown becomes true, and a long
     * offline bar is created, given the callback and shown. A second call with true while that bar
     * is still held finds snackbarShown true, shows the same bar again and returns without
     * creating another.
     */
    private void setSnackbarVisible(boolean show) {
        final Snackbar.Callback callback = new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // Identity check so a late dismissal of an older bar does not clear a newer one.
                if (snackbar == transientBottomBar) {
                    snackbar = null;
                }
            }
        };
        // From here on show holds the inverse of the argument. A new offline bar is created only
        // when the caller passed true.
        show = !show;

        if (snackbar != null) {
            if ((snackbarShown && show) || (!snackbarShown && !show)) {
                snackbar.dismiss();
            } else {
                snackbar.show();
                return;
            }
        }

        snackbarShown = !show;
        if (!show) {
            snackbar = lceController.createSnackbar(R.string.offline, Snackbar.LENGTH_LONG);
            lceController.addCallback(snackbar, callback);
        }
        if (snackbar != null) {
            snackbar.show();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        AppLog.debug(TAG, "new intent got in onNewIntent");
    }

    @Override
    public AppScreen.Section getScreenType() {
        return AppScreen.Section.tv_movies;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_filmview;
    }

    @Override
    public String getLogTag() {
        return "FilmViewActivity";
    }

    @Override
    public Activity asActivity() {
        return this;
    }

}
