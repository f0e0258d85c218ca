// Stand-in for Google Play services (outside library, not available here).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location _location);
}
