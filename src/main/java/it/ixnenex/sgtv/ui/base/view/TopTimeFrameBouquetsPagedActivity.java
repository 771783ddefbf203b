/*
 * Builds the shared screen for sections that show a time-frame spinner, bouquet tabs and paged
 * content. onCreate creates the subclass's page presenter and a BouquetPresenter for bouquet data,
 * binds the views, and then combines that data presenter, the tabs, the pager layout and the
 * subclass's bouquet content in a BouquetTabPresenter. A spinner selection goes first to the page
 * presenter and then to the optional listener. Lifecycle callbacks switch the presenters and
 * content active or inactive and destroy them, and menu callbacks are forwarded to an
 * OptionsMenuDelegate. A deep link can set the time frame, select or clear a bouquet, and open a
 * program in the content adapter.
 */
package it.ixnenex.sgtv.ui.base.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.TimeFrameSpinner;
import it.ixnenex.sgtv.ui.evening.EveningActivity;
import it.ixnenex.sgtv.ui.filmview.FilmViewActivity;
import it.ixnenex.sgtv.ui.nowairing.NowAiringActivity;
import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;

import unnamed.ActivityHost;
import unnamed.BouquetPageSource;
import unnamed.BouquetTabPresenter;
import unnamed.BouquetPresenter;
import unnamed.ChannelRepository;
import unnamed.ConfigurationRepository;
import unnamed.ContentFilter;
import it.ixnenex.sgtv.model.DeepLink;
import unnamed.EveningMode;
import unnamed.FilmPagerAdapter;
import unnamed.ListDataProvider;
import unnamed.OptionsMenuDelegate;
import unnamed.OptionsMenuHost;
import unnamed.ProgramsListHost;
import unnamed.SectionActivity;
import unnamed.TimeFrameBouquetsView;
import unnamed.TimeFramePagerAdapter;
import unnamed.TimeFramePresenter;
import unnamed.TimeFrameListener;

/**
 * Base class for activities which have a TimeFrameSpinner & BouquetTabLayout at the top of the screen,
 * and paged content inside the ViewPager.
 */
