package unnamed;

import android.content.Intent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the native screens: toolbar and back navigation, and screen tracking through
 * {@link AppScreen}. The section is taken from the first hook that gives one (subclasses name it
 * getAppSection, getScreen, getSection, getScreenType, getPageType or getPagerType); once the
 * screen is tracked in onResume, the callbacks given to withScreen and the EventLogListener run.
 */
public abstract class BaseActivity extends AppCompatActivity {

  /** Logs a screen's own events once the screen is tracked. */
  public interface EventLogListener {
    void logEvents(AppScreen screen);
  }

  public interface EventLogger extends EventLogListener {
  }

  /** Runs with the tracked screen. */
  public interface ScreenReadyListener {
    void onScreen(AppScreen screen);
  }

  private Toolbar toolbar;
  /** The layout's navigation drawer (R.id.drawerLayout), if it has one. */
  protected androidx.drawerlayout.widget.DrawerLayout drawerLayout;
  private EventLogListener eventLogger;
  private final List<ScreenReadyListener> screenCallbacks = new ArrayList<>();
  private AppScreen trackedScreen;

  // Section hooks: a subclass overrides one of them.
  protected AppScreen.Page getAppSection() { return null; }
  protected AppScreen.Page getScreen() { return null; }
  protected AppScreen.Page getSection() { return null; }
  protected AppScreen.Page getScreenType() { return null; }
  protected AppScreen.Page getPageType() { return null; }
  protected AppScreen.Page getPagerType() { return null; }

  protected String getScreenName() { return null; }
  protected String getScreenTag() { return getLogTag(); }
  protected int getNavigationItemId() { return 0; }

