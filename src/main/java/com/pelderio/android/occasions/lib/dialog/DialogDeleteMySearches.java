/*
 * Confirmation dialog for deleting a saved search. newInstance stores the SearchItem under
 * "searchItem", and onCreateDialog reads it back and puts its title into the message. Cancel only
 * dismisses, while OK passes the item to onSearchItemDeleted on the target fragment, which must be
 * a MySearchesFragment set by the caller.
 */
package com.pelderio.android.occasions.lib.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.SearchItem;
import com.pelderio.android.occasions.lib.fragment.MySearchesFragment;

public class DialogDeleteMySearches extends DialogFragment {

	/**
	 * Unlike the favourite-car dialog, no style is set here, so the default dialog theme applies.
	 */
	static DialogDeleteMySearches newInstance(SearchItem _searchItem) {
		DialogDeleteMySearches f = new DialogDeleteMySearches();
		Bundle args = new Bundle();
		args.putParcelable("searchItem", _searchItem);
		f.setArguments(args);
		return f;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		final SearchItem searchItem = getArguments().getParcelable("searchItem") ;

		alertDialogBuilder.setTitle(getString(R.string.text_v1_0_0_title));
		// The title is built through getFavoriteSearchTitle with the hosting activity, which has
		// to be attached when the dialog is created.
		alertDialogBuilder.setMessage(getString(R.string.text_v1_0_0_popup_search_removal).replace("__SEARCH_NAME__", searchItem.getFavoriteSearchTitle(getActivity()))); 
		alertDialogBuilder.setNegativeButton(getString(R.string.text_v1_0_0_popup_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialogBuilder.setPositiveButton(getString(R.string.text_v1_0_0_popup_ok), new DialogInterface.OnClickListener() { 
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The cast assumes the caller set a MySearchesFragment as target before showing
				// the dialog.
				MySearchesFragment targetFragment = (MySearchesFragment) getTargetFragment();
				targetFragment.onSearchItemDeleted(searchItem);
			}
		});

		return alertDialogBuilder.create();
	}

}
