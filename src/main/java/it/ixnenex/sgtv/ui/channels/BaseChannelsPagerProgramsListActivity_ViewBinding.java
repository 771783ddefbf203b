/*
 * Binds BaseChannelsPagerProgramsListActivity's channel tab layout and pager layout by id from the
 * source view, and sets them back to null on unbind. The channel tab field is looked up under the
 * bouquetTabLayout id but typed as ChannelTabLayout.
 */
package it.ixnenex.sgtv.ui.channels;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.widget.ChannelTabLayout;

import unnamed.ViewFinder;

public class BaseChannelsPagerProgramsListActivity_ViewBinding implements Unbinder {
	private BaseChannelsPagerProgramsListActivity target;

	public BaseChannelsPagerProgramsListActivity_ViewBinding(BaseChannelsPagerProgramsListActivity baseChannelsPagerProgramsListActivity, View source) {
		this.target = baseChannelsPagerProgramsListActivity;
		// The id is bouquetTabLayout while the field and its error text name channelTabLayout, so
		// the layout must hold a ChannelTabLayout under that id.
		baseChannelsPagerProgramsListActivity.channelTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.bouquetTabLayout, "field 'channelTabLayout'", ChannelTabLayout.class);
		baseChannelsPagerProgramsListActivity.viewPagerLceLayout = ViewFinder.findRequiredViewAsType(source, R.id.viewPagerLceLayout, "field 'viewPagerLceLayout'", MyViewPagerLceLayout.class);
	}

	@Override
	public void unbind() {
		BaseChannelsPagerProgramsListActivity baseChannelsPagerProgramsListActivity = this.target;
		if (baseChannelsPagerProgramsListActivity == null)
			throw new IllegalStateException("Bindings already cleared.");
		// Cleared first, so a second unbind throws instead of resetting fields again.
		this.target = null;

		baseChannelsPagerProgramsListActivity.channelTabLayout = null;
		baseChannelsPagerProgramsListActivity.viewPagerLceLayout = null;
	}
}
