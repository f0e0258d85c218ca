/*
 * Builds a fixed list of entries from three parallel resource arrays (titles, drawables, web view
 * resources) and shows each as a text row with an icon on its right, tagging the row with its
 * entry. The web view id is stored here but read only by code that gets the entry back from the
 * row tag. If the arrays differ in length, the list stays empty.
 */
package com.pelderio.android.occasions.lib.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelderio.android.occasions.lib.R;

import java.util.ArrayList;

public class RenaultPlusListAdapter extends BaseAdapter {

    private Activity m_context;

    ArrayList<RenaultPlusItem> m_listRenaultPlusItem = new ArrayList<RenaultPlusItem>();

    public RenaultPlusListAdapter(Activity _context) 
    {

        m_context = _context;
        String[] titleArray = _context.getResources().getStringArray(R.array.RENAULT_PLUS_LIST_TITLE);
        TypedArray drawableArray = _context.getResources().obtainTypedArray(R.array.RENAULT_PLUS_LIST_RES);
        TypedArray webviewArray = _context.getResources().obtainTypedArray(R.array.RENAULT_PLUS_LIST_WEBVIEW);

        // Entries are built only when all three arrays have the same length; otherwise the adapter
        // shows no rows rather than pairing values from different indexes.
        if ((titleArray.length == drawableArray.length()
                && (drawableArray.length() == webviewArray.length())))
        {
            for (int i = 0; i < titleArray.length; ++i)
            {
                // -1 is the fallback when an array entry is not a resource reference.
                m_listRenaultPlusItem.add(new RenaultPlusItem(titleArray[i], drawableArray.getResourceId(i, -1),
                        webviewArray.getResourceId(i, -1)));
            }
        }

        // Both TypedArrays are recycled once their ids are copied; the titles are a plain String[]
        // and need no recycling.
        drawableArray.recycle();
        webviewArray.recycle();
    }

    @Override
    public View getView(int _position, View _convertView, ViewGroup _parent) {

        View view = _convertView;
        RenaultPlusItem item = getItem(_position);

        if (view == null) {
            view = m_context.getLayoutInflater().inflate(R.layout.row_renaultplus, null);
        }

        TextView rowTxtView = (TextView)view.findViewById(R.id.row_renault_plus_textview);
        rowTxtView.setText(item.getTitle());
        rowTxtView.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getDrawableId(), 0);

        // The tag lets a click handler get the entry, including its web view id.
        view.setTag(item);

        return view;
    }

    @Override
    public int getCount() {
        return m_listRenaultPlusItem.size();
    }

    @Override
    public RenaultPlusItem getItem(int position) {
        return m_listRenaultPlusItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holder for one entry. The constructor takes the drawable id before the web view id, which is
     * not the order of the fields.
     */
    public class RenaultPlusItem {

        private String m_strTitle;

        private int m_iWebviewId;

        private int m_iDrawableId;

        public RenaultPlusItem(String _strTitle, int _iDrawableId, int _iWebviewId) 
        {
            setTitle(_strTitle);
            setWebviewId(_iWebviewId);
            setDrawableId(_iDrawableId);
        }

        public String getTitle() {
            return m_strTitle;
        }

        public void setTitle(String _strTitle) {
            m_strTitle = _strTitle;
        }

        public int getWebviewId() {
            return m_iWebviewId;
        }

        public void setWebviewId(int _iWebviewId) {
            m_iWebviewId = _iWebviewId;
        }

        public int getDrawableId() {
            return m_iDrawableId;
        }

        public void setDrawableId(int _iDrawableId) {
            m_iDrawableId = _iDrawableId;
        }
    }
}
