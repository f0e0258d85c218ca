/*
 * Holds one search: the selected brands, trims, models and energies, year, price and mileage
 * ranges where -1 means unset, a sort order and a location choice. equals and isEmpty compare
 * these criteria with another item or with a freshly built default one. getFavoriteSearchTitle
 * turns the criteria that are set into a title whose sections are joined by SLASH, and
 * updateValues refills the four selection lists from checkable lists. The item moves between
 * screens as a Parcelable, so writeToParcel and the Parcel constructor must handle the same fields
 * in the same order. createAlert passes the item to the alert screen, either as an intent extra or
 * through a dialog fragment.
 */
package com.pelderio.android.occasions.lib.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.pelderio.android.occasions.lib.AlertCreationActivity;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.fragment.AlertCreationFragment;
import com.pelderio.android.occasions.lib.object.ListCheckableString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Contains all we need to formalize a research by the user.
 * This is the base of favorite system and the request to server.
 *
 */
public class SearchItem implements Parcelable
{
    /**
     * These lists are null by default, are never written to the parcel and are not compared by
     * equals, so they are lost whenever the item is parceled.
     */
    public transient List<String> m_availableBrands;
    public transient List<String> m_availableModels;
    public transient List<String> m_availableTrims;
    public transient List<String> m_availableEnergies;
    /**
     * These hold the user's selections; an empty list is the default, and isEmpty treats it as no
     * selection.
     */
    public List<String> m_brandsList;
    public List<String> m_trimsList;
    public List<String> m_modelsList;
    public List<String> m_energiesList;

    /**
     * Each range uses -1 for an unset end, and getFavoriteSearchTitle picks its wording from which
     * ends are set.
     */
    public int m_yearMax;
    public int m_yearMin;
    public int m_priceMax ;
    public int m_priceMin ;
    public int m_kmMax ;
    public int m_kmMin;

    public boolean m_bExcellenceAndSO = false;
    /**
     * Holds one of the ORDER_MODE_ constants, or -1 when none is chosen; it is parceled but not
     * compared by equals.
     */
    public int m_orderMode;

    /**
     * Neither of these fields is parceled, so an item rebuilt from a Parcel has m_lId 0 and
     * m_lDate -1.
     */
    public long m_lId; // for favorite search
    public long m_lDate; // for favorite search

    private static final String SLASH = " / ";
	
	// Order mode enum
    public static final int ORDER_MODE_KM_ASC = 1;
    public static final int ORDER_MODE_KM_DESC = 2;
    public static final int ORDER_MODE_PRICE_ASC = 3;
    public static final int ORDER_MODE_PRICE_DESC = 4;
    public static final int ORDER_MODE_YEAR_ASC = 5;
    public static final int ORDER_MODE_YEAR_DESC = 6;
    
    /////////
    // localisation criteria
    /////////
    public String m_strIdDepartment;
    /**
     * When true, this flag wins over the department and the custom text in the title; equals
     * compares all three but never m_latlng.
     */
    public boolean m_bIsPositionChecked;
    public LatLng m_latlng;
    public String m_strCustomLocationSearch;
    
