package com.valbetro.android.lib.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * Générique <code>GenericDao</code> class. 
 * TODO : J'aimerais que tout les objet soit Parcelable et que le GenericDAO puisse récupérer un objet Parcelable à partir d'un Cursor.
 * Factoriser les builders.
 * Factoriser les iIdentifiableColumnId
 * Factoriser les m_iIdentifiableValue
 *
 * @param <T> Object which we want to persist/delete/update in the database.
 */
public abstract class GenericDao<T>
{
    protected SQLiteDatabase m_bdd = null;

    /**
     * Constructor
     */
    public GenericDao()
    {
        super();
        // An abstract method is called from the constructor, so the subclass's getSQLiteDatabase
        // runs before the subclass's own fields are initialised and must not depend on them.
        m_bdd = getSQLiteDatabase();
    }

    /**
     * This method is responsible to return the database handler<br />
     */
    protected abstract SQLiteDatabase getSQLiteDatabase();

	 /**
	  * @return The table name where T is stored.
	  */
	 public abstract String getDatabaseTable();

	 /**
	  * @return The column id used for delete/modify/insert command.
	  */
	 protected abstract String getIdentifiableColumnId();

	 /**
	  * @return The value of T identified by getIdentifiableColumnId().
	  */
	 public abstract long getObjectId(T _Identifiable);

	 /**
	  * This method is responsible to return the {@link ContentValues} to insert an object T in the SQL request.
	  * @param _object The object T
	  * @return The {@link ContentValues}
	  * @see #insert(Object)
	  */
	protected abstract ContentValues getContentValues(T _object);

	 /**
	  * This method is responsible to return an object of T represented by the current {@link Cursor} row.
	  * @param _cursor the Cursor to use
	  * @return Object of T represented by the current {@link Cursor} row.
	  * @see #getObjects()
	  */
	protected abstract T getFromCursorRow(Cursor _cursor);

	 /**
	  * Insert un objet de type T dans la base de donnee.
	  * En cas d'erreur d'insertion retourne -1.
	  * @param _object objet à insérer dans la base de données
	  * @return L'identifiant de la ligne insérée
	  */
	 public long insert(T _object)
	 {
			 // With a null nullColumnHack, an empty ContentValues cannot be inserted and the call
			 // returns -1.
			 return m_bdd.insert(getDatabaseTable(), null, getContentValues(_object));
	}

	/**
	* Récupère l'objet de type T enregistré dans la base de données SQL
	* @param _id L'identifiant de l'élément à récupérer.
	* @return L'objet de T présent en base de donnée, ou null
	*/
	 public T get(int _id) {
		return get(new Integer(_id).longValue());
	 }
	 
	/**
	* Récupère l'objet de type T enregistré dans la base de données SQL
	* @param _id L'identifiant de l'élément à récupérer.
	* @return L'objet de T présent en base de donnée, ou null
	*/
	public T get(long _id)
	{
		// Only the first matching row is read; any further rows with the same id are ignored.
		Cursor c =
			m_bdd.query(
						getDatabaseTable(),
						null,
						getIdentifiableColumnId()
								+ " = ?",
						new String[] { Long.toString(_id) },
						null,
						null,
						null);
		T object = null;
		 
		if(c.moveToNext())
		{
			object = getFromCursorRow(c);
		}
		 
		c.close();
		return object;
	 }
	 
	 /**
	  * Check si l'objet est présent ou non dans la base de donnée avec le moins de ressource possible
	  * @param _identifiable
	  * @return Vrai si l'objet existe dans la base de donnée et faux dans le cas contraire
	  */
	 public boolean isInDatabase(T _identifiable) {
		 	// Only the id column is selected, to keep the cursor small; only the row count
		 	// matters.
		 	Cursor c = m_bdd.query(
								 getDatabaseTable(),
								 new String[] { getIdentifiableColumnId() },
						 		 getIdentifiableColumnId() + " = ?",
						 		 new String[] { Long.toString(getObjectId(_identifiable)) },
				 		 		null,
				 		 		null,
				 		 		null);
		 	boolean bExist = c.moveToNext();
		 	c.close();
		 	return bExist;
	 }

