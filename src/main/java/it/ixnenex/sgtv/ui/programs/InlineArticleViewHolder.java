/*
 * Shows a web article inside a screen by loading it in an embedded WebView. The container stays
 * hidden until the requested URL finishes loading. pause and resume forward to the WebView. Both
 * views are optional in the layout, so every method checks them for null first.
 */
package it.ixnenex.sgtv.ui.programs;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import unnamed.ActivityHost;

public class InlineArticleViewHolder {

    @BindView(R.id.inline_article_webview)
	WebView inlineArticleWebview;
    @BindView(R.id.inline_article_container)
	View inlineArticleContainer;
	/**
	 * Set once the container has been revealed and never reset here, so a later loadArticle on the
	 * same holder does not reveal the container again.
	 */
	private boolean articleShown = false;
	private final ActivityHost visibilityChecker;

    /**
     * Hides the container right after binding, so nothing empty is visible before loadArticle
     * succeeds.
     */
    protected InlineArticleViewHolder(View itemView, ActivityHost visibilityChecker) {
		this.visibilityChecker = visibilityChecker;
        ButterKnife.bind(this, itemView);
		hideContainer();
    }

    protected void loadArticle(final String url) {
        // If the layout lacks either view, loading is skipped entirely.
        if (inlineArticleContainer != null && inlineArticleWebview != null) {
            inlineArticleWebview.getSettings().setJavaScriptEnabled(true);
			inlineArticleWebview.getSettings().setDomStorageEnabled(true);
			inlineArticleWebview.getSettings().setDisplayZoomControls(false);
            inlineArticleWebview.getSettings().setBuiltInZoomControls(true);
            inlineArticleWebview.getSettings().setLoadWithOverviewMode(true);
            inlineArticleWebview.getSettings().setUseWideViewPort(true);
            // A new client replaces any earlier one on each call, so only the most recent URL is
            // compared on page completion.
            inlineArticleWebview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(final WebView view, final String loadedUrl) {
                    // The container is shown only once, when the requested article has finished loading
                    if (!articleShown && url.equals(loadedUrl)) {
						// The host's isActive decides visibility; an inactive host gets GONE, yet
						// the article still counts as shown.
						inlineArticleContainer.setVisibility(visibilityChecker.isActive() ? View.VISIBLE : View.GONE);
						articleShown = true;
                    }
                }
            });
            inlineArticleWebview.loadUrl(url);
        }
    }

    /**
     * Forwards to the WebView's own pause so the page does not keep running while the host is
     * paused.
     */
    protected void pause() {
        if (inlineArticleWebview != null) {
            inlineArticleWebview.onPause();
        }
    }

    protected void resume() {
        if (inlineArticleWebview != null) {
            inlineArticleWebview.onResume();
        }
    }

    protected void hideContainer() {
		if (inlineArticleContainer != null) {
            inlineArticleContainer.setVisibility(View.GONE);
        }
    }

}
