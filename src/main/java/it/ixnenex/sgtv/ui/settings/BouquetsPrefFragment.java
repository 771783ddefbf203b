/*
 * Shows the bouquet list with on/off toggles and keeps per-bouquet and per-sub-bouquet preferences
 * in step with the bouquets fetched from the server. setupAdapter seeds bouquetPrefs from locally
 * stored prefs and hands both lists to the adapter, which edits them through
 * onBouquetPreferenceChanged. onActivityCreated fetches bouquets, adds prefs for new entries,
 * drops prefs for vanished ones and takes a deep snapshot as the baseline. Pending changes are
 * found by comparing against that snapshot. Non-guest users must press save, which sends a
 * collapsed copy, stores it locally and re-snapshots. Guest changes are stored locally on each
 * toggle.
 */
package it.ixnenex.sgtv.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import it.ixnenex.sgtv.R;
import it.ixnenex.sgtv.adapter.BouquetSettingAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppLog;
import unnamed.BaseFragment;
import it.ixnenex.sgtv.model.v2.Bouquet;
import unnamed.BouquetPref;
import unnamed.BouquetPreferenceListener;
import unnamed.BouquetUtils;
import unnamed.ChannelRepository;
import unnamed.DialogFactory;
import unnamed.FavoritesPreferences;
import unnamed.ListDividerDecoration;
import it.ixnenex.sgtv.model.v2.SubBouquet;
import unnamed.SubBouquetPref;
import unnamed.ViewUtils;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class BouquetsPrefFragment extends BaseFragment
        implements BouquetPreferenceListener, BouquetsPrefActivity.SaveStateProvider
{
	
	/**
	 * Argument key under which newInstance stores the non-guest flag.
	 */
	private static final String ARG_IS_SGTV_USER = "arg_is_sgtv_user";
	
	/**
	 * Visible only while a non-guest user has pending changes. getSaveState reports this
	 * visibility to the activity.
	 */
	@BindView(R.id.button_save)
	View saveButton;
	@BindView(R.id.loader)
	View loader;
	
	private BouquetSettingAdapter adapter;
	
	private Unbinder unbinder;
	private boolean sgtvUser;
	/**
	 * The same list instance is passed to the adapter, so it is refilled in place rather than
	 * reassigned.
	 */
	private ArrayList<Bouquet> bouquets;
	/**
	 * Working preferences, shared with the adapter and changed in place by both the merge and the
	 * toggle callbacks.
	 */
	private List<BouquetPref> bouquetPrefs;
	private Subscription loadSubscription;
	private Subscription saveSubscription;
	private ProgressDialog progressDialog;
	/**
	 * Deep copy of bouquetPrefs taken after the last fetch or successful save, used as the
	 * baseline for pending changes. It is null until the first fetch succeeds.
	 */
	private List<BouquetPref> savedBouquetPrefs;
	
	/**
	 * The flag travels in the arguments bundle so it survives fragment recreation.
	 */
	public static BouquetsPrefFragment newInstance(boolean sgtvUser)
	{
		BouquetsPrefFragment fragment = new BouquetsPrefFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean(ARG_IS_SGTV_USER, sgtvUser);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A missing argument reads as false, which takes the guest path.
		sgtvUser = getArguments().getBoolean(ARG_IS_SGTV_USER, false);
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
	{
		super.onCreateOptionsMenu(menu, menuInflater);
	}
	
	@Override
	public void setupAdapter(RecyclerView recyclerView)
	{
		bouquets = new ArrayList<>();
		// The stored list is copied into a new list, so the adds and removes done during the merge
		// do not change the list returned here.
		List<BouquetPref> prefs = ViewUtils.loadBouquetPrefs(getActivity());
		if (prefs != null)
		{
			bouquetPrefs = new ArrayList<>(prefs);
		}
		
		// With nothing stored the list is empty, and that emptiness makes the merge enable every
		// fetched bouquet.
		if (bouquetPrefs == null)
		{
			bouquetPrefs = new ArrayList<>();
		}
		
		adapter = new BouquetSettingAdapter(getActivity(), bouquets, bouquetPrefs, this);
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	public void setupRecyclerView(RecyclerView recyclerView)
	{
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		// Binds saveButton and loader. This must happen before they are used below, and the
		// unbinder is released in onDestroyView.
		unbinder = ButterKnife.bind(this, getView());
		
		// Only non-guest users register, because only they can have pending changes. Guests are
		// saved on every toggle.
		if (getActivity() instanceof BouquetsPrefActivity && isSgtvUser())
		{
			((BouquetsPrefActivity) getActivity()).setSaveStateProvider(this);
		}
		
		progressDialog = DialogFactory.progress(getActivity(), getString(R.string.loading), false);
		
		saveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The button is hidden at once so it cannot be tapped twice during a save. Only a
				// failed save shows it again.
				saveButton.setVisibility(View.GONE);
				progressDialog.show();
				if (isSgtvUser())
				{
					// Built before the async call, and the same list is stored locally on success,
					// so local and server copies match.
					final List<BouquetPref> prefsForSave = buildPrefsForSave();
					// Results come back on the main thread because the callbacks touch views and
					// toasts. doOnTerminate dismisses the progress dialog after success and after
					// error.
					saveSubscription = FavoritesPreferences.get(getActivity())
					        .saveBouquetPrefs(prefsForSave)
					        .observeOn(AndroidSchedulers.mainThread())
					        .doOnTerminate(progressDialog::dismiss)
					        .subscribe((aVoid) -> onSaveSucceeded(prefsForSave, aVoid), (e) -> onSaveFailed(e));
				}
			}
			
			// Stores the collapsed list locally but re-snapshots from the uncollapsed
			// bouquetPrefs, so later comparisons use the working shape.
			private void onSaveSucceeded(List<BouquetPref> saved, Void v)
			{
				AppLog.debug("BouquetsPrefFragment", "PUT of new BouquetPref successfull");
				
				ViewUtils.saveBouquetPrefs(getActivity(), saved);
				
				savedBouquetPrefs = copyBouquetPrefs();
				
				Toast.makeText(getActivity(), R.string.settings_saved, Toast.LENGTH_SHORT).show();
			}
			
			// The snapshot is left untouched, so the changes stay pending and the shown button
			// lets the user retry.
			private void onSaveFailed(Throwable e)
			{
				AppLog.error("BouquetsPrefFragment", "PUT of new BouquetPref error", e);
				Toast.makeText(getActivity(), R.string.error_save_settings, Toast.LENGTH_SHORT).show();
				saveButton.setVisibility(View.VISIBLE);
			}
		});
		
		// Shown before the request, and hidden by doOnTerminate on success or error.
		loader.setVisibility(View.VISIBLE);
		loadSubscription = ChannelRepository.get(getActivity())
		        .fetchBouquets()
		        .observeOn(AndroidSchedulers.mainThread())
		        .doOnTerminate(this::hideLoader)
		        .subscribe(new Action1()
		        {
			        @Override
			        public void call(Object o)
			        {
				        onBouquetsReceived((List<Bouquet>) o);
			        }
			
			        public void onBouquetsReceived(List<Bouquet> bouquetList)
			        {
				        AppLog.debug("BouquetsPrefFragment", "Received bouquets response." + (Looper.getMainLooper() == Looper.myLooper()));
				        
				        // add preferences for new bouquets and sub-bouquets
				        boolean empty = bouquetPrefs.isEmpty();
				        // New bouquets take the value of empty. For example, on a first run with
				        // no stored prefs every bouquet and sub-bouquet is enabled. If prefs for
				        // bouquets 1 and 2 exist and 1, 2 and 3 arrive, bouquet 3 and its
				        // sub-bouquets are added disabled.
				        for (Bouquet bouquet : bouquetList)
				        {
					        BouquetPref bouquetPref = BouquetUtils.findBouquetPrefOf(bouquet, bouquetPrefs);
					        if (bouquetPref == null)
					        {
						        bouquetPrefs.add(new BouquetPref(bouquet.id,
						                empty,
						                buildSubBouquetPrefs(bouquet, empty)));
					        } else if (BouquetUtils.hasSubBouquet(bouquet))
					        {
						        // The bouquet now has sub-bouquets, but its pref has none. Its own
						        // flag is copied down to each sub-bouquet and then cleared to
						        // null. For example, an enabled bouquet with new sub-bouquets 10
						        // and 11 ends with both enabled and a null bouquet flag.
						        if (bouquetPref.getSubBouquetsPref() == null
						                || bouquetPref.getSubBouquetsPref().isEmpty())
						        {
							        bouquetPref.setSubBouquets(buildSubBouquetPrefs(bouquet,
							                bouquetPref.isEnabled()));
							        bouquetPref.setEnabled(null);
						        } else
						        {
							        final List<SubBouquetPref> pref = bouquetPref.getSubBouquetsPref();
							        for (SubBouquet subBouquet : bouquet.getSubBouquets())
							        {
								        SubBouquetPref subBouquetPref = BouquetUtils.findSubBouquetPrefOf(subBouquet, pref);
								        if (subBouquetPref == null)
								        {
									        // Sub-bouquets that newly appear under a known bouquet
									        // start disabled.
									        pref.add(new SubBouquetPref(subBouquet.id, false));
								        }
							        }
						        }
					        }
				        }
				
				        // drop preferences for bouquets and sub-bouquets that no longer exist
				        for (Iterator<BouquetPref> bouquetPrefIterator = bouquetPrefs.iterator();
				                bouquetPrefIterator.hasNext(); )
				        {
					        // The iterator's remove is used because removing from the list inside
					        // a for-each would throw ConcurrentModificationException.
					        BouquetPref bouquetPref = bouquetPrefIterator.next();
					        final Bouquet bouquet = BouquetUtils.findBouquetOf(bouquetPref, bouquetList);
					        if (bouquet == null)
					        {
						        bouquetPrefIterator.remove();
					        } else if (bouquetPref.getSubBouquetsPref() != null
					                && !bouquetPref.getSubBouquetsPref().isEmpty())
					        {
						        for (Iterator<SubBouquetPref> iterator =
						                bouquetPref.getSubBouquetsPref()
						                        .iterator();
						                iterator
						                        .hasNext(); )
						        {
							        SubBouquetPref pref = iterator.next();
							        // A sub-bouquet pref is kept only if its id still appears
							        // among the fetched bouquet's sub-bouquets.
							        if (BouquetUtils.findSubBouquetOf(pref, bouquet.getSubBouquets()) == null)
							        {
								        iterator.remove();
							        }
						        }
					        }
				        }
				
				        bouquets.clear();
				        bouquets.addAll(bouquetList);
				        adapter.notifyDataSetChanged();
				        // The merged state becomes the baseline, so entries added or dropped by
				        // the merge do not count as pending changes.
				        savedBouquetPrefs = copyBouquetPrefs();
			        }
		        }, new Action1()
		        {
			        @Override
			        public void call(Object o)
			        {
				        onBouquetsLoadFailed((Throwable) o);
			        }
			
			        // On failure the error is only logged. The list stays empty, and doOnTerminate
			        // still hides the loader.
			        public void onBouquetsLoadFailed(Throwable e)
			        {
				        AppLog.error("BouquetsPrefFragment", "bouquet get", e);
			        }
		        });
	}
	
	private void hideLoader()
	{
		loader.setVisibility(View.GONE);
	}
	
	@Override
	public int getLayoutResId()
	{
		return R.layout.fragment_bouquets_pref;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Both subscriptions are cancelled before unbinding, so no late callback touches views
		// that are about to be cleared.
		if (loadSubscription != null)
		{
			loadSubscription.unsubscribe();
			loadSubscription = null;
		}
		if (saveSubscription != null)
		{
			saveSubscription.unsubscribe();
			saveSubscription = null;
		}
		// After this call saveButton is null, so getSaveState returns -1.
		unbinder.unbind();
		if (progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
	
	/**
	 * Called by the adapter. The bouquet flag is always set to enabled, which may be null. For a
	 * sub-bouquet toggle, subBouquetEnabled is non-null and only the first pref whose id matches
	 * is updated.
	 */
	@Override
	public void onBouquetPreferenceChanged(BouquetPref bouquetPref,
	        Boolean enabled,
	        int subBouquetId,
	        Boolean subBouquetEnabled)
	{
		bouquetPref.setEnabled(enabled);
		if (subBouquetEnabled != null)
		{
			for (SubBouquetPref subBouquetPref : bouquetPref.getSubBouquetsPref())
			{
				if (subBouquetPref.getSubBouquetId() == subBouquetId)
				{
					subBouquetPref.setEnabled(subBouquetEnabled);
					break;
				}
			}
		}
		
		boolean pending = hasPendingChanges();
		// For non-guests the button follows the pending state, so it hides again when toggles
		// return to the snapshot. For guests every change is written locally at once.
		if (isSgtvUser())
		{
			saveButton.setVisibility(pending ? View.VISIBLE : View.GONE);
		} else
		{
			ViewUtils.saveBouquetPrefs(getActivity(), bouquetPrefs);
		}
		// Runs only when changes are pending and the bouquet is the last in the list. It refreshes
		// the adapter position just past the last bouquet: with 5 bouquets, a change to index 4
		// refreshes position 5.
		if (pending && bouquets.indexOf(BouquetUtils.findBouquetOf(bouquetPref, bouquets)) == bouquets.size() - 1)
		{
			getAdapter().notifyItemChanged(bouquets.size());
		}
	}
	
	// compares the current preferences with the last saved ones
	private boolean hasPendingChanges()
	{
		// Bouquets and sub-bouquets missing from the snapshot are skipped. A pref without
		// sub-bouquets compares its own flag, and one with sub-bouquets compares each sub-bouquet
		// by id.
		for (BouquetPref bouquetPref : bouquetPrefs)
		{
			BouquetPref original = findBouquetPref(bouquetPref.getBouquetId(), savedBouquetPrefs);
			if (original != null)
			{
				if (bouquetPref.getSubBouquetsPref() == null
				        || bouquetPref.getSubBouquetsPref().isEmpty())
				{
					if (bouquetPref.isEnabled() != original.isEnabled())
					{
						return true;
					}
				} else
				{
					final List<SubBouquetPref> originalSubPrefs = original.getSubBouquetsPref();
					for (SubBouquetPref subBouquetPref : bouquetPref.getSubBouquetsPref())
					{
						SubBouquetPref orig = findSubBouquetPref(subBouquetPref.getSubBouquetId(), originalSubPrefs);
						if (orig != null && orig.isEnabled() != subBouquetPref.isEnabled())
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns null, not an empty list, for a bouquet without sub-bouquets, so such prefs carry a
	 * null sub list.
	 */
	private List<SubBouquetPref> buildSubBouquetPrefs(Bouquet bouquet, boolean enabled)
	{
		List<SubBouquetPref> subBouquetPrefs = null;
		if (BouquetUtils.hasSubBouquet(bouquet))
		{
			subBouquetPrefs = new ArrayList<>();
			for (SubBouquet subBouquet : bouquet.getSubBouquets())
			{
				subBouquetPrefs.add(new SubBouquetPref(subBouquet.id, enabled));
			}
		}
		return subBouquetPrefs;
	}
	
	private boolean isSgtvUser()
	{
		return sgtvUser;
	}
	
	/**
	 * Linear search by id that returns the first match or null.
	 */
	private BouquetPref findBouquetPref(int bouquetId, List<BouquetPref> list)
	{
		for (BouquetPref bouquetPref : list)
		{
			if (bouquetPref.getBouquetId() == bouquetId)
			{
				return bouquetPref;
			}
		}
		return null;
	}
	
	private SubBouquetPref findSubBouquetPref(int subBouquetId, List<SubBouquetPref> list)
	{
		for (SubBouquetPref subBouquetPref : list)
		{
			if (subBouquetId == subBouquetPref.getSubBouquetId())
			{
				return subBouquetPref;
			}
		}
		return null;
	}
	
	// sub-bouquets that all share the same state are collapsed into the bouquet's own flag
	private List<BouquetPref> buildPrefsForSave()
	{
		// Example: sub-bouquets [true, true] become bouquet enabled true with no sub list, while
		// [true, false] become a null bouquet flag with a copied sub list. Prefs without
		// sub-bouquets go through the copy constructor unchanged.
		List<BouquetPref> prefsForSave = new ArrayList<>();
		for (BouquetPref bouquetPref : bouquetPrefs)
		{
			if (bouquetPref.getSubBouquetsPref() == null || bouquetPref.getSubBouquetsPref().isEmpty())
			{
				prefsForSave.add(new BouquetPref(bouquetPref));
			} else
			{
				List<SubBouquetPref> subBouquetPrefs = allSameEnabled(bouquetPref.getSubBouquetsPref()) ?
				        null :
				        copySubBouquetPrefs(bouquetPref.getSubBouquetsPref());
				// get(0) is reached only in this branch, where the sub list is known to be
				// non-empty.
				Boolean bouquetEnabled = subBouquetPrefs == null ? bouquetPref.getSubBouquetsPref()
				        .get(0)
				        .isEnabled() : null;
				prefsForSave.add(new BouquetPref(bouquetPref.getBouquetId(), bouquetEnabled, subBouquetPrefs));
			}
		}
		return prefsForSave;
	}
	
	/**
	 * Expects a non-empty list, since get(0) throws on an empty one. Every element is compared
	 * with the first.
	 */
	private boolean allSameEnabled(List<SubBouquetPref> subBouquets)
	{
		boolean enabled = subBouquets.get(0).isEnabled();
		for (SubBouquetPref subBouquetPref : subBouquets)
		{
			if (subBouquetPref.isEnabled() != enabled)
			{
				return false;
			}
		}
		return true;
	}
	
	private List<SubBouquetPref> copySubBouquetPrefs(List<SubBouquetPref> subBouquetsPref)
	{
		List<SubBouquetPref> copy = new ArrayList<>();
		for (SubBouquetPref subBouquetPref : subBouquetsPref)
		{
			copy.add(new SubBouquetPref(subBouquetPref));
		}
		return copy;
	}
	
	/**
	 * Copies each pref and then replaces its sub list with copied sub-bouquets, so toggling the
	 * working prefs never changes the snapshot.
	 */
	private List<BouquetPref> copyBouquetPrefs()
	{
		List<BouquetPref> copy = new ArrayList<>();
		for (BouquetPref bouquetPref : bouquetPrefs)
		{
			BouquetPref temp = new BouquetPref(bouquetPref);
			if (bouquetPref.getSubBouquetsPref() != null && !bouquetPref.getSubBouquetsPref().isEmpty())
			{
				temp.setSubBouquets(copySubBouquetPrefs(bouquetPref.getSubBouquetsPref()));
			}
			copy.add(temp);
		}
		return copy;
	}
	
	@Override
	public int getSaveState()
	{
		// -1 is not a View visibility value, so the activity treats an unbound view as having no
		// unsaved changes.
		return saveButton != null ? saveButton.getVisibility() : -1;
	}
}
