/*
 * Runs GenericJoinableDao against an in-memory SQLite database holding a car table, a dealer table
 * and a car_dealer link table, reading joined ids and objects from both sides and deleting links.
 * ItemDao maps both entity tables through the static DB, and CarDealerDao names the two link
 * columns, the two classes in that same order, and the two entity DAOs. A cursor factory records
 * every cursor the DAOs open, so the test can check at the end that all were closed.
 */
package com.valbetro.android.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A join table between cars and dealers, read from either side.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericJoinableDaoTest {

	/**
	 * Static so that DAOs built with no arguments reach the database the test creates; it must be
	 * set before any DAO call.
	 */
	static SQLiteDatabase DB;

	static class Car {
		long m_id;
		String m_strName;
	}

	/**
	 * Dealer adds nothing to Car, so ItemDao and names() treat both alike; only the class tells
	 * the join which side it is on.
	 */
	static class Dealer extends Car {
	}

	static class ItemDao<T extends Car> extends GenericDao<T> {
		final String m_strTable;
		final Class<T> m_class;

		ItemDao(String _strTable, Class<T> _class) {
			m_strTable = _strTable;
			m_class = _class;
		}

		@Override protected SQLiteDatabase getSQLiteDatabase() { return DB; }
		@Override public String getDatabaseTable() { return m_strTable; }
		@Override protected String getIdentifiableColumnId() { return "id"; }
		@Override public long getObjectId(T _object) { return _object.m_id; }

		@Override
		protected ContentValues getContentValues(T _object) {
			ContentValues values = new ContentValues();
			values.put("id", _object.m_id);
			values.put("name", _object.m_strName);
			return values;
		}

		@Override
		protected T getFromCursorRow(Cursor _cursor) {
			try {
				// Objects are built through their no-argument constructor, and any reflection
				// failure is rethrown unchecked.
				T object = m_class.getDeclaredConstructor().newInstance();
				object.m_id = _cursor.getLong(_cursor.getColumnIndex("id"));
				object.m_strName = _cursor.getString(_cursor.getColumnIndex("name"));
				return object;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static class CarDealerDao extends GenericJoinableDao<Car, Dealer> {
		@Override protected SQLiteDatabase getSQLiteDatabase() { return DB; }
		/**
		 * car_id is the first column and Car the first class, and the two pairs must keep that
		 * same order.
		 */
		@Override public Pair<String, String> getColumnsIds() { return new Pair<String, String>("car_id", "dealer_id"); }
		@Override public Pair<Class<Car>, Class<Dealer>> getClasses() { return new Pair<Class<Car>, Class<Dealer>>(Car.class, Dealer.class); }
		@Override public String getDatabaseTable() { return "car_dealer"; }

		@Override
		public Pair<GenericDao<Car>, GenericDao<Dealer>> getObjectsDao() {
			return new Pair<GenericDao<Car>, GenericDao<Dealer>>(new ItemDao<Car>("car", Car.class), new ItemDao<Dealer>("dealer", Dealer.class));
		}
	}

	static List<String> names(List<?> _list) {
		List<String> names = new ArrayList<String>();
		for (Object item : _list)
			names.add(((Car) item).m_strName);
		return names;
	}

	@Test
	public void readsAndDeletesTheLinksFromEitherSide() {
		final List<Cursor> cursors = new ArrayList<Cursor>();
		// The factory hands back ordinary SQLite cursors but keeps each one for the closing check
		// at the end.
		DB = SQLiteDatabase.create((_db, _driver, _strTable, _query) -> {
			Cursor cursor = new SQLiteCursor(_driver, _strTable, _query);
			cursors.add(cursor);
			return cursor;
		});
		DB.execSQL("CREATE TABLE car (id INTEGER PRIMARY KEY, name TEXT)");
		DB.execSQL("CREATE TABLE dealer (id INTEGER PRIMARY KEY, name TEXT)");
		DB.execSQL("CREATE TABLE car_dealer (car_id INTEGER, dealer_id INTEGER)");
		DB.execSQL("INSERT INTO car VALUES (1, 'Clio'), (2, 'Zoe'), (3, 'Kangoo')");
		DB.execSQL("INSERT INTO dealer VALUES (10, 'Lyon'), (20, 'Paris')");
		// Car 3 is linked twice to Paris.
		DB.execSQL("INSERT INTO car_dealer VALUES (1, 10), (2, 10), (1, 20), (3, 20), (3, 20)");
		CarDealerDao dao = new CarDealerDao();

		// Reading from car 1 gives its dealer ids in link-table order.
		assertEquals(Arrays.asList(10L, 20L), dao.getJoinedListIdOf(Car.class, 1));
		assertEquals(Arrays.asList(1L, 2L), dao.getJoinedListIdOf(Dealer.class, 10));
		// A class on neither side of the join gives an empty list.
		assertTrue(dao.getJoinedListIdOf(String.class, 1).isEmpty());

		assertEquals(Arrays.asList("Clio", "Zoe"), names(dao.getJoinedListOf(Dealer.class, 10)));
		// Dealer 20 is linked to car 3 twice, yet its car comes back only once.
		assertEquals(Arrays.asList("Clio", "Kangoo"), names(dao.getJoinedListOf(Dealer.class, 20)));
		assertEquals(Arrays.asList("Lyon", "Paris"), names(dao.getJoinedListOf(Car.class, 1)));
		// A dealer with no links gives an empty list.
		assertTrue(dao.getJoinedListOf(Dealer.class, 30).isEmpty());

		// Only the single link from car 1 to dealer 20 goes, so one row is deleted.
		assertEquals(1, dao.delete(new Pair<Class<Car>, Long>(Car.class, 1L), new Pair<Class<Dealer>, Long>(Dealer.class, 20L)));
		// Dealer 10 had two links, from cars 1 and 2.
		assertEquals(2, dao.deleteAll(Dealer.class, 10));
		// A class on neither side deletes nothing and returns -1.
		assertEquals(-1, dao.deleteAll(String.class, 1));
		// Reading ids keeps both copies of the duplicated link, unlike the object list above.
		assertEquals(Arrays.asList(3L, 3L), dao.getJoinedListIdOf(Dealer.class, 20));
		for (Cursor cursor : cursors)
			assertTrue(cursor.isClosed());
	}
}
