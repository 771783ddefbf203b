/*
 * Looks up the eight views of the drawer header and stores them on the header holder: the user
 * area, the title and name labels, the home, settings and notifications buttons, the notification
 * count and the loader. Unbind nulls the same fields. The adapter reads these fields while
 * binding, so they must be set before any bind and cannot be used after unbind.
 */
package it.ixnenex.sgtv.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewFinder;

public class DrawerMenuAdapter$NavigationViewHeaderHolder_ViewBinding implements Unbinder {
  private DrawerMenuAdapter.NavigationViewHeaderHolder target;

  public DrawerMenuAdapter$NavigationViewHeaderHolder_ViewBinding(DrawerMenuAdapter.NavigationViewHeaderHolder target,
      View source) {
    this.target = target;

    target.userAreaContainer = ViewFinder.findRequiredView(source, 2131297426, "field 'userAreaContainer'");
    target.userInfoTitleTextView = ViewFinder.findRequiredViewAsType(source, 2131297428, "field 'userInfoTitleTextView'", TextView.class);
    target.usernameTextView = ViewFinder.findRequiredViewAsType(source, 2131297430, "field 'usernameTextView'", TextView.class);
    target.homeButton = ViewFinder.findRequiredView(source, 2131296690, "field 'homeButton'");
    target.settingsButton = ViewFinder.findRequiredView(source, 2131297174, "field 'settingsButton'");
    target.notificationsButton = ViewFinder.findRequiredView(source, 2131296927, "field 'notificationsButton'");
    target.notificationsCountTextView = ViewFinder.findRequiredViewAsType(source, 2131296928, "field 'notificationsCountTextView'", TextView.class);
    // The loader is the view the adapter shows in place of the name labels while a user's nickname
    // is still empty.
    target.userAreaLoader = ViewFinder.findRequiredViewAsType(source, 2131297427, "field 'userAreaLoader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DrawerMenuAdapter.NavigationViewHeaderHolder target = this.target;
    // Calling unbind a second time throws, because the target reference is nulled below before the
    // fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.userAreaContainer = null;
    target.userInfoTitleTextView = null;
    target.usernameTextView = null;
    target.homeButton = null;
    target.settingsButton = null;
    target.notificationsButton = null;
    target.notificationsCountTextView = null;
    target.userAreaLoader = null;
  }
}
