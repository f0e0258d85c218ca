/*
 * Adapter over the visible subset of a ListCheckableString, showing each value as a checkable text
 * row and tagging that text view with its item. The subset is worked out only in the constructor
 * and in notifyDataSetChanged, so after item visibility changes the caller must call
 * notifyDataSetChanged for counts and positions to match.
 */
package com.pelderio.android.occasions.lib.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.SearchActivity;
import com.pelderio.android.occasions.lib.object.CheckableString;
import com.pelderio.android.occasions.lib.object.ListCheckableString;
import com.pelderio.android.occasions.lib.ui.RenaultCheckedTextView;

public class FilterValuesAdapter extends BaseAdapter {

    private SearchActivity m_context;

    private ListCheckableString m_listCheckableString;

    /**
     * Snapshot of the visible items; getCount and getItem index into this, not into the full list.
     */
    private ListCheckableString m_listVisibleItems;

    /**
     * 
     * @param _context
     * @param _listCheckableString
     */
    public FilterValuesAdapter(SearchActivity _context,
            ListCheckableString _listCheckableString) {
        m_context = _context;
        m_listCheckableString = _listCheckableString;
        m_listVisibleItems = m_listCheckableString.getVisibleItems();
    }

    @Override
    public void notifyDataSetChanged() {
        // The snapshot is refreshed before super notifies, so observers that read the count get
        // the new subset.
        m_listVisibleItems = m_listCheckableString.getVisibleItems();

        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {
        View view = _convertView;

        CheckableString currentItem = getItem(_position);

        // For a null item the view is returned as passed in, without inflating or binding.
        if (currentItem != null) {

            if (view == null) {
                view = m_context.getLayoutInflater().inflate(R.layout.row_searchlist, null);
            }

            RenaultCheckedTextView checkTextView = (RenaultCheckedTextView) view
                    .findViewById(R.id.row_searchlist_text);

            checkTextView.setText(currentItem.getValue());
            checkTextView.setChecked(currentItem.isChecked());

            // INVISIBLE hides the text but keeps the row's height.
            checkTextView.setVisibility(currentItem.isVisible() ? View.VISIBLE : View.INVISIBLE);

            // The tag carries the CheckableString so code holding the view can reach and toggle
            // the underlying item.
            checkTextView.setTag(currentItem);
        }
        return view;
    }

    @Override
    public int getCount() {
        return m_listVisibleItems.size();
    }

    @Override
    public CheckableString getItem(int _position) {
        return m_listVisibleItems.get(_position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ListCheckableString getListCheckableString() {
        return m_listCheckableString;
    }
}
