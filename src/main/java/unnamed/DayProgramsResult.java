package unnamed;

import java.util.Date;

/** The day that a {@link DayPresenter} loaded. */
public class DayProgramsResult {
    public final Date date;

    public DayProgramsResult(Date date) {
        this.date = date;
    }
}
