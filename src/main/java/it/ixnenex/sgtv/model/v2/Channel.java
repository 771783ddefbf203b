/*
 * Channel data: bouquet memberships, a program list, logo and web URLs, stream ids, flags and
 * deep-link info. The class is passed between components as a Parcelable. The program list is
 * never parcelled and is not taken over by the copy constructor. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

import it.ixnenex.sgtv.model.DeepLinkInfo;

import java.util.ArrayList;
import java.util.List;

public class Channel implements Parcelable {

    private List<BouquetChannel> bouquets;
    private Integer id;
    private String name;
    /**
     * Starts as an empty list rather than null, so a new or copied channel can be iterated before
     * setPrograms runs. setPrograms stores whatever reference it is given.
     */
    private List<Program> programs = new ArrayList<>();
    private String logoUrl;
    private boolean isRecordable;
    private boolean isHD;
    private Integer vcastId;
    private Integer vcastHDId;
    private String liveWebUrl;
    private boolean isVcastDeactivated = false;
    private DeepLinkInfo liveDeepLinkInfo;
    private boolean hasOverlappingPrograms;

    public Channel() {
    }

    public Channel(Channel org) {
        // The bouquets list and the deep-link info are shared references, not copies. The programs
        // list and hasOverlappingPrograms are not copied, so the copy keeps its empty list and
        // false.
        bouquets = org.bouquets;
        id = org.id;
        name = org.name;
        logoUrl = org.logoUrl;
        isRecordable = org.isRecordable;
        isHD = org.isHD;
        vcastId = org.vcastId;
        vcastHDId = org.vcastHDId;
        liveWebUrl = org.liveWebUrl;
        isVcastDeactivated = org.isVcastDeactivated;
        liveDeepLinkInfo = org.liveDeepLinkInfo;
    }

    public List<BouquetChannel> getBouquets() {
        return bouquets;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public void setPrograms(List<Program> programs) {
        this.programs = programs;
    }

    public String getLiveWebUrl() {
        return liveWebUrl;
    }

    public DeepLinkInfo getLiveDeepLinkInfo() {
        return liveDeepLinkInfo;
    }

    public boolean hasOverlappingPrograms() {
        return hasOverlappingPrograms;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList accepts a null list, and createTypedArrayList then returns null, so a
        // null bouquets field survives the round trip.
        dest.writeTypedList(bouquets);
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(logoUrl);
        // writeValue boxes each primitive boolean, and the reader unboxes it with a cast. Each
        // write here must stay paired with the read at the same position.
        dest.writeValue(isRecordable);
        dest.writeValue(isHD);
        dest.writeValue(vcastId);
        dest.writeValue(vcastHDId);
        dest.writeString(liveWebUrl);
        dest.writeValue(isVcastDeactivated);
        // Flag 0 asks for no special write behaviour. A null deep-link info is written as null and
        // read back as null.
        dest.writeParcelable(liveDeepLinkInfo, 0);
        dest.writeValue(hasOverlappingPrograms);
    }

    protected Channel(Parcel in) {
        bouquets = in.createTypedArrayList(BouquetChannel.CREATOR);
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        logoUrl = in.readString();
        isRecordable = (boolean) in.readValue(Boolean.class.getClassLoader());
        isHD = (boolean) in.readValue(Boolean.class.getClassLoader());
        vcastId = (Integer) in.readValue(Integer.class.getClassLoader());
        vcastHDId = (Integer) in.readValue(Integer.class.getClassLoader());
        liveWebUrl = in.readString();
        isVcastDeactivated = (boolean) in.readValue(Boolean.class.getClassLoader());
        liveDeepLinkInfo = in.readParcelable(DeepLinkInfo.class.getClassLoader());
        hasOverlappingPrograms = (boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
