/*
 * Fills ReviewFragment's ten view fields from an inflated view and clears them again. The
 * constructor looks up each id in the source view through ViewFinder.findRequiredView, passing the
 * field name for its messages and the expected class. unbind nulls every field and drops the
 * target. ButterKnife.bind in the fragment's onCreateView returns this Unbinder, and onDestroyView
 * calls it, so one binding covers one view lifetime.
 */
package it.ixnenex.sgtv.ui.review;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class ReviewFragment_ViewBinding implements Unbinder {
    private ReviewFragment target;

    /**
     * Assigns straight to the fragment's package-private fields, which is why those fields are not
     * private and this class sits in the same package.
     */
    public ReviewFragment_ViewBinding(ReviewFragment target, View source) {
        this.target = target;

        target.ivStar1 = ViewFinder.findRequiredView(source, R.id.ivStar1, "field 'ivStar1'", ImageView.class);
        target.ivStar2 = ViewFinder.findRequiredView(source, R.id.ivStar2, "field 'ivStar2'", ImageView.class);
        target.ivStar3 = ViewFinder.findRequiredView(source, R.id.ivStar3, "field 'ivStar3'", ImageView.class);
        target.ivStar4 = ViewFinder.findRequiredView(source, R.id.ivStar4, "field 'ivStar4'", ImageView.class);
        target.ivStar5 = ViewFinder.findRequiredView(source, R.id.ivStar5, "field 'ivStar5'", ImageView.class);
        target.tvBottomTitle = ViewFinder.findRequiredView(source, R.id.tvBottomTitle, "field 'tvBottomTitle'", TextView.class);
        target.tvBottomMessage = ViewFinder.findRequiredView(source, R.id.tvBottomMessage, "field 'tvBottomMessage'", TextView.class);
        target.tvEmail = ViewFinder.findRequiredView(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        target.tvFacebook = ViewFinder.findRequiredView(source, R.id.tvFacebook, "field 'tvFacebook'", TextView.class);
        target.tvStore = ViewFinder.findRequiredView(source, R.id.tvStore, "field 'tvStore'", TextView.class);
    }

    @Override
    public void unbind() {
        ReviewFragment target = this.target;
        // A second unbind is rejected, not ignored, so each binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Drops this binding's reference to the fragment before the fields are cleared.
        this.target = null;

        target.ivStar1 = null;
        target.ivStar2 = null;
        target.ivStar3 = null;
        target.ivStar4 = null;
        target.ivStar5 = null;
        target.tvBottomTitle = null;
        target.tvBottomMessage = null;
        target.tvEmail = null;
        target.tvFacebook = null;
        target.tvStore = null;
    }
}
