package unnamed;

import android.graphics.Color;

import it.ixnenex.sgtv.model.v2.EventType;

/**
 * The look of a program by its event type: the badge colour is the type's own colour, grey when
 * it has none.
 */
public final class ProgramStyles {
    private ProgramStyles() {
    }

    public static int getEventTypeColor(EventType eventType) {
        Integer color = eventType == null ? null : ColorParser.parse(eventType.getColor());
        return color == null ? Color.GRAY : color;
    }

    public static int getEventColor(EventType eventType) {
        return getEventTypeColor(eventType);
    }

    public static int getColor(EventType eventType) {
        return getEventTypeColor(eventType);
    }

    /** The backdrop shown when a program has no image of its own. */
    public static int getBackdropResId(android.content.Context context, EventType eventType) {
        return it.ixnenex.sgtv.R.drawable.default_cover;
    }
}
