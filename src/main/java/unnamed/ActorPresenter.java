/*
 * Presents an actor's detail screen. load stores the actor, fills the view with the facts it
 * already holds, and fetches the biography. The last path segment of the actor's Wikipedia address
 * is used as the page title for the service. The result arrives on the main thread and becomes the
 * biography, a network error or a generic error. Only one request is in flight at a time, and it
 * is cancelled when the view detaches.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

import it.ixnenex.sgtv.api.WikipediaService;
import it.ixnenex.sgtv.model.ImageUrlBuilder;
import it.ixnenex.sgtv.model.v2.Actor;
import retrofit2.HttpException;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows a cast member's facts, then loads the biography: the intro of the Wikipedia page that the
 * member's wikipediaUrl names.
 */
public class ActorPresenter extends BasePresenter<ActorView> {
    private final ActivityHost host;
    private final WikipediaService service;
    private Actor actor;
    private Subscription subscription;

    public ActorPresenter(ActivityHost host, WikipediaService service) {
        this.host = host;
        this.service = service;
    }

    public void load(Actor actor) {
        this.actor = actor;
        ActorView view = getView();
        // The actor is stored before this check, so a later reload can still fetch the biography
        // once a view is attached.
        if (view == null || actor == null) return;
        if (actor.id != null) view.showActorImage(new ImageUrlBuilder(actor.id, 8));
        view.showActorName(actor.name);
        view.showBirthDate(actor.dateOfBirth);
        view.showPlaceOfBirth(actor.placeOfBirth);
        if (!TextUtils.isEmpty(actor.webSiteUrl)) view.showWebsite(actor.webSiteUrl);
        if (!TextUtils.isEmpty(actor.twitterAccount)) view.showTwitterTimeline(actor.twitterAccount);
        // Passed even when null or empty; the view decides how to show a missing link.
        view.showLink(actor.wikipediaUrl);
        loadBiography();
    }

    public void reload() {
        loadBiography();
    }

    /** The page title is the last path segment of the Wikipedia address. */
    static String wikiTitle(String wikipediaUrl) {
        if (TextUtils.isEmpty(wikipediaUrl)) return null;
        // For a path ending in Some_Title, the title becomes Some Title. An address with no path
        // segment gives null.
        String segment = Uri.parse(wikipediaUrl).getLastPathSegment();
        return TextUtils.isEmpty(segment) ? null : segment.replace('_', ' ');
    }

    private void loadBiography() {
        final ActorView view = getView();
        if (view == null || actor == null) return;
        String title = wikiTitle(actor.wikipediaUrl);
        // Without a title no request is made, and the user sees the generic error.
        if (title == null) {
            view.showGenericError();
            return;
        }
        view.showLoading();
        // Cancels an earlier request so its late result cannot replace the newer one.
        if (subscription != null) subscription.unsubscribe();
        subscription = service.getWikiDetail(title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The view is read again inside each callback because it may have changed or
                    // detached while the request ran.
                    if (getView() == null) return;
                    String extract = extract(result);
                    if (TextUtils.isEmpty(extract)) getView().showGenericError();
                    else getView().showBiography(extract);
                }, error -> {
                    if (getView() == null) return;
                    // HTTP status failures are flagged as backend errors, while I/O failures are
                    // flagged as connection problems. Any other failure is generic.
                    if (error instanceof HttpException || error instanceof IOException) {
                        getView().showNetworkError(error, error instanceof HttpException);
                    } else {
                        getView().showGenericError();
                    }
                });
    }

    /** The first page's intro; none when the wiki found no page. */
    static String extract(WikiResult result) {
        if (result == null || result.query == null || result.query.pages == null) return null;
        // Returns the intro of the first page in the map's iteration order that has a non-empty
        // extract. An empty extract counts as no biography.
        for (Map.Entry<String, WikiResult.Page> page : result.query.pages.entrySet()) {
            if (page.getValue() != null && !TextUtils.isEmpty(page.getValue().extract)) return page.getValue().extract;
        }
        return null;
    }

    @Override
    public void detachView() {
        // Cancelling first stops callbacks from firing once the view is gone.
        if (subscription != null) subscription.unsubscribe();
        super.detachView();
    }
}
