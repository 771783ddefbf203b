/*
 * Director record with an id, a name and a profile-image flag. Only the name has a getter. It is
 * passed between components as a Parcelable.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

public class Director implements Parcelable {

    private Integer id;
    private String name;
    private Boolean hasProfileImage;

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id and a null flag intact. The Parcel constructor reads the
        // three values back in this same order.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeValue(hasProfileImage);
    }

    public Director() {
    }

    protected Director(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        // The cast is to boxed Boolean, so a null flag reads back as null instead of failing on
        // unboxing.
        this.hasProfileImage = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<Director> CREATOR = new Parcelable.Creator<Director>() {
        @Override
        public Director createFromParcel(Parcel source) {
            return new Director(source);
        }

        @Override
        public Director[] newArray(int size) {
            return new Director[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
