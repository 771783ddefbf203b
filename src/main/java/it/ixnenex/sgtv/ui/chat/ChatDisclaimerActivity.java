/*
 * Shows the chat disclaimer layout, fading it in when the intent asks, and once the user taps
 * accept it records the acceptance in the app preferences and closes.
 */
package it.ixnenex.sgtv.ui.chat;

import android.os.Bundle;

import unnamed.AppPreferences;
import unnamed.BaseActivity;
import unnamed.R;

/** The chat's rules, shown on the first entry until the user accepts them. */
public class ChatDisclaimerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_disclaimer);
        // Without the "ANIMATE_IN" extra this defaults to false, so the default window transition
        // is used.
        if (getIntent().getBooleanExtra("ANIMATE_IN", false)) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        findViewById(R.id.chat_disclaimer_accept).setOnClickListener(v -> {
            // The acceptance is saved before finish().
            AppPreferences.setChatDisclaimerAccepted(this);
            finish();
        });
    }
}
