/*
 * Holds the list of offered days and the chosen one, and mirrors both into an options-menu
 * submenu. setDates picks a day (the restored one if still offered, else today's midnight, else
 * the first) and passes it to select. select stores it, retitles the submenu once createMenu has
 * built it, and tells the listener. Days are matched with Date.equals, so offered and restored
 * days must be the very same instant, such as each day's midnight.
 */
package unnamed;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The options menu's day picker: one entry per available day, today chosen by default, the choice
 * kept across recreation and reported to the listener.
 */
public class DateNavigator {
    public interface Listener {
        void onDateSelected(Date date);
    }

    /**
     * Bundle key for the chosen day's millis. DayFilterPresenter writes this same key as a literal
     * string to preselect a day, so the two must stay equal.
     */
    static final String STATE_DATE = "state_dateNavigator_date";
    /**
     * Group of the day entries, made single-choice by setGroupCheckable in createMenu.
     */
    private static final int GROUP_DAYS = 7001;

    private final Listener listener;
    private List<Date> dates = new ArrayList<>();
    private Date selectedDate;
    /**
     * Null until createMenu runs, so select only retitles the submenu after that.
     */
    private MenuItem dayItem;

    public DateNavigator(Listener listener) {
        this.listener = listener;
    }

    public void restoreState(Bundle state) {
        if (state != null && state.containsKey(STATE_DATE)) {
            selectedDate = new Date(state.getLong(STATE_DATE));
        }
    }

    public void saveState(Bundle out) {
        if (selectedDate != null) {
            out.putLong(STATE_DATE, selectedDate.getTime());
        }
    }

    /** Keeps the chosen day if it is still offered, else takes today (or the first day). */
    public void setDates(List<Date> dates) {
        // Copies the list, so later changes by the caller don't alter the offered days. An empty
        // list keeps the old selection and calls no listener.
        this.dates = new ArrayList<>(dates);
        if (dates.isEmpty()) {
            return;
        }
        // contains is an exact millisecond match. A restored 10:30 doesn't match an offered
        // midnight, so it falls through to today.
        Date pick = selectedDate != null && dates.contains(selectedDate) ? selectedDate : null;
        if (pick == null) {
            Date today = DateHelper.today();
            // today() is today's midnight, so it only matches lists of midnights. For example,
            // days from tomorrow on fall back to dates.get(0).
            pick = dates.contains(today) ? today : dates.get(0);
        }
        select(pick);
    }

    public void select(Date date) {
        selectedDate = date;
        if (dayItem != null) {
            dayItem.setTitle(label(date));
        }
        // Called even when the same day is chosen again.
        listener.onDateSelected(date);
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public Date getDate() {
        return selectedDate;
    }

    public List<Date> getDates() {
        return dates;
    }

    public void createMenu(Menu menu) {
        if (dates.isEmpty()) {
            return;
        }
        SubMenu days = menu.addSubMenu(Menu.NONE, Menu.NONE, 1, label(selectedDate));
        dayItem = days.getItem();
        dayItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        for (int i = 0; i < dates.size(); i++) {
            final Date day = dates.get(i);
            MenuItem item = days.add(GROUP_DAYS, Menu.NONE, i, label(day));
            // A click checks this entry, and the exclusive group clears the previous check.
            item.setChecked(day.equals(selectedDate));
            item.setOnMenuItemClickListener(it -> {
                it.setChecked(true);
                select(day);
                return true;
            });
        }
        days.setGroupCheckable(GROUP_DAYS, true, true);
    }

    /** "Oggi", "Domani", "Ieri", else e.g. "Lun 21/12". */
    public static String label(Date day) {
        // Before any selection, the submenu gets an empty title.
        if (day == null) {
            return "";
        }
        // Compared with midnights computed now, so only a day's exact midnight gets a relative
        // word.
        if (day.equals(DateHelper.today())) return "Oggi";
        if (day.equals(DateHelper.daysFromToday(1, true))) return "Domani";
        if (day.equals(DateHelper.daysFromToday(-1, true))) return "Ieri";
        String s = new SimpleDateFormat("EEE dd/MM", Locale.ITALY).format(day);
        // Capitalises the Italian day abbreviation, e.g. "lun 21/12" becomes "Lun 21/12".
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
