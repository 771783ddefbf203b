/*
 * Fills FeaturedItemView's four view fields by looking up each id under the source view, and sets
 * them back to null on unbind.
 */
package it.ixnenex.sgtv.ui.base.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class FeaturedItemView_ViewBinding implements Unbinder {
    private FeaturedItemView target;

    public FeaturedItemView_ViewBinding(FeaturedItemView target, View source) {
        this.target = target;

        target.featuredTag = ViewFinder.findRequiredViewAsType(source, 2131296623, "field 'featuredTag'", TextView.class);
        target.featuredImage = ViewFinder.findRequiredViewAsType(source, 2131296621, "field 'featuredImage'", ImageView.class);
        target.featuredTitle = ViewFinder.findRequiredViewAsType(source, 2131296624, "field 'featuredTitle'", TextView.class);
        // The progress view is looked up as a plain View, with no type requested.
        target.featuredProgressBarView = ViewFinder.findRequiredView(source, 2131296622, "field 'featuredProgressBarView'");
    }

    @Override
    public void unbind() {
        FeaturedItemView target = this.target;
        // The target reference is cleared before the fields, so a second unbind throws
        // IllegalStateException instead of clearing them again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.featuredTag = null;
        target.featuredImage = null;
        target.featuredTitle = null;
        target.featuredProgressBarView = null;
    }
}
