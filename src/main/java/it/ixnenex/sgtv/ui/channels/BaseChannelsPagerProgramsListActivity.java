/*
 * Shows one programs list per channel, with channel tabs above a ViewPager, for the channels
 * chosen by a ChannelsFilter from the intent. onCreate reads the extras, binds the views, creates
 * a ProgramActionsController for program clicks and the subclass's ChannelsPagerAdapter, and
 * starts a ChannelsPresenter load. The results arrive in ChannelsLoadingPresenter.setData, which
 * fills the pager and tabs and selects the requested channel. A page-change listener keeps the
 * other pages scrolled to the date shown on the current one. The lifecycle methods switch the
 * presenter and pager active, pause and resume image loads by the subclass's tag, and release
 * everything on destroy.
 */
package it.ixnenex.sgtv.ui.channels;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.MyViewPager;
import it.ixnenex.sgtv.ui.MyViewPagerLceLayout;
import it.ixnenex.sgtv.ui.base.view.ProgramsListLayout;
import it.ixnenex.sgtv.ui.widget.ChannelTabLayout;

import java.util.Date;
import java.util.List;

import unnamed.ActivityHost;
import unnamed.BaseActivity;
import it.ixnenex.sgtv.model.v2.BouquetBase;
import unnamed.BouquetRepository;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.ChannelsFilter;
import unnamed.ChannelsPagerAdapter;
import unnamed.ChannelsPresenter;
import unnamed.ChannelsView;
import unnamed.ImageLoader;
import unnamed.PagesAdapter;
import unnamed.ProgramActionsController;
import it.ixnenex.sgtv.model.v2.Program;
import unnamed.ProgramOpener;
import unnamed.ProgramsListPagerAdapter;
import unnamed.TabbedLceView;

/**
 * Base class for activities which load a list of channels and display each channel's
 * {@link ProgramsListLayout} inside a ViewPager.
 */
public abstract class BaseChannelsPagerProgramsListActivity extends BaseActivity {
	@BindView(R.id.bouquetTabLayout)
	ChannelTabLayout channelTabLayout;

	@BindView(R.id.viewPagerLceLayout)
	MyViewPagerLceLayout viewPagerLceLayout;

	protected ChannelsPagerAdapter channelsPager;

	private ChannelsPresenter<ChannelsLoadingPresenter> channelsPresenter;

	private ProgramActionsController programsController;

	/**
	 * Passed with every program click and long click so the controller knows the bouquet context.
	 */
	protected BouquetBase bouquetHint;

