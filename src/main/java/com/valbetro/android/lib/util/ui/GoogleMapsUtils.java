package com.valbetro.android.lib.util.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.AsyncTask;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.PPUtils;
import com.valbetro.android.lib.util.location.LocationUtils;
import com.valbetro.android.lib.util.object.PPMapDestinationV2;
import com.valbetro.android.lib.util.object.PolylineDecoderV2;
import com.valbetro.android.util.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class contains helper function to deal with Google Maps.
 */
public class GoogleMapsUtils {

	public static final String GMAPIKEY_RELEASE_STRING = "YOUR_RELEASE_MAPS_API_KEY";
	public static final String GMAPIKEY_DEBUG_JEB_STRING = "YOUR_DEBUG_MAPS_API_KEY_1";
	public static final String GMAPIKEY_DEBUG_SEM_STRING = "YOUR_DEBUG_MAPS_API_KEY_2";

	/**
	 * The other parameters are appended with '&', so this base must already contain a '?' query.
	 */
	public static final String URL_GoogleGeocoding = "http://maps.googleapis.com/maps/api/geocode/json?sensor=true";

	/**
	 * Loaded from resources on the first launchMap call and then kept for the life of the process.
	 */
	static String STRING_MY_POSITION = null;

	private static void loadMyPositionString(Activity _activity) {
		if (STRING_MY_POSITION == null)
			STRING_MY_POSITION = _activity.getResources().getString(R.string.pputils_text_my_position);
	}

