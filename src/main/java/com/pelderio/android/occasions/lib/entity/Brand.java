/*
 * Plain brand entity with an id and a name, plus a fixed sample list of brand names.
 */
package com.pelderio.android.occasions.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class Brand {

	public long m_lId;
	
	public String m_strName;
	
	public Brand() {
		
	}
	
	/**
	 * Each call builds a new mutable list of twelve names in a fixed order, so callers can change
	 * their copy without touching later results.
	 */
	public static List<String> getFixtures() {
		List<String> listBrands = new ArrayList<String>();
		listBrands.add("Renault");
		listBrands.add("Peugeot");
		listBrands.add("Nissan");
		listBrands.add("Toyota");
		listBrands.add("Audi");
		listBrands.add("BMW");
		listBrands.add("Dacia");
		listBrands.add("Fiat");
		listBrands.add("Ferrari");
		listBrands.add("Lamborghini");
		listBrands.add("Lexus");
		listBrands.add("Ford");
		return listBrands;
	}
}
