package com.valbetro.android.lib.util.ui;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.valbetro.android.util.R;

/**
 * 
 * This class is a utility that helps to use the Action bar in any activity by providing two ways of
 * finishing an activity : OK and Cancel.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActionBarDoneCancel {

	////////////////////////////////////////////////////////////////////////////////
	//// INTERFACES ////////////////////////////////////////////////////////////////

	public interface OnClickActionBarListener {
		public void onClickDone(ActionBarDoneCancel _actionBar);

		public void onClickCancel(ActionBarDoneCancel _actionBar);
	}

	/** used to allow other implementations than the native {@link ActionBar} to be used */
	public interface ActionBarWrapper {

		void setDisplayShowCustomEnabled(boolean _bEnabled);

		void setDisplayOptions(int _options);

		void setDisplayOptions(int _options, int _mask);

		void setCustomView(View _view);

		Context getThemedContext();
	}

	////////////////////////////////////////////////////////////////////////////////

	private ActionBarWrapper m_actionBar;
	private OnClickActionBarListener m_onClickButtons;
	private boolean m_homeAsUpEnabled;

	/**
	 * @param _activity
	 *            activity that holds the native ActionBar
	 * @param _onClickButtons
	 *            {@link OnClickActionBarListener} use to choose an action according to ActionBar
	 *            button clicked
	 */
	public ActionBarDoneCancel(final Activity _activity, final OnClickActionBarListener _onClickButtons) {
		// With the native bar, hide() always adds the home-as-up icon.
		m_actionBar = new NativeActionBarWrapper(_activity);
		m_onClickButtons = _onClickButtons;
		m_homeAsUpEnabled = true;
	}

	/**
	 * @param _actionBar
	 *            an implementation of an {@link ActionBarWrapper}
	 * @param _onClickButtons
	 * @param _bHomeAsUpEnabled
	 *            flag to show the home as-up icon in the ActionBar when the buttons are hidden
	 */
	public ActionBarDoneCancel(final ActionBarWrapper _actionBar, final OnClickActionBarListener _onClickButtons, final boolean _bHomeAsUpEnabled) {
		m_actionBar = _actionBar;
		m_onClickButtons = _onClickButtons;
		m_homeAsUpEnabled = _bHomeAsUpEnabled;
	}

	/**
	 * Removes the Done / Cancel custom buttons
	 */
	public void hide() {
		// A null wrapper makes both hide() and show() do nothing.
		if (m_actionBar != null) {
			m_actionBar.setDisplayShowCustomEnabled(false);

			// The single-argument setDisplayOptions replaces every flag, so DISPLAY_SHOW_CUSTOM
			// and any flag not listed here are cleared.
			int options = ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME;
			if (m_homeAsUpEnabled)
				options |= ActionBar.DISPLAY_HOME_AS_UP;

			m_actionBar.setDisplayOptions(options);
		}
	}

	/**
	 * Displays the Done / Cancel custom buttons
	 */
	public void show() {
		if (m_actionBar != null) {
			// Inflating from the themed context gives the buttons the action bar's theme. A new
			// view is built on every call, so calling show() again replaces the previous custom
			// view.
			final LayoutInflater inflater = (LayoutInflater) m_actionBar.getThemedContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View customActionBarView = inflater.inflate(R.layout.action_bar_custom_view_done_cancel, null);

			customActionBarView.findViewById(R.id.actionbar_done).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					// The instance is passed back so one listener can serve several bars.
					m_onClickButtons.onClickDone(ActionBarDoneCancel.this);
				}
			});

			customActionBarView.findViewById(R.id.actionbar_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View _v) {
					m_onClickButtons.onClickCancel(ActionBarDoneCancel.this);
				}
			});

			m_actionBar.setDisplayShowCustomEnabled(true);
			// The mask limits the change to the three listed flags: the custom view is turned on,
			// title and home are turned off, and other flags such as DISPLAY_HOME_AS_UP keep their
			// current value.
			m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
			m_actionBar.setCustomView(customActionBarView);
		}
	}
}
