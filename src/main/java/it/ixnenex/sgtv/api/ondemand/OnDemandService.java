package it.ixnenex.sgtv.api.ondemand;

import java.util.List;
import java.util.Map;

import unnamed.AsyncCall;
import unnamed.AsyncResult;
import unnamed.AsyncStream;
import unnamed.Endpoint;
import unnamed.EventType;
import unnamed.OnDemandGroup;
import unnamed.OnDemandItem;
import unnamed.OnDemandProgram;
import unnamed.PathParam;
import unnamed.PlayInfo;
import unnamed.QueryParam;
import unnamed.QueryParamMap;
import unnamed.RelatedArticle;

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
    @Endpoint(value = "onDemandPrograms/eventTypes")
    AsyncStream<List<EventType>> eventTypes(@QueryParam(value = "topContent") String topContent);

    /**
     * Events gets a list of events.
     *
     * @param eventTypeId Event type ID
     * @param hasMovie    Filter events that only have movies
     * @param hasCover    Filter events that only have covers
     * @return Events
     */
    @Endpoint(value = "onDemandPrograms")
    AsyncStream<List<OnDemandProgram>> onDemandPrograms(@QueryParam(value = "eventTypeId") int eventTypeId,
                                    @QueryParam(value = "hasMovie") Boolean hasMovie,
                                    @QueryParam(value = "hasCover") Boolean hasCover);

    /**
     * Single event with details
     *
     * @param eventId Event ID
     * @return Event
     */
    @Endpoint(value = "onDemandPrograms/{id}")
    AsyncResult<OnDemandProgram> onDemandProgram(@PathParam(value = "id") long eventId);

    /**
     * Related articles for an event.
     *
     * @param eventId Event ID
     * @return Related articles
     */
    @Endpoint(value = "onDemandPrograms/{id}/relatedArticles")
    AsyncStream<List<RelatedArticle>> onDemandProgramRelatedArticles(@PathParam(value = "id") long eventId);

    /**
     * Gets event's groups
     *
     * @param eventId Event ID
     * @return groups
     **/
    @Endpoint(value = "onDemandPrograms/{id}/groups")
    AsyncResult<List<OnDemandGroup>> onDemandProgramGroups(@PathParam(value = "id") long eventId);

    /**
     * Gets event's items which belong to the given group
     *
     * @param eventId Event ID
     * @param itemGroupId Group ID
     **/
    @Endpoint(value = "onDemandPrograms/{id}/groups/{groupId}/items")
    AsyncResult<List<OnDemandItem>> onDemandItems(@PathParam(value = "id") long eventId, @PathParam(value = "groupId") long itemGroupId);

    /**
     * Same path and parameters as onDemandItems, but returns an AsyncCall instead of an
     * AsyncResult. Keep both in step if the path or its parameters change.
     */
    @Endpoint(value = "onDemandPrograms/{id}/groups/{groupId}/items")
    AsyncCall<List<OnDemandItem>> getOnDemandProgramsByGroup(@PathParam(value = "id") long eventId, @PathParam(value = "groupId") long itemGroupId);

    /**
     * Same path as onDemandProgramGroups, but exposed as an AsyncCall. A change to the groups
     * endpoint has to be made in both declarations.
     */
    @Endpoint(value = "onDemandPrograms/{id}/groups")
    AsyncCall<List<OnDemandGroup>> getOnDemandProgramsGroups(@PathParam(value = "id") long eventId);

    /**
     * Gets On Demand content.
     *
     * @param eventType     event type ID
     * @param hasTopContent top content filter
     * @return list of events
     */
    @Endpoint(value = "onDemandPrograms")
    AsyncStream<List<OnDemandProgram>> onDemandProgramsTopContent(@QueryParam(value = "eventTypeId") int eventType,
                                                                @QueryParam(value = "topContent") String hasTopContent);

    /**
     * Gets On Demand content.
     *
     * @param eventType     event type ID
     * @param hasTopContent top content filter
     * @param params        additional query parameters
     * @return list of events
     */
    @Endpoint(value = "onDemandPrograms")
    AsyncStream<List<OnDemandProgram>> onDemandProgramsTopContent(@QueryParam(value = "eventTypeId") int eventType,
                                                                @QueryParam(value = "topContent") String hasTopContent,
                                                                @QueryParamMap Map<String, String> params);

    /**
     * Gets On Demand content.
     *
     * @param name           String, the word to search
     * @param onDemandTypeId event type ID
     * @return list of events
     */
    @Endpoint(value = "onDemandPrograms")
    AsyncStream<List<OnDemandProgram>> onDemandPrograms(@QueryParam(value = "name") String name,
                                                      @QueryParam(value = "eventTypeId") int onDemandTypeId);

    /**
     * Gets On Demand content.
     *
     * @param name Search term
     * @return list of events
     */
    @Endpoint(value = "onDemandPrograms")
    AsyncStream<List<OnDemandProgram>> onDemandPrograms(@QueryParam(value = "name") String name);

    // Items

    /**
     * Get an item by id.
     *
     * @param id the ID of the content
     * @return the item
     */
    @Endpoint(value = "onDemandItems/{id}")
    AsyncResult<OnDemandItem> onDemandItem(@PathParam(value = "id") long id);

    /**
     * Play info for the item.
     *
     * @param id the ID of the item
     */
    @Endpoint(value = "onDemandItems/{id}/playInfo")
    AsyncStream<PlayInfo> onDemandPlayInfo(@PathParam(value = "id") long id);


}
