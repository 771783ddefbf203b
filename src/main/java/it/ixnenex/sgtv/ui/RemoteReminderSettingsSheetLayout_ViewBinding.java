/*
 * Binds the views of the reminder settings sheet into the fields of a
 * RemoteReminderSettingsSheetLayout, and clears them again later. The constructor finds each view
 * by resource id under the given source view. It writes each one straight into a package-visible
 * field of the target, so the target must already exist and the source must hold the inflated
 * sheet. unbind drops the target and nulls every one of those fields, and it may run only once per
 * binding.
 */
package it.ixnenex.sgtv.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import it.ixnenex.sgtv.R;

import unnamed.ViewFinder;

public class RemoteReminderSettingsSheetLayout_ViewBinding implements Unbinder {
  /**
   * Layout whose fields are filled. unbind sets it to null, which marks the binding as cleared.
   */
  private RemoteReminderSettingsSheetLayout target;

  /**
   * Fills each of the target's bound fields in one pass. Most lookups pass the expected view class
   * as the last argument, so the result can be assigned to the typed field directly.
   */
  public RemoteReminderSettingsSheetLayout_ViewBinding(
      RemoteReminderSettingsSheetLayout target, View source) {
    this.target = target;

    // Each lookup gets the source view, the id to find, and the name of the target field as text.
    target.rootSheet = ViewFinder.findRequiredView(source, R.id.root_sheet, "field 'rootSheet'", LinearLayout.class);
    target.titleView = ViewFinder.findRequiredView(source, R.id.remindertitle, "field 'titleView'", TextView.class);
    target.channelRadiogroup = ViewFinder.findRequiredView(source, R.id.channelradiogroup, "field 'channelRadiogroup'", RadioGroup.class);
    target.channelLogo = ViewFinder.findRequiredView(source, R.id.channel_logo, "field 'channelLogo'", ImageView.class);
    target.radioChannelCurrent = ViewFinder.findRequiredView(source, R.id.channel_current_channel, "field 'radioChannelCurrent'", RadioButton.class);
    target.radioChannelAny = ViewFinder.findRequiredView(source, R.id.channel_any_channel, "field 'radioChannelAny'", RadioButton.class);
    target.twoChannelsContainer = ViewFinder.findRequiredView(source, R.id.channels_container, "field 'twoChannelsContainer'", LinearLayout.class);
    target.radioChannelAny2 = ViewFinder.findRequiredView(source, R.id.channel_any_channel2, "field 'radioChannelAny2'", RadioButton.class);
    target.radioAlreadyFollowedChannel = ViewFinder.findRequiredView(source, R.id.channel_already_followed, "field 'radioAlreadyFollowedChannel'", RadioButton.class);
    target.radioProgramChannel = ViewFinder.findRequiredView(source, R.id.channel_program_channel, "field 'radioProgramChannel'", RadioButton.class);
    target.radioAlreadyFollowedChannelLogo = ViewFinder.findRequiredView(source, R.id.channel_already_followed_logo, "field 'radioAlreadyFollowedChannelLogo'", ImageView.class);
    target.radioProgramChannelLogo = ViewFinder.findRequiredView(source, R.id.channel_program_channel_logo, "field 'radioProgramChannelLogo'", ImageView.class);
    // The five time frame toggles use findOptionalView with no class argument, unlike the typed
    // lookups around them.
    target.toggleAll = ViewFinder.findOptionalView(source, R.id.toggle_all_timeframes, "field 'toggleAll'");
    target.toggle00_06 = ViewFinder.findOptionalView(source, R.id.toggle_timeframe_1, "field 'toggle00_06'");
    target.toggle06_12 = ViewFinder.findOptionalView(source, R.id.toggle_timeframe_2, "field 'toggle06_12'");
    target.toggle12_18 = ViewFinder.findOptionalView(source, R.id.toggle_timeframe_3, "field 'toggle12_18'");
    target.toggle18_24 = ViewFinder.findOptionalView(source, R.id.toggle_timeframe_4, "field 'toggle18_24'");
    target.radioTypeTvPrimeOnly = ViewFinder.findRequiredView(source, R.id.reminder_program_type_tv_prime_only, "field 'radioTypeTvPrimeOnly'", RadioButton.class);
    target.radioTypeAll = ViewFinder.findRequiredView(source, R.id.reminder_program_type_all, "field 'radioTypeAll'", RadioButton.class);
    target.serieSettingsContainer = ViewFinder.findRequiredView(source, R.id.serie_settings, "field 'serieSettingsContainer'", LinearLayout.class);
    target.radioSettingCurrentSeason = ViewFinder.findRequiredView(source, R.id.reminder_settings_current_season, "field 'radioSettingCurrentSeason'", RadioButton.class);
    target.radioSettingAllSeason = ViewFinder.findRequiredView(source, R.id.reminder_settings_all_season, "field 'radioSettingAllSeason'", RadioButton.class);
    target.seasonNumberTextView = ViewFinder.findRequiredView(source, R.id.season_number, "field 'seasonNumberTextView'", TextView.class);
    // The previous and next season buttons are also looked up with findOptionalView, while the
    // season number text beside them uses a typed lookup.
    target.prevSeasonButton = ViewFinder.findOptionalView(source, R.id.prev_season_button, "field 'prevSeasonButton'");
    target.nextSeasonButton = ViewFinder.findOptionalView(source, R.id.next_season_button, "field 'nextSeasonButton'");
    target.radioFiveMin = ViewFinder.findRequiredView(source, R.id.reminder_program_5min, "field 'radioFiveMin'", RadioButton.class);
    target.radioFifteenMin = ViewFinder.findRequiredView(source, R.id.reminder_program_15min, "field 'radioFifteenMin'", RadioButton.class);
    target.radioThirtyMin = ViewFinder.findRequiredView(source, R.id.reminder_program_30min, "field 'radioThirtyMin'", RadioButton.class);
    target.radioSixtyMin = ViewFinder.findRequiredView(source, R.id.reminder_program_60min, "field 'radioSixtyMin'", RadioButton.class);
    target.radioGroupNoticeAdvance = ViewFinder.findRequiredView(source, R.id.reminder_program_notice_advance_radiogroup, "field 'radioGroupNoticeAdvance'", RadioGroup.class);
    target.cancelButton = ViewFinder.findRequiredView(source, R.id.reminder_program_cancel, "field 'cancelButton'", TextView.class);
    target.confirmButton = ViewFinder.findRequiredView(source, R.id.reminder_program_confirm, "field 'confirmButton'", TextView.class);
  }

