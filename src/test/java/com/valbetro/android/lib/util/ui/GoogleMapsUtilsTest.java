/*
 * Calls GoogleMapsUtils.launchMap with text from an EditText and checks the Intent it starts or
 * the dialog it shows. setUp builds a fresh activity for each test and enables the GPS provider.
 * launch() sets the text, calls launchMap with type 7 and radius 50, and waits up to 5000 ms for
 * an activity start, since the start may come after launchMap returns. The first class passed is
 * started for one address and the second for several.
 */
package com.valbetro.android.lib.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;

import com.pelderio.android.occasions.lib.AppHost;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * launchMap's three ways: the device's position, an address geocoded by the (stand-in) Google
 * service, and no position at all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleMapsUtilsTest {

	Activity m_activity;
	EditText m_editText;
	/**
	 * Lets each test set the GPS provider's last known fix.
	 */
	ShadowLocationManager m_locationManager;

	@Before
	public void setUp() {
		AppHost.server();
		m_activity = Robolectric.buildActivity(Activity.class).setup().get();
		m_editText = new EditText(m_activity);
		m_locationManager = shadowOf((LocationManager) m_activity.getSystemService(Context.LOCATION_SERVICE));
		m_locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	Intent launch(String _strText) {
		m_editText.setText(_strText);
		GoogleMapsUtils.launchMap(m_activity, m_editText, 7, 3, 50, Activity.class, Application.class);
		final Intent[] started = new Intent[1];
		// A one-element array holds the intent because the lambda cannot assign a local;
		// getNextStartedActivity hands each start out once, so it is kept on the poll that finds
		// it.
		AppHost.await(() -> (started[0] = shadowOf(m_activity).getNextStartedActivity()) != null, 5000);
		// Null if no activity was started within 5000 ms.
		return started[0];
	}

	@Test
	public void myPositionOpensTheMapThereOrTellsThatItIsUnknown() {
		m_locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		m_editText.setText("Ma position");
		// Called directly rather than through launch(), because no activity is expected and
		// launch() would wait the full 5000 ms.
		GoogleMapsUtils.launchMap(m_activity, m_editText, 7, 3, 50, Activity.class, Application.class);
		assertNull(shadowOf(m_activity).getNextStartedActivity());
		// With no fix the user is told in French that the position is unknown.
		assertEquals("Votre position n'a pas pu être déterminée. Vérifiez que la localisation est activée.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(50.85);
		location.setLongitude(4.35);
		m_locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		Intent intent = launch("Ma position");
		assertEquals(50.85, intent.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(4.35, intent.getDoubleExtra("longitude", 0), 1e-9);
		// The radius and type given to launchMap come back as extras.
		assertEquals(50, intent.getIntExtra("radiusInKm", 0));
		assertEquals(7, intent.getIntExtra("type", 0));
	}

	@Test
	public void anAddressIsGeocodedAndOneAnswerOpensTheMapThereWhileSeveralAskWhichOne() {
		Intent intent = launch("Lyon");
		// The text field is replaced by the formatted address of the single result.
		assertEquals("69007 LYON, France", m_editText.getText().toString());
		assertEquals(45.7332, intent.getDoubleExtra("latitude", 0), 1e-9);
		// One result opens the first class at that position.
		assertEquals(Activity.class.getName(), intent.getComponent().getClassName());

		List<Address> addresses = GoogleMapsUtils.geocodeUsingAddress("Lyon ou Paris", m_activity);
		// Called directly to show that this text gives two results before checking what launchMap
		// does with them.
		assertEquals(2, addresses.size());
		intent = launch("Lyon ou Paris");
		assertEquals(Application.class.getName(), intent.getComponent().getClassName());
		// Several results open the second class with the addresses as an extra, so the user can
		// choose.
		assertNotNull(intent.getExtras().get("addresses"));
	}
}
