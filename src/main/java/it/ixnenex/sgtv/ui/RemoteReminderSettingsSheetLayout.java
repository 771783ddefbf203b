/*
 * A layout where the user configures a TV reminder: which channel to follow, the notice advance,
 * all programs or prime time only, the season for series, and the time slots. onFinishInflate
 * binds the views and prepares the image loader, logo size and accent colour. setupReminder must
 * then be called to fill the controls from saved values and to attach every listener. After that,
 * the checked-change and click listeners keep a set of boolean fields and `seasonNumber` in step
 * with the user's choices. onConfirmClicked combines those fields with the radio states into one
 * call to the ReminderSheetListener, or does nothing if no listener is set.
 */
package it.ixnenex.sgtv.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import it.ixnenex.sgtv.R;

import it.ixnenex.sgtv.model.ImageUrlBuilder;
import unnamed.HtmlUtils;
import androidx.core.content.ContextCompat;
import unnamed.ImageLoader;
import unnamed.TimeSlot;

public class RemoteReminderSettingsSheetLayout extends LinearLayout {
	/**
	 * These are always in this fixed order, and indices 0 to 3 map to the toggles, tags, labels
	 * and confirmed slot list below.
	 */
	public final TimeSlot[] timeSlots = {
			new TimeSlot(TimeSlot.Slot.SLOT00_06),
			new TimeSlot(TimeSlot.Slot.SLOT06_12),
			new TimeSlot(TimeSlot.Slot.SLOT12_18),
			new TimeSlot(TimeSlot.Slot.SLOT18_24)
	};
	/**
	 * The bound views are null until onFinishInflate runs, so no method here should be called
	 * before the layout is inflated.
	 */
	@BindView(R.id.rootSheet) LinearLayout rootSheet;
	@BindView(R.id.titleView) TextView titleView;
	@BindView(R.id.channelLogo) ImageView channelLogo;
	@BindView(R.id.twoChannelsContainer) LinearLayout twoChannelsContainer;
	@BindView(R.id.radioAlreadyFollowedChannel) RadioButton radioAlreadyFollowedChannel;
	@BindView(R.id.radioProgramChannel) RadioButton radioProgramChannel;
	@BindView(R.id.radioChannelAny2) RadioButton radioChannelAny2;
	@BindView(R.id.radioProgramChannelLogo) ImageView radioProgramChannelLogo;
	@BindView(R.id.radioAlreadyFollowedChannelLogo) ImageView radioAlreadyFollowedChannelLogo;
	@BindView(R.id.channelRadiogroup) RadioGroup channelRadiogroup;
	@BindView(R.id.radioChannelCurrent) RadioButton radioChannelCurrent;
	@BindView(R.id.radioChannelAny) RadioButton radioChannelAny;
	@BindView(R.id.radioGroupNoticeAdvance) RadioGroup radioGroupNoticeAdvance;
	@BindView(R.id.radioFiveMin) RadioButton radioFiveMin;
	@BindView(R.id.radioFifteenMin) RadioButton radioFifteenMin;
	@BindView(R.id.radioThirtyMin) RadioButton radioThirtyMin;
	@BindView(R.id.radioSixtyMin) RadioButton radioSixtyMin;
	@BindView(R.id.serieSettingsContainer) LinearLayout serieSettingsContainer;
	@BindView(R.id.radioSettingCurrentSeason) RadioButton radioSettingCurrentSeason;
	@BindView(R.id.radioSettingAllSeason) RadioButton radioSettingAllSeason;
	@BindView(R.id.seasonNumberTextView) TextView seasonNumberTextView;
	@BindView(R.id.prevSeasonButton) View prevSeasonButton;
	@BindView(R.id.nextSeasonButton) View nextSeasonButton;
	@BindView(R.id.toggleAll) View toggleAll;
	@BindView(R.id.toggle00_06) View toggle00_06;
	@BindView(R.id.toggle06_12) View toggle06_12;
	@BindView(R.id.toggle12_18) View toggle12_18;
	@BindView(R.id.toggle18_24) View toggle18_24;
	@BindView(R.id.confirmButton) TextView confirmButton;
	@BindView(R.id.cancelButton) TextView cancelButton;
	@BindView(R.id.radioTypeAll) RadioButton radioTypeAll;
	@BindView(R.id.radioTypeTvPrimeOnly) RadioButton radioTypeTvPrimeOnly;
	/**
	 * These flags, not the widgets, are what onConfirmClicked reads for channel restriction, prime
	 * time, season and slots. They are set in setupReminder and then changed only by the
	 * listeners.
	 */
	private boolean currentChannelOnly, primeOnly, slot00_06Selected, slot06_12Selected, slot12_18Selected, slot18_24Selected;
	private boolean currentSeasonOnly, allSlotsSelected;
	private boolean hasSecondChannel;
	private ImageLoader imageLoader;
	/**
	 * The prev and next buttons keep this between 1 and 30, but the starting value from
	 * setupReminder is not clamped, so 45 would show as 45 and could only be stepped down.
	 */
	private Integer seasonNumber;
	private int logoSize;
	private String accentColorHex;

