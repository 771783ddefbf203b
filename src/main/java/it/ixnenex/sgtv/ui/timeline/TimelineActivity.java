/*
 * Shows the programme timeline for a selected day and bouquet. Bouquet tab choices become a
 * ChannelsFilter query, and once both a query and loaded bouquet data exist, TimelinePresenter
 * loads EpgData for the EPG view. The EPG view and the TimeTabLayout drive each other: a user tap
 * on a tab scrolls the guide to that slot, and programmatic scroll callbacks, throttled to one per
 * 500 ms, select the matching tab. Loading, empty, no-data and error states swap visibility
 * between a progress view, the guide, the tab bar and an ErrorLayout.
 */
package it.ixnenex.sgtv.ui.timeline;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import it.ixnenex.sgtv.ui.ErrorLayout;
import it.ixnenex.sgtv.ui.base.view.TopDayBouquetsActivity;
import it.ixnenex.sgtv.ui.channels.ChannelsPagerProgramsListActivity;
import it.ixnenex.sgtv.ui.programs.ProgramDetailActivity;
import it.ixnenex.sgtv.ui.timeline.library.epg.EPG;

import java.util.Date;

import unnamed.ActivityHost;
import unnamed.AppScreen;
import it.ixnenex.sgtv.model.v2.Bouquet;
import unnamed.BouquetData;
import unnamed.BouquetTabsView;
import unnamed.BouquetView;
import unnamed.DataSource;
import unnamed.DayPresenter;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgChannel;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgClickListener;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgData;
import it.ixnenex.sgtv.ui.timeline.library.epg.EpgProgram;
import it.ixnenex.sgtv.model.ChannelsFilter;
import androidx.core.content.ContextCompat;
import unnamed.LoadStateListener;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.SnackbarHelper;
import it.ixnenex.sgtv.model.v2.SubBouquet;
import unnamed.TimelineDayPresenter;
import unnamed.TimelinePresenter;
import unnamed.TimelineView;
import unnamed.ViewUtils;

public class TimelineActivity extends TopDayBouquetsActivity implements TimelineView {

	@BindView(2131297079) ViewGroup rl;
	@BindView(2131296967) View pb;
	@BindView(2131296593) EPG epg;
	@BindView(2131296388) TimeTabLayout timeTabLayout;
	@BindView(2131296596) ErrorLayout errorLayout;

	/**
	 * Null until a bouquet or favourites is chosen; refreshData does nothing while it is null.
	 */
	private ChannelsFilter query;
	private BouquetData bouquets;

	private TimelinePresenter timelinePresenter;
	/**
	 * True when a query replaced an earlier one; showEpgData consumes it to reset the scroll.
	 */
	private boolean hadQuery;
	private boolean timelineEvo;
	/**
	 * Kept so that a quick second toggle cancels the previous toast instead of queueing it.
	 */
	private Toast toast;

	@Override
	public AppScreen.Section getSection() {
		return AppScreen.Section.timeline;
	}

	@Override
	public int getContentViewId() {
		return 2131296592;
	}

	@Override
	public String getScreenTag() {
		return TimelineActivity.class.getSimpleName();
	}

	@Override
	public int getLayoutId() {
		return 2131492931;
	}

	//============= PROJECT SPECIFIC METHODS
	@Override
	public DayPresenter createDayPresenter() {
		// Goes through the protected createPresenter, so a subclass can supply its own
		// TimelineDayPresenter.
		return createPresenter();
	}

	@Override
	public void showData(Object data) {
		// The cast requires the day presenter to deliver EpgData.
		showEpgData((EpgData) data);
	}

	//================================ LIFECYCLE =================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keep this ahead of super.onCreate, so timelinePresenter is set for anything the base setup
		// calls.
		timelinePresenter = new TimelinePresenter(new ActivityHost(this), DataSource.getInstance(this));
		super.onCreate(savedInstanceState);

		timelineEvo = ViewUtils.isTimelineEvo(this);

		// Only user taps scroll the guide. Selections made by selectTabForTime arrive with
		// fromUser false, so a scroll that moves a tab does not scroll again.
		timeTabLayout.setListener((position, time, fromUser) -> {
			if (fromUser)
				epg.scrollToTime(time.getTime());
		});

