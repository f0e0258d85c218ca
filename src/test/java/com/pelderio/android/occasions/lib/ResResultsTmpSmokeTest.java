package com.pelderio.android.occasions.lib;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// TEMPORARY (res-results helper): deleted after the run
@RunWith(RobolectricTestRunner.class)
public class ResResultsTmpSmokeTest {
	static final String[] LAYOUTS = {"activity_alert_creation", "activity_car_detail", "activity_car_list", "activity_favorites", "activity_financing",
		"activity_map_location", "activity_mysearches", "activity_renault_plus", "activity_try_form", "activity_webview", "fragment_alert_creation",
		"fragment_car_detail", "fragment_cars_list", "fragment_deals_panel_left", "fragment_deals_panel_right", "fragment_financing", "fragment_mysearches",
		"fragment_renault_plus_list", "fragment_try_form", "fragment_webview", "part_loading_listview", "part_empty_listview", "row_car", "row_renaultplus",
		"row_searchitem", "window_dealer", "part_bottom_buttons_car_detail"};

	void inflateAll() {
		ContextThemeWrapper c = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
		for (String s : LAYOUTS) {
			int id = c.getResources().getIdentifier(s, "layout", c.getPackageName());
			System.out.println("inflate " + s + " " + id);
			LayoutInflater.from(c).inflate(id, null);
		}
	}

	@Test public void inflatePhone() { inflateAll(); }
	@Config(qualifiers = "large") @Test public void inflateLarge() { inflateAll(); }

	@Test public void goodDeals() {
		AppHost.newProcess();
		Activity a = AppHost.launch("gd");
		AppHost.pump(300);
		AppHost.print(a);
		while ((a = AppHost.next(5000)) != null) {
			AppHost.pump(1500);
			AppHost.print(a);
			if (a instanceof CarListActivity) break;
		}
		if (a == null) return;
		ListView lv = (ListView) a.findViewById(R.id.list_cars);
		System.out.println("rows " + (lv == null ? -1 : lv.getCount()));
		if (lv != null && lv.getCount() > 1) {
			lv.performItemClick(lv.getChildAt(0), 0, 0);
			Activity d = AppHost.next(5000);
			AppHost.pump(3000);
			if (!(d instanceof CarDetailActivity)) { AppHost.print(a); d = a; }
			if (d != null) AppHost.print(d);
			if (d == null) return;
			android.widget.TextView fin = (android.widget.TextView) d.findViewById(R.id.fragment_cardetail_btn_financement);
			AppHost.await(() -> !fin.getText().toString().contains("Calcul"), 8000);
			System.out.println("financing: " + fin.getText());
			fin.performClick();
			Activity f = AppHost.next(3000);
			if (f != null) { AppHost.pump(500); AppHost.print(f); }
			d.findViewById(R.id.fragment_cardetail_btn_car).performClick();
			d.findViewById(R.id.fragment_cardetail_btn_details).performClick();
			AppHost.pump(300);
			AppHost.print(d);
			d.findViewById(R.id.fragment_cardetail_dealer_btn_email).performClick();
			Activity t = AppHost.next(3000);
			if (t != null) { AppHost.pump(500); AppHost.print(t);
				t.findViewById(R.id.fragment_try_form_btn_send).performClick(); AppHost.pump(500);
				android.app.Dialog dl = org.robolectric.shadows.ShadowDialog.getLatestDialog(); System.out.println("dialog " + dl); }
			d.findViewById(R.id.fragment_cardetail_btn_create_alert).performClick();
			Activity al = AppHost.next(3000);
			if (al != null) { AppHost.pump(500); AppHost.print(al); }
			d.findViewById(R.id.fragment_cardetail_topbar_btn_location).performClick();
			Activity m = AppHost.next(3000);
			if (m != null) { AppHost.pump(500); AppHost.print(m); }
		}
		// map tab
		android.widget.FrameLayout tabs = (android.widget.FrameLayout) a.findViewById(R.id.car_list_onglets);
		android.view.ViewGroup panel = (android.view.ViewGroup) tabs.getChildAt(0);
		panel.getChildAt(1).performClick();
		AppHost.pump(3000);
		AppHost.print(a);
		com.pelderio.android.occasions.lib.fragment.deals.DealsRightFragment r = (com.pelderio.android.occasions.lib.fragment.deals.DealsRightFragment)
			((CarListActivity) a).getSupportFragmentManager().findFragmentByTag("PanelRightFragment");
		com.google.android.gms.maps.GoogleMap map = ((com.pelderio.android.occasions.lib.fragment.VOMapFragment) r.getChildFragmentManager().getFragments().stream()
			.filter(x -> x instanceof com.pelderio.android.occasions.lib.fragment.VOMapFragment).findFirst().get()).getMap();
		System.out.println("markers " + map.getMarkers().size());
		View win = map.showInfoWindow(map.getMarkers().get(0));
		System.out.println("window " + AppHost.texts(a).size() + " " + ((android.widget.TextView) win.findViewById(R.id.window_dealer_nbcars)).getText());
		map.performInfoWindowClick(map.getMarkers().get(0));
		AppHost.pump(3000);
		System.out.println("panel visible " + (r.getView().findViewById(R.id.panel_slide_car_list).getVisibility() == View.VISIBLE));
		AppHost.print(a);
		a.onBackPressed();
		AppHost.pump(2000);
		System.out.println("after back panel visible " + (r.getView().findViewById(R.id.panel_slide_car_list).getVisibility() == View.VISIBLE) + " finishing " + a.isFinishing());
	}

	@Config(qualifiers = "xlarge-land") @Test public void goodDealsLarge() { goodDeals(); }
	@Config(qualifiers = "xlarge-land") @Test public void infoPagesLarge() { infoPages(); }

	@Test public void infoPages() {
		AppHost.newProcess();
		Activity a = Robolectric.buildActivity(RenaultPlusActivity.class, new Intent()).setup().get();
		AppHost.pump(300);
		AppHost.print(a);
		ListView lv = (ListView) a.findViewById(R.id.list_renault_plus);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		AppHost.pump(500);
		AppHost.print(a);
		Activity w = AppHost.next(3000);
		if (w != null) { AppHost.pump(500); AppHost.print(w); }
	}
}
