package unnamed;

import android.app.Activity;
import android.os.Bundle;

import it.ixnenex.sgtv.model.DeepLink;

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

    /** Shows what a web site's deep link names; the screens call it under both spellings. */
    protected void handleDeepLink(DeepLink deepLink, Activity host) {
        handleDeeplink(deepLink, host);
    }

    protected void handleDeeplink(DeepLink deepLink, Activity host) {
    }
}
