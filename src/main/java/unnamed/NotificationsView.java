/*
 * Callbacks for the notification list: besides LceView's loading, data and error, it reports
 * progress, a deleted notification, a clearing, and delete or update errors.
 */
package unnamed;

import java.util.List;

/** The notification centre's list (NotificationsLayout). */
public interface NotificationsView extends LceView<List<NotificationItem>> {
    void clearData();

    void showProgress(boolean progress, boolean delete);

    void onNotificationDeleted(NotificationItem notification);

    void showDeleteError(Throwable error, boolean networkError);

    void onNotificationsCleared(Boolean onlyRead);

    void showUpdateError(Throwable error, boolean networkError);
}
