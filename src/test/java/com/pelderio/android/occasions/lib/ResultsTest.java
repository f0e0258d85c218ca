/*
 * Drives the app under Robolectric from Home to the results list, the car detail and the dealer
 * map, and checks what each screen shows against the cars and dealers that AppHost serves. Static
 * helpers build a saved search, work out which cars of that data it matches, re-run it from the
 * saved searches list, and read, tap and scroll the result rows; SearchTest reuses results() and
 * rows(). The list arrives twenty cars a page, sorted by rising price at first. Every test begins
 * from AppHost.newProcess() in setUp and then launches what it needs itself.
 */
package com.pelderio.android.occasions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.fragment.CarsListFragment;
import com.pelderio.android.occasions.lib.fragment.VOMapFragment;
import com.pelderio.android.occasions.lib.fragment.deals.DealsLeftFragment;
import com.pelderio.android.occasions.lib.object.CarDetail;


import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Results with paging and sorting, car detail and car location. */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts its own app through AppHost.launch or
		// Robolectric.buildActivity.
		AppHost.newProcess();
	}

	/** A search the user saved before: brand, model and fuel, each optional. */
	static SearchItem search(String _strBrand, String _strModel, String _strFuel) {
		// A null argument leaves its list empty, and matching() reads an empty list as no bound on
		// that field; m_yearMin is not set here and keeps the SearchItem default.
		SearchItem item = new SearchItem();
		if (_strBrand != null) item.m_brandsList.add(_strBrand);
		if (_strModel != null) item.m_modelsList.add(_strModel);
		if (_strFuel != null) item.m_energiesList.add(_strFuel);
		return item;
	}

	/** The cars of the data that a search() matches. */
	static List<JSONObject> matching(SearchItem _item) {
		List<JSONObject> list = new ArrayList<>();
		// A car matches when each non-empty list holds its BRAND, MODEL or FUEL and its MODELYEAR
		// is at least m_yearMin. For example, a brand list of one value keeps every car of that
		// brand, whatever its model or fuel.
		for (JSONObject car : AppHost.cars())
			if ((_item.m_brandsList.isEmpty() || _item.m_brandsList.contains(car.optString("BRAND")))
					&& (_item.m_modelsList.isEmpty() || _item.m_modelsList.contains(car.optString("MODEL")))
					&& (_item.m_energiesList.isEmpty() || _item.m_energiesList.contains(car.optString("FUEL")))
					&& car.optInt("MODELYEAR") >= _item.m_yearMin) list.add(car);
		return list;
	}

	/** Starts the app, saves the search, and re-runs it from Home → my searches: its results. */
	static CarListActivity results(SearchItem _saved) {
		AppHost.launch(null);
		Activity home = AppHost.next(5000);
		// The search gets a creation time before it is stored, because the next steps tap row 0 of
		// the saved searches list and expect this search there.
		_saved.m_lDate = System.currentTimeMillis();
		DaoFactory.getSearchItemDao().insert(_saved);
		home.findViewById(R.id.button_my_search).performClick();
		ListView searches = (ListView) AppHost.next(5000).findViewById(R.id.fragment_mysearches_list);
		// Row 0 is the search just inserted; tapping it re-runs it and opens the results list.
		searches.performItemClick(searches.getChildAt(0), 0, 0);
		CarListActivity list = (CarListActivity) AppHost.next(5000);
		// Waits for the first page; the wait's result is not checked here, so a search that
		// matches nothing returns an empty list after 5 s and the caller's assertions catch it.
		AppHost.await(() -> rows((ListView) list.findViewById(R.id.list_cars)).size() > 0, 5000);
		return list;
	}

	/** The cars a list shows. */
	static List<Car> rows(ListView _list) {
		List<Car> cars = new ArrayList<>();
		// getItemAtPosition also covers header and footer positions, so only Car items are kept
		// and a loading footer is never counted as a car.
		for (int i = 0; i < _list.getCount(); i++)
			if (_list.getItemAtPosition(i) instanceof Car) cars.add((Car) _list.getItemAtPosition(i));
		return cars;
	}

	/** Taps the row of the car, scrolling to it first. */
	static void tap(ListView _list, String _strCarId) {
		int i = 0;
		while (!((Car) _list.getItemAtPosition(i)).m_strCarId.equals(_strCarId)) i++;
		// ListView only has child views for the rows on screen, so the row is scrolled into view
		// and given 200 ms to lay out before its view is fetched.
		_list.setSelection(i);
		AppHost.pump(200);
		// getChildAt takes an index among visible rows: with the car at position 25 and position
		// 24 first on screen, the child used is 1.
		_list.performItemClick(_list.getChildAt(i - _list.getFirstVisiblePosition()), i, i);
	}

	/** Scrolls down to the list's last car and waits for the next page. */
	static int scrollToEnd(ListView _list) {
		int iBefore = rows(_list).size();
		// Selecting the last row scrolls the list to its end, which is what asks for the next
		// page.
		_list.setSelection(iBefore - 1);
		// When no further page comes the wait runs out after 3 s and the same count is returned,
		// which the paging test uses to check that nothing more loads.
		AppHost.await(() -> rows(_list).size() > iBefore, 3000);
		return rows(_list).size();
	}

	@Test
	public void pagingListsTwentyThenFortyThenAllAndNoMore() {
		SearchItem item = search("RENAULT", null, null);
		int iAll = matching(item).size();
		// More than 40 cars are needed so that a third page exists.
		assertTrue(iAll > 40);
		CarListActivity activity = results(item);
		ListView list = (ListView) activity.findViewById(R.id.list_cars);
		assertEquals(20, rows(list).size());
		assertEquals(40, scrollToEnd(list));
		// The third page brings every remaining car, which holds while the data has at most 60
		// matching cars.
		assertEquals(iAll, scrollToEnd(list));
		assertEquals(iAll, scrollToEnd(list));
		// Once the last page is in, the list keeps no footer.
		assertEquals(0, list.getFooterViewsCount());
		scrollToEnd(list);
		// Pages 0 to 2 held cars, page 3 came back empty: no page after it is asked for.
		CarsListFragment fragment = (CarsListFragment) activity.getSupportFragmentManager().findFragmentByTag(DealsLeftFragment.TAG).getChildFragmentManager().getFragments().get(0);
		// (iAll + 19) / 20 rounds up: with 47 cars it gives 66 / 20 = 3, the empty page that ended
		// the loading.
		assertEquals((iAll + 19) / 20, fragment.getCurrentPage());
	}

	static List<Integer> prices(List<Car> _cars) {
		List<Integer> prices = new ArrayList<>();
		// Prices are parsed as whole numbers, so a price text that is not an integer ends the test
		// with a NumberFormatException.
		for (Car car : _cars) prices.add(Integer.parseInt(car.m_strPVTTC));
		return prices;
	}

	@Test
	public void priceSortReloadsFromPageZeroAndReversesTheOrder() {
		SearchItem item = search("RENAULT", null, null);
		List<Integer> ascending = new ArrayList<>();
		for (JSONObject car : matching(item)) ascending.add(car.optInt("PVTTC"));
		// The expected order comes from the data itself; only prices are compared, so cars of
		// equal price may come in any order.
		Collections.sort(ascending);
		CarListActivity activity = results(item);
		ListView list = (ListView) activity.findViewById(R.id.list_cars);
		// The first page holds the 20 cheapest cars.
		assertEquals(ascending.subList(0, 20), prices(rows(list)));
		// A second page is loaded first so that the re-sort has to drop it.
		scrollToEnd(list);
		activity.findViewById(R.id.fragment_cars_list_filter_price_b).performClick();
		// Exactly 20 rows means the list was emptied and refilled from page zero, not appended to.
		AppHost.await(() -> rows(list).size() == 20, 3000);
		List<Integer> descending = new ArrayList<>(ascending);
		Collections.reverse(descending);
		assertEquals(descending.subList(0, 20), prices(rows(list)));
		scrollToEnd(list);
		scrollToEnd(list);
		// Two more pages give the whole list in falling price order, again assuming at most 60
		// cars.
		assertEquals(descending, prices(rows(list)));
	}

	/** Checks what the detail shows of the car against the server's data, photos and badges included. */
	static void assertDetail(View _detail, JSONObject _car) throws Exception {
		TextView dealerName = (TextView) _detail.findViewById(R.id.fragment_cardetail_dealer_name_tv);
		// The dealer name fills in after the detail opens, so the other fields are only read once
		// it is there.
		assertTrue(AppHost.await(() -> dealerName.getText().length() > 0, 5000));
		assertEquals(AppHost.dealer(_car.getString("DEALERID")).getString("DEALERNAME"), dealerName.getText().toString());
		assertEquals(_car.getString("COLORFULL"), ((TextView) _detail.findViewById(R.id.fragment_cardetail_car_color_tv)).getText().toString());
		assertEquals(_car.getString("POWERDIN"), ((TextView) _detail.findViewById(R.id.fragment_cardetail_car_power_tv)).getText().toString());
		String strEquipments = ((TextView) _detail.findViewById(R.id.fragment_cardetail_details_tv)).getText().toString();
		for (int i = 0; i < _car.getJSONArray("EQUIPMENTS").length(); i++)
			assertTrue(strEquipments.contains(_car.getJSONArray("EQUIPMENTS").getString(i)));
		// Comparing two booleans checks both ways: the offer badge shows when SPECIALOFFER is "Y"
		// and is hidden otherwise.
		assertEquals("Y".equals(_car.getString("SPECIALOFFER")), _detail.findViewById(R.id.fragment_cardetail_offer_iv).getVisibility() == View.VISIBLE);
		assertEquals(_car.getString("CREATED").startsWith("TODAY"), _detail.findViewById(R.id.fragment_cardetail_new_iv).getVisibility() == View.VISIBLE);
		assertEquals("Y".equals(_car.getString("RENAULTEXCELLENCE")), _detail.findViewById(R.id.fragment_cardetail_selection_tv).getVisibility() == View.VISIBLE);
		ViewPager slideshow = (ViewPager) _detail.findViewById(R.id.fragment_cardetail_slideshow);
		// The slideshow holds one page per picture of the car.
		assertEquals(_car.getJSONArray("PICTURES").length(), slideshow.getAdapter().getCount());
		// Only the pages the pager has built are looked at; waiting up to 10 s for one of them to
		// get a drawable checks that a photo loaded.
		assertTrue("a photo shows", AppHost.await(() -> {
			for (int i = 0; i < slideshow.getChildCount(); i++)
				if (((ImageView) slideshow.getChildAt(i)).getDrawable() != null) return true;
			return false;
		}, 10000));
		// One selector dot per picture when there are several, none for a single picture: 3
		// pictures give 3 children, 1 gives 0.
		assertEquals(_car.getJSONArray("PICTURES").length() > 1 ? _car.getJSONArray("PICTURES").length() : 0, ((ViewGroup) _detail.findViewById(R.id.fragment_cardetail_selector_ll)).getChildCount());
	}

	@Test
	public void detailShowsTheServersFieldsPhotosBadgesAndItsZeMention() throws Exception {
		JSONObject zoe = AppHost.car("1014");
		// Narrowing to one model keeps car 1014 near the top of a short list.
		ListView list = (ListView) results(search("RENAULT", "ZOE", null)).findViewById(R.id.list_cars);
		tap(list, "1014");
		Activity detail = AppHost.next(3000);
		assertTrue(detail instanceof CarDetailActivity);
		assertDetail(detail.getWindow().getDecorView(), zoe);
		detail.findViewById(R.id.fragment_cardetail_price_tv).performClick();
		// Tapping the price must have opened a dialog, or the cast and shadowOf below fail.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The mentions sit under "ml" then "FR"; the one whose ZE matches the car's is taken, with
		// {BatteryTtc} replaced by the car's BATTERYTTC. If none matches, strExpected stays null.
		JSONArray mentions = AppHost.data().getJSONObject("ml").getJSONArray("FR");
		String strExpected = null;
		for (int i = 0; i < mentions.length(); i++)
			if (mentions.getJSONObject(i).getString("ZE").equals(zoe.getString("ZE")))
				strExpected = mentions.getJSONObject(i).getString("texte").replace("{BatteryTtc}", zoe.getString("BATTERYTTC"));
		assertEquals(strExpected, shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void detailCallsSharesAndLocatesTheDealer() throws Exception {
		JSONObject clio = AppHost.car("1001");
		JSONObject dealer = AppHost.dealer(clio.getString("DEALERID"));
		ListView list = (ListView) results(search("RENAULT", "CLIO", null)).findViewById(R.id.list_cars);
		tap(list, "1001");
		Activity detail = AppHost.next(3000);
		TextView dealerName = (TextView) detail.findViewById(R.id.fragment_cardetail_dealer_name_tv);
		assertTrue(AppHost.await(() -> dealerName.getText().length() > 0, 5000));
		detail.findViewById(R.id.fragment_cardetail_price_tv).performClick();
		// For this car tapping the price opens no dialog at all.
		assertNull(ShadowAlertDialog.getLatestDialog());
		detail.findViewById(R.id.fragment_cardetail_dealer_btn_call).performClick();
		// getNextStartedActivity hands back the started intents one at a time, so each button's
		// intent is read right after its click.
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + dealer.getString("DEALERTEL"), call.getDataString());
		detail.findViewById(R.id.fragment_cardetail_topbar_btn_share).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(dealer.getString("DEALERNAME")));
		ResolveInfo gmail = new ResolveInfo();
		gmail.activityInfo = new ActivityInfo();
		gmail.activityInfo.packageName = "com.google.android.gm";
		// A resolvable target for ACTION_SEND of text/plain is registered so that send-to-friend
		// finds an app and builds its chooser.
		shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), gmail);
		detail.findViewById(R.id.fragment_cardetail_btn_sendtofriend).performClick();
		Intent mail = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
		// The chooser wraps the mail intent, which must carry a subject.
		assertNotNull(((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
		detail.findViewById(R.id.fragment_cardetail_topbar_btn_location).performClick();
		Intent located = shadowOf(detail).getNextStartedActivity();
		List<Marker> markers = markers(located);
		assertEquals(1, markers.size());
		// WGS_X is read as the latitude and WGS_Y as the longitude, to within 1e-6.
		assertEquals(dealer.getDouble("WGS_X"), markers.get(0).getPosition().latitude, 1e-6);
		assertEquals(dealer.getDouble("WGS_Y"), markers.get(0).getPosition().longitude, 1e-6);
		// A car without coordinates is at no place on the map
		CarDetail unplaced = located.getParcelableExtra("car");
		// Both coordinates are set to null on the car read back from the location intent, and a
		// new intent carries it to the map.
		unplaced.m_dWGS_Lat = unplaced.m_dWGS_Long = null;
		assertTrue(markers(new Intent().putExtra("car", unplaced)).isEmpty());
	}

	private static List<Marker> markers(Intent _located) {
		// setup() takes the map activity through create, start and resume with the given intent;
		// the map fragment is its first fragment.
		MapLocationActivity map = Robolectric.buildActivity(MapLocationActivity.class, _located).setup().get();
		return ((VOMapFragment) map.getSupportFragmentManager().getFragments().get(0)).getMap().getMarkers();
	}

	@Test
	public void aCarTheServerNoLongerHoldsGivesItsMessageAndCloses() throws Exception {
		AppHost.launch(null);
		AppHost.next(5000);
		Car gone = new Car();
		// The car is copied through toString() so that replacing "id" with 9999 leaves AppHost's
		// own data as it was.
		gone.parseFromJson(new JSONObject(AppHost.car("1001").toString()).put("id", "9999"));
		Activity detail = Robolectric.buildActivity(CarDetailActivity.class, new Intent().putExtra("car", gone)).setup().get();
		assertTrue(AppHost.await(detail::isFinishing, 5000));
		// Besides closing, the detail shows the no-more-car message as a toast.
		assertEquals(detail.getString(R.string.text_v1_0_0_popup_error_no_more_car), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenShowsTheTappedCarsDetailBesideTheList() throws Exception {
		// The large qualifier must make the app treat the device as a tablet, or the two-pane
		// checks below mean nothing.
		assertTrue(DataManager.IS_ON_TABLET);
		CarListActivity activity = results(search("RENAULT", "ZOE", null));
		tap((ListView) activity.findViewById(R.id.list_cars), "1014");
		assertDetail(activity.findViewById(R.id.container_fragment_car_detail), AppHost.car("1014"));
		// On a tablet the tap fills the detail pane beside the list and starts no new activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.fragment_cardetail_btn_create_alert).performClick();
		// Create-alert from the detail pane starts the search screen.
		assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
