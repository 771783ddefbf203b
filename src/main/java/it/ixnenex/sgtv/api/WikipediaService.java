/*
 * Requests plain-text intro extracts for the given titles, with the other query settings fixed in
 * the URL.
 */
package it.ixnenex.sgtv.api;

import unnamed.WikiResult;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface WikipediaService {
    @GET("w/api.php?action=query&format=json&exintro=true&explaintext=true&prop=extracts")
    Observable<WikiResult> getWikiDetail(@Query("titles") String query);
}
