/*
 * Search form built around m_searchItem, which starts as the stored last search or an empty item.
 * Slider and checkbox changes write criteria into the item. Each change then asks the local DAO
 * which values are still available, enables or disables the favorite and alert buttons, and
 * requests the number of matching cars from the server. That count decides whether the launch
 * button is enabled. Launching stores the search, sorts it by ascending price and requests its
 * first result page. Phones and tablets get different slider views.
 */
package com.pelderio.android.occasions.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.SearchSettings;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.entity.dao.LastSearchDao;
import com.pelderio.android.occasions.lib.entity.dao.SearchItemDao;
import com.pelderio.android.occasions.lib.entity.dao.SearchSettingsDao;
import com.pelderio.android.occasions.lib.fragment.SearchListFragment;
import com.pelderio.android.occasions.lib.listener.DoSearchListener;
import com.pelderio.android.occasions.lib.mutable.SearchSliderView;
import com.pelderio.android.occasions.lib.mutable.SearchSliderViewTablet;
import com.pelderio.android.occasions.lib.object.ListCheckableString;
import com.pelderio.android.occasions.lib.request.RequestGetNbCarsForSearch;
import com.pelderio.android.occasions.lib.request.RequestPaginCarsSearch;
import com.pelderio.android.occasions.lib.request.manager.RequestManager;

import java.util.ArrayList;

/**
 * Activity to search cars
 */
public class SearchActivity extends FirstLevelActivity {
    public static final int FROM_SEARCH = 10;
    public static final int ACTION_ADD = 1;
    public static final int ACTION_DELETE = 2;
    public static final int ACTION_DELETE_ALL = 3;

    private SearchSliderView m_searchSliderView;
    private SearchItem m_searchItem = new SearchItem();

    /**
     * The same list object is returned by getListCheckableStrings. updateCheckboxList reads it by
     * the ListCheckableString.POS_ indexes, so entries must exist at those positions before it
     * runs.
     */
    ArrayList<ListCheckableString> m_checkableStrings = new ArrayList<ListCheckableString>(4);

    /**
     * Holds the most recent count request, so the next one can cancel it before starting.
     */
    RequestGetNbCarsForSearch m_requestGetNbCarsForSearch;
    SearchSettings m_searchSettings;
    /**
     * Set to -1 while a count is pending or has failed; otherwise holds the last server count.
     */
    int m_iNbCars;

    private View m_favoriteButton = null;

    @Override
    protected void onStart() {
        super.onStart();
        RVOTracker.getEventHelper().sendEventScreenSearch(this);
    }

    @Override
    protected void onCreate(final Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);

        setContentView(R.layout.activity_search);

        // init with last search if any
        initLastSearchIfNeeded();

        // header
        setHeader(R.string.text_v1_0_0_home_new_search, true, MODE_LEFT_MENU, MODE_RIGHT_FAVORITE, m_searchItem);

        // Init slider
        if (!DataManager.IS_ON_TABLET)
            m_searchSliderView = new SearchSliderView(this, (FrameLayout) findViewById(R.id.fragment_content));
        else
            m_searchSliderView = new SearchSliderViewTablet(this, (FrameLayout) findViewById(R.id.fragment_content));
        // updateFilter and launchSearch use this header button, so both depend on it being found
        // here.
        m_favoriteButton = findViewById(R.id.header_button_right);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces the default empty item only when the DAO returns a stored search. onCreate ignores
     * the returned flag.
     */
    private boolean initLastSearchIfNeeded() {
        final LastSearchDao dao = (LastSearchDao) DaoFactory.getLastSearchDao();
        final SearchItem lastSearch = dao.getLastSearch();

        if (lastSearch != null)
            m_searchItem = lastSearch;

        return lastSearch != null;
    }

