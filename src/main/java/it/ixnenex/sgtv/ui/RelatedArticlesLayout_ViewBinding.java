/*
 * Binds the container, pager and page-indicator fields of RelatedArticlesLayout by id under a
 * source view, checking each against its declared class, and nulls all three in unbind.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import it.ixnenex.sgtv.R;
import butterknife.Unbinder;

import com.rd.PageIndicatorView;

import unnamed.ViewFinder;

public class RelatedArticlesLayout_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind, so unbinding a second time throws IllegalStateException
     * rather than clearing the fields again.
     */
    private RelatedArticlesLayout target;

    public RelatedArticlesLayout_ViewBinding(RelatedArticlesLayout target, View source) {
        this.target = target;

        target.relatedArticlesContainer = ViewFinder.findRequiredViewAsType(source, R.id.related_articles_container, "field 'relatedArticlesContainer'", LinearLayout.class);
        target.relatedArticlesViewPager = ViewFinder.findRequiredViewAsType(source, R.id.related_articles_view_pager, "field 'relatedArticlesViewPager'", ViewPager.class);
        target.relatedArticlesPageIndicator = ViewFinder.findRequiredViewAsType(source, R.id.related_articles_page_indicator, "field 'relatedArticlesPageIndicator'", PageIndicatorView.class);
    }

    @Override
    public void unbind() {
        RelatedArticlesLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relatedArticlesContainer = null;
        target.relatedArticlesViewPager = null;
        target.relatedArticlesPageIndicator = null;
    }
}
