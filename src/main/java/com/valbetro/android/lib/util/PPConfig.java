/*
 * Reads the "adhoc" metadata flag and caches it in AD_HOC.
 */
package com.valbetro.android.lib.util;

import android.content.Context;

public class PPConfig {
	
	static Boolean AD_HOC = null;

	public static boolean isAdHocApp(Context _context) {
		
		// While the lookup yields null, it repeats on each call and the answer is false.
		if(AD_HOC == null) {
			AD_HOC = PPUtils.getBooleanFromMetaData(_context, "adhoc");
		}
		
		return (AD_HOC != null ) ? AD_HOC.booleanValue() : false ;
		
	}

}
