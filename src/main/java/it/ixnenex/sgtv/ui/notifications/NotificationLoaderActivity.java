/*
 * Opens one notification handed over in the launching intent's "extra_notification" extra and then
 * closes itself. onCreate starts the open through a NotificationOpener, which reports back through
 * onLoadingChanged, onOpened and onOpenError. A loading dialog covers the wait. If loading ends
 * while the dialog is showing and the screen is still open, pendingReload makes the next onResume
 * start the open again; onPause cancels the opener meanwhile. Every path that ends the screen sets
 * finished before calling finish(), and failures are shown as a toast first.
 */
package it.ixnenex.sgtv.ui.notifications;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import it.ixnenex.sgtv.R;

import unnamed.AppScreen;
import unnamed.BaseActivity;
import unnamed.DialogFactory;
import unnamed.NotificationItem;
import unnamed.NotificationOpener;

public class NotificationLoaderActivity extends BaseActivity implements NotificationOpener.Callback {

	private static final String TAG = NotificationLoaderActivity.class.getSimpleName();

	private NotificationOpener presenter;
	private ProgressDialog progressDialog;
	private NotificationItem notification;
	/**
	 * Set before each finish() call and read in onLoadingChanged, so a screen that is closing
	 * never schedules a reload.
	 */
	private boolean finished = false;
	private boolean pendingReload = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		notification = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			notification = extras.getParcelable("extra_notification");

		if (notification != null) {
			presenter = new NotificationOpener(this, new int[]{Intent.FLAG_ACTIVITY_NEW_TASK});
			presenter.setCallback(this);
			presenter.open(notification);
		} else {
			// With no notification, handled is false, so the toast carries only the "not
			// supported" text and networkError has no effect.
			showErrorAndExit(null, true, false);
		}
	}

	@Override
	public AppScreen.AppSection getSection() {
		return AppScreen.AppSection.notification_loader;
	}

	@Override
	public void onLoadingChanged(NotificationItem notification, boolean progress) {
		if (progress) {
			if (progressDialog == null) {
				progressDialog = DialogFactory.createLoadingDialog(this);
			}
			progressDialog.show();
		} else {
			// Only a dialog that was actually showing schedules a reload; a false progress with no
			// visible dialog leaves pendingReload unchanged.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				// the notification is opened again on resume unless the screen has already been closed
				pendingReload = !finished;
			}
		}
	}

	@Override
	public void onNotificationUpdated(NotificationItem notification) {
	}

	@Override
	public void onOpened() {
		finished = true;
		finish();
	}

	@Override public void onOpenError(Throwable throwable, boolean networkError, boolean handled) {
		showErrorAndExit(throwable, networkError, handled);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (presenter != null)
			presenter.cancel();
	}

	@Override
	public void onStop() {
		super.onStop();

		// The dialog is dropped here, so the next onLoadingChanged(true) builds a new one for the
		// restarted activity.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// A reload needs all three: a flagged pending load, an opener created in onCreate and the
		// notification read from the extras.
		if (pendingReload && presenter != null && notification != null)
			presenter.open(notification);
	}

	private void showErrorAndExit(Throwable e, boolean networkError, boolean handled) {
		// With handled true and networkError true, the text is err_generic + ". " +
		// err_no_connection; with handled false it is the unsupported text followed by ". " and
		// nothing else.
		StringBuilder message = new StringBuilder(handled ? getString(R.string.err_generic) : "Notifica non supportata");
		message.append(". ");
		if (handled) {
			if (networkError)
				message.append(getString(R.string.err_no_connection));
			else
				message.append(getString(R.string.err_try_again_later));
		}
		Toast.makeText(this, message.toString(), Toast.LENGTH_LONG).show();
		finished = true;
		finish();
	}
}
