/*
 * Shows one on-demand program's detail screen, combining an OnDemandProgramDetailPresenter (the
 * MVP presenter) with a ProgramDetailDelegate that the layout uses for its callbacks. onCreate
 * registers the screen listener, builds the delegate and attaches the presenter before the
 * superclass runs. It then reads the program from the intent extras and hands it to the presenter.
 * The same program feeds a lazily built argument bundle, which openScreen passes on whenever
 * another AppScreen is opened. The delegate is released in onDestroy.
 */
package it.ixnenex.sgtv.ui.ondemand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import unnamed.ActivityHost;
import unnamed.AppScreen;
import unnamed.BaseActivity;
import unnamed.MvpActivity;
import unnamed.MvpPresenter;
import unnamed.OnDemandProgramDetailPresenter;
import it.ixnenex.sgtv.model.OnDemandProgram;
import unnamed.ProgramAnalytics;
import unnamed.ProgramDetailDelegate;
import unnamed.ProgramDetailPresenter;
import unnamed.ProgramRepository;

public class OnDemandProgramDetailMvpActivity extends MvpActivity implements ProgramDetailDelegate.Callback {

	@BindView(R.id.ondemand_detail_layout)
	OnDemandProgramDetailLayout programDetailLayout;

	/**
	 * This is not the MVP presenter but the delegate handed to the layout in createView; the MVP
	 * presenter is reached through getPresenter.
	 */
	private ProgramDetailDelegate presenter;

	private Bundle arguments;
	private OnDemandProgram program;

	private final BaseActivity.ScreenReadyListener activityCallback;

	{
		// Set in an instance initializer so the listener exists before onCreate registers it; it
		// routes each ready AppScreen to openScreen.
		this.activityCallback = appScreen -> OnDemandProgramDetailMvpActivity.this.openScreen(appScreen);
	}

	@Override
	public MvpPresenter buildPresenter() {
		return this.createPresenter();
	}

	@Override
	public Object buildView() {
		return this.createView();
	}

	@Override
	public ProgramDetailPresenter currentPresenter() {
		return this.getPresenter();
	}

	@Override
	public void bindLayout(MvpPresenter mvpPresenter, Object layout) {
		this.bindLayout((OnDemandProgramDetailPresenter) mvpPresenter,
			(OnDemandProgramDetailLayout) layout);
	}

	private void openScreen(AppScreen screen) {
		screen.open(this.screenArguments(), false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.registerScreenListener(this.activityCallback);
		// Built before the view because createView passes this object to the layout as both its
		// callback delegate and its callback.
		this.presenter = new ProgramDetailDelegate(this);
		this.attachPresenter();
		super.onCreate(savedInstanceState);
		Bundle extras = this.getIntent().getExtras();
		// Expects the intent built by createIntent, which stores the program under this same key.
		this.program = extras.getParcelable("arg_onDemandProgram");
		this.getPresenter().setProgram(this.program);
	}

	@Override
	public AppScreen.AppSection getSection() {
		return AppScreen.AppSection.ondemand_movie_detail;
	}

	public void bindLayout(OnDemandProgramDetailPresenter presenter,
	                       OnDemandProgramDetailLayout layout) {
		presenter.attachLayout(layout);
	}

	protected OnDemandProgramDetailPresenter createPresenter() {
		return new OnDemandProgramDetailPresenter(new ActivityHost(this),
			ProgramRepository.get(this), ProgramAnalytics.get(this));
	}

	protected OnDemandProgramDetailLayout createView() {
		this.setContentView(R.layout.activity_detail_ondemand_program);
		ButterKnife.bind(this);
		this.programDetailLayout.setCallbackDelegate(this.presenter);
		this.programDetailLayout.setCallback(this.presenter);
		this.programDetailLayout.initLayout();
		return this.programDetailLayout;
	}

	@Override
	public void onDestroy() {
		this.presenter.release();
		super.onDestroy();
	}

	public OnDemandProgramDetailPresenter getPresenter() {
		return (OnDemandProgramDetailPresenter) this.mvpPresenter;
	}

	@Override
	public void onLoginRequired() {
		this.launchForResult(8101);
	}

	@Override
	public void closeScreen() {
		this.finish();
	}

	@Override
	public Bundle screenArguments() {
		// Built once from the current program and cached, so later calls return the same Bundle
		// even if the program field changes afterwards.
		if (this.arguments == null) {
			this.arguments = AppScreen.get(this).bundleFor(this.program);
		}
		return this.arguments;
	}

	@Override
	public Bundle getArguments() {
		return this.screenArguments();
	}

	public static Intent createIntent(Context context, OnDemandProgram program) {
		Intent i = new Intent(context, OnDemandProgramDetailMvpActivity.class);
		i.putExtra("ANIMATE_IN", true);
		i.putExtra("arg_onDemandProgram", program);
		return i;
	}

	@Override
	public String getScreenName() {
		return "ProgramDetailActivity";
	}

	@Override
	public boolean shouldAnimateIn() {
		return true;
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
