/*
 * Shows a full-screen notice for the corrupted_app section and offers three actions: close the
 * app, reinstall it, or write an email. onCreate applies the screen section first, then inflates
 * the layout, binds the buttons and wires each one to its handler.
 */
package it.ixnenex.sgtv.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import unnamed.AppScreen;
import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.R;

public class CorruptedAppActivity extends BaseActivity {

    @BindView(R.id.close_button) Button closeButton;
    @BindView(R.id.reinstall_button) Button reinstallButton;
    @BindView(R.id.write_email_button) Button writeEmailButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The section is set and applied before setContentView, so AppScreen's changes are in
        // place before the layout is inflated.
        AppScreen appScreen = AppScreen.getInstance(this);
        appScreen.setSection(this, AppScreen.AppSection.corrupted_app);
        appScreen.apply();
        setContentView(R.layout.activity_corrupted_app);
        ButterKnife.bind(this);
        // Listeners can only be attached after ButterKnife.bind, because the button fields are
        // null until then.
        closeButton.setOnClickListener(this::onCloseClick);
        reinstallButton.setOnClickListener(this::onReinstallClick);
        writeEmailButton.setOnClickListener(this::onWriteEmailClick);
    }

    private void onCloseClick(View view) {
        finish();
        // After the activity finishes, System.exit(0) ends the whole process, not just this
        // screen.
        System.exit(0);
    }

    private void onReinstallClick(View view) {
        AppUtils.reinstallApp(this);
    }

    private void onWriteEmailClick(View view) {
        AppUtils.sendEmail(this, "SGTV Installation failed");
    }
}
