/*
 * A scrollable app-settings view that, after inflation, binds its rows and switches and loads each
 * switch from stored preferences. Every later toggle is written straight back to storage. Row
 * clicks for bouquets, support, social suggestions and privacy policy are handed to a
 * SettingsCallback set by the host, while the notice-default row opens a LayoutDialog here. The
 * dialog and noticeLayout fields are set together when that dialog opens and are cleared on save
 * or dismiss.
 */
package it.ixnenex.sgtv.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

import unnamed.AppLog;
import unnamed.CalendarManager;
import unnamed.FavoritesEvents;
import unnamed.FavoritesPreferences;
import unnamed.LayoutDialog;
import unnamed.ViewUtils;

public class SettingsLayout extends ScrollView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    public static final String TAG = SettingsLayout.class.getSimpleName();
    // Data
    private LayoutDialog dialog;
    // Stuffs
    @BindView(R.id.rl_bouquets_preferences)
    RelativeLayout mRlBouquetsPreferences;
    @BindView(R.id.check_box_ppv)
    CompoundButton mCheckBoxPpv;
    @BindView(R.id.check_box_shortcut)
    CompoundButton mCheckBoxShortcut;
    @BindView(R.id.check_box_calendar)
    CompoundButton mCheckBoxCalendar;
    @BindView(R.id.check_box_auto_favorites)
    CompoundButton mCheckBoxAutoFavorites;
    @BindView(R.id.rl_support)
    RelativeLayout mRlSupport;
    @BindView(R.id.rl_suggest_fb)
    RelativeLayout mRlSuggestFb;
    @BindView(R.id.rl_suggest_twitter)
    RelativeLayout mRlSuggestTwitter;
    @BindView(R.id.check_box_simplified_streaming)
    CompoundButton mCheckBoxSimplifiedStreaming;
    @BindView(R.id.privacy_policy_button)
    View privacyPolicyButton;
    @BindView(R.id.rl_notice_advance_default)
    View noticeFollowProgramAdvanceDefault;
    /**
     * The content of the open notice dialog, kept so its callback can be detached when the dialog
     * closes.
     */
    private FollowProgramDefaultNoticeAdviceLayout noticeLayout = null;
    // Callback
    private SettingsCallback callback;

    public SettingsLayout(Context context)
    {
        super(context);
    }

    public SettingsLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SettingsLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SettingsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        // Fields annotated with BindView stay null until this call, so binding must follow
        // super.onFinishInflate and come before any listener is set.
        ButterKnife.bind(this);

        Context context = getContext();
        // Click listeners
        mRlBouquetsPreferences.setOnClickListener(this);
        mRlSupport.setOnClickListener(this);
        mRlSuggestFb.setOnClickListener(this);
        mRlSuggestTwitter.setOnClickListener(this);
        privacyPolicyButton.setOnClickListener(this);
        noticeFollowProgramAdvanceDefault.setOnClickListener(this);
        // Checked listeners
        mCheckBoxPpv.setOnCheckedChangeListener(this);
        mCheckBoxShortcut.setOnCheckedChangeListener(this);
        mCheckBoxCalendar.setOnCheckedChangeListener(this);
        mCheckBoxAutoFavorites.setOnCheckedChangeListener(this);
        mCheckBoxSimplifiedStreaming.setOnCheckedChangeListener(this);

        // Set checked values
        mCheckBoxShortcut.setChecked(ViewUtils.isShortcutEnabled(context));
        mCheckBoxCalendar.setChecked(ViewUtils.isCalendarEnabled(context));
        mCheckBoxPpv.setChecked(ViewUtils.isPpvEnabled(context));
        mCheckBoxAutoFavorites.setChecked(ViewUtils.isAutoFavoritesEnabled(context));
        mCheckBoxSimplifiedStreaming.setChecked(ViewUtils.isSimplifiedStreamingEnabled(context));
    }

    public void setCallback(SettingsCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(View v)
    {
        // Cases match resource ids, so a view whose id matches none of them only logs a warning.
        switch (v.getId()) {
            case R.id.rl_bouquets_preferences:
                if (callback != null) {
                    callback.onBouquetsPreferencesClick();
                }
                break;
            case R.id.rl_notice_advance_default:
                // A new dialog is built on every click. Its dismiss listener detaches the inner
                // layout's callback, and the save callback persists the choice and then closes the
                // dialog.
                dialog = new LayoutDialog(getContext());
                dialog.setOnDismissListener(() -> this.dismissNoticeLayout());
                noticeLayout = (FollowProgramDefaultNoticeAdviceLayout)dialog.inflate(2131492990);
                // Preloads the stored default so the dialog opens on the current choice.
                noticeLayout.setCurrentDefaultValue(ViewUtils.getNoticeDefault(getContext()));
                noticeLayout.setCallback((data) -> this.saveNoticeDefault(data));
                dialog.show(noticeLayout);
                break;
            case R.id.rl_support:
                if (callback != null) {
                    callback.onSupportClick();
                }
                break;
            case R.id.rl_suggest_fb:
                if (callback != null) {
                    callback.onSuggestFbClick();
                }
                break;
            case R.id.rl_suggest_twitter:
                if (callback != null) {
                    callback.onSuggestTwitterClick();
                }
                break;
            case R.id.privacy_policy_button:
                if (callback != null) {
                    callback.onPrivacyPolicyClick();
                }
                break;
            default:
                AppLog.warn(TAG, "Failed to find the clicked button");
        }
    }

    /**
     * Clears the notice layout's callback, which holds a reference back to this view, and then
     * forgets the layout; it does nothing harmful when no dialog was open.
     */
    private void dismissNoticeLayout()
    {
        if (this.noticeLayout != null) {
            this.noticeLayout.setCallback(null);
        }
        this.noticeLayout = null;
    }

    /**
     * Stores the value picked in the notice dialog as given, then closes the dialog through
     * dismissDialog.
     */
    private void saveNoticeDefault(int data)
    {
        ViewUtils.setNoticeDefault(this.getContext(), data);
        this.dismissDialog();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Each switch is matched by comparing ids; the calendar switch goes through
        // CalendarManager and the others go through ViewUtils setters.
        Context context = getContext();

        if (buttonView.getId() == mCheckBoxShortcut.getId()) {
            ViewUtils.setShortcutEnabled(context, isChecked);
        } else if (buttonView.getId() == mCheckBoxPpv.getId()) {
            ViewUtils.setPpvEnabled(context, isChecked);
        } else if (buttonView.getId() == mCheckBoxCalendar.getId()) {
            CalendarManager.from(context).setEnabled(isChecked);
        } else if (buttonView.getId() == mCheckBoxAutoFavorites.getId()) {
            // The event carries true only if the switch is on and stored favorites exist; for
            // example, turning it on with no favorites posts false. The event is posted before the
            // flag is saved.
            FavoritesEvents.getInstance().post(isChecked && FavoritesPreferences.from(getContext()).getFavorites().hasFavorites());
            ViewUtils.setAutoFavoritesEnabled(context, isChecked);
        } else if (buttonView.getId() == mCheckBoxSimplifiedStreaming.getId()) {
            ViewUtils.setSimplifiedStreamingEnabled(context, isChecked);
        }
    }

    public void dismiss()
    {
        this.dismissDialog();
    }

    /**
     * Dismisses the dialog and then nulls the field, so a second call does nothing.
     */
    private void dismissDialog()
    {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;

    }

    /**
     * Implemented by the host for rows this view does not handle itself; each method matches one
     * clicked row in onClick.
     */
    interface SettingsCallback
    {
        void onBouquetsPreferencesClick();

        void onSuggestFbClick();

        void onSuggestTwitterClick();

        void onSupportClick();

        void onPrivacyPolicyClick();
    }
}
