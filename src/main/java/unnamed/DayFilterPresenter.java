package unnamed;

import android.os.Bundle;
import android.view.Menu;

import it.ixnenex.sgtv.model.DateFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The day chooser of a channel's program pages: offers today and the next six days (in the options
 * menu), and turns the chosen day into a date filter for all the pages.
 */
public class DayFilterPresenter implements DateNavigator.Listener {
    public interface Host {
        void applyFilter(DateFilter filter);

        void setDays(List<Date> days);
    }

    private static final String STATE_DAY = "state_dayFilter_day";
    private static final int DAYS = 7;

    private final Host host;
    private final DateNavigator navigator = new DateNavigator(this);
    private boolean ready;

    public DayFilterPresenter(Host host) {
        this.host = host;
    }

    /** The saved day wins over the asked one; a day that is not offered becomes today. */
    public void onCreate(Bundle savedInstanceState, Date selectedDay) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_DAY)) {
            selectedDay = new Date(savedInstanceState.getLong(STATE_DAY));
        }
        List<Date> days = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            days.add(DateHelper.daysFromToday(i, true));
        }
        if (selectedDay != null) {
            Bundle state = new Bundle();
            state.putLong("state_dateNavigator_date", startOfDay(selectedDay).getTime());
            navigator.restoreState(state);
        }
        ready = true;
        navigator.setDates(days);
    }

    private static Date startOfDay(Date date) {
        return DateFormatter.startOfDay(DateFormatter.toCalendar(date)).getTime();
    }

    public Date getSelectedDate() {
        return navigator.getSelectedDate();
    }

    /** Selects the day of the given date, if it is offered. */
    public void selectDate(Date date) {
        if (date == null) {
            return;
        }
        Date day = startOfDay(date);
        if (navigator.getDates().contains(day)) {
            navigator.select(day);
        }
    }

    public void setDays(List<Date> days) {
        navigator.setDates(days);
    }

    public void onCreateOptionsMenu(Menu menu) {
        navigator.createMenu(menu);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (getSelectedDate() != null) {
            outState.putLong(STATE_DAY, getSelectedDate().getTime());
        }
    }

    /** The whole chosen day, from its midnight to the next. */
    @Override
    public void onDateSelected(Date date) {
        if (!ready) {
            return;
        }
        host.applyFilter(new DateFilter.Builder()
                .startDate(date)
                .endDate(new Date(DateFormatter.startOfDay(DateFormatter.toCalendar(new Date(date.getTime() + 36 * 3_600_000L))).getTimeInMillis()))
                .build());
    }
}
