/*
 * Base screen for one day's programs split by bouquet. A subclass supplies the day presenter and
 * the bouquet view, and this class wires them to a date navigator, a favourites menu and the
 * bouquet tab layout. onCreate builds both presenters, binds the views and restores navigator and
 * menu state. It then connects the day presenter so that its dates fill the navigator and each
 * loaded day refreshes the bouquet presenter. Picking a date asks the day presenter to load it.
 * Both presenters are active only between onStart and onStop and are destroyed with the activity.
 */
package it.ixnenex.sgtv.ui.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.ixnenex.sgtv.ui.widget.BouquetTabLayout;

import java.util.Date;
import java.util.List;

import unnamed.ActivityHost;
import unnamed.BaseActivity;
import it.ixnenex.sgtv.model.v2.BouquetBase;
import it.ixnenex.sgtv.model.v2.Bouquet;
import unnamed.BouquetPresenter;
import unnamed.BouquetView;
import unnamed.ChannelRepository;
import unnamed.ConfigurationRepository;
import unnamed.ContextProvider;
import unnamed.DateNavigator;
import unnamed.DayPresenter;
import unnamed.DayProgramsResult;
import unnamed.DayView;
import unnamed.FavoritesMenu;
import unnamed.FavoritesMenuDelegate;
import unnamed.FavoritesPreferences;
import unnamed.SnackbarHelper;
import it.ixnenex.sgtv.model.v2.SubBouquet;

public abstract class TopDayBouquetsActivity<DP extends DayPresenter> extends BaseActivity implements DateNavigator.Listener, ContextProvider {
    @BindView(it.ixnenex.sgtv.R.id.bouquetTabLayout)
    public BouquetTabLayout bouquetTabLayout;
    protected FavoritesPreferences favoritesRepository;
    protected SnackbarHelper snackbarHelper;
    protected BouquetPresenter bouquetPresenter;
    DP presenter;
    /**
     * The activity is passed as the listener, so a picked date arrives in onDateSelected.
     */
    private final DateNavigator dateNavigator = new DateNavigator(this);
    /**
     * Loading state goes to the bouquet presenter, and the menu is always enabled. hasFavorites
     * reads favoritesRepository, which is assigned only in onCreate.
     */
    private final FavoritesMenu favoritesMenu = new FavoritesMenu(new FavoritesMenuDelegate(this) {
        @Override
        public void setLoading(boolean loading) {
            TopDayBouquetsActivity.this.setBouquetLoading(loading);
        }

        @Override
        public boolean hasFavorites() {
            return TopDayBouquetsActivity.this.favoritesRepository.hasFavorites();
        }

        @Override
        public boolean isMenuEnabled() {
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.favoritesRepository = FavoritesPreferences.getInstance(this);
        // createDayPresenter runs before ButterKnife.bind, so a subclass cannot use bound views
        // there; createBouquetView runs after binding.
        this.presenter = this.createDayPresenter();
        this.bouquetPresenter = new BouquetPresenter<>(ChannelRepository.getInstance(this), ConfigurationRepository.getInstance(this), new ActivityHost(this));
        ButterKnife.bind(this);
        this.dateNavigator.restoreState(savedInstanceState);
        this.favoritesMenu.restoreState(savedInstanceState);
        // This delegates both ways: results go to the overridable showDayResult, and the date list
        // goes to the navigator.
        this.presenter.setView(new DayView() {
            @Override
            public void showResult(DayProgramsResult result) {
                TopDayBouquetsActivity.this.showDayResult(result);
            }

            @Override
            public void showDates(List<Date> dates) {
                TopDayBouquetsActivity.this.dateNavigator.setDates(dates);
            }
        });
        this.bouquetPresenter.attachView(this.createBouquetView());
        this.initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.setActive(true);
        this.bouquetPresenter.setActive(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        this.presenter.setActive(false);
        this.bouquetPresenter.setActive(false);
        // The favourites menu is stopped here but not restarted in onStart.
        this.favoritesMenu.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.presenter.destroy();
        this.bouquetPresenter.destroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.dateNavigator.createMenu(menu);
        this.favoritesMenu.createMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The favourites menu sees an item only if the base activity did not handle it.
        return super.onOptionsItemSelected(item) || this.favoritesMenu.onItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.dateNavigator.saveState(outState);
        this.favoritesMenu.saveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.favoritesMenu.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The favourites delegate also calls this, so its loading state shows through the bouquet
     * presenter.
     */
    public void setBouquetLoading(boolean loading) {
        this.bouquetPresenter.setLoading(loading);
    }

    @Override
    public void onDateSelected(Date date) {
        this.presenter.loadDate(date);
    }

    /** Runs last in onCreate, once both presenters have their views. */
    protected void initViews() {
    }

    /** A new day was loaded: what is shown for the selected bouquet reloads for it. */
    protected void showDayResult(DayProgramsResult result) {
        this.bouquetPresenter.refresh();
    }

    public Date getSelectedDate() {
        return this.dateNavigator.getSelectedDate();
    }

    /**
     * Returns the selected sub-bouquet of the current bouquet, or the bouquet itself when none is selected.
     */
    public BouquetBase getSelectedBouquet() {
        // This needs the tab layout bound in onCreate.
        Bouquet bouquet = this.bouquetTabLayout.getCurrentBouquet();
        SubBouquet subBouquet = this.bouquetTabLayout.getSelectedSubBouquet(bouquet);
        return subBouquet == null ? bouquet : subBouquet;
    }

    public boolean hasBouquets() {
        return this.bouquetPresenter.hasBouquets();
    }

    protected abstract BouquetView createBouquetView();

    protected abstract DP createDayPresenter();

    @Override
    public Context getContext() {
        // The activity serves as its own Context for ContextProvider.
        return this;
    }
}
