/*
 * Checks that PPInstallAsyncTask.launchPPInstallTask reports an install only for an ad hoc build,
 * counted by StandInServer.getInstallCalls(). The app's meta-data is edited in place through
 * Robolectric's package manager shadow: first absent, then without the "adhoc" flag, then with it
 * and a build number.
 */
package com.valbetro.android.lib.util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.pelderio.android.occasions.lib.AppHost;
import com.valbetro.android.lib.util.PPConfig;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PPInstallAsyncTaskTest {

	@Test
	public void notifiesTheInstallServerOnlyForAnAdHocBuild() {
		AppHost.server();
		Application app = RuntimeEnvironment.getApplication();
		// Calls accumulate in StandInServer, so the test compares against this starting count.
		int iCalls = StandInServer.getInstallCalls().size();
		// The shadow hands back the app's own ApplicationInfo, so changes to it are seen by code
		// that reads the package info.
		ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
		Bundle metaData = info.metaData;
		// Removed for one launch to show that missing meta-data is handled and sends nothing, then
		// put back.
		info.metaData = null;
		PPInstallAsyncTask.launchPPInstallTask(app);
		info.metaData = metaData;
		PPInstallAsyncTask.launchPPInstallTask(app);
		// Gives any request 500 ms to arrive, so that no new call afterwards means none was sent.
		AppHost.pump(500);
		assertEquals(iCalls, StandInServer.getInstallCalls().size());
		assertFalse(PPConfig.isAdHocApp(app));

		// metaData is the same Bundle that info now holds again, so these entries are seen by the
		// next launch.
		metaData.putBoolean("adhoc", true);
		metaData.putInt("build", 34);
		PPInstallAsyncTask.launchPPInstallTask(app);
		assertTrue(AppHost.await(() -> StandInServer.getInstallCalls().size() > iCalls, 5000));
		// The first call made after the starting count.
		Map<String, String> call = StandInServer.getInstallCalls().get(iCalls);
		assertEquals(app.getPackageName(), call.get("app"));
		// The reported version ends with the build number from the meta-data, here 34.
		assertTrue(call.get("va").endsWith(".34"));
	}
}
