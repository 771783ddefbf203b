/*
 * Lists the sub-bouquets of one bouquet, each with an on/off switch, and forwards switch changes
 * to a BouquetPreferenceListener. A switch's checked state comes from the SubBouquetPref with the
 * same sub-bouquet id. That id travels to the change callback through the switch's tag. Switching
 * one off is forwarded only while more than one preference is enabled; otherwise the switch is
 * turned back on.
 */
package it.ixnenex.sgtv.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.MySwitchCompat;

import java.util.List;

import unnamed.BouquetPref;
import unnamed.BouquetPreferenceListener;
import it.ixnenex.sgtv.model.v2.SubBouquet;
import unnamed.SubBouquetPref;

public class SubBouquetSettingAdapter
	extends RecyclerView.Adapter<SubBouquetSettingAdapter.ViewHolder>
	implements CompoundButton.OnCheckedChangeListener
{

//--------------------------------------------------------------------------

	private final List<SubBouquet>           items;
	/**
	 * The adapter only reads this list: it matches entries by id when binding and counts the
	 * enabled ones when a switch is turned off, but never writes switch changes into it.
	 */
	private final List<SubBouquetPref> bouquetPreferences;
	private final BouquetPref                bouquet;
	private final BouquetPreferenceListener  preferenceListener;

//--------------------------------------------------------------------------

	static class ViewHolder extends RecyclerView.ViewHolder
	{

	//----------------------------------------------------------------------

		@BindView(R.id.chk)
		MySwitchCompat chk;
		@BindView(R.id.name)
		TextView name;

	//----------------------------------------------------------------------

		ViewHolder(View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

	//----------------------------------------------------------------------

	}

//--------------------------------------------------------------------------

	public SubBouquetSettingAdapter(List<SubBouquet> items,
	                                List<SubBouquetPref> preferences,
	                                BouquetPref bouquet,
	                                BouquetPreferenceListener listener)
	{
		this.items = items;
		this.bouquetPreferences = preferences;
		this.bouquet = bouquet;
		this.preferenceListener = listener;
	}

//--------------------------------------------------------------------------

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(parent.getContext()).inflate(
			R.layout.item_install_bouquet, parent, false);

		return new ViewHolder(view);
	}

//--------------------------------------------------------------------------

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		SubBouquet setting = items.get(position);

		holder.name.setText(setting.name);

		boolean enabled = isBouquetEnabled(setting.id);
		// The listener is detached before setChecked. Otherwise restoring the saved state on a
		// recycled view would fire onCheckedChanged and report a change the user never made.
		holder.chk.setOnCheckedChangeListener(null);
		holder.chk.setChecked(enabled);
		// The tag holds the sub-bouquet id as an Integer, which onCheckedChanged casts back.
		holder.chk.setTag(setting.id);
		holder.chk.setOnCheckedChangeListener(this);
	}

//--------------------------------------------------------------------------

	@Override
	public int getItemCount()
	{
		return items.size();
	}

//--------------------------------------------------------------------------

	private boolean isBouquetEnabled(int id)
	{
		// Linear scan in which the first preference with a matching id wins. An id with no
		// preference shows as off.
		for (SubBouquetPref preference : bouquetPreferences) {
			if (preference.getSubBouquetId() == id)
				return preference.isEnabled();
		}
		return false;
	}

//--------------------------------------------------------------------------

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean enabled)
	{
		// The last enabled sub-bouquet cannot be switched off
		if (enabled || hasMultipleEnabled()) {
			// Passes the bouquet, a null second argument, the sub-bouquet id from the tag and the
			// new state.
			preferenceListener.onBouquetPreferenceChanged(bouquet, null,
				(Integer)buttonView.getTag(), enabled);
		}
		else {
			// The listener is still attached, so re-checking calls this method again with enabled
			// true. That call then forwards a change with enabled true for the same id.
			buttonView.setChecked(true);
		}
	}

//--------------------------------------------------------------------------

	private boolean hasMultipleEnabled()
	{
		// Stops at the second enabled preference. Example: states off, on, on return true at the
		// third entry, while a single enabled entry returns false.
		int count = 0;

		for (SubBouquetPref pref : bouquetPreferences) {
			if (pref.isEnabled())
				count++;

			if (count > 1)
				return true;
		}

		return false;
	}

//--------------------------------------------------------------------------

}