	/**
	 * Every criterion starts unset: empty lists, -1 bounds and order, and no location. This is the
	 * baseline that isEmpty compares against.
	 */
	public SearchItem()
	{
		this.m_brandsList = new ArrayList<String>();
		this.m_trimsList = new ArrayList<String>();
		this.m_modelsList = new ArrayList<String>();
		this.m_energiesList = new ArrayList<String>();
		this.m_yearMax = -1;
		this.m_yearMin = -1;
		this.m_priceMax = -1;
		this.m_priceMin = -1;
		this.m_kmMax = -1;
		this.m_kmMin = -1;
		this.m_latlng = null;
		this.m_orderMode = -1;
		this.m_lDate = -1;
        this.m_availableBrands = null;
        this.m_availableModels = null;
        this.m_availableTrims = null;
        this.m_availableEnergies = null;
	}
    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other misreads every value after the change.
     */
    public SearchItem(Parcel _parcel)
    {
        m_brandsList = new ArrayList<String>();
        m_trimsList = new ArrayList<String>();
        m_modelsList = new ArrayList<String>();
        m_energiesList = new ArrayList<String>();
        m_yearMax = -1;
        m_yearMin = -1;
        m_priceMax = -1;
        m_priceMin = -1;
        m_kmMax = -1;
        m_kmMin = -1;
        m_latlng = null;
        m_orderMode = -1;
        m_lDate = -1;
        m_availableBrands = null;
        m_availableModels = null;
        m_availableTrims = null;
        m_availableEnergies = null;
        m_brandsList = new ArrayList<String>();
        // readList adds items to the list it is given, so each list is created empty just before
        // it is read.
        _parcel.readList(m_brandsList, String.class.getClassLoader());
        m_trimsList = new ArrayList<String>();
        _parcel.readList(m_trimsList, String.class.getClassLoader());
        m_modelsList = new ArrayList<String>();
        _parcel.readList(m_modelsList, String.class.getClassLoader());
        m_energiesList = new ArrayList<String>();
        _parcel.readList(m_energiesList, String.class.getClassLoader());
        m_yearMax = _parcel.readInt();
        m_yearMin = _parcel.readInt();
        m_priceMax = _parcel.readInt();
        m_priceMin =  _parcel.readInt();
        m_kmMax = _parcel.readInt();
        m_kmMin = _parcel.readInt();
        m_orderMode = _parcel.readInt();
        // The LatLng class loader lets the parcel rebuild the coordinate, and a null written by
        // writeParcelable reads back as null.
        m_latlng = _parcel.readParcelable(LatLng.class.getClassLoader());
        m_strIdDepartment = _parcel.readString();
        // Booleans travel as 1 or 0, and any other int reads back as false.
        m_bIsPositionChecked = _parcel.readInt() == 1 ? true : false;
        m_bExcellenceAndSO = _parcel.readInt() == 1 ? true : false;
        m_strCustomLocationSearch = _parcel.readString();
    }
    
	/**
	 * Takes a SearchItem rather than an Object, so it overloads Object.equals instead of
	 * overriding it, and collections that call equals(Object) do not use it. The department
	 * matches when both values are null or both are equal strings. Order mode, the excellence flag
	 * and the coordinates are not compared.
	 */
	public boolean equals(SearchItem _o)
	{
	    boolean bDpt = true;
	    if((m_strIdDepartment != null) && (_o.m_strIdDepartment != null))
	    {
	    	bDpt = m_strIdDepartment.equals(_o.m_strIdDepartment);
	    }
	    else if((m_strIdDepartment == null) && (_o.m_strIdDepartment == null))
	    {
	    	bDpt = true;
	    }
	    else
		{
	    	bDpt = false;
		}
		return listContentEquals(m_brandsList, _o.m_brandsList) &&
				listContentEquals(m_trimsList, _o.m_trimsList) &&
				listContentEquals(m_modelsList, _o.m_modelsList) &&
				listContentEquals(m_energiesList, _o.m_energiesList) &&
				m_yearMax == _o.m_yearMax &&
				m_yearMin == _o.m_yearMin &&
				m_priceMax == _o.m_priceMax &&
				m_priceMin == _o.m_priceMin &&
				m_kmMax == _o.m_kmMax &&
				m_kmMin == _o.m_kmMin &&
				m_bIsPositionChecked == _o.m_bIsPositionChecked &&
				(m_strCustomLocationSearch == null ? _o.m_strCustomLocationSearch == null
						: m_strCustomLocationSearch.equals(_o.m_strCustomLocationSearch)) &&
				bDpt;
	}
	
	/**
	 * True when every criterion checked by equals matches a freshly built default; for example, an
	 * item whose only change is m_orderMode still counts as empty.
	 */
	public boolean isEmpty()
	{
		return equals(new SearchItem());
	}

	/**
	 * Two lists match when their sizes agree and each element of the first is found in the second,
	 * so order does not matter: [A, B] matches [B, A].
	 */
	private boolean listContentEquals(List<String> _list1, List<String> _list2)
	{
	    boolean bContentEquals = false;
	    if (_list1.size() == _list2.size())
        {
	        bContentEquals = true;
	        if (!_list1.isEmpty())
	        {
                for (int index = 0; index < _list1.size(); index++)
                {
                    if(!_list2.contains(_list1.get(index))){
                    	bContentEquals = false;
                    	break;
                    }
                }
            }
        }
	    return bContentEquals;
	}

