/*
 * Maps Car entities to the Car table column by column and adds a lookup of stored cars by their
 * car_id text. getContentValues and getFromCursorRow must name the same columns, so a new field
 * needs a line in both. The car_id_key column is read back but never written here.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.pelderio.android.occasions.lib.entity.Car;

import java.util.ArrayList;

public class CarDao extends Dao<Car> {

    CarDao () {

    }

    /**
     * Loads every stored car through the inherited getObjects and scans them in order, stopping at
     * the first whose m_strCarId has exactly the same characters as _carId. The match is
     * case-sensitive, and with no stored cars the result is false. Each call reads the whole
     * table, so the cost grows with the number of cars.
     */
    public boolean existId(String _carId) {
        boolean result = false;
        ArrayList<Car> listCarsStored = getObjects();
        for (Car car : listCarsStored) {
            // contentEquals is called on the stored value, so a stored car whose m_strCarId is
            // null makes this call throw.
            if (car.m_strCarId.contentEquals(_carId)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public ContentValues getContentValues(Car _obj) {
        ContentValues content = new ContentValues();
        content.put("car_id", _obj.m_strCarId);
        content.put("car_created", _obj.m_strCreated);
        content.put("car_refcode", _obj.m_strRefCode);
        content.put("car_brand", _obj.m_strBrand);
        content.put("car_currency", _obj.m_strCurrency);
        content.put("car_dealerid", _obj.m_strDealerId);
        content.put("car_inseed", _obj.m_strInseeD);
        content.put("car_fuel", _obj.m_strFuel);
        content.put("car_mileage", _obj.m_strMileAge);
        content.put("car_modelfull", _obj.m_strModelFull);
        content.put("car_pvttc", _obj.m_strPVTTC);
        content.put("car_trim", _obj.m_strTrim);
        content.put("car_version", _obj.m_strVersion);
        content.put("car_modelyear", _obj.m_strModelYear);
        content.put("car_picture", _obj.m_strPicture);
        content.put("car_renaultexcellence", _obj.m_strRenaultExcellence);
        content.put("car_specialoffer", _obj.m_strSpecialOffer);
        content.put("car_warranty", _obj.m_strWarranty);
        content.put("car_ze", _obj.m_strZE);
        // m_strBatteryTTC is stored under car_ze_price, the one column whose name does not follow
        // its field name; getFromCursorRow reads it back from the same column.
        content.put("car_ze_price", _obj.m_strBatteryTTC);
        return content;
    }

    @Override
    public Car getFromCursorRow(Cursor _cursor) {
        // Reads only the row the cursor is already on; every column except the key comes back as
        // text.
        Car item = new Car();
        item.m_lId = _cursor.getInt(_cursor.getColumnIndex("car_id_key"));
        item.m_strCarId = _cursor.getString(_cursor.getColumnIndex("car_id"));
        item.m_strCreated = _cursor.getString(_cursor.getColumnIndex("car_created"));
        item.m_strRefCode = _cursor.getString(_cursor.getColumnIndex("car_refcode"));
        item.m_strBrand = _cursor.getString(_cursor.getColumnIndex("car_brand"));
        item.m_strCurrency = _cursor.getString(_cursor.getColumnIndex("car_currency"));
        item.m_strDealerId = _cursor.getString(_cursor.getColumnIndex("car_dealerid"));
        item.m_strInseeD = _cursor.getString(_cursor.getColumnIndex("car_inseed"));
        item.m_strFuel = _cursor.getString(_cursor.getColumnIndex("car_fuel"));
        item.m_strMileAge = _cursor.getString(_cursor.getColumnIndex("car_mileage"));
        item.m_strModelFull = _cursor.getString(_cursor.getColumnIndex("car_modelfull"));
        item.m_strPVTTC = _cursor.getString(_cursor.getColumnIndex("car_pvttc"));
        item.m_strTrim = _cursor.getString(_cursor.getColumnIndex("car_trim"));
        item.m_strVersion = _cursor.getString(_cursor.getColumnIndex("car_version"));
        item.m_strModelYear = _cursor.getString(_cursor.getColumnIndex("car_modelyear"));
        item.m_strPicture = _cursor.getString(_cursor.getColumnIndex("car_picture"));
        item.m_strRenaultExcellence = _cursor.getString(_cursor.getColumnIndex("car_renaultexcellence"));
        item.m_strSpecialOffer = _cursor.getString(_cursor.getColumnIndex("car_specialoffer"));
        item.m_strWarranty = _cursor.getString(_cursor.getColumnIndex("car_warranty"));
        item.m_strZE = _cursor.getString(_cursor.getColumnIndex("car_ze"));
        item.m_strBatteryTTC = _cursor.getString(_cursor.getColumnIndex("car_ze_price"));
        return item;
    }

    @Override
    public String getDatabaseTable() {
        return "Car";
    }

    @Override
    protected String getIdentifiableColumnId() {
        return "car_id_key";
    }

    @Override
    public long getObjectId(Car _obj) {
        return _obj.m_lId;
    }

}
