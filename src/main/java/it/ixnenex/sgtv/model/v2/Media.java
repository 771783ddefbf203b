/*
 * Parcels three nullable media attributes in a fixed order. A Boolean and an Integer go through
 * writeValue, which tags each value's type so null survives, and then the trailer goes as a nested
 * Parcelable.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Media class (cover, backdrops, trailer)
 */
public class Media implements Parcelable {
    private Boolean hasCover;
    private Integer backdropsCount;
    private Trailer trailer;

    public Boolean getHasCover() {
        return hasCover;
    }

    public Integer getBackdropsCount() {
        return backdropsCount;
    }

    public Trailer getTrailer() {
        return trailer;
    }

    public Media() {
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeValue(this.hasCover);
        dest.writeValue(this.backdropsCount);
        // The nested trailer is written with flags 0 rather than the incoming flags, and on read
        // it is rebuilt with Trailer's class loader.
        dest.writeParcelable(this.trailer, 0);
    }

    protected Media(final Parcel in) {
        // The casts rely on readValue returning the same boxed type that writeValue stored, so
        // reordering these reads would assign the wrong field or fail the cast.
        this.hasCover = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.backdropsCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.trailer = in.readParcelable(Trailer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Media> CREATOR = new Parcelable.Creator<Media>() {
        @Override
        public Media createFromParcel(final Parcel source) {
            return new Media(source);
        }

        @Override
        public Media[] newArray(final int size) {
            return new Media[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
