/*
 * Hosts the email-and-password login form and its password-recovery dialog. Form input is checked
 * locally, with errors shown on the matching input layouts, and only then passed to the registered
 * EmailCallback. The recovery dialog also calls the callback, and it stays in progressDialog until
 * dismissDialog closes it. ButterKnife.bind in onFinishInflate must run before any method that
 * touches the bound views.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import it.ixnenex.sgtv.R;

import unnamed.AppLog;
import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import unnamed.EmailValidator;

public class SGTVLoginEmailLayout extends ScrollView {
    private static final String logTag = SGTVLoginEmailLayout.class.getSimpleName();
    @BindView(R.id.et_email)
    EditText mEtEmail;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.input_layout_user)
    TextInputLayout mInputLayoutUser;
    @BindView(R.id.input_layout_password)
    TextInputLayout mInputLayoutPassword;
    @BindView(R.id.tv_recover_password)
    TextView mBtnRecoverPassword;
    /**
     * Receives validated credentials and recovery requests; every use is null-checked, so the form
     * still works, silently, before setCallback is called.
     */
    private EmailCallback callback;
    /**
     * Holds the password-recovery dialog, not a progress spinner; it is set when the recovery link
     * is tapped and cleared by dismissDialog.
     */
    private ChoiceDialog progressDialog;

    public SGTVLoginEmailLayout(Context context) {
        super(context);
    }

    public SGTVLoginEmailLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGTVLoginEmailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SGTVLoginEmailLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        mEtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Masking keeps only the action bits of the editor action id, so flag bits that
                // are also set do not prevent a match.
                switch (id & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        attemptLogin();
                        return true;
                    case EditorInfo.IME_ACTION_NEXT:
                        // A Next action is consumed and does nothing, so focus does not move on
                        // from the last field.
                        return true;
                    default:
                        return false;
                }
            }
        });

        mBtnRecoverPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final EditText input = DialogFactory.createEditText(getContext());
                input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // A new dialog and input field are built on every tap, replacing any earlier
                // reference held in progressDialog.
                progressDialog = DialogFactory.create(getContext())
                        .setTitle(R.string.password_recover)
                        .setMessage(R.string.password_recovery_description_android)
                        .setView(input)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The address is sent as typed, without trimming, because the
                                // positive button can only be enabled once EmailValidator accepts
                                // this exact text.
                                final String emailToSend = input.getText().toString();
                                if (callback != null) {
                                    callback.onPasswordRecoveryRequested(emailToSend);
                                }
                                if (progressDialog != null) {
                                    // The same dialog is reused as a status display after the
                                    // request is handed to the callback.
                                    progressDialog.showStatus("Invio richiesta in corso...");
                                }
                            }
                        })
                        .create();
                progressDialog.show();

                // The button is looked up after show() and starts disabled, so the request cannot
                // be sent until the watcher below sees a valid address.
                final Button button = progressDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setEnabled(false);

                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The button is updated only while the dialog is showing, so edits made
                        // after dismissDialog have no effect.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            button.setEnabled(EmailValidator.isValid(input.getText().toString()));
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });
            }
        });
    }

    /**
     * Returns true without checking anything when the views are not bound. Otherwise the text is
     * trimmed and tested, and the first failing rule sets the error: for example "  " becomes
     * empty and gets error_empty_email, while "abc" gets email_not_valid.
     */
    private boolean validateEmail() {
        if (mInputLayoutUser != null && mEtEmail != null) {
            String email = mEtEmail.getText().toString().trim();

            if (email.isEmpty()) {
                mInputLayoutUser.setError(getContext().getString(R.string.error_empty_email));
                return false;
            } else if (!EmailValidator.isValid(email)) {
                mInputLayoutUser.setError(getContext().getString(R.string.email_not_valid));
                return false;
            } else {
                mInputLayoutUser.setError(null);
            }
        }
        return true;
    }

    /**
     * The password is only checked for being blank after trimming; its content is not otherwise
     * validated.
     */
    private boolean validatePassword() {
        if (mInputLayoutPassword != null && mEtPassword != null) {
            if (mEtPassword.getText().toString().trim().isEmpty()) {
                mInputLayoutPassword.setError(getContext().getString(R.string.error_empty_email));
                return false;
            } else {
                mInputLayoutPassword.setError(null);
            }
        }

        return true;
    }

    /**
     * Any exception while clearing, such as a TextInputLayout without an EditText, is logged and
     * swallowed, so the errors are still cleared afterwards.
     */
    protected void clearFields() {
        try {
            mInputLayoutUser.getEditText().getText().clear();
            mInputLayoutPassword.getEditText().getText().clear();
        } catch (Exception e) {
            AppLog.error(logTag, "clearViews error", e);
        }
        clearErrors();
    }

    private void clearErrors() {
        mInputLayoutUser.setError(null);
        mInputLayoutPassword.setError(null);
    }

    /**
     * The email is checked first and the password only if the email passes, so only the first
     * failing field shows its error and takes focus. On success the callback receives
     * onLoginValidated and then onLoginRequested, with the untrimmed text and isSocialLogin set to
     * false.
     */
    protected void attemptLogin() {
        clearErrors();

        if (!validateEmail()) {
            mEtEmail.requestFocus();
            return;
        }

        if (!validatePassword()) {
            mEtPassword.requestFocus();
            return;
        }

        if (callback != null) {
            callback.onLoginValidated();
        }

        if (callback != null) {
            callback.onLoginRequested(mEtEmail.getText().toString(), mEtPassword.getText().toString(), false);
        }
    }

    /**
     * Safe to call repeatedly; the reference is dropped even when no dialog was open.
     */
    protected void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public void setCallback(EmailCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the parent layout, which forwards these events to its own callback.
     */
    interface EmailCallback {

        void onLoginRequested(String email, String password, boolean isSocialLogin);

        void onPasswordRecoveryRequested(String email);

        void onLoginValidated();
    }
}
