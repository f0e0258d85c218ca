package com.valbetro.android.lib.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for showing a simple dialog.
 */
public class DialogUtils {

	Dialog m_dialog;
	List<Button> m_buttonsList;
	Context m_context;
	LinearLayout m_linearLayout;

	/**
	 * Construct a {@link DialogUtils} object.
	 * @param _context
	 */
	public DialogUtils(Context _context) {
		m_context = _context;
		m_dialog = new Dialog(m_context);
		m_buttonsList = new ArrayList<Button>();
		m_linearLayout = new LinearLayout(m_context);
		m_linearLayout.setOrientation(LinearLayout.VERTICAL);
		// These are raw pixels, not dp, so the visible margin changes with screen density.
		m_linearLayout.setPadding(25, 0, 25, 0);

		// The layout is the content from the start, so views added later by setContentDescription
		// and addButton stack vertically in call order.
		m_dialog.setContentView(m_linearLayout);
	}

	/**
	 * Sets the title of the dialog.
	 * @param _title
	 */
	public void setTitle(String _title) {
		m_dialog.setTitle(_title);
	}

	/**
	 * Sets the main content description (white text by default).
	 * @param _description
	 */
	public void setContentDescription(String _description) {
		setContentDescription(_description, Color.WHITE);
	}

	/**
	 * Sets the main content description. As soon as this method is called, the content description
	 * text can not be updated.
	 * @param _description
	 *            the text itself
	 * @param _textColor
	 *            the description text color. For example, using {@link Color#WHITE} will display a
	 *            description in white.
	 */
	public void setContentDescription(String _description, int _textColor) {
		// Each call adds another TextView below the existing views; earlier text is never
		// replaced.
		TextView descriptionTxtV = new TextView(m_context);
		descriptionTxtV.setText(_description);
		descriptionTxtV.setTextColor(_textColor);
		// The 20 px bottom padding separates the text from the buttons added after it.
		descriptionTxtV.setPadding(0, 0, 0, 20);
		m_linearLayout.addView(descriptionTxtV);
	}

	/**
	 * Adds a new button to the dialog.
	 * @param _strButtonText
	 *            the text displayed on the button.
	 * @param _listener
	 *            the OnClickListener to be set on this button. If null, then the default listener
	 *            is to dismiss the dialog.
	 */
	public void addButton(String _strButtonText, android.view.View.OnClickListener _listener) {
		Button buttonToAdd = new Button(m_context);
		buttonToAdd.setText(_strButtonText);
		// A non-null listener replaces the default dismiss, so it must call exit() itself if the
		// dialog should close.
		if (_listener != null)
			buttonToAdd.setOnClickListener(_listener);
		else
			buttonToAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_dialog.dismiss();
				}
			});
		m_linearLayout.addView(buttonToAdd);
	}

	/**
	 * Shows the dialog.
	 */
	public void showDialog() {
		m_dialog.show();
	}

	/**
	 * Sets the dialog cancelable or not.
	 * @param _bFlag
	 */
	public void setCancelable(boolean _bFlag) {
		m_dialog.setCancelable(_bFlag);
	}

	/**
	 * Dismisses the dialog.
	 */
	public void exit() {
		m_dialog.dismiss();
	}

}
