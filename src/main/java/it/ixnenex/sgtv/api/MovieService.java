package it.ixnenex.sgtv.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import unnamed.Movie;
import unnamed.GET;
import unnamed.Path;
import unnamed.Query;
import unnamed.QueryMap;
import unnamed.hst;

public interface MovieService {
    @GET("movies")
    hst<List<Movie>> getMovies(@QueryMap Map<String, Object> options);

    /**
     * A null fields value leaves it out of the query.
     */
    @GET("movies/{id}")
    hst<Movie> movie(@Path("id") int id, @Query("fields") String fields);

    /**
     * Each collection element is sent as its own pair, so channelId=[3,7] sends
     * channelId[]=3&channelId[]=7.
     */
    @GET("movies")
    hst<List<Movie>> movies(
            @Query("channelId[]") Collection<Integer> channelId,
            @Query("bouquetId") Collection<Integer> bouquetId,
            @Query("subBouquetId") Collection<Integer> subBouquetId,
            @QueryMap Map<String, Object> options);
}
