/*
 * Screen a DayPresenter fills with days and a loaded day's result.
 */
package unnamed;

import java.util.Date;
import java.util.List;

public interface DayView {
    void showResult(DayProgramsResult result);

    void showDates(List<Date> dates);
}
