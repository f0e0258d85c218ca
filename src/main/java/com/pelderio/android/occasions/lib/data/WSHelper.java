/*
 * Builds the URLs for the used-car web service: search counts and pages, dealer lists, vehicle
 * detail, alert creation, search parameter lists and legal notices. Most of them go through
 * getActionUrl, which sets the root, script, language and action. getBaseSearchUrl then appends
 * the filters of a SearchItem. Public methods add their own trailing parameters after that. Locale
 * values come from string and boolean resources, and the location radius comes from DataManager.
 */
package com.pelderio.android.occasions.lib.data;

import android.content.Context;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.SearchItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class WSHelper 
{
	public static int CODE_SUCCESS = 0;
	
	/**
	 * Default host, used unless the system property read by getRootUrl is set.
	 */
	private static String URL_ROOT = "http://ws.used-cars.example"; 
	
	private static String WS_BASE 					= "/voRequestIJs.php?";
	private static String VAR_PARAM					= "__PARAM__";
	/**
	 * The __PARAM__ marker is replaced with a locale resource value in getSearchParamsUrl.
	 */
	private static String WS_PARAMS_STATIC 			= "/LISTS/params_" + VAR_PARAM + ".json";
	
	private static String PARAM_LANG					= "lang";
	private static String PARAM_LANG_CODE			= "langcode";
	private static String PARAM_ACTION				= "action";
	private static String PARAM_COUNT 				= "COUNT";
	private static String PARAM_BRAND 				= "MARQUE";
	private static String PARAM_MODEL 				= "MODELE";
	private static String PARAM_TRIM 				= "CAROSS";
	private static String PARAM_ENERGY				= "ENERGIE";

	private static String PARAM_PRICE_MIN			= "PMIN";
	private static String PARAM_PRICE_MAX			= "PMAX";
	private static String PARAM_KM_MIN				= "KMIN";
	private static String PARAM_KM_MAX				= "KMAX";
	private static String PARAM_YEAR_MIN			= "YMIN";
	private static String PARAM_YEAR_MAX			= "YMAX";
	
	private static String PARAM_LAT 				= "LAT";
	private static String PARAM_LNG 				= "LNG";
	private static String PARAM_RADIUS				= "RADIUS";
	private static String PARAM_DEPARTMENT			= "DPT";
	private static String PARAM_NB_VO_PER_PAGE		= "NB_VO";
	private static String PARAM_PAGE				= "PAGE";
	private static String PARAM_ORDERBY				= "ORDERBY";
	private static String PARAM_ORDER				= "ORDER";
	private static String PARAM_DEALER				= "DEALER";
	private static String PARAM_LIST_DEALER			= "ONEDEALER";
	private static String PARAM_ID_CAR				= "carid";
	private static String PARAM_EMAIL				= "EMAIL";
	private static String PARAM_CUSTOM_LOCATION_SEARCH = "VILLE";
	
	private static String PARAM_EXCELLENCE			= "EXCELLENCE";
	private static String PARAM_SO					= "SO";
	
	private static String ACTION_SEARCH				= "recherche";
	private static String ACTION_DETAIL_VEHICLE		= "getvo";
	private static String ACTION_ALERT				= "addsearch";
	
	private static final String VALUE_ORDERBY_YEAR		= "Y";
	private static final String VALUE_ORDERBY_KM			= "K";
	private static final String VALUE_ORDERBY_PRICE		= "P";
	
	private static final String VALUE_ORDER_ASC			= "A";
	private static final String VALUE_ORDER_DESC			= "D";
	
	/**
	 * Page size sent with every paged search.
	 */
	private static int VALUE_NB_VO_PER_PAGE			= 20;
	
	private static String getRootUrl(Context _context)
	{
		// The host can be pointed elsewhere with the "standin.root" system property.
		return System.getProperty("standin.root", URL_ROOT);
	}
	
	public static String getSearchParamsUrl(Context _context)
	{
		// Gives root + /LISTS/params_<value>.json, where the value is the app_locale_ws_param
		// string.
		String strUrl = getRootUrl(_context) + WS_PARAMS_STATIC.replace(VAR_PARAM, _context.getString(R.string.app_locale_ws_param));
		PPLog.i(strUrl);
		return strUrl;
	}
	
	private static String getActionUrl(Context _context, String _strAction)
	{
		// With language L, code C and action A, the result is
		// root/voRequestIJs.php?lang=L&langcode=C&action=A. When app_locale_mono_lang is true, the
		// langcode pair is left out. Resource values are inserted without encoding.
		return 	getRootUrl(_context) +
				WS_BASE +
				PARAM_LANG + "=" + _context.getString(R.string.app_locale_language) +
				(!_context.getResources().getBoolean(R.bool.app_locale_mono_lang)?
						"&" + PARAM_LANG_CODE + "=" + _context.getString(R.string.app_locale_lang_code)
						:
						"") +
				"&" + PARAM_ACTION + "=" + _strAction;
	}
	
	public static String getNbCarsAvailableUrl(Context _context)
	{
		// A null item makes getBaseSearchUrl add no filter parameters at all.
		return getNbCarsForSearchUrl(_context, null);
	}
	
	public static String getNbCarsForSearchUrl(Context _context, SearchItem _item)
	{
		// COUNT=1 goes after all the filter parameters.
		return getBaseSearchUrl(_context, ACTION_SEARCH, _item) + "&" + PARAM_COUNT + "=1";
	}

	public static String getCarsSearchUrl(Context _context, SearchItem _item, int _iIdPage)
	{
		// _iIdPage is passed through unchanged; no numbering base is assumed here.
		String strUrl = getBaseSearchUrl(_context, ACTION_SEARCH, _item) + 
				"&" + PARAM_NB_VO_PER_PAGE + "=" + VALUE_NB_VO_PER_PAGE +
				"&" + PARAM_PAGE + "=" + _iIdPage;
		PPLog.i(strUrl);
		return strUrl;
	}
	
	public static String getDealerCarsUrl(Context _context, SearchItem _item, String _strDealerId)
	{
		return getBaseSearchUrl(_context, ACTION_SEARCH, _item) +
				"&" + PARAM_DEALER + "=" + _strDealerId;
	}
	
	public static String getDetailVehicleUrl(Context _context, String _strIdCar)
	{
		String strUrl = getActionUrl(_context, ACTION_DETAIL_VEHICLE) + 
				"&" + PARAM_ID_CAR + "=" + _strIdCar;
		PPLog.i(strUrl);
		return strUrl;
	}
	
	public static String getAlertCreationUrl(Context _context, SearchItem _item, String _strEmail)
	{	
		// A null item is rejected here, whereas the other search builders accept it and send no
		// filters.
		if(_item == null)
		{
			throw new IllegalArgumentException("SearchItem must not be null in getAlertCreationUrl");	
		}
		
		// The email goes through encodeParam, so @ is sent as %40.
		return getBaseSearchUrl(_context, ACTION_ALERT, _item) + 
				"&" + PARAM_EMAIL + "=" + encodeParam(_strEmail);		
	}
	
	public static String getDealerListUrl(Context _context, SearchItem _item)
	{
		return getBaseSearchUrl(_context, ACTION_SEARCH, _item) + 
				"&" + PARAM_LIST_DEALER + "=1";
	}
	
	private static String getBaseSearchUrl(Context _context, String _strAction, SearchItem _item)
	{
		// Parameters are appended in a fixed order: brand, energy, model, trim, price max then
		// min, km max then min, year max then min, the quality flags, location, and sort.
		String strUrl = getActionUrl(_context, _strAction);
		if(_item != null)
		{
			String strParams = "";
			// Null and empty lists are both skipped; a non-empty list becomes one parameter
			// holding its values joined by | and encoded.
			if(_item.m_brandsList != null && _item.m_brandsList.size() > 0)
			{
				strParams += "&" + PARAM_BRAND + "=" + concatStringForOR(_item.m_brandsList);				
			}
			if(_item.m_energiesList != null && _item.m_energiesList.size() > 0)
			{
				strParams += "&" + PARAM_ENERGY + "=" + concatStringForOR(_item.m_energiesList);				
			}
			if(_item.m_modelsList != null && _item.m_modelsList.size() > 0)
			{
				strParams += "&" + PARAM_MODEL + "=" + concatStringForOR(_item.m_modelsList);				
			}
			if(_item.m_trimsList != null && _item.m_trimsList.size() > 0)
			{
				strParams += "&" + PARAM_TRIM + "=" + concatStringForOR(_item.m_trimsList);				
			}
			// -1 marks an unset bound, and any other value, 0 included, is sent. For example,
			// priceMax 15000 with priceMin -1 adds only &PMAX=15000.
			if(_item.m_priceMax != -1)
			{
				strParams += "&" + PARAM_PRICE_MAX + "=" + _item.m_priceMax;
			}
			if(_item.m_priceMin != -1)
			{
				strParams += "&" + PARAM_PRICE_MIN + "=" + _item.m_priceMin;
			}
			if(_item.m_kmMax != -1)
			{
				strParams += "&" + PARAM_KM_MAX + "=" + _item.m_kmMax;
			}
			if(_item.m_kmMin != -1)
			{
				strParams += "&" + PARAM_KM_MIN + "=" + _item.m_kmMin;
			}
			if(_item.m_yearMax != -1)
			{
				strParams += "&" + PARAM_YEAR_MAX + "=" + _item.m_yearMax;
			}
			if(_item.m_yearMin != -1)
			{
				strParams += "&" + PARAM_YEAR_MIN + "=" + _item.m_yearMin;
			}

			// The one flag sends two parameters together.
			if(_item.m_bExcellenceAndSO)
			{
				strParams += "&" + PARAM_EXCELLENCE + "=Y";
				strParams += "&" + PARAM_SO + "=1";
			}
			
			
			// Only one kind of location is sent, in this priority: coordinates with the radius
			// from DataManager.POSITION_RADIUS, then the department id, then custom text. A
			// department id is ignored whenever coordinates are set.
			if(_item.m_latlng != null)
			{
				strParams += "&" + PARAM_LAT + "=" + _item.m_latlng.latitude;
				strParams += "&" + PARAM_LNG + "=" + _item.m_latlng.longitude;
				strParams += "&" + PARAM_RADIUS + "=" + DataManager.POSITION_RADIUS;
			}
			else if(_item.m_strIdDepartment != null)
			{
				strParams += "&" + PARAM_DEPARTMENT + "=" + _item.m_strIdDepartment;
			}
			else if(_item.m_strCustomLocationSearch != null && _item.m_strCustomLocationSearch.length() > 0)
			{
				// The text is uppercased with the default locale, trimmed and encoded, so " paris
				// " is sent as PARIS.
				strParams += "&" + PARAM_CUSTOM_LOCATION_SEARCH + "=" + encodeParam(_item.m_strCustomLocationSearch.toUpperCase().trim());
				PPLog.i(" ->" + _item.m_strCustomLocationSearch);
			}
			
			// A mode of 0 or below adds no sort parameters.
			if(_item.m_orderMode > 0)
			{
				PPLog.i("ORDER : " + _item.m_orderMode);
				String strOrderBy = null;
				String strOrder = null;
				switch(_item.m_orderMode) {
					case SearchItem.ORDER_MODE_KM_ASC:
						strOrderBy = VALUE_ORDERBY_KM;
						strOrder = VALUE_ORDER_ASC;
						break;
					case SearchItem.ORDER_MODE_KM_DESC:
						strOrderBy = VALUE_ORDERBY_KM;
						strOrder = VALUE_ORDER_DESC;
						break;
					case SearchItem.ORDER_MODE_PRICE_DESC:
						strOrderBy = VALUE_ORDERBY_PRICE;
						strOrder = VALUE_ORDER_DESC;
						break;
					case SearchItem.ORDER_MODE_YEAR_ASC:
						strOrderBy = VALUE_ORDERBY_YEAR;
						strOrder = VALUE_ORDER_ASC;
						break;
					case SearchItem.ORDER_MODE_YEAR_DESC:
						strOrderBy = VALUE_ORDERBY_YEAR;
						strOrder = VALUE_ORDER_DESC;
						break;
					case SearchItem.ORDER_MODE_PRICE_ASC:
						strOrderBy = VALUE_ORDERBY_PRICE;
						strOrder = VALUE_ORDER_ASC;
						break;
					// Any positive mode not listed falls back to price ascending, the same as
					// ORDER_MODE_PRICE_ASC.
					default:
						strOrderBy = VALUE_ORDERBY_PRICE;
						strOrder = VALUE_ORDER_ASC;						
						break;
				}
					
				if(strOrderBy != null && strOrder != null)
				{
					strParams += "&" + PARAM_ORDERBY + "=" + strOrderBy +
								"&" + PARAM_ORDER + "=" + strOrder;
				}
			}
			
			if(strParams != null && strParams.length() > 0)
			{
				strUrl += strParams;
			}
		}
		
		return strUrl;
	}
	
	private static String concatStringForOR(List<String> _list)
	{
		// For ["A","B"] the joined text is A|B, which encoding turns into A%7CB. A one-item list
		// gets no separator, and an empty list gives an empty string.
		String strRes = "";
		Iterator<String> it = _list.iterator();
		while(it.hasNext())
		{			
			strRes += it.next();
			if(it.hasNext())
			{
				strRes += "|";
			}
		}
		try {
			strRes = URLEncoder.encode(strRes, "UTF-8");
		} catch (UnsupportedEncodingException _e) 
		{
			// If encoding fails, the joined text is returned unencoded.
			_e.printStackTrace();
		}
		return strRes;
	}
	
	// URL-encodes a free-text query value; null is returned unchanged
	private static String encodeParam(String _strValue)
	{
		if(_strValue == null) return null;
		try {
			// Spaces become + and reserved characters become percent escapes.
			return URLEncoder.encode(_strValue, "UTF-8");
		} catch (UnsupportedEncodingException _e) 
		{
			_e.printStackTrace();
			// On failure the value is returned unencoded.
			return _strValue;
		}
	}
	
	
	public static String getLegalMentionUrl(Context _context)
	{
		// Both resource values are uppercased with the default locale, giving root/ML/L/C/ with a
		// trailing slash.
		return getRootUrl(_context) + "/ML/" + _context.getString(R.string.app_locale_language).toUpperCase(Locale.getDefault()) + "/" + _context.getString(R.string.app_locale_lang_code).toUpperCase(Locale.getDefault()) + "/";
	}

}
