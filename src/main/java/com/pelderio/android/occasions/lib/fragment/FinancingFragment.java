/*
 * Shows a financing offer as HTML inside a no-title dialog. newInstance stores a serializable
 * FinancingData under "data" and sets the dialog style. onCreateView reads that data back and
 * joins its parts into one HTML page for a WebView. On tablets the content is wrapped in a header
 * layout with a title. Each time the fragment starts, it sends an analytics screen event.
 */
package com.pelderio.android.occasions.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.VOGenericActivity;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.object.FinancingData;

public class FinancingFragment extends DialogFragment
{
	@Override
	public void onStart()
	{
		super.onStart();

		// Runs on every start, so the event is sent again each time the dialog becomes visible
		// again.
		RVOTracker.getEventHelper().sendEventScreenFinancingOffer(getActivity());
	}
	
	
	public static FinancingFragment newInstance(FinancingData _data)
	{
		FinancingFragment fragment = new FinancingFragment();
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", _data);
		fragment.setArguments(bundle);
		// The style is set here, before the dialog is created, so the dialog gets no title bar.
		fragment.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState)
	{
		View v = _inflater.inflate(R.layout.fragment_financing, null);
		
		// On tablets the keyboard starts hidden and the inflated content is placed inside the
		// header layout's container. The three header controls are hidden and only the financing
		// title stays.
		if (DataManager.IS_ON_TABLET)
		{
			getDialog().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			View headerView = _inflater.inflate(R.layout.fragment_with_header, null);
			((ViewGroup)headerView.findViewById(R.id.fragment_try_form_fl)).addView(v);
			// From here on, lookups search the wrapper, which still contains the WebView of the
			// original content.
			v = headerView;
			
			v.findViewById(R.id.header_cartext_tv).setVisibility(View.GONE);
			v.findViewById(R.id.header_button_left_home).setVisibility(View.GONE);
			v.findViewById(R.id.header_button_left_back).setVisibility(View.GONE);
			VOGenericActivity.setTitle(getActivity(), (TextView)v.findViewById(R.id.header_title_tv), getString(R.string.text_v1_0_0_financement_title));
		}
		
		Bundle bundle = getArguments();
		// Without a "data" argument the WebView stays empty.
		if (bundle != null && bundle.getSerializable("data") != null)
		{
			FinancingData data = (FinancingData) bundle.getSerializable("data");
			
			WebView webview = (WebView) v.findViewById(R.id.fragment_financing_wb);
			// Builds H1, then the optional H2, then the text, then the legal notice, with a double
			// line break between each part.
			String strData = data.m_strDetailedtOfferH1 + "<br/><br/>";
			if (data.m_strDetailedtOfferH2 != null)
				strData += data.m_strDetailedtOfferH2 + "<br/><br/>";
			strData += data.m_strDetailedtOfferText + "<br/><br/>";
			strData += data.m_strDetailedtOfferLegal;
			// The HTML is loaded with no base URL and no history URL.
			webview.loadDataWithBaseURL(null, strData, "text/html", "UTF-8", null);
		}
		return v;
	}
}
