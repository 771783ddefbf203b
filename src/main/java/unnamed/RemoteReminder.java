package unnamed;

/**
 * Body of users/me/reminders: a reminder kept by the backend, for a program, some minutes before
 * it starts.
 */
public class RemoteReminder {
    public final int programId;
    public final int channelId;
    public final int minutesBefore;

    public RemoteReminder(int programId, int channelId, int minutesBefore) {
        this.programId = programId;
        this.channelId = channelId;
        this.minutesBefore = minutesBefore;
    }
}