	/**
	 * Return a string containing the filled search parameters in order to display them as title of a favorite search.
	 * @return string containing the search parameters.
	 */
	public String getFavoriteSearchTitle(Context _context)
	{
		// Each non-empty section below ends with SLASH, and the last one is cut off at the end.
		// For example, brands [X] with only kmMax 50000 build "X / " + strTabText[5] + " 50000 km
		// / ", which is trimmed to end at "km".
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getFormattedDescriptionOfList(this.m_brandsList));
		stringBuilder.append(getFormattedDescriptionOfList(this.m_trimsList));
		stringBuilder.append(getFormattedDescriptionOfList(this.m_modelsList));
		stringBuilder.append(getFormattedDescriptionOfList(this.m_energiesList));
		// year
		final StringBuilder builderYear = new StringBuilder();
		final StringBuilder builderPrice = new StringBuilder();
		final StringBuilder builderKm = new StringBuilder();
        final StringBuilder builderLoc = new StringBuilder();
		// order is this for the moment in tab !
        final String strTabText[] = {_context.getString(R.string.text_v1_0_0_range_only_min_year), _context.getString(R.string.text_v1_0_0_range_only_max_year), _context.getString(R.string.text_v1_0_0_range_both_between),
        							 _context.getString(R.string.text_v1_0_0_range_both_and), _context.getString(R.string.text_v1_0_0_range_only_min), _context.getString(R.string.text_v1_0_0_range_only_max),
        							 _context.getString(R.string.text_v1_0_0_range_both_between) };  
		// Nothing is added when both bounds are -1, and the same holds for price and mileage.
		if(this.m_yearMin != -1 && this.m_yearMax == -1){
			builderYear.append(strTabText[0]+" "+this.m_yearMin);
		}else if(this.m_yearMin == -1 && this.m_yearMax != -1){
			builderYear.append(strTabText[1]+" "+this.m_yearMax);
		}else if(this.m_yearMin != -1 && this.m_yearMax != -1){
			builderYear.append(strTabText[2]+" "+this.m_yearMin + " "+ strTabText[3] + " "+this.m_yearMax);
		}
		if(builderYear.length() != 0){
			builderYear.append(SLASH);
		}
		// price
		if(this.m_priceMin != -1 && this.m_priceMax == -1){
			builderPrice.append(strTabText[4]+" "+this.m_priceMin +" "+"\ufffd");
		}else if(this.m_priceMin == -1 && this.m_priceMax != -1){
			builderPrice.append(strTabText[5]+" "+this.m_priceMax +" "+"\ufffd");
		}else if(this.m_priceMin != -1 && this.m_priceMax != -1){
			builderPrice.append(strTabText[6]+" "+this.m_priceMin + " "+ strTabText[3] + " "+this.m_priceMax + " \ufffd");
		}
		if(builderPrice.length() != 0){
			builderPrice.append(SLASH);
		}
		// km
		if(this.m_kmMin != -1 && this.m_kmMax == -1){
			builderKm.append(strTabText[4]+" "+this.m_kmMin +" "+"km");
		}else if(this.m_kmMin == -1 && this.m_kmMax != -1){
			builderKm.append(strTabText[5]+" "+this.m_kmMax +" "+"km");
		}else if(this.m_kmMin != -1 && this.m_kmMax != -1){
			builderKm.append(strTabText[6]+" "+this.m_kmMin + " "+ strTabText[3] + " "+this.m_kmMax + " km");
		}
		if(builderKm.length() != 0){
			builderKm.append(SLASH);
		}
		stringBuilder.append(builderYear);
		stringBuilder.append(builderPrice);
		stringBuilder.append(builderKm);
		
        // Only one location is shown: the current-position flag comes first, then the department
        // id, then the custom text.
        if(this.m_bIsPositionChecked){
            builderLoc.append(_context.getString(R.string.text_v1_0_0_my_position));
            builderLoc.append(SLASH);
        }else if(m_strIdDepartment != null){
        	builderLoc.append(m_strIdDepartment);
        	builderLoc.append(SLASH);
        }else if(m_strCustomLocationSearch != null){
            builderLoc.append(m_strCustomLocationSearch);
            builderLoc.append(SLASH);
        }
        stringBuilder.append(builderLoc);
        
		// Remove last " / "
        if (stringBuilder.length() != 0)
        {
            // Drops the trailing SLASH left by the last non-empty section.
            stringBuilder.setLength(stringBuilder.length() - SLASH.length());
        }
		
