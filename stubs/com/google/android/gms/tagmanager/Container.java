// Stand-in for Google Tag Manager (outside library, not available here): a loaded container.
package com.google.android.gms.tagmanager;

public class Container {

	private final String m_strContainerId;

	Container(String _strContainerId) {
		m_strContainerId = _strContainerId;
	}

	@Override
	public String toString() {
		return "Container " + m_strContainerId;
	}
}
