/*
 * Lets the user pick the search location in one of three ways: current position, a department from
 * a spinner, or free text, and writes the choice into the search item held by the search activity.
 * Each widget change clears the other two widgets, then updateValues resets all location fields of
 * the search item and sets only the one still active. It also updates the activity's icon count
 * for this type. For position, department or no choice it asks the activity for a new car count,
 * while free text waits for the keyboard's done action. The department and text widgets appear
 * only when library parameters enable them, and onStart restores the widgets from the search item.
 */
package com.pelderio.android.occasions.lib.fragment.search;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.valbetro.android.lib.util.location.LocationUtils;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.SearchActivity;
import com.pelderio.android.occasions.lib.data.DepartmentParser;
import com.pelderio.android.occasions.lib.data.LibParams;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.object.Department;
import com.pelderio.android.occasions.lib.ui.RenaultCheckedTextView;

import java.util.ArrayList;

/**
 * Ecran de localisation du véhicule à rechercher
 */
public class LocationFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener, TextWatcher, TextView.OnEditorActionListener
{
    /**
     * Static, so it is parsed once per process and shared by every instance; index 0 holds a
     * placeholder entry with id "-1" that stands for no department.
     */
    private static ArrayList<Department> LIST_DEPT;

    /**
     * Type key from the arguments, passed back to the activity in each updateIcon call.
     */
    private String m_strType;

    SearchActivity m_activity = null;


