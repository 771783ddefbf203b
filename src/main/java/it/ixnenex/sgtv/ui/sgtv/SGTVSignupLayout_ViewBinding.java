/*
 * Connects a SGTVSignupLayout to views inside a given source view. The constructor looks up twelve
 * views by numeric id and writes them straight into the target's fields, and unbind sets those
 * same fields back to null. The two calls form a pair per binding: after unbind the target
 * reference is gone, so a second unbind throws IllegalStateException.
 */
package it.ixnenex.sgtv.ui.sgtv;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import unnamed.ViewFinder;

public class SGTVSignupLayout_ViewBinding implements Unbinder {
    /**
     * Set only from construction until unbind; null means the bindings were already cleared.
     */
    private SGTVSignupLayout target;

    public SGTVSignupLayout_ViewBinding(SGTVSignupLayout target, View source) {
        this.target = target;

        // Writes into the target's fields directly, so those fields must be visible from this
        // package and must not be final.
        target.emailEditText = ViewFinder.findRequiredViewAsType(source, 2131297342, "field 'emailEditText'", EditText.class);
        target.inputLayoutEmail = ViewFinder.findRequiredViewAsType(source, 2131296720, "field 'inputLayoutEmail'", TextInputLayout.class);
        target.passwordEditText = ViewFinder.findRequiredViewAsType(source, 2131297357, "field 'passwordEditText'", EditText.class);
        target.inputLayoutPassword = ViewFinder.findRequiredViewAsType(source, 2131296723, "field 'inputLayoutPassword'", TextInputLayout.class);
        target.confirmPassEditText = ViewFinder.findRequiredViewAsType(source, 2131297336, "field 'confirmPassEditText'", EditText.class);
        target.inputLayoutConfirmPassword = ViewFinder.findRequiredViewAsType(source, 2131296718, "field 'inputLayoutConfirmPassword'", TextInputLayout.class);
        target.tvGender = ViewFinder.findRequiredViewAsType(source, 2131297345, "field 'tvGender'", TextView.class);
        // The two containers are stored as plain View with no expected class, unlike the text and
        // input fields around them.
        target.genderContainer = ViewFinder.findRequiredView(source, 2131296665, "field 'genderContainer'");
        target.tvBirthYear = ViewFinder.findRequiredViewAsType(source, 2131297326, "field 'tvBirthYear'", TextView.class);
        target.birthyearContainer = ViewFinder.findRequiredView(source, 2131296377, "field 'birthyearContainer'");
        target.tvNickname = ViewFinder.findRequiredViewAsType(source, 2131297351, "field 'tvNickname'", EditText.class);
        target.inputLayoutNickname = ViewFinder.findRequiredViewAsType(source, 2131296722, "field 'inputLayoutNickname'", TextInputLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local and clears the field before nulling views, so a repeated
        // call finds null and throws instead of silently clearing again.
        SGTVSignupLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailEditText = null;
        target.inputLayoutEmail = null;
        target.passwordEditText = null;
        target.inputLayoutPassword = null;
        target.confirmPassEditText = null;
        target.inputLayoutConfirmPassword = null;
        target.tvGender = null;
        target.genderContainer = null;
        target.tvBirthYear = null;
        target.birthyearContainer = null;
        target.tvNickname = null;
        target.inputLayoutNickname = null;
    }
}
