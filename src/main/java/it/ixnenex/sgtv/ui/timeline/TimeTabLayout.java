/*
 * Splits one day into time slots and maps tabs to times and times to tabs. setDay rebuilds the
 * tabs: a now tab tagged 0 only when the day is today, then three tabs tagged 1 to 3; tags, not
 * positions, identify slots. Every constructor installs one internal selection listener, which
 * turns a tag into a time with timeForTab and forwards it to the OnTimeTabSelectedListener.
 * selectTabForTime works in the other direction and marks its own selection so the listener sees
 * fromUser false.
 */
package it.ixnenex.sgtv.ui.timeline;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;
import java.util.Date;

import unnamed.DateFormatter;

public class TimeTabLayout extends TabLayout {

	private Date day;
	private boolean isToday;
	/**
	 * Reused by selectTabForTime on each call instead of allocating new calendars.
	 */
	private final Calendar eventCalendar = DateFormatter.newCalendar();
	private final Calendar nowCalendar = DateFormatter.newCalendar();

	public interface OnTimeTabSelectedListener {
		void onTimeTabSelected(int position, Date time, boolean fromUser);
	}

	private OnTimeTabSelectedListener listener;
	/**
	 * Cleared by selectTab just before a programmatic select and set back to true after the
	 * listener is told. If no listener is set, or day is null, it stays false until the next
	 * delivered selection.
	 */
	private boolean notifyOnSelect = true;

	public TimeTabLayout(Context context) {
		super(context);
		initTabSelectionListener();
	}

	public TimeTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTabSelectionListener();
	}

	public TimeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initTabSelectionListener();
	}

	/**
	 * Outside tab listeners are refused; callers register through setListener, and the internal
	 * listener is added with super to bypass this override.
	 */
	@Override
	public void addOnTabSelectedListener(BaseOnTabSelectedListener listener) {
		throw new UnsupportedOperationException("use initFollowOptions");
	}

	private void initTabSelectionListener() {
		super.addOnTabSelectedListener((BaseOnTabSelectedListener) new OnTabSelectedListener() {
			@Override
			public void onTabSelected(Tab tab) {
				if (day == null)
					return;

				if (listener != null) {
					// The tag set in setDay is passed on as the position, so listeners get slot
					// ids 0 to 3 whatever the tab's place in the bar.
					int position = (int) tab.getTag();
					listener.onTimeTabSelected(position, timeForTab(position), notifyOnSelect);
					notifyOnSelect = true;
				}
			}

			@Override
			public void onTabUnselected(Tab tab) {
			}

			@Override
			public void onTabReselected(Tab tab) {
			}
		});
	}

	/**
	 * Maps a slot tag to a time on day. Tag 0 is the current moment; tags 1, 2 and 3 give 08:30,
	 * 14:30 and 20:30. Any other tag keeps hour 0, giving 00:30.
	 */
	private Date timeForTab(int position) {
		if (day == null)
			return null;

		if (position == 0)
			return DateFormatter.now();

		Calendar calendar = DateFormatter.startOfDay(DateFormatter.toCalendar(day));
		calendar.set(Calendar.MINUTE, 30);
		int hour = 0;

		switch (position) {
		case 1: //MATT
			hour = 8;
			break;
		case 2: //POM
			hour = 14;
			break;
		case 3: //SERA
			hour = 20;
			break;
		}

		calendar.set(Calendar.HOUR_OF_DAY, hour);
		return calendar.getTime();
	}

	public OnTimeTabSelectedListener getListener() {
		return listener;
	}

	public void setListener(OnTimeTabSelectedListener listener) {
		this.listener = listener;
	}

	public void setDay(Date newDay) {
		// The same day again returns early, keeping the existing tabs and selection.
		boolean changed = day == null || !day.equals(newDay);
		if (!changed)
			return;

		day = newDay;
		removeAllTabs();

		if (DateFormatter.isToday(newDay)) {
			isToday = true;
			Tab tabNow = newTab().setText("ORA").setTag(0);
			// Tabs are added without selecting them, so a rebuild itself does not select any tab.
			addTab(tabNow, false);
		} else {
			isToday = false;
		}

		Tab tabMATT = newTab().setText("MATT.").setTag(1);
		addTab(tabMATT, false);
		Tab tabPOM = newTab().setText("POM.").setTag(2);
		addTab(tabPOM, false);
		Tab tabSERA = newTab().setText("SERA").setTag(3);
		addTab(tabSERA, false);
	}

	/**
	 * Returns true only when a different tab was actually selected. Comparing midnight with
	 * day.getTime() requires day to be a start of day. Example: today, now 09:00, event 10:00 is
	 * over 30 minutes away, hour 10 < 14, so tag 1.
	 */
	public boolean selectTabForTime(long time) {
		if (day == null)
			return false;

		eventCalendar.setTimeInMillis(time);
		long nowMS = System.currentTimeMillis();
		nowCalendar.setTimeInMillis(nowMS);

		// 30 * 60 * 1000 is 1,800,000 ms, so events within half an hour either side of now pick
		// the now tab.
		if (isToday && Math.abs(time - nowMS) <= 30 * 60 * 1000) //selected time is within 30m of now 
			return selectTab(0);

		int hour = eventCalendar.get(Calendar.HOUR_OF_DAY);
		// The hour is read first because startOfDay resets the calendar in place, and after that
		// only its midnight is used.
		DateFormatter.startOfDay(eventCalendar);
		long midnight = eventCalendar.getTimeInMillis();

		if (midnight < day.getTime()) //event before the selected day
			return selectTab(1);

		if (midnight > day.getTime()) //event after the selected day
			return selectTab(3);

		if (hour >= 20) //event later than 20 that day
			return selectTab(3);

		if (hour < 14) //event earlier than 14 that day
			return selectTab(1);

		return selectTab(2);
	}

	/**
	 * Finds the tab by tag, because on today the now tab shifts the other tabs one position along.
	 * Returns false when that tag is already selected or absent, such as tag 0 on another day.
	 */
	private boolean selectTab(int tabId) {
		int currentPosition = getSelectedTabPosition();
		if (currentPosition != -1) {
			int currentId = (int) getTabAt(currentPosition).getTag();
			if (currentId == tabId) //selected tab is what we want
				return false;
		}

		for (int i = 0; i < getTabCount(); ++i) {
			int tabAtId = (int) getTabAt(i).getTag();
			if (tabAtId == tabId) {
				notifyOnSelect = false;
				getTabAt(i).select();
				return true;
			}
		}

		return false;
	}
}
