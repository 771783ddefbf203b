/*
 * Presents the login choices (email login, email registration, Facebook, and a skip link) and
 * reports the user's pick to a Callback. After inflation, the three buttons share one click
 * listener that forwards the clicked view's id. The Facebook button first raises a loginInProgress
 * flag. While that flag is set, every button click is dropped until enableClicks clears it. The
 * skip link and the back key both open a confirmation dialog. Confirming it increments a stored
 * skip counter and calls onSkipped.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import unnamed.ViewUtils;

/**
 * Custom layout with the login modes (facebook, email or skip)
 */

public class LoginModeChooseLayout extends ScrollView
{
	
	/**
	 * These fields are filled by ButterKnife.bind in onFinishInflate and are null before that.
	 */
	@BindView(R.id.btnLoginEmail)
	RelativeLayout btnLoginEmail;
	@BindView(R.id.btnRegisterEmail)
	RelativeLayout btnRegisterEmail;
	@BindView(R.id.btnLoginFb)
	RelativeLayout btnLoginFb;
	@BindView(R.id.tvSkipLogin)
	View tvSkipLogin;
	
	private Callback callback;
	private ChoiceDialog skipDialog;
	
	/**
	 * One listener serves all three buttons and tells them apart by view id, so a new button needs
	 * either its own id branch or to accept being forwarded as a plain mode selection.
	 */
	private final OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			// Clicks are ignored while a Facebook login is in progress
			if (loginInProgress)
			{
				return;
			}
			// With no callback set, a click does nothing at all, and the Facebook flag is not
			// raised either.
			if (callback != null)
			{
				if (v.getId() == btnLoginFb.getId())
				{
					loginWithFacebook();
				} else
				{
					callback.onModeSelected(v.getId());
				}
			}
		}
	};
	/**
	 * Raised only in loginWithFacebook and cleared only in enableClicks. The skip link uses its
	 * own listener, so it is never blocked by this flag.
	 */
	private boolean loginInProgress = false;
	
	public LoginModeChooseLayout(final Context context)
	{
		super(context);
	}
	
	public LoginModeChooseLayout(final Context context, @Nullable final AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public LoginModeChooseLayout(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public LoginModeChooseLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Binding must come before the listener calls, because the button fields are null until
		// bind fills them.
		ButterKnife.bind(this);
		btnLoginEmail.setOnClickListener(clickListener);
		btnRegisterEmail.setOnClickListener(clickListener);
		btnLoginFb.setOnClickListener(clickListener);
		tvSkipLogin.setOnClickListener(this::onSkipClicked);
	}
	
	private void onSkipClicked(final View view)
	{
		showSkipDialog();
	}
	
	/**
	 * Only reached after the listener has checked callback for null. The flag is set before
	 * notifying, so taps that arrive while the Facebook flow runs are ignored.
	 */
	private void loginWithFacebook()
	{
		loginInProgress = true;
		callback.onModeSelected(btnLoginFb.getId());
	}
	
	/**
	 * Each call builds a new dialog and overwrites skipDialog. Because it is not cancelable, only
	 * the OK or Cancel button closes it.
	 */
	private void showSkipDialog()
	{
		final Context ctx = getContext();
		skipDialog = DialogFactory.createDialogBuilder(ctx)
				.setTitle(ctx.getString(R.string.skip_tooltip))
				.setMessage(ctx.getString(R.string.skip_negative_feedback))
				.setPositiveButton(ctx.getString(R.string.ok), (dialog, which) -> onSkipConfirmed(ctx, dialog, which))
				.setNegativeButton(ctx.getString(R.string.cancel), LoginModeChooseLayout::onSkipDismissed)
				.setCancelable(false)
				.create();
		skipDialog.show();
	}
	
	/**
	 * The counter is read and written back plus one, so a stored 2 becomes 3. It is updated even
	 * when no callback is set.
	 */
	private void onSkipConfirmed(final Context context, final DialogInterface dialog, final int which)
	{
		final int timesSkipped = ViewUtils.getLoginSkipCount(context);
		ViewUtils.setLoginSkipCount(context, timesSkipped + 1);
		if (callback != null)
		{
			callback.onSkipped();
		}
		dialog.dismiss();
	}
	
	private static void onSkipDismissed(final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
	}
	
	/**
	 * Clearing the reference makes a repeated call a no-op.
	 */
	private void dismissSkipDialog()
	{
		if (skipDialog != null)
		{
			skipDialog.dismiss();
		}
		skipDialog = null;
	}
	
	public void setCallback(final Callback callback)
	{
		this.callback = callback;
	}
	
	public void showSkipLogin()
	{
		tvSkipLogin.setVisibility(VISIBLE);
	}
	
	/**
	 * Returns true when the skip link is hidden, so the caller performs normal back handling. When
	 * the link is visible, it shows the skip dialog instead and returns false to consume the back
	 * press.
	 */
	public boolean handleBackPressed()
	{
		final boolean handled = tvSkipLogin.getVisibility() != VISIBLE;
		if (!handled)
		{
			showSkipDialog();
		}
		return handled;
	}
	
	public void hideSkipDialog()
	{
		dismissSkipDialog();
	}
	
	/**
	 * Must be called once the Facebook flow ends, or the three buttons stay unresponsive.
	 */
	public void enableClicks()
	{
		loginInProgress = false;
	}
	
	/**
	 * onModeSelected receives the resource id of the clicked button.
	 */
	interface Callback
	{
		void onSkipped();
		
		void onModeSelected(int id);
	}
}