		epg.setPicassoTag(getScreenTag());
		// throttles tab updates while the EPG is scrolling
		epg.setListener((time, programmatic) -> {
			if (!programmatic)
				return;

			// Example: a callback 200 ms after the last update gives delta 200, so the update is
			// posted 300 ms later. A newer callback in that window removes and reposts it, so the
			// tab follows the guide's position when the post runs.
			long delta = SystemClock.uptimeMillis() - lastScrollTime;

			if (delta >= 500) {
				lastScrollTime = SystemClock.uptimeMillis();
				timeTabLayout.selectTabForTime(time);
			} else {
				handler.removeCallbacks(scrollToNowRunnable);
				handler.postDelayed(scrollToNowRunnable, 500 - delta);
			}
		});
		epg.setEPGClickListener(new EpgClickListener() {
			@Override
			public void onChannelClicked(int currentTimeLinePosition, EpgChannel channelItem) {
				ChannelsPagerProgramsListActivity.startForNowAiring(
						TimelineActivity.this, query,
						Integer.parseInt(channelItem.getId()),
						getSelectedBouquet(),
						true);
			}

			@Override
			public void onProgramClicked(int currentTimeLinePosition, int channelIndex, EpgProgram program) {
				Program pi = program.getProgram();
				ProgramDetailActivity.start(TimelineActivity.this,
											hasBouquets() ? bouquetTabLayout.getCurrentBouquet() : null,
											pi.channel,
											pi,
											0);
			}
		});

		// When no date is known yet, onDateSelected sets the tab day later.
		if (getSelectedDate() != null)
			timeTabLayout.setDay(getSelectedDate());

		// Attached after the listeners and tab day are set, so presenter callbacks find the views
		// wired.
		timelinePresenter.attachView(this);

