/*
 * Reads the library's boolean feature switches from resources through the given context. Nothing
 * is cached, so each call resolves the value for the context's current configuration.
 */
package com.pelderio.android.occasions.lib.data;

import android.content.Context;

import com.pelderio.android.occasions.lib.R;

public class LibParams 
{
	public static boolean useSearchDepartments(Context _context)
	{
		return _context.getResources().getBoolean(R.bool.use_search_departments);
	}
	
	public static boolean useSearchCustomLocationText(Context _context)
	{
		return _context.getResources().getBoolean(R.bool.use_search_custom_text);
	}
	
	public static boolean useTryCar(Context _context)
	{
		return _context.getResources().getBoolean(R.bool.use_try_car);
	}
	
	public static boolean useGoodDeals(Context _context)
	{
		return _context.getResources().getBoolean(R.bool.use_good_deals);
	}
}
