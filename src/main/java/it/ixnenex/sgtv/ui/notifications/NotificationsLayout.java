/*
 * The list view of the notifications screen. It is a RecyclerLceFrameLayout over a List of
 * NotificationItem and implements NotificationsView, so the presenter drives it. onFinishInflate
 * configures the recycler and creates the adapter. Attaching connects the adapter, the row
 * listener and the image tag; detaching disconnects the adapter and dismisses any open dialog.
 * Presenter results update the adapter and switch to the empty state when rows run out. Row taps
 * go to the callback, and a long press opens a dialog whose view requests deletion.
 */
package it.ixnenex.sgtv.ui.notifications;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.List;

import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import unnamed.ListDividerDecoration;
import unnamed.NotificationItem;
import unnamed.NotificationsView;

public class NotificationsLayout extends RecyclerLceFrameLayout<List<NotificationItem>> implements NotificationsView, NotificationsAdapter.ItemActionListener {

	private NotificationsAdapter adapter;
	private ChoiceDialog confirmDialog;
	private ProgressDialog progressDialog;
	private NotificationsLayout.NotificationsLayoutCallback callback;

	public NotificationsLayout(Context context) {
		super(context);
	}

	public NotificationsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotificationsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NotificationsLayout(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Relies on onFinishInflate having created the adapter, which for an inflated layout
		// happens before attach.
		recyclerView.setAdapter(adapter);
		adapter.setListener(this);

		// The image tag is set only if setCallback was called before attach, as the activity does
		// in bindLayout.
		if (callback != null)
			adapter.setImageKey(callback.getScreenTitle());
	}

	@Override protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		recyclerView.setAdapter(null);

		if (confirmDialog != null) {
			if (confirmDialog.isShowing())
				confirmDialog.dismiss();
			confirmDialog = null;
		}
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override public void onFinishInflate() {
		super.onFinishInflate();

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);
		// With no item animator, the adapter's notify calls redraw rows without animation.
		recyclerView.setItemAnimator(null);
		recyclerView.addItemDecoration(new ListDividerDecoration(getContext()));

		adapter = new NotificationsAdapter(getContext());
	}

	@Override public void setData(List<NotificationItem> items) {
		adapter.setItems(items);
	}

	@Override public void clearData() {
		// A null list makes the adapter report zero rows.
		adapter.setItems(null);
	}

	@Override public void showProgress(boolean progress, boolean delete) {
		if (progress) {
			// The message is chosen on every show, so a reused dialog shows the current
			// operation's message.
			String message = getContext().getString(
					delete ? R.string.clear_progress : R.string.marking_progress);
			if (progressDialog == null) {
				progressDialog = DialogFactory.createProgressDialog(getContext(), message, false);
			} else {
				progressDialog.setMessage(message);
			}
			progressDialog.show();
		} else {
			// The dialog is hidden but kept for reuse; it is released only in
			// onDetachedFromWindow.
			if (progressDialog != null)
				progressDialog.dismiss();
		}
	}

	@Override public void onNotificationDeleted(NotificationItem notification) {
		adapter.removeItem(notification);
		// The empty state appears once the last row has been deleted.
		if (adapter.isEmpty()) {
			showEmptyState();
		}
	}

	@Override public void showDeleteError(Throwable error, boolean networkError) {
		StringBuilder message = new StringBuilder(getContext().getString(R.string.clear_error));
		message.append(". ");
		if (networkError) {
			message.append(getContext().getString(R.string.err_no_connection));
		} else {
			message.append(getContext().getString(R.string.err_try_again_later));
		}
		Toast.makeText(getContext(), message.toString(), Toast.LENGTH_LONG).show();
	}

	@Override public void onNotificationsCleared(Boolean onlyRead) {
		adapter.clearItems(onlyRead);
		// false shows the empty state at once. true shows it only if no unread rows remain. null
		// clears the whole list, so the adapter is then empty.
		if ((onlyRead != null && !onlyRead) || adapter.isEmpty())
			showEmptyState();
	}

	@Override public void showUpdateError(Throwable error, boolean networkError) {
		StringBuilder message = new StringBuilder(getContext().getString(R.string.mark_error));
		message.append(". ");
		if (networkError) {
			message.append(getContext().getString(R.string.err_no_connection));
		} else {
			message.append(getContext().getString(R.string.err_try_again_later));
		}
		Toast.makeText(getContext(), message.toString(), Toast.LENGTH_LONG).show();
	}

	@Override public void onItemClick(NotificationItem notification) {
		if (callback != null)
			callback.onItemClick(notification);
	}

	@Override public void onItemLongClick(NotificationItem notification) {
		// Inflated with no parent, and the whole dialog view acts as a single delete button.
		View dialogItems = LayoutInflater.from(getContext())
				.inflate(R.layout.ge_m_change_record_position, null);
		confirmDialog = DialogFactory.createDialogBuilder(getContext())
				.setView(dialogItems)
				.create();
		if (dialogItems != null) {
			dialogItems.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// The dialog is dismissed before the delete request, so it is gone before the
					// presenter shows its progress dialog.
					confirmDialog.dismiss();
					if (callback != null)
						callback.onItemDeleteRequested(notification);
				}
			});
		}
		confirmDialog.show();
	}

	public void setCallback(NotificationsLayout.NotificationsLayoutCallback callback) {
		// Registered with the base class as its retry listener and also kept here for the title,
		// tap and delete calls.
		super.setCallback(callback);
		this.callback = callback;
	}

	public void refreshItem(NotificationItem notification) {
		adapter.refreshItem(notification);
	}

	public void setSelectedItem(NotificationItem notification) {
		adapter.setSelected(notification);
	}

	/**
	 * Text shown by the base class's empty state.
	 */
	@Override public int getEmptyStringResId() {
		return R.string.no_notifications;
	}

	public interface NotificationsLayoutCallback extends RecyclerLceFrameLayout.RetryListener<List<NotificationItem>> {

		String getScreenTitle();

		void onItemClick(NotificationItem notification);

		void onItemDeleteRequested(NotificationItem notification);
	}
}
