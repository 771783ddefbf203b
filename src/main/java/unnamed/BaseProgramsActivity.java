package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import it.ixnenex.sgtv.ui.base.view.TopTimeFrameBouquetsPagedActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A time-frame paged screen of one day's programs, the day chosen in the options menu (today and
 * the week after it). Subclasses give the data side and the page content; they name those hooks
 * differently, so each name has a default here that leads to the next.
 */
public abstract class BaseProgramsActivity extends TopTimeFrameBouquetsPagedActivity implements DateNavigator.Listener {
    private static final int DAYS = 7;

    protected final DateNavigator dateHolder = new DateNavigator(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new screen starts on the day its intent names, e.g. a tapped featured evening.
        dateHolder.restoreState(savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        List<Date> days = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            days.add(DateHelper.daysFromToday(i, true));
        }
        dateHolder.setDates(days);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        dateHolder.createMenu(menu);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        dateHolder.saveState(outState);
    }

    @Override
    public void onDateSelected(Date date) {
        onDateChanged(date);
    }

    public void onDateChanged(Date date) {
        invalidateOptionsMenu();
    }

    @Override
    protected ListDataProvider createPresenter() {
        return getListDataProvider();
    }

    public ListDataProvider getListDataProvider() {
        return getPresenter();
    }

    public ListDataProvider getPresenter() {
        return createListDataSource();
    }

    public ListDataSource createListDataSource() {
        return createModel();
    }

    public ListDataSource createModel() {
        return new DefaultListDataSource();
    }

    @Override
    protected ProgramsListHost createBouquetContent() {
        return getProgramsListHost();
    }

    public ProgramsListHost getProgramsListHost() {
        return null;
    }

    /** The data side, when it offers time frames, gets the selector and reports to the screen. */
    @Override
    protected void bindPresenter(ListDataProvider pagePresenter, TimeFrameListener timeFrameSpinner, TimeFrameBouquetsView view) {
        if (pagePresenter instanceof ListDataSource) {
            ((ListDataSource) pagePresenter).bind(timeFrameSpinner, view);
        }
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    public int getLayoutResId() {
        return 0;
    }

    /** The toolbar that becomes the action bar. */
    public int getToolbarId() {
        return it.ixnenex.sgtv.R.id.toolbar;
    }

    @Override
    protected void initToolbar() {
        View view = findViewById(getToolbarId());
        if (view instanceof Toolbar) {
            setupToolbar((Toolbar) view);
        } else {
            super.initToolbar();
        }
    }

    public int getContainerId() {
        return 0;
    }

    public View getViewById(int resourceId) {
        return findView(resourceId);
    }

    public View findView(int resourceId) {
        return findViewById(resourceId);
    }

    public Activity asActivity() {
        return this;
    }
}
