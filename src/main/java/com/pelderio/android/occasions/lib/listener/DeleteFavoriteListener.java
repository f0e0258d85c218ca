/*
 * Opens a confirmation dialog for removing a favorite car on click. DialogFactory builds the
 * dialog for the held car, and the fragment is set as its target so the dialog can reach it. The
 * dialog is shown through the activity's support fragment manager.
 */
package com.pelderio.android.occasions.lib.listener;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelderio.android.occasions.lib.dialog.DialogDeleteFavoriteCar;
import com.pelderio.android.occasions.lib.dialog.DialogFactory;
import com.pelderio.android.occasions.lib.entity.Car;

public final class DeleteFavoriteListener implements View.OnClickListener {

    private Fragment m_fragment = null;
    private Car           m_car = null;

    public DeleteFavoriteListener(Fragment _fragment, Car _car) {
        m_fragment = _fragment;
        m_car     = _car;
    }

    @Override
    public void onClick(View _v) {
        DialogDeleteFavoriteCar dialogDeleteFavoriteCar = DialogFactory.getDialogDeleteFavoriteCar(m_car);
        dialogDeleteFavoriteCar.setTargetFragment(m_fragment, -1);
        // The fragment must be attached, since its activity's fragment manager hosts the dialog.
        dialogDeleteFavoriteCar.show(m_fragment.getActivity().getSupportFragmentManager(), "DialogDeleteMySearches");
    }
}
