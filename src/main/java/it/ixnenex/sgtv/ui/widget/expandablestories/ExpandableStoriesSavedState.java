/*
 * Holds a view's expanded index and scroll offset across state save and restore, parceling them
 * after the superclass state so CREATOR can rebuild an equal object.
 */
package it.ixnenex.sgtv.ui.widget.expandablestories;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

@SuppressWarnings ( "WeakerAccess" )
public class ExpandableStoriesSavedState extends View.BaseSavedState {

    private int expandedIndex;
    private float scrollOffset;

    public static final Creator<ExpandableStoriesSavedState> CREATOR = new Creator<ExpandableStoriesSavedState>() {
        @Override public ExpandableStoriesSavedState createFromParcel(Parcel source) {
            return new ExpandableStoriesSavedState(source);
        }

        @Override public ExpandableStoriesSavedState[] newArray(int size) {
            return new ExpandableStoriesSavedState[size];
        }
    };

    // Wraps the superclass state; both fields start at zero until set.
    public ExpandableStoriesSavedState(Parcelable theParcel) {
        super(theParcel);
    }

    // Reads back in exactly the order writeToParcel wrote: superclass state, then int, then float,
    // or values would be misread.
    private ExpandableStoriesSavedState(Parcel in) {
        super(in);
        expandedIndex = in.readInt();
        scrollOffset = in.readFloat();
    }

    public int getExpandedIndex() {
        return expandedIndex;
    }

    public void setExpandedIndex(int expandedIndex) {
        this.expandedIndex = expandedIndex;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Superclass state goes first because the Parcel constructor consumes it before the two
        // fields.
        super.writeToParcel(out, flags);
        out.writeInt(expandedIndex);
        out.writeFloat(scrollOffset);
    }
}
