/*
 * Fetches series lists, a single series, and one episode addressed by series id, season number and
 * episode number, with a fields query value where given.
 */
package it.ixnenex.sgtv.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import it.ixnenex.sgtv.model.v2.Episode;
import it.ixnenex.sgtv.model.v2.Serie;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface SerieService {
    @GET("series/{serieId}/seasons/{seasonNumber}/episodes/{episodeNumber}")
    Observable<Episode> episode(
            @Path("serieId") int serieId,
            @Path("seasonNumber") int seasonNumber,
            @Path("episodeNumber") int episodeNumber,
            @Query("fields") String fields);

    @GET("series")
    Observable<List<Serie>> getSeries(
            @Query("bouquetId") Collection<Integer> bouquetId,
            @Query("subBouquetId") Collection<Integer> subBouquetId,
            @QueryMap Map<String, Object> options);

    @GET("series")
    Observable<List<Serie>> getSeries(@QueryMap Map<String, String> options);

    @GET("series/{id}")
    Observable<Serie> serie(@Path("id") int id, @Query("fields") String fields);
}
