/*
 * Hosts the screen where the user composes a chat message about a program, in one of two modes
 * taken from the integer "mode" extra. onCreate reads the extras and sets the title to match the
 * mode. On first creation it also installs a ChatDetailFragment built from the
 * "chatMessageProgram" extra and the mode. getScreen reports chat_ask for mode 0 and chat_suggest
 * for any other value, so it depends on onCreate having stored the mode. onPause hides the soft
 * keyboard if a view holds focus.
 */
package it.ixnenex.sgtv.ui.programs;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import it.ixnenex.sgtv.model.chat.ChatMessageProgram;
import it.ixnenex.sgtv.model.v2.Channel;
import it.ixnenex.sgtv.model.v2.Program;

import unnamed.BaseActivity;
import unnamed.AppScreen;

public class ChatDetailActivity extends BaseActivity {

    /**
     * Copied from the intent in onCreate. Zero selects the first title and the chat_ask section,
     * and every other value selects the second title and chat_suggest.
     */
    private int mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492935);
        setupToolbar();
        showHomeAsUp();

        Channel channel;
        // The activity must be started with an intent that carries extras, because getExtras() is
        // dereferenced directly here and again for the mode.
        Program program = getIntent().getExtras().getParcelable("program");
        channel = getIntent().getExtras().getParcelable("channel");

        mode = getIntent().getExtras().getInt("mode");
        if (mode == 0) {
            setScreenTitle(getString(2131820606));
        } else {
            setScreenTitle(getString(2131821234));
        }

        // The fragment is added only when there is no saved state, because after a recreation the
        // fragment manager restores the existing fragment and adding another would duplicate it.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(2131296671, ChatDetailFragment.newInstance((ChatMessageProgram) getIntent().getParcelableExtra("chatMessageProgram"), mode))
                    .commit();
        }

    }

    @Override
    public AppScreen.AppSection getScreen() {
        return mode == 0 ? AppScreen.AppSection.chat_ask : AppScreen.AppSection.chat_suggest;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's up arrow is treated exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // getCurrentFocus can return null when no view has focus, and in that case there is no
        // keyboard to hide.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
