package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * The time frames a screen offers: they go to the screen's selector, and the one chosen becomes
 * the content filter of every bouquet page.
 */
public abstract class ListDataSource implements ListDataProvider, TimeFramePresenter {
    private final List<EveningMode> timeFrames;
    private TimeFrameBouquetsView view;
    private EveningMode timeFrame;

    protected ListDataSource(EveningMode... timeFrames) {
        this.timeFrames = Arrays.asList(timeFrames);
    }

    /** The selector is given the time frames; the view is told the chosen one. */
    public void bind(TimeFrameListener selector, TimeFrameBouquetsView view) {
        this.view = view;
        selector.onTimeFramesReceived(timeFrames);
    }

    @Override
    public void setTimeFrame(EveningMode timeFrame) {
        this.timeFrame = timeFrame;
        if (view != null) {
            view.setContentFilter(new ContentFilter(null, timeFrame));
        }
    }

    public EveningMode getTimeFrame() {
        return timeFrame;
    }

    @Override
    public void setActive(boolean active) {
    }

    @Override
    public void destroy() {
        view = null;
    }
}
