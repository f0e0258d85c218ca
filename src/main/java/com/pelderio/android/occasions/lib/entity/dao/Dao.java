/*
 * Common base for every DAO in this package, taking GenericDao's database from DataManager on each
 * call.
 */
package com.pelderio.android.occasions.lib.entity.dao;

import android.database.sqlite.SQLiteDatabase;

import com.valbetro.android.lib.util.GenericDao;
import com.pelderio.android.occasions.lib.data.DataManager;

public abstract class Dao<T> extends GenericDao<T> {

    @Override
    protected SQLiteDatabase getSQLiteDatabase() {
        return DataManager.getDataBase().getBdd();
    }
}
