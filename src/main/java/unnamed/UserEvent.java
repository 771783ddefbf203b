package unnamed;

/** What happened to the chat user: logged in, or its nickname changed. */
public class UserEvent {
    public enum Type { LOGIN, NICKNAME_CHANGED }

    private final Type lastEvent;
    private final ChatUser user;

    public UserEvent(Type lastEvent, ChatUser user) {
        this.lastEvent = lastEvent;
        this.user = user;
    }

    public Type getLastEvent() {
        return lastEvent;
    }

    public ChatUser getUser() {
        return user;
    }
}
