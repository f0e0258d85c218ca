/*
 * Shows a one-button alert dialog whose title, message and button label come from the fragment's
 * arguments bundle. The static show method creates the fragment, packs the three strings through
 * the String overload of setArguments, and hands the fragment to the activity's support fragment
 * manager. onCreateDialog later reads the strings back using the shared key constants. Keeping the
 * text in the arguments rather than in fields lets the framework rebuild the dialog with the same
 * text after recreation.
 */
package com.valbetro.android.lib.util.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

public class PPSimpleDialog extends DialogFragment {
    /**
     * These keys are shared by setArguments and onCreateDialog, so both must use the same
     * constants.
     */
    public static final String BUNDLE_MESSAGE = "message";
    public static final String BUNDLE_BUTTON = "button";
    public static final String BUNDLE_TITLE = "title";

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // Arguments must have been set before the dialog is created; any missing string falls back
        // to a placeholder literal.
        String strTitle = (getArguments().getString(BUNDLE_TITLE) != null) ? getArguments().getString(BUNDLE_TITLE) : "TODO TITLE";
        String strMessage = (getArguments().getString(BUNDLE_MESSAGE) != null) ? getArguments().getString(BUNDLE_MESSAGE) : "TODO MSG";
        String strButton = (getArguments().getString(BUNDLE_BUTTON) != null) ? getArguments().getString(BUNDLE_BUTTON) : "TODO BUTTON";

        alertDialogBuilder.setTitle(strTitle);
        // set dialog message
        alertDialogBuilder.setMessage(strMessage);
        // The negative button is the only button, and clicking it just dismisses the dialog.
        alertDialogBuilder.setNegativeButton(strButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface _dialog, final int _which) {
                _dialog.dismiss();
            }
        });
        // create alert dialog
        return alertDialogBuilder.create();
    }

    /**
     * Set the arguments
     */
    public void setArguments(final String _strTitle, final String _strMsg, final String _strButton) {
        // Overloads the framework's setArguments(Bundle) and ends by calling it, so it must run
        // before the fragment is shown.
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, _strTitle);
        bundle.putString(BUNDLE_MESSAGE, _strMsg);
        bundle.putString(BUNDLE_BUTTON, _strButton);
        setArguments(bundle);
    }

    /**
     * Show the popup.
     *
     * @param _title      title's popup
     * @param _btnConfirm ex: "OK"
     */
    public static void show(final FragmentActivity _context, final String _title, final String _message, final String _btnConfirm) {
        PPSimpleDialog dialog = new PPSimpleDialog();
        dialog.setArguments(_title, _message, _btnConfirm);
        // The fixed tag "dialog" is the name under which the fragment manager stores this
        // fragment.
        dialog.show(_context.getSupportFragmentManager(), "dialog");
    }
}
