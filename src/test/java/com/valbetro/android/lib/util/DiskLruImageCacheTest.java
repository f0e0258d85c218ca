/*
 * Stores a bitmap in a disk cache under one folder name and checks that a second cache on that
 * folder finds it, while a cache on another folder does not.
 */
package com.valbetro.android.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import com.pelderio.android.occasions.lib.util.ResourcesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiskLruImageCacheTest {

	@Test
	public void keepsBitmapsOnDiskUnderTheirKeyAcrossInstances() {
		String strKey = ResourcesUtils.getKey("1");
		// The key for "1" is pinned to a fixed value, so any change to how getKey builds keys
		// shows here.
		assertEquals("c4ca4238a0b923820dcc509a6f75849b", strKey);

		DiskLruImageCache cache = new DiskLruImageCache(RuntimeEnvironment.getApplication(), "carList");
		// A fresh test process starts with nothing cached.
		assertFalse(cache.containsKey(strKey));
		assertNull(cache.getBitmap(strKey));

		cache.put(strKey, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		DiskLruImageCache sameFolder = new DiskLruImageCache(RuntimeEnvironment.getApplication(), "carList");
		assertTrue(sameFolder.containsKey(strKey));
		// The width read back from disk shows the stored bitmap, 40 by 30, came back.
		assertEquals(40, sameFolder.getBitmap(strKey).getWidth());
		assertFalse(new DiskLruImageCache(RuntimeEnvironment.getApplication(), "other").containsKey(strKey));
	}
}
