/*
 * The screen ActorPresenter fills. Each method receives one fact, the biography or a loading or
 * error state. The presenter's data and request outcome decide which ones are called.
 */
package unnamed;

import java.util.Date;

import it.ixnenex.sgtv.model.ImageUrlBuilder;

/**
 * The actor detail screen as ActorPresenter drives it.
 */
public interface ActorView {
    void showActorImage(ImageUrlBuilder imageUrl);
    void showActorName(String actorName);
    void showBirthDate(Date dateOfBirth);
    void showPlaceOfBirth(String placeOfBirth);
    void showWebsite(String website);
    void showTwitterTimeline(String twitterHandle);
    void showLink(String startUrl);
    void showLoading();
    void showBiography(String about);
    void showNetworkError(Throwable exception, boolean backendError);
    void showGenericError();
}
