/*
 * Parcelable bundle of nine optional launch values: a web link url, a deep-link url with its
 * unsupported message and store url, a program sid, and four on-demand identifiers. It is created
 * only from a Parcel through CREATOR. The constructor and writeToParcel must keep the same order:
 * seven strings, then two nullable Integers written with writeValue.
 */
package it.ixnenex.sgtv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationLaunchParams implements Parcelable {
	public final String webLinkUrl;
	public final String deepLinkUrl;
	public final String deepLinkUnsupportedMessage;
	public final String deepLinkStoreUrl;
	public final String programSid;
	public final String onDemandContentId;
	public final String onDemandContentParentId;
	public final Integer onDemandProgramId;
	public final Integer onDemandItemId;

	protected NotificationLaunchParams(Parcel in) {
		webLinkUrl = in.readString();
		deepLinkUrl = in.readString();
		deepLinkUnsupportedMessage = in.readString();
		deepLinkStoreUrl = in.readString();
		programSid = in.readString();
		onDemandContentId = in.readString();
		onDemandContentParentId = in.readString();
		// readValue returns null when null was written, so a missing on-demand id stays null
		// instead of becoming 0.
		onDemandProgramId = (Integer) in.readValue(Integer.class.getClassLoader());
		onDemandItemId = (Integer) in.readValue(Integer.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(webLinkUrl);
		dest.writeString(deepLinkUrl);
		dest.writeString(deepLinkUnsupportedMessage);
		dest.writeString(deepLinkStoreUrl);
		dest.writeString(programSid);
		dest.writeString(onDemandContentId);
		dest.writeString(onDemandContentParentId);
		dest.writeValue(onDemandProgramId);
		dest.writeValue(onDemandItemId);
	}

	public static final Creator<NotificationLaunchParams> CREATOR = new Creator<NotificationLaunchParams>() {
		@Override
		public NotificationLaunchParams createFromParcel(Parcel in) {
			return new NotificationLaunchParams(in);
		}

		@Override
		public NotificationLaunchParams[] newArray(int size) {
			return new NotificationLaunchParams[size];
		}
	};

	@Override
	public String toString() {
		// Lists the fields in a different order from the parcel layout, and a null field prints as
		// "null".
		return "programSid: " + programSid +
				", onDemandProgramId: " + onDemandProgramId +
				", onDemandItemId: " + onDemandItemId +
				", onDemandContentId: " + onDemandContentId +
				", onDemandContentParentId: " + onDemandContentParentId +
				", webLinkUrl: " + webLinkUrl +
				", deepLinkUrl: " + deepLinkUrl +
				", deepLinkUnsupportedMessage: " + deepLinkUnsupportedMessage +
				", deepLinkStoreUrl: " + deepLinkStoreUrl;
	}
}
