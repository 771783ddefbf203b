/*
 * Shows a settings list with a header at position 0 followed by one row per Bouquet, each with a
 * logo or name and an enable switch. Each row looks up its BouquetPref from the shared preference
 * list and stores it as the switch's tag. When a bouquet has sub-bouquets whose preferences pass
 * the BouquetUtils check, its row expands into a two-column grid driven by
 * SubBouquetSettingAdapter. Switch changes come back through onCheckedChanged, which refuses to
 * turn off the last enabled bouquet, adjusts the sub-bouquet preferences and reports the change to
 * the BouquetPreferenceListener.
 */
package it.ixnenex.sgtv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.ui.widget.MySwitchCompat;

import java.util.ArrayList;
import java.util.List;

import it.ixnenex.sgtv.model.v2.Bouquet;
import unnamed.BouquetPref;
import unnamed.BouquetPreferenceListener;
import unnamed.BouquetUtils;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.SubBouquetPref;

public class BouquetSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private final Context context;
	private final ArrayList<Bouquet> bouquets;
	private final List<BouquetPref> bouquetPrefs;
	private final BouquetPreferenceListener listener;
	private final ImageLoader imageLoader;

	public BouquetSettingAdapter(Context context, ArrayList<Bouquet> bouquets, List<BouquetPref> bouquetPrefs, BouquetPreferenceListener listener) {
		this.context = context;
		this.bouquets = bouquets;
		this.bouquetPrefs = bouquetPrefs;
		this.listener = listener;
		this.imageLoader = ImageLoader.with(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
		case 0:
			View headerView = LayoutInflater.from(parent.getContext()).inflate(2131493109, parent, false);
			return new HeaderViewHolder(headerView);
		default:
			View view = LayoutInflater.from(parent.getContext()).inflate(2131493108, parent, false);
			return new ViewHolder(view);
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The header occupies position 0 only, so every bouquet row sits one position after its
		// index in the bouquets list.
		return position == 0 ? 0 : 1;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof ViewHolder) {
			final ViewHolder holder = (ViewHolder) viewHolder;
			holder.chk.setOnCheckedChangeListener(null); // restoring the state must not fire the listener
			// Position 1 maps to bouquet 0, because of the header.
			final Bouquet bouquet = bouquets.get(position - 1);
			BouquetPref bouquetPref = BouquetUtils.findBouquetPrefOf(bouquet, bouquetPrefs);

			// A bouquet with a logo URL shows the image and hides the name, and one without a logo
			// shows only the name.
			boolean hasLogoUrl = bouquet.urlLogo != null;
			holder.bouquetLogo.setVisibility(hasLogoUrl ? View.VISIBLE : View.GONE);
			holder.bouquetNameTv.setVisibility(hasLogoUrl ? View.GONE : View.VISIBLE);
			// The name view's tag records which bouquet this row was last bound to, so the
			// asynchronous error callback can tell whether the row has since been recycled.
			holder.bouquetNameTv.setTag(bouquet);

			if (hasLogoUrl) {
				imageLoader.load(bouquet.urlLogo).priority(ImageLoader.ImagePriority.HIGH).config(Bitmap.Config.RGB_565).into(
						holder.bouquetLogo, new ImageLoadCallback() {
							@Override
							public void onSuccess() {
							}

							@Override
							public void onError() {
								// If the row now shows another bouquet, a late failure must not
								// overwrite it with this bouquet's name.
								if (holder.bouquetNameTv.getTag() != bouquet) {
									return;
								}
								holder.bouquetNameTv.setText(bouquet.name);
								holder.bouquetLogo.setVisibility(View.GONE);
								holder.bouquetNameTv.setVisibility(View.VISIBLE);
							}
						});
			} else {
				holder.bouquetNameTv.setText(bouquet.name);
			}

			// onCheckedChanged reads the BouquetPref back from this tag, so it must be set before
			// the listener is reattached below.
			holder.chk.setTag(bouquetPref);

			boolean hasSubBouquet = BouquetUtils.hasSubBouquet(bouquet);
			boolean hasSubBouquetPref = (bouquetPref.getSubBouquetsPref() != null && bouquetPref.getSubBouquetsPref().size() > 0);
			// The row expands only when the bouquet has sub-bouquets, its preference holds at
			// least one sub-bouquet entry and BouquetUtils.ensureAlmostOneSubBouquetCheckedOf
			// returns true for them.
			boolean notCheckedSoExpand = hasSubBouquet && hasSubBouquetPref &&
										 BouquetUtils.ensureAlmostOneSubBouquetCheckedOf(bouquetPref.getSubBouquetsPref());
			holder.subBouquetContainer.setVisibility(notCheckedSoExpand ? View.VISIBLE : View.GONE);

			if (notCheckedSoExpand) {
				// An expanded row always shows its switch on, whatever the bouquet's own enabled
				// flag says.
				holder.chk.setChecked(true);

				final RecyclerView bouquetRecyclerView = holder.subBouquetsGridLayout;
				// A fresh grid layout manager and adapter are created on every bind of an expanded
				// row.
				bouquetRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
				SubBouquetSettingAdapter bouquetAdapter = new SubBouquetSettingAdapter(bouquet.getSubBouquets(),
																					   bouquetPref.getSubBouquetsPref(),
																					   bouquetPref, listener);
				bouquetRecyclerView.setAdapter(bouquetAdapter);
			} else {
				// A null enabled flag shows the switch off.
				holder.chk.setChecked(bouquetPref.isEnabled() == null ? false : bouquetPref.isEnabled());
			}
			holder.chk.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public int getItemCount() {
		// Adds one for the header row.
		return bouquets.size() + 1;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Counts enabled bouquets and stops as soon as it finds a second one. A preference with a null
	 * enabled flag counts as enabled when the sub-bouquet check returns true for its sub-bouquet
	 * entries.
	 */
	private boolean hasMultipleEnabled() {
		int enabled = 0;
		for (BouquetPref bouquetPref : bouquetPrefs) {
			boolean isEnabled = bouquetPref.isEnabled() == null
								? BouquetUtils.ensureAlmostOneSubBouquetCheckedOf(bouquetPref.getSubBouquetsPref())
								: bouquetPref.isEnabled();
			if (isEnabled) {
				enabled++;
			}
			if (enabled > 1) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// The preferences are read before this change is reported, so the bouquet being turned off
		// still counts. With two enabled the count reaches 2 and the change goes through, but with
		// one enabled the count stays at 1 and the switch is flipped back on. The listener is
		// detached around the revert so the revert does not re-enter this method.
		if (!isChecked && !hasMultipleEnabled()) {
			buttonView.setOnCheckedChangeListener(null);
			buttonView.setChecked(true);
			buttonView.setOnCheckedChangeListener(this);
			return;
		}

		BouquetPref bouquetPref = (BouquetPref) buttonView.getTag();
		Boolean bouquetPrefIsEnabled = isChecked;
		Bouquet bouquet = BouquetUtils.findBouquetOf(bouquetPref, bouquets);
		boolean hasSubBouquets = BouquetUtils.hasSubBouquet(bouquet);
		// For a bouquet with sub-bouquets, turning it off disables every sub-bouquet. Turning it
		// on enables them all only when the check returns false. The row is then rebound at its
		// list index plus one for the header, and the listener receives a null enabled flag
		// instead of the switch state.
		if (hasSubBouquets) {
			if (!isChecked) {
				for (SubBouquetPref subBouquetPref : bouquetPref.getSubBouquetsPref()) {
					subBouquetPref.setEnabled(false);
				}
			} else if (!BouquetUtils.ensureAlmostOneSubBouquetCheckedOf(bouquetPref.getSubBouquetsPref())) {
				for (SubBouquetPref subBouquetPref : bouquetPref.getSubBouquetsPref()) {
					subBouquetPref.setEnabled(true);
				}
			}
			notifyItemChanged(bouquets.indexOf(bouquet) + 1);
			bouquetPrefIsEnabled = null;
		}

		// The trailing arguments, -1 and null, carry no sub-bouquet detail for a whole-bouquet
		// change.
		listener.onBouquetPreferenceChanged(bouquetPref, bouquetPrefIsEnabled, -1, null);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.chk)
		MySwitchCompat chk;
		@BindView(R.id.bouquetNameTv)
		TextView bouquetNameTv;
		@BindView(R.id.bouquetLogo)
		ImageView bouquetLogo;
		@BindView(R.id.subBouquetContainer)
		RelativeLayout subBouquetContainer;
		@BindView(R.id.subBouquetsGridLayout)
		RecyclerView subBouquetsGridLayout;

		ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * The header row has no bound fields and is never touched in onBindViewHolder.
	 */
	static class HeaderViewHolder extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}

}
