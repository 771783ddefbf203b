package unnamed;

/** The timeline's days: yesterday and the next six days. */
public class TimelineDayPresenter extends DayPresenter {
    @Override
    protected int firstDay() {
        return -1;
    }

    @Override
    protected int dayCount() {
        return 8;
    }
}
