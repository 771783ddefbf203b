/*
 * Searches videos and fetches video details, with the API key passed as a query value on each
 * call.
 */
package it.ixnenex.sgtv.api;

import unnamed.YouTubeSearchResult;
import unnamed.YouTubeVideoResult;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

public interface YouTubeService {
    @GET("search?part=snippet&maxResults=10&type=video&safeSearch=strict")
    Observable<YouTubeSearchResult> getSearchList(@Query("key") String apiKey,
                                           @Query("q") String q);

    /**
     * The fixed fields value is already percent-encoded, so Retrofit sends it unchanged and only
     * appends the key and id parameters.
     */
    @GET("videos?part=snippet,statistics,contentDetails&fields=items(contentDetails%2Cetag%2Csnippet%2Cstatistics%2Cid)%2Ckind")
    Observable<YouTubeVideoResult> getVideoList(@Query("key") String apiKey,
                                         @Query("id") String id);
}
