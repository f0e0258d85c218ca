/*
 * Reads and deletes rows of a join table that links two entity types, each side stored as a long
 * id column. Subclasses supply the database, the table name, the pair of id columns, the pair of
 * entity classes and the pair of GenericDao instances, and the first and second members of every
 * pair must describe the same side. A class argument picks the side by simple-name comparison. The
 * ids stored in the opposite column are collected, and getJoinedListOf then loads those rows
 * through the opposite side's dao. The database handle is fetched in the constructor, so
 * getSQLiteDatabase runs before any subclass field initialiser.
 */
package com.valbetro.android.lib.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Permet de gérer les requêtes pour les jointures entre 2 noeuds de classe different
 * T = Object1 , V = Object2
 * @param <T> : Object1
 * @param <V> : Object2
 */
public abstract class GenericJoinableDao<T, V> {

	protected SQLiteDatabase m_bdd = null;

	public GenericJoinableDao(){
		m_bdd = getSQLiteDatabase();
	}

	protected abstract SQLiteDatabase getSQLiteDatabase();
	
	/**
	 * This method is responsible to return class A and class B keys<br />
	 * 
	 * @return The column ids used for delete/get/insert command.
	 */
	public abstract Pair<String, String> getColumnsIds();
	
	/**
	 * This method is responsible to return the object T and V<br />
	 * 
	 * @return The classes T and V.
	 */
	public abstract Pair<Class<T>, Class<V>> getClasses();
	
	/**
	 * This method is responsible to return the Dao for the class T and V<br />
	 * 
	 * @return The Dao of T and V.
	 */
	public abstract Pair<GenericDao<T> , GenericDao<V>> getObjectsDao();
	
	/**
	 * @return The table name where T and V are stored.
	 */
	public abstract String getDatabaseTable();
	
	/**
	 * Passing class T searches the first column for _iId and returns the second-column ids;
	 * passing V does the reverse. With columns (a_id, b_id), class T and id 7, the result holds
	 * every b_id on rows where a_id = 7. Classes match by simple name only, and any other class
	 * gives an empty list.
	 */
	public List<Long> getJoinedListIdOf(Class<?> _class, long _iId) {
		Pair<Class<T>, Class<V>> classes = getClasses();
		Pair<String, String> idColumns= getColumnsIds();
		
		if(_class.getSimpleName().compareTo(classes.first.getSimpleName()) == 0) {
			return getIdList(idColumns.second, idColumns.first, _iId);
		} else if(_class.getSimpleName().compareTo(classes.second.getSimpleName()) == 0) {
			return getIdList(idColumns.first, idColumns.second, _iId);
		} else {
			return new ArrayList<Long>();
		}
	}
	
	/**
	 * Same side choice as getJoinedListIdOf, but the opposite ids are turned into full objects by
	 * the opposite side's dao. The result's element type depends on the branch taken, hence the
	 * wildcard list.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<?> getJoinedListOf(Class<?> _class, long _iId) {
		Pair<Class<T>, Class<V>> classes = getClasses();
		Pair<String, String> idColumns = getColumnsIds();
		Pair<GenericDao<T>, GenericDao<V>> daos = getObjectsDao();
		
		if(_class.getSimpleName().compareTo(classes.first.getSimpleName()) == 0) {
			return getList(daos.second, idColumns.second, idColumns.first, _iId);
		} else if(
			_class.getSimpleName().compareTo(classes.second.getSimpleName()) == 0) {
			return getList(daos.first, idColumns.first, idColumns.second, _iId);
		} else {
			return new ArrayList<>();
		}
	}
	
	/**
	 * Returns the number of join rows removed, or -1 when the class matches neither side, so a
	 * caller can tell an unknown class from zero deleted rows.
	 */
	public int deleteAll(Class<?> _class, long _iId) {
		Pair<Class<T>, Class<V>> classes = getClasses();
		Pair<String, String> idColumns = getColumnsIds();
		String columnNameToDelete = null;
		
		if(classes.first.getSimpleName().compareTo(_class.getSimpleName()) == 0) {
			columnNameToDelete = idColumns.first;
		} else if(
			classes.second.getSimpleName().compareTo(_class.getSimpleName()) == 0) {
			columnNameToDelete = idColumns.second;
		}
		
		return columnNameToDelete != null ?
		m_bdd.delete(getDatabaseTable(),
		                          columnNameToDelete + " = ?",
		                          new String[]{ Long.toString(_iId) } ) : -1;
	}
	
