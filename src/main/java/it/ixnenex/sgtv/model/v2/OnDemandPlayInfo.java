/*
 * Bundles what on-demand playback needs: a page address and a direct MP4 address, a user agent and
 * referer for the page, a cross-origin switch, a script to inject, a list of related hosts, deep
 * link details and a flag about playlists with associated audio. It has only getters, so its
 * values come from a parcel or from whatever fills a no-argument instance. Parcelling writes
 * strings, bytes, a string list and a nested Parcelable in one fixed order, and the reader repeats
 * that order.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

import it.ixnenex.sgtv.model.DeepLinkInfo;

import java.util.List;

public class OnDemandPlayInfo implements Parcelable {

    private String pageUrl;
    private String mp4VideoUrl;
    private String userAgentForPage;
    private boolean allowCrossOrigin;
    private String jsToInject;
    private String referer;
    private List<String> relatedHosts;
    private DeepLinkInfo deepLinkInfo;
    private boolean excludePlaylistWithAssociatedAudio;

    public String getPageUrl() {
        return pageUrl;
    }

    public String getMp4VideoUrl() {
        return mp4VideoUrl;
    }

    public String getUserAgentForPage() {
        return userAgentForPage;
    }

    /**
     * Whether or not to allow cross-origin on the on-demand Page.
     * @return true, if cross-origin is allowed
     */
    public boolean isAllowCrossOrigin() {
        return allowCrossOrigin;
    }

    public String getJsToInject() {
        return jsToInject;
    }

    public String getReferer() {
        return referer;
    }

    public List<String> getRelatedHosts() {
        return relatedHosts;
    }

    public DeepLinkInfo getDeepLinkInfo() {
        return deepLinkInfo;
    }

    public boolean excludePlaylistWithAssociatedAudio() {
        return excludePlaylistWithAssociatedAudio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.pageUrl);
        dest.writeString(this.mp4VideoUrl);
        dest.writeString(this.userAgentForPage);
        // Booleans go out as 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (this.allowCrossOrigin ? 1 : 0));
        dest.writeString(this.jsToInject);
        dest.writeString(this.referer);
        // writeStringList writes -1 for a null list, and createStringArrayList reads that back as
        // null rather than as an empty list.
        dest.writeStringList(this.relatedHosts);
        // The deep link object is nested with flags 0 and rebuilt with DeepLinkInfo's class
        // loader.
        dest.writeParcelable(this.deepLinkInfo, 0);
        dest.writeByte((byte) (this.excludePlaylistWithAssociatedAudio ? 1 : 0));
    }

    public OnDemandPlayInfo() {
    }

    protected OnDemandPlayInfo(final Parcel in) {
        this.pageUrl = in.readString();
        this.mp4VideoUrl = in.readString();
        this.userAgentForPage = in.readString();
        this.allowCrossOrigin = in.readByte() != 0;
        this.jsToInject = in.readString();
        this.referer = in.readString();
        this.relatedHosts = in.createStringArrayList();
        this.deepLinkInfo = in.readParcelable(DeepLinkInfo.class.getClassLoader());
        this.excludePlaylistWithAssociatedAudio = in.readByte() != 0;
    }

    public static final Creator<OnDemandPlayInfo> CREATOR = new Creator<OnDemandPlayInfo>() {
        @Override
        public OnDemandPlayInfo createFromParcel(final Parcel source) {
            return new OnDemandPlayInfo(source);
        }

        @Override
        public OnDemandPlayInfo[] newArray(final int size) {
            return new OnDemandPlayInfo[size];
        }
    };
}
