/*
 * Lets the user pick a static or animated meme for the program passed in through the intent.
 * onCreate reads the meme from the nested bundle, closes if it is absent, and hands its two sample
 * URLs to the controller component. The component reports taps back through the
 * ModeSelectionListener methods. Each choice starts the matching creation activity with the same
 * meme packed as extras, and the help link opens the meme's help page.
 */
package it.ixnenex.sgtv.ui.memecreator;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.WebViewActivity;

import unnamed.AppScreen;
import unnamed.BaseActivity;
import unnamed.Meme;

/**
 * Select activity for a meme program.
 * It is used to choose between a static or animated (gif) meme.
 * Implements {@link SelectCreationModeControllerComponent.ModeSelectionListener} to get events from {@link SelectCreationModeControllerComponent}
 *
 */
public class SelectCreationModeActivity extends BaseActivity implements SelectCreationModeControllerComponent.ModeSelectionListener {

    private static final String TAG = SelectCreationModeActivity.class.getSimpleName();

    @BindView(R.id.v_select_meme)
    SelectCreationModeControllerComponent controllerSelectMeme;

    private Meme meme;
    /**
     * Starts true and is cleared after the first onDisplayed.
     */
    private boolean firstShow = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_meme);
        ButterKnife.bind(this);
        // The listener must be set before any button can be tapped, because the component's static
        // and gif buttons call it without a null check.
        controllerSelectMeme.setEventListener(this);
        initToolbar();
        setTitle(R.string.meme_create);
        enableBackNavigation();

        Bundle extras = getIntent().getExtras();

        if (extras != null && extras.getBundle("bundle_meme") != null) {
            meme = (Meme) extras.getBundle("bundle_meme").getSerializable("extra_meme");
        }

        if (meme == null) {
            finish();
            return;
        }
        controllerSelectMeme.loadStaticSample(meme.staticSampleUrl);
        controllerSelectMeme.loadGifSample(meme.animatedSampleUrl);
    }

    @Override
    public AppScreen.AppSection getAppSection() {
        return AppScreen.AppSection.meme_select_type;
    }

    @Override
    public void onResume() {
        // Restarts the sample video each time the screen comes back. onStop shows the loader over
        // it, and the component hides it again only from its prepared callback.
        super.onResume();
        controllerSelectMeme.playGif();
    }

    @Override
    public void onStop() {
        super.onStop();
        controllerSelectMeme.showGifLoader();
    }

    @Override
    public void openStaticMeme() {
        Intent selectProgramIntent = createIntent(CreateMemeStaticActivity.class);
        startActivity(selectProgramIntent);
    }

    @Override
    public void openGifMeme() {
        startActivity(createIntent(CreateGifActivity.class));
    }

    @Override
    public void openHelp() {
        WebViewActivity.start(this, getString(R.string.meme_help_title), meme.helpUrl);
    }

    /**
     * Every creation screen receives the meme under the same nested bundle key that this screen
     * and MemeContestActivity read it from.
     */
    private Intent createIntent(Class<?> targetClass) {
        Bundle data = new Bundle();
        data.putSerializable("extra_meme", meme);

        Intent intent = new Intent(this, targetClass);
        intent.putExtra("bundle_meme", data);
        intent.putExtra("ANIMATE_IN", true);
        return intent;
    }

    @Override
    public void onDisplayed() {
        // only the first time
        if (firstShow) {
            super.onDisplayed();
            firstShow = false;
        }
    }
}
