/*
 * Each time a view attaches, reads the reminders synchronously from RemindersManager and shows
 * loading, then empty, data or a load error on LocalRemindersView. A deletion changes the store
 * first and then tells the view, if one is attached.
 */
package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.ProgramReminder;

/** The reminders tab's page: lists the device's reminders in its view and deletes them. */
public class LocalRemindersPresenter implements Page {
    private final RemindersManager store;
    private LocalRemindersView view;

    public LocalRemindersPresenter(RemindersManager store) {
        this.store = store;
    }

    @Override
    public void attachView(Object view) {
        // A view that is not a LocalRemindersView throws ClassCastException here, before any
        // loading.
        this.view = (LocalRemindersView) view;
        loadReminders();
    }

    @Override
    public void detachView() {
        view = null;
    }

    public void loadReminders() {
        if (view == null) {
            return;
        }
        view.showLoading();
        List<ProgramReminder> reminders;
        try {
            reminders = store.getReminders();
        } catch (RuntimeException e) {
            view.onLoadError();
            return;
        }
        if (reminders.isEmpty()) {
            view.showEmpty();
        } else {
            view.showData(reminders);
        }
    }

    public void deleteReminder(ProgramReminder reminder) {
        // The store changes even with no view attached, so the deletion holds after the screen is
        // gone.
        store.remove(reminder);
        if (view != null) {
            view.onReminderDeleted(reminder);
        }
    }
}
