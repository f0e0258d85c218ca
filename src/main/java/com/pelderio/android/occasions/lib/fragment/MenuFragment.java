/*
 * Shows the menu as a list whose adapter is built from the hosting activity.
 */
package com.pelderio.android.occasions.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelderio.android.occasions.lib.FirstLevelActivity;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.adapter.MenuAdapter;

public class MenuFragment extends Fragment
{
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState)
	{
		View v = _inflater.inflate(R.layout.fragment_menu, null);
		ListView listMenu = (ListView)v.findViewById(R.id.list_menu);
		try
		{
			// The cast needs a FirstLevelActivity host. With any other host the exception is
			// caught and printed, and the list is left without an adapter.
			listMenu.setAdapter(new MenuAdapter((FirstLevelActivity)getActivity()));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return v;
	}

}
