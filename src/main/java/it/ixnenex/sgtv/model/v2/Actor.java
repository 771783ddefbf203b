/*
 * Immutable actor record whose only constructor reads from a Parcel, so instances come from
 * CREATOR. The Parcel constructor reads the fields in exactly the order writeToParcel writes them.
 * A missing birth date travels as -1.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Actor implements Parcelable {

    public final Integer id;
    public final String name;
    public final String role;
    public final boolean hasProfileImage;
    public final Date dateOfBirth;
    public final String placeOfBirth;
    public final String wikipediaUrl;
    public final String webSiteUrl;
    public final String twitterAccount;

    protected Actor(Parcel in) {
        // writeValue and readValue carry a null id through the parcel, which a plain writeInt
        // could not.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        role = in.readString();
        // The writer always stores a non-null Boolean because the field is primitive. That makes
        // the unboxing cast here valid.
        hasProfileImage = (boolean) in.readValue(Boolean.class.getClassLoader());
        long dateOfBirthTime = in.readLong();
        // -1 is the null marker written by writeToParcel. Any other value is epoch milliseconds.
        dateOfBirth = dateOfBirthTime == -1 ? null : new Date(dateOfBirthTime);
        placeOfBirth = in.readString();
        wikipediaUrl = in.readString();
        webSiteUrl = in.readString();
        twitterAccount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(role);
        dest.writeValue(hasProfileImage);
        dest.writeLong(dateOfBirth == null ? -1 : dateOfBirth.getTime());
        dest.writeString(placeOfBirth);
        dest.writeString(wikipediaUrl);
        dest.writeString(webSiteUrl);
        dest.writeString(twitterAccount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Actor> CREATOR = new Creator<Actor>() {
        @Override
        public Actor createFromParcel(Parcel in) {
            return new Actor(in);
        }

        @Override
        public Actor[] newArray(int size) {
            return new Actor[size];
        }
    };
}