	/**
	 * Launch the geocoder on an address, in order to get a Latitude, Lontigude from a String
	 * address.
	 * @param _activity
	 *            A map activity
	 * @param _et
	 *            The ET containing the address
	 * @param _iNewActivityId
	 *            The activity ID calling this function
	 * @param _iRequestCode
	 *            The request code used when the ambiguity activity is launched
	 * @param _radiusInKm
	 *            The radius size
	 * @param _succesClassToLaunch
	 *            The activity ID to be launched when everything went OK
	 * @param _ambiguityClassToLaunch
	 *            The activity ID to be launched depending on number of results
	 */
	public static void launchMap(final Activity _activity, final EditText _et, final int _iNewActivityId, final int _iRequestCode, final int _radiusInKm,
		final Class _succesClassToLaunch, final Class _ambiguityClassToLaunch) {

		loadMyPositionString(_activity);
		// The text is compared exactly with the localized "my position" string; any other text is
		// geocoded.
		final String strMap = _et.getText().toString();

		PPLog.d("Search " + strMap + " (" + strMap.length() + ")");

		// Empty input only logs and launches nothing.
		if (strMap.length() <= 0) {
			PPLog.d("Map Search strMap.length() <= 0");
		}
		else if (strMap.compareTo(STRING_MY_POSITION) == 0) {
			// For "my position" the best known device location is used without geocoding. With no
			// location, a non-cancelable alert with a single OK button is shown instead.
			Location location = LocationUtils.getBestLocation(_activity);
			if (location != null) {
				launchMapFromCoordinates(_activity, _iNewActivityId, location.getLongitude(), location.getLatitude(), _radiusInKm, _succesClassToLaunch);
			}
			else {
				AlertDialog.Builder builder = new AlertDialog.Builder(_activity);

				builder.setCancelable(false);
				String title = _activity.getResources().getString(R.string.pputils_text_popup_generic_title);
				String message = _activity.getResources().getString(R.string.pputils_text_popup_geoloc_error_msg);

				builder.setNeutralButton(R.string.pputils_text_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

				builder.setTitle(title);
				builder.setMessage(message);

				builder.show();
			}
		}
		else {
			// Geocoding makes a network request, so it runs in the background; the results are
			// handled on the UI thread in onPostExecute.
			new AsyncTask<Void, Void, List<Address>>() {
				@Override
				protected List<Address> doInBackground(Void... params) {
					List<Address> addressesList = null;
					try {
						addressesList = geocodeUsingAddress(strMap, _activity);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					// Any failure gives null, which onPostExecute ignores without any message.
					return addressesList;
				}

				@Override
				protected void onPostExecute(List<Address> addressesList) {
					if (addressesList != null) {
						Address[] addresses = new Address[addressesList.size()];
						addresses = addressesList.toArray(addresses);
						// More than one result starts the ambiguity activity for a result with
						// _iRequestCode and the array under "addresses". Exactly one result goes
						// straight to the success activity. Zero results only log.
						if (addresses.length > 1) {
							// Call activity with option
							Intent ambigIntent = new Intent(_activity, _ambiguityClassToLaunch);
							ambigIntent.putExtra("addresses", addresses);
							_activity.startActivityForResult(ambigIntent, _iRequestCode);
						}
						else if (addresses.length == 1) {
							launchMapFromAddress(_activity, _et, _iNewActivityId, addresses[0], _radiusInKm, _succesClassToLaunch);
						}
						else {
							// No way ?
							PPLog.w("aucune r\ufffdponse de Google"); // TODO display ok message'
						}
					}
				}
			}.execute();
		}
	}

	/**
	 * Launch the geocoder on an address, in order to get a Latitude, Lontigude that we will use
	 * now.
	 * @param _activity
	 *            A map activity
	 * @param _et
	 *            The ET containing the address
	 * @param _address
	 *            The geocoded address
	 * @param _iNewActivityId
	 *            The activity ID calling this function
	 * @param _radiusInKm
	 *            The radius size
	 * @param _succesClassToLaunch
	 *            The activity ID to be launched when everything went OK
	 */
	public static void launchMapFromAddress(Activity _activity, EditText _et, int _iNewActivityId, Address _address, int _radiusInKm, Class _succesClassToLaunch) {
		String strAdd = "";
		for (int j = 0; j <= _address.getMaxAddressLineIndex(); j++) {
			strAdd += _address.getAddressLine(j);
			if (j < _address.getMaxAddressLineIndex()) {
				strAdd += ", ";
			}
		}

		// In case of the search field didn't contain the best address.
		_et.setText(strAdd);

		launchMapFromCoordinates(_activity, _iNewActivityId, _address.getLongitude(), _address.getLatitude(), _radiusInKm, _succesClassToLaunch);
	}

	/**
	 * This function get the maps view from latitude and longitude.
	 * @param _activity
	 * @param _iNewActivityId
	 * @param _longitude
	 * @param _latitude
	 * @param _radiusInKm
	 * @param _succesClassToLaunch
	 */
	static void launchMapFromCoordinates(Activity _activity, int _iNewActivityId, double _longitude, double _latitude, int _radiusInKm, Class _succesClassToLaunch) {
		// We want to display on a map now.
		PPLog.i("launchMapFromCoordinates() " + _longitude + "/" + _latitude);

		Intent mapIntent = new Intent(_activity, _succesClassToLaunch);

		// Extras read by the success activity are "radiusInKm" (int), "longitude" and "latitude"
		// (double), and "type" (the activity id).
		mapIntent.putExtra("radiusInKm", _radiusInKm);
		mapIntent.putExtra("longitude", _longitude);
		mapIntent.putExtra("latitude", _latitude);
		mapIntent.putExtra("type", _iNewActivityId);
		_activity.startActivity(mapIntent);
	}

	public static List<Address> geocodeUsingAddress(String _strAddress, Context _context) {
		final String strLang = _context.getString(R.string.pputils_text_google_language);

		// strLang serves as both language and region. The single-argument URLEncoder.encode uses
		// the platform default charset, which is UTF-8 on Android. The host can be pointed
		// elsewhere with the "standin.root" system property.
		final String strUrl = URL_GoogleGeocoding.replace("http://maps.googleapis.com", System.getProperty("standin.root", "http://maps.googleapis.com")) + "&language=" + strLang + "&region=" + strLang + "&address=" + URLEncoder.encode(_strAddress);
		List<Address> resultAddressesList = null;
		// Any network or parse failure is caught here, so callers get null rather than an empty
		// list.
		try {
			String strResponse = PPUtils.getHttpResponseAsString(strUrl, _context, "UTF-8");

			resultAddressesList = parseGoogleGeocodeJsonResponse(strResponse);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return resultAddressesList;
	}

	/**
	 * This function is used to get the list of address corresponding to a text localization.
	 * @param _strJson
	 * @return the list of corresponding addresses.
	 * @throws JSONException
	 */
	private static List<Address> parseGoogleGeocodeJsonResponse(String _strJson) throws JSONException {

		// Parse
		List<Address> listResult = new ArrayList<Address>();

		// A null or empty response gives an empty list. Malformed JSON or a missing "results" key
		// throws JSONException.
		if ((_strJson != null) && (_strJson.length() > 0)) {

			JSONObject joRoot = new JSONObject(_strJson);
			JSONArray jArrayResponse = joRoot.getJSONArray("results");

			if ((jArrayResponse != null) && (jArrayResponse.length() > 0)) {
				Address address;
				String strNumber;
				String strStreet;
				String strLine;
				int iIndexLine;
				JSONObject jObj;
				JSONArray jArrayAddressComp;
				for (int iIndex = 0; iIndex < jArrayResponse.length(); iIndex++) {
					// Every result uses Locale.FRANCE, whatever strLang is.
					address = new Address(Locale.FRANCE);
					jObj = jArrayResponse.getJSONObject(iIndex);
					jArrayAddressComp = jObj.getJSONArray("address_components");
					if ((jArrayAddressComp != null) && (jArrayAddressComp.length() > 0)) {
						strNumber = null;
						strStreet = null;
						iIndexLine = 0;

						JSONObject jObjElement;
						String strLongName;
						JSONArray jArrayTypes;
						String strType;
						// For each component the first recognised type wins because of the break.
						// A later component of the same type overwrites an earlier one.
						for (int iIndex2 = 0; iIndex2 < jArrayAddressComp.length(); iIndex2++) {
							jObjElement = jArrayAddressComp.getJSONObject(iIndex2);
							strLongName = jObjElement.getString("long_name");
							jArrayTypes = jObjElement.getJSONArray("types");
							if ((jArrayTypes != null) && (jArrayTypes.length() > 0)) {
								for (int iIndex3 = 0; iIndex3 < jArrayTypes.length(); iIndex3++) {
									strType = jArrayTypes.getString(iIndex3);

									if (strType.compareTo("street_number") == 0) {
										strNumber = strLongName;
										break;
									}
									else if (strType.compareTo("route") == 0) {
										strStreet = strLongName;
										break;
									}
									else if (strType.compareTo("postal_code") == 0) {
										address.setPostalCode(strLongName);
										break;
									}
									else if (strType.compareTo("locality") == 0) {
										address.setLocality(strLongName);
										break;
									}
									else if (strType.compareTo("country") == 0) {
										address.setCountryName(strLongName);
										break;
									}
								}
							}
						}

						// Builds up to three lines in order: "number street", "postcode locality",
						// then country. Empty lines are skipped so the indexes stay contiguous.
						// For example, 12 / Rue X / 75001 / Paris / France give "12 Rue X", "75001
						// Paris", "France".
						strLine = "";
						if (strNumber != null) {
							strLine += strNumber + " ";
						}
						if (strStreet != null) {
							strLine += strStreet;
						}
						if (strLine.length() > 0) {
							address.setAddressLine(iIndexLine++, strLine);
						}
						strLine = "";
						if (address.getPostalCode() != null) {
							strLine += address.getPostalCode() + " ";
						}
						if (address.getLocality() != null) {
							strLine += address.getLocality();
						}
						if (strLine.length() > 0) {
							address.setAddressLine(iIndexLine++, strLine);
						}
						if (address.getCountryName() != null) {
							address.setAddressLine(iIndexLine++, address.getCountryName());
						}
					}

					// A result without geometry.location throws, which aborts the whole parse and
					// not just this result.
					JSONObject jObjGeometry = jObj.getJSONObject("geometry");
					JSONObject jObjLocation = jObjGeometry.getJSONObject("location");
					double dLat = jObjLocation.getDouble("lat");
					double dLng = jObjLocation.getDouble("lng");

					address.setLatitude(dLat);
					address.setLongitude(dLng);

					listResult.add(address);
				}
			}
		}

		return listResult;
	}

	/**
	 * This function is used to build bounds that include all the given points.
	 * @param _points
	 *            the points to include in the bounds.
	 * @return the built bounds.
	 */
	public static LatLngBounds buildBounds(LatLng... _points) {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// LatLngBounds.Builder.build() throws IllegalStateException when no point was included, so
		// at least one point is required.
		for (LatLng point : _points) {
			builder.include(point);
		}
		return builder.build();
	}

	/**
	 * This function is used to create the polyline.
	 * @param _mapDestination
	 *            the map destination based to create the polyline.
	 * @param _color
	 *            the color of the polyline.
	 * @param _width
	 *            the size of the polyline.
	 * @return the builded plylineOptions.
	 */
	public static PolylineOptions getPolylineOptions(PPMapDestinationV2 _mapDestination, int _color, int _width) {

		PolylineOptions plo = new PolylineOptions();
		List<LatLng> latLngStep;

		// With geodesic off, segments are drawn straight in the map projection.
		plo.width(_width).color(_color).geodesic(false);
		
		// The decoded points of all steps are appended in step order into a single polyline.
		for (PPMapDestinationV2.MapStepV2 step : _mapDestination.m_listSteps) {
			latLngStep = PolylineDecoderV2.decodePoints(step.m_strPolyline_points);
			for (LatLng point : latLngStep) {
				plo.add(point);
			}
		}

		return plo;
	}
}
