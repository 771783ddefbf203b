/*
 * Fills the view fields of a SettingsLayout from an inflated view tree and clears them again. The
 * constructor looks up each view by its resource id inside source and assigns it to the matching
 * field of target. It uses the typed lookup for fields declared as RelativeLayout or
 * CompoundButton and the untyped one for plain View fields. Each lookup is given a description
 * naming its field. unbind sets every one of those fields back to null, so the layout stops
 * referencing its children.
 */
package it.ixnenex.sgtv.ui.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class SettingsLayout_ViewBinding implements Unbinder
{
    /**
     * Set by the constructor and nulled by unbind; a null value here means the bindings were
     * already cleared.
     */
    private SettingsLayout target;

    public SettingsLayout_ViewBinding(SettingsLayout target, View source)
    {
        this.target = target;

        target.mRlBouquetsPreferences = ViewFinder.findRequiredViewAsType(source, R.id.rl_bouquets_preferences, "field 'mRlBouquetsPreferences'", RelativeLayout.class);
        target.mCheckBoxPpv = ViewFinder.findRequiredViewAsType(source, R.id.check_box_ppv, "field 'mCheckBoxPpv'", CompoundButton.class);
        target.mCheckBoxShortcut = ViewFinder.findRequiredViewAsType(source, R.id.check_box_shortcut, "field 'mCheckBoxShortcut'", CompoundButton.class);
        target.mCheckBoxCalendar = ViewFinder.findRequiredViewAsType(source, R.id.check_box_calendar, "field 'mCheckBoxCalendar'", CompoundButton.class);
        target.mCheckBoxAutoFavorites = ViewFinder.findRequiredViewAsType(source, R.id.check_box_auto_favorites, "field 'mCheckBoxAutoFavorites'", CompoundButton.class);
        target.mRlSupport = ViewFinder.findRequiredViewAsType(source, R.id.rl_support, "field 'mRlSupport'", RelativeLayout.class);
        target.mRlSuggestFb = ViewFinder.findRequiredViewAsType(source, R.id.rl_suggest_fb, "field 'mRlSuggestFb'", RelativeLayout.class);
        target.mRlSuggestTwitter = ViewFinder.findRequiredViewAsType(source, R.id.rl_suggest_twitter, "field 'mRlSuggestTwitter'", RelativeLayout.class);
        target.mCheckBoxSimplifiedStreaming = ViewFinder.findRequiredViewAsType(source, R.id.check_box_simplified_streaming, "field 'mCheckBoxSimplifiedStreaming'", CompoundButton.class);
        target.privacyPolicyButton = ViewFinder.findRequiredView(source, R.id.privacy_policy_button, "field 'privacyPolicyButton'");
        target.noticeFollowProgramAdvanceDefault = ViewFinder.findRequiredView(source, R.id.rl_notice_advance_default, "field 'noticeFollowProgramAdvanceDefault'");
    }

    @Override
    public void unbind()
    {
        // A second unbind throws IllegalStateException instead of clearing the fields twice.
        SettingsLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields are cleared in the same order the constructor assigned them, after the target
        // reference itself is dropped.
        target.mRlBouquetsPreferences = null;
        target.mCheckBoxPpv = null;
        target.mCheckBoxShortcut = null;
        target.mCheckBoxCalendar = null;
        target.mCheckBoxAutoFavorites = null;
        target.mRlSupport = null;
        target.mRlSuggestFb = null;
        target.mRlSuggestTwitter = null;
        target.mCheckBoxSimplifiedStreaming = null;
        target.privacyPolicyButton = null;
        target.noticeFollowProgramAdvanceDefault = null;
    }
}
