/*
 * Drives the settings screen. createLayout sets the content view, binds the settings layout and
 * registers the activity as its callback. Each callback then opens a feature: the bouquet
 * preferences screen, a Facebook link share, a prefilled Twitter post, the support form or the
 * info screen. onStop tells the layout to dismiss its own state.
 */
package it.ixnenex.sgtv.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;

import unnamed.AppLog;
import unnamed.AppScreen;
import unnamed.BaseMvpActivity;
import unnamed.FeedbackHelper;
import unnamed.InfoHelper;
import unnamed.SettingsPresenter;

public class SettingsActivity extends BaseMvpActivity<SettingsPresenter, SettingsLayout>implements SettingsLayout.SettingsCallback
{
	
	
	private static final String TAG = SettingsActivity.class.getSimpleName();
	@BindView(R.id.settings_layout)
	SettingsLayout settingsLayout;
	
	@Override
	public int getMenuItemId()
	{
		return R.id.menu_settings;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		initToolbar();
		initPresenter();
		setTitle(getString(R.string.settings));
	}
	
	@Override
	public AppScreen.Section getAppSection()
	{
		return AppScreen.Section.settings;
	}
	
	@Override
	public void bindPresenter(SettingsPresenter presenter, SettingsLayout view)
	{
		presenter.setView(null);
		
	}
	
	@Override
	public SettingsPresenter createPresenter()
	{
		return new SettingsPresenter();
	}
	
	@Override
	public SettingsLayout createLayout()
	{
		// The content view must be set before ButterKnife.bind, or settingsLayout could not be
		// found.
		setContentView(R.layout.activity_settings);
		ButterKnife.bind(this);
		settingsLayout.setCallback(this);
		return settingsLayout;
	}
	
	@Override
	public String getLogTag()
	{
		return TAG;
	}
	
	@Override
	public void onBouquetsPreferencesClick()
	{
		Intent intent = new Intent(this, BouquetsPrefActivity.class);
		// A boolean extra passed along to the bouquet preferences activity.
		intent.putExtra("ANIMATE_IN", true);
		startActivity(intent);
	}
	
	@Override
	public void onSuggestFbClick()
	{
		FacebookSdk.sdkInitialize(this);
		ShareDialog.show(this,
		        new ShareLinkContent.Builder().setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=it.ixnenex.sgtv"))
		                .build());
	}
	
	@Override
	public void onSuggestTwitterClick()
	{
		// The URL constructor declares MalformedURLException. If it is thrown, the error is only
		// logged and no post composer is shown.
		try
		{
			new TweetComposer.Builder(this)
			        .text("Ciao, vi consiglio di scaricare l'app SuperGuidaTV. La guida tv più completa in assoluto!")
			        .url(new URL("https://play.google.com/store/apps/details?id=it.ixnenex.sgtv"))
			        .show();
		} catch (MalformedURLException e)
		{
			AppLog.error(TAG, "suggest twitter", e);
		}
	}
	
	@Override
	public void onSupportClick()
	{
		FeedbackHelper.openForm(this);
	}
	
	@Override
	public void onPrivacyPolicyClick()
	{
		InfoHelper.openInfo(this);
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
		// settingsLayout is assigned only in createLayout, so it is checked for null before use.
		if (settingsLayout != null)
		{
			settingsLayout.dismiss();
		}
	}
}
