package unnamed;

import android.graphics.Color;

import it.ixnenex.sgtv.model.v2.EventType;
import it.ixnenex.sgtv.model.v2.Program;

/**
 * Colours of a program's event type ("r;g;b" in the data); grey when it has none.
 */
public final class ProgramStyles {
    public static final int DEFAULT_COLOR = Color.GRAY;

    private ProgramStyles() {
    }

    public static int getEventColor(EventType eventType) {
        Integer color = eventType == null ? null : ColorParser.parse(eventType.getColor());
        return color == null ? DEFAULT_COLOR : color;
    }

    public static int getEventTypeColor(EventType eventType) {
        return getEventColor(eventType);
    }

    public static int getColor(EventType eventType) {
        return getEventColor(eventType);
    }

    public static int backgroundColor(Program program) {
        return getEventColor(program.eventType);
    }
}