    /**
     * Handles the alert and launch buttons by view id; any other view is ignored.
     */
    public void onClick(final View _v) {
        if (_v.getId() == R.id.fragment_search_btn_create_alert) {
            m_searchItem.createAlert(this);

        } else if (_v.getId() == R.id.fragment_search_btn_launch_search) {
            launchSearch();
        }
    }

    private void launchSearch() {

        // Every launched search is stored and sent sorted by ascending price.
        m_searchItem.m_orderMode = SearchItem.ORDER_MODE_PRICE_ASC;

        // insert the search in BDD
        final LastSearchDao dao = (LastSearchDao) DaoFactory.getLastSearchDao();
        // Stored before the request is sent, so the search is kept as the last one even if the
        // request fails.
        dao.insertNewSearch(m_searchItem);

        // launch api request and display the results
        m_modalLoading.startLoading();
        RequestPaginCarsSearch request = new RequestPaginCarsSearch(this, m_searchItem, 0);
        // m_iNbCars is still -1 here if the count request has not answered yet. The current
        // selected state of the favorite button is passed along too.
        request.doRequestAndParse(new DoSearchListener(this, m_searchItem, m_iNbCars, m_modalLoading, m_favoriteButton.isSelected()));
    }

    /**
     * The type picks a field pair: "mileage" sets km, "budget" sets price, "year" sets years. Any
     * other type changes no field but still updates its icon and reruns the filter. Both bounds -1
     * means cleared and sets the icon count to 0. Example: ("budget", 5000, -1) sets price 5000 to
     * -1 with icon count 1.
     */
    public void updateSlider(final String _strType, final int _iMinValue, final int _iMaxValue) {
        if (_strType.equals("mileage")) {
            m_searchItem.m_kmMin = _iMinValue;
            m_searchItem.m_kmMax = _iMaxValue;
        } else if (_strType.equals("budget")) {
            m_searchItem.m_priceMin = _iMinValue;
            m_searchItem.m_priceMax = _iMaxValue;

        } else if (_strType.equals("year")) {
            m_searchItem.m_yearMin = _iMinValue;
            m_searchItem.m_yearMax = _iMaxValue;
        }
        if (_iMinValue == -1 && _iMaxValue == -1) {
            updateIcon(_strType, 0);
        } else {
            updateIcon(_strType, 1);

        }

        updateFilter();
    }

    public SearchSliderView getLayoutSlider() {
        return m_searchSliderView;
    }

    /**
     * The checked list values are copied into the item first, so the DAO works out the available
     * values from the current choices. An empty search disables the favorite and alert buttons.
     * The favorite is deselected on every change.
     */
    public void updateFilter() {

        if (m_searchItem != null) {

            final SearchItemDao dao = (SearchItemDao) DaoFactory.getSearchItemDao();
            m_searchItem.updateValues(getListCheckableStrings());

            // update the availables parameters to search
            dao.queryValuesAvailable(m_searchItem);
            final boolean isEmpty = m_searchItem.isEmpty();
            m_favoriteButton.setEnabled(!isEmpty);
            m_favoriteButton.setSelected(false);

            findViewById(R.id.fragment_search_btn_create_alert).setEnabled(!isEmpty);
        }

        // launch query
        launchQueryForNbCars();
    }

    /**
     * Cancelling the previous request and resetting m_iNbCars before the new one means only the
     * latest criteria's answer updates the screen.
     */
    public void launchQueryForNbCars() {
        if (m_requestGetNbCarsForSearch != null) {
            m_requestGetNbCarsForSearch.cancelTask();
        }

        m_iNbCars = -1;

        m_requestGetNbCarsForSearch = new RequestGetNbCarsForSearch(this, m_searchItem);
        m_requestGetNbCarsForSearch.doRequestAndParse(new OnNbCarsLoadedListener());
    }

    /**
     * An inner class, so it writes directly into this activity's m_iNbCars and views.
     */
    private final class OnNbCarsLoadedListener implements RequestManager.OnQueryProcessListener<Integer> {

