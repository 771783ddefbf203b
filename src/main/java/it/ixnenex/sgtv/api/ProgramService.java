/*
 * Declares Retrofit endpoints for schedules: channels with their programs, flat program lists
 * paged after a given program, a single program by numeric id or by sid, and its related articles,
 * related on-demand items and playback info. Many calls also take a fields value, which is sent as
 * the fields query parameter.
 */
package it.ixnenex.sgtv.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import unnamed.RelatedOnDemands;
import it.ixnenex.sgtv.model.v2.Channel;
import unnamed.Article;
import it.ixnenex.sgtv.model.v2.OnDemandPlayInfo;
import it.ixnenex.sgtv.model.v2.Program;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface ProgramService {
    @GET("channels-programs")
    Observable<List<Channel>> channelsPrograms(
            @Query("channelId[]") Collection<Integer> channelId,
            @Query("bouquetId[]") Collection<Integer> bouquetId,
            @Query("subBouquetId[]") Collection<Integer> subBouquetId,
            @QueryMap Map<String, Object> options);

    @GET("channels-programs")
    Observable<List<Channel>> channelsPrograms(@QueryMap Map<String, Object> options);

    @GET("programs-inline")
    Observable<List<Program>> getProgramsInLine(@QueryMap Map<String, String> options);

    /**
     * Paging is driven by the caller, which passes the id of the last program it holds. Because
     * the ints are primitives they are always sent, so 0 goes out as afterProgramId=0 rather than
     * being omitted.
     */
    @GET("programs-inline")
    Observable<List<Program>> nextProgramsInline(
            @Query("afterProgramId") int afterProgramId,
            @Query("limit") int limit,
            @Query("fields") String fields);

    @GET("programs/{id}/onDemand")
    Observable<OnDemandPlayInfo> onDemandPlayInfo(@Path("id") int id);

    @GET("programs/{id}")
    Observable<Program> program(@Path("id") int id);

    @GET("programs/{id}")
    Observable<Program> program(@Path("id") int id, @Query("fields") String fields);

    @GET("programs/sid/{sid}")
    Observable<Program> programBySid(@Path("sid") String sid, @Query("fields") String fields);

    @GET("programs/{id}/relatedArticles")
    Observable<List<Article>> programRelatedArticles(@Path("id") int id);

    @GET("programs/{id}/relatedOnDemand")
    Observable<RelatedOnDemands> programRelatedOnDemands(
            @Path("id") int id, @Query("fields") String fields);

    @GET("programs-inline")
    Observable<List<Program>> programsInline(
            @Query("channelId[]") Collection<Integer> channelId,
            @Query("bouquetId[]") Collection<Integer> bouquetId,
            @Query("subBouquetId[]") Collection<Integer> subBouquetId,
            @QueryMap Map<String, Object> options);
}
