/*
 * Points the activity's settingsLayout field at the view with the settings_layout id and fails if
 * that view is missing or is not a SettingsLayout. unbind clears the field and throws if it is
 * called a second time.
 */
package it.ixnenex.sgtv.ui.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixnenex.sgtv.R;

public class SettingsActivity_ViewBinding implements Unbinder
{
	private SettingsActivity target;
	
	public SettingsActivity_ViewBinding(SettingsActivity target, View source)
	{
		this.target = target;
		
		target.settingsLayout =
		        Utils.findRequiredViewAsType(source, R.id.settings_layout, "field 'settingsLayout'", SettingsLayout.class);
	}
	
	@Override
	public void unbind()
	{
		SettingsActivity target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.settingsLayout = null;
	}
}
