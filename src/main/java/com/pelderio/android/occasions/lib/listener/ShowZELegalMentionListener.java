/*
 * On click, looks up the legal mention for the car's ZE value. It shows that mention in a dialog
 * only if one is found and the car has a non-empty battery price text. In that case every
 * "{BatteryTtc}" is replaced with the text. Otherwise nothing is shown, and the values are only
 * logged.
 */
package com.pelderio.android.occasions.lib.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.entity.Car;
import com.pelderio.android.occasions.lib.entity.ZELegalMention;
import com.pelderio.android.occasions.lib.entity.dao.DaoFactory;
import com.pelderio.android.occasions.lib.entity.dao.ZELegalMentionDao;

public class ShowZELegalMentionListener implements View.OnClickListener {

    private Context m_context = null;
    private Car     m_car     = null;

    public ShowZELegalMentionListener(Context _context, Car _car) {
        m_context = _context;
        m_car     = _car;
    }

    @Override
    public void onClick(View _v) {
        ZELegalMentionDao zeLegalMentionDao = (ZELegalMentionDao)DaoFactory.getZELegalMentionDao();
        // A null result means no mention exists for this name, and no dialog follows.
        ZELegalMention    zeLegalMention    = zeLegalMentionDao.getZEFromName(m_car.m_strZE);

        if (zeLegalMention != null) {
            PPLog.i(zeLegalMention.m_strZE);
        }
        PPLog.i(m_car.m_strBatteryTTC);

        // A null or empty battery text blocks the dialog even when a mention was found.
        if (zeLegalMention != null && m_car.m_strBatteryTTC != null && !m_car.m_strBatteryTTC.isEmpty()) {
            String strZeInfo = zeLegalMention.m_strInfoTxt;
            strZeInfo = strZeInfo.replace("{BatteryTtc}", m_car.m_strBatteryTTC);
            new AlertDialog.Builder(m_context)
            .setMessage(strZeInfo)
            .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The single button only closes the dialog.
                    dialog.cancel();
                }
            })
            .create().show();
        }
    }
}
