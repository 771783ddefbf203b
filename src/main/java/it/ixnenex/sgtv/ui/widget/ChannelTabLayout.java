/*
 * Shows one tab per Channel, each a fixed-size ImageView filled with the channel's logo by the
 * image loader, and reports the channel of a selected tab to a ChannelListener. The selected
 * channel's id survives instance state. It is saved from the current tab, then held on restore as
 * pendingState until setChannels rebuilds the tabs. The rebuild selects the tab with the matching
 * channel id and drops the pending state. Logo loads are cancelled for the tab views when the
 * layout is detached.
 */
package it.ixnenex.sgtv.ui.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.ixnenex.sgtv.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.ImageLoader;
import unnamed.ImageRequest;

public class ChannelTabLayout extends TabLayout {
    public interface ChannelListener {
        void onChannelSelected(Channel c);
    }

    private ChannelListener listener;
    private ImageLoader imageLoader;
    /**
     * Optional tag attached to every logo request made by populateTabs; it has to be set before
     * setChannels to take effect.
     */
    private String picassoTag;
    private ChannelSavedState pendingState;

    private List<Channel> channels;

    public ChannelTabLayout(Context context) {
        super(context);

        initTabs();
    }

    public ChannelTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTabs();
    }

    public ChannelTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTabs();
    }

    public void setPicassoTag(String tag) {
        this.picassoTag = tag;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        int tabCount = getTabCount();
        for(int i = 0; i < tabCount; i++) {
            Tab tab = getTabAt(i);
            if(tab != null && tab.getCustomView() != null) {
                if(tab.getCustomView() instanceof ImageView) {
                    // Only custom views that are ImageViews have their loads cancelled;
                    // populateTabs creates only ImageViews.
                    imageLoader.cancel((ImageView) tab.getCustomView());
                }
            }
        }
    }

    private void initTabs() {
        imageLoader = ImageLoader.get(getContext());

        setTabMode(0);
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // Tab positions index into channels because populateTabs adds one tab per channel
                // at its list index; unselection and reselection are ignored.
                if(listener != null) listener.onChannelSelected(channels.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;

        populateTabs();
    }

    private void populateTabs() {
        // Clear existing tabs
        removeAllTabs();

        int iconWidth = getResources().getDimensionPixelSize(R.dimen.tab_icon_width);
        int iconHeight = getResources().getDimensionPixelSize(R.dimen.tab_icon_height);

        int i = 0;
        for(Channel c : channels) {
            ImageView v = new ImageView(getContext());
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);
            v.setLayoutParams(new ViewGroup.LayoutParams(iconWidth, iconHeight));

            // The logo URL is built from the channel id and the icon width in pixels, matching the
            // ImageView's width.
            ImageRequest req = imageLoader.load(ImageUrlBuilder.buildChannelLogoUrl(c.getId(), iconWidth));
            if(picassoTag != null) req.tag(picassoTag);
            req.into(v);

            Tab tab = newTab().setCustomView(v);
            // A tab is added selected only when its channel id equals the restored id; with no
            // pending state every tab is added unselected.
            addTab(
                    tab,
                    i,
                    pendingState != null && pendingState.selectedChannelId != null && pendingState.selectedChannelId.equals(c.getId())
            );

            i++;
        }

        // Cleared after one rebuild, so a later setChannels does not reapply an old selection.
        pendingState = null;
    }

    public void setListener(ChannelListener l) {
        this.listener = l;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        ChannelSavedState state = new ChannelSavedState(superState);
        // getSelectedTabPosition() is -1 when no tab is selected; in that case, or before channels
        // are set, a null id is saved.
        if(channels != null && getSelectedTabPosition() != -1) {
            state.selectedChannelId = channels.get(getSelectedTabPosition()).getId();
        } else {
            state.selectedChannelId = null;
        }

        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state built by onSaveInstanceState above; the id takes effect on
        // the next populateTabs.
        ChannelSavedState chState = (ChannelSavedState) state;
        super.onRestoreInstanceState(chState.getSuperState());

        // We do not have channels loaded yet, just keep the states for future
        pendingState = chState;
    }

    static class ChannelSavedState extends BaseSavedState {
        public Integer selectedChannelId;

        ChannelSavedState(Parcelable superState) {
            super(superState);
        }

        private ChannelSavedState(Parcel in) {
            super(in);

            // readValue/writeValue keep a null channel id null across the parcel.
            selectedChannelId = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeValue(selectedChannelId);
        }

        public static final Creator<ChannelSavedState> CREATOR = new Creator<ChannelSavedState>() {
            @Override
            public ChannelSavedState createFromParcel(Parcel in) {
                return new ChannelSavedState(in);
            }

            @Override
            public ChannelSavedState[] newArray(int size) {
                return new ChannelSavedState[size];
            }
        };
    }
}