	/**
	 * Removes only the link rows holding both ids; the Class part of each pair is not read.
	 */
	public int delete(Pair<Class<T>, Long > _objectIdentifier1 ,
										 Pair<Class<V> , Long > _objectIdentifier2)
	{
		Pair<String, String> idColumns = getColumnsIds();
		return m_bdd.delete(getDatabaseTable(),
		                          idColumns.first + " = ? AND " + idColumns.second + " = ?",
		                          new String[] {
				                          Long.toString(_objectIdentifier1.second),
				                          Long.toString(_objectIdentifier2.second) } );
	}

	/**
	 * The caller receives an open cursor and must close it.
	 */
	protected Cursor get(Pair<Class<T>, Long > _objectIdentifier1 , Pair<Class<V> , Long > _objectIdentifier2) {
		Pair<String, String> idColumns= getColumnsIds();
		return m_bdd.query(
		                    getDatabaseTable(),
		                    null,
		                    idColumns.first + " = ? AND " + idColumns.second + " = ?",
		                    new String[] {
				                    Long.toString(_objectIdentifier1.second),
				                    Long.toString(_objectIdentifier2.second) }, null, null, null);
	}

	/**
	 * Builds one "id = ?" clause per id, joined with OR. For ids [3, 5] the selection is "col = ?
	 * OR col = ?" with args ["3", "5"].
	 */
	private List<?> getList(GenericDao<?> _dao, String _strColumnIdToRetrieve, String _strColumnIdToSearch, long _iIdToSearch)
	{
		List<Long>      idList               = getIdList(_strColumnIdToRetrieve, _strColumnIdToSearch, _iIdToSearch);
		StringBuilder   selectionBuilder     = new StringBuilder();
		List<String>    selectionArgsList    = new ArrayList<String>();
		 
		for(Long id : idList) {
				selectionBuilder.append(_dao.getIdentifiableColumnId() + " = ?");
				selectionArgsList.add(Long.toString(id));
				// The separator is added while fewer args than ids have been collected, so none
				// trails the last clause.
				if(selectionArgsList.size() != idList.size()) {
					selectionBuilder.append(" OR ");
				}
		}
		
		List<Object> listObject = new ArrayList<Object>();
		
		// The query is skipped when no ids were found, because an empty selection would match
		// every row of the dao table. Rows come back in query order, not idList order, and each
		// row appears only once even if its id repeats.
		if (!idList.isEmpty()) {
			Cursor cursorJoinedList = m_bdd.query(_dao.getDatabaseTable(),
					null,
											 selectionBuilder.toString(),
		            selectionArgsList.toArray(new String[selectionArgsList.size()]),
					null, null, null);
			
			while(cursorJoinedList.moveToNext()) {
				listObject.add(_dao.getFromCursorRow(cursorJoinedList));
			}
			cursorJoinedList.close();
		}
		
	 return listObject;
	}
	
	/**
	 * Selects only the wanted column from rows where the search column equals the id, reading each
	 * value as a long.
	 */
	private List<Long> getIdList(String _strColumnIdToRetrieve, String _strColumnIdToSearch, long _idToSearch) {
	{
		List<Long>  listIdToRetrieve = new ArrayList<>();
		Cursor cursor = m_bdd.query(
				getDatabaseTable(),
				new String[] { _strColumnIdToRetrieve } ,
				_strColumnIdToSearch + " = ?",
				new String[] {Long.toString(_idToSearch)},
				null,
				null,
				null);
			
			while(cursor.moveToNext())
			{
				listIdToRetrieve.add(cursor.getLong(cursor.getColumnIndex(_strColumnIdToRetrieve)));
			}
			cursor.close();
			return listIdToRetrieve;
		}
	}
}
