/*
 * Robolectric tests of ProgramsListLayout, inflated from its own layout in a plain AppCompat
 * activity and fed hourly programs built from JSON. shape() reduces the adapter's rows to a string
 * with P for each program and F for each filler row, which the first test matches against the
 * expected ad placement. The tests also check scrolling to a time, the meme row's shared header,
 * and the cases that keep a meme row out.
 */
package it.ixnenex.sgtv.ui.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.ProgramAdapter;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.FillerItem;
import unnamed.Meme;
import unnamed.ServiceProvider;
import unnamed.ViewUtils;

/** A program list's rules: where its ad rows go, where it scrolls to a time, the meme row, a dismissed meme row. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsListLayoutRulesTest {
    private Activity activity;
    private ProgramsListLayout list;

    @Before
    public void inflate() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because an AppCompat activity needs it at creation.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_NoActionBar);
        activity = controller.setup().get();
        list = (ProgramsListLayout) LayoutInflater.from(activity).inflate(R.layout.page_programs_list, null);
    }

    /** Hourly programs of one channel from 10:00 UTC of 1 January 1970, as the backend sends them. */
    private List<Program> programs(int count) {
        List<Program> programs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Hours run from 10 + i, so a count above 14 would make an hour past 23.
            programs.add(ServiceProvider.getInstance(activity).gson().fromJson("{\"id\": " + i + ", \"title\": \"P" + i
                    + "\", \"startDate\": \"1970-01-01T" + (10 + i) + ":00:00Z\", \"duration\": 60,"
                    + " \"channel\": {\"id\": 101}}", Program.class));
        }
        return programs;
    }

    private String shape() {
        // The recyclerView field is read directly from the same package.
        ProgramAdapter adapter = (ProgramAdapter) list.recyclerView.getAdapter();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            s.append(adapter.getItem(i) instanceof FillerItem ? 'F' : 'P');
        }
        return s.toString();
    }

    @Test
    public void adRowsFollowSectionsOfThreeFourFiveThenEightAndScrollingFindsTheProgramBeforeALaterOne() {
        activity.setContentView(list);
        List<Program> ten = programs(10);
        // Asked before there is data, the time waits for it: 11:30 finds the 11:00 program.
        list.scrollToDate(new Date(3_600_000L * 11 + 1_800_000L));
        list.showData(ten);
        // Ten programs fill the sections of three and four, then the last three follow with no
        // closing ad row.
        assertEquals("PPPFPPPPFPPP", shape());
        // The ad row carries the date of the program it comes before.
        assertEquals(ten.get(4).startDate, ten.get(3).startDate);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 holds the 11:00 program, the last one starting before 11:30.
        assertEquals(ten.get(1).startDate, list.getFirstVisibleDate());

        list.showData(programs(2));
        // With only two programs, an ad row still closes the list, and it has no program to take a
        // date from.
        assertEquals("PPF", shape());
        assertNull(((ProgramAdapter) list.recyclerView.getAdapter()).getItem(2).startDate);
    }

    @Test
    public void theMemeRowTakesTheFirstDaysHeaderAndScrollingSkipsIt() {
        activity.setContentView(list);
        list.setPicassoTag("list");
        list.setShowDateStickyHeaders(true);
        list.showData(programs(10));
        ProgramAdapter adapter = (ProgramAdapter) list.recyclerView.getAdapter();
        Meme meme = new Meme();
        meme.id = "1";
        adapter.setGroupFilter(meme);
        shadowOf(Looper.getMainLooper()).idle();
        // The meme row at 0 shares its header with the first program's row.
        assertEquals(adapter.getHeaderId(1), adapter.getHeaderId(0));
        // The first visible row is the meme row, which has no date.
        assertNull(list.getFirstVisibleDate());
        // 11:30 finds the 11:00 program, below the meme row.
        list.scrollToDate(new Date(3_600_000L * 11 + 1_800_000L));
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the 11:00 program, after the meme row at 0 and the 10:00 program at 1.
        assertEquals(2, ((androidx.recyclerview.widget.LinearLayoutManager) list.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void aDismissedMemeRowStaysAway() {
        activity.setContentView(list);
        assertFalse(list.isRestricted());
        // The dismissed flag alone turns the list restricted.
        ViewUtils.setMemeDismissed(activity, true);
        assertTrue(list.isRestricted());
        Meme meme = new Meme();
        meme.id = "1";
        meme.isReady = true;
        meme.showOnListings = true;
        list.setMemes(Collections.singletonList(meme));
        // A null info shows that no row was built for the meme, even though it is ready and meant
        // for listings.
        assertNull(meme.info);
    }

    @Test
    public void aMemeWhoseDayIsOverGetsNoRow() {
        activity.setContentView(list);
        list.setPicassoTag("list");
        Meme meme = new Meme();
        meme.id = "1";
        meme.isReady = true;
        meme.showOnListings = true;
        // A ready time long past means the meme's day is over.
        meme.readyTime = "2020-01-01T20:00:00";
        list.setMemes(Collections.singletonList(meme));
        assertNull(meme.info);
    }
}
