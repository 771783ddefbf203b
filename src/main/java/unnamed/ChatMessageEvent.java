package unnamed;

/** A message that came in from another user while the chat is open. */
public class ChatMessageEvent {
    private final ChatMessage message;

    public ChatMessageEvent(ChatMessage message) {
        this.message = message;
    }

    public ChatMessage getMessage() {
        return message;
    }
}
