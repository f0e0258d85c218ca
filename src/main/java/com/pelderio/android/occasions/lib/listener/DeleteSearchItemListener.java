/*
 * Opens a confirmation dialog for deleting a saved search on click. DialogFactory builds the
 * dialog for the held search item, with the given fragment as its target so it can report back. It
 * is shown through that fragment's activity's support fragment manager.
 */
package com.pelderio.android.occasions.lib.listener;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelderio.android.occasions.lib.dialog.DialogDeleteMySearches;
import com.pelderio.android.occasions.lib.dialog.DialogFactory;
import com.pelderio.android.occasions.lib.entity.SearchItem;

public class DeleteSearchItemListener implements View.OnClickListener {

    private Fragment m_fragment     = null;
    private SearchItem    m_searchItem    = null;

    public DeleteSearchItemListener(Fragment _fragment, SearchItem _searchItem) {
        m_fragment = _fragment;
        m_searchItem    = _searchItem;
    }

    @Override
    public void onClick(View _v) {
        DialogDeleteMySearches dialogDeleteSearches = DialogFactory.getDialogDeleteSearches(m_searchItem);
        dialogDeleteSearches.setTargetFragment(m_fragment, -1);
        // The fragment must be attached to an activity when the click arrives.
        dialogDeleteSearches.show(m_fragment.getActivity().getSupportFragmentManager(), "DialogDeleteMySearches");
    }

}
