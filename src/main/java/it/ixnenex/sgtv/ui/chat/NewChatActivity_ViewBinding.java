/*
 * Binds the activity's five view fields by looking up their resource ids in the given root view.
 * unbind sets the same fields to null and drops the activity reference. A second unbind throws.
 */
package it.ixnenex.sgtv.ui.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import com.google.android.material.tabs.TabLayout;

import unnamed.ViewFinder;

public class NewChatActivity_ViewBinding implements Unbinder {
    private NewChatActivity activity;

    public NewChatActivity_ViewBinding(NewChatActivity activity, View source) {
        this.activity = activity;
        // Each lookup is required: a missing id or wrong view type fails inside ViewFinder instead
        // of leaving a null field.
        activity.tabLayout = ViewFinder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        activity.viewPager = ViewFinder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        activity.etWriteMessage = ViewFinder.findRequiredViewAsType(source, R.id.et_write_message, "field 'etWriteMessage'", EditText.class);
        activity.sendMessageButton = ViewFinder.findRequiredViewAsType(source, R.id.send_message_btn, "field 'sendMessageButton'", Button.class);
        activity.welcomeTv = ViewFinder.findRequiredViewAsType(source, R.id.tv_welcome, "field 'welcomeTv'", TextView.class);
    }

    @Override
    public void unbind() {
        NewChatActivity target = this.activity;
        // A null reference means unbind already ran, so a second call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.etWriteMessage = null;
        target.sendMessageButton = null;
        target.welcomeTv = null;
    }
}
