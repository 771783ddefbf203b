/*
 * Holds a video id and a url, carried in a Parcel. Only the url is exposed, and either string may
 * come back null if it was written as null.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A trailer of a movie or a serie: a YouTube video.
 */
public class Trailer implements Parcelable {
    private String youtubeId;
    private String url;

    public Trailer() {
    }

    public String getUrl() {
        return url;
    }

    /**
     * The strings are read in the order written, youtubeId then url; swapping them would exchange
     * the values without any error, since both are strings.
     */
    protected Trailer(Parcel in) {
        youtubeId = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(youtubeId);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Trailer> CREATOR = new Creator<Trailer>() {
        @Override
        public Trailer createFromParcel(Parcel in) {
            return new Trailer(in);
        }

        @Override
        public Trailer[] newArray(int size) {
            return new Trailer[size];
        }
    };
}
