/*
 * Saves a car as a favorite when its view is clicked and tells the user the outcome. The car is
 * inserted through the car DAO, and a bookmark event is tracked, only if no car with its id is
 * stored yet. Either way, a dialog reports whether the car was added or was already there.
 */
package com.pelderio.android.occasions.lib.listener;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valbetro.android.lib.util.ui.view.PPSimpleDialog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.analytics.RVOTracker;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.dao.CarDao;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;

public class AddFavoriteCarListener implements View.OnClickListener {

    private Car              m_car             = null;
    private FragmentActivity m_fragmentActivity = null;

    public AddFavoriteCarListener(FragmentActivity _fragmentActivity, Car _car) {
        m_fragmentActivity = _fragmentActivity;
        m_car               = _car;
    }

    @Override
    public void onClick(View _v) {
        // The view is marked selected before the check, so it looks selected even when the car was
        // already stored.
        _v.setSelected(true);

        CarDao carDao = (CarDao) DaoFactory.getCarDao();
        // Presence is decided by the car id alone, and this flag also picks the dialog message
        // below.
        boolean carExist = carDao.existId(m_car.m_strCarId);
        if(!carExist){
            carDao.insert(m_car);

            // Tracking
            RVOTracker.getEventHelper().sendEventActionAddBookmark(m_fragmentActivity, m_car);
        }

        PPSimpleDialog.show(m_fragmentActivity,
                m_fragmentActivity.getString(R.string.text_v1_0_0_title),
                m_fragmentActivity.getString(!carExist ?
                        R.string.text_v1_0_0_popup_favorites_ok :
                        R.string.text_v1_0_0_popup_favorites_already_added),
                m_fragmentActivity.getString(R.string.text_v1_0_0_popup_ok));
    }

}
