/*
 * Shows the evening programme for the selected date. On each resume, loadEveningDays takes the
 * list of evening days from the repository cache or fetches it once. updateProgramsList then picks
 * the day whose date equals the selected date and hands it to the programs list presenter. Date
 * changes refilter the loaded list, time-frame changes toggle the presenter's unified mode, and
 * onStop drops the list and subscription so the next resume loads again. Program clicks go through
 * the presenter's item listener to a ProgramActionsController, which opens programs or starts
 * login.
 */
package it.ixnenex.sgtv.ui.evening;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;
import it.ixnenex.sgtv.ui.base.view.TopTimeFrameBouquetsPagedActivity;

import java.util.Date;
import java.util.List;

import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.BaseProgramsActivity;
import unnamed.DefaultListDataSource;
import it.ixnenex.sgtv.model.DeepLink;
import unnamed.EveningDay;
import unnamed.EveningMode;
import unnamed.EveningProgramsRepository;
import unnamed.ListDataProvider;
import unnamed.ListDataSource;
import unnamed.ProgramActionsController;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramOpener;
import unnamed.ProgramsListAdapter;
import unnamed.ProgramsListHost;
import unnamed.ProgramsListPresenter;
import unnamed.ProgramsUpdater;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class EveningActivity extends BaseProgramsActivity implements TopTimeFrameBouquetsPagedActivity.OnTimeFrameChangedListener {

	// **** constants

	private static final String logTag = EveningActivity.class.getSimpleName();

	// **** fields

	private List<EveningDay> eveningDays;

	private ProgramsUpdater programsUpdater;
	private ProgramsListPresenter programsListPresenter;

	private ProgramActionsController programActions;

	private Subscription eveningDaysSubscription;

	// **** methods

	@Override
	public ListDataProvider getListDataProvider() {
		// Returns a new DefaultListDataSource on every call, via createListDataSource.
		return createListDataSource();
	}

	public void onCreate(Bundle savedInstanceState) {

		// create the helper classes

		programActions = new ProgramActionsController(new ProgramActionsController.ProgramActionsHost() {
			@Override
			public Context getContext() {
				return EveningActivity.this;
			}

			@Override
			public void openProgram(int channelId, int programId) {
				// An opener is built on each call from the presenter's current data, so it sees
				// whichever evening day is loaded at click time.
				ProgramOpener programOpener = new ProgramOpener(getContext(), programsListPresenter.getProgramsData());
				programOpener.open(channelId, programId);
			}

			@Override
			public Date getCurrentDate() {
				return EveningActivity.this.dateHolder.getDate();
			}

			@Override
			public void launchForResult() {
				// 8101 is the request code this screen passes to startLogin.
				startLogin(8101);
			}
		}, true, false, true, 2);

		programsUpdater = new ProgramsUpdater(this, null);

		programsListPresenter = new ProgramsListPresenter(this, getLogTag());
		programsListPresenter.setUpdater(programsUpdater);
		programsListPresenter.setProgramItemListener(new ProgramsListAdapter.ProgramItemListener() {
			@Override
			public void onProgramClicked(ProgramsListLayout programsListLayout, int position, Program programItem) {
				// handle click on program
				programActions.onProgramClicked(programItem, programsListPresenter.getDataFor(programsListLayout));
			}

			@Override
			public void onProgramLongClicked(ProgramsListLayout programsListLayout, int position, Program programItem) {
				// handle long click on program
				programActions.onProgramLongClicked(programItem, programsListPresenter.getDataFor(programsListLayout));
			}

			@Override
			public Activity getActivity() {
				return EveningActivity.this;
			}
		});

		super.onCreate(savedInstanceState);

		setTimeFrameListener(this);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if(extras != null) {
			// Reads the link that WebSiteDeepLinkActivity stores under the same key; it runs after
			// super.onCreate and setTimeFrameListener, so the base screen is set up first.
			DeepLink deepLink = extras.getParcelable("extra_website_deeplink");
			handleDeepLink(deepLink, this);
		}
	}

	public void onResume() {
		super.onResume();

		// load the evening program
		loadEveningDays();
	}

	@Override
	public AppScreen.AppSection getAppSection() {
		return AppScreen.AppSection.evening;
	}

	/*
	 * Loads the list of evening days, either from cache or through the repository
	 */
	private void loadEveningDays() {

		// check if we already have the list

		if (eveningDays != null) {
			// list already present, no need to reload program
			return;
		}

		// load from cache

		final EveningProgramsRepository eveningRepository = EveningProgramsRepository.getInstance(this);
		// A cached list is shown without a forced reload, while a fetched one forces a full reload
		// in setEveningDays.
		List<EveningDay> cachedDays = eveningRepository.getCachedEveningDays();
		if (cachedDays != null) {
			eveningDays = cachedDays;
			updateProgramsList(false);
		}
		else {
			// no cached data, load it through the repository
			eveningDaysSubscription = eveningRepository.fetchEveningDays().observeOn(AndroidSchedulers.mainThread()).take(1).subscribe(eveningDays -> {
                setEveningDays(eveningDays);
            }, throwable -> onLoadError(throwable));
		}
	}

	/*
	 * Saves the evening days
	 */
	private void setEveningDays(List<EveningDay> days) {
		eveningDays = days;
		updateProgramsList(true);
	}

	/*
	 * Handles an error while fetching data
	 */
	private void onLoadError(Throwable t) {
		// Only logs the error; eveningDays stays null, so the next onResume tries again.
		AppLog.error(getLogTag(), t.getMessage());
	}

	/*
	 * Finds the evening day object whose date matches the currently selected date
	 */
	private EveningDay findEveningDay(List<EveningDay> days) {
		if (days != null) {
			// Matching uses Date.equals, so the selected date and eveningDate must be equal to the
			// millisecond; with no list, no selected date or no match, the result is null.
			Date selectedDate = dateHolder.getDate();
			if (selectedDate != null) {
				for (EveningDay eveningDay : days) {
					if (eveningDay.eveningDate != null) {
						if (selectedDate.equals(eveningDay.eveningDate)) {
							return eveningDay;
						}
					}
				}
			}
		}

		return null;
	}

	/*
	 * Updates the programs list
	 *
	 * @param forceFullReload  if a full reload of the list is requested
	 */
	private void updateProgramsList(boolean forceFullReload) {

		// get matching evening day for the selected date
		EveningDay eveningDay = findEveningDay(eveningDays);

		// A null day is passed on as is when nothing matches.
		programsListPresenter.setData(eveningDay, forceFullReload);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		programActions.onConfigurationChanged(newConfig);
	}

	@Override
	public ListDataSource createListDataSource() {
		return new DefaultListDataSource();
	}

	@Override
	public void onDateSelected(Date date) {
		super.onDateSelected(date);
		// The base class handles the new date first; the list is then refiltered from the days
		// already loaded, without fetching.
		updateProgramsList(false);
	}

	@Override
	public View getViewById(int resourceId) {
		return findViewById(resourceId);
	}

	@Override
	public int getLayoutId() {
		return R.layout.evening;
	}

	@Override
	public int getToolbarId() {
		return R.id.evening_actionbar;
	}

	@Override
	public String getLogTag() {
		return "EveningActivity";
	}

	// **** getters / setters ****

	protected ProgramsListPresenter getProgramsListPresenter() {
		return programsListPresenter;
	}

	@Override
	public void onStop() {
		// Unsubscribing first keeps a fetch that finishes after stop from calling setEveningDays;
		// nulling eveningDays makes loadEveningDays read the cache or fetch again on resume.
		if (eveningDaysSubscription != null) {
			eveningDaysSubscription.unsubscribe();
			eveningDaysSubscription = null;
		}
		eveningDays = null;
		programsUpdater.stop();
		programsListPresenter.setData(null, false);

		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();

		programActions.release();
	}

	@Override
	public ProgramsListHost getProgramsListHost() {
        return getProgramsListPresenter();
	}

	@Override
	public void onTimeFrameChanged(EveningMode evMode) {
		// Only EveningUnified turns unified mode on; any other mode turns it off.
		if(evMode.equals(EveningMode.EveningUnified)) {
			programsListPresenter.setUnifiedMode(true);
		}
		else {
			programsListPresenter.setUnifiedMode(false);
		}
	}

}
