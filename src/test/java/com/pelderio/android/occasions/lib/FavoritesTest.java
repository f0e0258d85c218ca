/*
 * Drives the app through real clicks to test favourite cars, saved searches, email alerts and good
 * deals. AppHost.newProcess resets all state before each test. The helpers launch Home, click a
 * view and open the screen it starts, and read a list screen's cars. Expected car ids are computed
 * from the server's data file, so results are compared in order. Dialog messages are compared with
 * the app's string resources, and pumps of a few hundred milliseconds let background loading
 * finish between steps.
 */
package com.pelderio.android.occasions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.fragment.AlertCreationFragment;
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
		// The good deals give a known list of cars, whose first two become the favourites.
		Activity deals = click(home(), R.id.button_good_deals);
		List<Car> shown = cars(deals);
		View add = openRow(deals, 0).findViewById(R.id.fragment_cardetail_topbar_btn_add_car_favorite);
		// The same button is pressed twice: the first press confirms the save, the second reports
		// the car already added, so the favourites hold no duplicate.
		assertEquals(text(R.string.text_v1_0_0_popup_favorites_ok), dialogAfter(add));
		assertEquals(text(R.string.text_v1_0_0_popup_favorites_already_added), dialogAfter(add));
		dialogAfter(openRow(deals, 1).findViewById(R.id.fragment_cardetail_topbar_btn_add_car_favorite));

		Activity favorites = click(home(), R.id.button_favourites);
		// The favourites list rows 0 and 1 of the deals in that order.
		assertEquals(ids(shown.subList(0, 2)), ids(cars(favorites)));
		ListView list = (ListView) favorites.findViewById(R.id.list_cars);
		// The delete button asks for confirmation naming the car; only the positive answer removes
		// it, leaving the second car.
		assertTrue(dialogAfter(list.getAdapter().getView(0, null, list).findViewById(R.id.row_car_delete)).contains(shown.get(0).getName()));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(ids(shown.subList(1, 2)), ids(cars(favorites)));

		// A new process (the old one's connection gone): the Application opens the same database again
		DataManager.getDataBase().close();
		AppHost.newProcess();
		RuntimeEnvironment.getApplication().onCreate();
		// The b deep link leads to the favourites screen, which open() then finds by its class.
		AppHost.launch("b");
		favorites = open(FavoritesActivity.class);
		assertEquals(ids(shown.subList(1, 2)), ids(cars(favorites)));
		// Opening it fetches the car afresh (its colour comes only with the detail)
		Activity detail = openRow(favorites, 0);
		// The detail of a favourite shows its favourite button selected.
		assertTrue(detail.findViewById(R.id.fragment_cardetail_topbar_btn_add_car_favorite).isSelected());
		// The expected colour is the COLORFULL field of the server's record for that car's id.
		String strColour = AppHost.cars().stream().filter(c -> c.optString("id").equals(shown.get(1).m_strCarId)).findFirst().get().optString("COLORFULL");
		TextView colour = (TextView) detail.findViewById(R.id.fragment_cardetail_car_color_tv);
		// The colour arrives only after the detail is fetched, so it is awaited for up to 5 s
		// instead of being read at once.
		assertTrue(AppHost.await(() -> colour.getText().toString().equals(strColour), 5000));
	}

	@Test
	public void twoSearchesSavedTheSecondReRunsAndAnEqualOneIsNotSavedTwice() {
		SearchActivity search = (SearchActivity) click(home(), R.id.button_new_search);
		// The results of an empty search offer no saving
		assertFalse(click(search, R.id.fragment_search_btn_launch_search).findViewById(R.id.header_button_right).isShown());
		check(search, SearchCriteria.Brand, "DACIA");
		View save = search.findViewById(R.id.header_button_right);
		// Saving from the search screen shows a confirmation that names the chosen brand.
		assertTrue(dialogAfter(save).contains("DACIA"));
		// Saving the same criteria a second time is refused with the already-added message.
		assertEquals(text(R.string.text_v1_0_0_popup_search_already_added), dialogAfter(save));
		// The second is saved from its results
		check(search, SearchCriteria.Energy, "DIESEL");
		Activity results = click(search, R.id.fragment_search_btn_launch_search);
		assertTrue(dialogAfter(results.findViewById(R.id.header_button_right)).contains("DIESEL"));
		// Two items are stored: the brand alone, and the brand with the energy.
		assertEquals(2, DaoFactory.getSearchItemDao().getObjects().size());
		// m_lDate is set when an item is saved, so it is above zero.
		assertTrue(DaoFactory.getSearchItemDao().getObjects().get(1).m_lDate > 0);

		Activity mySearches = click(home(), R.id.button_my_search);
		ListView list = (ListView) mySearches.findViewById(R.id.fragment_mysearches_list);
		assertEquals(2, list.getCount());
		// Row 1 is the brand-and-energy search. Re-running it must list the same cars as filtering
		// the server data by both values, cheapest first.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		assertEquals(expected(c -> "DACIA".equals(c.optString("BRAND")) && "DIESEL".equals(c.optString("FUEL"))), ids(cars(AppHost.next(5000))));

		// Row 0, the brand-only search, is deleted after confirmation, leaving one row in the list
		// and one item in storage.
		assertTrue(dialogAfter(list.getAdapter().getView(0, null, list).findViewById(R.id.row_searchitem_btn_delete)).contains("DACIA"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A 200 ms pump lets the deletion reach the list before it is counted.
		AppHost.pump(200);
		assertEquals(1, list.getCount());
		assertEquals(1, DaoFactory.getSearchItemDao().getObjects().size());
	}

	@Test
	public void anAlertRefusesABadAddressAndTheServerStoresAGoodOneWithItsFilters() {
		SearchActivity search = (SearchActivity) click(home(), R.id.button_new_search);
		check(search, SearchCriteria.Brand, "DACIA");
		search.findViewById(R.id.fragment_search_btn_create_alert).performClick();
		// On a normal-size screen the create-alert button opens the alert form as a separate
		// activity.
		Activity alert = AppHost.next(2000);
		assertTrue(alert instanceof AlertCreationActivity);
		// The count is taken before sending, because a refused address must leave it unchanged.
		int iStored = StandInServer.getAlerts().size();
		// A malformed address is caught by the app and gives the invalid-email message.
		assertEquals(text(R.string.text_v1_0_0_popup_invalid_email), send(alert.findViewById(android.R.id.content), "abc"));
		// One the server refuses (a trailing space) gives the error and keeps the screen
		assertEquals(text(R.string.text_v1_0_0_popup_error_network), send(alert.findViewById(android.R.id.content), "jane.doe@example.com "));
		assertEquals(iStored, StandInServer.getAlerts().size());
		assertFalse(alert.isFinishing());
		// On success the screen finishes by itself, which await waits for. The server then holds
		// the address along with the search's brand under MARQUE.
		send(alert.findViewById(android.R.id.content), "jane.doe@example.com");
		assertTrue(AppHost.await(alert::isFinishing, 5000));
		Map<String, String> stored = StandInServer.getAlerts().get(iStored);
		assertEquals("jane.doe@example.com", stored.get("EMAIL"));
		assertEquals("DACIA", stored.get("MARQUE"));
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheAlertFromTheResultsIsADialog() {
		// With the large qualifier the alert form opens over the results as a DialogFragment
		// tagged Tablet_specific, not as a new activity.
		SearchActivity search = (SearchActivity) click(home(), R.id.button_new_search);
		check(search, SearchCriteria.Brand, "DACIA");
		check(search, SearchCriteria.Energy, "DIESEL");
		FragmentActivity results = (FragmentActivity) click(search, R.id.fragment_search_btn_launch_search);
		results.findViewById(R.id.fragment_search_btn_create_alert).performClick();
		AppHost.pump(300);
		DialogFragment dialog = (DialogFragment) results.getSupportFragmentManager().findFragmentByTag("Tablet_specific");
		assertTrue(dialog instanceof AlertCreationFragment);
		assertFalse(dialog.getView().findViewById(R.id.header_button_right).isShown());
		int iStored = StandInServer.getAlerts().size();
		send(dialog.getView(), "jane.doe@example.com");
		// Nothing finishes here, so success shows as a new entry on the server; both criteria are
		// stored, under MARQUE and ENERGIE.
		assertTrue(AppHost.await(() -> StandInServer.getAlerts().size() > iStored, 5000));
		Map<String, String> stored = StandInServer.getAlerts().get(iStored);
		assertEquals("DACIA", stored.get("MARQUE"));
		assertEquals("DIESEL", stored.get("ENERGIE"));
		assertEquals("jane.doe@example.com", stored.get("EMAIL"));
	}

	@Test
	public void goodDealsFromHomeTheMenuAndTheNotificationListOnlyTheirCarsCheapestFirst() {
		// The expected good deals are cars of one brand whose two flag fields are both Y, ordered
		// by PVTTC ascending.
		List<String> expected = expected(c -> "RENAULT".equals(c.optString("BRAND")) && "Y".equals(c.optString("RENAULTEXCELLENCE")) && "Y".equals(c.optString("SPECIALOFFER")));
		HomeActivity home = home();
		Activity deals = click(home, R.id.button_good_deals);
		assertEquals(expected, ids(cars(deals)));
		// The header starts with the count followed by a space, so with 12 cars it begins "12 ".
		assertTrue(((TextView) deals.findViewById(R.id.header_cartext_tv)).getText().toString().startsWith(expected.size() + " "));
		// A first-level screen with the menu; the deals search is not one to save
		assertTrue(deals.findViewById(R.id.header_button_left_home).isShown());
		assertFalse(deals.findViewById(R.id.header_button_right).isShown());
		// Its alert button opens a new search instead
		assertTrue(click(deals, R.id.fragment_search_btn_create_alert) instanceof SearchActivity);
		Activity favorites = click(home, R.id.button_favourites);
		ListView menu = (ListView) favorites.findViewById(R.id.list_menu);
		// Menu row 4 opens the good deals from the favourites screen.
		menu.getAdapter().getView(4, null, menu).performClick();
		assertEquals(expected, ids(cars(AppHost.next(5000))));

		// Leaving the app from Home posts the notification that reopens it on the good deals
		home.onBackPressed();
		NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted asynchronously, so the count is awaited for up to 3 s.
		assertTrue(AppHost.await(() -> shadowOf(manager).size() == 1, 3000));
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(text(R.string.app_name), shadowOf(notification).getContentTitle());
		// The notification's saved intent is replayed on the launcher activity, and it must lead
		// to the car list of the same deals.
		Robolectric.buildActivity(IntroActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
		assertEquals(expected, ids(cars(open(CarListActivity.class))));
	}

	@Test
	@Config(qualifiers = "large")
	public void onALargeScreenTheDetailPanesAlertButtonWorksInTheDealsAndTheFavourites() {
		HomeActivity home = home();
		// The same path runs from both screens. On large screens a row's detail opens in a pane of
		// the same activity, so next() is not called for it.
		for (int iId : new int[] { R.id.button_good_deals, R.id.button_favourites }) {
			Activity screen = click(home, iId);
			ListView list = (ListView) screen.findViewById(R.id.list_cars);
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			AppHost.pump(500);
			// The deals car is added to the favourites here, so the favourites screen has a row 0
			// in the second round.
			if (iId == R.id.button_good_deals)
				dialogAfter(screen.findViewById(R.id.fragment_cardetail_topbar_btn_add_car_favorite));
			// The pane is given no search: its alert button opens a new one
			screen.findViewById(R.id.fragment_cardetail_btn_create_alert).performClick();
			assertTrue(AppHost.next(2000) instanceof SearchActivity);
		}
	}

	@Test
	public void theGoodDealsLinkWithTheServerUnreachableLeadsHome() {
		String strRoot = System.getProperty("standin.root");
		// Points the app at an address the test expects to be unreachable. The previous root is
		// restored in finally so that later tests reach the server.
		System.setProperty("standin.root", "http://127.0.0.1:1");
		try {
			AppHost.launch("gd");
			assertTrue(AppHost.next(5000) instanceof HomeActivity);
			// After Home, no further screen starts within 1.5 s.
			assertNull(AppHost.next(1500));
		} finally {
			System.setProperty("standin.root", strRoot);
		}
	}

	// ---- helpers ----

	private static String text(int _iRes) {
		return RuntimeEnvironment.getApplication().getString(_iRes);
	}

	private static HomeActivity home() {
		AppHost.launch(null);
		// launch() opens the intro activity, and Home must be the next screen it starts.
		Activity home = AppHost.next(5000);
		assertTrue(home instanceof HomeActivity);
		return (HomeActivity) home;
	}

	private static Activity click(Activity _activity, int _iId) {
		_activity.findViewById(_iId).performClick();
		Activity next = AppHost.next(5000);
		// Every click made through this helper must start a screen within 5 s; the 300 ms pump
		// then lets that screen load.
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
		// Reads the standard message view of the latest AlertDialog, which must still be showing.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** The cars a list screen shows, in order (all its pages). */
	private static List<Car> cars(Activity _activity) {
		AppHost.pump(500);
		ListView list = (ListView) _activity.findViewById(R.id.list_cars);
		List<Car> cars = new ArrayList<>();
		// Only Car items are counted; rows of any other type in the list are skipped.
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
		// The stream sort is stable, so cars with the same PVTTC keep the data file's order. A
		// missing price counts as 0 through optInt.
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
			if (_strCriterion.equals(((SearchCriteria) rows.getChildAt(i).getTag()).m_strName) && !rows.getChildAt(i).isSelected())
				rows.getChildAt(i).performClick();
		AppHost.pump(600);
		ListView values = (ListView) _search.findViewById(R.id.fragment_searchlist_lv);
		for (int i = 0; i < values.getCount(); i++) {
			View row = values.getAdapter().getView(i, null, values);
			// Every row whose value matches is clicked. Rows are built fresh from the adapter, and
			// each one keeps its value in its tag.
			if (_strValue.equals(((CheckableString) row.getTag()).getValue()))
				values.performItemClick(row, i, 0);
		}
		AppHost.pump(500);
	}

	/** Types the address in the alert form and saves: the message of the dialog shown, if any. */
	private static String send(View _form, String _strEmail) {
		((EditText) _form.findViewById(R.id.fragment_alert_creation_email_et)).setText(_strEmail);
		Dialog before = ShadowDialog.getLatestDialog();
		_form.findViewById(R.id.fragment_alert_creation_btn_save).performClick();
		AppHost.pump(300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns null when no new dialog appeared, or when the new one is no longer showing, as
		// when the save succeeded without a message.
		return dialog == before || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Waits for the app to start the screen and opens it (other screens it starts aside, such as the SDK's campaigns). */
	private static <T extends Activity> T open(Class<T> _class) {
		Intent[] found = new Intent[1];
		// Polls inside await so background work keeps running. Activities of other classes are
		// taken and dropped, and the last match wins.
		assertTrue(AppHost.await(() -> {
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(_class.getName())) found[0] = i;
			return found[0] != null;
		}, 5000));
		// The intent found is built and set up the way the system would launch it.
		return Robolectric.buildActivity(_class, found[0]).setup().get();
	}
}