	/**
	* Récupère tous les objets de type T enregistrés dans la base de données SQL
	* @return List des objets de T présent en base de donnée
	*/
	 public ArrayList<T> getObjects()
	{
		 // There is no WHERE clause, so every row of the table is loaded into memory at once.
		 Cursor c = m_bdd.rawQuery("Select * from " + getDatabaseTable(), null);
		 ArrayList<T> listObjects = new ArrayList<T>();
		 
		 while(c.moveToNext())
		 {
			 listObjects.add(
					getFromCursorRow(c)
			 );
		 }
		 c.close();
		 
		 return listObjects;
	 }
	 
	 
	 /**
	  * Supprime l'objet correspondant en base de donnée (Identifié par son ID)
	  * @param _object L'objet à supprimer
	  * @return Vrai si le ou les objet suppriméz. Faut si aucun objet n'a pu être supprimé ou autre raison
	  */
	 public boolean delete(T _object)
	 {
		 // True when at least one row matched the id.
		 return ( m_bdd.delete(getDatabaseTable() , getIdentifiableColumnId()  + " = ?", new String[] { Long.toString(getObjectId(_object)) } ) != 0 );
	 }
	 
	 /**
	  * Supprime l'objet correspondant en base de donnée (Identifié par son ID)
	  * @param _ObjectId L'identifiant de l'objet à supprimer
	  * @return Vrai si le ou les objet suppriméz. Faut si aucun objet n'a pu être supprimé ou autre raison
	  */
	 public boolean delete(int _ObjectId)
	 {
		 return ( m_bdd.delete(getDatabaseTable() , getIdentifiableColumnId()  + " = ?", new String[] { Integer.toString(_ObjectId) } ) != 0 );
	 }
	 
	 /**
	  * Modifie en base de donnée l'objet correspondant objet (Identifié par son ID)
	  * @param _object L'objet à modifi
	  * @return Vrai si le ou les objet modifiéz. Faut si aucun objet n'a pu être modifié ou autre raison
	  */
	 public boolean update(T _object)
	 {
		 return ( m_bdd.update(getDatabaseTable(), getContentValues(_object), getIdentifiableColumnId()  + " = ?", new String[] { Long.toString(getObjectId(_object)) } ) != 0 );
	 }

	 public boolean deleteAll() {
		 // Passing "1" instead of null still deletes every row, and SQLite then returns the number
		 // of rows deleted, so the result can be tested against 0.
		 return ( m_bdd.delete(getDatabaseTable(), "1", null) != 0);
	}

	 /**
	  * Maps both null and the literal text "null" to an empty string, so neither is stored as a
	  * value.
	  */
	 protected final String formatString(String _str)
	 {
		 String res;

		 if (_str == null) {
			 res = "";
		 } else if (_str.contentEquals("null")) {
			 res = "";
		 } else {
			 res = _str;
		 }
		 return res;
	 }

	/**
	 * A null date is stored as 0, which reads back the same as the epoch itself.
	 */
	protected final long formatDate(Date _date) {
	 	if (_date == null) {
		 	return 0L;
	 	}
		 else {
		 	return _date.getTime();
	 	}
		}

	/**
	 * SQLite has no boolean type, so the value is stored as 1 or 0.
	 */
	protected final int formatBoolean(Boolean _bool) {
		 return (_bool) ? 1 : 0;
	}
	
	protected static Date getDateFromJson(JSONObject _json, String _strField) {
		// The field holds epoch seconds. Widening to long before multiplying by 1000 avoids int
		// overflow: 1500000000 * 1000 = 1500000000000, far beyond int range. A missing field gives
		// 0, which is the epoch.
		return new Date(((long)_json.optInt(_strField)) * 1000);
	}

}
