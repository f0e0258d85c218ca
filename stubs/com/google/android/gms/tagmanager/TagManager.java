// Stand-in for Google Tag Manager (outside library; Google's servers are not reachable here):
// containers come from the app's raw default container, and the DataLayer keeps what is pushed.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.InputStream;

public class TagManager {

	private static final String TAG = "TagManager";

	private static TagManager INSTANCE;

	private final Context m_context;
	private final DataLayer m_dataLayer = new DataLayer();
	private boolean m_bVerbose = false;

	private TagManager(Context _context) {
		m_context = _context;
	}

	/**
	 * One instance per application (a new Application, as each Robolectric test makes, gets a new
	 * one).
	 */
	public static synchronized TagManager getInstance(Context _context) {
		Context appContext = _context.getApplicationContext();
		if (INSTANCE == null || INSTANCE.m_context != appContext) {
			INSTANCE = new TagManager(appContext);
		}
		return INSTANCE;
	}

	public void setVerboseLoggingEnabled(boolean _bVerbose) {
		m_bVerbose = _bVerbose;
	}

	public DataLayer getDataLayer() {
		return m_dataLayer;
	}

	/**
	 * No container can be fetched from the network here, so the default container in the raw
	 * resource is read; the status tells whether it could be read.
	 */
	public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String _strContainerId, int _iDefaultContainerRes) {
		boolean bRead;
		try {
			// The resource is only read through, never parsed, so any readable raw resource gives
			// a success status, unlike Tag Manager, which loads the container's content.
			InputStream in = m_context.getResources().openRawResource(_iDefaultContainerRes);
			try {
				byte[] buffer = new byte[4096];
				while (in.read(buffer) != -1) {
					// read through
				}
			}
			finally {
				in.close();
			}
			bRead = true;
		}
		catch (Exception e) {
			bRead = false;
		}
		if (m_bVerbose) {
			Log.v(TAG, "container " + _strContainerId + " default read: " + bRead);
		}
		return new PendingResult<ContainerHolder>(new ContainerHolder(new Container(_strContainerId), new Status(bRead)));
	}
}
