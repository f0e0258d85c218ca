package com.pelderio.android.occasions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.fragment.CarDetailFragment;
import com.pelderio.android.occasions.lib.fragment.TryFormFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/** Test-drive form, financing offer, info pages and the data-file screen. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test gets its own start through AppHost instead of
		// sharing state with the previous test.
		AppHost.newProcess();
	}

	/** Opens a car's detail as the result list does, and waits for its financing button to settle. */
	private static FragmentActivity detail(JSONObject _car) {
		Car car = new Car();
		car.parseFromJson(_car);
		// The car is passed as the "car" parcelable extra. setup() takes the activity through its
		// lifecycle to resumed, so its views exist before they are looked up.
		FragmentActivity detail = Robolectric.buildActivity(CarDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class).putExtra("car", car)).setup().get();
		TextView financing = (TextView) detail.findViewById(R.id.fragment_cardetail_btn_financement);
		String strLoading = detail.getString(R.string.text_v1_0_0_financing_loading);
		// The button counts as settled once its text is non-empty and differs from the loading
		// string. Either an offer or the none text qualifies, so callers check which one it is.
		// The assert fails if this does not happen within 10000 ms.
		assertTrue(AppHost.await(() -> financing.getText().length() > 0 && !financing.getText().toString().equals(strLoading), 10000));
		return detail;
	}

	/** What the financing server answers for a car: the text of each element. */
	private static String offer(JSONObject _car, String _strElement) throws Exception {
		// REGDATE is parsed as a year-month, and the age is whole months up to now. For example,
		// 2019-03 to 2021-01 gives 22, so the expected offer changes with the current month.
		long lAge = ChronoUnit.MONTHS.between(YearMonth.parse(_car.getString("REGDATE")), YearMonth.now());
		try (InputStream is = new URL(System.getProperty("standin.root") + "/fr/index.jsp?Price=" + _car.getString("PVTTC") + "&Age=" + lAge).openStream()) {
			// Non-greedy match of the first pair of tags for the element in the UTF-8 body. '.'
			// does not cross a line break, and null is returned when the element is absent.
			Matcher m = Pattern.compile("<" + _strElement + ">(.*?)</" + _strElement + ">").matcher(new String(is.readAllBytes(), StandardCharsets.UTF_8));
			return m.find() ? m.group(1) : null;
		}
	}

	/** Fills the form a user sees (the activity's, or the large screen's dialog) and sends it. */
	private static void send(View _form, String _strLastName, String _strPhone) {
		((EditText) _form.findViewById(R.id.fragment_try_form_lastname_et)).setText(_strLastName);
		((EditText) _form.findViewById(R.id.fragment_try_form_firstname_et)).setText("Julie");
		((EditText) _form.findViewById(R.id.fragment_try_form_email_et)).setText("julie.martin@example.org");
		((EditText) _form.findViewById(R.id.fragment_try_form_tel_et)).setText(_strPhone);
		((EditText) _form.findViewById(R.id.fragment_try_form_msg_et)).setText("Samedi matin");
		// Only the five text fields are set. The civility and opt-in boxes keep whatever state the
		// caller left them in.
		_form.findViewById(R.id.fragment_try_form_btn_send).performClick();
	}

	/** The text of the info page at this index of RENAULT_PLUS_LIST_WEBVIEW. */
	private static String rawPage(int _iIndex) throws Exception {
		// Each index of this array names a raw resource. getResourceId returns -1 for an index
		// without one, and openRawResource rejects that.
		TypedArray pages = RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.RENAULT_PLUS_LIST_WEBVIEW);
		try (InputStream is = RuntimeEnvironment.getApplication().getResources().openRawResource(pages.getResourceId(_iIndex, -1))) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			// A TypedArray must be recycled after use, and finally does it even when reading the
			// resource throws.
			pages.recycle();
		}
	}

	/**
	 * Message of the latest alert dialog Robolectric recorded. String.valueOf turns a null message
	 * into the text "null" instead of throwing.
	 */
	private static String alertMessage() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void fullFormIsPostedForTheCarAndCloses() throws Exception {
		JSONObject car = AppHost.car("1002");
		detail(car).findViewById(R.id.fragment_cardetail_btn_try_rl).performClick();
		// On a normal screen the try button starts a separate activity, which next(2000) returns.
		Activity form = AppHost.next(2000);
		assertTrue(form instanceof TryFormActivity);
		// Taken before anything is sent, so the post from this test sits at index iBefore whatever
		// earlier tests recorded.
		int iBefore = StandInServer.getForms().size();
		// Each pair of boxes acts as a radio group: the last one tapped is the one sent.
		View root = form.getWindow().getDecorView();
		// Tapping Mister then Misses, and yes then no, leaves Misses and no selected. The asserts
		// below expect exactly that: the misses title and "N".
		for (int id : new int[] { R.id.fragment_try_form_civility_mister_cb, R.id.fragment_try_form_civility_misses_cb, R.id.fragment_try_form_optin_yes_cb, R.id.fragment_try_form_optin_no_cb })
			root.findViewById(id).performClick();
		send(root, "Martin", "+33612345678");
		// The form finishing is the point this test waits for before it reads the recorded post.
		assertTrue(AppHost.await(form::isFinishing, 10000));
		Map<String, String> sent = StandInServer.getForms().get(iBefore);
		// The car's id goes out as usedcarnb and its DEALERID as WEBFORM_DEALER_ID, which ties the
		// post to the car the detail was opened with.
		assertEquals(car.getString("id"), sent.get("usedcarnb"));
		assertEquals(car.getString("DEALERID"), sent.get("WEBFORM_DEALER_ID"));
		assertEquals("Martin", sent.get("DCLICOM_NOM"));
		assertEquals(form.getString(R.string.text_v1_0_0_try_form_civilitty_misses), sent.get("DCLICOM_CD_TITRE"));
		assertEquals("N", sent.get("DCLISPEC_OPTIN"));
	}

	@Test
	public void formRefusedByItsChecksOrByTheServerStaysOpenWithTheError() {
		detail(AppHost.car("1002")).findViewById(R.id.fragment_cardetail_btn_try_rl).performClick();
		FragmentActivity form = (FragmentActivity) AppHost.next(2000);
		View root = form.getWindow().getDecorView();
		int iBefore = StandInServer.getForms().size();
		// All three refusals show this same message. The unchanged post count at the end shows
		// that none of the attempts was recorded by the server.
		String strError = form.getString(R.string.text_v1_0_0_popup_error_form);
		// Empty: the mandatory fields fail and nothing is sent.
		root.findViewById(R.id.fragment_try_form_btn_send).performClick();
		// The local checks need only a short pump. The server refusal below is awaited for up to
		// 10000 ms instead.
		AppHost.pump(300);
		assertEquals(strError, alertMessage());
		// A phone number with a space fails its pattern.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		send(root, "Martin", "06 12 34 56 78");
		AppHost.pump(300);
		assertEquals(strError, alertMessage());
		// A blank name passes the form's own check, but the server answers injected false.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		send(root, "   ", "0612345678");
		// The previous dialog was dismissed and stays the latest until a new one appears, so
		// isShowing turning true marks the server's answer.
		assertTrue(AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
		assertEquals(strError, alertMessage());
		// A refused post keeps the form open so the user can correct it.
		assertFalse(form.isFinishing());
		assertEquals(iBefore, StandInServer.getForms().size());
	}

	@Test
	public void detailShowsTheOfferForItsPriceAndAgeAndTheFinancingScreenItsTexts() throws Exception {
		JSONObject car = AppHost.car("1002");
		TextView button = (TextView) detail(car).findViewById(R.id.fragment_cardetail_btn_financement);
		// The button text is the Body element the server returns for this car's price and age.
		assertEquals(offer(car, "Body"), button.getText().toString());
		button.performClick();
		Activity financing = AppHost.next(2000);
		assertTrue(financing instanceof FinancingActivity);
		// The screen title is searched for in upper case, because that is how it appears among the
		// screen's texts.
		assertTrue(AppHost.texts(financing).contains(financing.getString(R.string.text_v1_0_0_financement_title).toUpperCase()));
		// The HTML last loaded into the WebView. Each of the four offer elements must appear
		// somewhere in it.
		String strPage = shadowOf((WebView) financing.findViewById(R.id.fragment_financing_wb)).getLastLoadDataWithBaseURL().data;
		for (String s : new String[] { "H1", "H2", "Text", "LegalText" })
			assertTrue(s, strPage.contains(offer(car, s)));
	}

	@Test
	public void offerRefusedByTheServerShowsNoneAndOpensNothing() throws Exception {
		// Under 3000 EUR the server gives no offer, only an error code.
		JSONObject car = AppHost.car("1036");
		// The server itself answers ErrorCode 1 for car 1036, which confirms the no-offer case
		// before the app is checked.
		assertEquals("1", offer(car, "ErrorCode"));
		FragmentActivity detail = detail(car);
		TextView button = (TextView) detail.findViewById(R.id.fragment_cardetail_btn_financement);
		// With no offer the button shows the none text, which also satisfied detail()'s settle
		// condition.
		assertEquals(detail.getString(R.string.text_v1_0_0_financing_none), button.getText().toString());
		button.performClick();
		// Nothing starts within 500 ms, so a tap on the none button opens no screen.
		assertNull(AppHost.next(500));
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenOfferAndFormAreDialogsOverTheDetail() throws Exception {
		JSONObject car = AppHost.car("1002");
		FragmentActivity detail = detail(car);
		// Confirms that the large qualifier made the app take its tablet path, where both screens
		// open as dialogs.
		assertTrue(DataManager.IS_ON_TABLET);
		CarDetailFragment fragment = (CarDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.fragment_car_detail_fl);
		detail.findViewById(R.id.fragment_cardetail_btn_financement).performClick();
		AppHost.pump(300);
		// The offer dialog, and later the form, are both found under the tag "Tablet_specific" in
		// the detail fragment's child manager. Dismissing the offer first lets the second lookup
		// return the form.
		DialogFragment offer = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("Tablet_specific");
		// In dialog form the header's right button is not shown.
		assertFalse(offer.getView().findViewById(R.id.header_button_right).isShown());
		assertTrue(shadowOf((WebView) offer.getView().findViewById(R.id.fragment_financing_wb)).getLastLoadDataWithBaseURL().data.contains(offer(car, "H1")));
		offer.dismiss();
		AppHost.pump(300);
		// The dealer's e-mail button opens the same form.
		detail.findViewById(R.id.fragment_cardetail_dealer_btn_email).performClick();
		AppHost.pump(300);
		DialogFragment form = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("Tablet_specific");
		assertTrue(form instanceof TryFormFragment);
		assertFalse(form.getView().findViewById(R.id.header_button_right).isShown());
		// Both sides are upper-cased, so the header's capitalisation does not affect the match.
		assertEquals(detail.getString(R.string.text_v1_0_0_try_form_title).toUpperCase(), ((TextView) form.getView().findViewById(R.id.header_title_tv)).getText().toString().toUpperCase());
		int iBefore = StandInServer.getForms().size();
		send(form.getView(), "Martin", "0612345678");
		// No form activity exists here, so a new entry in StandInServer is the sign the post went
		// through.
		assertTrue(AppHost.await(() -> StandInServer.getForms().size() > iBefore, 10000));
		// next(0) returning null shows that the dialog path started no activity.
		assertNull(AppHost.next(0));
	}

	@Test
	public void infoPageOpensWithItsText() throws Exception {
		// setup() lays out the list, so its rows exist as child views to read and tap.
		Activity list = Robolectric.buildActivity(RenaultPlusActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.list_renault_plus);
		String strTitle = list.getResources().getStringArray(R.array.RENAULT_PLUS_LIST_TITLE)[1];
		// Row 1's label equals entry 1 of the title array, so rows follow the array order that
		// rawPage() also indexes.
		assertEquals(strTitle, ((TextView) listView.getChildAt(1).findViewById(R.id.row_renault_plus_textview)).getText().toString());
		// Position 1 opens the page at index 1 of the page array.
		listView.performItemClick(listView.getChildAt(1), 1, 1);
		Activity page = AppHost.next(2000);
		assertTrue(page instanceof WebViewActivity);
		assertTrue(AppHost.texts(page).contains(strTitle.toUpperCase()));
		// The WebView receives the raw resource text exactly as stored.
		assertEquals(rawPage(1), shadowOf((WebView) page.findViewById(R.id.fragment_webview)).getLastLoadDataWithBaseURL().data);
		// The left home button shows the menu list inside the page activity.
		page.findViewById(R.id.header_button_left_home).performClick();
		assertTrue(page.findViewById(R.id.list_menu).isShown());
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenInfoPagesShowTheFirstAtOnceAndATappedOneBeside() throws Exception {
		Activity list = Robolectric.buildActivity(RenaultPlusActivity.class).setup().get();
		WebView web = (WebView) list.findViewById(R.id.fragment_webview);
		// On a large screen the first page is already loaded into the same activity's WebView
		// before any tap.
		assertEquals(rawPage(0), shadowOf(web).getLastLoadDataWithBaseURL().data);
		ListView listView = (ListView) list.findViewById(R.id.list_renault_plus);
		// Tapping row 2 reloads that same WebView with page 2 instead of starting a page activity.
		listView.performItemClick(listView.getChildAt(2), 2, 2);
		assertEquals(rawPage(2), shadowOf(web).getLastLoadDataWithBaseURL().data);
		// Confirms nothing was started.
		assertNull(AppHost.next(0));
	}

	@Test
	public void dataFileScreenResetsTheDatabaseAndEndsItsTransaction() {
		Car favourite = new Car();
		favourite.parseFromJson(AppHost.car("1002"));
		// A car is stored first, so an empty table afterwards proves the screen cleared it.
		DaoFactory.getCarDao().insert(favourite);
		// setup() alone is enough: the asserts run directly after the activity's lifecycle, with
		// no tap or wait.
		Robolectric.buildActivity(ParsingActivity.class).setup();
		assertTrue(DaoFactory.getCarDao().getObjects().isEmpty());
		// No transaction may be left open on the database after the reset.
		assertFalse(DataManager.getDataBase().getBdd().inTransaction());
	}
}
