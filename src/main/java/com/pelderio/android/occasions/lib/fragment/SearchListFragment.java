package com.pelderio.android.occasions.lib.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.SearchActivity;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.data.DataManager;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.SearchSettings;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.entity.dao.FuelDao;
import com.pelderio.android.occasions.lib.entity.dao.SearchItemDao;
import com.pelderio.android.occasions.lib.entity.dao.SearchSettingsDao;
import com.pelderio.android.occasions.lib.object.ListCheckableString;
import com.pelderio.android.occasions.lib.object.SearchCriteria;

/**
 * Left-hand menu with one row per SearchCriteria. It also fills the activity's four checkable
 * lists and restores the icons, sliders and location from the activity's SearchItem.
 */
public class SearchListFragment extends Fragment
{
	/**
	 * The last row clicked. The analytics event is sent only when the click is on a different row.
	 */
	View m_lastViewForTag;

	@Override
	public void onCreate(Bundle _savedInstanceState) 
	{
		super.onCreate(_savedInstanceState);
		
		 // The instance is kept across configuration changes; m_lastViewForTag is cleared when the
		 // views are rebuilt, so no view of an earlier activity is held.
		 setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState) 
	{
		View v = _inflater.inflate(R.layout.fragment_search, _container, false);
		m_lastViewForTag = null;
		
		// Rows are added in enum order, and each row is tagged with its constant so updateIcon can
		// find it by name.
		SearchCriteria[] searchCriterias = SearchCriteria.values();

		LayoutInflater inflater = getActivity().getLayoutInflater();
		// On ajoute les items à la liste de gauche
		for(SearchCriteria searchCriteria : searchCriterias)
		{
			View rowCriteria = inflater.inflate(R.layout.row_search, null);
			
			// On grise les vues
			rowCriteria.findViewById(R.id.row_search_image).setEnabled(false);
			// Every row starts greyed out with its picto hidden until updateIcon receives a
			// non-zero count for it.
			rowCriteria.findViewById(R.id.row_search_text).setEnabled(false);
			((ImageView) rowCriteria.findViewById(R.id.row_search_picto)).setVisibility(View.INVISIBLE);
			
			// Set image
			if(searchCriteria.m_iResImg != -1)
				((ImageView) rowCriteria.findViewById(R.id.row_search_image)).setImageResource(searchCriteria.m_iResImg);
			
			// Set text
			((TextView) rowCriteria.findViewById(R.id.row_search_text)).setText(getResources().getString(searchCriteria.m_iResLabel));

			// Set tag
			rowCriteria.setTag(searchCriteria);
			
			// Set listener
			rowCriteria.setOnClickListener(m_onClickToSlideListener);
			
			// Set Layout params with weight
			
			rowCriteria.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			
			// On supprime la dernière barre séparatrice de la liste
			if(searchCriteria.equals(searchCriterias[searchCriterias.length-1]))
				rowCriteria.findViewById(R.id.row_search_separator).setVisibility(View.GONE);
				
			((ViewGroup)v.findViewById(R.id.menu_container)).addView(rowCriteria);
		}
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle _savedInstanceState) 
	{
		super.onActivityCreated(_savedInstanceState);

		// The host must be a SearchActivity, or this cast throws.
		SearchActivity activity = (SearchActivity)getActivity();

		// Get Data depending on the database to be sure to have up to date search values
		SearchItem emptySearch = new SearchItem();
		// A new SearchItem is passed so the available values do not depend on the activity's
		// current item.
		SearchItemDao searchItemDao = (SearchItemDao) DaoFactory.getSearchItemDao();
		searchItemDao.queryValuesAvailable(emptySearch);

		// Fixed indices: 0 brands, 1 trims, 2 models, 3 energies. loadSearchItem reads them back
		// by these positions.
		activity.getListCheckableStrings().add(ListCheckableString.POS_BRAND, ListCheckableString.getList(emptySearch.m_availableBrands));
		activity.getListCheckableStrings().add(ListCheckableString.POS_TRIM, ListCheckableString.getList(emptySearch.m_availableTrims));
		activity.getListCheckableStrings().add(ListCheckableString.POS_MODEL, ListCheckableString.getList(emptySearch.m_availableModels));
		
		FuelDao fuelDao = (FuelDao)DaoFactory.getFuelDao();
		activity.getListCheckableStrings().add(ListCheckableString.POS_FUEL, ListCheckableString.getList(fuelDao.getObjectsString()));

		// On tablets the first criterion is opened at start-up through the slider, without sending
		// the click analytics event.
		if(DataManager.IS_ON_TABLET)
		{
			ViewGroup listCriterias = (ViewGroup) getView().findViewById(R.id.menu_container);
			
			// On clique sur le premier element du menu de gauche
			if(listCriterias.getChildCount() > 0)
			{
				((SearchActivity) getActivity()).getLayoutSlider().onSelect(listCriterias.getChildAt(0));
			}
		}	

		// This must run after the four lists are added, because it reads indices 0 to 3.
		loadSearchItem(activity);
	}
	
