/*
 * Declares what ProgramDetailPresenter asks of the detail screen on top of ProgramDetailView:
 * header, schedule and stories, which actions are shown or enabled, related content, follow state,
 * navigation and error reports. The nested Host is the activity holding the screen, giving its
 * presenter, arguments and context and taking sign-in and close requests.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Date;
import java.util.List;

import it.ixnenex.sgtv.model.ParentalControl;
import it.ixnenex.sgtv.model.v2.IncomingProgram;
import it.ixnenex.sgtv.model.v2.Program;

/**
 * The program detail screen as ProgramDetailPresenter drives it (ProgramDetailLayout), and the
 * screen's host (ProgramDetailActivity).
 */
public interface ProgramDetailContract extends ProgramDetailView {
    void setBackdropInfo(String title, Integer minAge, Integer level);
    void setSchedule(Date startDate, Date endDate, Integer duration);
    void setChannelNumber(String channelName, Integer channelNumber);
    void setStories(String story, String archiveStory, String episodeStory, String broadcasterDescription);
    void recycleBackdropImages();
    void setShareProgramActionVisible(boolean visible);
    /**
     * The presenter sets visible when the program has a series or a base program id, and
     * afterwards always passes true once a follow result arrives; following is true exactly when
     * followedProgram is non-null, and showFollowAlert is false in every presenter call.
     */
    void setFollowProgramState(boolean visible, boolean following, FollowedProgram followedProgram, boolean showFollowAlert);
    void setAddReminderActionVisible(boolean visible);
    void setAddReminderActionEnabled(boolean enabled);
    void setIncomingProgramsActionVisible(boolean visible);
    void setBroadcasterWebSiteActionVisible(boolean visible);
    void showIncomingPrograms(List<IncomingProgram> programs);
    void setImageBackdropLinks(List<String> imageBackdropLinks);
    void onTitleRequested(String title);
    void openOnDemandWebView(Program programItem);
    void setFirstAiredVisible(boolean visible);
    void setPlayLiveChannelVisible(boolean visible);
    void setParentalRating(ParentalControl parentalRating);
    void openLiveChannel(Program programItem);
    void setRelatedArticles(List<Article> relatedArticles);
    void setRelatedPrograms(List<RelatedOnDemand> onDemandPrograms, List<Program> relatedPrograms);
    /** The program's hashtags, whose tweets the screen shows (none: no tweets section). */
    void setHashtags(List<String> hashtags);
    void setSelectedRelatedProgram(int position);
    void hideDirectorYear();
    /**
     * From the presenter's next-airing path startBackdropPlayback is false and userSelection true;
     * from a related program both come from the caller.
     */
    void onProgramClicked(Program programItem, boolean startBackdropPlayback, boolean userSelection);
    /**
     * After a failed next-airing load the presenter passes a null run and sets networkError when
     * the error is an IOException.
     */
    void showProgramError(Program run, Throwable error, boolean networkError);
    void openRelatedOnDemand(RelatedOnDemand relatedOnDemand);
    void showRelatedOnDemandError(RelatedOnDemand onDemandProgram, Throwable error, boolean networkError);
    void showProgramActions(Program programItem);
    void showProgramSourceActions(Program programItem, ProgramSource programSource, boolean regionVideo, boolean verified);
    void loadInlineArticle(String url);
    void showProgressDialog();
    /**
     * enabled is false only when the follow lookup failed; a successful lookup with no follow
     * gives true and a null followedProgram.
     */
    void onFollowCheckCompleted(boolean enabled, boolean networkError, FollowedProgram followedProgram);
    /**
     * The presenter calls this twice per next-airing choice, first with true and the chosen row's
     * position, then with false and the same position once the load ends either way.
     */
    void updateIncomingPrograms(boolean hasIncomingPrograms, int incomingProgramsCount);
    void onUserModeChanged(UserModeSetting userModeSetting);
    void onLinkRequested(String url, String title);

    /**
     * The activity that holds the detail screen.
     */
    interface Host {
        ProgramDetailActions getDetailPresenter();
        /**
         * The presenter calls this when a signed-in user is required to follow and the host
         * context is the Host.
         */
        void requestSignIn();
        void closeScreen();
        Bundle getDetailsBundle();
        Context getContext();
        Activity getActivity();
    }
}
