/*
 * Queries movies by an option map, by id with a fields value, or filtered by channel, bouquet and
 * sub-bouquet ids.
 */
package it.ixnenex.sgtv.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import it.ixnenex.sgtv.model.v2.Movie;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface MovieService {
    @GET("movies")
    Observable<List<Movie>> getMovies(@QueryMap Map<String, Object> options);

    @GET("movies/{id}")
    Observable<Movie> movie(@Path("id") int id, @Query("fields") String fields);

    @GET("movies")
    Observable<List<Movie>> movies(
            @Query("channelId[]") Collection<Integer> channelId,
            @Query("bouquetId") Collection<Integer> bouquetId,
            @Query("subBouquetId") Collection<Integer> subBouquetId,
            @QueryMap Map<String, Object> options);
}
