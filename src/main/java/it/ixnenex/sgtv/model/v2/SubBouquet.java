/*
 * A sub-bouquet: it adds an int bouquetId to the id and name held by BouquetBase. It is parceled
 * in the order id, name, bouquetId, and rebuilt in that same order through CREATOR.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;

public class SubBouquet extends BouquetBase implements android.os.Parcelable {

    /**
     * Written with writeInt, so unlike id it cannot be null across the parcel.
     */
    public final int bouquetId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeInt(bouquetId);
    }

    protected SubBouquet(Parcel in) {
        // Java evaluates arguments left to right, so id is read before name, matching the write
        // order.
        super((Integer) in.readValue(Integer.class.getClassLoader()), in.readString());
        this.bouquetId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubBouquet> CREATOR = new Creator<SubBouquet>() {
        @Override
        public SubBouquet createFromParcel(Parcel in) {
            return new SubBouquet(in);
        }

        @Override
        public SubBouquet[] newArray(int size) {
            return new SubBouquet[size];
        }
    };
}
