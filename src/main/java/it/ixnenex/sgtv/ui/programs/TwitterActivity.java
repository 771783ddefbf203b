/*
 * Screen that shows tweets for a hashtag passed as the hashtag intent extra; the hashtag becomes
 * the screen title and is handed to a TwitterFragmentFullscreen.
 */
package it.ixnenex.sgtv.ui.programs;

import android.os.Bundle;
import android.view.MenuItem;

import it.ixnenex.sgtv.R;

import unnamed.AppScreen;
import unnamed.BaseActivity;

public class TwitterActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.twitter_activity_layout);
        initToolbar();
        initDrawer();

        // The intent must carry extras holding the hashtag; with no extras, getExtras returns null
        // and this line throws.
        String hashtag = getIntent().getExtras().getString("hashtag");
        setScreenTitle(hashtag);

        // After recreation the fragment manager restores the fragment, so the fragment is added
        // only on first creation.
        if(savedInstanceState == null) {
            getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, TwitterFragmentFullscreen.newInstance(hashtag))
                .commit();
        }
    }

    @Override
    public AppScreen.AppSection getSection() {
        return AppScreen.AppSection.tweets_listing;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The Up button acts as back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
