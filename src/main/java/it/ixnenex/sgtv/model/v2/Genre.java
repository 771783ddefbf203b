/*
 * A genre record of id and name, carried in a Parcel. Only the name is exposed, and the id stays 0
 * unless it is read from a Parcel.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie's or a serie's genre.
 */
public class Genre implements Parcelable {
    private int id;
    private String name;

    public Genre() {
    }

    /**
     * Reads id then name, the order writeToParcel writes them.
     */
    protected Genre(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * newArray only allocates an empty typed array of the requested size.
     */
    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };
}
