/*
 * Static helpers that start a phone call, hide or show the soft keyboard for a text view, and
 * check whether the device declares a camera feature.
 */
package com.valbetro.android.lib.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class PhoneUtils {

	/**
	 * A null number does nothing. ACTION_CALL dials at once rather than opening the dialer, and it
	 * needs the CALL_PHONE permission.
	 */
	public static void callPhone(Context _context, String _phoneNumber) {
		if (_phoneNumber != null) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + _phoneNumber));
			_context.startActivity(intent);
		}
	}
	
	public static void closeKeyboard(Context _context , TextView _editText) {
		InputMethodManager imm = (InputMethodManager) _context.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(_editText.getWindowToken(), 0);
	}
	
	public static void displayKeyboard(Context _context, TextView _editText) {
		// The keyboard is requested only if the view took focus, since it is shown for that view.
		if (_editText.requestFocus()) {
			InputMethodManager imm = (InputMethodManager) _context.getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(_editText ,  InputMethodManager.SHOW_IMPLICIT);
		}
	}
	
	public static boolean isCameraAvailable(Context _context) {
	    return _context.getPackageManager()
	                    .hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
}
