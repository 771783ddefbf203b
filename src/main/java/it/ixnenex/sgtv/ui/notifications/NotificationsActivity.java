/*
 * Shows the notification list. PresenterActivity takes the NotificationsPresenter from
 * providePresenter and the NotificationsLayout from provideView, and bindPresenter attaches one to
 * the other. A separate NotificationOpener opens a tapped notification. Layout callbacks send taps
 * to the opener and send delete and retry requests to the inherited contentPresenter. Opener
 * callbacks move the row highlight, redraw updated rows and toast errors. The screen stays open
 * after a successful open, and onStop releases the opener.
 */
package it.ixnenex.sgtv.ui.notifications;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.List;

import unnamed.ActivityHost;
import unnamed.AppScreen;
import unnamed.BasePresenter;
import unnamed.ConfigurationRepository;
import unnamed.FavoritesPreferences;
import unnamed.NotificationItem;
import unnamed.NotificationOpener;
import unnamed.NotificationsPresenter;
import unnamed.PresenterActivity;

public class NotificationsActivity extends PresenterActivity
		implements NotificationOpener.Callback, NotificationsLayout.NotificationsLayoutCallback {

	/**
	 * Distinct from the inherited contentPresenter; this object only opens notifications and
	 * drives the row loading highlight.
	 */
	private NotificationOpener presenter;

	private NotificationsLayout layout;

	@Override
	public BasePresenter providePresenter() {
		return createPresenter();
	}

	@Override
	public Object provideView() {
		return bindLayout();
	}

	@Override
	public void bindPresenter(BasePresenter contentPresenter, Object layout) {
		attachPresenter((NotificationsPresenter) contentPresenter, (NotificationsLayout) layout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(getString(R.string.page_title_notifications));

		// Unlike the loader screen, no intent flags are passed to this opener.
		presenter = new NotificationOpener(this);
		presenter.setCallback(this);
	}

	@Override
	public AppScreen.AppSection getSection() {
		return AppScreen.AppSection.notifications;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.ge_gs_screen_notifications;
	}

	@Override
	public int getRootViewId() {
		return 2131296587;
	}

	public void attachPresenter(NotificationsPresenter contentPresenter, NotificationsLayout layout) {
		contentPresenter.attachView(layout);
	}

	protected NotificationsPresenter createPresenter() {
		return new NotificationsPresenter(ConfigurationRepository.getInstance(this), FavoritesPreferences.getInstance(this), new ActivityHost(this));
	}

	/**
	 * Needs the content view already set, since it looks the layout up by id. The layout field
	 * stored here is later used by the opener callbacks. The callback is registered before attach,
	 * so the layout can read getScreenTitle for its image tag.
	 */
	protected NotificationsLayout bindLayout() {
		layout = (NotificationsLayout) findViewById(R.id.screen_notifications);
		layout.setCallback(this);
		return layout;
	}

	//region Titles
	@Override
	public String getScreenName() {
		return NotificationsActivity.class.getSimpleName();
	}

	@Override public String getScreenTitle() {
		// The title is the simple class name; the layout passes it to the adapter as the tag for
		// its image requests.
		return getScreenName();
	}
	//endregion

	//region NotificationsLayout callbacks
	@Override public void onItemClick(NotificationItem notification) {
		presenter.open(notification);
	}

	@Override public void onItemDeleteRequested(NotificationItem notification) {
		((NotificationsPresenter) contentPresenter).deleteNotification(notification);
	}

	@Override public void retryLoad(RecyclerLceFrameLayout<List<NotificationItem>> recyclerLceFrameLayout) {
		((NotificationsPresenter) contentPresenter).loadNotifications();
	}
	//endregion

	//region Presenter callbacks
	@Override
	public void onStop() {
		super.onStop();

		presenter.release();
	}

	@Override
	public void onNotificationUpdated(NotificationItem notification) {
		layout.refreshItem(notification);
	}

	@Override
	public void onLoadingChanged(NotificationItem notification, boolean progress) {
		// A true value shows the loader on that row; false clears whichever row was selected.
		if (progress)
			layout.setSelectedItem(notification);
		else
			layout.setSelectedItem(null);
	}

	@Override public void onOpenError(Throwable throwable, boolean networkError, boolean handled) {
		// Unlike the loader screen, no ". " is appended when the error is not handled. A handled
		// network error reads err_generic + ". " + err_no_connection.
		StringBuilder message = new StringBuilder(handled ? getString(R.string.err_generic) :
				"Notifica non supportata");
		if (handled) {
			if (networkError) {
				message.append(". ").append(getString(R.string.err_no_connection));
			} else {
				message.append(". ").append(getString(R.string.err_try_again_later));
			}
		}
		Toast.makeText(this, message.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onOpened() {
	}
	//endregion

	//region Options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_notifications, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The argument matches NotificationsAdapter.clearItems: null clears every
			// notification, true clears only the read ones.
			case R.id.mi_notifications_clear:
				((NotificationsPresenter) contentPresenter).clearNotifications(null);
				break;

			case R.id.mi_notifications_clear_read:
				((NotificationsPresenter) contentPresenter).clearNotifications(true);
				break;
		}
		// The base class still sees every selection, including the two handled above.
		return super.onOptionsItemSelected(item);
	}
	//endregion
}
