package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import it.ixnenex.sgtv.model.v2.EventType;

/** What the remote playback screen shows: the title, description and backdrop of what plays. */
public class RemotePlaybackState implements Parcelable {
    /** Builds the backdrop URL for a width; not kept in a parcel. */
    public interface BackdropBuilder {
        String build(int width);
    }

    public BackdropBuilder backdropBuilder;
    public EventType backdropSource;
    public String title, description;

    public RemotePlaybackState() {}

    protected RemotePlaybackState(Parcel in) {
        backdropSource = in.readParcelable(EventType.class.getClassLoader());
        title = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(backdropSource, flags);
        dest.writeString(title);
        dest.writeString(description);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<RemotePlaybackState> CREATOR = new Creator<RemotePlaybackState>() {
        @Override public RemotePlaybackState createFromParcel(Parcel in) { return new RemotePlaybackState(in); }
        @Override public RemotePlaybackState[] newArray(int size) { return new RemotePlaybackState[size]; }
    };
}
