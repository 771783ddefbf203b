/*
 * Fills and clears the view fields of a UserSettingsLayout. The constructor looks up each child by
 * resource id inside source and stores it in the matching field. The lookup is typed where the
 * field is a TextView, RelativeLayout, ScrollView or ErrorLayout and untyped for plain View
 * fields. unbind nulls every one of those fields and forgets the target, which is why
 * UserSettingsLayout.release must be the last call that touches its views.
 */
package it.ixnenex.sgtv.ui.settings;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.ErrorLayout;

import unnamed.ViewFinder;

public class UserSettingsLayout_ViewBinding implements Unbinder
{
    /**
     * Non-null only between construction and the first unbind.
     */
    private UserSettingsLayout target;

    public UserSettingsLayout_ViewBinding(UserSettingsLayout target, View source)
    {
        this.target = target;

        target.tvEmail = ViewFinder.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.tvNickname = ViewFinder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.rlNickname = ViewFinder.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname'");
        target.rlChangePwd = ViewFinder.findRequiredView(source, R.id.rl_change_pwd, "field 'rlChangePwd'");
        target.rowBouquetsPreferences = ViewFinder.findRequiredViewAsType(source, R.id.row_bouquets_preferences, "field 'rowBouquetsPreferences'", RelativeLayout.class);
        target.rowFavorites = ViewFinder.findRequiredViewAsType(source, R.id.rl_favorites, "field 'rowFavorites'", RelativeLayout.class);
        target.rowFollowedPrograms = ViewFinder.findRequiredViewAsType(source, R.id.rl_followed_programs, "field 'rowFollowedPrograms'", RelativeLayout.class);
        target.rlLogout = ViewFinder.findRequiredView(source, R.id.rl_logout, "field 'rlLogout'");
        target.settingsContainer = ViewFinder.findRequiredViewAsType(source, R.id.settings_container, "field 'settingsContainer'", ScrollView.class);
        target.errorLayout = ViewFinder.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
        target.progressBar = ViewFinder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    }

    @Override
    public void unbind()
    {
        UserSettingsLayout target = this.target;
        // Unbinding twice throws IllegalStateException instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvEmail = null;
        target.tvNickname = null;
        target.rlNickname = null;
        target.rlChangePwd = null;
        target.rowBouquetsPreferences = null;
        target.rowFavorites = null;
        target.rowFollowedPrograms = null;
        target.rlLogout = null;
        target.settingsContainer = null;
        target.errorLayout = null;
        target.progressBar = null;
    }
}
