package unnamed;

/** One entry of a chat message's action dialog: its label and the id the chat screen acts on. */
public class MessageAction {
    private final String label;
    private final int actionId;

    public MessageAction(String label, int actionId) {
        this.label = label;
        this.actionId = actionId;
    }

    public String getLabel() {
        return label;
    }

    public int getActionId() {
        return actionId;
    }
}
