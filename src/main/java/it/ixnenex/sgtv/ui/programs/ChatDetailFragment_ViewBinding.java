/*
 * Connects ChatDetailFragment's two view fields to views in its inflated layout, looking each one
 * up by id with a type check. unbind sets both fields to null and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class ChatDetailFragment_ViewBinding implements Unbinder {
    private ChatDetailFragment target;

    public ChatDetailFragment_ViewBinding(ChatDetailFragment target, View source) {
        this.target = target;

        target.coverProgram = ViewFinder.findViewAsType(source, 2131296534, "field 'coverProgram'", ImageView.class);
        target.etMessage = ViewFinder.findViewAsType(source, 2131296617, "field 'etMessage'", EditText.class);
    }

    @Override
    public void unbind() {
        ChatDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverProgram = null;
        target.etMessage = null;
    }
}
