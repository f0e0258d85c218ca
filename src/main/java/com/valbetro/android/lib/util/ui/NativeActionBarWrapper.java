/*
 * Adapts the platform ActionBar of an Activity to the ActionBarDoneCancel.ActionBarWrapper
 * interface by passing each call on unchanged. The bar is fetched once in the constructor, so the
 * Activity must already have one by then.
 */
package com.valbetro.android.lib.util.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.View;

class NativeActionBarWrapper implements ActionBarDoneCancel.ActionBarWrapper
{
	private ActionBar m_actionBar;

	public NativeActionBarWrapper(Activity _activity) {
		m_actionBar = _activity.getActionBar();
	}
	
	@Override public void setCustomView(View _view)
	{
        // The custom view is stretched to fill the bar in both directions.
        m_actionBar.setCustomView(_view, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	}

	@Override public void setDisplayShowCustomEnabled(boolean _bool) {
		m_actionBar.setDisplayShowCustomEnabled(_bool);
	}

	@Override public void setDisplayOptions(int _options) {
		m_actionBar.setDisplayOptions(_options);
	}

	@Override public void setDisplayOptions(int _options, int _mask) {
		m_actionBar.setDisplayOptions(_options, _mask);
	}

	@Override public Context getThemedContext() {
		return m_actionBar.getThemedContext();
	}
}