        @Override
        public void onProcessSuccess(final Integer _nbCars) {
            m_iNbCars = _nbCars;
            updateNbCarsDiplayed(m_iNbCars);
            // Searching is allowed only for a positive count. A count of 0 disables the button and
            // shows a "no match" toast.
            findViewById(R.id.fragment_search_btn_launch_search).setEnabled(m_iNbCars > 0);

            if (m_iNbCars <= 0)
                Toast.makeText(SearchActivity.this, R.string.text_v1_0_0_popup_search_no_match, Toast.LENGTH_SHORT).show();

        }

        /**
         * A failure leaves m_iNbCars at -1 and the buttons as they were.
         */
        @Override
        public void onProcessFailed(final int _iErrorCode, final String _strLabel) {

        }
    }

    /**
     * Each list other than the one just changed hides the items missing from its available set.
     * Then any list whose two sibling lists have nothing checked shows all its items again.
     * Example: with checks only in brand, brand shows everything while trim and model keep only
     * available values.
     */
    public void updateCheckboxList(final ListCheckableString _listCheckable) {
        final ListCheckableString listCheckableBrand = getListCheckableStrings().get(ListCheckableString.POS_BRAND);
        final ListCheckableString listCheckableTrim = getListCheckableStrings().get(ListCheckableString.POS_TRIM);
        final ListCheckableString listCheckableModel = getListCheckableStrings().get(ListCheckableString.POS_MODEL);

        if (!listCheckableBrand.equals(_listCheckable)) {
            listCheckableBrand.hideUnwantedItem(m_searchItem.m_availableBrands);
        }
        if (!listCheckableTrim.equals(_listCheckable)) {
            listCheckableTrim.hideUnwantedItem(m_searchItem.m_availableTrims);
        }
        if (!listCheckableModel.equals(_listCheckable)) {
            listCheckableModel.hideUnwantedItem(m_searchItem.m_availableModels);
        }

        if (listCheckableTrim.getCheckedValues().isEmpty() && listCheckableModel.getCheckedValues().isEmpty()) {
            listCheckableBrand.showItems();
        }
        if (listCheckableBrand.getCheckedValues().isEmpty() && listCheckableModel.getCheckedValues().isEmpty()) {
            listCheckableTrim.showItems();
        }
        if (listCheckableBrand.getCheckedValues().isEmpty() && listCheckableTrim.getCheckedValues().isEmpty()) {
            listCheckableModel.showItems();
        }

    }

    /**
     * Does nothing when the fragment with id list_frag is absent or the type is null.
     */
    public void updateIcon(final String _strType, final int _iNbChecked) {
        final SearchListFragment fragment = ((SearchListFragment) getSupportFragmentManager().findFragmentById(R.id.list_frag));
        if (fragment != null) {
            if (_strType != null)
                fragment.updateIcon(_strType, _iNbChecked);
        }
    }

    /**
     * Returns the live list itself, not a copy, so callers see and change the activity's own
     * entries.
     */
    public synchronized ArrayList<ListCheckableString> getListCheckableStrings() {
        ArrayList<ListCheckableString> result;
        synchronized (m_checkableStrings) {
            result = m_checkableStrings;
        }
        return result;
    }

    /**
     * Loads the unique settings from the DAO on first use and caches them for the activity's
     * lifetime. A null result is fetched again on the next call.
     */
    public SearchSettings getSettings() {
        if (m_searchSettings == null) {
            final SearchSettingsDao daoSearchSettings = (SearchSettingsDao) DaoFactory.getSearchSettingsDao();
            m_searchSettings = daoSearchSettings.getUniqueSettings();
        }

        return m_searchSettings;
    }

    /**
     * Returns the live item, so callers change the activity's own search criteria.
     */
    public synchronized SearchItem getSearchItem() {
        SearchItem result;
        synchronized (m_searchItem) {
            result = m_searchItem;
        }
        return result;
    }
}
