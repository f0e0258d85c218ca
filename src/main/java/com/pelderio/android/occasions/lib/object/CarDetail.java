/*
 * Extends the base car with dealer, location, equipment and picture details, filled either by
 * parseFromJson from a JSON car or by the parcel constructor. parseFromJson lets the base class
 * read its own keys first, then reads the extra ones. writeToParcel and the parcel constructor
 * must keep the same field order so a car can cross between Android components, and the getters at
 * the end build display and share texts from the parsed fields.
 */
package com.pelderio.android.occasions.lib.object;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.valbetro.android.lib.util.PPLog;
import com.pelderio.android.occasions.lib.R;
import com.pelderio.android.occasions.lib.entity.Car;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDetail extends Car implements Parcelable {

	/**
	 * parseFromJson only overwrites these when the key is present and not null, so a missing
	 * address or phone shows as blank rather than "null" in the share texts.
	 */
	public String m_strAp = "";
	public String m_strVille = "";
	public String m_strDealerName = "";
	public String m_strDealerTel = "";
	public String m_strDealerVoIdentification = "";
	public String m_strCP = "";

	/**
	 * No default here: these take whatever optString returns, which is an empty string when the
	 * key is absent.
	 */
	public String m_strMonths;
	public String m_strColorFull;
	public String m_strDistanceUnit;
	public String m_strPowerdin;

	public Double m_dWGS_Long;
	public Double m_dWGS_Lat;
	public List<String> m_listEquipments;
	public List<String> m_listPictures;

	/**
	 * Parcelable factory; it delegates to the parcel constructor, which must read in
	 * writeToParcel's order.
	 */
	public static final Parcelable.Creator<CarDetail> CREATOR = new Parcelable.Creator<CarDetail>() {
		public CarDetail createFromParcel(Parcel _parcel) {
			return new CarDetail(_parcel);
		}

		public CarDetail[] newArray(int _size) {
			return new CarDetail[_size];
		}
	};

	public void parseFromJson(JSONObject _jsonCar) {
		if (_jsonCar != null) {
			super.parseFromJson(_jsonCar);

			m_strMonths = _jsonCar.optString("MONTHS");
			m_strColorFull = _jsonCar.optString("COLORFULL");

			// Si champ "AP" non null alors on le recupere
			if (!_jsonCar.isNull("AP"))
				m_strAp = _jsonCar.optString("AP");

			// Si champ "VILLE" non null alors on le recupere
			if (!_jsonCar.isNull("VILLE"))
				m_strVille = _jsonCar.optString("VILLE");

			// Si champ "RS" non null alors on le recupere
			if (!_jsonCar.isNull("RS"))
				m_strDealerName = _jsonCar.optString("RS");

			// Falls back to DEALERNAME when RS was absent, null or empty; since the field starts
			// as "", a missing RS always leads here.
			if (m_strDealerName == null || (m_strDealerName != null && m_strDealerName.isEmpty())) {
				// Si champ "DEALERNAME" non null alors on le recupere
				if (!_jsonCar.isNull("DEALERNAME"))
					m_strDealerName = _jsonCar.optString("DEALERNAME");
			}

			// Si champ "DEALERTEL" non null alors on le recupere
			if (!_jsonCar.isNull("DEALERTEL"))
				m_strDealerTel = _jsonCar.optString("DEALERTEL");

			// Si champ "AP" non null alors on le recupere
			if (!_jsonCar.isNull("AP"))
				m_strDealerVoIdentification = _jsonCar.optString(null);

			// Si champ "CP" non null alors on le recupere
			if (!_jsonCar.isNull("CP"))
				m_strCP = _jsonCar.optString("CP");

			// Recuperation de l'unite kilometre //
			m_strDistanceUnit = _jsonCar.optString("DISTANCEUNIT");

			// Recuperation du la puissance //
			m_strPowerdin = _jsonCar.optString("POWERDIN");

			// An absent or non-numeric coordinate makes Double.valueOf throw, and the catch clears
			// both, so the pair is either fully set or both null even if WGS_X parsed first. WGS_X
			// feeds latitude and WGS_Y longitude.
			try {
				String strWGS_X = _jsonCar.optString("WGS_X");
				String strWGS_Y = _jsonCar.optString("WGS_Y");

				m_dWGS_Lat = Double.valueOf(strWGS_X);
				m_dWGS_Long = Double.valueOf(strWGS_Y);
			} catch (NumberFormatException e) {
				m_dWGS_Lat = null;
				m_dWGS_Long = null;
			}

			// Equipements JSON
			m_listEquipments = new ArrayList<String>();

			// getJSONArray throws when EQUIPMENTS is missing or not an array; the exception is
			// only printed, leaving the list empty but non-null. Null entries are skipped, so
			// ["ABS", null, "GPS"] gives two items.
			try {
				JSONArray arrEquipments = _jsonCar.getJSONArray("EQUIPMENTS");

				PPLog.i(arrEquipments.toString());

				for (int i = 0; i < arrEquipments.length(); i++) {
					if (!arrEquipments.isNull(i)) {
						String strEquipement = arrEquipments.getString(i);
						m_listEquipments.add(strEquipement);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Photos JSON
			m_listPictures = new ArrayList<String>();

			// Same handling for PICTURES: a missing key leaves an empty list and null entries are
			// skipped.
			try {
				JSONArray arrPictures = _jsonCar.getJSONArray("PICTURES");

				for (int i = 0; i < arrPictures.length(); i++) {
					if (!arrPictures.isNull(i)) {
						m_listPictures.add(arrPictures.getString(i));
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes 28 strings as one array, then longitude, latitude and the two lists; a new field must
	 * go in the same position both here and in the parcel constructor.
	 */
	public void writeToParcel(Parcel _dest, int _flags) {
		final String[] strBackups = { m_strCarId, m_strCreated, m_strRefCode, m_strBrand, m_strCurrency, m_strDealerId, m_strInseeD, m_strFuel,
				m_strMileAge, m_strModelFull, m_strPVTTC, m_strTrim, m_strVersion, m_strModelYear, m_strRenaultExcellence, m_strSpecialOffer, m_strWarranty,
				m_strMonths, m_strColorFull, m_strAp, m_strVille, m_strDealerName, m_strDealerTel, m_strDealerVoIdentification, m_strCP, m_strDistanceUnit,
				m_strPowerdin, m_strPicture };

		_dest.writeStringArray(strBackups);
		_dest.writeSerializable(m_dWGS_Long);
		_dest.writeSerializable(m_dWGS_Lat);
		_dest.writeList(m_listEquipments);
		_dest.writeList(m_listPictures);
	}

	public CarDetail() {
		super();
	}

	public CarDetail(Parcel _parcel) {
		// The size 28 and each index below must match the array built in writeToParcel, with
		// m_strPicture last at index 27.
		final String[] strTab = new String[28];
		_parcel.readStringArray(strTab);

		m_strCarId = strTab[0];
		m_strCreated = strTab[1];
		m_strRefCode = strTab[2];
		m_strBrand = strTab[3];
		m_strCurrency = strTab[4];
		m_strDealerId = strTab[5];
		m_strInseeD = strTab[6];
		m_strFuel = strTab[7];
		m_strMileAge = strTab[8];
		m_strModelFull = strTab[9];
		m_strPVTTC = strTab[10];
		m_strTrim = strTab[11];
		m_strVersion = strTab[12];
		m_strModelYear = strTab[13];
		m_strRenaultExcellence = strTab[14];
		m_strSpecialOffer = strTab[15];
		m_strWarranty = strTab[16];
		m_strMonths = strTab[17];
		m_strColorFull = strTab[18];
		m_strAp = strTab[19];
		m_strVille = strTab[20];
		m_strDealerName = strTab[21];
		m_strDealerTel = strTab[22];
		m_strDealerVoIdentification = strTab[23];
		m_strCP = strTab[24];
		m_strDistanceUnit = strTab[25];
		m_strPowerdin = strTab[26];
		m_strPicture = strTab[27];

		m_dWGS_Long = (Double) _parcel.readSerializable();
		m_dWGS_Lat = (Double) _parcel.readSerializable();

		// Fresh lists are filled from the parcel, so they are never null after unparcelling.
		m_listEquipments = new ArrayList<String>();
		_parcel.readList(m_listEquipments, String.class.getClassLoader());

		m_listPictures = new ArrayList<String>();
		_parcel.readList(m_listPictures, String.class.getClassLoader());
	}

	/**
	 * Joins equipment names with ", " and no trailing separator, e.g. ["ABS", "GPS"] gives "ABS,
	 * GPS"; an empty list returns the localized "none" string. Expects the list to have been set
	 * by parseFromJson or the parcel constructor.
	 */
	public String getEquipments(Context _context) {
		if (!m_listEquipments.isEmpty()) {
			StringBuilder strBuilder = new StringBuilder();
			final Iterator<String> iterator = m_listEquipments.iterator();

			while (iterator.hasNext()) {
				final String strEquip = iterator.next();
				strBuilder.append(strEquip);

				if (iterator.hasNext()) // S'il contient encore un suivant, via
					// isNext on appose une virgule
					strBuilder.append(", ");
			}

			return strBuilder.toString();
		}

		return _context.getString(R.string.text_v1_0_0_car_details_none);
	}

	/**
	 * One line joined by " - ": name, fuel, mileage with " km", then the price followed by the app
	 * currency string.
	 */
	public String getShareCarInfo(Context _context) {
		return getName() + " - " + m_strFuel + " - " + m_strMileAge + " km - " + m_strPVTTC + " " + _context.getString(R.string.app_currency);
	}

	public String getShareDealerFullInfo(Context _context) {
		return m_strDealerName + "\n" + m_strAp + "\n" + m_strCP + " " + m_strVille + "\n" + _context.getString(R.string.text_v1_0_0_share_telephone)
				+ m_strDealerTel;
	}

	public String getShareDealerInfo() {
		return m_strDealerName + " : " + m_strDealerTel;
	}
}