		snackbarHelper = new SnackbarHelper(findViewById(2131296561));
	}

	//============================= Schedule Scrolling ===================================

	private long lastScrollTime = 0;
	/**
	 * Created with the activity, so it posts to the main thread's looper.
	 */
	private final Handler handler = new Handler();
	private final Runnable scrollToNowRunnable = new Runnable() {
		@Override
		public void run() {
			// Skips the update if the guide is not ready yet; the post is not repeated.
			if (epg.isReady()) {
				lastScrollTime = SystemClock.uptimeMillis();
				timeTabLayout.selectTabForTime(epg.getCurrentTime());
			}
		}
	};

	//============================= Presenter ===================================

	@Override
	public BouquetView createBouquetView() {
		return new BouquetTabsView(bouquetPresenter, bouquetTabLayout, loadListener) {
			@Override
			public void onBouquetSelected(boolean loading, Bouquet bouquet, SubBouquet subBouquet) {
				// Favourites are handled by onFavoritesSelected, so only regular bouquets build a
				// query here.
				if (!isFavoritesSelected())
					loadBouquet(bouquet, subBouquet);
			}

			private void loadBouquet(Bouquet bouquet, SubBouquet subBouquet) {
				ChannelsFilter.Builder builder = new ChannelsFilter.Builder();
				// A sub-bouquet, when given, replaces the bouquet id in the filter.
				if (subBouquet != null)
					builder.subBouquetId(subBouquet.id);
				else
					builder.bouquetId(bouquet.id);

				setQuery(builder.build());
			}

			@Override
			public void onCleared() {
			}

			@Override
			public void onFavoritesSelected() {
				setQuery(new ChannelsFilter.Builder().favorites(true).build());
			}

			@Override
			public void onRefresh() {
				Bouquet bouquet = bouquetTabLayout.getCurrentBouquet();
				// Rebuilds the query for the current bouquet; setQuery reloads even when the
				// filter is unchanged.
				if (bouquet != null)
					loadBouquet(bouquet,
								bouquet.hasSubBouquets ? //which one is the current?
								bouquetTabLayout.getSelectedSubBouquet(bouquet) :
								null);
			}
		};
	}

	protected TimelineDayPresenter createPresenter() {
		return new TimelineDayPresenter();
	}

	@Override
	public void onStart() {
		super.onStart();
		timelinePresenter.setStarted(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		timelinePresenter.setStarted(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timelinePresenter.destroy();
	}

	@Override
	public void onDateSelected(Date selectedDate) {
		super.onDateSelected(selectedDate);
		timeTabLayout.setDay(selectedDate);
	}

	@Override
	public View findView(int id) {
		return findViewById(id);
	}

	//================================= VIEW ============================================

	public void setQuery(ChannelsFilter query) {
		// False only for the first query; every later one sets it, even an identical filter.
		hadQuery = this.query != null;
		this.query = query;

		refreshData();
	}

	@Override
	public void onBouquetsLoaded(BouquetData bouquets) {
		this.bouquets = bouquets;
		refreshData();
	}

	private void refreshData() {
		// Bouquet data and the query can arrive in either order; whichever comes second starts the
		// load.
		if (query == null || bouquets == null)
			return;

		timelinePresenter.load(bouquets, query);
	}

	@Override
	public void showEmpty() {
		showError(2131820988, false);
	}

	public void showEpgData(EpgData epg) {
		// Stamps the selected day onto the data before the guide receives it.
		epg.setDay(getSelectedDate());

		this.epg.setEPGData(epg);
		// a new query starts again from the top
		if (hadQuery) {
			this.epg.setScrollY(0);
			hadQuery = false;
		}

		this.pb.setVisibility(View.GONE);
		this.timeTabLayout.setVisibility(View.VISIBLE);
		this.epg.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoading() {
		epg.setVisibility(View.GONE);
		epg.setEPGData(null);
		errorLayout.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the tab bar's space, so the layout does not shift while
		// loading.
		timeTabLayout.setVisibility(View.INVISIBLE);
		pb.setVisibility(View.VISIBLE);
	}

	@Override
	public void showNoData() {
		showError(2131820999, false);
	}

	/**
	 * Used for presenter load errors, which retry through the presenter rather than the bouquet
	 * loader.
	 */
	private final ErrorLayout.OnRetryListener retryListener =
			new ErrorLayout.OnRetryListener() {
				@Override
				public void onRetry() {
					timelinePresenter.retry();
				}
			};

	private final LoadStateListener loadListener = new LoadStateListener() {
		// Given by the bouquet view through setRetryListener and attached to the error layout only
		// when an error is shown.
		private ErrorLayout.OnRetryListener pendingRetryListener;

		@Override
		public void onError(int messageResId, boolean allowDismiss) {
			showError(messageResId, allowDismiss);
			errorLayout.setOnRetryListener(pendingRetryListener);
		}

		@Override
		public void onLoading() {
			showLoading();
		}

		@Override
		public void onLoaded() {

		}

		@Override
		public void setRetryListener(ErrorLayout.OnRetryListener retryListener) {
			pendingRetryListener = retryListener;
		}

	};

	@Override
	public void onLoadError(Throwable error, boolean allowDismiss) {
		showError(2131820802, allowDismiss);
		// Load errors from timelinePresenter retry through timelinePresenter.retry().
		errorLayout.setOnRetryListener(retryListener);
	}

	/**
	 * Shared by every error and empty state: hides progress and guide and shows the message.
	 */
	private void showError(int messageRes, boolean allowDismiss) {
		this.pb.setVisibility(View.GONE);
		this.epg.setVisibility(View.GONE);
		this.timeTabLayout.setVisibility(View.INVISIBLE);
		this.errorLayout.setVisibility(View.VISIBLE);
		this.errorLayout.showMessageRes(messageRes, allowDismiss);
	}

	//region Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(2131558426, menu);

		MenuItem timeline = menu.findItem(2131296335);
		// Title and icon both follow timelineEvo, which onOptionsItemSelected updates when the
		// item is toggled.
		timeline.setTitle(timelineEvo ? 2131821269 : 2131821268);

		timeline.setIcon(ContextCompat.getDrawable(this,
										timelineEvo ? 2131231233 : 2131231232));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == 2131296335) {
			timelineEvo = !timelineEvo;
			item.setTitle(timelineEvo ? 2131821269 : 2131821268);

			// persist the chosen timeline mode
			ViewUtils.setTimelineEvo(this, timelineEvo);
			// The guide switches mode right away, without a reload.
			epg.setUseTimelineEvo(timelineEvo);

			if (toast != null)
				toast.cancel();
			toast = Toast.makeText(this, timelineEvo ? 2131821267 : 2131821266, Toast.LENGTH_SHORT);
			toast.show();

			item.setIcon(ContextCompat.getDrawable(this,
											timelineEvo ? 2131231233 : 2131231232));

			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	//endregion
}
