/*
 * Carries a page address to load and a script string to inject into it, and parcels them as two
 * strings. There are no setters, so a parcel restores the values by reading the two strings in the
 * order they were written.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveChannelInfo implements Parcelable {

    private String pageUrl;
    private String jsToInject;

    public String getPageUrl() {
        return pageUrl;
    }

    public String getJsToInject() {
        return jsToInject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.pageUrl);
        dest.writeString(this.jsToInject);
    }

    public LiveChannelInfo() {
    }

    protected LiveChannelInfo(final Parcel in) {
        this.pageUrl = in.readString();
        this.jsToInject = in.readString();
    }

    public static final Creator<LiveChannelInfo> CREATOR = new Creator<LiveChannelInfo>() {
        @Override
        public LiveChannelInfo createFromParcel(final Parcel source) {
            return new LiveChannelInfo(source);
        }

        @Override
        public LiveChannelInfo[] newArray(final int size) {
            return new LiveChannelInfo[size];
        }
    };
}
