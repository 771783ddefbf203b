package unnamed;

/**
 * Body and answer of users/me/notifications/{id}: the notification's read flag.
 */
public class NotificationPatch {
    public boolean read;

    public NotificationPatch(boolean read) {
        this.read = read;
    }
}
