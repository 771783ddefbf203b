/*
 * Value object of three strings that can be passed as a Parcelable. writeToParcel and the Parcel
 * constructor handle url, unsupportedMessage and storeUrl in that same order, and writeString with
 * readString keeps a null string as null.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeepLinkInfo implements Parcelable {
	public final String url;
	public final String unsupportedMessage;
	public final String storeUrl;

	public DeepLinkInfo(String url, String unsupportedMessage, String storeUrl) {
		this.url = url;
		this.unsupportedMessage = unsupportedMessage;
		this.storeUrl = storeUrl;
	}

	protected DeepLinkInfo(Parcel in) {
		url = in.readString();
		unsupportedMessage = in.readString();
		storeUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(unsupportedMessage);
		dest.writeString(storeUrl);
	}

	public static final Creator<DeepLinkInfo> CREATOR = new Creator<DeepLinkInfo>() {
		@Override
		public DeepLinkInfo createFromParcel(Parcel in) {
			return new DeepLinkInfo(in);
		}

		@Override
		public DeepLinkInfo[] newArray(int size) {
			return new DeepLinkInfo[size];
		}
	};
}
