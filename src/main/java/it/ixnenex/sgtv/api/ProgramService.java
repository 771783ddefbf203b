package it.ixnenex.sgtv.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import unnamed.RelatedOnDemands;
import unnamed.Channel;
import unnamed.Article;
import unnamed.OnDemandInfo;
import unnamed.ProgramItem;
import unnamed.GET;
import unnamed.Path;
import unnamed.Query;
import unnamed.QueryMap;
import unnamed.hst;

public interface ProgramService {
    /**
     * Ids in each collection repeat under their bracketed key, and null collections are omitted.
     */
    @GET("channels-programs")
    hst<List<Channel>> channelsPrograms(
            @Query("channelId[]") Collection<Integer> channelId,
            @Query("bouquetId[]") Collection<Integer> bouquetId,
            @Query("subBouquetId[]") Collection<Integer> subBouquetId,
            @QueryMap Map<String, Object> options);

    /**
     * This overload has no id filters, so any filtering goes through options alone.
     */
    @GET("channels-programs")
    hst<List<Channel>> channelsPrograms(@QueryMap Map<String, Object> options);

    @GET("programs-inline")
    hst<List<ProgramItem>> getProgramsInLine(@QueryMap Map<String, String> options);

    /**
     * afterProgramId and limit are primitives and are always sent; only fields can be dropped by
     * passing null.
     */
    @GET("programs-inline")
    hst<List<ProgramItem>> nextProgramsInline(
            @Query("afterProgramId") int afterProgramId,
            @Query("limit") int limit,
            @Query("fields") String fields);

    @GET("programs/{id}/onDemand")
    hst<OnDemandInfo> onDemandPlayInfo(@Path("id") int id);

    /**
     * It reads the same resource as the overload below, without a fields filter.
     */
    @GET("programs/{id}")
    hst<ProgramItem> program(@Path("id") int id);

    @GET("programs/{id}")
    hst<ProgramItem> program(@Path("id") int id, @Query("fields") String fields);

    /**
     * This looks up a program by its string sid instead of the numeric id.
     */
    @GET("programs/sid/{sid}")
    hst<ProgramItem> programBySid(@Path("sid") String sid, @Query("fields") String fields);

    @GET("programs/{id}/relatedArticles")
    hst<List<Article>> programRelatedArticles(@Path("id") int id);

    @GET("programs/{id}/relatedOnDemand")
    hst<RelatedOnDemands> programRelatedOnDemands(
            @Path("id") int id, @Query("fields") String fields);

    @GET("programs-inline")
    hst<List<ProgramItem>> programsInline(
            @Query("channelId[]") Collection<Integer> channelId,
            @Query("bouquetId[]") Collection<Integer> bouquetId,
            @Query("subBouquetId[]") Collection<Integer> subBouquetId,
            @QueryMap Map<String, Object> options);
}
