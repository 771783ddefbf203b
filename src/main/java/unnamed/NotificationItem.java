/*
 * Parcelable model of a notification. NotificationOpener puts it into the intent of the screen it
 * starts. The order in which the constructor reads fields must match writeToParcel's order
 * exactly, or every later field is misread.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * An item of the user's notification center (users/me/notifications).
 */
public class NotificationItem implements Parcelable {
    public String id;
    public String title;
    public String titleFormatted;
    public Date when;
    public boolean hasImage;
    public String type;
    public boolean read;

    public NotificationItem() {
    }

    protected NotificationItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        titleFormatted = in.readString();
        long time = in.readLong();
        // The -1 written for a missing date is read back as null.
        when = time == -1 ? null : new Date(time);
        // Booleans travel as one byte, 1 for true and 0 for false.
        hasImage = in.readByte() != 0;
        type = in.readString();
        read = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(titleFormatted);
        dest.writeLong(when == null ? -1 : when.getTime());
        dest.writeByte((byte) (hasImage ? 1 : 0));
        dest.writeString(type);
        dest.writeByte((byte) (read ? 1 : 0));
    }

    /** One notification is the same one whatever its read state: equal by id. */
    @Override
    public boolean equals(Object o) {
        return o instanceof NotificationItem && id != null && id.equals(((NotificationItem) o).id);
    }

    @Override
    public int hashCode() {
        // Equal ids give equal hashes, so a set or map finds an updated copy as the same
        // notification.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds items through the Parcel constructor, which reads fields in writeToParcel's order.
     */
    public static final Creator<NotificationItem> CREATOR = new Creator<NotificationItem>() {
        @Override
        public NotificationItem createFromParcel(Parcel in) {
            return new NotificationItem(in);
        }

        @Override
        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };
}
