/*
 * Runs ImageTaskInterface for an ad image and reads its bitmap from onPostExecute. The Task
 * subclass records the bitmap and a done flag, and run() starts it and asserts that it finishes
 * within 5000 ms.
 */
package com.valbetro.android.lib.util.task;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import com.pelderio.android.occasions.lib.AppHost;
import com.valbetro.android.lib.util.object.ImgFromWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageTaskInterfaceTest {

	static class Task extends ImageTaskInterface {
		/**
		 * Set in onPostExecute apart from the bitmap, so a run that yields null still counts as
		 * finished.
		 */
		boolean m_bDone;
		Bitmap m_bitmap;

		Task(Activity _activity, ImgFromWeb _ad) {
			super(_activity, _ad);
		}

		@Override
		protected void onPostExecute(Bitmap _bitmap) {
			m_bitmap = _bitmap;
			m_bDone = true;
		}
	}

	static Task run(Task _task) {
		_task.execute();
		// await returns whether the condition held in time, so a task that never finishes fails
		// here.
		assertTrue(AppHost.await(() -> _task.m_bDone, 5000));
		return _task;
	}

	@Test
	public void downloadsTheAdImageUnlessThereIsNoAd() {
		AppHost.server();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ImgFromWeb ad = new ImgFromWeb();
		// The image URL is built from the standin.root system property, so the test needs that
		// property set.
		ad.ad_img_url = System.getProperty("standin.root") + "/photos/small/1001_1.jpg";
		assertNotNull(run(new Task(activity, ad)).m_bitmap);
		// With no ad the task still finishes, with a null bitmap.
		assertNull(run(new Task(activity, null)).m_bitmap);
	}
}
