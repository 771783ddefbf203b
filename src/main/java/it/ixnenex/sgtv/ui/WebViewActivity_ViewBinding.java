/*
 * Binds the toolbar, WebView, error container, error layout and progress bar of a WebViewActivity
 * from its view tree, and clears them on unbind. The error container uses findOptionalView; the
 * other four use typed findRequiredView lookups. unbind may run only once, since a second call
 * finds the target gone and throws IllegalStateException.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    target.toolbar = ViewFinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = ViewFinder.findRequiredView(source, R.id.webview, "field 'webView'", WebView.class);
    target.errorContainer = ViewFinder.findOptionalView(source, R.id.error_container, "field 'errorContainer'");
    target.errorLayout = ViewFinder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.progressBar = ViewFinder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'", MyMaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its five fields are nulled, which releases both the activity
    // and its view references.
    this.target = null;

    target.toolbar = null;
    target.webView = null;
    target.errorContainer = null;
    target.errorLayout = null;
    target.progressBar = null;
  }
}
