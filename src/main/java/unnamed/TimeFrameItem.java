package unnamed;

/** A time-frame spinner entry: the time frame and its label. */
public class TimeFrameItem {
    private final EveningMode timeFrame;
    private final String label;

    public TimeFrameItem(EveningMode timeFrame, String label) {
        this.timeFrame = timeFrame;
        this.label = label;
    }

    public EveningMode getTimeFrame() {
        return timeFrame;
    }

    @Override
    public String toString() {
        return label;
    }
}
