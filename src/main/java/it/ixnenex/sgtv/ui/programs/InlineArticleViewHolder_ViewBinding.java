/*
 * Binds the two inline article views from a source view; either may be absent and then stays null.
 * unbind clears them and throws if called twice.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class InlineArticleViewHolder_ViewBinding implements Unbinder {
  private InlineArticleViewHolder target;

  public InlineArticleViewHolder_ViewBinding(InlineArticleViewHolder target, View source) {
    this.target = target;

    // The optional lookup leaves the field null when the layout has no such view instead of
    // failing.
    target.inlineArticleWebview = ViewFinder.findOptionalViewAsType(source, 2131296717, "field 'inlineArticleWebview'", WebView.class);
    // A plain findViewById also returns null when the id is absent, which loadArticle and
    // hideContainer check for.
    target.inlineArticleContainer = source.findViewById(2131296716);
  }

  @Override
  public void unbind() {
    InlineArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inlineArticleWebview = null;
    target.inlineArticleContainer = null;
  }
}
