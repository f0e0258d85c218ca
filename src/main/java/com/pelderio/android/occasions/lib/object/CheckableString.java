/*
 * Wraps a string with a checked flag, starting false, and a visible flag, starting true.
 */
package com.pelderio.android.occasions.lib.object;

public class CheckableString implements Comparable<CheckableString> {

	private String m_strValue;
	private boolean m_bIsChecked;
	private boolean m_bIsVisible;

	public CheckableString(String _strValue) {
		m_bIsChecked = false;
		m_strValue = _strValue;
		m_bIsVisible = true;
	}

	/**
	 * Returns this so calls chain, e.g. new CheckableString(s).setChecked(true).
	 */
	public CheckableString setChecked(boolean _bIsChecked) {
		m_bIsChecked = _bIsChecked;
		return this;
	}

	public void setVisible(boolean _bIsVisible) {
		m_bIsVisible = _bIsVisible;
	}

	public String getValue() {
		return m_strValue;
	}

	public void setValue(String _strValue) {
		this.m_strValue = _strValue;
	}

	public boolean isChecked() {
		return m_bIsChecked;
	}

	public boolean isVisible() {
		return m_bIsVisible;
	}

	/**
	 * Orders by the string value only, ignoring both flags; a null value on either side throws.
	 */
	@Override
	public int compareTo(CheckableString _another) {
		return m_strValue.compareTo(_another.m_strValue);
	}
}
