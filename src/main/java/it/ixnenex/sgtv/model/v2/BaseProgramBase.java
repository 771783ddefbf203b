/*
 * A plain id-and-title holder with public fields that callers read and write directly, packed into
 * and rebuilt from an Android Parcel.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The base program that the airings of one show share.
 */
public class BaseProgramBase implements Parcelable {
    public int id;
    public String title;

    public BaseProgramBase() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, int then string; changing one side
     * without the other misreads every later field.
     */
    protected BaseProgramBase(Parcel in) {
        id = in.readInt();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BaseProgramBase> CREATOR = new Creator<BaseProgramBase>() {
        @Override
        public BaseProgramBase createFromParcel(Parcel in) {
            return new BaseProgramBase(in);
        }

        @Override
        public BaseProgramBase[] newArray(int size) {
            return new BaseProgramBase[size];
        }
    };
}
