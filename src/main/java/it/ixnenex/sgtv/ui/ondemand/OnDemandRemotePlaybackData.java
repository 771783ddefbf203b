/*
 * Carries an on-demand item's title, description, image URL builder and event type so the item can
 * be passed between Android components as a Parcelable. writeToParcel writes the two strings and
 * then the two nested parcelables, and the Parcel constructor reads them back in the same order.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.os.Parcel;
import android.os.Parcelable;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.v2.EventType;

public class OnDemandRemotePlaybackData implements Parcelable {

    /**
     * The Parcelable machinery looks up CREATOR to rebuild instances, and createFromParcel hands
     * the parcel to the protected constructor.
     */
    public static final Creator<OnDemandRemotePlaybackData> CREATOR = new Creator<OnDemandRemotePlaybackData>() {
        @Override
        public OnDemandRemotePlaybackData createFromParcel(Parcel p) {
            return new OnDemandRemotePlaybackData(p);
        }

        @Override
        public OnDemandRemotePlaybackData[] newArray(int size) {
            return new OnDemandRemotePlaybackData[size];
        }
    };

    public final String title;
    public final String description;
    public final ImageUrlBuilder imageUrlBuilder;
    public final EventType eventType;

    public OnDemandRemotePlaybackData(String title, String description, ImageUrlBuilder imageUrlBuilder, EventType eventType) {
        this.title = title;
        this.description = description;
        this.imageUrlBuilder = imageUrlBuilder;
        this.eventType = eventType;
    }

    /**
     * The reads must follow the exact order that writeToParcel uses, or the values end up in the
     * wrong fields. Each nested object is read with its own class's loader so its concrete type
     * can be resolved.
     */
    protected OnDemandRemotePlaybackData(Parcel in) {
        title = in.readString();
        description = in.readString();
        imageUrlBuilder = in.readParcelable(ImageUrlBuilder.class.getClassLoader());
        eventType = in.readParcelable(EventType.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        // The caller's flags are passed on so that nested objects are written under the same
        // flags.
        dest.writeParcelable(imageUrlBuilder, flags);
        dest.writeParcelable(eventType, flags);
    }
}
