/*
 * A FrameLayout that inflates its own password form in every constructor and acts as the
 * change-password view for the presenter. Submitting, from the save menu or the IME Done action on
 * the confirm field, validates the three fields. Only a fully valid form sends the current and new
 * passwords to the Listener. The presenter drives showProgress and onPasswordChangeResult. That
 * result closes the progress dialog, then either shows a success toast and calls onSuccess, or
 * maps the failure to an error message. dismissProgress also releases the view bindings.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import it.ixnenex.sgtv.R;

import unnamed.ChangePasswordPresenter;
import unnamed.ChangePasswordView;
import unnamed.DialogFactory;

/**
 * Custom layout extension for the change password flow
 */

public class SGTVChangePasswordLayout extends FrameLayout implements ChangePasswordView
{
	/**
	 * Each EditText has a matching TextInputLayout wrapper. All six are bound in initViews.
	 */
	@BindView(R.id.etCurrentPwd)
	EditText etCurrentPwd;
	@BindView(R.id.inputLayoutCurrentPwd)
	TextInputLayout inputLayoutCurrentPwd;
	
	@BindView(R.id.etNewPwd)
	EditText etNewPwd;
	@BindView(R.id.inputLayoutNewPassword)
	TextInputLayout inputLayoutNewPassword;
	
	@BindView(R.id.etConfirmedPwd)
	EditText etConfirmedPwd;
	@BindView(R.id.inputLayoutConfirmPassword)
	TextInputLayout inputLayoutConfirmPassword;
	
	/**
	 * Created on the first showProgress and reused on later calls until dismissProgress clears it.
	 */
	private ProgressDialog progressDialog;
	private Unbinder unbinder;
	private Listener listener;
	
	public SGTVChangePasswordLayout(final Context context)
	{
		super(context);
		initViews();
	}
	
	public SGTVChangePasswordLayout(final Context context, @Nullable final AttributeSet attrs)
	{
		super(context, attrs);
		initViews();
	}
	
	public SGTVChangePasswordLayout(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initViews();
	}
	
	public SGTVChangePasswordLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}
	
	private void initViews()
	{
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_change_password, this, true);
		// Binding must follow the inflate call, since the fields are looked up among the children
		// it just attached.
		unbinder = ButterKnife.bind(this);
		// Each field gets its own transformation so all three inputs are masked.
		etCurrentPwd.setTransformationMethod(new PasswordTransformationMethod());
		etNewPwd.setTransformationMethod(new PasswordTransformationMethod());
		etConfirmedPwd.setTransformationMethod(new PasswordTransformationMethod());
		etConfirmedPwd.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event)
			{
				// Masking with IME_MASK_ACTION strips flag bits from actionId, so only the action
				// itself is compared.
				switch (actionId & EditorInfo.IME_MASK_ACTION)
				{
				// Next is consumed by the true returned below without submitting.
				case EditorInfo.IME_ACTION_NEXT:
					break;
				case EditorInfo.IME_ACTION_DONE:
					submitPasswordChange();
					return true;
				// Other actions return false and are left to default handling.
				default:
					return false;
				}
				return true;
			}
		});
	}
	
	/**
	 * Clearing the dialog reference makes the next showProgress build a new dialog. After the
	 * unbind, the bound fields are null, and validateInputs then returns false at its null checks.
	 */
	public void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (unbinder != null)
		{
			unbinder.unbind();
		}
	}
	
	public void setCallback(final Listener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * When no listener is set, the inputs are still validated and flagged, but nothing is sent.
	 */
	public void submitPasswordChange()
	{
		if (!validateInputs())
		{
			return;
		}
		if (listener != null)
		{
			listener.onSubmit(etCurrentPwd.getText().toString(), etNewPwd.getText().toString());
		}
	}
	
	/**
	 * Checks current, new and confirm in that order and stops at the first empty one, moving focus
	 * there. Emptiness is judged after trim, so "   " counts as empty. A null bound view makes it
	 * return false without any message.
	 */
	private boolean validateInputs()
	{
		if (inputLayoutCurrentPwd == null || etCurrentPwd == null)
		{
			return false;
		}
		if (etCurrentPwd.getText().toString().trim().isEmpty())
		{
			etCurrentPwd.setError(getContext().getString(R.string.err_msg_mandatory_field));
			etCurrentPwd.requestFocus();
			return false;
		} else
		{
			inputLayoutCurrentPwd.setError(null);
		}
		if (inputLayoutNewPassword == null || etNewPwd == null)
		{
			return false;
		}
		if (etNewPwd.getText().toString().trim().isEmpty())
		{
			etNewPwd.setError(getContext().getString(R.string.err_msg_mandatory_field));
			etNewPwd.requestFocus();
			return false;
		} else
		{
			inputLayoutNewPassword.setError(null);
		}
		if (inputLayoutConfirmPassword == null || etConfirmedPwd == null)
		{
			return false;
		}
		if (etConfirmedPwd.getText().toString().trim().isEmpty())
		{
			etConfirmedPwd.setError(getContext().getString(R.string.err_msg_mandatory_field));
			etConfirmedPwd.requestFocus();
			return false;
		} else
		{
			inputLayoutConfirmPassword.setError(null);
		}
		// The match is exact and untrimmed: "secret" against "secret " fails and sets the confirm
		// error.
		boolean isValid = etConfirmedPwd.getText().toString().equals(etNewPwd.getText().toString());
		if (!isValid)
		{
			inputLayoutConfirmPassword.setError(getContext().getString(R.string.err_msg_confirmed_password));
		}
		return isValid;
	}
	
	@Override
	public void showProgress()
	{
		if (progressDialog == null)
		{
			progressDialog = DialogFactory.createProgressDialog(getContext(), getContext().getString(R.string.msg_wait), false);
		}
		progressDialog.show();
	}
	
	@Override
	public void onPasswordChangeResult(final boolean success, final ChangePasswordPresenter.Failure changeResult)
	{
		// Only dismissed, not nulled, so the same dialog is reused by the next showProgress.
		if (progressDialog != null)
		{
			progressDialog.dismiss();
		}
		if (success)
		{
			Toast.makeText(getContext(), R.string.change_password_success, Toast.LENGTH_LONG)
					.show();
			if (listener != null)
			{
				listener.onSuccess();
			}
		} else
		{
			int msgId;
			// When success is false, changeResult must be non-null, since a switch on a null enum
			// throws NullPointerException.
			switch (changeResult)
			{
			case PASSWORD_POLICY:
				msgId = R.string.error_password_policy;
				break;
			case INVALID_CURRENT_PASSWORD:
				msgId = R.string.change_password_invalid_credentials;
				break;
			// Any other failure value falls back to the generic change-password error.
			default:
				msgId = R.string.change_password_error;
				break;
			}
			Toast.makeText(getContext(), msgId, Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * Implemented by SGTVChangePasswordActivity and set through setCallback.
	 */
	interface Listener
	{
		void onSubmit(String currentPassword, String newPassword);
		
		void onSuccess();
	}
}
