/*
 * Binds the views of a BannedUserAdapter.ViewHolder. The constructor looks up the container and
 * nickname views inside the row's source view and stores them in the holder's fields, and unbind
 * clears them again.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class BannedUserAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BannedUserAdapter.ViewHolder target;

    @UiThread
    public BannedUserAdapter$ViewHolder_ViewBinding(BannedUserAdapter.ViewHolder target, View source) {
        this.target = target;

        target.container = ViewFinder.findRequiredView(source, R.id.container, "field 'container'");
        target.nickname = ViewFinder.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BannedUserAdapter.ViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.nickname = null;
    }
}