	/**
	 * Marks the saved values as checked in each list and turns on the matching icons. It then
	 * refreshes the filter, checkbox lists, sliders and location icon.
	 */
	private void loadSearchItem(SearchActivity _activity)
	{
		SearchItemDao searchItemDao = (SearchItemDao) DaoFactory.getSearchItemDao();
		searchItemDao.queryValuesAvailable(_activity.getSearchItem());

		// Each flag is true if at least one saved value matched. It becomes a count of 1 or 0 for
		// updateIcon.
		boolean bIsBrandChecked = _activity.getListCheckableStrings().get(ListCheckableString.POS_BRAND).checkItemsIfValuesMatch(_activity, _activity.getSearchItem().m_brandsList);
		boolean bIsTrimChecked = _activity.getListCheckableStrings().get(ListCheckableString.POS_TRIM).checkItemsIfValuesMatch(_activity, _activity.getSearchItem().m_trimsList);
		boolean bIsModelChecked = _activity.getListCheckableStrings().get(ListCheckableString.POS_MODEL).checkItemsIfValuesMatch(_activity, _activity.getSearchItem().m_modelsList); 
		boolean bIsEnergieChecked = _activity.getListCheckableStrings().get(ListCheckableString.POS_FUEL).checkItemsIfValuesMatch(_activity, _activity.getSearchItem().m_energiesList);
		_activity.updateIcon("brands", bIsBrandChecked ? 1 : 0);
		_activity.updateIcon("trims", bIsTrimChecked ? 1 : 0);
		_activity.updateIcon("models", bIsModelChecked ? 1 : 0);
		_activity.updateIcon("energies", bIsEnergieChecked ? 1 : 0);
		_activity.updateFilter();

		// On met à jour les listCheckBox appropriées
		_activity.updateCheckboxList(_activity.getListCheckableStrings().get(ListCheckableString.POS_BRAND));
		_activity.updateCheckboxList(_activity.getListCheckableStrings().get(ListCheckableString.POS_TRIM));
		_activity.updateCheckboxList(_activity.getListCheckableStrings().get(ListCheckableString.POS_MODEL));
		// On met les valeurs dans les sliders
		loadSlider(_activity);

		loadLocation(_activity);
	}

	/**
	 * A saved range is restored only if it lies inside the database bounds; otherwise the slider
	 * gets -1, -1. With km bounds 0-200000, 10000-150000 and -1-150000 (no minimum) are restored
	 * but 10000-250000 is not. If there is no settings row, no slider is touched.
	 */
	private void loadSlider(SearchActivity _activity)
	{
		SearchSettingsDao searchSettingsDao = (SearchSettingsDao) DaoFactory.getSearchSettingsDao();
		SearchSettings searchSettings = searchSettingsDao.getUniqueSettings();

		// On récupére la search bar (SearchItem) de l'activité
		SearchItem searchItem = _activity.getSearchItem();		
		
		if(searchSettings != null)
		{	
			// On vérifie que les valeurs contenues dans la search bar ne dépassent pas les bornes de la db
			if(searchSettings.m_kmMax >= searchItem.m_kmMax && (searchItem.m_kmMin == -1 || searchSettings.m_kmMin <= searchItem.m_kmMin))
				_activity.updateSlider("mileage", searchItem.m_kmMin, searchItem.m_kmMax);
			else
				_activity.updateSlider("mileage", -1, -1);
			
			if(searchSettings.m_yearMax >= searchItem.m_yearMax && (searchItem.m_yearMin == -1 || searchSettings.m_yearMin <= searchItem.m_yearMin))
				_activity.updateSlider("year", searchItem.m_yearMin, searchItem.m_yearMax);
			else
				_activity.updateSlider("year", -1, -1);
			
			if(searchSettings.m_priceMax >= searchItem.m_priceMax && (searchItem.m_priceMin == -1 || searchSettings.m_priceMin <= searchItem.m_priceMin))
				_activity.updateSlider("budget", searchItem.m_priceMin, searchItem.m_priceMax);
			else
				_activity.updateSlider("budget", -1, -1);				
		}
	}	
	
