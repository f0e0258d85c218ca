/*
 * Used-car record with twenty string fields, filled from a JSON object or rebuilt from a Parcel.
 * Both paths end with setIsNew, which sets a flag from the creation timestamp. writeToParcel and
 * the Parcel constructor use one positional string array, so their field order must match exactly.
 * m_lId and m_bNew are not parceled, and the flag is recomputed on read. The remaining methods
 * derive display text and Y/N flags from the fields.
 */
package com.pelderio.android.occasions.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.valbetro.android.lib.interfaces.JSONParcelable;
import com.valbetro.android.lib.util.PPLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Car entity
 */
public class Car implements JSONParcelable, Parcelable {
  /**
   * To get access to Car from Parcelable element
   */
  public static final Parcelable.Creator<Car> CREATOR = new Parcelable.Creator<Car>() {
    // Android calls this to rebuild a Car when it reads one from a Parcel, for example from the
    // dialog argument bundle.
    public Car createFromParcel(Parcel in) {
      return new Car(in);
    }

    public Car[] newArray(int size) {
      return new Car[size];
    }
  };

  public long  m_lId;

  public String m_strCarId;
  public String m_strCreated;
  public String m_strRefCode;
  public String m_strBrand;
  public String m_strCurrency;
  public String m_strDealerId;
  public String m_strInseeD;
  public String m_strFuel;
  public String m_strMileAge;
  public String m_strModelFull;
  public String m_strPVTTC;
  public String m_strTrim;
  public String m_strVersion;
  public String m_strModelYear;
  public String m_strRenaultExcellence;
  public String m_strSpecialOffer;
  public String m_strWarranty;
  public String m_strPicture;


  public String m_strZE;
  public String m_strBatteryTTC;
  
  /**
   * This flag is derived by setIsNew and is never parceled, so each path that fills the fields
   * recomputes it.
   */
  boolean m_bNew = false;
  /**
   * Default constructor
   */
  public Car() {

  }

  /**
   * Constructor used by Parcel
   * @param _parcel Parcel from which to build Car
   */
  public Car(Parcel _parcel) {
    // The indices 0 to 19 must follow the order of the array in writeToParcel. If one side moves a
    // field, values end up in the wrong fields.
    String[] strTab =  new String[20]; 
    _parcel.readStringArray(strTab);
    m_strCarId              = strTab[0];
    m_strCreated            = strTab[1];
    m_strRefCode            = strTab[2];
    m_strBrand              = strTab[3];
    m_strCurrency           = strTab[4];
    m_strDealerId           = strTab[5];
    m_strInseeD             = strTab[6];
    m_strFuel               = strTab[7];
    m_strMileAge            = strTab[8];
    m_strModelFull          = strTab[9];
    m_strPVTTC              = strTab[10];
    m_strTrim               = strTab[11];
    m_strVersion            = strTab[12];
    m_strModelYear          = strTab[13];
    m_strRenaultExcellence  = strTab[14];
    m_strSpecialOffer       = strTab[15];
    m_strWarranty           = strTab[16];
    m_strPicture            = strTab[17];
    m_strZE            = strTab[18];
    m_strBatteryTTC            = strTab[19];
    // m_bNew is not in the parcel, so it is derived again from m_strCreated.
    setIsNew();
  }

