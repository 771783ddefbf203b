package unnamed;

import android.os.Bundle;

/** A top-level section screen: its layout, and the user's favourites state for its menus. */
public abstract class SectionActivity extends BaseActivity {
    protected FavoritesPreferences favoritesManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        favoritesManager = FavoritesPreferences.getInstance(this);
        super.onCreate(savedInstanceState);
        onContentCreated();
    }

    /** Runs once the layout is shown. */
    protected void onContentCreated() {
    }
}
