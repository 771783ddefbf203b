/*
 * Shows a single URL in an in-app WebView, with a toolbar, a progress bar and an error panel that
 * offers a retry. Callers launch it through start or startWithOptions, which use createIntent to
 * pack the title, URL, news flag, a referer and an AppSection into extras. onCreate reads these
 * back, chooses news or plain page handling, configures the WebView and loads the URL. The
 * WebViewClient shows the progress bar while a page loads and shows the error panel only for
 * failures on the starting URL's host. Back and home step through the WebView history before
 * leaving.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.programs.ActorDetailActivity;

import unnamed.AppScreen;
import unnamed.BaseActivity;
import unnamed.ErrorUtils;

public class WebViewActivity extends BaseActivity {
  private static final String TAG = WebViewActivity.class.getSimpleName();

  @BindView(R.id.webview)
  WebView webView;

  @BindView(R.id.error_container)
  View errorContainer;

  @BindView(R.id.error_layout)
  ErrorLayout errorLayout;

  @BindView(R.id.progress_bar)
  MyMaterialProgressBar progressBar;

  @BindView(R.id.toolbar)
  Toolbar toolbar;

  /**
   * URL from the launch intent. The share action sends this value, not the address of the page
   * currently shown.
   */
  private String url;
  /**
   * Section chosen in createIntent and returned by getAppSection.
   */
  private AppScreen.AppSection screenName;

  public static void start(final Context context, final String title, final String url) {

    WebViewActivity.startWithOptions(context, title, url, false, false);
  }

  public static void startWithOptions(final Context context, final String title, final String url, final boolean isNews, final boolean withArgsInReferer) {

    context.startActivity(WebViewActivity.createIntent(context, title, url, isNews, withArgsInReferer));
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    this.setContentView(R.layout.activity_webview);
    // Binding must happen before any use of the annotated fields below.
    ButterKnife.bind(this);
    this.progressBar.setVisibility(View.VISIBLE);

    this.setupToolbar(this.toolbar);
    this.setupActionBar();

    final String title = this.getIntent()
        .getStringExtra("arg_title");
    this.url = this.getIntent()
        .getStringExtra("arg_url");
    this.screenName = (AppScreen.AppSection) this.getIntent()
        .getSerializableExtra("arg_screen_name");
    // News pages get the news list title and hand title, URL and referer to the screen passed in
    // through withScreen. Other pages pass the title to loadPage.
    if (this.getIntent()
             .getBooleanExtra("arg_is_news", false)) {
      this.setTitle(R.string.news_list_title);
      // The referer is read only if that extra exists; otherwise null is passed on.
      final String referer = this.getIntent()
                                 .hasExtra("arg_referer") ? this.getIntent()
                                                                .getStringExtra("arg_referer") : null;
      this.withScreen(((final AppScreen screen) -> this.loadNewsPage(title, referer, screen)));
    } else {
      this.loadPage(title);
    }

    // Retry hides the error panel and reloads the WebView. onPageStarted then shows the progress
    // bar again.
    this.errorLayout.setOnRetryListener(new ErrorLayout.OnRetryListener() {
      @Override
      public void onRetry() {

        WebViewActivity.this.errorContainer.setVisibility(View.GONE);
        WebViewActivity.this.webView.reload();
      }
    });

    // Below API level 18, the progress bar's layer type is reset to none each time it is attached
    // to a window.
    if (Build.VERSION.SDK_INT < 18) {
      this.progressBar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(final View v) {

          if (WebViewActivity.this.progressBar != null) {
            WebViewActivity.this.progressBar.setLayerType(View.LAYER_TYPE_NONE, null);
          }
        }

        @Override
        public void onViewDetachedFromWindow(final View v) {}
      });
    }

    // With no URL, the WebView is neither configured nor loaded. Only the error message is shown,
    // and the progress bar made visible above is hidden.
    if (this.url == null) {
      this.errorLayout.showMessageRes(R.string.msg_generic_error, false);
      this.errorContainer.setVisibility(View.VISIBLE);
      this.progressBar.setVisibility(View.GONE);
    } else {
      final Uri startUri = Uri.parse(this.url);
      // Host of the starting URL. Both error callbacks capture it, so failures from other hosts
      // leave the page on screen.
      final String host = startUri.getHost();
      this.webView.getSettings()
          .setJavaScriptEnabled(true);
      this.webView.getSettings()
          .setDomStorageEnabled(true);
      this.webView.getSettings()
          .setDisplayZoomControls(false);
      this.webView.getSettings()
          .setBuiltInZoomControls(true);
      this.webView.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {

          super.onPageStarted(view, url, favicon);
          WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {

          super.onPageFinished(view, url);
          WebViewActivity.this.progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {

          super.onReceivedError(view, request, error);
          // Only errors of the page's own host are shown
          if (!TextUtils.equals(host, request.getUrl()
              .getHost())) {
            return;
          }
          // In this callback, an ignorable error code is skipped only while offline. The older
          // callback below skips ignorable codes whether or not the device is offline.
          if (ErrorUtils.isOffline() && ErrorUtils.isIgnorable(error.getErrorCode())) {
            return;
          }
          WebViewActivity.this.errorLayout.showMessageRes(R.string.msg_generic_error, true);
          WebViewActivity.this.errorContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

          super.onReceivedError(view, errorCode, description, failingUrl);
          // Older callback with the same host filter; it parses the failing URL string to get the
          // host.
          if (!TextUtils.equals(host, Uri.parse(failingUrl)
              .getHost())) {
            return;
          }
          if (ErrorUtils.isIgnorable(errorCode)) {
            return;
          }
          WebViewActivity.this.errorLayout.showMessageRes(R.string.msg_generic_error, true);
          WebViewActivity.this.errorContainer.setVisibility(View.VISIBLE);
        }
      });
      // Overview mode and wide viewport are set before loadUrl, so they apply to the first page.
      this.webView.getSettings()
          .setLoadWithOverviewMode(true);
      this.webView.getSettings()
          .setUseWideViewPort(true);
      this.webView.loadUrl(this.url);
    }
  }

  private void loadNewsPage(final String title, final String referer, final AppScreen screen) {

    screen.load(title, this.url, referer);
  }

  @Override
  public AppScreen.AppSection getAppSection() {

    return this.screenName;
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {

    // The news menu is inflated only for news pages. Other pages add no items of their own, and
    // true is returned either way.
    if (this.getIntent()
             .getBooleanExtra("arg_is_news", false)) {
      this.getMenuInflater()
          .inflate(R.menu.activity_webview_news, menu);
    }

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {

    final int id = item.getItemId();

    if (id == android.R.id.home) {
      // Home walks back through the WebView history first and finishes the activity only when
      // there is no page to go back to.
      if (this.webView.canGoBack()) {
        this.webView.goBack();
      } else {
        this.finish();
      }
      return true;
    }

    if (id == R.id.action_share) {
      this.shareUrl(this.url);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Sends the URL as plain text through a system chooser titled with the share_url string.
   */
  private void shareUrl(final String url) {

    final Intent sendIntent = new Intent();
    sendIntent.setAction("android.intent.action.SEND");
    sendIntent.putExtra("android.intent.extra.TEXT", url);
    sendIntent.setType("text/plain");
    this.startActivity(Intent.createChooser(sendIntent, this.getResources()
        .getText(R.string.share_url)));
  }

  /**
   * AppSection choice: news gives news_webview. Otherwise, if the context is an
   * ActorDetailActivity, a URL containing the Twitter address gives actor_twitter_timeline and any
   * other URL gives actor_wiki_webview. In every other case it is link_webview.
   */
  public static Intent createIntent(final Context context, final String title, final String url, final boolean isNews, final boolean withArgsInReferer) {

    final Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("ANIMATE_IN", true);
    intent.putExtra("arg_title", title);
    intent.putExtra("arg_url", url);
    intent.putExtra("arg_is_news", isNews);
    // The referer is always stored. withArgsInReferer is passed on to AppScreen.createReferer.
    intent.putExtra("arg_referer", AppScreen.createReferer(context, false, false, withArgsInReferer));
    intent.putExtra("arg_screen_name", isNews ? AppScreen.AppSection.news_webview
                                                  : (context instanceof ActorDetailActivity ? (url.contains("https://twitter.com/") ? AppScreen.AppSection.actor_twitter_timeline
                                                                                                                                                 : AppScreen.AppSection.actor_wiki_webview)
                                                                                               : AppScreen.AppSection.link_webview));

    return intent;
  }

  @Override
  public void onBackPressed() {

    // Back mirrors home: it steps back in the WebView history, and only when there is none does it
    // fall back to the default back behaviour.
    if (this.webView.canGoBack()) {
      this.webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onPause() {

    super.onPause();
    // The WebView is paused and resumed together with the activity.
    this.webView.onPause();
  }

  @Override
  public void onResume() {

    super.onResume();
    this.webView.onResume();
  }

  @Override
  public boolean isNavigationEnabled() {

    return true;
  }
}
