/*
 * A source record of id and name, carried in a Parcel. Only the id is exposed; the name is written
 * and read with it but has no getter.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where an on-demand program can be watched: a source channel (its logo is fetched by id).
 */
public class OnDemandSource implements Parcelable {
    private int id;
    private String name;

    public OnDemandSource() {
    }

    /**
     * The read order, int then string, must mirror writeToParcel.
     */
    protected OnDemandSource(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    /**
     * Returns 0 for an instance built with the empty constructor, since nothing else sets the id.
     */
    public int getId() {
        return id;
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

    public static final Creator<OnDemandSource> CREATOR = new Creator<OnDemandSource>() {
        @Override
        public OnDemandSource createFromParcel(Parcel in) {
            return new OnDemandSource(in);
        }

        @Override
        public OnDemandSource[] newArray(int size) {
            return new OnDemandSource[size];
        }
    };
}
