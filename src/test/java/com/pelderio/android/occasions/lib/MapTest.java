/*
 * Checks the dealer map tab of a search's results: one marker per dealer with its car count, name,
 * address and position. It also checks the list of one dealer's cars opened from a marker's info
 * window, and that back closes that list before the activity. search() builds the query, and
 * mapTab() switches tabs and returns the map once markers are placed. Expected values come from
 * ResultsTest.matching over the same search, so the map is compared against the data rather than
 * fixed numbers. On large screens the dealer's cars and a tapped car's detail open beside the map
 * in the right panel instead of as new activities.
 */
package com.pelderio.android.occasions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.fragment.TryFormFragment;
import com.pelderio.android.occasions.lib.fragment.VOMapFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The dealer map of a search's results, and a dealer's cars. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Before
	public void setUp() {
		AppHost.newProcess();
	}

	/** Dacia diesels from 2015: cars that stand at three dealers of the data. */
	static SearchItem search() {
		// Brand and fuel come from ResultsTest.search with the middle criterion left null. Only
		// the minimum year is added here.
		SearchItem item = ResultsTest.search("DACIA", null, "DIESEL");
		item.m_yearMin = 2015;
		return item;
	}

	/** The search's results with the map tab chosen, once its markers are placed. */
	static GoogleMap mapTab(CarListActivity _activity) {
		// The tab bar's first child holds the tabs. Child 1 is the map tab, and child 0 is the
		// list tab, which one test taps to return.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) _activity.findViewById(R.id.car_list_onglets)).getChildAt(0);
		tabs.getChildAt(1).performClick();
		GoogleMap map = null;
		// The map fragment is a child of the right panel fragment, so it is found through that
		// fragment's child manager.
		for (android.support.v4.app.Fragment f : _activity.getSupportFragmentManager().findFragmentByTag("PanelRightFragment").getChildFragmentManager().getFragments())
			if (f instanceof VOMapFragment) map = ((VOMapFragment) f).getMap();
		// A final copy is needed because the lambda below may only capture an effectively final
		// variable.
		final GoogleMap found = map;
		AppHost.await(() -> !found.getMarkers().isEmpty(), 5000);
		return map;
	}

	@Test
	public void mapTabShowsOneMarkerPerDealerWithItsCount() throws Exception {
		Map<String, Integer> expected = new TreeMap<>();
		// merge with Integer::sum counts matching cars per DEALERID. For example, three cars at
		// one dealer give an entry of 3.
		for (JSONObject car : ResultsTest.matching(search())) expected.merge(car.getString("DEALERID"), 1, Integer::sum);
		// The search must hit exactly three dealers, as search() promises.
		assertEquals(3, expected.size());
		CarListActivity activity = ResultsTest.results(search());
		GoogleMap map = mapTab(activity);
		Map<String, Integer> shown = new TreeMap<>();
		for (Marker marker : map.getMarkers()) {
			// showInfoWindow returns the rendered window for this marker, so its texts can be
			// read.
			View window = map.showInfoWindow(marker);
			String strCount = ((TextView) window.findViewById(R.id.window_dealer_nbcars)).getText().toString();
			// The marker title is the dealer id. Only the text before the first space is parsed as
			// the count, so "4 cars" gives 4.
			shown.put(marker.getTitle(), Integer.parseInt(strCount.split(" ")[0]));
			JSONObject dealer = AppHost.dealer(marker.getTitle());
			assertEquals(dealer.getString("DEALERNAME"), ((TextView) window.findViewById(R.id.window_dealer_name)).getText().toString());
			// The address is AP on one line, then CP, a space and VILLE on the next.
			assertEquals(dealer.getString("AP") + "\n" + dealer.getString("CP") + " " + dealer.getString("VILLE"), ((TextView) window.findViewById(R.id.window_dealer_address)).getText().toString());
			// WGS_X is compared with the marker's latitude, within 1e-6.
			assertEquals(dealer.getDouble("WGS_X"), marker.getPosition().latitude, 1e-6);
		}
		assertEquals(expected, shown);
		// The map must have received a camera update once the markers were placed.
		assertTrue(map.getCameraUpdate() != null);
	}

	@Test
	public void aMarkersWindowListsThatDealersCarsAndBackClosesTheListFirst() throws Exception {
		CarListActivity activity = ResultsTest.results(search());
		ListView results = (ListView) activity.findViewById(R.id.list_cars);
		// The result rows are saved before switching tabs, so the list can be checked as unchanged
		// later.
		List<Car> resultCars = ResultsTest.rows(results);
		GoogleMap map = mapTab(activity);
		Marker marker = map.getMarkers().get(0);
		Set<String> expected = new HashSet<>();
		for (JSONObject car : ResultsTest.matching(search()))
			if (car.getString("DEALERID").equals(marker.getTitle())) expected.add(car.getString("id"));
		map.performInfoWindowClick(marker);
		View panel = activity.findViewById(R.id.panel_slide_car_list);
		ListView list = (ListView) panel.findViewById(R.id.list_cars);
		// Clicking the info window opens the sliding panel with its own car list, holding that
		// dealer's cars.
		assertTrue(AppHost.await(() -> panel.getVisibility() == View.VISIBLE && ResultsTest.rows(list).size() > 0, 5000));
		Set<String> shown = new HashSet<>();
		for (Car car : ResultsTest.rows(list)) shown.add(car.m_strCarId);
		assertEquals(expected, shown);
		String strCarId = ResultsTest.rows(list).get(0).m_strCarId;
		// Tapping a row starts the detail activity, carrying that car as its "car" extra.
		ResultsTest.tap(list, strCarId);
		Activity detail = AppHost.next(3000);
		assertTrue(detail instanceof CarDetailActivity);
		assertEquals(strCarId, ((Car) detail.getIntent().getParcelableExtra("car")).m_strCarId);
		// The first back only closes the sliding panel, and the activity stays open.
		activity.onBackPressed();
		assertTrue(AppHost.await(() -> panel.getVisibility() == View.GONE, 3000));
		assertFalse(activity.isFinishing());
		((ViewGroup) ((ViewGroup) activity.findViewById(R.id.car_list_onglets)).getChildAt(0)).getChildAt(0).performClick();
		// Back on the list tab (child 0), the original results must be unchanged.
		AppHost.pump(100);
		assertTrue(results.isShown());
		assertEquals(resultCars, ResultsTest.rows(results));
		// With no panel open, back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenShowsTheDealersCarsThenTheDetailBesideThem() throws Exception {
		CarListActivity activity = ResultsTest.results(search());
		GoogleMap map = mapTab(activity);
		View panel = activity.getSupportFragmentManager().findFragmentByTag("PanelRightFragment").getView();
		View cars = panel.findViewById(R.id.container_fragment_car_list), detail = panel.findViewById(R.id.container_fragment_car_detail);
		// The right panel holds containers for the car list and the detail, and both stay hidden
		// until a marker is chosen.
		assertEquals(View.GONE, cars.getVisibility());
		Marker marker = map.getMarkers().get(0);
		map.performInfoWindowClick(marker);
		ListView list = (ListView) cars.findViewById(R.id.list_cars);
		assertTrue(AppHost.await(() -> cars.getVisibility() == View.VISIBLE && ResultsTest.rows(list).size() > 0, 5000));
		// Every listed car must belong to the chosen marker's dealer.
		for (Car car : ResultsTest.rows(list)) assertEquals(marker.getTitle(), car.m_strDealerId);
		Car car = ResultsTest.rows(list).get(0);
		ResultsTest.tap(list, car.m_strCarId);
		// No activity starts: the detail appears in the panel's own container.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(View.VISIBLE, detail.getVisibility());
		ResultsTest.assertDetail(detail, AppHost.car(car.m_strCarId));
		// Its buttons act on that car: the dealer's e-mail button opens the form for it
		detail.findViewById(R.id.fragment_cardetail_dealer_btn_email).performClick();
		AppHost.pump(300);
		// The detail pane is a child fragment of the right panel under the tag CarDetailFragment.
		// The form dialog is a child of that pane under the tag Tablet_specific.
		android.support.v4.app.Fragment pane = activity.getSupportFragmentManager().findFragmentByTag("PanelRightFragment").getChildFragmentManager().findFragmentByTag("CarDetailFragment");
		TryFormFragment form = (TryFormFragment) pane.getChildFragmentManager().findFragmentByTag("Tablet_specific");
		assertEquals(car.m_strCarId, ((Car) form.getArguments().getParcelable("car")).m_strCarId);
		form.dismiss();
		AppHost.pump(300);
		// A single back hides both the list and the detail.
		activity.onBackPressed();
		assertEquals(View.GONE, cars.getVisibility());
		assertEquals(View.GONE, detail.getVisibility());
		assertFalse(activity.isFinishing());
		map.performInfoWindowClick(marker);
		assertTrue(AppHost.await(() -> cars.getVisibility() == View.VISIBLE, 5000));
		// A down event at (10, 10) on the map area closes the dealer list. The map container does
		// not consume it and returns false.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		assertFalse(panel.findViewById(R.id.fragment_map_fl).dispatchTouchEvent(down));
		assertEquals(View.GONE, cars.getVisibility());
		// With both containers hidden, back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
