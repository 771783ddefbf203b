package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import it.ixnenex.sgtv.model.v2.Actor;
import it.ixnenex.sgtv.model.v2.WebSiteSource;
import it.ixnenex.sgtv.ui.WebViewActivity;
import it.ixnenex.sgtv.ui.programs.ActorDetailActivity;
import it.ixnenex.sgtv.ui.programs.TwitterActivity;

/**
 * Stands between a program detail layout and its screen: the layout's taps (back, links, web
 * sites, cast, the actions dialog) become the screen's actions.
 */
public class ProgramDetailDelegate implements DetailCallbackDelegate {

    /** The screen behind the delegate. */
    public interface Callback {
        ProgramDetailPresenter currentPresenter();

        void onLoginRequired();

        void closeScreen();

        Bundle screenArguments();

        Context getContext();

        Activity getActivity();
    }

    private Callback callback;

    public ProgramDetailDelegate(Callback callback) {
        this.callback = callback;
    }

    /** Drops the screen; later taps do nothing. */
    public void release() {
        callback = null;
    }

    @Override
    public Bundle getBundle() {
        return callback == null ? null : callback.screenArguments();
    }

    @Override
    public void onBackClicked() {
        if (callback != null) callback.closeScreen();
    }

    @Override
    public void onUrlClicked(String url) {
        if (callback != null) {
            Links.open(callback.getActivity(), Uri.parse(url), false);
        }
    }

    @Override
    public void onWebSiteClicked(WebSiteSource webSiteSource) {
        if (callback != null) WebViewActivity.start(callback.getContext(), webSiteSource.getName(), webSiteSource.getUrl());
    }

    /** A hashtag's tweets open in the app's tweets screen, as in the guide program's detail. */
    @Override
    public void onHashtagClicked(String hashtag) {
        if (callback != null) callback.getActivity().startActivity(new Intent(callback.getContext(), TwitterActivity.class).putExtra("hashtag", hashtag));
    }

    @Override
    public void onTweetClicked(String hashtag, Integer idTweet) {
        onHashtagClicked(hashtag);
    }

    @Override
    public ProgramDetailPresenter getPresenter() {
        return callback == null ? null : callback.currentPresenter();
    }

    @Override
    public Activity getActivity() {
        return callback == null ? null : callback.getActivity();
    }

    /** A cast member opens the actor's detail, as in the guide program's detail. */
    @Override
    public void onCastMemberClicked(Actor castMember) {
        if (callback != null) callback.getActivity().startActivity(new Intent(callback.getContext(), ActorDetailActivity.class).putExtra("actor", castMember));
    }

    @Override
    public void onActionSelected(ChoiceDialog dialog) {
        dialog.show();
    }
}
