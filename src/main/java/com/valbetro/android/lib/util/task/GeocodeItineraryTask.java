/*
 * Runs a route lookup off the main thread between two points, given either as "latitude,longitude"
 * text or as free text, and leaves the decoded result in a field for the subclass. Subclasses
 * supply onPreExecute and onPostExecute. The current-position setters must be called before
 * execute, because doInBackground reads those flags on the worker thread.
 */
package com.valbetro.android.lib.util.task;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.PPUtils;
import com.valbetro.android.lib.util.location.LocationUtils;
import com.valbetro.android.lib.util.object.PPMapDestinationV2;

public abstract class GeocodeItineraryTask extends AsyncTask<Void, Void, Boolean> {

	protected PPMapDestinationV2 m_mapDestinationV2;
	String m_strDeparture;
	String m_strFinish;
	boolean m_bStartFromMyPosition;
	boolean m_bFinishFromMyPosition;
	Context m_context;

	/**
	 * Each point becomes "lat,lng" text, so 48.85 and 2.35 give "48.85,2.35", the same form used
	 * for the current position below.
	 */
	public GeocodeItineraryTask(LatLng _latLngDeparture, LatLng _latLngFinish, Context _context) {
		
		m_context = _context;
		m_strDeparture = _latLngDeparture.latitude + "," + _latLngDeparture.longitude;
		m_strFinish = _latLngFinish.latitude + "," + _latLngFinish.longitude;
	}	
	
	public GeocodeItineraryTask(String _strDeparture, String _strFinish, Context _context) {
		
		m_context = _context;
		m_strDeparture = _strDeparture;
		m_strFinish = _strFinish;
	}

	public void setStartFromMyPosition(boolean _bstart) {
		m_bStartFromMyPosition = _bstart;
	}

	public void setFinishFromMyPosition(boolean _bFinish) {
		m_bFinishFromMyPosition = _bFinish;
	}

	@Override
	protected abstract void onPreExecute();

	@Override
	protected Boolean doInBackground(Void... _param) {

		Boolean bResult = false;

		// Pointez le même endroit
		if (m_strDeparture.compareTo(m_strFinish) == 0) {
			bResult = false;
		} else {
			try {
				String strDeparture = null;
				String strFinish = null;

				// Départ depuis la position courante si demandé
				if (m_bStartFromMyPosition) {
					Location loc = LocationUtils.getBestLocation(m_context);
					strDeparture = loc.getLatitude() + "," + loc.getLongitude();

				} else {
					strDeparture = m_strDeparture;
				}

				if (m_bFinishFromMyPosition) {
					Location loc = LocationUtils.getBestLocation(m_context);
					strFinish = loc.getLatitude() + "," + loc.getLongitude();
				} else {
					strFinish = m_strFinish;
				}

				m_mapDestinationV2 = new PPMapDestinationV2(strDeparture, strFinish);
				// The response is read as UTF-8 text and handed to the destination object to
				// parse. Any exception here or while locating the device is logged and reported as
				// false.
				String strResult = PPUtils.getHttpResponseAsString(m_mapDestinationV2.getUrl(), null, "UTF-8");
				m_mapDestinationV2.decodeJSON(strResult);

				bResult = true;

			} catch (Exception e) {
				PPLog.e(e.getMessage());
				bResult = false;
			}
		}

		return bResult;
	}

	@Override
	protected abstract void onPostExecute(Boolean _bSuccess);
}
