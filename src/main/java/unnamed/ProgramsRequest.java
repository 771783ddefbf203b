package unnamed;

import java.util.Date;

/** One load of a programs screen: the day (null for now), the time-frame selector and the view. */
public class ProgramsRequest {
    public final Date date;
    public final TimeFrameListener filter;
    public final TimeFrameBouquetsView callback;

    public ProgramsRequest(Date date, TimeFrameListener filter, TimeFrameBouquetsView callback) {
        this.date = date;
        this.filter = filter;
        this.callback = callback;
    }
}
