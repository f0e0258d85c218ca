/*
 * Validates form fields of an Activity and marks each one as valid or invalid. addNew registers an
 * EditText whose text is checked against a regex, and addNewRadioGroup registers a RadioGroup that
 * needs a checked button. Each registration looks up its view at once, so the layout must already
 * be set. checkAll runs every field's check. Each check swaps backgrounds or radio button
 * drawables and appends the messages of failing fields to a list shared by the manager, read
 * through getListMessagesError. addEqualityWith ties two text fields so that their contents must
 * match.
 */
package com.valbetro.android.lib.util.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

public class MandatoryFieldManager
{
	/**
	 * Chooses which branch of check applies: text matched against a regex, or a group that needs a
	 * checked button.
	 */
	public static enum MandatoryType {
		EditText,
		RadioGroup
	}
	
	ArrayList<MandatoryField> m_listMandatoryFields = new ArrayList<MandatoryFieldManager.MandatoryField>();
	/**
	 * Only ever appended to here. A caller that runs checkAll more than once and wants only fresh
	 * messages must clear the returned list itself.
	 */
	ArrayList<String> m_listErrorMessages = new ArrayList<String>();
	Activity m_context;
	
	/**
	 * Shared by all EditText fields and null unless the three-argument constructor loaded them;
	 * check applies them after any per-field resource.
	 */
	Drawable m_background;
	Drawable m_backgroundError;

	public MandatoryFieldManager(Activity _context) {
		m_context = _context;
	}
	
	/**
	 * The error background id comes before the normal one; both drawables are loaded once and
	 * reused for every EditText field.
	 */
	public MandatoryFieldManager(Activity _context, int _iBackgroundErrorId, int _iBackgroundId) {
		m_context = _context;
		m_background = m_context.getResources().getDrawable(_iBackgroundId);
		m_backgroundError = m_context.getResources().getDrawable(_iBackgroundErrorId);
	}
	
	
	/**
	 * The text is tested with String.matches, so the regex must match the whole text. A message id
	 * of zero or less gives an empty message, which check never adds to the error list.
	 */
	public MandatoryField addNew(int _iEditTextId, String _regex, int _iMsgErrorId)
	{
		MandatoryField mandatoryField = new MandatoryField(MandatoryFieldManager.MandatoryType.EditText,
				_iEditTextId, 
				_regex,
				_iMsgErrorId);
		m_listMandatoryFields.add(mandatoryField);
		
		return mandatoryField;
	}
	
	/**
	 * The two resource ids become button drawables set on every child of the group; -1 for either
	 * means that state changes nothing.
	 */
	public MandatoryField addNewRadioGroup(int _iViewId, int _iBackgroundErrorId, int _iBackgroundDefaultId, int _iMsgErrorId)
	{
		MandatoryField mandatoryField = new MandatoryField(MandatoryType.RadioGroup, _iViewId, _iMsgErrorId, _iBackgroundErrorId, _iBackgroundDefaultId);
		m_listMandatoryFields.add(mandatoryField);
		return mandatoryField;
	}
	
	public boolean checkAll()
	{
		boolean bFieldsOk = true;
		// Uses &= rather than && so every field is still checked after one fails, and each one
		// gets its background and message in a single pass.
		for(MandatoryField mandatoryField : m_listMandatoryFields)
			bFieldsOk &= mandatoryField.check();
		
		return (bFieldsOk);
	}
	
	public ArrayList<String> getListMessagesError() { return m_listErrorMessages; }
	
	public class MandatoryField
	{
		private MandatoryType m_type;
		/**
		 * -1 means no per-field resource; only the public constructor sets these.
		 */
		private int m_iBackgroundError = -1;
		private int m_iBackgroundDefault = -1;
		public String m_strMsgError;
		public View m_view;
		
		ArrayList<Equality> m_listEqualities = new ArrayList<Equality>();
		public String m_strCheckableRegex;
		
		private MandatoryField(MandatoryType _type, int _iViewId, String _regex, int _iMsgErrorId)
		{
			m_type = _type;
			// Looked up in the Activity at construction, so the view must already be in the
			// current content view.
			m_view = m_context.findViewById(_iViewId);
			m_strCheckableRegex = _regex;
			m_strMsgError = _iMsgErrorId > 0 ? m_context.getString(_iMsgErrorId) : "";
		}
		
