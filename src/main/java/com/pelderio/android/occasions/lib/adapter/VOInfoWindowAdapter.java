/*
 * Builds a custom map info window for dealer markers by inflating the dealer layout and filling it
 * from the marker's snippet, which packs several fields joined by Dealer.SNIPPET_SEPARATOR.
 */
package com.pelderio.android.occasions.lib.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.object.Dealer;

import java.util.Arrays;

public class VOInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
	Activity m_activity;

	public VOInfoWindowAdapter(Activity _activity) {
		m_activity = _activity;
	}

	/**
	 * getInfoWindow always returns a view, so the map uses that view for the whole window and this
	 * null is not used.
	 */
	@Override
	public View getInfoContents(Marker _marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker _marker) {
		View v = m_activity.getLayoutInflater().inflate(R.layout.window_dealer, null);
		String snippet = _marker.getSnippet();
		String[] snippetParts = snippet.split(Dealer.SNIPPET_SEPARATOR);
		PPLog.i(Arrays.toString(snippetParts));
		// split treats the separator as a regular expression. Only a snippet with exactly four
		// parts fills the name, address and car-count fields from the first three parts. Any other
		// count leaves the layout's own text.
		if (snippetParts.length == 4) {
			((TextView)v.findViewById(R.id.window_dealer_name)).setText(snippetParts[0]);
			((TextView)v.findViewById(R.id.window_dealer_address)).setText(snippetParts[1]);
			((TextView)v.findViewById(R.id.window_dealer_nbcars)).setText(snippetParts[2]);

		}
		return v;
	}

}
