/*
 * Holds a name, an id and the id of the related model.
 */
package com.pelderio.android.occasions.lib.entity;

public class Trim
{
	public String m_strName;
	public long m_lId;
	public long m_lIdModel;
}
