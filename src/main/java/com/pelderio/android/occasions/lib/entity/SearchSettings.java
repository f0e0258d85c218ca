/*
 * Holds search settings: an id starting at -1, an image base string, a date, a list of energies
 * and numeric bounds starting at 0.
 */
package com.pelderio.android.occasions.lib.entity;

import java.util.Date;
import java.util.List;

public class SearchSettings
{
	public int m_iId = -1;

	public String m_strImgBase;

	public Date m_genDate;

	public List<Fuel> m_energiesList = null;
	public int m_yearMax = 0;
	public int m_yearMin = 0;
	public int m_priceMax = 0;
	public int m_priceMin = 0;
	public int m_kmMax = 0;
	public int m_kmMin = 0;
}
