/*
 * A channel's place in a bouquet and an optional sub-bouquet: ids, bouquet name, the two positions
 * and a number. Gson maps the fields to JSON keys, and the class is passed between components as a
 * Parcelable. compareTo orders entries by bouquet position first, then by sub-bouquet position. An
 * entry with no sub-bouquet position sorts ahead of one that has it.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BouquetChannel implements Parcelable, Comparable<BouquetChannel> {

    @SerializedName("subBouquetId")
    private Integer subBouquetId;
    @SerializedName("bouquetId")
    private Integer bouquetId;
    /**
     * bouquetName is the only JSON key that differs from its field name. All other keys match
     * their fields.
     */
    @SerializedName("bouquetName")
    private String name;
    @SerializedName("bouquetPosition")
    private Integer bouquetPosition;
    @SerializedName("subBouquetPosition")
    private Integer subBouquetPosition;
    @SerializedName("number")
    private Integer number;

    public Integer getBouquetId() {
        return bouquetId;
    }

    public String getName() {
        return name;
    }

    public Integer getBouquetPosition() {
        return bouquetPosition;
    }

    public Integer getSubBouquetPosition() {
        return subBouquetPosition;
    }

    public Integer getNumber() {
        return number;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every Integer uses writeValue so that nulls survive. bouquetId is written before
        // subBouquetId, which is not the declaration order, and the Parcel constructor reads them
        // in the same order.
        dest.writeValue(bouquetId);
        dest.writeValue(subBouquetId);
        dest.writeString(name);
        dest.writeValue(bouquetPosition);
        dest.writeValue(subBouquetPosition);
        dest.writeValue(number);
    }

    public BouquetChannel() {
    }

    protected BouquetChannel(Parcel in) {
        this.bouquetId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subBouquetId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.bouquetPosition = (Integer) in.readValue(Integer.class.getClassLoader());
        this.subBouquetPosition = (Integer) in.readValue(Integer.class.getClassLoader());
        this.number = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<BouquetChannel> CREATOR = new Parcelable.Creator<BouquetChannel>() {
        @Override
        public BouquetChannel createFromParcel(Parcel source) {
            return new BouquetChannel(source);
        }

        @Override
        public BouquetChannel[] newArray(int size) {
            return new BouquetChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getSubBouquetId() {
        return subBouquetId;
    }

    @Override
    public int compareTo(BouquetChannel another) {
        // bouquetPosition must be non-null on both sides, because compareTo is called on it
        // directly. For example, (1, null) sorts before (1, 2), (1, 5) sorts after (1, 2), and (2,
        // anything) sorts after both.
        int result = getBouquetPosition().compareTo(another.getBouquetPosition());
        if (result == 0) {
            if (getSubBouquetPosition() == null && another.getSubBouquetPosition() == null) {
                //We cannot compare -> same position
                return 0;
            }

            if (getSubBouquetPosition() == null) {
                //Current one has a null value -> lower position
                return -1;
            }

            //The current one is not null, if the other one is null we have priority
            if (another.getSubBouquetPosition() == null) {
                //Higher position
                return 1;
            }

            //Here we have both non-null values, try compare
            return getSubBouquetPosition().compareTo(another.getSubBouquetPosition());
        }

        //Bouquet positions differ
        return result;
    }
}
