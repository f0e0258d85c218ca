// Stand-in for Google Play services (outside library, not available here): a result that is
// already known when the stand-in hands it out, so the callback gets it at once.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public class PendingResult<R> {

	private final R m_result;

	public PendingResult(R _result) {
		m_result = _result;
	}

	public void setResultCallback(ResultCallback<R> _callback, long _lTime, TimeUnit _unit) {
		// This stub ignores the timeout arguments.
		_callback.onResult(m_result);
	}
}
