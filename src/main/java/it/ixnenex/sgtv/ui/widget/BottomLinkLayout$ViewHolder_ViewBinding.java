/*
 * Binds a BottomLinkLayout.ViewHolder's icon and text fields to the views with matching ids inside
 * the given root view. unbind() sets them back to null so the holder stops referencing those
 * views.
 */
package it.ixnenex.sgtv.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class BottomLinkLayout$ViewHolder_ViewBinding implements Unbinder {
    private BottomLinkLayout.ViewHolder target;

    public BottomLinkLayout$ViewHolder_ViewBinding(BottomLinkLayout.ViewHolder target, View source) {
        this.target = target;

        target.icon = ViewFinder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.text = ViewFinder.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    }

    @Override
    public void unbind() {
        BottomLinkLayout.ViewHolder target = this.target;
        // A second unbind() finds target already null and throws, so each binding can be cleared
        // only once.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.text = null;
    }
}
