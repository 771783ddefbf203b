package it.ixnenex.sgtv.api;

import unnamed.WikiResult;
import unnamed.GET;
import unnamed.Query;
import unnamed.hst;

public interface WikipediaService {
    /**
     * The fixed query asks for the plain-text intro extract, and only titles varies.
     */
    @GET("w/api.php?action=query&format=json&exintro=true&explaintext=true&prop=extracts")
    hst<WikiResult> getWikiDetail(@Query("titles") String query);
}
