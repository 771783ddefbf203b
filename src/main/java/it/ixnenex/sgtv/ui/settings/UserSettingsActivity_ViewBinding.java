/*
 * Sets and clears the single view field of a UserSettingsActivity. The constructor looks up the
 * layout by resource id inside source and stores it typed as UserSettingsLayout, and unbind nulls
 * that field, throwing IllegalStateException on a second call.
 */
package it.ixnenex.sgtv.ui.settings;

import android.view.View;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class UserSettingsActivity_ViewBinding implements Unbinder
{
    private UserSettingsActivity target;

    public UserSettingsActivity_ViewBinding(UserSettingsActivity target, View source)
    {
        this.target = target;

        target.userSettingsLayout = ViewFinder.findRequiredViewAsType(source, R.id.layout_user_settings, "field 'userSettingsLayout'", UserSettingsLayout.class);
    }

    @Override
    public void unbind()
    {
        UserSettingsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.userSettingsLayout = null;
    }
}
