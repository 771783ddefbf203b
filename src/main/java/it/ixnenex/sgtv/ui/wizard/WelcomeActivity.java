/*
 * Runs a two-step welcome wizard: a bouquets preference fragment first, then a welcome fragment.
 * On a fresh start the bouquets step is placed in the container, with a flag that is false only
 * for guest users. The back key, any toolbar action and onBackRequested all call goBackOrFinish.
 * That method swaps the bouquets step for the welcome fragment, or finishes the activity once the
 * welcome fragment is showing. The toolbar action and subtitle are rebuilt from whichever fragment
 * the container currently holds.
 */
package it.ixnenex.sgtv.ui.wizard;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.settings.BouquetsPrefFragment;

import unnamed.AppScreen;
import unnamed.Analytics;
import unnamed.BaseActivity;
import unnamed.BeerWelcomeFragment;
import unnamed.FavoritesPreferences;
import androidx.core.view.MenuItemCompat;
import unnamed.User;
import unnamed.ViewUtils;

public class WelcomeActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setupToolbar();

        // Only on a fresh start, because after recreation the fragment manager restores the
        // current fragment and replacing it would reset the wizard to its first step.
        if (savedInstanceState == null) {
            loadBouquetsFragment();
        }
        ViewUtils.setSystemUiVisible(this, false);

        Analytics.track("Welcome Activity");
    }

    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.welcome;
    }

    public void loadBouquetsFragment() {
        final User user = FavoritesPreferences.getInstance(this).getUser();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.container, BouquetsPrefFragment.newInstance(!user.isGuest()), "BouquetsPrefFragment")
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuItem item;
        // The label matches what goBackOrFinish will do next: back while the bouquets step is
        // shown, done afterwards.
        if (isBouquetsShown()) {
            item = menu.add(0, 101, 1, getString(R.string.back));
            setSubtitle(getString(R.string.edit_subtitle));
        } else {
            item = menu.add(0, 102, 1, getString(R.string.done));
            setSubtitle(getString(R.string.done_subtitle));

        }

        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every item lands here whatever its id, so ids 101 and 102 both advance or finish.
        goBackOrFinish();
        return true;
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish();
    }

    public void onBackRequested() {
        goBackOrFinish();
    }

    /**
     * An empty container also yields false, which makes the activity behave as if it were past the
     * bouquets step.
     */
    private boolean isBouquetsShown() {
        return getFragmentManager().findFragmentById(R.id.container) instanceof BouquetsPrefFragment;
    }

    private void goBackOrFinish() {
        if (isBouquetsShown()) {
            getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new BeerWelcomeFragment(), "WelcomeBeerFragment")
                    .commit();
            // Rebuilds the menu so onCreateOptionsMenu can relabel the action for the new step.
            invalidateOptionsMenu();
        } else {
            finish();
        }
    }

}
