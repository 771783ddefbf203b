package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import it.ixnenex.sgtv.model.v2.Actor;
import it.ixnenex.sgtv.model.v2.WebSiteSource;
import it.ixnenex.sgtv.ui.WebViewActivity;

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

    /** The detail shows no tweets of its own, so a hashtag or tweet opens nothing. */
    @Override
    public void onHashtagClicked(String hashtag) {
    }

    @Override
    public void onTweetClicked(String hashtag, Integer idTweet) {
    }

    @Override
    public ProgramDetailPresenter getPresenter() {
        return callback == null ? null : callback.currentPresenter();
    }

    @Override
    public Activity getActivity() {
        return callback == null ? null : callback.getActivity();
    }

    /** The layout hands on only members with a Wikipedia page. */
    @Override
    public void onCastMemberClicked(Actor castMember) {
        if (callback != null) WebViewActivity.start(callback.getContext(), castMember.name, castMember.wikipediaUrl);
    }

    @Override
    public void onActionSelected(ChoiceDialog dialog) {
        dialog.show();
    }
}
