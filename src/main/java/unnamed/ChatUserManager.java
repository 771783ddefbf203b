package unnamed;

import android.content.Context;

/** The chat's current user (its nickname, whether it moderates or is banned) and message-ownership checks. */
public class ChatUserManager {
    private static ChatUserManager instance;
    private ChatUser user;

    public static synchronized ChatUserManager getInstance(Context context) {
        if (instance == null) instance = new ChatUserManager();
        return instance;
    }

    public synchronized void setUser(ChatUser user) {
        this.user = user;
    }

    public synchronized ChatUser getUser() {
        return user;
    }

    public synchronized boolean isModerator() {
        return user != null && user.isModerator;
    }

    public synchronized boolean isBanned() {
        return user != null && user.banned;
    }

    /** Whether the message is about a program. */
    public static boolean hasProgram(ChatMessage message) {
        return message.attributes != null && message.attributes.getProgram() != null;
    }

    public static boolean isOwnMessage(String nickname, ChatMessage message) {
        return nickname != null && message.user != null && nickname.equals(message.user.nickname);
    }
}
