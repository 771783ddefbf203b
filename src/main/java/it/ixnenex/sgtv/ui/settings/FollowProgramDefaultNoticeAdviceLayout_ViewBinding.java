/*
 * Fills the layout's radio group and four radio button fields by looking up views by id in the
 * given root. Each lookup also checks the view's type and fails with the quoted field name if the
 * view is missing or of the wrong type. unbind nulls all five fields and may run only once.
 */
package it.ixnenex.sgtv.ui.settings;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.ixnenex.sgtv.R;

public class FollowProgramDefaultNoticeAdviceLayout_ViewBinding implements Unbinder
{
	private FollowProgramDefaultNoticeAdviceLayout target;
	
	public FollowProgramDefaultNoticeAdviceLayout_ViewBinding(FollowProgramDefaultNoticeAdviceLayout target,
	        View source)
	{
		this.target = target;
		
		// Each lookup names its field, so a failure says which view was missing or had the wrong
		// class.
		target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
		target.fiveMinutesRadioButton =
		        Utils.findRequiredViewAsType(source,
		                R.id.five_minutes_radio_button,
		                "field 'fiveMinutesRadioButton'",
		                RadioButton.class);
		target.fifteenMinutesRadioButton =
		        Utils.findRequiredViewAsType(source,
		                R.id.fifteen_minutes_radio_button,
		                "field 'fifteenMinutesRadioButton'",
		                RadioButton.class);
		target.thirtyMinutesRadioButton =
		        Utils.findRequiredViewAsType(source,
		                R.id.thirty_minutes_radio_button,
		                "field 'thirtyMinutesRadioButton'",
		                RadioButton.class);
		target.sixtyMinutesRadioButton =
		        Utils.findRequiredViewAsType(source,
		                R.id.sixty_minutes_radio_button,
		                "field 'sixtyMinutesRadioButton'",
		                RadioButton.class);
	}
	
	@Override
	public void unbind()
	{
		FollowProgramDefaultNoticeAdviceLayout target = this.target;
		// A null target means unbind already ran, so a second call throws instead of clearing
		// anything.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		
		target.radioGroup = null;
		target.fiveMinutesRadioButton = null;
		target.fifteenMinutesRadioButton = null;
		target.thirtyMinutesRadioButton = null;
		target.sixtyMinutesRadioButton = null;
	}
}
