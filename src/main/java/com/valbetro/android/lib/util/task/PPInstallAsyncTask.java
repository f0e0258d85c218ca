/*
 * Reports an application install to a remote server and, on a few specific devices, posts a
 * reminder notification. launchPPInstallTask reads the package meta-data and starts the task only
 * when the "adhoc" flag is true. doInBackground builds a query from the package name, version,
 * device identifier and model, then sends it. onPostExecute shows the notification after the
 * request finishes, whatever its outcome.
 */
package com.valbetro.android.lib.util.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.PPUtils;

import java.net.URLEncoder;
import java.util.List;

public class PPInstallAsyncTask extends AsyncTask<Void, Integer, Integer> {

	public final static int NOTIFICATION_INSTALL = 9999;

	public Context m_context;

	@Override
	protected Integer doInBackground(Void... _params) {

		// Stays 0 when anything below throws, including when the application has no meta-data, and
		// becomes 1 once the request returns; onPostExecute ignores this value.
		Integer bResult = 0;

		try {
			ApplicationInfo aI = m_context.getPackageManager().getApplicationInfo(m_context.getPackageName(),
					PackageManager.GET_META_DATA);
			int iBuild = aI.metaData.getInt("build");
			// The reported version is the version name followed by the build number, so "2.1" and
			// 57 give "2.1.57".
			String strVersion = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0).versionName + "."
					+ iBuild;
			String strModel = "";

			// Manufacturer and model are joined with "--" only when both are non-empty, so "abc"
			// and "x1" give "abc--x1"; either one alone is used as it is.
			if (android.os.Build.MANUFACTURER != null && android.os.Build.MANUFACTURER.length() > 0)
				strModel += android.os.Build.MANUFACTURER;
			if (android.os.Build.MODEL != null && android.os.Build.MODEL.length() > 0) {
				if (strModel.length() > 0)
					strModel += "--";
				strModel += android.os.Build.MODEL;
			}
			// The host can be pointed elsewhere with the "standin.root" system property.
			String url = System.getProperty("standin.root", "http://install-server.example") + "/PocketInstall" + "/notify?app=" + m_context.getPackageName() + "&va=" + strVersion
					+ "&id=" + PPUtils.getUID() + "&model=" + URLEncoder.encode(strModel) + "&and_vrs="
					+ android.os.Build.VERSION.RELEASE;
			PPUtils.getHttpResponseAsStream(url, null, false, (List) null, null, null);
			bResult = 1;
		} catch (Exception e) {

		}

		return bResult;
	}

	@Override
	protected void onPostExecute(Integer _bResult) {
		// The notification is shown only when the device identifier equals one of three listed
		// values. The null check comes first because calling compareTo on a null identifier would
		// throw.
		if (PPUtils.getUID() != null
				&& (PPUtils.getUID().compareTo("fd999424d0a9af0c") == 0 || PPUtils.getUID().compareTo("200142abe5f1c0e1") == 0 || PPUtils
						.getUID().compareTo("d50a93b217236257") == 0)) {

			// Construction d'une notification
			int iconId = android.R.id.icon;
			String strName = "PPInstall";

			// The default icon and name stay in place if the package lookup fails.
			try {
				ApplicationInfo aI = m_context.getPackageManager().getApplicationInfo(m_context.getPackageName(),
						PackageManager.GET_META_DATA);
				iconId = aI.icon;
				strName = m_context.getString(aI.labelRes);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			Notification notification = new Notification(iconId, "Notification " + strName, 0);
			notification.setLatestEventInfo(m_context, strName + " (DEBUG)", "Attention " + "PPInstall" + " toujours actif",
					PendingIntent.getActivity(m_context, 0, new Intent(), 0));

			// Ajout du FLAG "FLAG_AUTO_CANCEL" : la notification est retirée
			// lorsque l'utilisateur clique dessus.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			// Récupération de la notification manager
			NotificationManager notificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);

			// Exécution de la notification
			notificationManager.notify(NOTIFICATION_INSTALL, notification);
		}

	}

	static public void launchPPInstallTask(Context _context) {

		try {
			PackageInfo packageInfo = _context.getPackageManager().getPackageInfo(_context.getPackageName(),
					PackageManager.GET_META_DATA);
			// An application that declares no meta-data is not ad hoc.
			boolean bIsAdhoc = packageInfo.applicationInfo.metaData != null
					&& packageInfo.applicationInfo.metaData.getBoolean("adhoc", false);
			PPLog.i("is adhoc : " + bIsAdhoc);
			if (bIsAdhoc) {
				// The context is assigned directly to the public field before execute, because
				// doInBackground and onPostExecute both read it and the class has no constructor
				// that takes it.
				PPInstallAsyncTask pp_installAsync = new PPInstallAsyncTask();
				pp_installAsync.m_context = _context;
				pp_installAsync.execute();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