public abstract class TopTimeFrameBouquetsPagedActivity<A extends ProgramsListHost & BouquetPageSource, DP extends ListDataProvider & TimeFramePresenter>
		extends SectionActivity implements TimeFrameBouquetsView {
	@BindView(R.id.timeFrameSpinner)
	protected TimeFrameSpinner timeFrameSpinner;

	@BindView(R.id.bouquetTabLayout)
	BouquetTabLayout bouquetTabLayout;
	@BindView(R.id.viewPagerLceLayout)
	protected MyViewPagerLceLayout viewPagerLceLayout;

	/**
	 * The subclass's presenter, which acts both as list data provider and time-frame presenter; it
	 * receives every spinner selection.
	 */
	protected DP pagePresenter;
	protected BouquetTabPresenter<A> bouquetTabPresenter;

	// optional
	private OnTimeFrameChangedListener timeFrameListener;

	/**
	 * Loads bouquet data; its attached view is the bouquetTabPresenter built in onCreate.
	 */
	private BouquetPresenter dataPresenter;
	private static final String TAG = TopTimeFrameBouquetsPagedActivity.class.getSimpleName();

	/**
	 * Built when the activity is constructed. Its host sends refresh requests to this activity's
	 * setRefreshing and so to dataPresenter, and reports favorites through the inherited
	 * favoritesManager.
	 */
	private final OptionsMenuDelegate menuDelegate =
			new OptionsMenuDelegate(new OptionsMenuHost(this) {
				@Override public void setRefreshing(boolean refreshing) {
					TopTimeFrameBouquetsPagedActivity.this.setRefreshing(refreshing);
				}

				@Override
				public boolean isFilterMenuEnabled() {
					// if the activity was invoked from a deep link, then we don't handle this option
					return ! TopTimeFrameBouquetsPagedActivity.this.getIntent().hasExtra("extra_website_deeplink");
				}

				@Override
				public boolean hasFavorites() {
					return TopTimeFrameBouquetsPagedActivity.this.favoritesManager.hasFavorites();
				}

			});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before the views are bound, so subclasses must not touch bound views in
		// createPresenter.
		pagePresenter = createPresenter();

		dataPresenter = new BouquetPresenter<>(ChannelRepository.getInstance(this), ConfigurationRepository.getInstance(this), new ActivityHost(this));

		// The bound fields stay null until this call, so it must come before the spinner listener
		// and the BouquetTabPresenter, which both use them.
		ButterKnife.bind(this);

		menuDelegate.onCreate(savedInstanceState);

		timeFrameSpinner.setOnTimeChangeListener(new TimeFrameSpinner.OnTimeChangeListener() {
			@Override
			public void onTimeFrameSelected(EveningMode timeFrame) {
				((TimeFramePresenter) pagePresenter).setTimeFrame(timeFrame);
				if (timeFrameListener != null) {
					timeFrameListener.onTimeFrameChanged(timeFrame);
				}
			}
		});

		// Needs both dataPresenter and the bound tab and pager views, so it can only be built at
		// this point.
		bouquetTabPresenter = new BouquetTabPresenter<A>(dataPresenter, bouquetTabLayout, viewPagerLceLayout, createBouquetContent());

		// bind presenter
		bindPresenter(pagePresenter, timeFrameSpinner, this);
		// Attaching makes the tab presenter the view of the bouquet data presenter.
		dataPresenter.attachView(bouquetTabPresenter);

		// Runs last, so the subclass hook sees every presenter wired and attached.
		onContentCreated();
	}

	@Override
	public void onStart() {
		super.onStart();
		pagePresenter.setActive(true);
		dataPresenter.setActive(true);
		// The content is reached by calling createBouquetContent() again, here and in the other
		// lifecycle, filter and deep-link methods, so whatever the subclass returns on that call
		// is the object affected.
		createBouquetContent().setActive(true);
	}

	@Override
	public void onStop() {
		super.onStop();
		pagePresenter.setActive(false);
		dataPresenter.setActive(false);
		createBouquetContent().setActive(false);
		menuDelegate.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pagePresenter.destroy();
		dataPresenter.destroy();
		createBouquetContent().destroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menuDelegate.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base class handles the item first, and the menu delegate only gets items that the
		// base class did not consume.
		return super.onOptionsItemSelected(item) || menuDelegate.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		menuDelegate.onSaveInstanceState(outState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		menuDelegate.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Called by the menu delegate's host; the refresh indicator belongs to the bouquet data
	 * presenter.
	 */
	public void setRefreshing(boolean refreshing) {
		dataPresenter.setRefreshing(refreshing);
	}

	@Override
	public void setContentFilter(ContentFilter contentFilter) {
		createBouquetContent().setContentFilter(contentFilter);
	}

	/**
	 * Subclasses connect their page presenter to the spinner, passed as a TimeFrameListener, and
	 * to this activity as the view.
	 */
	protected abstract void bindPresenter(DP pagePresenter, TimeFrameListener timeFrameSpinner, TimeFrameBouquetsView view);

	protected abstract DP createPresenter();

	/**
	 * Optional; set a callback which will receive events when the time frame spinner changes selection. Callbacks are done after the presenter gets them.
	 */
	protected void setTimeFrameListener(OnTimeFrameChangedListener listener) {
		this.timeFrameListener = listener;
	}

	public interface OnTimeFrameChangedListener {
		void onTimeFrameChanged(EveningMode mode);
	}

	protected abstract A createBouquetContent();

	/**
	 * Used by applyDeeplink; the selection is passed straight to the bouquet tab presenter.
	 */
	protected void selectBouquet(int bouquetId, Integer subBouquetId) {
		bouquetTabPresenter.selectBouquet(bouquetId, subBouquetId);
	}

	protected void clearBouquetSelection() {
		bouquetTabPresenter.clearSelection();
	}

	protected void handleDeeplink(DeepLink deepLink, Activity host) {
		// A null deep link leaves the screen unchanged.
		if (deepLink != null) {
			// The time frame is parsed only when section is non-null, but it is read from
			// timeFrame. After capitalising its first letter it must match an EveningMode constant
			// name, e.g. "abc" becomes "Abc"; otherwise no time frame is applied.
			applyDeeplink(host, deepLink.section != null? parseTimeFrame(deepLink.timeFrame) : null, deepLink.bouquetId, deepLink.subBouquetId, deepLink.programSid, deepLink);
		}
	}

	/**
	 * Returns null for null or empty input and for names that match no constant. Only the first
	 * character is upper-cased (in the default locale) and the rest must already match, so "xYZ"
	 * becomes "XYZ".
	 */
	private static EveningMode parseTimeFrame(String timeFrame) {
		if (timeFrame == null || timeFrame.isEmpty()) {
			return null;
		}
		try {
			return EveningMode.valueOf(timeFrame.substring(0, 1).toUpperCase() + timeFrame.substring(1));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Each part is applied only when present. A missing bouquetId clears the selection instead of
	 * keeping the old one. The program is opened only for EveningActivity, NowAiringActivity or
	 * FilmViewActivity hosts, each cast to its own adapter type; for any other host, programSid is
	 * ignored.
	 */
	private void applyDeeplink(Activity host, EveningMode timeFrame, Integer bouquetId, Integer subBouquetId, String programSid, DeepLink deepLink) {
		if (timeFrame != null) {
			timeFrameSpinner.setSelectedTimeFrame(timeFrame);
		}
		if (bouquetId != null) {
			selectBouquet(bouquetId, subBouquetId);

		} else {
			clearBouquetSelection();
		}
		if (programSid != null) {

			if (host instanceof EveningActivity || host instanceof NowAiringActivity) {
				((TimeFramePagerAdapter) createBouquetContent()).openDeepLink(deepLink);
			} else if (host instanceof FilmViewActivity) {
				((FilmPagerAdapter) createBouquetContent()).openDeepLink(deepLink);
			}
		}
	}
}
