/*
 * Maps each app screen or user action to a fixed set of analytics labels and forwards it to the
 * shared RVOTracker, which pushes it to the Tag Manager data layer and logs it to DorbeVex. Screen
 * methods send the "openScreen" event with a name and an optional detail. Action methods send a
 * category, an action and an optional page name. The first call to any method creates the tracker
 * from the context passed in, so later contexts only serve to reach the data layer.
 */
package com.pelderio.android.occasions.lib.analytics;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.pelderio.android.occasions.lib.FavoritesActivity;
import com.pelderio.android.occasions.lib.HomeActivity;
import com.pelderio.android.occasions.lib.RenaultPlusActivity;
import com.pelderio.android.occasions.lib.SearchActivity;
import com.pelderio.android.occasions.lib.entity.Car;

/**
 * HELPER FOR SENDING EVENT TO FA AND GTM
 *
 */
public enum RVOEventHelper {

	/**
	 * A single enum constant gives one shared helper, which RVOTracker.getEventHelper also
	 * returns.
	 */
	INSTANCE;

	public void sendEventScreenCreateAlert(final Context _context) {
		RVOTracker.getInstance(_context).sendEventScreen(_context, "openScreen", "createAlert", null);
	}

	public void sendEventScreenProductDetail(final FragmentActivity _activity, Car _car) {
		// The car must be non-null, since its name is read here as the screen detail, giving for
		// example "productPlan/<car name>".
		RVOTracker.getInstance(_activity).sendEventScreen(_activity, "openScreen", "productPlan", _car.getName());
	}

	public void sendEventScreenFinancingOffer(final FragmentActivity _activity) {
		RVOTracker.getInstance(_activity).sendEventScreen(_activity, "openScreen", "financingOffer", null);
	}

	public void sendEventScreenFavoriteSearch(final FragmentActivity _activity) {
		RVOTracker.getInstance(_activity).sendEventScreen(_activity, "openScreen", "mySearch", null);
	}

	public void sendEventScreenRenaultPlusDetail(final FragmentActivity _activity) {
		RVOTracker.getInstance(_activity).sendEventScreen(_activity, "openScreen", "renault+_details", null);
	}

	public void sendEventScreenSearchFilter(final FragmentActivity _activity, final String _strName) {
		// A null name sends plain "newSearch/filters". A name such as "brand" gives
		// "newSearch/filters/brand" in GTM, while DorbeVex gets "newSearch/filters" and "brand"
		// separately.
		RVOTracker.getInstance(_activity).sendEventScreen(_activity, "openScreen", "newSearch/filters",
				_strName);
	}

	public void sendEventScreenFavoriteCars(final FavoritesActivity _favoritesActivity) {
		RVOTracker.getInstance(_favoritesActivity).sendEventScreen(_favoritesActivity, "openScreen", "bookmark", null);
	}

	public void sendEventScreenHomePage(HomeActivity _homeActivity) {
		RVOTracker.getInstance(_homeActivity).sendEventScreen(_homeActivity, "openScreen", "homepage", null);
	}

	public void sendEventScreenRenaultPlus(RenaultPlusActivity _renaultPlusActivity) {
		RVOTracker.getInstance(_renaultPlusActivity).sendEventScreen(_renaultPlusActivity, "openScreen", "renault+", null);
	}

	public void sendEventScreenSearch(SearchActivity _searchActivity) {
		RVOTracker.getInstance(_searchActivity).sendEventScreen(_searchActivity, "openScreen", "newSearch", null);
	}

	public void sendEventScreenResultList(final FragmentActivity _activity) {
		// The detail "List" makes the GTM screen name "Results/List". The map variant below
		// differs only in its detail, giving "Results/Map".
		RVOTracker.getInstance(_activity).sendEventScreen(_activity, "openScreen", "Results", "List");
	}

	public void sendEventScreenGoodDealsMap(final FragmentActivity _activity) {
		RVOTracker.getInstance(_activity).sendEventScreen(_activity, "openScreen", "goodDeals", "Map");
	}

	public void sendEventScreenResultsMap(final FragmentActivity _activity) {
		RVOTracker.getInstance(_activity).sendEventScreen(_activity, "openScreen", "Results", "Map");
	}

	public void sendEventScreenGoodDealsList(final FragmentActivity _activity) {
		RVOTracker.getInstance(_activity).sendEventScreen(_activity, "openScreen", "goodDeals", "List");
	}

	public void sendEventActionDealerItinerary(final FragmentActivity _activity, final String _strPageName) {
		// The page name only reaches DorbeVex, as "Dealer Itinerary/<page>". GTM gets only the
		// category and action.
		RVOTracker.getInstance(_activity).sendEventAction(_activity, "Dealer Interactions", "Dealer Itinerary", _strPageName);
	}

	public void sendEventActionDealerCall(final FragmentActivity _activity, final String _strPageName) {
		// With the page name "detail", GTM gets category "Dealer Interactions" and action "Dealer
		// Call", while DorbeVex gets "Dealer Call/detail" under that category.
		RVOTracker.getInstance(_activity).sendEventAction(_activity, "Dealer Interactions", "Dealer Call", _strPageName);
	}

	public void sendEventActionTestDrive(final FragmentActivity _activity) {
		// No page name is given, so DorbeVex logs category "TestDrive" with the bare action
		// "Call"; the validate event below works the same way with "Validate".
		RVOTracker.getInstance(_activity).sendEventAction(_activity, "TestDrive", "Call", null);
	}

	public void sendEventActionTestDriveValidate(final FragmentActivity _activity) {
		RVOTracker.getInstance(_activity).sendEventAction(_activity, "TestDrive", "Validate", null);
	}

	public void sendEventActionAddBookmark(final FragmentActivity _fragmentActivity, Car _car) {
		// The car name is sent as the action and no page name is given, so DorbeVex gets the
		// bare car name.
		RVOTracker.getInstance(_fragmentActivity).sendEventAction(_fragmentActivity, "addBookmark", _car.getName(), null);
	}

}