	/**
	 * Set only on first creation and used once in setData; it is then cleared so that later
	 * reloads never move the pager.
	 */
	private Integer pendingChannelId = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// the requested channel is only selected on first creation
			final Bundle extras = getIntent().getExtras();
			// When the extra is absent this is null, and no channel is preselected.
			pendingChannelId = (Integer) extras.get("arg_selectedChannelId");
		}
		bouquetHint = getIntent().getParcelableExtra("arg_bouquetHint");

		setContentView(R.layout.activity_generic_content);
		// Runs after setContentView, because the bound views only exist once the layout is
		// inflated.
		ButterKnife.bind(this, this);

		// The tab logos use the same tag that onResume and onPause resume and pause.
		channelTabLayout.setPicassoTag(getPicassoTag());

		setUpToolbar();
		setUpDrawer();
		setUpNavigation();

		programsController = new ProgramActionsController(new MyProgramActionsHost(), false, false, false, 2);

		final ChannelsFilter channelFilter = getIntent().getParcelableExtra("arg_channelFilter");

		channelsPager = createChannelsPager();
		channelsPager.setProgramItemListener(new ProgramsListPagerAdapter.ProgramItemListener() {
			@Override
			public void onProgramClick(ProgramsListLayout view, int position, Program item) {
				programsController.onProgramClick(item, bouquetHint);
			}

			@Override
			public void onProgramLongClick(ProgramsListLayout view, int position, Program item) {
				programsController.onProgramLongClick(item, bouquetHint);
			}

			@Override
			public Activity getActivity() {
				return BaseChannelsPagerProgramsListActivity.this;
			}
		});

		final MyViewPager pager = viewPagerLceLayout.getViewPager();

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Starts at the pager's current item and then follows onPageSelected, so the loop
			// below starts from the page the user is on.
			int currentPosition = pager.getCurrentItem();

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (currentPosition == -1) return;

				// keep every other page scrolled to the date of the current one
				if (state == ViewPager.SCROLL_STATE_SETTLING || state == ViewPager.SCROLL_STATE_DRAGGING) {
					final ProgramsListLayout currentLayout = (ProgramsListLayout) channelsPager.getPageView(currentPosition);
					if (currentLayout != null) {
						Date fvd = currentLayout.getFirstVisibleDate();
						if (fvd != null) {
							final int count = channelsPager.getPageCount();
							// Pages whose view is null are skipped. For example, with 5 pages and
							// current page 2, pages 0, 1, 3 and 4 scroll to fvd.
							for (int i = 0; i < count; i++) {
								ProgramsListLayout pl = (ProgramsListLayout) channelsPager.getPageView(i);
								if (pl != null && pl != currentLayout) {
									pl.scrollToDate(fvd);
								}
							}
						}
					}
				}
			}
		});

		channelsPresenter = new ChannelsPresenter<>(new ActivityHost(this), BouquetRepository.getInstance(this));
		// The loading view wraps the tabs, the pager layout and the adapter, so loaded channels
		// reach all three through setData.
		channelsPresenter.attachView(new ChannelsLoadingPresenter(channelTabLayout, viewPagerLceLayout, channelsPager));
		channelsPresenter.loadChannels(channelFilter);
	}

	protected abstract ChannelsPagerAdapter createChannelsPager();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		programsController.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
		channelsPresenter.setActive(true);
		channelsPager.setActive(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		ImageLoader.with(this).resumeTag(getPicassoTag());
	}

	@Override
	public void onPause() {
		super.onPause();
		ImageLoader.with(this).pauseTag(getPicassoTag());
	}

	@Override
	public void onStop() {
		super.onStop();
		channelsPresenter.setActive(false);
		channelsPager.setActive(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		programsController.release();
		channelsPresenter.destroy();
		channelsPager.destroy();
	}

	public abstract String getPicassoTag();

	/**
	 * The load-content-error view for the channel list: a reload goes back to channelsPresenter,
	 * and setData pushes the channels to the pager and the tabs.
	 */
	class ChannelsLoadingPresenter extends TabbedLceView<ChannelTabLayout, List<Channel>> implements ChannelsView {
		public ChannelsLoadingPresenter(ChannelTabLayout channelTabLayout, MyViewPagerLceLayout view, PagesAdapter adapter) {
			super(channelTabLayout, view, adapter);
		}

		@Override
		public void onReload() {
			channelsPresenter.reload();
		}

		@Override
		public void setData(List<Channel> data) {
			channelsPager.setChannels(data);
			channelTabLayout.setChannels(data);

			// Selects the matching page without animation. For example, pending id 42 with channel
			// ids [10, 42, 7] selects page 1. If no channel matches, the page stays where it is,
			// and the pending id is cleared either way.
			if (pendingChannelId != null) {
				for (int i = 0; i < data.size(); i++) {
					if (pendingChannelId.equals(data.get(i).getId())) {
						viewPagerLceLayout.getViewPager().setCurrentItem(i, false);
						break;
					}
				}
				pendingChannelId = null;
			}
		}
	}

	/**
	 * Connects the program controller to this activity: programs open through the pager's program
	 * source, and the reference date comes from getDefaultDate.
	 */
	private class MyProgramActionsHost implements ProgramActionsController.ProgramActionsHost {
		@Override
		public Context getContext() {
			return BaseChannelsPagerProgramsListActivity.this;
		}

		@Override
		public void openProgram(int channelId, int programId) {
			new ProgramOpener(getContext(), BaseChannelsPagerProgramsListActivity.this.channelsPager.getProgramSource()).open(channelId, programId);
		}

		@Override
		public Date getReferenceDate() {
			return BaseChannelsPagerProgramsListActivity.this.getDefaultDate();
		}

		@Override
		public void onDialogRequested() {
			BaseChannelsPagerProgramsListActivity.this.openDialog(8101);
		}
	}

	/**
	 * Returns null unless a subclass overrides it, and that null becomes the reference date for
	 * program actions.
	 */
	public Date getDefaultDate() {
		return null;
	}
}