  @Override
  public void unbind() {
    RemoteReminderSettingsSheetLayout target = this.target;
    // A second call finds the target already null and throws, so each binding can be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so from here on the binding no longer
    // refers to the layout.
    this.target = null;

    // Nulling each field releases the layout's references to its views. The fields cleared here
    // match the constructor's assignments one for one, so a field added there must be added here
    // too.
    target.rootSheet = null;
    target.titleView = null;
    target.channelRadiogroup = null;
    target.channelLogo = null;
    target.radioChannelCurrent = null;
    target.radioChannelAny = null;
    target.twoChannelsContainer = null;
    target.radioChannelAny2 = null;
    target.radioAlreadyFollowedChannel = null;
    target.radioProgramChannel = null;
    target.radioAlreadyFollowedChannelLogo = null;
    target.radioProgramChannelLogo = null;
    target.toggleAll = null;
    target.toggle00_06 = null;
    target.toggle06_12 = null;
    target.toggle12_18 = null;
    target.toggle18_24 = null;
    target.radioTypeTvPrimeOnly = null;
    target.radioTypeAll = null;
    target.serieSettingsContainer = null;
    target.radioSettingCurrentSeason = null;
    target.radioSettingAllSeason = null;
    target.seasonNumberTextView = null;
    target.prevSeasonButton = null;
    target.nextSeasonButton = null;
    target.radioFiveMin = null;
    target.radioFifteenMin = null;
    target.radioThirtyMin = null;
    target.radioSixtyMin = null;
    target.radioGroupNoticeAdvance = null;
    target.cancelButton = null;
    target.confirmButton = null;
  }
}