	/**
	 * This can only switch the location icon on, never off.
	 */
	private void loadLocation(SearchActivity _activity)
	{		
		// Si la position GPS est active OU  si on a coché le bouton de géolocalisation manuel (pour un code postal manuel) OU si on a entré un code postal manuel
		if(_activity.getSearchItem().m_bIsPositionChecked ||
			!_activity.getSearchItem().m_bIsPositionChecked && _activity.getSearchItem().m_strIdDepartment != null ||
			_activity.getSearchItem().m_strCustomLocationSearch != null && _activity.getSearchItem().m_strCustomLocationSearch.length() > 0)
		{
			_activity.updateIcon("location", 1);
		}
	}

	@Override
	public void onViewCreated(View _view, Bundle _savedInstanceState)
	{
		super.onViewCreated(_view, _savedInstanceState);
	}

	/**
	 * A count of 0 greys the row and hides its picto; any other value enables it. strType must
	 * equal the enum constant's name exactly. If no row matches, nothing changes. The view must
	 * already exist, and every child of menu_container must be tagged with a SearchCriteria.
	 */
	public void updateIcon(String strType, int nbCheckedFilter)
	{
		int iVisibility = View.INVISIBLE;
		boolean bIsEnabled = false;

		if(nbCheckedFilter != 0)
		{
			iVisibility	= View.VISIBLE;
			bIsEnabled = true;
		}

		ViewGroup viewRow = (ViewGroup) getView().findViewById(R.id.menu_container);
		
		View v = null;
		
		for (int i = 0, count = viewRow.getChildCount(); i < count; i++) 
		{
			v = viewRow.getChildAt(i);
		    if(((SearchCriteria)v.getTag()).name().contentEquals(strType))
		    {
		    	v.findViewById(R.id.row_search_picto).setVisibility(iVisibility);
				v.findViewById(R.id.row_search_image).setEnabled(bIsEnabled);
				v.findViewById(R.id.row_search_text).setEnabled(bIsEnabled);
		    	break;
		    }
		}
	}

	public interface OnListItemClicked
	{
		public void onSelect(View _v);
		public void onNewItemSelected(Fragment _fragment, String _tag);
		public void onItemSelected(Fragment _fragment, String _tag);
		public void onItemDeselected(Fragment _fragment);
	}
	
	View.OnClickListener m_onClickToSlideListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View _v) 
		{
			// On verifie que l'activité est bien l'activité de la recherche
			try
			{
				// Clicks are ignored unless the host is a SearchActivity.
				if(getActivity() instanceof SearchActivity)
				{
					// On déclenche les events analytics si l'on clique sur un bouton différent
					if(_v != m_lastViewForTag)
					{
						// Clicking the same row again does not resend the event, but it still
						// reselects the row in the slider.
						SearchCriteria criteria = (SearchCriteria) _v.getTag();
						RVOTracker.getEventHelper().sendEventScreenSearchFilter(getActivity(), criteria.m_strName);
						
						m_lastViewForTag = _v;
					}
										
					((SearchActivity)getActivity()).getLayoutSlider().onSelect(_v);
				}
			}
			catch(Exception _e)
			{
				// Any exception raised by the click is logged and swallowed.
				_e.printStackTrace();
				
				PPLog.e("Unexpected Error : " + _e.getMessage());
			}
		}
	};
}
