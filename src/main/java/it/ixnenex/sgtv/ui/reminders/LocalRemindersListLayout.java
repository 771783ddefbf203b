/*
 * Shows the locally stored program reminders in a vertical RecyclerView and relies on its base
 * class for the error and empty displays. onFinishInflate builds the list and its adapter, and the
 * adapter is attached only while the view is in a window. Refreshes, clicks and confirmed
 * deletions go out through the ReminderListener the owner sets, which also supplies the presenter.
 * Results come back through bindData, onLoadError and onReminderDeleted. A remove tap first asks
 * for confirmation in a dialog that is dismissed if the view is detached.
 */
package it.ixnenex.sgtv.ui.reminders;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.HistoryReminderAdapter;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.List;

import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import androidx.recyclerview.widget.DefaultItemAnimator;
import unnamed.LocalRemindersPresenter;
import unnamed.LocalRemindersView;
import it.ixnenex.sgtv.model.ProgramReminder;

public class LocalRemindersListLayout extends RecyclerLceFrameLayout<List<ProgramReminder>> implements LocalRemindersView, HistoryReminderAdapter.ReminderListener {

	private HistoryReminderAdapter adapter;
	/**
	 * Set by the owner. While it is null, refresh requests, clicks and delete confirmations are
	 * silently dropped.
	 */
	private ReminderListener callback;
	/**
	 * Holds the open remove-confirmation dialog so detaching can close it. The dismiss listener
	 * resets it to null.
	 */
	private ChoiceDialog dialog;

	public LocalRemindersListLayout(Context context) {
		super(context);
	}

	public LocalRemindersListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalRemindersListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public LocalRemindersListLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The adapter is set on attach and removed on detach, so the recycler refers to it only
		// while this view is in a window.
		recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		recyclerView.setAdapter(null);
		// Dismissing here avoids a dialog outliving its view. The dismiss also fires
		// onDialogDismissed, which clears the field.
		if (dialog != null) {
			if (dialog.isShowing())
				dialog.dismiss();
			dialog = null;
		}
	}

	public void setPicassoTag(String imageKey) {
		adapter.setImageKey(imageKey);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// This resolves to the base class's refresh-callback overload, because ReminderListener
		// declares three methods and cannot be the target of a method reference. Refresh requests
		// from the base class therefore reach requestRefresh.
		setCallback(this::requestRefresh);
		// Converts 8 dp to pixels; for example, a density of 2.0 gives 16.0 and intValue gives 16.
		// intValue truncates any fraction.
		final Float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		// Vertical spacing below every item, plus above the first one
		RecyclerView.ItemDecoration offsetDecoration = new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				// Every item gets an 8 dp bottom gap and the first item also gets a top gap. The
				// result is equal 8 dp spacing above the first item, between items and below the
				// last.
				if (parent.getChildAdapterPosition(view) == 0)
					outRect.top = spacing.intValue();
				outRect.bottom = spacing.intValue();
			}
		};

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(offsetDecoration);

		// The adapter reports item clicks and remove taps back to this layout as its listener.
		adapter = new HistoryReminderAdapter(getContext(), this);
	}

	/**
	 * The frame layout argument is ignored. Loading always goes through the owner's presenter, so
	 * nothing loads until setCallback has supplied one.
	 */
	private void requestRefresh(RecyclerLceFrameLayout frameLayout) {
		if (callback != null) {
			LocalRemindersPresenter presenter = callback.getPresenter();
			presenter.loadReminders();
		}
	}

	@Override
	public void bindData(List<ProgramReminder> data) {
		adapter.setItems(data);
	}

	@Override
	public void resetState() {
		// Clears the list by handing null to the adapter.
		adapter.setItems(null);
	}

	public void setCallback(ReminderListener callback) {
		this.callback = callback;
	}

	@Override
	public void onReminderClick(ProgramReminder reminder) {
		if (callback != null)
			callback.onReminderClick(reminder);
	}

	@Override
	public void onReminderRemove(final ProgramReminder reminder) {
		// OK only forwards the deletion to the callback, and the row disappears later when
		// onReminderDeleted runs. Cancel has no listener and just closes the dialog. Either
		// button's dismiss clears the field.
		dialog = DialogFactory.newBuilder(getContext())
				.setTitle(R.string.warning)
				.setMessage(R.string.message_reminder_alert_remove)
				.setPositiveButton(R.string.ok, (dialog, which) -> onDeleteConfirmed(reminder, dialog, which))
				.setNegativeButton(R.string.cancel, null)
				.setOnDismissListener(dialog -> onDialogDismissed(dialog))
				.create();
		dialog.show();
	}

	private void onDeleteConfirmed(ProgramReminder reminder, DialogInterface dialog, int which) {
		if (callback != null)
			callback.onReminderDelete(reminder);
	}

	/**
	 * Forgets the closed dialog so onDetachedFromWindow does not try to dismiss it again.
	 */
	private void onDialogDismissed(DialogInterface dialog) {
		this.dialog = null;
	}

	@Override
	public void onLoadError() {
		showErrorMessage(R.string.err_server_comm);
	}

	@Override
	public void onReminderDeleted(ProgramReminder reminder) {
		adapter.removeItem(reminder);
		// When the last row is removed, the layout switches to the empty display, whose text comes
		// from getEmptyStringResId.
		if (adapter.getItemCount() == 0) {
			showEmpty();
		}
	}

	@Override
	public int getEmptyStringResId() {
		return R.string.message_no_reminders;
	}

	public interface ReminderListener {

		LocalRemindersPresenter getPresenter();

		void onReminderClick(ProgramReminder reminder);

		void onReminderDelete(ProgramReminder reminder);
	}
}
