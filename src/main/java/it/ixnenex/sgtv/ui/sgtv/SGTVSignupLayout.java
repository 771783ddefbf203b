/*
 * Hosts the signup form: email, password with confirmation, gender and birth year chosen from
 * dialogs, and nickname. Losing focus on the email field silently validates it and sends a valid
 * address to the callback, which can answer through setAvailableNicknameFound. Submission checks
 * the fields in a fixed order, stops at the first problem and either marks the field or opens the
 * missing picker. Only when every check passes does it hand all values to SignupCallback. The
 * gender and birth-year selections live in string fields, and clearFields and dismissDialogs reset
 * them.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.Calendar;

import it.ixnenex.sgtv.R;

import unnamed.AppLog;
import unnamed.ChoiceDialog;
import unnamed.DialogFactory;
import unnamed.EmailValidator;
import unnamed.TimeUtils;

public class SGTVSignupLayout extends ScrollView implements View.OnFocusChangeListener {
    private static final String logTag = SGTVSignupLayout.class.getSimpleName();
    /**
     * Holds the selected year as one of the strings in birthYears. Null means no year is chosen.
     */
    private String birthYear;
    private String gender;
    /**
     * Built once in onFinishInflate, newest year first, and used both as the picker items and for
     * the lookup that finds the checked item.
     */
    CharSequence[] birthYears;
    @BindView(R.id.email_edit_text)
    EditText emailEditText;
    @BindView(R.id.password_edit_text)
    EditText passwordEditText;
    @BindView(R.id.confirm_password_edit_text)
    EditText confirmPassEditText;
    @BindView(R.id.et_signup_nickname)
    EditText tvNickname;
    @BindView(R.id.input_layout_username)
    TextInputLayout inputLayoutNickname;
    @BindView(R.id.input_layout_email)
    TextInputLayout inputLayoutEmail;
    @BindView(R.id.input_layout_password)
    TextInputLayout inputLayoutPassword;
    @BindView(R.id.input_layout_confirm_password)
    TextInputLayout inputLayoutConfirmPassword;
    @BindView(R.id.gender_container)
    View genderContainer;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.birth_year_container)
    View birthyearContainer;
    @BindView(R.id.tv_birth_year)
    TextView tvBirthYear;
    private String[] genders;
    private SignupCallback callback;
    /**
     * The picker dialogs are kept so that dismissDialogs can close them when the parent resets.
     */
    private ChoiceDialog genderDialog;
    private ChoiceDialog birthYearDialog;

    public SGTVSignupLayout(Context context) {
        super(context);
    }

    public SGTVSignupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGTVSignupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SGTVSignupLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        genders = getResources().getStringArray(R.array.genders);

        Calendar cal = Calendar.getInstance();
        cal.setTime(TimeUtils.now());
        // Despite its name, this is the newest year offered, five years before the current one.
        // minYear is the exclusive lower bound.
        int currentYear = cal.get(Calendar.YEAR) - 5;
        int minYear = cal.get(Calendar.YEAR) - 100;

        // For a current year Y the array holds Y-5 down to Y-99, which is 95 entries, and the loop
        // fills each slot exactly once.
        birthYears = new CharSequence[currentYear - minYear];
        int i = 0;
        while (currentYear > minYear) {
            birthYears[i] = Integer.toString(currentYear);
            currentYear--;
            i++;
        }

        genderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGenderPicker();
            }
        });

        birthyearContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthYearPicker();
            }
        });

        // Only the email field uses this layout as a focus listener, which is why onFocusChange
        // can cast its view to EditText.
        emailEditText.setOnFocusChangeListener(this);

        tvNickname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                switch (id & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_DONE:
                        submit();
                        return true;
                    case EditorInfo.IME_ACTION_NEXT:
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            AppLog.debug(logTag, "Email focus left");
            // Validation here does not show errors, so leaving a half-typed address does not mark
            // the field. An invalid address simply sends nothing.
            if (validateEmail(false)) {
                String email = ((EditText) view).getText().toString();
                if (callback != null) {
                    callback.onEmailFocusLost(email);
                }
            }
        }
    }

    protected void showGenderPicker() {
        int checkedIndex = -1;
        // indexOf gives -1 when the stored gender is missing from the current array, and -1 opens
        // the picker with nothing checked.
        if (!TextUtils.isEmpty(gender)) {
            checkedIndex = Arrays.asList(genders).indexOf(gender);
        }

        genderDialog = DialogFactory.create(getContext())
                .setTitle(R.string.genere)
                .setSingleChoiceItems(genders, checkedIndex, (di, which) -> this.onGenderSelected(di, which))
                .create();
        genderDialog.show();
    }

    private void onGenderSelected(DialogInterface di, int which) {
        // Stores the label chosen from the genders array, so the value passed on submit is that
        // display string.
        this.gender = genders[which];
        updateGenderText();
        di.dismiss();
    }

    protected void updateGenderText() {
        tvGender.setText(String.format("%s (%s)", getContext().getString(R.string.genere), gender));
    }

    protected void showBirthYearPicker() {
        int checkedIndex = -1;
        if (!TextUtils.isEmpty(birthYear)) {
            // The list holds the String objects produced by Integer.toString, so equals matches
            // the stored year text.
            checkedIndex = Arrays.asList(birthYears).indexOf(birthYear);
        }

        birthYearDialog = DialogFactory.create(getContext())
                .setTitle(R.string.sgtv_birth_year)
                .setSingleChoiceItems(birthYears, checkedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        birthYear = birthYears[which].toString();
                        updateBirthYearText();
                        dialog.dismiss();
                    }
                }).create();
        birthYearDialog.show();
    }

    protected void updateBirthYearText() {
        tvBirthYear.setText(String.format("%s (%s)", getContext().getString(R.string.sgtv_birth_year), birthYear));
    }

    /**
     * Like the login form's check, this returns true when the views are unbound. The showErrors
     * flag only controls whether the input layout's error text changes.
     */
    private boolean validateEmail(boolean showErrors) {
        if (inputLayoutEmail != null && emailEditText != null) {
            String email = emailEditText.getText().toString().trim();

            if (email.isEmpty()) {
                if (showErrors) {
                    inputLayoutEmail.setError(getContext().getString(R.string.error_empty_email));
                }
                return false;
            } else if (!EmailValidator.isValid(email)) {
                if (showErrors) {
                    inputLayoutEmail.setError(getContext().getString(R.string.email_not_valid));
                }

                return false;
            } else {
                if (showErrors) {
                    inputLayoutEmail.setError(null);
                }
            }
        }
        return true;
    }

    /**
     * The checks run in order: password not blank, confirmation not blank, then an exact match.
     * Unlike the email check, unbound views return false. Blank tests use trimmed text but the
     * match does not, so "abc" and "abc " fail as not matching.
     */
    private boolean validatePasswords() {
        if (inputLayoutPassword != null && passwordEditText != null) {
            if (passwordEditText.getText().toString().trim().isEmpty()) {
                inputLayoutPassword.setError(getContext().getString(R.string.error_empty_email));
                return false;
            } else {
                inputLayoutPassword.setError(null);
            }

            if (inputLayoutConfirmPassword != null && confirmPassEditText != null) {
                if (confirmPassEditText.getText().toString().trim().isEmpty()) {
                    inputLayoutConfirmPassword.setError(getContext().getString(R.string.error_empty_email));
                    return false;
                } else {
                    inputLayoutConfirmPassword.setError(null);
                }

                if (!confirmPassEditText.getText().toString().equals(passwordEditText.getText().toString())) {
                    inputLayoutConfirmPassword.setError(getContext().getString(R.string.passwords_not_match_error));
                    return false;
                }
            } else return false;

        } else return false;

        return true;
    }


    private boolean isGenderSelected() {
        return !TextUtils.isEmpty(gender);
    }

    private boolean isBirthYearSelected() {
        return !TextUtils.isEmpty(birthYear);
    }

    /**
     * Only rejects a nickname that is blank after trimming. Unbound views fail validation.
     */
    private boolean validateNickname() {
        if (inputLayoutNickname != null && tvNickname != null) {
            if (tvNickname.getText().toString().trim().isEmpty()) {
                inputLayoutNickname.setError(getContext().getString(R.string.error_empty_email));
                return false;
            } else {
                inputLayoutNickname.setError(null);
            }
        } else return false;

        return true;
    }

    /**
     * Resets the selections and restores the plain label text. Exceptions from the views are
     * logged, and errors are cleared regardless.
     */
    protected void clearFields() {
        gender = null;
        birthYear = null;
        try {
            inputLayoutEmail.getEditText().getText().clear();
            inputLayoutPassword.getEditText().getText().clear();
            inputLayoutConfirmPassword.getEditText().getText().clear();
            inputLayoutNickname.getEditText().getText().clear();
            tvBirthYear.setText(getContext().getString(R.string.sgtv_birth_year));
            tvGender.setText(getContext().getString(R.string.genere));
        } catch (Exception e) {
            AppLog.error(logTag, "clearViews error", e);
        }
        clearErrors();
    }

    private void clearErrors() {
        inputLayoutEmail.setError(null);
        inputLayoutPassword.setError(null);
        inputLayoutConfirmPassword.setError(null);
        inputLayoutNickname.setError(null);
    }

    /**
     * onLoginValidated is sent before any check, so the parent is notified on every attempt,
     * including failed ones. A missing gender or birth year opens its picker instead of showing an
     * error text. The email and passwords are sent untrimmed, with the selected label strings.
     */
    protected void submit() {
        clearErrors();

        if (callback != null) {
            callback.onLoginValidated();
        }

        if (!validateEmail(true)) {
            emailEditText.requestFocus();
            return;
        }

        if (!validatePasswords()) {
            passwordEditText.requestFocus();
            return;
        }

        if (!isGenderSelected()) {
            showGenderPicker();
            return;
        }

        if (!isBirthYearSelected()) {
            showBirthYearPicker();
            return;
        }

        if (!validateNickname()) {
            tvNickname.requestFocus();
            return;
        }

        if (callback != null) {
            callback.onSignupSubmitted(emailEditText.getText().toString(),passwordEditText.getText().toString(),gender,birthYear,tvNickname.getText().toString());
        }
    }

    public void setCallback(SignupCallback callback) {
        this.callback = callback;
    }

    /**
     * Overwrites whatever the user typed in the nickname field.
     */
    public void setAvailableNicknameFound(String nickname) {
        tvNickname.setText(nickname);
    }

    /**
     * Safe to call when no picker was opened; both references end up null.
     */
    public void dismissDialogs() {
        if (genderDialog != null) {
            genderDialog.dismiss();
        }
        genderDialog = null;
        if (birthYearDialog != null) {
            birthYearDialog.dismiss();
        }
        birthYearDialog = null;
    }

    /**
     * Implemented by the parent layout, which forwards these events to its LoginCallback.
     */
    interface SignupCallback {
        void onSignupSubmitted(String email,String password,String gender,String birthYear,String nickname);

        void onLoginValidated();

        void onEmailFocusLost(String email);
    }
}
