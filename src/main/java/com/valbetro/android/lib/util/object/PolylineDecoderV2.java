package com.valbetro.android.lib.util.object;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the encoded polylines of the directions answers into their points.
 */
public class PolylineDecoderV2 {

	/**
	 * Each coordinate is the difference from the previous one, in 1e-5 degrees, written as 5-bit
	 * chunks (low chunk first, 0x20 flags a following chunk) each added to 63, with the sign kept
	 * in the lowest bit.
	 * @param _strEncoded
	 *            the encoded polyline, e.g. "_p~iF~ps|U_ulLnnqC"
	 * @return the decoded points, e.g. (38.5, -120.2) then (40.7, -120.95)
	 */
	public static List<LatLng> decodePoints(String _strEncoded) {
		List<LatLng> listPoints = new ArrayList<LatLng>();
		int iIndex = 0;
		int iLat = 0;
		int iLng = 0;

		while (iIndex < _strEncoded.length()) {
			int[] values = new int[2];
			for (int i = 0; i < 2; i++) {
				int iShift = 0;
				int iResult = 0;
				int iChunk;
				do {
					iChunk = _strEncoded.charAt(iIndex++) - 63;
					iResult |= (iChunk & 0x1f) << iShift;
					iShift += 5;
				} while (iChunk >= 0x20);
				values[i] = ((iResult & 1) != 0) ? ~(iResult >> 1) : (iResult >> 1);
			}
			iLat += values[0];
			iLng += values[1];
			listPoints.add(new LatLng(iLat / 1E5, iLng / 1E5));
		}

		return listPoints;
	}
}
