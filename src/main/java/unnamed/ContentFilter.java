package unnamed;

/** A filter on the listed content (an event type), applied to every bouquet page. */
public class ContentFilter {
    public final Integer eventTypeId;

    public ContentFilter(Integer eventTypeId) {
        this.eventTypeId = eventTypeId;
    }
}
