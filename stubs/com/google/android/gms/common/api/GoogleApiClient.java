// Stand-in for Google Play services (outside library, not available here): a client whose
// connection succeeds at once, since the services it hands on to are Android's own.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	private final Context m_context;
	private final List<Api> m_apis;
	private final List<ConnectionCallbacks> m_callbacks;
	private final List<OnConnectionFailedListener> m_failedListeners;
	private boolean m_bConnected = false;

	GoogleApiClient(Builder _builder) {
		m_context = _builder.m_context;
		m_apis = _builder.m_apis;
		m_callbacks = _builder.m_callbacks;
		m_failedListeners = _builder.m_failedListeners;
	}

	public Context getContext() {
		return m_context;
	}

	public boolean isConnected() {
		return m_bConnected;
	}

	/**
	 * Connects and tells each ConnectionCallbacks; with no API added, it fails (code 16, API
	 * unavailable) and tells each OnConnectionFailedListener.
	 */
	public void connect() {
		if (m_apis.isEmpty()) {
			for (OnConnectionFailedListener listener : m_failedListeners) {
				listener.onConnectionFailed(new ConnectionResult(16));
			}
			return;
		}
		// Play services' connect() returns at once, calls onConnected later and does nothing if
		// already connected; this stub calls onConnected before returning, on every call.
		m_bConnected = true;
		for (ConnectionCallbacks callbacks : new ArrayList<ConnectionCallbacks>(m_callbacks)) {
			callbacks.onConnected(null);
		}
	}

	public void disconnect() {
		m_bConnected = false;
	}

	public interface ConnectionCallbacks {

		void onConnected(android.os.Bundle _connectionHint);

		void onConnectionSuspended(int _iCause);
	}

	public interface OnConnectionFailedListener {

		void onConnectionFailed(ConnectionResult _result);
	}

	public static final class Builder {

		final Context m_context;
		final List<Api> m_apis = new ArrayList<Api>();
		final List<ConnectionCallbacks> m_callbacks = new ArrayList<ConnectionCallbacks>();
		final List<OnConnectionFailedListener> m_failedListeners = new ArrayList<OnConnectionFailedListener>();

		public Builder(Context _context) {
			m_context = _context;
		}

		public Builder addApi(Api _api) {
			m_apis.add(_api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks _callbacks) {
			m_callbacks.add(_callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener _listener) {
			m_failedListeners.add(_listener);
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}
}