	private ReminderSheetListener listener;

	public RemoteReminderSettingsSheetLayout(Context context) {
		super(context);
	}

	public RemoteReminderSettingsSheetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteReminderSettingsSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public RemoteReminderSettingsSheetLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding happens here because the children exist only after inflation. None of the
		// constructors binds, so the views stay null until this runs.
		ButterKnife.bind(this);
		imageLoader = ImageLoader.with(getContext());
		logoSize = getResources().getDimensionPixelSize(R.dimen.logo_size_normal_app_section_bottom_bar);
		// Masking with 0xFFFFFF drops the alpha byte, so the hex string is usable as an HTML font
		// colour: for example 0xFF1E88E5 becomes "1e88e5".
		accentColorHex = Integer.toHexString(0xFFFFFF & ContextCompat.getColor(getContext(), R.color.ixnenex_color_accent));
	}

	/**
	 * Configura il layout per un reminder TV.
	 *
	 * @param channelName              testo mostrato nel titolo dopo "Segui:"
	 * @param alreadyFollowedChannelId id del canale già seguito (null se assente)
	 * @param programChannelId         id del canale del programma (può essere null)
	 * @param currentChannelId         id del canale salvato
	 * @param savedCurrentChannel      true se il reminder è limitato a un canale
	 * @param isSeries                 se si tratta di una serie TV
	 * @param seriesName               numero della stagione usato se seasonNumberOfRemote è null
	 * @param seasonNumberOfRemote     numero della stagione (se disponibile)
	 * @param currentSeasonOnly        true se il reminder è sulla sola stagione corrente
	 * @param primeOnly                true se il reminder è solo per la prima serata
	 * @param savedNoticeAdvance       minuti di preavviso (null -> 5)
	 * @param timeSlots                fasce orarie già selezionate
	 */
	public void setupReminder(String channelName, Integer alreadyFollowedChannelId, Integer programChannelId, Integer currentChannelId,
							  boolean savedCurrentChannel,
							  boolean isSeries, Integer seriesName,
							  Integer seasonNumberOfRemote, boolean currentSeasonOnly, Boolean primeOnly, Integer savedNoticeAdvance,
							  List<TimeSlot> timeSlots) {

		// The label "Segui:" is drawn in white and the channel name in the accent colour;
		// channelName is inserted into the HTML as given.
		String length = "<font " + "color=\"#FFFFFF\">Segui: </font><font " + "color=\"#" + accentColorHex + "\">" + channelName + "</font>";
		titleView.setText(HtmlUtils.fromHtml(length));

		this.currentChannelOnly = savedCurrentChannel;
		// A null primeOnly is treated as false.
		this.primeOnly = primeOnly != null && primeOnly.booleanValue();
		this.currentSeasonOnly = currentSeasonOnly;
		boolean hasOtherChannel = programChannelId != null;
		boolean hasSavedChannel = alreadyFollowedChannelId != null;

		// With a followed channel, the three-option set (any, followed, program) with two logos
		// replaces channelRadiogroup. Without one, channelRadiogroup offers the current channel or
		// any channel.
		if(hasSavedChannel) {
			this.hasSecondChannel = true;
			twoChannelsContainer.setVisibility(VISIBLE);
			channelRadiogroup.setVisibility(View.GONE);

			if(hasOtherChannel) {
				imageLoader.load(ImageUrlBuilder.buildUrl(6, programChannelId, logoSize)).into(radioProgramChannelLogo);
			}
			imageLoader.load(ImageUrlBuilder.buildUrl(6, alreadyFollowedChannelId, logoSize)).into(radioAlreadyFollowedChannelLogo);

			// The followed channel is checked first, so it wins if both ids equal
			// currentChannelId. If neither matches, none of the three options is checked by this
			// code.
			if(savedCurrentChannel) {
				radioChannelAny2.setChecked(false);
				if(alreadyFollowedChannelId.equals(currentChannelId)) {
					radioAlreadyFollowedChannel.setChecked(true);
					radioProgramChannel.setChecked(false);
				} else if(programChannelId != null && programChannelId.equals(currentChannelId)) {
					radioAlreadyFollowedChannel.setChecked(false);
					radioProgramChannel.setChecked(true);
				}
			} else {
				radioChannelAny2.setChecked(true);
				radioAlreadyFollowedChannel.setChecked(false);
				radioProgramChannel.setChecked(false);
			}

			// Tapping a logo checks its radio. channelRadioListener then unchecks the other two
			// options.
			radioAlreadyFollowedChannelLogo.setOnClickListener(v -> selectFollowedChannel(v));
			radioProgramChannelLogo.setOnClickListener(v -> selectProgramChannel(v));
			radioChannelAny2.setOnCheckedChangeListener(channelRadioListener);
			radioAlreadyFollowedChannel.setOnCheckedChangeListener(channelRadioListener);
			radioProgramChannel.setOnCheckedChangeListener(channelRadioListener);

		} else {
			this.hasSecondChannel = false;

			// With no program channel, both the current-channel option and its logo are hidden.
			if(hasOtherChannel) {
				imageLoader.load(ImageUrlBuilder.buildUrl(6, programChannelId, logoSize)).into(channelLogo);
			} else {
				radioChannelCurrent.setVisibility(GONE);
				channelLogo.setVisibility(GONE);
			}

			if(savedCurrentChannel) {
				radioChannelCurrent.setChecked(true);
			} else {
				radioChannelAny.setChecked(true);
			}

			// Only this radio is observed. Its checked state drives currentChannelOnly, so picking
			// "any" changes the flag only through this radio being unchecked.
			radioChannelCurrent.setOnCheckedChangeListener(settingsChangeListener);
		}

		// A list of exactly four entries shows as the single "all" toggle. Any other size,
		// including an empty one, selects the matching individual toggles instead, so a list
		// holding 06-12 and 18-24 selects those two.
		if(timeSlots.size() == 4) {
			toggleAll.setSelected(true);
		} else {
			for(TimeSlot timeSlot : timeSlots) {
				switch(timeSlot.slot) {
					case SLOT00_06:
						toggle00_06.setSelected(true);
						break;
					case SLOT06_12:
						toggle06_12.setSelected(true);
						break;
					case SLOT12_18:
						toggle12_18.setSelected(true);
						break;
					case SLOT18_24:
						toggle18_24.setSelected(true);
						break;
				}
			}
		}

		if(this.primeOnly) {
			radioTypeTvPrimeOnly.setChecked(true);
		} else {
			radioTypeAll.setChecked(true);
		}

		// A null value means 5 minutes. Values other than 5, 15, 30 or 60 leave all four options
		// unchecked by this code.
		if(savedNoticeAdvance == null) {
			savedNoticeAdvance = 5;
		}

		switch(savedNoticeAdvance) {
			case 5:
				radioFiveMin.setChecked(true);
				break;
			case 15:
				radioFifteenMin.setChecked(true);
				break;
			case 30:
				radioThirtyMin.setChecked(true);
				break;
			case 60:
				radioSixtyMin.setChecked(true);
				break;
		}

		serieSettingsContainer.setVisibility(isSeries ? VISIBLE : GONE);

		seasonNumber = null;

		// The season comes from the remote value if set, then from seriesName, and otherwise
		// defaults to 1.
		if(seasonNumberOfRemote != null)
			seasonNumber = seasonNumberOfRemote;
		else if(seriesName != null)
			seasonNumber = seriesName;
		else
			seasonNumber = 1;

		seasonNumberTextView.setText(String.valueOf(seasonNumber));

		// The checked states here and above are set before the listeners at 471 are attached, so
		// setup does not fire settingsChangeListener. The prev and next buttons keep whatever
		// enabled state the layout gives them until the season radio changes.
		if(currentSeasonOnly) {
			radioSettingCurrentSeason.setChecked(true);
		} else {
			radioSettingAllSeason.setChecked(true);
		}

		prevSeasonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(seasonNumber > 1) {
					seasonNumber--;
					seasonNumberTextView.setText(String.valueOf(seasonNumber));
				}
			}
		});

		nextSeasonButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(seasonNumber < 30) {
					seasonNumber++;
					seasonNumberTextView.setText(String.valueOf(seasonNumber));
				}
			}
		});

		radioSettingCurrentSeason.setOnCheckedChangeListener(settingsChangeListener);
		radioTypeTvPrimeOnly.setOnCheckedChangeListener(settingsChangeListener);

		// onSlotClicked uses these tags to tell the toggles apart: "all" is tagged with its
		// localized label, and each slot is tagged with its API_TIMESLOT string.
		toggleAll.setTag(getContext().getString(R.string.reminderSetting_all_slot));
		toggle00_06.setTag(this.timeSlots[0].API_TIMESLOT);
		toggle06_12.setTag(this.timeSlots[1].API_TIMESLOT);
		toggle12_18.setTag(this.timeSlots[2].API_TIMESLOT);
		toggle18_24.setTag(this.timeSlots[3].API_TIMESLOT);

		toggleAll.setOnClickListener(slotClickListener);
		toggle00_06.setOnClickListener(slotClickListener);
		toggle06_12.setOnClickListener(slotClickListener);
		toggle12_18.setOnClickListener(slotClickListener);
		toggle18_24.setOnClickListener(slotClickListener);

		// The flags are copied from the toggles after setup, so confirming without touching the
		// slots returns the preselected ones.
		allSlotsSelected = toggleAll.isSelected();
		slot00_06Selected = toggle00_06.isSelected();
		slot06_12Selected = toggle06_12.isSelected();
		slot12_18Selected = toggle12_18.isSelected();
		slot18_24Selected = toggle18_24.isSelected();

		((TextView) toggleAll).setText(getContext().getString(R.string.reminderSetting_all_slot));
		((TextView) toggle00_06).setText(this.timeSlots[0].API_TIMESLOT.replace("_", " - "));
		((TextView) toggle06_12).setText(this.timeSlots[1].API_TIMESLOT.replace("_", " - "));
		((TextView) toggle12_18).setText(this.timeSlots[2].API_TIMESLOT.replace("_", " - "));
		((TextView) toggle18_24).setText(this.timeSlots[3].API_TIMESLOT.replace("_", " - "));

		channelLogo.setOnClickListener(v -> selectCurrentChannel(v));
		// The ids are captured here, so confirm resolves the chosen channel against the values
		// passed to this call.
		confirmButton.setOnClickListener(v -> onConfirmClicked(alreadyFollowedChannelId, programChannelId, v));
		cancelButton.setOnClickListener(v -> onCancelClicked(v));

	}

	private void selectFollowedChannel(View v) {
		radioAlreadyFollowedChannel.setChecked(true);
	}

	private void selectProgramChannel(View v) {
		radioProgramChannel.setChecked(true);
	}

	private void selectCurrentChannel(View v) {
		radioChannelCurrent.setChecked(true);
	}

	private void onConfirmClicked(Integer alreadyFollowedChannelId, Integer programChannelId, View v) {

		Integer channelId = null;

		// In two-channel mode, "any" gives null, "followed" gives the followed id, and everything
		// else, including nothing checked, gives the program id. In single mode, the program id,
		// which may be null, is used only when restricted. A null channelId means any channel.
		if(hasSecondChannel) {
			if(radioChannelAny2.isChecked()) {
				channelId = null;
			} else if(radioAlreadyFollowedChannel.isChecked()) {
				channelId = alreadyFollowedChannelId;
			} else {
				channelId = programChannelId;
			}
		} else {
			if(!currentChannelOnly)
				channelId = null;
			else
				channelId = programChannelId;
		}

		// The season is sent only when the reminder is restricted to the current season. Otherwise
		// it is null, whatever the stepper shows.
		Integer seasonToUse = currentSeasonOnly ? seasonNumber : null;
		Integer advanceMin = noticeAdvanceMinutes(radioGroupNoticeAdvance.getCheckedRadioButtonId());

		List<TimeSlot> selectedSlots = new ArrayList<>();
		// Because onSlotClicked collapses four individual picks into "all", the full four-slot
		// list comes from allSlotsSelected. Individual slots are added in the order 00-06 to
		// 18-24.
		if(allSlotsSelected) {
			selectedSlots.addAll(Arrays.asList(timeSlots));
		} else {
			if(slot00_06Selected)
				selectedSlots.add(timeSlots[0]);
			if(slot06_12Selected)
				selectedSlots.add(timeSlots[1]);
			if(slot12_18Selected)
				selectedSlots.add(timeSlots[2]);
			if(slot18_24Selected)
				selectedSlots.add(timeSlots[3]);
		}

		if(listener != null) {
			listener.onConfirm(channelId, seasonToUse, primeOnly, advanceMin, selectedSlots);
		}

	}

	/**
	 * This maps the checked button id to minutes. It returns -1 for any other id, including -1,
	 * which RadioGroup reports when nothing is checked.
	 */
	private int noticeAdvanceMinutes(int checkedRadioButton) {
		switch(checkedRadioButton) {
			case R.id.reminder_program_5min:
				return 5;
			case R.id.reminder_program_15min:
				return 15;
			case R.id.reminder_program_30min:
				return 30;
			case R.id.reminder_program_60min:
				return 60;
		}
		return -1;
	}

	private void onCancelClicked(View v) {
		if(listener != null) {
			listener.onCancel();
		}
	}

	public void setListener(ReminderSheetListener listener) {
		this.listener = listener;
	}

	public interface ReminderSheetListener {
		/**
		 * channelId null means any channel, seasonNumber null means every season, and
		 * noticeAdvanceMinutes may be -1 when no advance is recognised.
		 */
		void onConfirm(Integer channelId, Integer seasonNumber, boolean primeTimeOnly, int noticeAdvanceMinutes, List<TimeSlot> selectedSlot);

		void onCancel();
	}

	/**
	 * The listener is shared by the current-channel, prime-only and current-season radios and
	 * branches on the button id; other ids are ignored. The season case also enables the prev and
	 * next buttons only while the reminder is limited to the current season.
	 */
	private final CompoundButton.OnCheckedChangeListener settingsChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			switch(buttonView.getId()) {
				case R.id.channel_current_channel:
					currentChannelOnly = isChecked;
					break;
				case R.id.reminder_program_type_tv_prime_only:
					primeOnly = isChecked;
					break;
				case R.id.reminder_settings_current_season:
					currentSeasonOnly = isChecked;
					if(currentSeasonOnly) {
						prevSeasonButton.setEnabled(true);
						nextSeasonButton.setEnabled(true);
					} else {
						prevSeasonButton.setEnabled(false);
						nextSeasonButton.setEnabled(false);
					}
					break;
			}

		}
	};

	/**
	 * This keeps the three channel options mutually exclusive. Re-entry stops on its own:
	 * setChecked(true) on an already-checked button fires nothing, and the resulting unchecked
	 * callbacks do nothing.
	 */
	private final CompoundButton.OnCheckedChangeListener channelRadioListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			switch(compoundButton.getId()) {
				case R.id.channel_any_channel2:
					if(isChecked) {
						radioChannelAny2.setChecked(true);
						radioAlreadyFollowedChannel.setChecked(false);
						radioProgramChannel.setChecked(false);
					}
					break;
				case R.id.channel_already_followed:
					if(isChecked) {
						radioChannelAny2.setChecked(false);
						radioAlreadyFollowedChannel.setChecked(true);
						radioProgramChannel.setChecked(false);
					}
					break;
				case R.id.channel_program_channel:
					if(isChecked) {
						radioChannelAny2.setChecked(false);
						radioAlreadyFollowedChannel.setChecked(false);
						radioProgramChannel.setChecked(true);
					}
					break;
			}
		}
	};

	private void onSlotClicked(View clickedSlot) {
		// At least one slot must stay selected
		if(clickedSlot.isSelected() && !hasTwoOrMoreSlots()) {
			Toast toast = Toast.makeText(getContext(), R.string.reminder_slot_minimum_one_toast, Toast.LENGTH_LONG);
			toast.show();
			return;
		}

		clickedSlot.setSelected(!clickedSlot.isSelected());
		// The cast relies on setupReminder having set string tags on every toggle.
		String textFromTag = (String) clickedSlot.getTag();
		if(textFromTag.equals(getContext().getString(R.string.reminderSetting_all_slot))) {
			// Turning "all" on clears the individual slots. Turning it off is only allowed when
			// another toggle is selected, so at least one selection remains.
			allSlotsSelected = clickedSlot.isSelected();
			if(allSlotsSelected) {
				toggle00_06.setSelected(false);
				toggle06_12.setSelected(false);
				toggle12_18.setSelected(false);
				toggle18_24.setSelected(false);
				slot00_06Selected = false;
				slot06_12Selected = false;
				slot12_18Selected = false;
				slot18_24Selected = false;
			}
		} else {
			// Picking a slot while "all" is on drops "all". For example, with "all" selected,
			// tapping 00-06 leaves only 00-06 selected.
			if(clickedSlot.isSelected() && allSlotsSelected) {
				toggleAll.setSelected(false);
				allSlotsSelected = false;
			}

			if(textFromTag.equals(timeSlots[0].API_TIMESLOT)) {
				slot00_06Selected = clickedSlot.isSelected();
			}
			if(textFromTag.equals(timeSlots[1].API_TIMESLOT)) {
				slot06_12Selected = clickedSlot.isSelected();
			}
			if(textFromTag.equals(timeSlots[2].API_TIMESLOT)) {
				slot12_18Selected = clickedSlot.isSelected();
			}
			if(textFromTag.equals(timeSlots[3].API_TIMESLOT)) {
				slot18_24Selected = clickedSlot.isSelected();
			}
		}

		// Selecting all four slots is the same as selecting "all"
		if(slot00_06Selected && slot06_12Selected && slot12_18Selected && slot18_24Selected) {
			// For example, with 00-06, 06-12 and 12-18 selected, tapping 18-24 ends with only
			// "all" selected and all four slot flags false.
			toggleAll.setSelected(true);
			toggle00_06.setSelected(false);
			toggle06_12.setSelected(false);
			toggle12_18.setSelected(false);
			toggle18_24.setSelected(false);
			allSlotsSelected = true;
			slot00_06Selected = false;
			slot06_12Selected = false;
			slot12_18Selected = false;
			slot18_24Selected = false;
		}

	}

	/**
	 * This counts selected toggles, including "all". A result of true means deselecting one of
	 * them still leaves at least one selected.
	 */
	private boolean hasTwoOrMoreSlots() {
		int count = 0;
		if(toggleAll.isSelected())
			count++;
		if(toggle00_06.isSelected())
			count++;
		if(toggle06_12.isSelected())
			count++;
		if(toggle12_18.isSelected())
			count++;
		if(toggle18_24.isSelected())
			count++;
		return count >= 2;
	}

	/**
	 * One listener serves all five toggles. Field initializers run during construction, so it is
	 * non-null by the time setupReminder attaches it.
	 */
	private final View.OnClickListener slotClickListener = v -> onSlotClicked(v);

}
