/*
 * Shows the now-airing programs as a paged list of bouquets on top of a time-frame paging base
 * activity. onCreate builds the shared list adapter and the program action controller before
 * calling super.onCreate, so they already exist if the base class reaches the overrides below
 * during its own creation. The base class gets a NowAiringDataSource from createPresenter and
 * hands it back to bindPresenter, which starts loading with the current time-frame filter and view
 * callback. Taps and long taps on list items go to the controller along with the page the item
 * sits on, and the controller is released in onDestroy.
 */
package it.ixnenex.sgtv.ui.nowairing;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;
import it.ixnenex.sgtv.ui.base.view.TopTimeFrameBouquetsPagedActivity;

import java.util.Date;

import unnamed.AppScreen;
import unnamed.BaseProgramsListPresenter;
import it.ixnenex.sgtv.model.DeepLink;
import unnamed.ListDataProvider;
import unnamed.NowAiringDataSource;
import unnamed.ProgramActionsController;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramOpener;
import unnamed.TimeFrameBouquetsView;
import unnamed.ProgramsDataSource;
import unnamed.TimeFrameListener;
import unnamed.ProgramsListHost;
import unnamed.ProgramsListPresenter;
import unnamed.ProgramsRequest;

public class NowAiringActivity extends TopTimeFrameBouquetsPagedActivity {

    private static final String TAG = NowAiringActivity.class.getSimpleName();

    /**
     * Handles showing a tapped program or its options menu, and gets configuration changes
     * forwarded to it. It must be released once the activity is destroyed.
     */
    private ProgramActionsController presenter;
    /**
     * Used both as the bouquet content given to the base class and as the source of the current
     * selection and page indexes for the click handlers.
     */
    private ProgramsListPresenter adapter;

    @Override
    public AppScreen.AppSection getPagerType() {
        return AppScreen.AppSection.now_airing;
    }

    @Override
    public int getNavigationItemId() {
        return 2131296591;
    }

    @Override
    public ListDataProvider createPresenter() {
        // An override of createDataSource must return a ProgramsDataSource, because bindPresenter
        // casts the provider back to that type.
        return createDataSource();
    }

    @Override
    public String getScreenTag() {
        return "NowAiringActivity";
    }

    @Override
    public ProgramsListHost createBouquetContent() {
        return getProgramsAdapter();
    }

    @Override
    public void bindPresenter(ListDataProvider presenter, TimeFrameListener filter, TimeFrameBouquetsView callback) {
        loadPrograms((ProgramsDataSource) presenter, filter, callback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_nowairing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be assigned before super.onCreate, because createBouquetContent returns this field.
        adapter = new ProgramsListPresenter(this, Integer.valueOf(0), getScreenTag());
        presenter = new ProgramActionsController(new ProgramActionsController.ProgramActionsHost() {
            @Override
            public Context getContext() {
                return NowAiringActivity.this;
            }

            @Override
            public void openProgram(int channelId, int programId) {
                // Reads the adapter's selection when the program is opened, not when the host was
                // created, so the opener gets the list's current state.
                ProgramOpener opener = new ProgramOpener(getContext(), adapter.getSelection());
                opener.open(channelId, programId);
            }

            @Override
            public void onOpenForResult() {
                openForResult(8101);
            }

            @Override
            public Date getReferenceDate() {
                return null;
            }
        }, true, false, true, 2);
        adapter.setProgramItemListener(new BaseProgramsListPresenter.ProgramItemListener() {
            @Override
            public void onProgramClick(ProgramsListLayout layout, int channelId, Program programItem) {
                // The page index is looked up from the tapped layout, so the controller knows
                // which page of the pager the program came from.
                presenter.showProgram(programItem, adapter.getPageIndex(layout));
            }

            @Override
            public void onProgramLongClick(ProgramsListLayout layout, int channelId, Program programItem) {
                presenter.showProgramOptions(programItem, adapter.getPageIndex(layout));
            }

            @Override
            public Activity getActivity() {
                return NowAiringActivity.this;
            }
        });
        // Runs only after both fields are set, so none of the overrides the base class may call
        // during creation sees a null field.
        super.onCreate(savedInstanceState);
        // A deep link passed in the extras is handed on for handling once the screen has been
        // built.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            DeepLink deepLink = extras.getParcelable("extra_website_deeplink");
            handleDeepLink(deepLink, this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called after the base class has handled the change, so the controller reacts to the
        // configuration that is already in place.
        presenter.onConfigurationChanged(newConfig);
    }

    protected void loadPrograms(ProgramsDataSource presenter, TimeFrameListener filter, TimeFrameBouquetsView callback) {
        // The request carries no value in its first argument, only the time-frame filter and the
        // callback supplied by the base class.
        presenter.load(new ProgramsRequest(null, filter, callback));
    }

    /**
     * Subclasses can override this to load other programs, but the result must stay a
     * ProgramsDataSource.
     */
    protected ProgramsDataSource createDataSource() {
        return new NowAiringDataSource();
    }

    protected ProgramsListPresenter getProgramsAdapter() {
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is released after the base class has torn down its own state.
        presenter.release();
    }
}
