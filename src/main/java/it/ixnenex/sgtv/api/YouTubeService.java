package it.ixnenex.sgtv.api;

import unnamed.YouTubeSearchResult;
import unnamed.YouTubeVideoResult;
import unnamed.GET;
import unnamed.Query;
import unnamed.hst;

public interface YouTubeService {
    /**
     * It returns at most ten results, videos only, with strict safe search.
     */
    @GET("search?part=snippet&maxResults=10&type=video&safeSearch=strict")
    hst<YouTubeSearchResult> getSearchList(@Query("key") String apiKey,
                                           @Query("q") String q);

    /**
     * The fields selector is already percent-encoded in the URL and is sent as written.
     */
    @GET("videos?part=snippet,statistics,contentDetails&fields=items(contentDetails%2Cetag%2Csnippet%2Cstatistics%2Cid)%2Ckind")
    hst<YouTubeVideoResult> getVideoList(@Query("key") String apiKey,
                                         @Query("id") String id);
}
