/*
 * A radio group for picking a default notice value of 5, 15, 30 or 60, which reports each pick
 * through Callback. onFinishInflate binds the buttons and attaches the listener.
 * setCurrentDefaultValue checks the matching button and falls back to 15 for any other value. A
 * RadioGroup change listener also fires when a button is checked from code, so setting the current
 * value after setCallback reports that value back to the callback.
 */
package it.ixnenex.sgtv.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;

public class FollowProgramDefaultNoticeAdviceLayout extends LinearLayout
{
	@BindView(R.id.radio_group)
	RadioGroup radioGroup;
	@BindView(R.id.five_minutes_radio_button)
	RadioButton fiveMinutesRadioButton;
	@BindView(R.id.fifteen_minutes_radio_button)
	RadioButton fifteenMinutesRadioButton;
	@BindView(R.id.thirty_minutes_radio_button)
	RadioButton thirtyMinutesRadioButton;
	@BindView(R.id.sixty_minutes_radio_button)
	RadioButton sixtyMinutesRadioButton;
	/**
	 * Kept in a field so the same listener instance is attached in onFinishInflate.
	 */
	private final RadioGroup.OnCheckedChangeListener checkedChangeListener =
	        (group, checkedId) -> onRadioChecked(group, checkedId);
	private Callback callback;
	
	public FollowProgramDefaultNoticeAdviceLayout(Context context)
	{
		super(context);
	}
	
	public FollowProgramDefaultNoticeAdviceLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public FollowProgramDefaultNoticeAdviceLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public FollowProgramDefaultNoticeAdviceLayout(Context context,
	        AttributeSet attrs,
	        int defStyleAttr,
	        int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	private void onRadioChecked(RadioGroup radioGroup, int checkedId)
	{
		// Stays 15 when checkedId matches none of the four buttons, for example -1 after the group
		// is cleared.
		int advice = 15;
		if (checkedId == fiveMinutesRadioButton.getId())
		{
			advice = 5;
		} else if (checkedId == fifteenMinutesRadioButton.getId())
		{
			advice = 15;
		} else if (checkedId == thirtyMinutesRadioButton.getId())
		{
			advice = 30;
		} else if (checkedId == sixtyMinutesRadioButton.getId())
		{
			advice = 60;
		}
		
		// The callback is optional, and picks made before setCallback are not delivered.
		if (callback != null)
		{
			callback.onDefaultNoticeAdviceChoosen(advice);
		}
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Binding needs the inflated children. Until it runs, the button fields are null and
		// setCurrentDefaultValue would fail.
		ButterKnife.bind(this);
		
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	public void setCallback(Callback callback)
	{
		this.callback = callback;
	}
	
	/**
	 * Any value other than 5, 15, 30 or 60 checks the 15 button; for example, 45 selects 15.
	 */
	public void setCurrentDefaultValue(int value)
	{
		if (value == 5)
		{
			fiveMinutesRadioButton.setChecked(true);
		} else if (value == 15)
		{
			fifteenMinutesRadioButton.setChecked(true);
		} else if (value == 30)
		{
			thirtyMinutesRadioButton.setChecked(true);
		} else if (value == 60)
		{
			sixtyMinutesRadioButton.setChecked(true);
		} else
		{
			fifteenMinutesRadioButton.setChecked(true);
		}
	}
	
	/**
	 * Receives one of 5, 15, 30 or 60 each time the checked button changes.
	 */
	public interface Callback
	{
		void onDefaultNoticeAdviceChoosen(int advice);
	}
}
