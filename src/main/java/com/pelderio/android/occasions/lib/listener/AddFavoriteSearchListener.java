/*
 * Saves the current search as a favorite on click. An empty search only marks the view selected. A
 * non-empty one is compared with each stored search through equals. If none matches, it is
 * timestamped and inserted. A dialog then shows either the saved message with the search's title
 * or an already-added notice.
 */
package com.pelderio.android.occasions.lib.listener;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.ui.view.PPSimpleDialog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.entity.dao.Dao;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddFavoriteSearchListener implements View.OnClickListener {

    private FragmentActivity m_context      = null;
    SearchItem       m_searchItem   = null;

    public AddFavoriteSearchListener(FragmentActivity _context, SearchItem _searchItem) {
        m_context = _context;
        m_searchItem    = _searchItem;
    }

    @Override
    public void onClick(View _v) {
        // The selection is set even when the search is empty and nothing else happens.
        _v.setSelected(true);

        // On n'enregistre que les recherches non vide
        if (!m_searchItem.isEmpty()) {
            Dao<SearchItem> searchItemDao   = DaoFactory.getSearchItemDao();
            ArrayList<SearchItem> listItems = searchItemDao.getObjects();
            boolean bContain    = contain(listItems, m_searchItem);
            if (!bContain) {
                PPLog.i(m_searchItem.getFavoriteSearchTitle(m_context));
                // Only a newly inserted search gets a timestamp, and it is set after the equality
                // check.
                m_searchItem.m_lDate = new Date().getTime();
                searchItemDao.insert(m_searchItem);
            }

            // On affiche une popup de confirmation
            String strFormat    = m_context.getString(R.string.text_v1_0_0_popup_search_saved);
            // Every "__SEARCH_NAME__" in the format string is replaced with the search's title.
            String strMessage   = strFormat.replace("__SEARCH_NAME__", m_searchItem.getFavoriteSearchTitle(m_context));
            PPSimpleDialog.show(m_context,
                    m_context.getString(R.string.text_v1_0_0_title),
                    bContain ? m_context.getString(R.string.text_v1_0_0_popup_search_already_added) : strMessage,
                    m_context.getString(R.string.text_v1_0_0_popup_ok));
        }
    }

    /**
     * Scans the stored list in order and stops at the first item equal to the listener's own
     * search item; an empty list gives false.
     */
    private boolean contain(List<SearchItem> _listItems, SearchItem _searchItem) {
        boolean bContain = false;
        for (SearchItem item: _listItems) {
            if (m_searchItem.equals(item)) {
                bContain = true;
                break;
            }
        }
        return bContain;
    }
}
