/*
 * Drives the search screen opened from Home: picks values in the criteria lists, drags the range
 * sliders through VerticalRangeSeekBarTest.drag, and sets a department, town or device position.
 * After each step the car count shown is checked against a figure worked out from AppHost's cars
 * and dealers with cars() and inDealers(). The helpers in the middle act for the user's taps, and
 * m_home keeps the current test's Home screen so a second search can be opened from it. setUp
 * calls AppHost.newProcess() before every test.
 */
package com.pelderio.android.occasions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelderio.android.occasions.lib.data.WSHelper;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.object.CheckableString;
import com.pelderio.android.occasions.lib.object.Department;
import com.pelderio.android.occasions.lib.ui.VerticalRangeSeekBar;
import com.pelderio.android.occasions.lib.ui.VerticalRangeSeekBarTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** Search by criteria: the value lists, the sliders, the location and the live count. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	// Rows of the criteria list, in SearchCriteria order
	static final int BRANDS = 0, TRIMS = 1, MODELS = 2, KM = 4, BUDGET = 6, LOCATION = 7;

	/**
	 * Set by openSearch() or by the test itself; openSearchFromHome() needs it set first.
	 */
	HomeActivity m_home;

	@Before
	public void setUp() {
		// Gives each test a fresh app through AppHost before it launches Home.
		AppHost.newProcess();
	}

	@Test
	public void brandModelAndBudgetGiveTheCountTheDataHolds() {
		SearchActivity search = openSearch();
		// With no criteria picked the count covers every car of the data.
		assertEquals(AppHost.cars().size(), count(search));
		criterion(search, BRANDS);
		check(search, "RENAULT");
		criterion(search, MODELS);
		check(search, "CLIO");
		criterion(search, BUDGET);
		VerticalRangeSeekBar<?> bar = seekBar(search);
		// The maximum thumb sits at the bottom of the vertical slider, so dragging from height - 1
		// to the middle lowers the top budget to about the middle of the range.
		VerticalRangeSeekBarTest.drag(bar, bar.getHeight() - 1, bar.getHeight() / 2, bar.getHeight() / 2);
		final int iMax = search.getSearchItem().m_priceMax;
		// A bound of -1 means none, so a positive value shows the drag set a maximum price.
		assertTrue(iMax > 0);
		// The bound is inclusive: a car priced exactly iMax still counts.
		assertEquals(cars(c -> c.optString("BRAND").equals("RENAULT") && c.optString("MODEL").equals("CLIO") && c.optInt("PVTTC") <= iMax).size(), count(search));
		assertTrue(search.findViewById(R.id.fragment_search_btn_launch_search).isEnabled());
	}

	@Test
	@Config(qualifiers = "large")
	public void valueListsNarrowEachOtherRenaultAndDaciaFirstAndClearShowsAllAgain() {
		SearchActivity search = openSearch();
		// On a large screen the brands list is open from the start
		List<String> brands = values(search);
		// These two brands come first, whatever the order of the rest.
		assertEquals("RENAULT", brands.get(0));
		assertEquals("DACIA", brands.get(1));
		check(search, "DACIA");
		Set<String> daciaModels = new LinkedHashSet<>(), daciaTrims = new LinkedHashSet<>();
		for (JSONObject car : cars(c -> c.optString("BRAND").equals("DACIA"))) {
			daciaModels.add(car.optString("MODEL"));
			daciaTrims.add(car.optString("TRIM"));
		}
		// Checking a brand does not narrow the brands list itself.
		assertEquals(brands, values(search));
		criterion(search, MODELS);
		// The sets compare without order, so only which models appear is checked, each once.
		assertEquals(daciaModels, new LinkedHashSet<>(values(search)));
		criterion(search, TRIMS);
		assertEquals(daciaTrims, new LinkedHashSet<>(values(search)));
		assertEquals(cars(c -> c.optString("BRAND").equals("DACIA")).size(), count(search));
		criterion(search, BRANDS);
		search.findViewById(R.id.fragment_searchlist_btn_clear_tv).performClick();
		// Clear empties the brand choice in the search item itself.
		assertTrue(search.getSearchItem().m_brandsList.isEmpty());
		assertEquals(AppHost.cars().size(), count(search));
		criterion(search, MODELS);
		// After clearing, the models list offers every distinct model of the data again.
		assertEquals(AppHost.cars().stream().map(c -> c.optString("MODEL")).distinct().count(), values(search).size());
	}

	@Test
	public void sliderLeftAtItsEdgeSendsNoBound() {
		SearchActivity search = openSearch();
		criterion(search, KM);
		VerticalRangeSeekBar<?> bar = seekBar(search);
		// The minimum thumb taken and let go at the top edge, the maximum one moved up
		VerticalRangeSeekBarTest.drag(bar, 0, 0, 0);
		VerticalRangeSeekBarTest.drag(bar, bar.getHeight() - 1, bar.getHeight() / 3, bar.getHeight() / 3);
		final int iMax = search.getSearchItem().m_kmMax;
		// -1 marks the minimum as unbounded.
		assertEquals(-1, search.getSearchItem().m_kmMin);
		String strUrl = WSHelper.getNbCarsForSearchUrl(search, search.getSearchItem());
		// An unbounded side is left out of the count request's URL altogether.
		assertFalse(strUrl, strUrl.contains("KMIN"));
		assertTrue(strUrl, strUrl.contains("KMAX=" + iMax));
		assertEquals(cars(c -> c.optInt("MILEAGE") <= iMax).size(), count(search));
		// Back down past the bottom edge: no bound again, every car
		VerticalRangeSeekBarTest.drag(bar, bar.getHeight() / 3, bar.getHeight() + 50, bar.getHeight() + 50);
		assertEquals(-1, search.getSearchItem().m_kmMax);
		assertFalse(WSHelper.getNbCarsForSearchUrl(search, search.getSearchItem()).contains("KMAX"));
		assertEquals(AppHost.cars().size(), count(search));
	}

	@Test
	public void departmentTownOrPositionNarrowAndNoMatchLeavesLaunchDisabled() {
		SearchActivity search = openSearch();
		criterion(search, LOCATION);
		Spinner spinner = department(search, "69");
		// Department 69 counts the cars whose dealer has INSEE_D 69.
		assertEquals(inDealers(d -> d.optString("INSEE_D").equals("69")), count(search));

		EditText town = (EditText) search.findViewById(R.id.fragment_search_location_edit_text);
		town.setText("Villeurbanne");
		// The town is taken when the keyboard's Done action fires.
		town.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// The typed town is matched against the dealers' VILLE in upper case.
		assertEquals(inDealers(d -> d.optString("VILLE").equals("VILLEURBANNE")), count(search));
		// Entering a town puts the department spinner back on its first entry, so the two never
		// narrow together.
		assertEquals(0, spinner.getSelectedItemPosition());

		// My position, in Lyon: the dealers within the radius are those of the Rhône
		locate(45.76, 4.84);
		search.findViewById(R.id.fragment_search_location_my_position).performClick();
		assertEquals(inDealers(d -> d.optString("INSEE_D").equals("69")), count(search));
		// Turning on the device position empties the town field.
		assertEquals("", town.getText().toString());
		// Unchecked: the position is no longer sent
		search.findViewById(R.id.fragment_search_location_my_position).performClick();
		// Once the position is off, no department, town or position is left, and the count is
		// every car again.
		assertEquals(AppHost.cars().size(), count(search));

		town.setText("Nowhere");
		town.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// A town no dealer is in gives a count of 0.
		assertEquals(0, count(search));
		assertFalse(search.findViewById(R.id.fragment_search_btn_launch_search).isEnabled());
		assertEquals(search.getString(R.string.text_v1_0_0_popup_search_no_match), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reopeningRestoresTheLastSearch() {
		SearchActivity search = openSearch();
		criterion(search, BRANDS);
		check(search, "DACIA");
		criterion(search, KM);
		VerticalRangeSeekBar<?> bar = seekBar(search);
		VerticalRangeSeekBarTest.drag(bar, bar.getHeight() - 1, bar.getHeight() / 2, bar.getHeight() / 2);
		final int iKmMax = search.getSearchItem().m_kmMax;
		criterion(search, LOCATION);
		department(search, "69");
		final int iCount = count(search);
		// The expected count joins the three criteria: brand, mileage at most the slider's bound,
		// and the dealer's department.
		assertEquals(cars(c -> c.optString("BRAND").equals("DACIA") && c.optInt("MILEAGE") <= iKmMax && AppHost.dealer(c.optString("DEALERID")).optString("INSEE_D").equals("69")).size(), iCount);
		search.findViewById(R.id.fragment_search_btn_launch_search).performClick();
		assertTrue(AppHost.next(5000) instanceof CarListActivity);

		// Opening a new search again from the Home screen kept in m_home must bring back every
		// criterion of the one just launched.
		SearchActivity again = openSearchFromHome();
		assertEquals(iCount, count(again));
		assertEquals(iKmMax, again.getSearchItem().m_kmMax);
		criterion(again, BRANDS);
		assertEquals(List.of("DACIA"), again.getSearchItem().m_brandsList);
		assertTrue(checked(again).contains("DACIA"));
		criterion(again, LOCATION);
		Spinner restored = (Spinner) again.findViewById(R.id.fragment_search_location_spinner);
		assertEquals("69", ((Department) restored.getSelectedItem()).m_strIdDep);
	}

	@Test
	public void aSearchAroundTheDeviceReopenedOrReRunStaysAroundIt() {
		// The device at a dealer of the Gironde: the dealers within the radius are those of the Gironde
		JSONObject dealer = AppHost.dealer(cars(c -> AppHost.dealer(c.optString("DEALERID")).optString("INSEE_D").equals("33")).get(0).optString("DEALERID"));
		// WGS_X is passed as the latitude and WGS_Y as the longitude.
		locate(dealer.optDouble("WGS_X"), dealer.optDouble("WGS_Y"));
		int iExpected = inDealers(d -> d.optString("INSEE_D").equals("33"));
		SearchActivity search = openSearch();
		criterion(search, LOCATION);
		search.findViewById(R.id.fragment_search_location_my_position).performClick();
		assertEquals(iExpected, count(search));
		search.findViewById(R.id.fragment_search_btn_launch_search).performClick();
		assertTrue(AppHost.next(5000) instanceof CarListActivity);
		// The re-opened search keeps the position and gives the same count.
		assertEquals(iExpected, count(openSearchFromHome()));
		// Saved, then re-run from My searches
		SearchItem saved = new SearchItem();
		saved.m_bIsPositionChecked = true;
		// results() returns once the first page is in, so comparing the row count with iExpected
		// holds only while this search matches at most 20 cars.
		assertEquals(iExpected, ResultsTest.rows((ListView) ResultsTest.results(saved).findViewById(R.id.list_cars)).size());
	}

	@Test
	public void newSearchLoadsTheParametersFirstWhenThereAreNone() {
		AppHost.launch(null);
		m_home = (HomeActivity) AppHost.next(5000);
		// With no stored search settings, opening a new search has to fetch them first.
		DaoFactory.getSearchSettingsDao().deleteAll();
		SearchActivity search = openSearchFromHome();
		// Home's loading overlay is gone once the parameters are in
		assertFalse(m_home.getModalLoading().isLoading());
		int iMaxPrice = 0;
		// The expected top of the budget range is the highest PVTTC in the data.
		for (JSONObject car : AppHost.cars()) iMaxPrice = Math.max(iMaxPrice, car.optInt("PVTTC"));
		// The budget slider's bounds come from the parameters loaded
		assertEquals(iMaxPrice, search.getSettings().m_priceMax);
	}

	/* ------------ A user's hands ------------ */

	SearchActivity openSearch() {
		AppHost.launch(null);
		m_home = (HomeActivity) AppHost.next(5000);
		// Keeps the Home screen in m_home so later searches can be opened from it.
		return openSearchFromHome();
	}

	SearchActivity openSearchFromHome() {
		m_home.findViewById(R.id.button_new_search).performClick();
		SearchActivity search = (SearchActivity) AppHost.next(5000);
		// Gives the new screen 300 ms through AppHost.pump before the caller touches it.
		AppHost.pump(300);
		return search;
	}

	/** Puts the device at that place. */
	static void locate(double _dLat, double _dLng) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(_dLat);
		location.setLongitude(_dLng);
		// The fix carries the current time, and the provider is turned on as well, so the location
		// set is the GPS provider's last known one.
		location.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** Taps a row of the criteria list and lets its panel open. */
	static void criterion(SearchActivity _search, int _iRow) {
		((ViewGroup) _search.findViewById(R.id.menu_container)).getChildAt(_iRow).performClick();
		// The row index counts the children of menu_container, so the constants above must follow
		// their order.
		AppHost.pump(500);
	}

	/** Picks the department in the spinner and waits for the search to take it. */
	static Spinner department(SearchActivity _search, String _strId) {
		Spinner spinner = (Spinner) _search.findViewById(R.id.fragment_search_location_spinner);
		for (int i = 0; i < spinner.getCount(); i++)
			if (((Department) spinner.getItemAtPosition(i)).m_strIdDep.equals(_strId)) spinner.setSelection(i);
		// The test fails if the search item does not take the department within 2 s.
		assertTrue(AppHost.await(() -> _strId.equals(_search.getSearchItem().m_strIdDepartment), 2000));
		return spinner;
	}

	/** The count shown once the last request is answered. */
	static int count(SearchActivity _search) {
		// m_iNbCars reads -1 while a count request is pending.
		assertTrue(AppHost.await(() -> _search.m_iNbCars != -1, 5000));
		String strText = ((android.widget.TextView) _search.findViewById(R.id.header_cartext_tv)).getText().toString();
		// The header must start with the same number and a space: for "12 cars" the text up to and
		// including the first space is "12 ".
		assertEquals(_search.m_iNbCars + " ", strText.substring(0, strText.indexOf(' ') + 1));
		return _search.m_iNbCars;
	}

	static ListView list(SearchActivity _search) {
		return (ListView) _search.findViewById(R.id.fragment_searchlist_lv);
	}

	static List<String> values(SearchActivity _search) {
		List<String> list = new ArrayList<>();
		// Values come from the adapter, not from the row views, so rows off screen are included.
		ListAdapter adapter = list(_search).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) list.add(((CheckableString) adapter.getItem(i)).getValue());
		return list;
	}

	static List<String> checked(SearchActivity _search) {
		List<String> list = new ArrayList<>();
		ListAdapter adapter = list(_search).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (((CheckableString) adapter.getItem(i)).isChecked()) list.add(((CheckableString) adapter.getItem(i)).getValue());
		return list;
	}

	/** Taps the value in the open list. */
	static void check(SearchActivity _search, String _strValue) {
		ListView lv = list(_search);
		int i = values(_search).indexOf(_strValue);
		assertTrue(_strValue, i >= 0);
		// The row view is built straight from the adapter because the value may not be on screen,
		// and performItemClick needs a view.
		View row = lv.getAdapter().getView(i, null, lv);
		// The wait that follows lets the search take the new value before the next step.
		lv.performItemClick(row, i, i);
		AppHost.pump(100);
	}

	static VerticalRangeSeekBar<?> seekBar(SearchActivity _search) {
		ViewGroup layout = (ViewGroup) _search.findViewById(R.id.fragment_search_slider_sb_rl);
		// The slider is the last child of its layout.
		VerticalRangeSeekBar<?> bar = (VerticalRangeSeekBar<?>) layout.getChildAt(layout.getChildCount() - 1);
		// A zero height would mean the slider is not laid out yet, and drags placed as fractions
		// of its height would all land at y = 0.
		assertTrue(bar.getHeight() > 0);
		return bar;
	}

	/* ------------ The server's data ------------ */

	static List<JSONObject> cars(Predicate<JSONObject> _filter) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject car : AppHost.cars()) if (_filter.test(car)) list.add(car);
		return list;
	}

	static int inDealers(Predicate<JSONObject> _dealerFilter) {
		// Counts cars, not dealers: a car counts when its dealer passes the filter.
		return cars(c -> _dealerFilter.test(AppHost.dealer(c.optString("DEALERID")))).size();
	}
}
