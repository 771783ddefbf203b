package unnamed;

/** Takes the time frame chosen in the screen's selector. */
public interface TimeFramePresenter {
    void setTimeFrame(EveningMode timeFrame);
}
