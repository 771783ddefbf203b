package it.ixnenex.sgtv.api;

import java.util.Collection;
import java.util.List;

import unnamed.SearchResult;
import unnamed.GET;
import unnamed.Query;
import unnamed.hsx;

public interface SearchService {
    /**
     * limit is an Integer so it can be null and left out; ids repeat under bouquetId[].
     */
    @GET("search/all")
    hsx<SearchResult> all(
            @Query("q") String q,
            @Query("limit") Integer limit,
            @Query("bouquetId[]") Collection<Integer> bouquetId,
            @Query("subBouquetId[]") Collection<Integer> subBouquetId,
            @Query("fields") String fields);

    @GET("search/suggest")
    hsx<List<String>> suggest(
            @Query("q") String q,
            @Query("limit") Integer limit,
            @Query("bouquetId[]") Collection<Integer> bouquetId,
            @Query("subBouquetId[]") Collection<Integer> subBouquetId);
}
