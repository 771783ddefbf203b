/*
 * Shared base for bouquet types, holding an int id and a name. channelsFilter builds a channel
 * filter that uses the id as a sub-bouquet id when this is a SubBouquet, and as a bouquet id
 * otherwise.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcelable;

import it.ixnenex.sgtv.model.ChannelsFilter;

public abstract class BouquetBase implements Parcelable {
    public final int id;
    public final String name;

    public BouquetBase(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public ChannelsFilter channelsFilter() {
        ChannelsFilter.Builder builder = new ChannelsFilter.Builder();

        if (this instanceof SubBouquet) {
            builder.subBouquetId(id);
        } else {
            builder.bouquetId(id);
        }

        return builder.build();
    }
}
