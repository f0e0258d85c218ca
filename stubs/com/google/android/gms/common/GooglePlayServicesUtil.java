// Stand-in for Google Play services (outside library, not available here): Play services are
// taken as present, so the availability check answers SUCCESS.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(android.content.Context _context) {
		return ConnectionResult.SUCCESS;
	}

	/**
	 * Shows a plain dialog naming the error; returns false (nothing shown) for SUCCESS.
	 */
	public static boolean showErrorDialogFragment(int _iErrorCode, Activity _activity, int _iRequestCode) {
		if (_iErrorCode == ConnectionResult.SUCCESS) {
			return false;
		}
		// Any code other than SUCCESS shows a dialog here; Play services shows one only for
		// resolvable errors.
		new AlertDialog.Builder(_activity).setMessage("Google Play services error " + _iErrorCode).show();
		return true;
	}
}
