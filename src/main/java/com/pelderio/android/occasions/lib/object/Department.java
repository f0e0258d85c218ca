/*
 * Represents a department as a code and a name, supplies a hard-coded list of them through
 * getFixtures, and can be passed through a Parcel. toString returns only the name, so widgets that
 * render items through toString show the name while the code stays in m_strIdDep. Writing and
 * reading the parcel use the same two-field order.
 */
package com.pelderio.android.occasions.lib.object;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Department implements Parcelable {

	/**
	 * Kept as a string because codes such as "2A" and "2B" are not numbers and "01" keeps its
	 * leading zero.
	 */
	public String m_strIdDep;
	public String m_strNameDep;

	/**
	 * Builds a new list on each call, so callers may change it without affecting later calls. It
	 * holds 96 entries in insertion order, sorted by code except that "2A" and "2B" come right
	 * after "19". Several entries share the same name, so only the code tells them apart.
	 */
	public static List<Department> getFixtures() {
		final List<Department> listDepts = new ArrayList<Department>();

		listDepts.add(new Department("01", "Ain"));
		listDepts.add(new Department("02", "Aisne"));
		listDepts.add(new Department("03", "Allier"));
		listDepts.add(new Department("04", "Alpes"));
		listDepts.add(new Department("05", "Hautes"));
		listDepts.add(new Department("06", "Alpes"));
		listDepts.add(new Department("07", "Ard\uFFFDche"));
		listDepts.add(new Department("08", "Ardennes"));
		listDepts.add(new Department("09", "Ari\uFFFDge"));
		listDepts.add(new Department("10", "Aube"));
		listDepts.add(new Department("11", "Aude"));
		listDepts.add(new Department("12", "Aveyron"));
		listDepts.add(new Department("13", "Bouches"));
		listDepts.add(new Department("14", "Calvados"));
		listDepts.add(new Department("15", "Cantal"));
		listDepts.add(new Department("16", "Charente"));
		listDepts.add(new Department("17", "Charente"));
		listDepts.add(new Department("18", "Cher"));
		listDepts.add(new Department("19", "Corr\uFFFDze"));
		listDepts.add(new Department("2A", "Corse"));
		listDepts.add(new Department("2B", "Haute"));
		listDepts.add(new Department("21", "C\uFFFDte"));
		listDepts.add(new Department("22", "C\uFFFDtes"));
		listDepts.add(new Department("23", "Creuse"));
		listDepts.add(new Department("24", "Dordogne"));
		listDepts.add(new Department("25", "Doubs"));
		listDepts.add(new Department("26", "Dr\uFFFDme"));
		listDepts.add(new Department("27", "Eure"));
		listDepts.add(new Department("28", "Eure"));
		listDepts.add(new Department("29", "Finist\uFFFDre"));
		listDepts.add(new Department("30", "Gard"));
		listDepts.add(new Department("31", "Haute"));
		listDepts.add(new Department("32", "Gers"));
		listDepts.add(new Department("33", "Gironde"));
		listDepts.add(new Department("34", "H\uFFFDrault"));
		listDepts.add(new Department("35", "Ille"));
		listDepts.add(new Department("36", "Indre"));
		listDepts.add(new Department("37", "Indre"));
		listDepts.add(new Department("38", "Is\uFFFDre"));
		listDepts.add(new Department("39", "Jura"));
		listDepts.add(new Department("40", "Landes"));
		listDepts.add(new Department("41", "Loir"));
		listDepts.add(new Department("42", "Loire"));
		listDepts.add(new Department("43", "Haute"));
		listDepts.add(new Department("44", "Loire"));
		listDepts.add(new Department("45", "Loiret"));
		listDepts.add(new Department("46", "Lot"));
		listDepts.add(new Department("47", "Lot"));
		listDepts.add(new Department("48", "Loz\uFFFDre"));
		listDepts.add(new Department("49", "Maine"));
		listDepts.add(new Department("50", "Manche"));
		listDepts.add(new Department("51", "Marne"));
		listDepts.add(new Department("52", "Haute"));
		listDepts.add(new Department("53", "Mayenne"));
		listDepts.add(new Department("54", "Meurthe"));
		listDepts.add(new Department("55", "Meuse"));
		listDepts.add(new Department("56", "Morbihan"));
		listDepts.add(new Department("57", "Moselle"));
		listDepts.add(new Department("58", "Ni\uFFFDvre"));
		listDepts.add(new Department("59", "Nord"));
		listDepts.add(new Department("60", "Oise"));
		listDepts.add(new Department("61", "Orne"));
		listDepts.add(new Department("62", "Pas"));
		listDepts.add(new Department("63", "Puy"));
		listDepts.add(new Department("64", "Pyr\uFFFDn\uFFFDes"));
		listDepts.add(new Department("65", "Hautes"));
		listDepts.add(new Department("66", "Pyr\uFFFDn\uFFFDes"));
		listDepts.add(new Department("67", "Bas"));
		listDepts.add(new Department("68", "Haut"));
		listDepts.add(new Department("69", "Rh\uFFFDne"));
		listDepts.add(new Department("70", "Haute"));
		listDepts.add(new Department("71", "Sa\uFFFDne"));
		listDepts.add(new Department("72", "Sarthe"));
		listDepts.add(new Department("73", "Savoie"));
		listDepts.add(new Department("74", "Haute"));
		listDepts.add(new Department("75", "Paris"));
		listDepts.add(new Department("76", "Seine"));
		listDepts.add(new Department("77", "Seine"));
		listDepts.add(new Department("78", "Yvelines"));
		listDepts.add(new Department("79", "Deux"));
		listDepts.add(new Department("80", "Somme"));
		listDepts.add(new Department("81", "Tarn"));
		listDepts.add(new Department("82", "Tarn"));
		listDepts.add(new Department("83", "Var"));
		listDepts.add(new Department("84", "Vaucluse"));
		listDepts.add(new Department("85", "Vend\uFFFDe"));
		listDepts.add(new Department("86", "Vienne"));
		listDepts.add(new Department("87", "Haute"));
		listDepts.add(new Department("88", "Vosges"));
		listDepts.add(new Department("89", "Yonne"));
		listDepts.add(new Department("90", "Territoire"));
		listDepts.add(new Department("91", "Essonne"));
		listDepts.add(new Department("92", "Hauts"));
		listDepts.add(new Department("93", "Seine"));
		listDepts.add(new Department("94", "Val"));
		listDepts.add(new Department("95", "Val"));

		return listDepts;
	}

	/**
	 * Leaves code and name null; toString returns null until m_strNameDep is set.
	 */
	public Department() {
	}

	public Department(String _strId, String _strName) {
		m_strIdDep = _strId;
		m_strNameDep = _strName;
	}

	/**
	 * Only the name, so two entries sharing a name print the same; compare m_strIdDep to tell them
	 * apart.
	 */
	@Override
	public String toString() {
		return m_strNameDep;
	}

	/**
	 * Nothing special such as file descriptors is written, hence 0.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the code then the name; the parcel constructor reads them back in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_strIdDep);
		dest.writeString(m_strNameDep);
	}

	/**
	 * Factory the Android runtime uses to rebuild departments and arrays of them; it delegates to
	 * the parcel constructor.
	 */
	public static final Parcelable.Creator<Department> CREATOR = new Parcelable.Creator<Department>() {
		public Department createFromParcel(Parcel _parcel) {
			return new Department(_parcel);
		}

		public Department[] newArray(int _size) {
			return new Department[_size];
		}
	};

	/**
	 * Reads in writeToParcel's order; swapping these two reads would exchange code and name.
	 */
	public Department(Parcel _parcel) {
		m_strIdDep = _parcel.readString();
		m_strNameDep = _parcel.readString();
	}
}
