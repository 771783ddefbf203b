/*
 * Picks a nickname's colour from six fixed ones by its hash, and keeps the own-message check next
 * to it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;

/** A steady colour for each nickname, and the own-message check of the message rows. */
public class ChatUtils {
    private static final int[] COLORS = {
            Color.rgb(198, 40, 40), Color.rgb(21, 101, 192), Color.rgb(46, 125, 50),
            Color.rgb(106, 27, 154), Color.rgb(239, 108, 0), Color.rgb(0, 131, 143)};
    private static ChatUtils instance;

    public static synchronized ChatUtils getInstance(Context context) {
        if (instance == null) instance = new ChatUtils();
        return instance;
    }

    public int getUserColor(ChatMessage message) {
        String nickname = message.user == null || message.user.nickname == null ? "" : message.user.nickname;
        // The remainder can be negative, hence abs: a hash of -7 gives -7 % 6 = -1, so index 1,
        // the second colour.
        return COLORS[Math.abs(nickname.hashCode() % COLORS.length)];
    }

    public static boolean isOwnMessage(String nickname, ChatMessage message) {
        return ChatUserManager.isOwnMessage(nickname, message);
    }
}