  /** The layout that onCreate shows, and the id of its content view; 0 when the subclass sets its own. */
  protected int getLayoutId() { return 0; }
  protected int getContentViewId() { return 0; }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getLayoutId() != 0) {
      setContentView(getLayoutId());
      initToolbar();
    }
  }

  /** The object a screen keeps across configuration changes (its controller), or null. */
  public Object getController() { return null; }

  /** The controller kept from before a configuration change, or null. */
  protected Object getRetained() { return getLastCustomNonConfigurationInstance(); }

  @Override
  public Object onRetainCustomNonConfigurationInstance() { return getController(); }

  /** The section a controller screen belongs to, or null. */
  public AppScreen.Page getControllerType() { return null; }

  /** Asks the user to log in; the result comes back to onActivityResult with the request code. */
  protected void openDialog(int requestCode) {
    startActivityForResult(new Intent().setClassName(this, "it.ixnenex.sgtv.ui.sgtv.SGTVLoginActivity"), requestCode);
  }

  /** Hooks of the screens that build their views in steps: the screen is shown, its MVP joined. */
  public void onDisplayed() {}
  protected void setupMvp() {}
  protected String getLogTag() { return getClass().getSimpleName(); }
  public String getPicassoTag() { return getLogTag(); }

  /** Whether the toolbar shows the up arrow that goes back. */
  protected boolean isNavigationEnabled() { return false; }

  protected AppScreen.Page currentSection() {
    AppScreen.Page[] pages = {getAppSection(), getScreen(), getSection(), getScreenType(), getPageType(), getPagerType()};
    for (AppScreen.Page page : pages) {
      if (page != null) {
        return page;
      }
    }
    return null;
  }

  @Override
  protected void onResume() {
    super.onResume();
    AppScreen.Page section = currentSection();
    if (section == null) {
      return;
    }
    AppScreen screen = AppScreen.getInstance(this);
    screen.setSection(this, section);
    screen.apply();
    trackedScreen = screen;
    if (eventLogger != null) {
      eventLogger.logEvents(screen);
    }
    List<ScreenReadyListener> pending = new ArrayList<>(screenCallbacks);
    screenCallbacks.clear();
    for (ScreenReadyListener callback : pending) {
      callback.onScreen(screen);
    }
  }

  /** Runs the callback with the tracked screen: now if the screen is tracked, else once it is. */
  public void withScreen(ScreenReadyListener callback) {
    if (trackedScreen != null) {
      callback.onScreen(trackedScreen);
    } else {
      screenCallbacks.add(callback);
    }
  }

  public void onScreenReady(ScreenReadyListener callback) { withScreen(callback); }
  public void withAppScreen(ScreenReadyListener callback) { withScreen(callback); }
  public void registerScreenListener(ScreenReadyListener callback) { withScreen(callback); }
  public void setScreenCallback(ScreenReadyListener callback) { withScreen(callback); }

  public void setEventLogger(EventLogger logger) { this.eventLogger = logger; }
  public void setEventLogListener(EventLogListener logger) { this.eventLogger = logger; }

  @Override
  public void onContentChanged() {
    super.onContentChanged();
    drawerLayout = findViewById(R.id.drawerLayout);
  }

  // Toolbar

  /** Makes the layout's R.id.toolbar the action bar. */
  protected void initToolbar() {
    View view = findViewById(R.id.toolbar);
    if (view instanceof Toolbar) {
      setupToolbar((Toolbar) view);
    }
  }

  protected void setupToolbar() { initToolbar(); }
  protected void setUpToolbar() { initToolbar(); }
  protected void setupAppBar() { initToolbar(); }
  protected void setSupportToolbar() { initToolbar(); }

  protected void setSupportToolbar(Toolbar toolbar, boolean showTitle) {
    setupToolbar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayShowTitleEnabled(showTitle);
    }
  }

  protected void setupToolbar(Toolbar toolbar) {
    this.toolbar = toolbar;
    setSupportActionBar(toolbar);
    if (isNavigationEnabled()) {
      showBackButton();
    }
  }

  /** Shows the layout's R.id.progress bar, if it has one, while the screen loads. */
  protected void setupProgressBar() {
    View view = findViewById(R.id.progress);
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }

  /** Shows the up arrow when the screen asks for back navigation. */
  protected void setupActionBar() {
    if (isNavigationEnabled()) {
      showBackButton();
    }
  }

  public Toolbar getToolbar() {
    if (toolbar == null) {
      View view = findViewById(R.id.toolbar);
      if (view instanceof Toolbar) {
        toolbar = (Toolbar) view;
      }
    }
    return toolbar;
  }

  public ActionBar getActionBarCompat() { return getSupportActionBar(); }

  public void setToolbarTitle(String title) {
    setTitle(title);
    if (getToolbar() != null) {
      getToolbar().setTitle(title);
    }
  }

  public void setScreenTitle(String title) { setToolbarTitle(title); }
  public void setScreenName(String name) { setToolbarTitle(name); }

  public void setSubtitle(String subtitle) {
    ActionBar bar = getSupportActionBar();
    if (bar != null) {
      bar.setSubtitle(subtitle);
    }
  }

  /** Shows the page's title. */
  protected void loadPage(String title) { setToolbarTitle(title); }

  public void showBackButton() {
    ActionBar bar = getSupportActionBar();
    if (bar != null) {
      bar.setDisplayHomeAsUpEnabled(true);
    }
  }

  public void showBackIcon() { showBackButton(); }
  public void showHomeAsUp() { showBackButton(); }
  public void enableHomeAsUp() { showBackButton(); }
  public void enableBackNavigation() { showBackButton(); }
  public void setupBackNavigation() { showBackButton(); }

  // The screens here have no navigation drawer: these leave the toolbar as it is.
  protected void initNavigation() {}
  protected void initDrawer() {}
  protected void setupNavigation() {}
  protected void setUpNavigation() {}
  protected void setUpDrawer() {}

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  // Helpers

  public Activity getActivity() { return this; }
  public Context getContext() { return this; }

  public void hideKeyboard() {
    View focus = getCurrentFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    if (focus != null && imm != null) {
      imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }

  public boolean isNetworkAvailable() {
    return NetworkUtils.isNetworkAvailable(this);
  }

  /** Whether a user is signed in (the session that FavoritesPreferences keeps). */
  public boolean isLoggedIn() {
    return FavoritesPreferences.getInstance(this).isLoggedIn();
  }

  public boolean isUserLogged() { return isLoggedIn(); }

  public void showMessage(String message) {
    showSnackbar(message, Snackbar.LENGTH_LONG);
  }

  public void showNetworkError() {
    showMessage(getString(R.string.error_loading_content));
  }

  public Snackbar showSnackbar(String message, int duration) {
    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, duration);
    snackbar.show();
    return snackbar;
  }

  // Signing in

  /** Opens the sign-in screen; its answer comes to onActivityResult with the request code. */
  public void startLogin(int requestCode) {
    startActivityForResult(new android.content.Intent().setClassName(this, "it.ixnenex.sgtv.ui.sgtv.SGTVLoginActivity"), requestCode);
  }

  public void requestAccess(int requestCode) { startLogin(requestCode); }
  public void openForResult(int requestCode) { startLogin(requestCode); }
  public void startForResult(int requestCode) { startLogin(requestCode); }

  /** True when a user (not a guest) is signed in. */
  public boolean checkAccess() { return isLoggedIn(); }

  /** The screen's content can be loaded: the network is up. */
  public boolean isContentAvailable() { return isNetworkAvailable(); }

  /** Tells that the content can't be loaded now; the listener runs when the message is closed. */
  public void showUnavailableDialog(android.content.DialogInterface.OnDismissListener listener) {
    showMessage(getString(it.ixnenex.sgtv.R.string.err_no_connection), listener);
  }

  /** Tells that the screen can't go on and closes with the listener when the message is closed. */
  public void showCloseConfirmation(android.content.DialogInterface.OnDismissListener listener) {
    showMessage(getString(it.ixnenex.sgtv.R.string.err_generic) + ". " + getString(it.ixnenex.sgtv.R.string.err_try_again_later), listener);
  }

  private void showMessage(String message, android.content.DialogInterface.OnDismissListener listener) {
    new androidx.appcompat.app.AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener(listener)
        .show();
  }
}
