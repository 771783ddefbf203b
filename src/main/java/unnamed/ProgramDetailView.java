/*
 * A passive view contract for a program detail screen: the presenter pushes each piece of the
 * screen into it through these calls (header, backdrop, genres, rating, cast, web sources,
 * progress and errors), and the view only renders or opens what it is given. No method returns a
 * value, so any answer the view has goes back through other channels.
 */
package unnamed;

import java.util.List;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.v2.Actor;
import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Genre;
import it.ixnenex.sgtv.model.v2.WebSiteSource;

/**
 * What a program detail presenter can show on a detail screen: header, backdrop, genres, rating,
 * cast and web sources (BaseProgramDetailLayout).
 */
public interface ProgramDetailView {
    void setLoadingProgress(int percent);
    void showProgress();
    void hideProgress();
    void setSubtitle(String subtitle);
    void setDuration(int duration);
    void loadBackdrop(EventType program);
    void loadBackdropImage(ImageUrlBuilder backdropImage);
    void setProgram(EventType program);
    void setGenres(List<Genre> genres);
    void setBackdropImages(List<ImageUrlBuilder> urlsList);
    void loadChannelLogo(ImageUrlBuilder channelImage);
    void setRating(float rating);
    void showNoRating();
    void hideRating();
    void setDirectorAndYear(String directorName, Integer year, String countryName);
    void setPlayTrailerVisible(boolean visible);
    void setPlayOnDemandVisible(boolean visible);
    void showCastMembers(List<Actor> castMembers);
    void setWebSites(List<WebSiteSource> webSiteSources);
    void showTwitterLink();
    void resetBackdrop();
    void showError(Throwable throwable, boolean retry);
    void hideGenres();
    void hideCast();
    void clearMediumAd();
    void clearDirectorYearView();
    /**
     * The three Twitter calls leave navigation to the view; the presenter passes only a URL, a
     * hashtag, or a hashtag with a tweet id.
     */
    void openTwitterUrl(String url);
    void openTweet(String hashtag, Integer idTweet);
    void onReadTweets(String hashtag);
}
