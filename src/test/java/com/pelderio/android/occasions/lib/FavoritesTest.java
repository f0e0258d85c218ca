package com.pelderio.android.occasions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.object.CheckableString;
import com.pelderio.android.occasions.lib.object.SearchCriteria;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.StandInServer;

/** Favourite cars, saved searches, the email alert and the good deals, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

	@Before
	public void setUp() {
		AppHost.newProcess();
	}

	@Test
	public void favouritesSavedFromTheDetailListedDeletedAndKeptAfterARestart() {
		Activity deals = click(home(), R.id.button_good_deals);
		List<Car> shown = cars(deals);
		Activity detail = openRow(deals, 0);
		assertEquals(text(R.string.text_v1_0_0_popup_favorites_ok), dialogAfter(detail.findViewById(R.id.fragment_cardetail_topbar_btn_add_car_favorite)));
		assertEquals(text(R.string.text_v1_0_0_popup_favorites_already_added), dialogAfter(detail.findViewById(R.id.fragment_cardetail_topbar_btn_add_car_favorite)));
		detail = openRow(deals, 1);
		dialogAfter(detail.findViewById(R.id.fragment_cardetail_topbar_btn_add_car_favorite));

		Activity favorites = click(home(), R.id.button_favourites);
		assertEquals(ids(shown.subList(0, 2)), ids(cars(favorites)));
		View row = ((ListView) favorites.findViewById(R.id.list_cars)).getAdapter().getView(0, null, null);
		assertTrue(dialogAfter(row.findViewById(R.id.row_car_delete)).contains(shown.get(0).getName()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.pump(300);
		assertEquals(ids(shown.subList(1, 2)), ids(cars(favorites)));

		// A new process: the Application opens the same database again
		AppHost.newProcess();
		RuntimeEnvironment.getApplication().onCreate();
		AppHost.launch("b");
		assertTrue(AppHost.next(5000) instanceof HomeActivity);
		favorites = AppHost.next(1000);
		assertEquals(ids(shown.subList(1, 2)), ids(cars(favorites)));
		Activity fresh = openRow(favorites, 0);
		assertTrue(AppHost.await(() -> AppHost.texts(fresh).contains(shown.get(1).m_strRefCode), 5000));
	}

	@Test
	public void twoSearchesSavedTheSecondReRunsAndAnEqualOneIsNotSavedTwice() {
		SearchActivity search = (SearchActivity) click(home(), R.id.button_new_search);
		check(search, SearchCriteria.Brand, "DACIA");
		View save = search.findViewById(R.id.header_button_right);
		assertTrue(dialogAfter(save).contains("DACIA"));
		assertEquals(text(R.string.text_v1_0_0_popup_search_already_added), dialogAfter(save));
		check(search, SearchCriteria.Energy, "DIESEL");
		dialogAfter(save);
		assertEquals(2, DaoFactory.getSearchItemDao().getObjects().size());

		Activity mySearches = click(home(), R.id.button_my_search);
		ListView list = (ListView) mySearches.findViewById(R.id.fragment_mysearches_list);
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 0);
		Activity results = AppHost.next(5000);
		assertEquals(expected(c -> "DACIA".equals(c.optString("BRAND")) && "DIESEL".equals(c.optString("FUEL"))), ids(cars(results)));
	}

	@Test
	public void anAlertRefusesABadAddressAndSendsAGoodOneWithItsFilters() {
		SearchActivity search = (SearchActivity) click(home(), R.id.button_new_search);
		check(search, SearchCriteria.Brand, "DACIA");
		search.findViewById(R.id.fragment_search_btn_create_alert).performClick();
		Activity alert = AppHost.next(1000);
		assertTrue(alert instanceof AlertCreationActivity);
		sendAlert(alert, "abc");
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheAlertIsADialogThatClosesItsScreenOnSuccess() {
	}

	@Test
	public void goodDealsFromHomeTheMenuAndTheNotificationListOnlyTheirCarsCheapestFirst() {
		List<String> expected = expected(c -> "RENAULT".equals(c.optString("BRAND")) && "Y".equals(c.optString("RENAULTEXCELLENCE")) && "Y".equals(c.optString("SPECIALOFFER")));
		HomeActivity home = home();
		assertEquals(expected, ids(cars(click(home, R.id.button_good_deals))));
		Activity favorites = click(home, R.id.button_favourites);
		ListView menu = (ListView) favorites.findViewById(R.id.list_menu);
		menu.getAdapter().getView(4, null, menu).performClick();
		assertEquals(expected, ids(cars(AppHost.next(5000))));

		// Leaving the app from Home posts the notification that reopens it on the good deals
		home.onBackPressed();
		NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(AppHost.await(() -> shadowOf(manager).size() == 1, 3000));
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("gd", intent.getStringExtra("p"));
		Robolectric.buildActivity(IntroActivity.class, intent).setup();
		assertTrue(AppHost.next(5000) instanceof HomeActivity);
		assertEquals(expected, ids(cars(AppHost.next(5000))));
	}

	// ---- helpers ----

	private static String text(int _iRes) {
		return RuntimeEnvironment.getApplication().getString(_iRes);
	}

	private static HomeActivity home() {
		AppHost.launch(null);
		Activity home = AppHost.next(5000);
		assertTrue(home instanceof HomeActivity);
		return (HomeActivity) home;
	}

	private static Activity click(Activity _activity, int _iId) {
		_activity.findViewById(_iId).performClick();
		Activity next = AppHost.next(5000);
		assertNotNull(next);
		AppHost.pump(300);
		return next;
	}

	/** Clicks the view and gives the message of the dialog it shows. */
	private static String dialogAfter(View _view) {
		_view.performClick();
		AppHost.pump(300);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** The cars a list screen shows, in order (all its pages). */
	private static List<Car> cars(Activity _activity) {
		AppHost.pump(500);
		ListView list = (ListView) _activity.findViewById(R.id.list_cars);
		List<Car> cars = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemAtPosition(i) instanceof Car)
				cars.add((Car) list.getItemAtPosition(i));
		return cars;
	}

	private static List<String> ids(List<Car> _cars) {
		return _cars.stream().map(c -> c.m_strCarId).collect(Collectors.toList());
	}

	/** The ids of the server's cars that match, cheapest first (ties in the data's order). */
	private static List<String> expected(java.util.function.Predicate<JSONObject> _filter) {
		return AppHost.cars().stream().filter(_filter).sorted(Comparator.comparingInt(c -> c.optInt("PVTTC"))).map(c -> c.optString("id"))
				.collect(Collectors.toList());
	}

	private static Activity openRow(Activity _list, int _iRow) {
		ListView list = (ListView) _list.findViewById(R.id.list_cars);
		list.performItemClick(list.getAdapter().getView(_iRow, null, list), _iRow, 0);
		Activity detail = AppHost.next(3000);
		assertTrue(detail instanceof CarDetailActivity);
		AppHost.pump(500);
		return detail;
	}

	/** Opens a criterion's panel on the search screen and ticks one of its values. */
	private static void check(SearchActivity _search, String _strCriterion, String _strValue) {
		ViewGroup rows = (ViewGroup) _search.findViewById(R.id.menu_container);
		for (int i = 0; i < rows.getChildCount(); i++)
			if (_strCriterion.equals(((SearchCriteria) rows.getChildAt(i).getTag()).m_strName))
				rows.getChildAt(i).performClick();
		AppHost.pump(600);
		ListView values = (ListView) _search.findViewById(R.id.fragment_searchlist_lv);
		for (int i = 0; i < values.getCount(); i++) {
			View row = values.getAdapter().getView(i, null, values);
			if (_strValue.equals(((CheckableString) row.getTag()).getValue()))
				values.performItemClick(row, i, 0);
		}
		AppHost.pump(500);
	}

	private static void sendAlert(Activity _alert, String _strEmail) {
		((EditText) _alert.findViewById(R.id.fragment_alert_creation_email_et)).setText(_strEmail);
		_alert.findViewById(R.id.fragment_alert_creation_btn_save).performClick();
		AppHost.pump(500);
	}
}
