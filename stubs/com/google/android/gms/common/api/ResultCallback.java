// Stand-in for Google Play services (outside library, not available here).
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

	void onResult(R _result);
}
