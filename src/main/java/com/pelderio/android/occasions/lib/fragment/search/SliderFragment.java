/*
 * Builds a vertical range slider for one search criterion (mileage, budget or year), chosen by the
 * "type" argument. The slider's bounds come from the hosting activity's settings. Its starting
 * thumbs come from the activity's current search item when the stored values are set and inside
 * those bounds. When a drag ends or clear is tapped, the activity's updateSlider gets the type
 * plus a min and a max, where -1 means that end sits at its bound.
 */
package com.pelderio.android.occasions.lib.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.SearchActivity;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.SearchSettings;
import com.pelderio.android.occasions.lib.ui.VerticalRangeSeekBar;

public class SliderFragment extends Fragment {

	/**
	 * Stays null unless the hosting activity is a SearchActivity; it is assigned each time the
	 * view is created.
	 */
	SearchActivity	m_activity = null;
	SeekBar			m_seekBar;
	String			m_strType = null;
	int				m_iLabelRes = -1;
	/**
	 * The criterion's bounds are kept in fields because both listeners read them back to tell
	 * whether a thumb sits at its bound.
	 */
	int				m_iMinValue = 0;
	int				m_iMaxValue = 0;

	@Override
	public void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		
		// Retaining the instance keeps the fields across configuration changes, but onCreateView
		// still runs again and re-reads the arguments and settings.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) {
		
		if(this.getActivity() instanceof SearchActivity){
			m_activity = (SearchActivity)this.getActivity();
		}

		final Bundle bundle = this.getArguments();
		if (bundle != null) {
			m_strType   = bundle.getString("type");
			// A label of -1 means none was given, so the header keeps its layout text.
			m_iLabelRes = bundle.getInt("nameRes", -1);
		}
		
    	View v = _inflater.inflate(R.layout.fragment_search_slider, null);
		
    	TextView tv = (TextView)v.findViewById(R.id.fragment_search_slider_header_tv);
    	if (m_iLabelRes != -1) {
	    	tv.setText(this.getText(m_iLabelRes).toString());
    	}
    	
    	SearchSettings settings            = m_activity.getSettings();
    	SearchItem     currentSearchItem   = m_activity.getSearchItem();

		if (m_strType.equals("mileage")) {
			m_iMinValue = settings.m_kmMin;
			m_iMaxValue = settings.m_kmMax;
		}
		else {
			if (m_strType.equals("budget")) {
				m_iMinValue = settings.m_priceMin;
				m_iMaxValue = settings.m_priceMax;
			}
			else {
				if (m_strType.equals("year")) {
					m_iMinValue = settings.m_yearMin;
					m_iMaxValue = settings.m_yearMax;
				}
				else {
					// An unknown type yields no view at all.
					return null;
				}
			}
		}
		
		// Valeur par défaut
		int iStep = 1;
		String strUnit = null;
		boolean bFormatNumber = false;
		// A value of -1 means there is no selection to restore, so the slider keeps its own
		// starting thumbs.
		int iMinSelValue = -1;
		int iMaxSelValue = -1;
		
		// Gestion particuliere
		if (m_strType.equals("mileage")) {
			// A stored minimum is restored only if it is set and not under the lower bound. With
			// bounds 0–200000, a stored kmMin of 5000 restores 5000, while -1 or a value under 0
			// leaves the thumb alone.
			if (currentSearchItem!=null && currentSearchItem.m_kmMin!=-1 && currentSearchItem.m_kmMin >= m_iMinValue) {
				iMinSelValue = currentSearchItem.m_kmMin;
			}
    		if (currentSearchItem!=null && currentSearchItem.m_kmMax!=-1 && currentSearchItem.m_kmMax <= m_iMaxValue) {
    			iMaxSelValue = currentSearchItem.m_kmMax;
			}
    		// Mileage and budget move in steps of 100 and show formatted numbers with a unit
    		// suffix.
    		iStep = 100;
    		strUnit = " Km";
    		bFormatNumber = true;
    	}
		else if (m_strType.equals("budget")) {
			if (currentSearchItem!=null && currentSearchItem.m_priceMin!=-1 && currentSearchItem.m_priceMin >= m_iMinValue) {
	    		iMinSelValue = currentSearchItem.m_priceMin;
			}
    		if (currentSearchItem!=null && currentSearchItem.m_priceMax!=-1 && currentSearchItem.m_priceMax <= m_iMaxValue) {
    			iMaxSelValue = currentSearchItem.m_priceMax;
			}
    		iStep = 100;
    		strUnit = " "+getString(R.string.app_currency);
    		bFormatNumber = true;
		}
		else if (m_strType.equals("year")) {
			// Year keeps step 1, no unit and no number formatting.
			if (currentSearchItem!=null && currentSearchItem.m_yearMin!=-1 && currentSearchItem.m_yearMin >= m_iMinValue) {
				iMinSelValue = currentSearchItem.m_yearMin;
			}
    		if (currentSearchItem!=null && currentSearchItem.m_yearMax!=-1 && currentSearchItem.m_yearMax <= m_iMaxValue) {
    			iMaxSelValue = currentSearchItem.m_yearMax;
			}
		}

		final VerticalRangeSeekBar<Integer> seekBar = new VerticalRangeSeekBar<Integer>(m_iMinValue, m_iMaxValue, getActivity(), strUnit, iStep, bFormatNumber);

	    if(iMinSelValue != -1){
	    	seekBar.setSelectedMinValue(iMinSelValue);
	    }
	    if(iMaxSelValue != -1){
	    	seekBar.setSelectedMaxValue(iMaxSelValue);
	    }
		// Values are sent while dragging but ignored here, so the activity is told only on
		// release.
		seekBar.setNotifyWhileDragging(true);
		seekBar.setOnRangeSeekBarChangeListener(new VerticalRangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
		
			@Override
			public void onRangeSeekBarValuesChanged(VerticalRangeSeekBar<?> _bar, Integer _minValue, Integer _maxValue) {}

			@Override
			public void onStopTrackingTouch(VerticalRangeSeekBar<?> _bar, Integer _minValue, Integer _maxValue) {
				
				int iMinSelValue = -1;
				// A thumb left at its bound becomes -1, meaning no limit. With bounds 1990–2020, a
				// release at 1995–2020 sends (type, 1995, -1).
				if (_minValue > m_iMinValue) {
					iMinSelValue = _minValue;
				}
				int iMaxSelValue = -1;
				if (_maxValue < m_iMaxValue) {
					iMaxSelValue = _maxValue;
				}
				m_activity.updateSlider(m_strType, iMinSelValue, iMaxSelValue);
			}
		});
		
		// Add seekbar to ViewGroup
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
	    seekBar.setLayoutParams(params);
	    ViewGroup layout = (ViewGroup) v.findViewById(R.id.fragment_search_slider_sb_rl);
	    // The slider is created in code, so it has to be added to the layout's container here.
	    layout.addView(seekBar);

		TextView clearTv = (TextView) v.findViewById(R.id.fragment_search_slider_btn_clear_tv);
		clearTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View _v) {
				PPLog.i("");
				seekBar.setSelectedMinValue(m_iMinValue);
				seekBar.setSelectedMaxValue(m_iMaxValue);
				// Clearing moves both thumbs back to the bounds and sends -1, -1, the same values
				// a release at both bounds would send.
				m_activity.updateSlider(m_strType, -1, -1);
			}
		});
		
		return v;
	}
}
