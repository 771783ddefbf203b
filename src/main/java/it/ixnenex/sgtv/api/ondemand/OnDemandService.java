package it.ixnenex.sgtv.api.ondemand;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import rx.Single;
import rx.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.OnDemandGroup;
import it.ixnenex.sgtv.model.OnDemandItem;
import it.ixnenex.sgtv.model.OnDemandProgram;

import it.ixnenex.sgtv.model.v2.OnDemandPlayInfo;

import retrofit2.http.QueryMap;
import unnamed.Article;

/**
 * Several methods share the "onDemandPrograms" path and differ only in their query parameters. The
 * int eventTypeId is always supplied, whereas the boxed Boolean filters and the strings may be
 * passed as null.
 */
public interface OnDemandService {

    /**
     * Gets the event types.
     *
     * @param topContent top content filter
     * @return Event types
     */
    @GET(value = "onDemandPrograms/eventTypes")
    Observable<List<EventType>> eventTypes(@Query(value = "topContent") String topContent);

    /**
     * Events gets a list of events.
     *
     * @param eventTypeId Event type ID
     * @param hasMovie    Filter events that only have movies
     * @param hasCover    Filter events that only have covers
     * @return Events
     */
    @GET(value = "onDemandPrograms")
    Observable<List<OnDemandProgram>> onDemandPrograms(@Query(value = "eventTypeId") int eventTypeId,
                                    @Query(value = "hasMovie") Boolean hasMovie,
                                    @Query(value = "hasCover") Boolean hasCover);

    /**
     * Single event with details
     *
     * @param eventId Event ID
     * @return Event
     */
    @GET(value = "onDemandPrograms/{id}")
    Single<OnDemandProgram> onDemandProgram(@Path(value = "id") long eventId);

    /**
     * Related articles for an event.
     *
     * @param eventId Event ID
     * @return Related articles
     */
    @GET(value = "onDemandPrograms/{id}/relatedArticles")
    Observable<List<Article>> onDemandProgramRelatedArticles(@Path(value = "id") long eventId);

    /**
     * Gets event's groups
     *
     * @param eventId Event ID
     * @return groups
     **/
    @GET(value = "onDemandPrograms/{id}/groups")
    Single<List<OnDemandGroup>> onDemandProgramGroups(@Path(value = "id") long eventId);

    /**
     * Gets event's items which belong to the given group
     *
     * @param eventId Event ID
     * @param itemGroupId Group ID
     **/
    @GET(value = "onDemandPrograms/{id}/groups/{groupId}/items")
    Single<List<OnDemandItem>> onDemandItems(@Path(value = "id") long eventId, @Path(value = "groupId") long itemGroupId);

    /**
     * Same path and parameters as onDemandItems, but returns an Call instead of an
     * Single. Keep both in step if the path or its parameters change.
     */
    @GET(value = "onDemandPrograms/{id}/groups/{groupId}/items")
    Call<List<OnDemandItem>> getOnDemandProgramsByGroup(@Path(value = "id") long eventId, @Path(value = "groupId") long itemGroupId);

    /**
     * Same path as onDemandProgramGroups, but exposed as an Call. A change to the groups
     * endpoint has to be made in both declarations.
     */
    @GET(value = "onDemandPrograms/{id}/groups")
    Call<List<OnDemandGroup>> getOnDemandProgramsGroups(@Path(value = "id") long eventId);

    /**
     * Gets On Demand content.
     *
     * @param eventType     event type ID
     * @param hasTopContent top content filter
     * @return list of events
     */
    @GET(value = "onDemandPrograms")
    Observable<List<OnDemandProgram>> onDemandProgramsTopContent(@Query(value = "eventTypeId") int eventType,
                                                                @Query(value = "topContent") String hasTopContent);

    /**
     * Gets On Demand content.
     *
     * @param eventType     event type ID
     * @param hasTopContent top content filter
     * @param params        additional query parameters
     * @return list of events
     */
    @GET(value = "onDemandPrograms")
    Observable<List<OnDemandProgram>> onDemandProgramsTopContent(@Query(value = "eventTypeId") int eventType,
                                                                @Query(value = "topContent") String hasTopContent,
                                                                @QueryMap Map<String, String> params);

    /**
     * Gets On Demand content.
     *
     * @param name           String, the word to search
     * @param onDemandTypeId event type ID
     * @return list of events
     */
    @GET(value = "onDemandPrograms")
    Observable<List<OnDemandProgram>> onDemandPrograms(@Query(value = "name") String name,
                                                      @Query(value = "eventTypeId") int onDemandTypeId);

    /**
     * Gets On Demand content.
     *
     * @param name Search term
     * @return list of events
     */
    @GET(value = "onDemandPrograms")
    Observable<List<OnDemandProgram>> onDemandPrograms(@Query(value = "name") String name);

    // Items

    /**
     * Get an item by id.
     *
     * @param id the ID of the content
     * @return the item
     */
    @GET(value = "onDemandItems/{id}")
    Single<OnDemandItem> onDemandItem(@Path(value = "id") long id);

    /**
     * Play info for the item.
     *
     * @param id the ID of the item
     */
    @GET(value = "onDemandItems/{id}/playInfo")
    Observable<OnDemandPlayInfo> onDemandPlayInfo(@Path(value = "id") long id);


}
