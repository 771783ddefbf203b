/*
 * Hosts a YouTube search fragment, passing it the "query" string and the program-parameter bundle
 * from the launching intent. The toolbar home button acts as back.
 */
package it.ixnenex.sgtv.ui.programs;

import android.os.Bundle;
import android.view.MenuItem;

import it.ixnenex.sgtv.R;

import unnamed.AppScreen;
import unnamed.BaseActivity;
import unnamed.YouTubeSearchFragment;

public class YouTubeListActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_youtube_list);
		initToolbar();
		initNavigation();

		// getExtras() is used without a null check, so the launching intent must carry extras. A
		// missing "query" key only yields null.
		String queryOverride = getIntent().getExtras().getString("query");
		Bundle programParams = getIntent().getBundleExtra("arg_program_params");

		// The fragment is added only on a fresh start, so that after recreation the restored
		// fragment and its state are kept rather than replaced.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction()
					.replace(R.id.youtube_container, YouTubeSearchFragment.newInstance(queryOverride, programParams)).commit();
	}

	@Override
	public AppScreen.AppSection getScreenType() {
		return AppScreen.AppSection.trailer_yt_search;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
