/*
 * Builds the offered days as midnights, from firstDay() days after today for dayCount() days (0
 * and 7 here, overridable). They are pushed to the view on setView. loadDate keeps the day and
 * hands the view a result for it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Offers the days a screen can show (from {@link #firstDay()} for {@link #dayCount()} days) and
 * reports the day that is chosen.
 */
public class DayPresenter {
    private DayView view;
    private boolean active;
    private Date selectedDate;

    public void setView(DayView view) {
        this.view = view;
        // Days are pushed as soon as a view is attached.
        view.showDates(getDates());
    }

    public List<Date> getDates() {
        List<Date> dates = new ArrayList<>();
        for (int i = 0; i < dayCount(); i++) {
            dates.add(DateHelper.daysFromToday(firstDay() + i, true));
        }
        return dates;
    }

    protected int firstDay() {
        return 0;
    }

    protected int dayCount() {
        return 7;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void loadDate(Date date) {
        selectedDate = date;
        // After destroy, the day is still kept but nothing is shown.
        if (view != null) {
            view.showResult(new DayProgramsResult(date));
        }
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void destroy() {
        view = null;
    }
}
