/*
 * Runs a full search and autocomplete suggestions for a text query, optionally restricted to
 * bouquets and sub-bouquets.
 */
package it.ixnenex.sgtv.api;

import java.util.Collection;
import java.util.List;

import unnamed.SearchResult;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Single;

public interface SearchService {
    @GET("search/all")
    Single<SearchResult> all(
            @Query("q") String q,
            @Query("limit") Integer limit,
            @Query("bouquetId[]") Collection<Integer> bouquetId,
            @Query("subBouquetId[]") Collection<Integer> subBouquetId,
            @Query("fields") String fields);

    @GET("search/suggest")
    Single<List<String>> suggest(
            @Query("q") String q,
            @Query("limit") Integer limit,
            @Query("bouquetId[]") Collection<Integer> bouquetId,
            @Query("subBouquetId[]") Collection<Integer> subBouquetId);
}