		public MandatoryField(MandatoryType _type, int _viewId, int _msgErrorId, int _backgroundErrorId, int _iBackgroundDefault)
		{
			// Passes a null regex, and the EditText branch of check calls matches on it, so this
			// constructor suits RadioGroup fields.
			this(_type, _viewId, null, _msgErrorId);
			m_iBackgroundError = _backgroundErrorId;
			m_iBackgroundDefault = _iBackgroundDefault;
		}
		
		private boolean check()
		{
			int i, childCount;
			RadioGroup radioGroupView = null;
			
			boolean bMatche = true;
			switch(m_type)
			{
				case EditText :
					EditText editTextView = (EditText) m_view;
					String strContentEditText = editTextView.getText().toString();
					// An empty text fails even when the regex accepts it, e.g. ".*" on "".
					bMatche = strContentEditText.matches(m_strCheckableRegex) && !strContentEditText.isEmpty();
					if(bMatche)
					{
						for(Equality equality : m_listEqualities)
						{
							EditText editTextViewEqual = (EditText) equality.m_mandatoryField.m_view;
							// At the first partner with different text, the field's message is
							// replaced by that equality's message and the loop stops; the field
							// keeps the replaced message for later checks.
							if(!strContentEditText.contentEquals(editTextViewEqual.getText().toString()))
							{
								m_strMsgError = equality.m_strMsgError;
								bMatche = false;
								break;
							}
						}
					}
					break;
				case RadioGroup :
					radioGroupView = (RadioGroup) m_view;
					// RadioGroup reports -1 when no button is checked.
					bMatche = radioGroupView.getCheckedRadioButtonId() != -1;
					break;
			}
			
			if(bMatche)
			{
				// On success a per-field resource wins over the manager drawable, and the manager
				// drawable only applies to EditText.
				if(m_iBackgroundDefault != -1)
				{
					switch(m_type)
					{
						case EditText: m_view.setBackgroundResource(m_iBackgroundDefault);
							break;
						case RadioGroup:
							// Every child is cast to RadioButton, so the group must hold only
							// RadioButtons.
							childCount = radioGroupView.getChildCount();
							for(i=0; i<childCount; i++)
								((RadioButton) radioGroupView.getChildAt(i)).setButtonDrawable(m_iBackgroundDefault);
							break;
					}
				}
				else if(m_background != null)
				{
					switch(m_type)
					{
						case EditText: m_view.setBackgroundDrawable(m_background);
							break;
					}
				}
			}
			else
			{
				// Null or empty messages are skipped, so a field registered with a zero message id
				// fails without adding text.
				if(m_strMsgError != null && !m_strMsgError.isEmpty())
					m_listErrorMessages.add(m_strMsgError);
				if(m_iBackgroundError != -1)
				{
					switch(m_type)
					{
						case EditText: m_view.setBackgroundResource(m_iBackgroundError);
							break;
						case RadioGroup:
                            childCount = radioGroupView.getChildCount();
							for(i=0; i < childCount; i++)
								((RadioButton) radioGroupView.getChildAt(i)).setButtonDrawable(m_iBackgroundError);
							break;
					}
				}
				// This is not an else branch: when an EditText has both a resource and a manager
				// drawable, the drawable is set last and is the one shown.
				if(m_backgroundError != null)
				{
					switch(m_type)
					{
						case EditText: m_view.setBackgroundDrawable(m_backgroundError);
							break;
					}
				}
			}
			
			return (bMatche);
		}
		
		public void addEqualityWith(MandatoryField _otherField, int _iResMsgError)
		{
			// The link is added both ways with the same message, so whichever field is checked
			// compares itself with the other. Both views are cast to EditText in check.
			m_listEqualities.add(new Equality(_otherField, _iResMsgError));
			_otherField.m_listEqualities.add(new Equality(this, _iResMsgError));
		}
		
		private class Equality
		{
			public MandatoryField m_mandatoryField;
			public String m_strMsgError;
			
			public Equality(MandatoryField _otherField, int _iResMsgError)
			{
				m_mandatoryField = _otherField;
				m_strMsgError = m_context.getString(_iResMsgError);
			}
		}
	}
}
