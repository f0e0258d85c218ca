// Stand-in for Google Tag Manager (outside library, not available here): the data layer keeps
// every map pushed, in order; tests read them with getPushed().
package com.google.android.gms.tagmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataLayer {

	private final List<Map<String, Object>> m_pushed = new ArrayList<Map<String, Object>>();

	DataLayer() {
	}

	/**
	 * For example mapOf("event", "x", "screenName", "y") gives {event=x, screenName=y}.
	 */
	public static Map<String, Object> mapOf(Object... _keysAndValues) {
		if (_keysAndValues.length % 2 != 0) {
			throw new IllegalArgumentException("odd number of arguments");
		}
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < _keysAndValues.length; i += 2) {
			map.put(String.valueOf(_keysAndValues[i]), _keysAndValues[i + 1]);
		}
		return map;
	}

	/**
	 * Only keeps a copy; Tag Manager's push merges it into its model and may fire tags.
	 */
	public synchronized void push(Map<String, Object> _update) {
		m_pushed.add(new HashMap<String, Object>(_update));
	}

	public synchronized List<Map<String, Object>> getPushed() {
		return new ArrayList<Map<String, Object>>(m_pushed);
	}
}
