/*
 * Adds a refresh item to the options menu and asks the host to refresh when it is chosen. A
 * refreshing flag sets the item's enabled state, is written to saved state, and is checked on stop
 * to end a refresh still marked running.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The options menu of the bouquet screens: "Aggiorna" reloads the bouquets and their pages; while
 * it runs the item is disabled.
 */
public class OptionsMenuDelegate {
    private static final int ITEM_REFRESH = 7101;
    private static final String STATE_REFRESHING = "state_optionsMenu_refreshing";

    private final OptionsMenuHost host;
    private MenuItem refreshItem;
    private boolean refreshing;

    public OptionsMenuDelegate(OptionsMenuHost host) {
        this.host = host;
    }

    public void onCreate(Bundle savedInstanceState) {
        refreshing = false;
    }

    public void onCreateOptionsMenu(Menu menu) {
        refreshItem = menu.add(Menu.NONE, ITEM_REFRESH, 10, "Aggiorna");
        refreshItem.setEnabled(!refreshing);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items return false, so the caller can handle them.
        if (item.getItemId() != ITEM_REFRESH) {
            return false;
        }
        refreshing = true;
        item.setEnabled(false);
        host.setRefreshing(true);
        refreshing = false;
        item.setEnabled(true);
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_REFRESHING, refreshing);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStop() {
        // Tells the host to stop only when the flag is still set.
        if (refreshing) {
            refreshing = false;
            host.setRefreshing(false);
        }
    }
}
