/*
 * Holds one dealer read from a JSON object by parseFromJson, and turns it into an address text and
 * a separator-joined snippet for display.
 */
package com.pelderio.android.occasions.lib.object;

import android.content.Context;

import com.valbetro.android.lib.interfaces.JSONParcelable;
import com.pelderio.android.occasions.lib.R;

import org.json.JSONObject;

public class Dealer implements JSONParcelable {

	/**
	 * Placed between the parts of the text built by getSnippet.
	 */
	public static String SNIPPET_SEPARATOR = "__SEPARATOR__";

	public String m_strDealerId;
	public String m_strDealerName;

	public Double m_dWGS_Long;
	public Double m_dWGS_Lat;

	public String m_strINSEE_D;
	public String m_strVille;
	public String m_strPicture;

	public int m_iNbByDealer;

	public String m_strAp;
	public String m_strCp;

	public String m_strContactName;
	public String m_strDealerTel;
	public String m_strRecency;

	@Override
	public void parseFromJson(JSONObject _object) {

		m_strDealerId = _object.optString("DEALERID");
		m_strDealerName = _object.optString("DEALERNAME");

		// A missing or non-numeric WGS_X or WGS_Y sets both coordinates to null; WGS_X feeds
		// latitude and WGS_Y longitude.
		try {
			String strWGS_X = _object.optString("WGS_X");
			String strWGS_Y = _object.optString("WGS_Y");

			m_dWGS_Lat = Double.valueOf(strWGS_X);
			m_dWGS_Long = Double.valueOf(strWGS_Y);
		} catch (NumberFormatException e) {
			m_dWGS_Lat = null;
			m_dWGS_Long = null;
		}

		m_strINSEE_D = _object.optString("INSEE_D");
		m_strVille = _object.optString("VILLE");
		m_strPicture = _object.optString("PICTURE");

		// Not guarded like the coordinates: a missing or non-numeric NBBYDEALER makes
		// Integer.parseInt throw NumberFormatException out of this method.
		String strNbByDealer = _object.optString("NBBYDEALER");
		m_iNbByDealer = Integer.parseInt(strNbByDealer);

		m_strAp = _object.optString("AP");
		m_strCp = _object.optString("CP");

		m_strContactName = _object.optString("CONTACTNAME");
		m_strDealerTel = _object.optString("DEALERTEL");
		m_strRecency = _object.optString("RECENCY");
	}

	public String getAddress() {
		return m_strAp + "\n" + m_strCp + " " + m_strVille;
	}

	/**
	 * Joins name, address, car count with its unit, and phone with SNIPPET_SEPARATOR; a count of 3
	 * gives "3 " plus the plural string, while 0 or 1 take the singular.
	 */
	public String getSnippet(Context _context) {

		StringBuilder builder = new StringBuilder();

		builder.append(m_strDealerName);
		builder.append(Dealer.SNIPPET_SEPARATOR);
		builder.append(getAddress());
		builder.append(Dealer.SNIPPET_SEPARATOR);
		builder.append(m_iNbByDealer);
		builder.append(" ");

		if (m_iNbByDealer > 1)
			builder.append(_context.getString(R.string.text_v1_0_0_car_plural));
		else
			builder.append(_context.getString(R.string.text_v1_0_0_car_singular));

		builder.append(Dealer.SNIPPET_SEPARATOR);
		builder.append(m_strDealerTel);

		return builder.toString();
	}
}
