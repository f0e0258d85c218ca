/*
 * Shows one of the activity's checkable value lists, picked by the "type" argument, as a
 * multi-select list with a clear button. onCreate takes that list from the activity, sorts it and
 * wraps it in an adapter, and each row click toggles the value held in that row's tag. After each
 * toggle or clear, the activity is told to update its filter, the icon count for this type and its
 * checkbox list, and then the adapter redraws.
 */
package com.pelderio.android.occasions.lib.fragment.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.SearchActivity;
import com.pelderio.android.occasions.lib.adapter.FilterValuesAdapter;
import com.pelderio.android.occasions.lib.object.CheckableString;
import com.pelderio.android.occasions.lib.object.ListCheckableString;

import java.util.Collections;
import java.util.HashMap;

/**
 * Un fragment spécialisé correspondant à une liste de valeur qu'il est possible de sélectionnées.
 *
 * Ce fragment contient:
 *  - Une liste de valeur avec des checkbox devant permettant une sélection multiple.
 *  - Un bouton " effacer " permettant de deselectionner tous les elements
 */
public class SearchFilterValuesFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener
{
    /**
     * L'activité correspondant à cette liste. Cela permet d'interagir avec cette activité
     */
    SearchActivity m_activity = null;

    /**
     * type de cette liste: sera une des valeurs suivantes : brands / models / trims / energies
     */
    String m_strType = null;

    /**
     * Ressource du libellé de l'en-tête.
     */
    int m_iLabelRes = -1;

    /**
     * Adapter contenant la liste des valeurs
     */
    FilterValuesAdapter m_adapter = null;

    /**
     * Liste en elle même
     */
    ListView m_listChoice = null;

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle _savedInstanceState)
    {
        super.onCreate(_savedInstanceState);

        // The instance is kept across configuration changes, so the sorted list and the adapter
        // are built only once.
        setRetainInstance(true);

        if(getActivity() instanceof SearchActivity)
        {
            // The host activity supplies the value lists used below.
            m_activity = (SearchActivity) getActivity();
        }

        Bundle bundle = getArguments();
        if(bundle != null)
        {
            m_strType = bundle.getString("type");
            // Defaults to -1 when absent, in which case the header keeps the text from the layout.
            m_iLabelRes = bundle.getInt("nameRes", -1);
        }

        // Maps each type key to the activity's list at its fixed position; a type outside the four
        // keys yields null.
        HashMap<String, ListCheckableString> mapValues = new HashMap<String, ListCheckableString>();

        mapValues.put("brands", m_activity.getListCheckableStrings().get(ListCheckableString.POS_BRAND));
        mapValues.put("models", m_activity.getListCheckableStrings().get(ListCheckableString.POS_MODEL));
        mapValues.put("trims", m_activity.getListCheckableStrings().get(ListCheckableString.POS_TRIM));
        mapValues.put("energies", m_activity.getListCheckableStrings().get(ListCheckableString.POS_FUEL));

        ListCheckableString listCheckableString = mapValues.get(m_strType);
        // A natural sort comes first; brands and models then get a priority sort on top, while
        // trims and energies keep the natural order.
        Collections.sort(listCheckableString);

        if("brands".equals(m_strType))
        {
            listCheckableString.sortBrandWithPriorities();
        }
        if("models".equals(m_strType))
        {
            listCheckableString.sortModelWithPriorities();
        }

        m_adapter = new FilterValuesAdapter(m_activity, listCheckableString);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup _container, Bundle _savedInstanceState)
    {
        View v = _inflater.inflate(R.layout.fragment_searchlist, null);

        TextView tv = ((TextView) v.findViewById(R.id.fragment_searchlist_header_tv));
        // The header text is set only when a label resource was passed.
        if (m_iLabelRes != -1)
        {
        	tv.setText(getText(m_iLabelRes).toString());
        }

        m_listChoice = (ListView) v.findViewById(R.id.fragment_searchlist_lv);

        // Errors while attaching the adapter or the listener are logged, and the view is still
        // returned.
        try
        {
            m_listChoice.setAdapter(m_adapter);
        	 m_listChoice.setOnItemClickListener(this);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            PPLog.e(""+e.getLocalizedMessage());
        }

        v.findViewById(R.id.fragment_searchlist_btn_clear_tv).setOnClickListener(this);

        return v;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        // Clear unchecks every value and sets the icon count to 0 directly instead of counting.
        this.m_adapter.getListCheckableString().uncheckAll();
        m_activity.updateFilter();
        m_activity.updateIcon(m_strType, 0);
        m_activity.updateCheckboxList(m_adapter.getListCheckableString());
        m_adapter.notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> _parent, View _view, int _position, long _id)
    {
        CheckedTextView checkedTextRow = (CheckedTextView)_view;
        // The row's tag holds its value object; the new state is the opposite of what the row
        // shows now.
        CheckableString item = ((CheckableString)_view.getTag());
        boolean newValue = !checkedTextRow.isChecked();
        item.setChecked(newValue);

        m_activity.updateFilter();
        // The icon shows the number of checked values, for example 2 after two brands are checked.
        m_activity.updateIcon(m_strType, m_adapter.getListCheckableString().getNbCheckedItem());
        m_activity.updateCheckboxList(m_adapter.getListCheckableString());
        // Redraws the rows so they show the changed check states.
        m_adapter.notifyDataSetChanged();
    }
}
