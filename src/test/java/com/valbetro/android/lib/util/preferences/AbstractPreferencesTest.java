/*
 * Checks AbstractPreferences through a small subclass that fixes the key, file name, default and
 * ClassType for each instance. get and set go through the app's SharedPreferences file
 * "preferences" under "key", and ClassType decides how the stored value is read.
 */
package com.valbetro.android.lib.util.preferences;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AbstractPreferencesTest {

	/**
	 * Every instance uses the same file and key, so they all share one stored entry and differ
	 * only in type and default.
	 */
	static class Preference<T> extends AbstractPreferences<T> {
		final ClassType m_type;
		final T m_default;

		Preference(ClassType _type, T _default) {
			super(RuntimeEnvironment.getApplication());
			m_type = _type;
			m_default = _default;
		}

		@Override protected String getPreferenceKey() { return "key"; }
		@Override public String getPreferencesFileName() { return "preferences"; }
		@Override protected T getDefaultValue() { return m_default; }
		@Override protected ClassType getClassType() { return m_type; }
	}

	@Test
	public void storesUnderTheKeyAndFallsBackToTheDefault() {
		Preference<Integer> count = new Preference<Integer>(AbstractPreferences.ClassType.INTEGER, 1000);
		// Nothing is stored yet, so get returns the default.
		assertEquals(Integer.valueOf(1000), count.get());
		count.set(3);
		assertEquals(Integer.valueOf(3), count.get());
		// Reading the file directly confirms that set stored a plain int under that file name and
		// key in private mode.
		assertEquals(3, RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE).getInt("key", 0));

		// The same key read as another type gives the default.
		assertEquals("none", new Preference<String>(AbstractPreferences.ClassType.STRING, "none").get());
		// 1234567890123 is beyond int range, so getting it back whole shows LONG is stored as a
		// long; it also replaces the int stored earlier under the same key.
		Preference<Long> date = new Preference<Long>(AbstractPreferences.ClassType.LONG, 0L);
		date.set(1234567890123L);
		assertEquals(Long.valueOf(1234567890123L), date.get());
	}
}
