package com.pelderio.android.occasions.lib.data;

import android.content.Context;
import android.content.res.Configuration;

import com.valbetro.android.lib.util.DiskLruImageCache;
import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.database.RenaultVoBaseSQL;

public class DataManager {

	private final static String SHARED_PREF = "RenaultVoPref";
	
	private static RenaultVoBaseSQL DATABASE = null;
	/**
	 * Built on first call from CONTEXT, so init must run before the first call. The start's
	 * threads make that first call together: one connection only, or SQLite reports it locked.
	 */
	public static synchronized RenaultVoBaseSQL getDataBase(){
		if(DATABASE==null) DATABASE = new RenaultVoBaseSQL(CONTEXT);
		return DATABASE;
	}
	public static Context CONTEXT = null;
	
	private static DiskLruImageCache cacheManager;
	/**
	 * Created on first call from CONTEXT under the "carList" name and shared by all callers
	 * afterwards.
	 */
	public static DiskLruImageCache getCacheManager(){
		if(cacheManager==null) cacheManager = new DiskLruImageCache(CONTEXT, "carList");
		return cacheManager;
	}
	
	public static boolean IS_ON_TABLET = false;

	public static void init(Context _context)
	{
		PPLog.TAG = "RenaultVO";
		// The application context is kept statically, so no Activity is held alive by this field.
		CONTEXT = _context.getApplicationContext();

		// The mask keeps only the size bits of screenLayout; large and xlarge count as tablet,
		// small and normal do not.
		int iScreenSize = CONTEXT.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		IS_ON_TABLET = iScreenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || iScreenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		
		
		RVOTracker.init(_context);
		
	}
	
	public static int POSITION_RADIUS = 50;
	
}
