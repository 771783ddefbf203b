/*
 * Shows reminders in two ViewPager tabs. The first tab lists local reminders through
 * LocalRemindersListLayout and a LocalRemindersPresenter. The second is a static page that sends
 * the user to the followed programs screen. RemindersPagerAdapter builds both pages once, keeps
 * them by position in its holders, and serves as the list's ReminderListener: clicks open the
 * program detail and deletions go to the presenter. The adapter is released in onDestroy.
 */
package it.ixnenex.sgtv.ui.reminders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.followprogram.FollowedProgramsActivity;
import it.ixnenex.sgtv.ui.programs.ProgramDetailActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppScreen;
import unnamed.HtmlUtils;
import unnamed.LocalRemindersPresenter;
import unnamed.MvpActivity;
import unnamed.Page;
import it.ixnenex.sgtv.model.ProgramReminder;
import unnamed.RemindersManager;
import unnamed.ReplacedRemindersPage;
import unnamed.SectionPagerAdapter;

public class RemindersActivity extends MvpActivity {
	private static final String TAG = RemindersActivity.class.getSimpleName();

	@BindView(2131297065)
	TabLayout tabLayout;
	@BindView(2131297067)
	ViewPager viewPager;

	private RemindersPagerAdapter pagerAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

		// The TabLayout picks up the adapter set afterwards and takes its tab titles from
		// getPageTitle.
		tabLayout.setupWithViewPager(viewPager);

		pagerAdapter = new RemindersPagerAdapter(this);
		// Two pages, matching the two holders. Any higher position would index past the holders
		// list.
		pagerAdapter.setPageCount(2, false);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_reminders;
	}

	@Override
	public int getSectionId() {
		return R.id.reminders_tabs;
	}

	@Override
	public AppScreen.AppSection getScreenType() {
		return AppScreen.AppSection.reminders;
	}

	@Override
	public String getLogTag() {
		return TAG;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pagerAdapter.release();
	}

	/**
	 * Pairs a page with the last view created for its position. The view is filled in by
	 * createPageView.
	 */
	static class PageHolder {
		public Page page;
		public View view;

		public PageHolder(Page page) {
			this.page = page;
		}
	}

	public class RemindersPagerAdapter extends SectionPagerAdapter implements LocalRemindersListLayout.ReminderListener {

		private final List<PageHolder> holders;
		private final Context context;

		public RemindersPagerAdapter(Context context) {
			this.context = context;
			holders = new ArrayList<>();
			// Holder 0 must stay the presenter, because getPresenter and onReminderDelete cast
			// holders.get(0).page to LocalRemindersPresenter. Reordering the holders would throw
			// ClassCastException.
			holders.add(new PageHolder(new LocalRemindersPresenter(RemindersManager.getInstance(context))));
			holders.add(new PageHolder(new ReplacedRemindersPage()));
			setStateRestoreEnabled(false);
		}

		@Override
		public View createPageView(ViewGroup container, int position) {

			View page;
			// The inflated layout's root must be a LocalRemindersListLayout, or the cast on the
			// next line fails.
			if (position == 0) {

				page = LayoutInflater.from(context).inflate(R.layout.layout_reminders, container, false);
				LocalRemindersListLayout localReminderListLayout = (LocalRemindersListLayout) page;
				localReminderListLayout.setCallback(this);
				// The tag is made unique per adapter instance from TAG and hashCode, for example
				// "RemindersActivity_12345", and is passed to the list adapter as its image key.
				localReminderListLayout.setPicassoTag(TAG + "_" + hashCode());
			} else {

				// Second tab only points the user to the followed programs screen
				page = LayoutInflater.from(context).inflate(R.layout.page_reminders_replaced, container, false);
				final TextView textView = (TextView) page.findViewById(R.id.replaced_reminders_text);
				// fromHtml turns the font tag into colored text for the highlighted section name.
				textView.setText(HtmlUtils.fromHtml("La sezione \"Eventi Ripetuti\" \u00e8 stata sostituita dalla sezione <font color=\"#FFB300\">\"Programmi seguiti\"</font>."));
				final View view = page.findViewById(R.id.button_followed_program);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RemindersActivity.this, FollowedProgramsActivity.class);
						intent.putExtra("ANIMATE_IN", true);
						startActivity(intent);
					}
				});
			}

			// Overwrites the stored view each time the page is recreated, so the holder keeps only
			// the latest one.
			holders.get(position).view = page;
			return page;
		}

		@Override
		public Page getPage(int position) {
			return holders.get(position).page;
		}

		@Override
		public Parcelable savePageState(int position, View pageView, Page page) {
			// Saves the page's view hierarchy state, keyed by view id, and wraps it in a
			// parcelable SavedState.
			SparseArray<Parcelable> viewState = new SparseArray<Parcelable>();
			pageView.saveHierarchyState(viewState);
			return new SavedState(viewState);
		}

		@Override
		public void restorePageState(int position, View pageView, Page page, boolean isAttached, Parcelable savedState) {

		}

		@Override
		public void removeEmptyView(View pageView) {

		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Any position other than 0 gets the followed-reminders title.
			return position == 0 ? getString(R.string.title_local_reminders) : getString(R.string.title_followed_reminders);
		}

		@Override
		public View createEmptyView(ViewGroup container) {
			return null;
		}

		@Override
		public void destroyPageView(View view, Page item) {

		}

		@Override
		public LocalRemindersPresenter getPresenter() {
			// The adapter, not the layout, owns the presenter. The list layout obtains it from
			// here on each refresh.
			return (LocalRemindersPresenter) holders.get(0).page;
		}

		@Override
		public void onReminderClick(ProgramReminder reminder) {
			// Opens the program detail screen for the tapped reminder.
			ProgramDetailActivity.startForReminder(RemindersActivity.this, reminder);
		}

		@Override
		public void onReminderDelete(ProgramReminder reminder) {
			((LocalRemindersPresenter) holders.get(0).page).deleteReminder(reminder);
		}
	}

	/**
	 * Carries a page's saved view states through a Parcel. The constructor that takes a loader
	 * uses it to read the array back, and the plain createFromParcel passes null, which makes the
	 * parcel use its default loader.
	 */
	public static class SavedState implements Parcelable {
		public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel in, ClassLoader loader) {
				return new SavedState(in, loader);
			}

			@Override
			public SavedState createFromParcel(Parcel in) {
				return createFromParcel(in, null);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		private final SparseArray<Parcelable> viewState;

		public SavedState(SparseArray<Parcelable> viewState) {
			this.viewState = viewState;
		}

		protected SavedState(Parcel in, ClassLoader loader) {
			// readValue returns Object, so the result is cast back to the array type written by
			// writeToParcel.
			viewState = (SparseArray<Parcelable>) in.readValue(loader);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeValue(viewState);
		}
	}
}
