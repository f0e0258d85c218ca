// Stand-in for Google Play services (outside library, not available here): an error that
// AdvertisingIdClient.getAdvertisingIdInfo may declare.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {

	public GooglePlayServicesRepairableException(String _strMessage) {
		super(_strMessage);
	}
}
