/*
 * Binds an activity to a service of a given class and passes the connection callbacks on to a
 * listener, keeping one flag that records whether a binding is held. Callers call
 * bindServiceIfNeeded and later one of the unbind methods; each checks the flag first, so repeated
 * calls do nothing until the state changes.
 */
package com.valbetro.android.lib.util.service;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valbetro.android.lib.util.PPLog;

public class PPServiceConnection implements ServiceConnection {
	
	public interface OnServiceConnectedListener {
		
		public void onServiceConnected(IBinder _binder);
		public void onServiceDisconnected();
	}

	private boolean m_bBindToService = false;
	OnServiceConnectedListener m_serviceConnected;
	private Activity m_activity;
	private Class<? extends Service> m_classService;

	public PPServiceConnection(Activity _activity, OnServiceConnectedListener _serviceConnected) {

		m_activity = _activity;
		m_serviceConnected = _serviceConnected;
	}
	
	/**
	 * Lets an activity that also implements the listener act as both. Only this constructor sets
	 * the service class, which the bind and stop methods use to build their intents.
	 */
	public <Type extends Activity & OnServiceConnectedListener> PPServiceConnection(
			Type _activity, Class<? extends Service> _classService) {
		this(_activity, _activity);
		m_classService = _classService;
	}
	

	public void unbindServiceIfNeeded() {
		
		if (isBinded()) {
			m_activity.unbindService(this);
			m_bBindToService = false;
		}
	}
	
	/**
	 * The stop request and the unbind both target the same service class, and the flag is cleared
	 * last so that a later bind starts again.
	 */
	public void unbindAndStopServiceIfNeeded() {
		
		if (isBinded()) {
			m_activity.stopService(new Intent(m_activity, m_classService));
			m_activity.unbindService(this);
			m_bBindToService = false;
		}
	}

	public void bindServiceIfNeeded() {
		
		if (!isBinded()) {
			// The flag turns true as soon as the binding is made, so unbind releases it even
			// before the connection arrives.
			m_bBindToService = m_activity.bindService(new Intent(m_activity, m_classService), this, Context.BIND_AUTO_CREATE);  
		}
	}

	public boolean isBinded() {
		
		return m_bBindToService;
	}

	
	/**
	 * The system calls this once the binding is established, and the binder is passed unchanged to
	 * the listener, which is where the caller gets the service interface.
	 */
	@Override
	public void onServiceConnected (ComponentName className, IBinder serviceBinder)  {

		m_bBindToService = true;
		m_serviceConnected.onServiceConnected(serviceBinder);

		PPLog.e(" !!! Service " + className.getShortClassName() + " CONNECTED !!!");
	}

	@Override
	public void onServiceDisconnected (ComponentName className)  {

		PPLog.e(" !!! Service " + className.getShortClassName() + " Disconnected !!!");
		// The binding stays until unbind, and the service comes back when it restarts.
		m_serviceConnected.onServiceDisconnected();
	}
}
