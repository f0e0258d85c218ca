package com.pelderio.android.occasions.lib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valbetro.android.lib.util.PPLog;

//****************************************************************************************************//
//*                                            Classes                                               *//
//****************************************************************************************************//

@SuppressWarnings("unused")
public class RenaultVoBaseSQL {

    //****************************************************************************************************//
    //*                                           Constantes                                             *//
    //****************************************************************************************************//   


    private static final String DATABASE_NAME = "renault_vo.db";
    /**
     * Raising this value makes the helper call onUpgrade on existing databases. onCreate also
     * replays every step up to it, so each new value needs a matching case in onUpgrade.
     */
    public static final int VERSION_BDD = 3;


    //****************************************************************************************************//
    //*                                          Attributs                                             *//
    //****************************************************************************************************//   

    private SQLiteDatabase m_bdd = null;
    private RenaultVoSQLOpenHelper m_helperConnection = null;


    //****************************************************************************************************//
    //*                                            Methodes                                             *//
    //****************************************************************************************************//   

    /**
     * Constructeur et creation de la base de donnees
     * @param context
     */
    public RenaultVoBaseSQL(Context context) {
        m_helperConnection = new RenaultVoSQLOpenHelper(context, DATABASE_NAME, null, VERSION_BDD);
        PPLog.i("RenaultVoBaseSQL");

        // Opening here means the first construction creates or migrates the schema, and an open
        // failure is thrown from the constructor.
        open();
    }

    /**
     * Ouverture de la base de donnees
     */
    private void open() {
        // On ouvre la base de donnees en ecriture
        m_bdd = m_helperConnection.getWritableDatabase();
    }

    /**
     * Supprimer et recreer la base de données
     */
    public void reset(){
        // Drops and rebuilds every table on the open handle. All rows are lost while the stored
        // schema version stays the same.
        m_helperConnection.cleanDb(m_bdd);
    }

    /**
     * Fermeture de la base de donnees
     */
    public void close() {
        // Fermeture de la base de données
        m_bdd.close();
    }

    /**
     * Permet de savoir si la base de données est ouverte ou fermée
     * @return true si la base de données est ouverte, false sinon
     */
    public boolean isOpen() {
        return m_bdd.isOpen();
    }

    /**
     * Obtention de la base de donnees
     * @return
     */
    public SQLiteDatabase getBdd() {
        // After close() this returns the closed handle, and nothing in this class reopens it.
        return m_bdd;
    }

    /**
     * Affiche les colonnes d'une table
     * @param _strTable
     */
    public void seeColumns(String _strTable) {
        PPLog.i(_strTable);
        Cursor c = m_bdd.rawQuery("SELECT * from "+_strTable, null);
        String[] tabColumns = new String[c.getColumnCount()];
        // Each column collects its values from every row as one tab-separated string. For example,
        // two rows holding A and B give "A\tB\t".
        while (c.moveToNext()) {
            for(int iIndexCol=0; iIndexCol < tabColumns.length; iIndexCol++){
                // Starting from an empty string keeps the first value from being prefixed by the
                // text null. On an empty table no slot is ever set, so each column is logged as
                // null.
                if(tabColumns[iIndexCol] == null) tabColumns[iIndexCol] = "";
                tabColumns[iIndexCol] += (c.getString(iIndexCol)) + "\t";
            }

        }
        for(int iIndexCol=0; iIndexCol < tabColumns.length; iIndexCol++){
            String strColName = c.getColumnName(iIndexCol);
            PPLog.i(" -> " + strColName + "\t" + tabColumns[iIndexCol]);
        }
        if (c != null) {
            c.close();
        }
    }
}
