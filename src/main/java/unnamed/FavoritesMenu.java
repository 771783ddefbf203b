/*
 * Keeps one boolean for a checkable menu item. createMenu adds the item only when the delegate
 * enables the menu and reports favourites, onItemSelected flips the boolean, and
 * saveState/restoreState carry it across recreation. When another screen returns a result, the
 * boolean is cleared if favourites are gone.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The options menu's "favourite channels" switch, offered when the screen enables it and the user
 * has favourites; its state is kept across recreation.
 */
public class FavoritesMenu {
    private static final String STATE_SELECTED = "state_favoritesMenu_selected";
    /**
     * The id that onItemSelected checks, so that only this item's clicks are claimed.
     */
    private static final int ITEM_ID = 7002;

    private final FavoritesMenuDelegate delegate;
    private boolean selected;

    public FavoritesMenu(FavoritesMenuDelegate delegate) {
        this.delegate = delegate;
    }

    public void restoreState(Bundle state) {
        if (state != null) {
            // A missing key reads as false, i.e. unchecked.
            selected = state.getBoolean(STATE_SELECTED, false);
        }
    }

    public void saveState(Bundle out) {
        out.putBoolean(STATE_SELECTED, selected);
    }

    public void createMenu(Menu menu) {
        if (delegate.isMenuEnabled() && delegate.hasFavorites()) {
            menu.add(Menu.NONE, ITEM_ID, 2, "Preferiti").setCheckable(true).setChecked(selected);
        }
    }

    public boolean onItemSelected(MenuItem item) {
        if (item.getItemId() != ITEM_ID) {
            // Another item's click is not consumed, so the caller can handle it.
            return false;
        }
        selected = !selected;
        item.setChecked(selected);
        return true;
    }

    public boolean isSelected() {
        return selected;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!delegate.hasFavorites()) {
            selected = false;
        }
    }

    public void stop() {
        delegate.setLoading(false);
    }
}
