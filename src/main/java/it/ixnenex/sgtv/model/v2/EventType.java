/*
 * A genre or category record with an id, a name and a colour, written to and rebuilt from a
 * Parcel. The id has no setter, so it keeps the default 0 unless it is read from a Parcel.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A program's genre or category: its name and its colour ("r;g;b").
 */
public class EventType implements Parcelable {
    private int id;
    private String name;
    private String color;

    public EventType() {
    }

    /**
     * The field order here must match writeToParcel: id, name, color.
     */
    protected EventType(Parcel in) {
        id = in.readInt();
        name = in.readString();
        color = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so it
     * must keep that name and its modifiers.
     */
    public static final Creator<EventType> CREATOR = new Creator<EventType>() {
        @Override
        public EventType createFromParcel(Parcel in) {
            return new EventType(in);
        }

        @Override
        public EventType[] newArray(int size) {
            return new EventType[size];
        }
    };
}
