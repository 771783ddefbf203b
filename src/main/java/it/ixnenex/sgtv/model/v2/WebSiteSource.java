/*
 * A website source described by four strings: name, url and two logo URLs. They are written to and
 * read from a Parcel in that fixed order. logoUrl has no getter and only travels across the
 * parcel. The public no-argument constructor leaves all four fields null.
 */
package it.ixnenex.sgtv.model.v2;

import android.os.Parcel;
import android.os.Parcelable;

public class WebSiteSource implements Parcelable {

    private String name;
    private String url;
    private String logoUrl;
    private String logoUrlCircular;

    /**
     * Reads the four strings in the order writeToParcel writes them; swapping any two would swap
     * their values.
     */
    protected WebSiteSource(Parcel in) {
        name = in.readString();
        url = in.readString();
        logoUrl = in.readString();
        logoUrlCircular = in.readString();
    }

    public String getLogoUrlCircular() {
        return logoUrlCircular;
    }

    public static final Creator<WebSiteSource> CREATOR = new Creator<WebSiteSource>() {
        @Override
        public WebSiteSource createFromParcel(Parcel in) {
            return new WebSiteSource(in);
        }

        @Override
        public WebSiteSource[] newArray(int size) {
            return new WebSiteSource[size];
        }
    };

    public WebSiteSource() {}

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(logoUrl);
        dest.writeString(logoUrlCircular);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
