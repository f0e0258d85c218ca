/*
 * Describes each criterion of the search screen: a key string, a label string resource, an icon
 * resource and the fragment that edits the criterion. values() builds a fresh array of eight
 * instances on every call, each with a newly created fragment, so two calls never return the same
 * fragment objects. Each constructor gives its fragment an argument bundle holding the key under
 * "type" and the label resource under "nameRes". As a result, the four SearchFilterValuesFragment
 * instances differ only by these arguments, and so do the three SliderFragment instances.
 */
package com.pelderio.android.occasions.lib.object;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.fragment.search.LocationFragment;
import com.pelderio.android.occasions.lib.fragment.search.SearchFilterValuesFragment;
import com.pelderio.android.occasions.lib.fragment.search.SliderFragment;

/**
 * Acts like an enum with name() and values(), but the constructor is private, so code outside this
 * class can only get instances from values().
 */
public class SearchCriteria {

    // =========================================================================
    // Constants
    // =========================================================================

    public static final String Brand = "brands";
    /**
     * These constants are keys, not labels: they are what name() returns and what each fragment
     * receives as "type".
     */
    public static final String Trim = "trims";
    public static final String Model = "models";
    public static final String Energy = "energies";
    public static final String Kilometer = "mileage";
    public static final String Location = "location";
    public static final String Year = "year";
    public static final String Budget = "budget";

    // =========================================================================
    // Attributes
    // =========================================================================
    public String m_strName;
    public int m_iResLabel;
    public int m_iResImg;
    public Fragment m_fragment;

    // =========================================================================
    // Constructor
    // =========================================================================
    private SearchCriteria(String _strName, int _iResLabel, int _iResImg, Fragment _fragment) {
        // m_strName must be set before the bundle is built, because name() below reads it; if this
        // assignment came later, "type" would be null.
        m_strName = _strName;
        m_iResLabel = _iResLabel;
        m_iResImg = _iResImg;
        m_fragment = _fragment;

        Bundle bundle = new Bundle();
        bundle.putString("type", this.name());
        bundle.putInt("nameRes", m_iResLabel);
        // Each instance creates its own Bundle, so no two fragments share one arguments object.
        _fragment.setArguments(bundle);
    }

    // =========================================================================
    // Methods
    // =========================================================================
    public static final SearchCriteria[] values() {
        // Callers receive the criteria in this array order, which differs from the constant
        // declarations by placing Location last.
        final SearchCriteria[] values = {
            new SearchCriteria(Brand, R.string.text_v1_0_0_brands, R.drawable.v1_selector_btn_search_brands, new SearchFilterValuesFragment()),
            new SearchCriteria(Trim, R.string.text_v1_0_0_trims, R.drawable.v1_selector_btn_search_trims, new SearchFilterValuesFragment()),
            new SearchCriteria(Model, R.string.text_v1_0_0_models, R.drawable.v1_selector_btn_search_models, new SearchFilterValuesFragment()),
            new SearchCriteria(Energy, R.string.text_v1_0_0_energy, R.drawable.v1_selector_btn_search_energy, new SearchFilterValuesFragment()),
            new SearchCriteria(Kilometer, R.string.text_v1_0_0_km, R.drawable.v1_selector_btn_search_km, new SliderFragment()),
            new SearchCriteria(Year, R.string.text_v1_0_0_year, R.drawable.v1_selector_btn_search_year, new SliderFragment()),
            new SearchCriteria(Budget, R.string.text_v1_0_0_budget, R.drawable.v1_selector_btn_search_budget, new SliderFragment()),
            new SearchCriteria(Location, R.string.text_v1_0_0_location, R.drawable.v1_selector_btn_search_location, new LocationFragment())};

        return values;
    }

    /*==========================================================================
     * name()
     *=========================================================================*/
    public String name() {
        return m_strName;
    }
    
}
