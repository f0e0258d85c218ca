/*
 * Shows a notification that, when tapped, restarts the app at its launch activity with the extra
 * "p" set to "gd". doInBackground does nothing, so all the work runs on the UI thread in
 * onPostExecute.
 */
package com.pelderio.android.occasions.lib.task;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.pelderio.android.occasions.lib.R;

public class LaunchIntroTask extends AsyncTask<Void, Void, Void>
{
	private Context m_context;

	public LaunchIntroTask(Activity _activity)
	{
		// Only the application context is kept, so the task does not hold the activity.
		m_context = _activity.getApplicationContext();
	}


	@Override
	protected Void doInBackground(Void... _params)
	{
		return null;
	}
	
	@Override
	protected void onPostExecute(Void _result)
	{
		
		NotificationManager mNotificationManager = (NotificationManager) m_context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = m_context.getPackageManager().getLaunchIntentForPackage(m_context.getPackageName());
		// CLEAR_TASK together with NEW_TASK drops the app's existing activities, so a tap starts
		// from a fresh task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("p", "gd");
		// FLAG_UPDATE_CURRENT makes a later call replace the extras of the pending intent already
		// held for request code 0.
		PendingIntent contentIntent = PendingIntent.getActivity(m_context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		String strAppName = m_context.getString(R.string.app_name);
		try
		{
			// The label resource from the manifest overrides app_name; if the package is not
			// found, app_name stays.
			ApplicationInfo ai = m_context.getPackageManager().getApplicationInfo(m_context.getPackageName(), PackageManager.GET_META_DATA);
			strAppName = m_context.getString(ai.labelRes);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(m_context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(strAppName)
				.setContentText("Click")
				.setTicker("Bottom text")
				.setLights(Color.GREEN, 1000, 500)
				.setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		// The fixed id makes each new notification replace the previous one, and auto-cancel
		// removes it once tapped.
		mNotificationManager.notify(123456789, mBuilder.build());
		
	}


}
