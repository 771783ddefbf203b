/*
 * On create the subclass builds two presenters, the list one first, and gets both in
 * onAttachPresenters; the lifecycle then drives them, active from onStart to onStop and destroyed
 * in onDestroy. Presenters of other types are left out of these steps. displayDialog shows the
 * favourite-failure message, worded by login state.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;

/**
 * A section screen with bouquet tabs over a pager: the subclass makes the bouquets' presenter
 * and the tabs' presenter, which are attached and then loaded while the screen is started.
 */
public abstract class TabbedSectionActivity extends SectionActivity {
    /**
     * The only id displayDialog answers; any other id shows nothing.
     */
    public static final int DIALOG_FAVORITE_FAILED = 9102;

    protected LcePresenter lcePresenter;
    /**
     * Typed Object so a subclass may return any presenter; only a BouquetTabPresenter gets
     * lifecycle calls, through its getContent().
     */
    private Object tabPresenter;

    public abstract LcePresenter onCreateLcePresenter();

    public abstract Object onCreateTabPresenter();

    public abstract void onAttachPresenters(LcePresenter lcePresenter, Object tabPresenter);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both factories run first, so onAttachPresenters receives the values just built.
        lcePresenter = onCreateLcePresenter();
        tabPresenter = onCreateTabPresenter();
        onAttachPresenters(lcePresenter, tabPresenter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lcePresenter instanceof BouquetPresenter) {
            ((BouquetPresenter<?>) lcePresenter).setActive(true);
        }
        if (tabPresenter instanceof BouquetTabPresenter) {
            ((BouquetTabPresenter<?>) tabPresenter).getContent().setActive(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lcePresenter instanceof BouquetPresenter) {
            ((BouquetPresenter<?>) lcePresenter).setActive(false);
        }
        if (tabPresenter instanceof BouquetTabPresenter) {
            ((BouquetTabPresenter<?>) tabPresenter).getContent().setActive(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lcePresenter instanceof BouquetPresenter) {
            ((BouquetPresenter<?>) lcePresenter).destroy();
        }
        if (tabPresenter instanceof BouquetTabPresenter) {
            ((BouquetTabPresenter<?>) tabPresenter).getContent().destroy();
        }
    }

    public TabLayout getTabLayout() {
        // Null when the current layout has no view with this id.
        return findViewById(it.ixnenex.sgtv.R.id.bouquetTabLayout);
    }

    /** The screen's start options (its intent's extras). */
    public Bundle getScreenConfig() {
        // Never null: without extras a new empty Bundle comes back, and values put into it are not
        // kept anywhere.
        return getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
    }

    /** The favourites changed: the menus that depend on them are rebuilt. */
    public void refreshFavorites() {
        invalidateOptionsMenu();
    }

    public void displayDialog(int id) {
        if (id == DIALOG_FAVORITE_FAILED) {
            // Logged in, the failure reads as a fetch error; logged out, as a request to log in.
            new AlertDialog.Builder(this)
                    .setMessage(favoritesManager.isLoggedIn() ? it.ixnenex.sgtv.R.string.fetchingError
                            : it.ixnenex.sgtv.R.string.favorites_login_required)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
