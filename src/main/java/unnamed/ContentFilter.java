package unnamed;

/** A filter on the listed content (an event type, a time frame), applied to every bouquet page. */
public class ContentFilter {
    public final Integer eventTypeId;
    public final EveningMode timeFrame;

    public ContentFilter(Integer eventTypeId) {
        this(eventTypeId, null);
    }

    public ContentFilter(Integer eventTypeId, EveningMode timeFrame) {
        this.eventTypeId = eventTypeId;
        this.timeFrame = timeFrame;
    }
}
