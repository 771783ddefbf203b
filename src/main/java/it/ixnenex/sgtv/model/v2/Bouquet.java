/*
 * Top-level bouquet with a logo URL and a flag that says whether sub-bouquets exist. The
 * sub-bouquet list itself is filled separately and left out of the parcel. A bouquet read from a
 * Parcel therefore has a null list until setSubBouquets runs.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Bouquet extends BouquetBase implements Parcelable {

    public final boolean hasSubBouquets;
    public final String urlLogo;
    //Not parcelized
    private List<SubBouquet> subBouquets;

    public List<SubBouquet> getSubBouquets() {
        return subBouquets;
    }

    public void setSubBouquets(List<SubBouquet> subBouquets) {
        this.subBouquets = subBouquets;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        // The flag is written as a single byte, and the reader treats any non-zero value as true.
        dest.writeByte((byte) (hasSubBouquets ? 1 : 0));
        dest.writeString(urlLogo);
    }

    protected Bouquet(Parcel in) {
        //Id is written as a boxed Integer but stored as a plain int
        super((Integer) in.readValue(Integer.class.getClassLoader()), in.readString());
        hasSubBouquets = in.readByte() != 0;
        urlLogo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Bouquet> CREATOR = new Creator<Bouquet>() {
        @Override
        public Bouquet createFromParcel(Parcel in) {
            return new Bouquet(in);
        }

        @Override
        public Bouquet[] newArray(int size) {
            return new Bouquet[size];
        }
    };

}
