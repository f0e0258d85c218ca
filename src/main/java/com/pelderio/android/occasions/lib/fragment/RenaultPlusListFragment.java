/*
 * Shows a list of information pages and opens the tapped one. Each tap sends an analytics event.
 * On phones a WebViewActivity is started with the item's webview id and title as extras. On
 * tablets the page is loaded into a WebViewFragment already attached under the tag
 * "WebViewFragment".
 */
package com.pelderio.android.occasions.lib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.WebViewActivity;
import com.pelderio.android.occasions.lib.adapter.RenaultPlusListAdapter;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;

public class RenaultPlusListFragment extends Fragment implements AdapterView.OnItemClickListener
{
	public static final String TAG = "RenaultPlusListFragment";
	ListView m_listView;

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState)
	{
		View v = _inflater.inflate(R.layout.fragment_renault_plus_list, null);
		m_listView = (ListView)v.findViewById(R.id.list_renault_plus);
		// Single choice lets the list keep one row checked.
		m_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_listView.setAdapter(new RenaultPlusListAdapter(getActivity()));
		m_listView.setOnItemClickListener(this);
		
		return v;
	}


	@Override
	public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id)
	{
		RVOTracker.getEventHelper().sendEventScreenRenaultPlusDetail(getActivity());

		if (!DataManager.IS_ON_TABLET)
		{
			Intent i = new Intent(getActivity(), WebViewActivity.class);
			// Relies on each row view being tagged with its adapter item.
			i.putExtra("webviewId", ((RenaultPlusListAdapter.RenaultPlusItem)_view.getTag()).getWebviewId());
			i.putExtra("title",		((RenaultPlusListAdapter.RenaultPlusItem)_view.getTag()).getTitle());
			startActivity(i);
		}
		else
		{
			// If no fragment is attached under that tag, the tap only sends the analytics event.
			WebViewFragment fragment = (WebViewFragment) getActivity().getSupportFragmentManager().findFragmentByTag("WebViewFragment");
			if (fragment != null)
				fragment.loadHtmlFile(((RenaultPlusListAdapter.RenaultPlusItem)_view.getTag()).getWebviewId());
		}
	}
}
