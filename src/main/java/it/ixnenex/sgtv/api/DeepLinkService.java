package it.ixnenex.sgtv.api;

import unnamed.ftr;
import unnamed.DeepLink;
import unnamed.DeepLinkRequest;
import unnamed.Body;
import unnamed.POST;

public interface DeepLinkService {
    /**
     * The request object is sent as the body of the POST.
     */
    @POST("deeplink/url-to-app")
    ftr<DeepLink> deepLink(@Body DeepLinkRequest body);
}
