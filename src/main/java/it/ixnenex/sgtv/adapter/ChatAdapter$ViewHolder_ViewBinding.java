/*
 * Binds the sixteen views of a ChatAdapter.ViewHolder. The constructor looks up each view by id
 * inside the row's source view and assigns it to the matching holder field. The fields come in two
 * parallel sets, one plain and one with a Left suffix. Each set holds a message container,
 * message, user and time texts, a cover image, program title and details texts, and a program
 * container. unbind releases them all.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class ChatAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ChatAdapter.ViewHolder target;

    @UiThread
    public ChatAdapter$ViewHolder_ViewBinding(ChatAdapter.ViewHolder target, View source) {
        // The holder is kept so unbind can clear the same fields later; while it is non-null, the
        // binding is still live.
        this.target = target;

        // Each lookup asks for the field's declared class (LinearLayout, TextView, ImageView or
        // RelativeLayout) before it is assigned.
        target.messageContainer = ViewFinder.findRequiredViewAsType(source, R.id.messageContainer, "field 'messageContainer'", LinearLayout.class);
        target.tvMessage = ViewFinder.findRequiredViewAsType(source, R.id.tvMessage, "field 'tvMessage'", TextView.class);
        target.tvUser = ViewFinder.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
        target.tvTime = ViewFinder.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.ivCover = ViewFinder.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvProgramDetails = ViewFinder.findRequiredViewAsType(source, R.id.tv_program_details, "field 'tvProgramDetails'", TextView.class);
        target.tvProgramTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_program_title, "field 'tvProgramTitle'", TextView.class);
        target.programContainer = ViewFinder.findRequiredViewAsType(source, R.id.program_container, "field 'programContainer'", RelativeLayout.class);
        target.messageContainerLeft = ViewFinder.findRequiredViewAsType(source, R.id.messageContainerLeft, "field 'messageContainerLeft'", LinearLayout.class);
        target.tvMessageLeft = ViewFinder.findRequiredViewAsType(source, R.id.tvMessageLeft, "field 'tvMessageLeft'", TextView.class);
        target.tvUserLeft = ViewFinder.findRequiredViewAsType(source, R.id.tvUserLeft, "field 'tvUserLeft'", TextView.class);
        target.tvTimeLeft = ViewFinder.findRequiredViewAsType(source, R.id.tvTimeLeft, "field 'tvTimeLeft'", TextView.class);
        target.ivCoverLeft = ViewFinder.findRequiredViewAsType(source, R.id.iv_cover_left, "field 'ivCoverLeft'", ImageView.class);
        target.tvProgramDetailsLeft = ViewFinder.findRequiredViewAsType(source, R.id.tv_program_details_left, "field 'tvProgramDetailsLeft'", TextView.class);
        target.tvProgramTitleLeft = ViewFinder.findRequiredViewAsType(source, R.id.tv_program_title_left, "field 'tvProgramTitleLeft'", TextView.class);
        target.programContainerLeft = ViewFinder.findRequiredViewAsType(source, R.id.program_container_left, "field 'programContainerLeft'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is copied to a local before this.target is cleared, so its fields can still
        // be nulled after the binding is marked released.
        ChatAdapter.ViewHolder target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All sixteen fields are nulled, so the holder no longer references the row's views.
        target.messageContainer = null;
        target.tvMessage = null;
        target.tvUser = null;
        target.tvTime = null;
        target.ivCover = null;
        target.tvProgramDetails = null;
        target.tvProgramTitle = null;
        target.programContainer = null;
        target.messageContainerLeft = null;
        target.tvMessageLeft = null;
        target.tvUserLeft = null;
        target.tvTimeLeft = null;
        target.ivCoverLeft = null;
        target.tvProgramDetailsLeft = null;
        target.tvProgramTitleLeft = null;
        target.programContainerLeft = null;
    }
}
