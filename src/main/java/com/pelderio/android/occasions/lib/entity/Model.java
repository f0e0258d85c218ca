/*
 * Model entity with an id and a name, linked to a brand by id.
 */
package com.pelderio.android.occasions.lib.entity;

public class Model {

	public long m_lId;
	
	public String m_strName;
	
	public long m_lIdBrand;
}
