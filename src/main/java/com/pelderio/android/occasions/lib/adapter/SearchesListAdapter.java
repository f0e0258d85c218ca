/*
 * Lists saved search items for the searches fragment; each row shows the item's date, its title as
 * built for the fragment's activity, and a delete button. The adapter holds the list reference it
 * was given, so changes to that list show after notifyDataSetChanged.
 */
package com.pelderio.android.occasions.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.fragment.MySearchesFragment;
import com.pelderio.android.occasions.lib.listener.DeleteSearchItemListener;

import java.util.List;

public class SearchesListAdapter extends BaseAdapter {

    private MySearchesFragment m_fragment;
    
    private List<SearchItem> m_list;

    public SearchesListAdapter(MySearchesFragment _fragment, List<SearchItem> _list)
    {
        m_fragment = _fragment;
        m_list = _list;
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) 
    {
        View view = _convertView;
        SearchItem searchItem = getItem(_position);
        
        if (view == null)
        {
            // Inflating goes through the fragment's activity, so the fragment must be attached
            // when rows are built.
            view = m_fragment.getActivity().getLayoutInflater().inflate(R.layout.row_searchitem, null);
        }

        ((TextView)view.findViewById(R.id.row_searchitem_date_tv)).setText(searchItem.getDate());
        ((TextView)view.findViewById(R.id.row_searchitem_title_tv)).setText(searchItem.getFavoriteSearchTitle(m_fragment.getActivity()));
        // The row is tagged with its item so a click handler can get the search back.
        view.setTag(searchItem);
        
        ImageView delete_iv = ((ImageView)view.findViewById(R.id.row_searchitem_btn_delete));
        // A new listener on each bind, so delete acts on the item shown now, not on the recycled
        // row's previous item.
        delete_iv.setOnClickListener(new DeleteSearchItemListener(m_fragment, searchItem));
        
        return view;
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    @Override
    public SearchItem getItem(int _position) {
        return getList().get(_position);
    }

    @Override
    public long getItemId(int _position) {
        // The position serves as the id, so ids change when items are deleted.
        return _position;
    }

    public List<SearchItem> getList() {
        return m_list;
    }

}
