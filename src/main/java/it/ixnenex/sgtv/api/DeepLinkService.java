/*
 * Posts a request body to resolve a URL into an in-app deep link, returned as an RxJava 2 Single.
 */
package it.ixnenex.sgtv.api;

import io.reactivex.Single;
import it.ixnenex.sgtv.model.DeepLink;
import unnamed.DeepLinkRequest;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DeepLinkService {
    @POST("deeplink/url-to-app")
    Single<DeepLink> deepLink(@Body DeepLinkRequest body);
}
