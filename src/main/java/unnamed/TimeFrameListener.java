package unnamed;

import java.util.List;

/** Receives the time frames that a screen offers. */
public interface TimeFrameListener {
    void onTimeFramesReceived(List<EveningMode> timeFrames);
}
