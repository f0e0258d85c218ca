/*
 * Shows Google Maps markers inside the support map fragment: either a set of dealers framed
 * together, or a single car position. The GoogleMap is fetched lazily into m_map in onResume, and
 * again in displayCarPosition if still missing. displayDealers does not fetch it and does nothing
 * while it is null. Tapping a dealer's info window passes the marker title, which is the dealer
 * id, to the parent fragment when that parent implements OnDealerWindowsInfoClickListener.
 */
package com.pelderio.android.occasions.lib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.adapter.VOInfoWindowAdapter;
import com.pelderio.android.occasions.lib.object.Dealer;

import java.util.List;

public class VOMapFragment extends SupportMapFragment
{
	/**
	 * Stays null until getMap() returns a map; the null checks keep the first map obtained.
	 */
	GoogleMap m_map = null;

	@Override
	public void onStart() 
	{
		super.onStart();
	}
	
	@Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) 
	{
		PPLog.i("");
		
		return(super.onCreateView(_inflater,_container,_savedInstanceState));
	}
	
	@Override
    public void onResume() 
	{
		PPLog.i("");
		
		super.onResume();
        
        if( m_map == null) 
        {
        	m_map = getMap();
        }
	}
	
	public void displayDealers(List<Dealer> _dealers)
	{
		if(m_map != null)
		{
			// Définition du custom info windows adapter ()
			m_map.setInfoWindowAdapter(new VOInfoWindowAdapter(getActivity()));
			
			
			// The parent fragment is checked at click time, so the listener works as long as the
			// parent implements the interface when the window is tapped.
			m_map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() 
			{
				
				@Override
				public void onInfoWindowClick(Marker _marker) 
				{
					if(getParentFragment() instanceof OnDealerWindowsInfoClickListener)
				    {
						((OnDealerWindowsInfoClickListener)getParentFragment()).onDealerClickListener(_marker.getTitle());
				    }
				}
			});

			if(getActivity() != null)
			{
				// On boucle sur les résultats de la recherche
		    	LatLng position = null;
		    	LatLngBounds.Builder b = new LatLngBounds.Builder();
		    	// Guards b.build(), which throws when no point was included. With no located
		    	// dealer the camera stays where it is.
		    	boolean bHasPoint = false;
		    	
		    	// Pour chaque concession
		    	for(Dealer dealer : _dealers)
		    	{
		    		position = null;
		    		
		    		// Si les valeurs existent, on crée un nouveau Marqueur
		    		if(dealer.m_dWGS_Lat != null && dealer.m_dWGS_Long != null)
		    		{
		    			position = new LatLng(dealer.m_dWGS_Lat, dealer.m_dWGS_Long);
		    			PPLog.i("position not null for : " + dealer.m_strDealerId);
		    		}
		    		
		    		if(position != null)
					{
						PPLog.i(position.toString() + " - " + dealer.m_strDealerId);
						
						// Markers are only added here, never removed. The title carries the dealer
						// id that the info-window listener forwards.
						m_map.addMarker(new MarkerOptions().position(position)
								.icon(BitmapDescriptorFactory.fromResource(R.drawable.v1_carto_pin_loc))
								.title(dealer.m_strDealerId)
					    		.snippet(dealer.getSnippet(getActivity())));

						// On stocke les limites des dimensions
			    		b.include(position);
			    		bHasPoint = true;
					}			    		
		    	}	 	    	
		    	
		    	// On repositionne la Map en fonction de la taille des points
		    	if(bHasPoint)
		    	{
					//Change the padding as per needed
					CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 20);
		    		
		    		m_map.animateCamera(cu);
		    	}
			}
		}
	}

	/**
	 * Arguments arrive as longitude then latitude and are swapped into LatLng(latitude, longitude)
	 * below.
	 */
	public void displayCarPosition(Double _dLong, Double _dLat)
	{
		PPLog.i("" + m_map);
		
		if(m_map == null)
			m_map = getMap();		
		
		if(m_map != null && getActivity() != null)
		{
			PPLog.i("");
			
			LatLng position = new LatLng(_dLat, _dLong);
			
			if(position != null)
			{
				PPLog.i("add marker");
				
				m_map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(R.drawable.v1_carto_pin_loc)));
				
				// Zooms five levels below the map's maximum; with a maximum of 21 the camera
				// settles at 16.
				CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(position, m_map.getMaxZoomLevel() - 5);
	    		
	    		m_map.animateCamera(cu);
			}			
		}
	}
	
	/**
	 * Implemented by the parent fragment, which receives the dealer id taken from the tapped
	 * marker's title.
	 */
	public interface OnDealerWindowsInfoClickListener
	{
	    public void onDealerClickListener(String _strDealerId);
	}
}