    @Override
    public void onAttach(Activity _activity)
    {
        super.onAttach(_activity);

        // The cast requires the host activity to be a SearchActivity.
        m_activity = (SearchActivity)_activity;
        // The null check keeps later attaches from parsing the list again and adding a second
        // placeholder.
        if(LibParams.useSearchDepartments(getActivity()) && LIST_DEPT == null)
        {
            LIST_DEPT = DepartmentParser.parseDepartmentList(_activity);

            // The placeholder sits at position 0, which onItemSelected and updateValues treat as
            // no department.
            LIST_DEPT.add(0, new Department("-1", getString(R.string.text_v1_0_0_select_dpt)));
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle _savedInstanceState)
    {
        super.onCreate(_savedInstanceState);

        // The instance is kept across configuration changes, so this onCreate and its read of the
        // type run once.
        setRetainInstance(true);

        Bundle bundle = getArguments();
        if(bundle != null)
        {
            m_strType = bundle.getString("type");
        }
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState)
    {
            View v = _inflater.inflate(R.layout.fragment_search_location, _container, false);

            v.findViewById(R.id.fragment_search_location_my_position).setOnClickListener(this);

            // When departments are disabled the spinner gets no adapter and its container is
            // hidden.
            if(LibParams.useSearchDepartments(getActivity()))
            {
                initSpinner(v);
            }
            else
            {
                v.findViewById(R.id.fragment_search_location_departments_container).setVisibility(View.GONE);
            }
            if(LibParams.useSearchCustomLocationText(getActivity()))
            {
                ((EditText)v.findViewById(R.id.fragment_search_location_edit_text)).addTextChangedListener(this);
                ((EditText)v.findViewById(R.id.fragment_search_location_edit_text)).setOnEditorActionListener(this);
            }
            else
            {
                v.findViewById(R.id.fragment_search_location_container_custom_search).setVisibility(View.GONE);
            }

        return v;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Restores the widgets with the same precedence as updateValues: position first, then
        // department, then text.
        SearchItem searchItem = m_activity.getSearchItem();
        boolean bIsPositionChecked = searchItem.m_bIsPositionChecked;
        String strIdDepartment = searchItem.m_strIdDepartment;
        String strCustomSearch = searchItem.m_strCustomLocationSearch;

        if(bIsPositionChecked)
        {
            ((RenaultCheckedTextView) getView().findViewById(R.id.fragment_search_location_my_position)).setChecked(true);
            // A count of 1 marks that one location is set for this type.
            m_activity.updateIcon(m_strType, 1);
        }
        else if(LibParams.useSearchDepartments(getActivity()) && strIdDepartment != null)
        {
            Spinner spinner = ((Spinner) getView().findViewById(R.id.fragment_search_location_spinner));

            // Matches the stored id against each department's id and selects the matching index;
            // for example, an id found at index 3 selects row 3 of the spinner.
            for(Department department : LIST_DEPT)
            {
                if(department.m_strIdDep.contentEquals(strIdDepartment))
                {
                    spinner.setSelection(LIST_DEPT.indexOf(department));
                }
            }

            m_activity.updateIcon(m_strType, 1);
            return;
        }
        else if(LibParams.useSearchCustomLocationText(getActivity()) && strCustomSearch != null && strCustomSearch.length() > 0)
        {
            ((EditText)getView().findViewById(R.id.fragment_search_location_edit_text)).setText(strCustomSearch);
            m_activity.updateIcon(m_strType, 1);
        }
    }

    /**
     * Initialise le spinner du choix de departement
     * @param _v View
     */
    private void initSpinner(View _v)
    {
        // The adapter shows LIST_DEPT directly, with each entry displayed by its toString.
        ArrayAdapter<Department> dataAdapter = new ArrayAdapter<Department>(getActivity(), android.R.layout.simple_spinner_item, LIST_DEPT);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner spinner = (Spinner) _v.findViewById(R.id.fragment_search_location_spinner);
        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(this);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView,
     * android.view.View, int, long)
     */
    @Override
    public void onItemSelected(AdapterView<?> _parent, View _view, int _position, long _id)
    {
        // Position 0 is the placeholder, so choosing it leaves the other widgets alone; any real
        // department unchecks the position and empties the text.
        if(_position != 0)
        {
            ((RenaultCheckedTextView) getView().findViewById(R.id.fragment_search_location_my_position)).setChecked(false);
            ((EditText)getView().findViewById(R.id.fragment_search_location_edit_text)).setText("");
        }
        // Runs even for position 0, so the search item is rebuilt from whichever widget is still
        // set.
        updateValues();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View _v)
    {
    	// Only the position view is handled; it acts as a button that toggles its own check state.
    	if(_v.getId() == R.id.fragment_search_location_my_position)
		{
	        RenaultCheckedTextView renaultCheckedPosition = (RenaultCheckedTextView) _v;
	        renaultCheckedPosition.setChecked(!renaultCheckedPosition.isChecked());
	        // Checking the position resets the spinner to the placeholder and empties the text;
	        // unchecking leaves both as they are.
	        if(renaultCheckedPosition.isChecked())
	        {
	            ((Spinner) getView().findViewById(R.id.fragment_search_location_spinner)).setSelection(0);
	            ((EditText)getView().findViewById(R.id.fragment_search_location_edit_text)).setText("");
	        }
	        // Emptying the text above also fires afterTextChanged, which runs updateValues before
	        // this call.
	        updateValues();
		}

    }

    /**
     * Mise à jour des valeurs cochées
     */
    private void updateValues()
    {
        RenaultCheckedTextView renaultCheckedPosition = (RenaultCheckedTextView) getView().findViewById(R.id.fragment_search_location_my_position);
        Spinner spinner = (Spinner) getView().findViewById(R.id.fragment_search_location_spinner);
        EditText editTextCustomLocation = ((EditText)getView().findViewById(R.id.fragment_search_location_edit_text));

        // All the fields are cleared first, so at most one location kind is left set in the
        // search item.
        m_activity.getSearchItem().m_strIdDepartment = null;
        m_activity.getSearchItem().m_bIsPositionChecked = false;
        m_activity.getSearchItem().m_latlng = null;
        m_activity.getSearchItem().m_strCustomLocationSearch = null;

        // When more than one widget is set, the precedence is position, then a department above
        // the placeholder, then non-empty text.
        if (renaultCheckedPosition.isChecked())
        {
            updatePosition();
        }
        else if (spinner.getSelectedItemPosition() > 0)
        {
            Department department = (Department) spinner.getSelectedItem();
            updateDepartment(department);
        }
        else if (editTextCustomLocation.getText() != null && editTextCustomLocation.getText().length() > 0)
        {
            updateCustomSearchLocation(editTextCustomLocation.getText().toString());
        }
        else
        {
            // With nothing chosen, the icon count goes to 0 and a new count is asked for the
            // search without any location.
            m_activity.updateIcon(m_strType, 0);
            m_activity.launchQueryForNbCars();
        }
    }

    /**
     * MAJ du lieu de recherche textuel
     * @param _strText recherche textuelle
     */
    private void updateCustomSearchLocation(String _strText)
    {
        m_activity.getSearchItem().m_strCustomLocationSearch = _strText;
        // No car count is requested here; it runs when the keyboard's done action reaches
        // onEditorAction.
        m_activity.updateIcon(m_strType, 1);
    }

    /**
     * MAJ du lieu de recherche autour de moi
     */
    private void updatePosition()
    {
        m_activity.getSearchItem().m_bIsPositionChecked = true;
        // WSHelper sends the position from m_latlng
        Location location = LocationUtils.getBestLocation(m_activity);
        // Without a known location the flag stays true but m_latlng keeps the null set by the
        // reset in updateValues.
        if(location != null)
            m_activity.getSearchItem().m_latlng = new LatLng(location.getLatitude(), location.getLongitude());
        m_activity.updateIcon(m_strType, 1);
        m_activity.launchQueryForNbCars();
    }

    /**
     * MAJ du departement dans la recherche
     * @param _department Déprtement sélectionné
     */
    private void updateDepartment(Department _department)
    {
        // Only the department id is stored in the search item.
        m_activity.getSearchItem().m_strIdDepartment = _department.m_strIdDep;
        m_activity.updateIcon(m_strType, 1);

        m_activity.launchQueryForNbCars();

    }

    @Override
    public void onTextChanged(CharSequence _s, int _start, int _before, int _count)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence _s, int _start, int _count, int _after)
    {

    }

    @Override
    public void afterTextChanged(Editable _s)
    {
        // Any typed text resets the spinner and unchecks the position; emptying the text leaves
        // them, and updateValues then falls back to whichever is still set.
        if(_s.length() > 0)
        {
            ((Spinner) getView().findViewById(R.id.fragment_search_location_spinner)).setSelection(0);
            ((RenaultCheckedTextView) getView().findViewById(R.id.fragment_search_location_my_position)).setChecked(false);
        }
        updateValues();
    }

    @Override
    public boolean onEditorAction(TextView _v, int _actionId, KeyEvent _event)
    {
        if(_actionId ==  EditorInfo.IME_ACTION_DONE)
        {
            // Done only triggers the count; returning false leaves the editor action to its
            // default handling.
            m_activity.launchQueryForNbCars();
        }
        return false;
    }
}
