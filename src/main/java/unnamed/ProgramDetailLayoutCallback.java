/*
 * Holds the ProgramDetailActivity and turns each event of the detail layout into navigation on it:
 * closing, the web view for links and web sources, the tweets and actor screens, another program's
 * detail, sign-in and the title. After dispose the activity is null and every event that needs it
 * does nothing, while onUserModeChanged still stores the mode in AppSettings.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import it.ixnenex.sgtv.model.v2.Actor;
import it.ixnenex.sgtv.model.v2.Program;
import it.ixnenex.sgtv.model.v2.WebSiteSource;
import it.ixnenex.sgtv.ui.WebViewActivity;
import it.ixnenex.sgtv.ui.programs.ActorDetailActivity;
import it.ixnenex.sgtv.ui.programs.ProgramDetailActivity;
import it.ixnenex.sgtv.ui.programs.ProgramDetailLayout;
import it.ixnenex.sgtv.ui.programs.TwitterActivity;

/**
 * Turns the program detail layout's events into the activity's navigation: back, links and web
 * sources in the web view, a cast member's detail, another program's detail, sign-in.
 */
public class ProgramDetailLayoutCallback implements ProgramDetailLayout.ProgramDetailCallback {
    /**
     * Null once dispose runs; getActivity and getPresenter then return null.
     */
    private ProgramDetailActivity activity;

    public ProgramDetailLayoutCallback(ProgramDetailActivity activity) {
        this.activity = activity;
    }

    /** The activity is let go; later events do nothing. */
    public void dispose() {
        activity = null;
    }

    @Override
    public void onBackClicked() {
        if (activity != null) activity.closeScreen();
    }

    @Override
    public void onUrlClicked(String url) {
        // With no title, onLinkRequested titles the web view with the URL itself.
        onLinkRequested(url, null);
    }

    @Override
    public void onWebSiteClicked(WebSiteSource webSiteSource) {
        // A null source is ignored; its name becomes the web view title, falling back to the URL
        // when the name is null.
        if (webSiteSource != null) onLinkRequested(webSiteSource.getUrl(), webSiteSource.getName());
    }

    /** A hashtag's tweets open in the app's tweets screen. */
    @Override
    public void onHashtagClicked(String hashtag) {
        if (activity != null) activity.startActivity(new Intent(activity, TwitterActivity.class).putExtra("hashtag", hashtag));
    }

    @Override
    public void onTweetClicked(String hashtag, Integer idTweet) {
        onHashtagClicked(hashtag);
    }

    @Override
    public ProgramDetailPresenter getPresenter() {
        return activity != null ? activity.getPresenter() : null;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onCastMemberClicked(Actor castMember) {
        if (activity == null) return;
        Intent intent = new Intent(activity, ActorDetailActivity.class);
        intent.putExtra("actor", castMember);
        activity.startActivity(intent);
    }

    @Override
    public void onActionSelected(ChoiceDialog dialog) {
        // The dialog is shown only while the activity is still held.
        if (activity != null) dialog.show();
    }

    @Override
    public void onUserModeChanged(UserModeSetting userModeSetting) {
        // A null setting is ignored; the mode is written to the app settings without needing the
        // activity.
        if (userModeSetting != null) AppSettings.getInstance().setUserMode(userModeSetting.mode);
    }

    @Override
    public void onLoginRequested() {
        if (activity != null) activity.requestSignIn();
    }

    @Override
    public void onProgramClicked(Program programItem, boolean startBackdropPlayback, boolean userSelection) {
        if (activity == null) return;
        // Opens a fresh detail activity for the clicked program on the program's own channel,
        // passing startBackdropPlayback on; userSelection is not forwarded.
        ProgramDetailActivity.startWithOptions(activity, null, programItem.channel, programItem, 0,
                startBackdropPlayback, false);
    }

    @Override
    public void onLinkRequested(String url, String title) {
        // A null or empty URL opens nothing; for example a URL with a null title opens the web
        // view titled with that URL.
        if (activity == null || TextUtils.isEmpty(url)) return;
        WebViewActivity.start(activity, title != null ? title : url, url);
    }

    @Override
    public void onTitleRequested(String title) {
        if (activity != null) activity.setTitle(title);
    }
}
