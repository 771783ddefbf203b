/*
 * Looks up seven of ProgramDetailLayout's views by id in the source view and assigns them to the
 * target's fields, once the base binding has run. unbind nulls those same fields and then hands on
 * to the base unbind. Each lookup is given a description that names its field.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.RelatedArticlesLayout;

import unnamed.ViewFinder;

/**
 * Binds ProgramDetailLayout's own views, after the base layout's, and clears them in unbind.
 */
public class ProgramDetailLayout_ViewBinding extends BaseProgramDetailLayout_ViewBinding {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ProgramDetailLayout target;

  public ProgramDetailLayout_ViewBinding(ProgramDetailLayout target, View source) {
    // The base binding runs first, so the base fields are set before this class's fields.
    super(target, source);
    this.target = target;

    target.parental = ViewFinder.findRequiredViewAsType(source, R.id.parental, "field 'parental'", TextView.class);
    target.parentalAndChNumberLayout = ViewFinder.findRequiredViewAsType(source, R.id.parental_and_ch_num, "field 'parentalAndChNumberLayout'", ViewGroup.class);
    target.programDetailRelatedArticles = ViewFinder.findRequiredViewAsType(source, R.id.program_detail_related_articles, "field 'programDetailRelatedArticles'", LinearLayout.class);
    target.timeDurationLayout = ViewFinder.findRequiredViewAsType(source, R.id.timeDuration, "field 'timeDurationLayout'", TimeDurationLayout.class);
    target.relatedOnDemandsRecyclerview = ViewFinder.findRequiredViewAsType(source, R.id.related_ondemands_recyclerview, "field 'relatedOnDemandsRecyclerview'", RecyclerView.class);
    target.relatedOnDemandsContainer = ViewFinder.findRequiredViewAsType(source, R.id.related_ondemands_container, "field 'relatedOnDemandsContainer'", LinearLayout.class);
    target.relatedArticlesLayout = ViewFinder.findRequiredViewAsType(source, R.id.relatedArticlesLayout, "field 'relatedArticlesLayout'", RelatedArticlesLayout.class);
  }

  @Override
  public void unbind() {
    ProgramDetailLayout target = this.target;
    // A second unbind fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parental = null;
    target.parentalAndChNumberLayout = null;
    target.programDetailRelatedArticles = null;
    target.timeDurationLayout = null;
    target.relatedOnDemandsRecyclerview = null;
    target.relatedOnDemandsContainer = null;
    target.relatedArticlesLayout = null;

    // The base unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
