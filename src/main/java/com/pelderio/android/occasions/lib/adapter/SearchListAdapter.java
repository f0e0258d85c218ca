/*
 * Shows a list of strings as rows; tapping a row flips that row view's selected state. Selection
 * lives only on the views, not in the data, so it is not tied to an item when views are recycled.
 */
package com.pelderio.android.occasions.lib.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;

import java.util.List;

public class SearchListAdapter extends BaseAdapter {

    List<String> m_list;

    private Activity m_context;

    /**
     * The list may be null; getCount then reports 0.
     */
    public SearchListAdapter(Activity _context, List<String> _list) throws Exception 
    {
        m_context = _context;
        m_list = _list;
        
        PPLog.i("count : " + getCount());
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        final String strItem = getItem(_position);
        if (strItem != null)
        {
            View view = _convertView;
            if (view == null)
            {
                view = m_context.getLayoutInflater().inflate(R.layout.row_searchlist, null);
            }

            TextView tv = (TextView)view.findViewById(R.id.row_searchlist_text);
            if (tv != null)
            {
                tv.setText(strItem);
            }
            
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Toggles on every tap: a first tap selects the row, a second tap deselects
                    // it.
                    v.setSelected(!v.isSelected());
                }
            });

            return view;
        }
        return _convertView;
    }

    @Override
    public int getCount() {
        return m_list != null ? m_list.size() : 0;
    }

    @Override
    public String getItem(int _position) {
        // A position past the end gives null, and getView returns the passed view untouched.
        return _position < m_list.size() ? m_list.get(_position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

}