  @Override
  public void parseFromJson(JSONObject _jsonObject) {
	
    if (_jsonObject != null) {
      // The key "id" wins when it is present, and otherwise "USEDCARNB" is read.
      m_strCarId              = _jsonObject.optString(_jsonObject.has("id")?"id":"USEDCARNB");
      m_strCreated            = _jsonObject.optString("CREATED");
      m_strRefCode            = _jsonObject.optString("VEHICLEREFCODE");
      m_strBrand              = _jsonObject.optString("BRAND");
      m_strCurrency           = _jsonObject.optString("CURRENCY");
      m_strDealerId           = _jsonObject.optString("DEALERID");
      m_strInseeD             = _jsonObject.optString("INSEE_D");
      m_strFuel               = _jsonObject.optString("FUEL");
      m_strMileAge            = _jsonObject.optString("MILEAGE");
      m_strModelFull          = _jsonObject.optString("MODELFULL");
      m_strPVTTC              = _jsonObject.optString("PVTTC");
      m_strTrim               = _jsonObject.optString("TRIM");
      m_strVersion            = _jsonObject.optString("VERSION");
      m_strModelYear          = _jsonObject.optString("MODELYEAR");
      // For a missing key, optString returns "", so fields read this way are empty rather than
      // null.
      m_strZE          = _jsonObject.optString("ZE","");
      // Only when the key exists is BATTERYTTC assigned, so without it the field keeps its earlier
      // value, which is null on a new Car.
      if(_jsonObject.has("BATTERYTTC"))
      	m_strBatteryTTC          = _jsonObject.optString("BATTERYTTC");
      PPLog.i(m_strZE);
      PPLog.i(m_strBatteryTTC);
      m_strPicture            = _jsonObject.optString("PICTURE");
      m_strRenaultExcellence  = _jsonObject.optString("RENAULTEXCELLENCE");
      m_strSpecialOffer       = _jsonObject.optString("SPECIALOFFER");
      m_strWarranty           = _jsonObject.optString("WARRANTY");
      setIsNew();
    }

  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // m_lId is left out, so it is lost across a parcel round trip.
    String[] strTab =  {m_strCarId,
        m_strCreated,
        m_strRefCode,
        m_strBrand,
        m_strCurrency,
        m_strDealerId,
        m_strInseeD,
        m_strFuel,
        m_strMileAge,
        m_strModelFull,
        m_strPVTTC,
        m_strTrim,
        m_strVersion,
        m_strModelYear,
        m_strRenaultExcellence,
        m_strSpecialOffer,
        m_strWarranty,
        m_strPicture,
        m_strZE,
        m_strBatteryTTC};
    dest.writeStringArray(strTab);
  }
  
  /**
   * return the name of the car: brand followed by full model name
   * @return String
   */
public String getName() {
	// Brand and full model are joined with one space.
	return m_strBrand+" "+m_strModelFull;
}
/**
 * return true if the car is a special offer
 * @return boolean
 */
public boolean isSpecialOffer() {
	// Only an exact "Y" counts, and null or any other value gives false.
	return m_strSpecialOffer!=null?m_strSpecialOffer.equals("Y"):false;
}
/**
 * return true is it's a renault excellence
 * @return boolean
 */
public boolean isRenaultExcellence() {
	return m_strRenaultExcellence!=null?m_strRenaultExcellence.equals("Y"):false;
}

/**
Set if car was created after the start of the current day
**/
private void setIsNew() {
	// A null or empty timestamp, or one that fails to parse, gives false.
	if (m_strCreated!=null && m_strCreated.length()>0) {

		// The timestamp must match "yyyy-MM-dd HH:mm:ss". Parsing stops once the pattern is
		// matched, so trailing text is ignored.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		try {
			Date createdDate = sdf.parse(m_strCreated);
			
			// The calendar is set to local midnight today. A car created at 00:00:00 today is not
			// after it and gives false, while one created at 00:00:01 gives true.
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);

			Date now = cal.getTime();
			m_bNew = createdDate.after(now) ;
		} catch (ParseException e) {
			m_bNew = false;
		}
	}
	else {
		m_bNew = false;
	}
}
/**
 * return true if the car was created after the start of the current day
 * @return boolean
 */
public boolean isNew() {
	return m_bNew;
}

/**
 * Return computed string from car
 * used in cars list and in details page
 * @return String with mileage and model year
 */
public String getKmYearDpt() {
	// With mileage "45000" and year "2015", this gives "45000 km | 2015".
	return m_strMileAge + " km | " + m_strModelYear;
}
}
