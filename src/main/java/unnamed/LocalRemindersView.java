/*
 * Extends the LceView contract with a load-error callback and a single-item deletion notice, both
 * called by LocalRemindersPresenter.
 */
package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.ProgramReminder;

/** The local reminders list (LocalRemindersListLayout). */
public interface LocalRemindersView extends LceView<List<ProgramReminder>> {
    void onLoadError();

    void onReminderDeleted(ProgramReminder reminder);
}
