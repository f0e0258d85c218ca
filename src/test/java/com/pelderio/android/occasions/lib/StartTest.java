package com.pelderio.android.occasions.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.tagmanager.TagManager;

import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.SdkBackend;

import java.util.HashSet;
import java.util.Set;

/** The start: the Application, the splash's loading and routing, Home and its menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppHost.newProcess();
	}

	@Test
	public void applicationOpensItsDatabaseWithItsTables() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof RenaultVoAPP);
		Set<String> tables = new HashSet<>();
		Cursor c = DataManager.getDataBase().getBdd().rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[] { "table" });
		while (c.moveToNext()) tables.add(c.getString(0));
		c.close();
		for (String t : new String[] { "Brand", "Model", "Trim", "Fuel", "Settings", "SearchItem", "LastSearchItem", "Car", "ZeLegalMention" })
			assertTrue(t, tables.contains(t));
	}

	@Test
	public void startReachesHomeWithTheTotalAndStoresTheParameters() {
		AppHost.launch(null);
		Activity home = AppHost.next(5000);
		assertTrue(home instanceof HomeActivity);
		final TextView count = (TextView) home.findViewById(R.id.header_cartext_tv);
		String expected = AppHost.cars().size() + " ";
		assertTrue(AppHost.await(() -> count.getText().toString().startsWith(expected), 5000));
		Set<String> brands = new HashSet<>();
		for (org.json.JSONObject car : AppHost.cars()) brands.add(car.optString("BRAND"));
		assertTrue(AppHost.await(() -> DaoFactory.getBrandDao().getObjects().size() == brands.size(), 5000));
		assertTrue(DaoFactory.getModelDao().getObjects().size() > brands.size());
		assertTrue(DaoFactory.getSearchSettingsDao().getObjects().size() > 0);
		assertTrue(DaoFactory.getZELegalMentionDao().getObjects().size() > 0);
	}

	@Test
	public void homeSendsItsScreenEventToTagManagerAndTheSdk() {
		AppHost.launch(null);
		Activity home = AppHost.next(5000);
		assertTrue(TagManager.getInstance(home).getDataLayer().getPushed().toString().contains("homepage"));
		assertTrue(AppHost.await(() -> SdkBackend.getLogNames().contains("homepage"), 10000));
	}

	@Test
	public void eachMenuEntryOpensItsScreen() {
		AppHost.launch(null);
		HomeActivity home = (HomeActivity) AppHost.next(5000);
		home.findViewById(R.id.header_button_left_home).performClick();
		AppHost.pump(300);
		ListView menu = (ListView) home.findViewById(R.id.list_menu);
		assertTrue(menu.isShown());
		menu.getChildAt(0).performClick();
		AppHost.pump(300);
		assertFalse(menu.isShown());
		Class<?>[] screens = { SearchActivity.class, MySearchesActivity.class, FavoritesActivity.class, CarListActivity.class, RenaultPlusActivity.class };
		for (int i = 0; i < screens.length; i++) {
			menu.getChildAt(i + 1).performClick();
			Activity screen = AppHost.next(5000);
			assertEquals(screens[i], screen == null ? null : screen.getClass());
		}
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenStartReachesHome() {
		AppHost.launch(null);
		assertTrue(DataManager.IS_ON_TABLET);
		assertTrue(AppHost.next(5000) instanceof HomeActivity);
	}

	@Test
	public void deepLinksRouteToTheirScreens() {
		AppHost.launch("ms");
		assertTrue(AppHost.next(5000) instanceof HomeActivity);
		assertTrue(AppHost.next(1000) instanceof MySearchesActivity);
		AppHost.launch("b");
		assertTrue(AppHost.next(5000) instanceof HomeActivity);
		assertTrue(AppHost.next(1000) instanceof FavoritesActivity);
	}
}
