/*
 * Lists the on-demand programs of one event type, with a search box in the toolbar. onCreate reads
 * the EventType extra set by launch; when one is present, it titles the toolbar, gives the type to
 * the presenter and attaches the view. createView inflates the list layout, configures the
 * SearchView and forwards each query change or submit to the presenter's search. Row clicks open
 * the program detail through ProgramNavigator, and retry requests reload through the presenter.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lapism.searchview.SearchView;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.RecyclerLceFrameLayout;

import java.util.List;

import unnamed.ActivityHost;
import unnamed.AppScreen;
import it.ixnenex.sgtv.model.v2.EventType;
import unnamed.MvpActivity;
import unnamed.MvpPresenter;
import unnamed.OnDemandProgramListPresenter;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.ProgramApi;
import unnamed.ProgramNavigator;

public class OnDemandProgramListActivity extends MvpActivity implements OnDemandProgramListLayout.Callback {

	private EventType eventType;

	private SearchView searchView;

	@Override
	public MvpPresenter buildPresenter() {
		return this.createPresenter();
	}

	@Override
	public Object buildView() {
		return this.createView();
	}

	@Override
	public void bindLayout(MvpPresenter mvpPresenter, Object store) {
		this.bindLayout((OnDemandProgramListPresenter) mvpPresenter,
			(OnDemandProgramListLayout) store);
	}

	/**
	 * Left empty because the presenter is linked to the view in onCreate instead.
	 */
	public void bindLayout(OnDemandProgramListPresenter presenter, OnDemandProgramListLayout store) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			this.eventType = bundle.getParcelable("extra_event_type");
		}
		// Without an event type (no extras, or nothing stored under the key), the presenter gets
		// no type and is not attached to the view.
		if (this.eventType != null) {
			this.setToolbarTitle(this.eventType.getName());
			((OnDemandProgramListPresenter) this.mvpPresenter).setEventType(this.eventType);
			((OnDemandProgramListPresenter) this.mvpPresenter).attachView(this.mvpView);
		}
	}
	@Override
	public AppScreen.AppSection getSection() {
		return AppScreen.AppSection.ondemand_listing;
	}

	@Override
	public int getContentMargin() {
		return this.getResources().getDimensionPixelSize(R.dimen.page_margin_increased);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_search, menu);
		return true;
	}

	protected OnDemandProgramListPresenter createPresenter() {
		return new OnDemandProgramListPresenter(ProgramApi.get(this.getApplicationContext()),
			new ActivityHost(this.getApplicationContext()));
	}

	protected OnDemandProgramListLayout createView() {
		this.setContentView(R.layout.activity_ondemand_program_list);
		OnDemandProgramListLayout view = this.findViewById(R.id.ondemand_program_list_layout);
		this.setupToolbar();
		this.setupLayout();

		this.searchView = this.findViewById(R.id.searchView);
		// The menu-click listener below switches back to 1001, and onOptionsItemSelected sets 1000
		// when search is opened from the menu item.
		this.searchView.setVersion(1001);
		this.searchView.setArrowOnly(false);
		this.searchView.setVoice(false);
		this.searchView.setVersionMargins(2002);
		this.searchView.setShadow(false);
		this.searchView.setHint("Cerca");

		this.searchView.setOnMenuClickListener(new SearchView.OnMenuClickListener() {
			@Override
			public void onMenuClick() {
				// Acts only while the search view holds the value set from the menu item (1000):
				// it switches back to 1001 with animation and empties the query.
				if (OnDemandProgramListActivity.this.searchView.getVersion() == 1000) {
					OnDemandProgramListActivity.this.searchView.setVersion(1001, true);
					OnDemandProgramListActivity.this.searchView.setQuery("", true);
				}
			}
		});

		this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				((OnDemandProgramListPresenter) OnDemandProgramListActivity.this.mvpPresenter).search(query);
				// After a submit, moves focus from the search field onto the list.
				view.requestFocus();
				return true;
			}

			// Searches on every text change, so each keystroke reaches the presenter; returning
			// false leaves the event to the SearchView's own handling.
			@Override
			public boolean onQueryTextChange(String newText) {
				((OnDemandProgramListPresenter) OnDemandProgramListActivity.this.mvpPresenter).search(newText);
				return false;
			}
		});

		// The activity receives row clicks and retry requests from the layout.
		view.setCallback(this);
		return view;
	}

	public static void launch(Context context, EventType eventType) {
		Intent intent = new Intent(context, OnDemandProgramListActivity.class);
		intent.putExtra("ANIMATE_IN", true);
		intent.putExtra("extra_event_type", eventType);
		context.startActivity(intent);
	}

	@Override
	public String getScreenName() {
		return "OnDemandProgramListActivity";
	}

	
	@Override
	public void onProgramClick(OnDemandProgram program) {
		ProgramNavigator.openDetail(this, program);
	}

	/**
	 * The view argument is not used; the reload goes through the presenter.
	 */
	@Override
	public void retryLoad(RecyclerLceFrameLayout<List<OnDemandProgram>> view) {
		((OnDemandProgramListPresenter) this.mvpPresenter).reload();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			// Opens the search view anchored to the menu item, then sets the value that
			// onMenuClick checks for.
			case R.id.menu_search:
				this.searchView.open(true, item);
				this.searchView.setVersion(1000);
				return true;
			default:
				return super.onOptionsItemSelected(item);
			case android.R.id.home:
		}

		return super.onOptionsItemSelected(item);
	}
}
