/*
 * Hosts the rating screen. It inflates the layout, sets up the toolbar and, on a fresh start,
 * places a ReviewFragment in the container under the tag "ReviewFragment". The system back key and
 * the toolbar home button both look that tag up and pass control to the fragment's handleBack, so
 * the fragment decides whether to collapse its panel or leave. The fragment in turn switches the
 * toolbar icon between back and close through showBackIcon and showCloseIcon.
 */
package it.ixnenex.sgtv.ui.review;

import android.app.Fragment;
import android.os.Bundle;
import android.view.MenuItem;

import it.ixnenex.sgtv.R;

import unnamed.AppScreen;
import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.ViewUtils;

public class ReviewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_review);
        
        initToolbar();

        // Only on first creation: after a restore the fragment manager re-creates the existing
        // fragment, and adding another here would stack a second copy.
        if (savedState == null) {
            showReviewFragment();
        }

        ViewUtils.setLightStatusBar(this, false);

        Analytics.trackScreen("Review Activity");

        showBackIcon();
    }

    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.app_review;
    }

    @Override
    public void showBackIcon() {
        getToolbar().setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
    }

    public void showCloseIcon() {
        getToolbar().setNavigationIcon(R.drawable.ic_close_black_24dp);
    }

    public void showReviewFragment() {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, ReviewFragment.newInstance(), "ReviewFragment")
                .commit();
    }

    /**
     * Does not call super, so the back key never finishes the activity by itself; if no
     * ReviewFragment is found, back does nothing.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ReviewFragment");
        if (fragment != null && fragment instanceof ReviewFragment) {
            ((ReviewFragment) fragment).handleBack();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Fragment fragment = getFragmentManager().findFragmentByTag("ReviewFragment");
            if (fragment != null && fragment instanceof ReviewFragment) {
                ((ReviewFragment) fragment).handleBack();
            }
            // Consumes the home event even when the fragment is missing, so the base class never
            // handles it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
