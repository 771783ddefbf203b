package unnamed;

import android.content.Context;
import android.graphics.Color;

import it.ixnenex.sgtv.R;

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

    /** The placeholder image shown for a program of this event type that has no backdrop. */
    public static String getDefaultLogoUrl(Context context, EventType eventType) {
        return "android.resource://" + context.getPackageName() + "/drawable/placeholder_backdrop";
    }

    public static int backgroundColor(EventType eventType) {
        return getEventColor(eventType);
    }

    public static int getPlaceholderRes(Context context, EventType eventType) {
        return R.drawable.placeholder_backdrop;
    }

    /** The backdrop of a remote playback screen: the event type's default one. */
    public static String getImageUrl(Context context, EventType eventType) {
        return backdropUrl(context, eventType);
    }

    /** The event type's default backdrop, on the image host. */
    public static String backdropUrl(Context context, EventType eventType) {
        int id = eventType != null ? eventType.getId() : 0;
        return ApiConfig.baseUrl.replaceAll("/$", "") + "/eventTypes/" + id + "/backdrops/1";
    }

    /** The event type's image, for a program that has none of its own. */
    public static String getEventTypeImage(Context context, EventType eventType) {
        return backdropUrl(context, eventType);
    }

    /** The image shown for a movie of this event type that has no backdrop. */
    public static int getBackgroundId(Context context, EventType eventType) {
        return R.drawable.placeholder_backdrop;
    }

    /** The backdrop shown when a program has no image of its own. */
    public static int getBackdropResId(android.content.Context context, EventType eventType) {
        return getPlaceholderRes(context, eventType);
    }
}
