// Stand-in for Google Tag Manager (outside library, not available here): a container with the
// status of its load.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

/**
 * A class here, an interface in Tag Manager.
 */
public class ContainerHolder {

	private final Container m_container;
	private final Status m_status;

	ContainerHolder(Container _container, Status _status) {
		m_container = _container;
		m_status = _status;
	}

	public Container getContainer() {
		return m_container;
	}

	public Status getStatus() {
		return m_status;
	}
}
