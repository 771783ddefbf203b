// Stand-in for the search box widget of com.lapism:searchview, which no registry serves: a text
// field that reports typed and submitted queries to its listener, with an arrow beside it (a plain
// round placeholder icon) whose tap goes to the menu-click listener. Only the members the app calls.
package com.lapism.searchview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SearchView extends FrameLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnMenuClickListener {
        void onMenuClick();
    }

    private final EditText editText;
    private final androidx.recyclerview.widget.RecyclerView suggestions;
    private int version;
    private OnQueryTextListener queryTextListener;
    private OnMenuClickListener menuClickListener;
    private boolean settingQuery;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        ImageView arrow = new ImageView(context);
        GradientDrawable icon = new GradientDrawable();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(0xFF607D8B);
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        icon.setSize(size, size);
        arrow.setImageDrawable(icon);
        arrow.setOnClickListener(v -> {
            if (menuClickListener != null) {
                menuClickListener.onMenuClick();
            }
        });
        android.widget.LinearLayout row = new android.widget.LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(arrow, new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(editText, new android.widget.LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        android.widget.LinearLayout column = new android.widget.LinearLayout(context);
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        column.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        suggestions = new androidx.recyclerview.widget.RecyclerView(context);
        suggestions.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
        suggestions.setVisibility(GONE);
        column.addView(suggestions, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!settingQuery && queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                submit();
                return true;
            }
            return false;
        });
        setVisibility(GONE);
    }

    /**
     * The version is only stored in this stub, while the library restyles the box for the toolbar
     * or menu-item version.
     */
    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /** Sets the look and closes the box when it is the toolbar version. */
    public void setVersion(int version, boolean animate) {
        this.version = version;
        setVisibility(GONE);
    }

    /**
     * This is empty here, while the library sets the box's outer margins from this value.
     */
    public void setVersionMargins(int versionMargins) {
    }

    public void setArrowOnly(boolean arrowOnly) {
    }

    /**
     * This is ignored here, while the library shows a voice-search button when it is true.
     */
    public void setVoice(boolean voice) {
    }

    /**
     * This is ignored here, while the library dims the screen behind the open box when it is true.
     */
    public void setShadow(boolean shadow) {
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setHint(int hintRes) {
        editText.setHint(hintRes);
    }

    public CharSequence getQuery() {
        return editText.getText();
    }

    /** The list of suggestions under the box. */
    public void setAdapter(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter) {
        suggestions.setAdapter(adapter);
    }

    public void showSuggestions() {
        suggestions.setVisibility(VISIBLE);
    }

    public void hideSuggestions() {
        suggestions.setVisibility(GONE);
    }

    public boolean isSearchOpen() {
        return getVisibility() == VISIBLE;
    }

    /** Shows the box with the focus in it. */
    public void open(boolean animate) {
        // The animate flag is ignored, so the box shows at once, while the library reveals it with
        // an animation when the flag is true.
        setVisibility(VISIBLE);
        editText.requestFocus();
    }

    /** Takes the focus (and the keyboard) away from the box and hides its suggestions. */
    public void close(boolean animate) {
        editText.clearFocus();
        hideSuggestions();
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.queryTextListener = listener;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    /** Shows the box from the menu item that opens it. */
    public void open(boolean animate, MenuItem item) {
        setVisibility(VISIBLE);
        editText.requestFocus();
    }

    /** Puts a query in the box; submit hands it to the listener as a submitted query. */
    public void setQuery(CharSequence query, boolean submit) {
        settingQuery = true;
        editText.setText(query);
        settingQuery = false;
        if (submit) {
            submit();
        }
    }

    private void submit() {
        if (queryTextListener != null) {
            queryTextListener.onQueryTextSubmit(editText.getText().toString());
        }
    }
}