		return stringBuilder.toString();
	}

	/**
	 * Return a formatted description of the list passed in argument.
	 * @param _contentList is the list to generate the description from.
	 * @return a string containing the description of the list.
	 */
	private String getFormattedDescriptionOfList(List<String> _contentList)
	{
		StringBuilder stringBuilder = new StringBuilder();
		// Items are joined with ", ", and a non-empty last item is followed by SLASH. For example,
		// [A, B] gives "A, B / ", and an empty list gives an empty string.
		for (String strListItem : _contentList)
		{
			stringBuilder.append(strListItem);
			if (_contentList.indexOf(strListItem) != _contentList.size() - 1)
            {
				stringBuilder.append(", ");
			}
			else if (!strListItem.isEmpty())
            {
				stringBuilder.append(SLASH);
			}
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Replaces the four lists with the checked values found at the fixed ListCheckableString
	 * positions, so the given list must hold an entry at each of those indexes.
	 */
	public void updateValues(List<ListCheckableString> _listChekablesString)
	{
		this.m_brandsList = _listChekablesString.get(ListCheckableString.POS_BRAND).getCheckedValues();
		this.m_modelsList = _listChekablesString.get(ListCheckableString.POS_MODEL).getCheckedValues();
		this.m_energiesList = _listChekablesString.get(ListCheckableString.POS_FUEL).getCheckedValues();
		this.m_trimsList = _listChekablesString.get(ListCheckableString.POS_TRIM).getCheckedValues();
	}

	public String getDate()
	{
		// Formats m_lDate as day/month/year in the default locale. When m_lDate is not positive,
		// as in a new or unparceled item, it falls back to the current time.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		return sdf.format(new Date((m_lDate> 0) ? m_lDate : System.currentTimeMillis()));
	}

	@Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of these writes is the format that the Parcel constructor reads back.
        dest.writeList(m_brandsList);
        dest.writeList(m_trimsList);
        dest.writeList(m_modelsList);
        dest.writeList(m_energiesList);
        dest.writeInt(m_yearMax);
        dest.writeInt(m_yearMin);
        dest.writeInt(m_priceMax);
        dest.writeInt(m_priceMin);
        dest.writeInt(m_kmMax);
        dest.writeInt(m_kmMin);
        dest.writeInt(m_orderMode);
        dest.writeParcelable(m_latlng, flags);
        dest.writeString(m_strIdDepartment);
        dest.writeInt(m_bIsPositionChecked ? 1 : 0);
        dest.writeInt(m_bExcellenceAndSO ? 1 : 0);
        dest.writeString(m_strCustomLocationSearch);
    }
  
    /**
     * Required by Parcelable; it rebuilds items through the Parcel constructor, so fields that are
     * not parceled keep their constructor defaults.
     */
    public static final Parcelable.Creator<SearchItem> CREATOR = new Parcelable.Creator<SearchItem>()
    {
        @Override
        public SearchItem createFromParcel(Parcel in)
        {
            return new SearchItem(in);
        }
 
        @Override
        public SearchItem[] newArray(int size)
        {
            return new SearchItem[size];
        }
    };
	
    /**
     * On phones the item is sent as the "searchitem" extra of an AlertCreationActivity intent and
     * is therefore parceled, losing the fields that are not parceled. On tablets it is passed to
     * AlertCreationFragment.newInstance and shown as a dialog.
     */
    public void createAlert(FragmentActivity _activity)
    {
		if(!DataManager.IS_ON_TABLET){
	        Intent intent = new Intent(_activity, AlertCreationActivity.class);
	        intent.putExtra("searchitem", this);
	        _activity.startActivity(intent);
		}else{
			AlertCreationFragment dialogFragment = AlertCreationFragment.newInstance(this);
			dialogFragment.show(_activity.getSupportFragmentManager(), "Tablet_specific");
		}
	}

    public static SearchItem getDealsSearchItem()
    {
        // Builds a preset search with one fixed brand, the excellence flag set and ascending price
        // order; every other criterion stays unset.
        SearchItem searchItem = new SearchItem();
        searchItem.m_brandsList = new ArrayList<String>();
        searchItem.m_brandsList.add("RENAULT");
        searchItem.m_bExcellenceAndSO = true;
        searchItem.m_orderMode = SearchItem.ORDER_MODE_PRICE_ASC;
        return searchItem;
    }
}
