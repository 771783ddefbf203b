/*
 * Home item for a panel with a title, a numeric type code, an enabled flag, a display order and an
 * attached data collection. The is* predicates sort the type code into groups. The copy
 * constructor and Parcelable support let a panel be duplicated or passed between components, but
 * the data collection is carried over only by the copy constructor.
 */
package it.ixnenex.sgtv.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;

import unnamed.HomeItem;

public class Panel extends HomeItem implements Parcelable {
    private String title;
    private int type;
    private Collection data;
    private boolean isEnabled;
    private int order;

    public Panel(String title, int type, boolean isEnabled, int order) {
        // All three constructors pass the same value 3 to HomeItem.
        super(3);
        this.title = title;
        this.type = type;
        this.order = order;
        this.isEnabled = isEnabled;
    }

    public Panel(Panel panel) {
        super(3);
        title = panel.title;
        type = panel.type;
        order = panel.order;
        // The collection reference is shared with the source panel rather than copied, so changes
        // to its contents show in both panels.
        data = panel.data;
        isEnabled = panel.isEnabled();
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public Collection getData() {
        return data;
    }

    public void setData(Collection data) {
        this.data = data;
    }

    public boolean isMovie() {
        // Type 6 also counts as a movie replay, so isMovie is true for 0, 1 and 6, and
        // isMovieReplay only for 6.
        return type == 0 || type == 1 || type == 6;
    }

    public boolean isSerie() {
        return type == 2 || type == 3;
    }

    public boolean isChat() {
        return type == 4;
    }

    public boolean isMovieReplay() {
        return type == 6;
    }

    public boolean isLive() {
        return type == 7;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return "Panel{" +
                "title='" + title + '\'' +
                ", type=" + type +
                ", data=" + data +
                ", isEnabled=" + isEnabled +
                ", order=" + order +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // data is not written, so a panel rebuilt from a parcel has null data until setData runs.
        // The Parcel constructor must read title, type, flag and order in this same order.
        dest.writeString(this.title);
        dest.writeInt(this.type);
        // The flag is written as one byte, 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.order);
    }

    protected Panel(Parcel in) {
        super(3);
        this.title = in.readString();
        this.type = in.readInt();
        this.isEnabled = in.readByte() != 0;
        this.order = in.readInt();
    }

    public static final Parcelable.Creator<Panel> CREATOR = new Parcelable.Creator<Panel>() {
        @Override
        public Panel createFromParcel(Parcel source) {
            return new Panel(source);
        }

        @Override
        public Panel[] newArray(int size) {
            return new Panel[size];
        }
    };
}
