// Stand-in for Google Maps (outside library, not available here): a support Fragment with a plain
// view; getMap() gives its GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

	private final GoogleMap m_map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		return new FrameLayout(_inflater.getContext());
	}

	public GoogleMap getMap() {
		// This is never null here, unlike the real getMap(), which gives null before the
		// fragment's view is ready.
		return m_map;
	}
}
