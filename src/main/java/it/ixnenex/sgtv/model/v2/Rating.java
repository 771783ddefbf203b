/*
 * Two nullable scores carried in a Parcel; a missing score survives the round trip as null, and
 * only the user score is exposed.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ratings of a movie or a serie, from 0 to 10: the users' and the critics'.
 */
public class Rating implements Parcelable {
    private Float user;
    private Float critic;

    public Rating() {
    }

    protected Rating(Parcel in) {
        // readValue undoes writeValue and keeps a null as null; user is read first because it is
        // written first.
        user = (Float) in.readValue(Float.class.getClassLoader());
        critic = (Float) in.readValue(Float.class.getClassLoader());
    }

    public float getUser() {
        // A missing user score reads as 0, so callers can't tell it apart from a real 0 rating.
        return user == null ? 0f : user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(user);
        dest.writeValue(critic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rating> CREATOR = new Creator<Rating>() {
        @Override
        public Rating createFromParcel(Parcel in) {
            return new Rating(in);
        }

        @Override
        public Rating[] newArray(int size) {
            return new Rating[size];
        }
    };
}
