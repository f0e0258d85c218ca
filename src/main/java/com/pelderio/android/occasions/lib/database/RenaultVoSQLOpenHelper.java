/*
 * Defines the schema of the local SQLite database that RenaultVoBaseSQL opens, and drives its
 * creation, migration and reset through the SQLiteOpenHelper callbacks. onCreate builds the eight
 * tables of the first schema version, then replays every migration from version 1 up to
 * RenaultVoBaseSQL.VERSION_BDD, so a fresh install and an upgraded install end with the same
 * layout. onUpgrade chains the migration steps through switch fall-through, starting from the
 * version stored in the file. cleanDb drops all nine tables on the connection it is given and
 * calls onCreate again on that same connection.
 */
package com.pelderio.android.occasions.lib.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valbetro.android.lib.util.PPLog;

/**
 * Table and column names are public constants so that code reading or writing these tables uses
 * the same names as the CREATE and ALTER statements; renaming a constant changes the SQL run for
 * new databases only, not the tables already stored on a device.
 */
@SuppressWarnings("unused")
public class RenaultVoSQLOpenHelper extends SQLiteOpenHelper {

    //****************************************************************************************************//
    //*                                           Constantes                                             *//
    //****************************************************************************************************//   

    // Les noms des tables
    public static final String TABLE_BRAND = "Brand";
    public static final String TABLE_MODEL = "Model";
    public static final String TABLE_TRIM = "Trim";
    public static final String TABLE_FUEL = "Fuel";
    public static final String TABLE_SETTINGS = "Settings";
    /**
     * SearchItem and LastSearchItem are built from the same column constants with identical CREATE
     * text, and the version 3 step alters both, so a column added to one has to be added to the
     * other as well.
     */
    public static final String TABLE_SEARCH_ITEM = "SearchItem";
    public static final String TABLE_LAST_SEARCH_ITEM = "LastSearchItem";
    /**
     * Car is created in its version 1 form; its two ZE columns only arrive through the version 1
     * to 2 migration.
     */
    public static final String TABLE_CAR = "Car";
    /**
     * ZeLegalMention has no CREATE call of its own in onCreate; it is created by updateBDDv1Tov2,
     * which onCreate also runs.
     */
    public static final String TABLE_ZE_LEGAL_MENTION = "ZeLegalMention";

    // Colonnes de la table des Marques
    public static final String COL_BRAND_INDEX =  "brand_id_key";
    public static final String COL_BRAND_NAME =  "brand_name";

    // Colonnes de la table des Modèles
    public static final String COL_MODEL_INDEX =  "model_id_key";
    public static final String COL_MODEL_NAME =  "model_name";
    public static final String COL_MODEL_ID_BRAND =  "model_id_brand";

    // Colonnes de la table des Finitions
    public static final String COL_TRIM_INDEX =  "trim_id_key";
    public static final String COL_TRIM_NAME =  "trim_name";
    public static final String COL_TRIM_ID_MODEL =  "trim_id_model";

    // Colonnes de la table des Energies
    public static final String COL_FUEL_INDEX =  "fuel_id_key";
    public static final String COL_FUEL_NAME =  "fuel_name";
    public static final String COL_FUEL_ID_TRIM =  "fuel_id_trim";

    // Colonnes de la table des Parametres
    public static final String COL_SETTINGS_INDEX =  "settings_id_key";
    public static final String COL_SETTINGS_IMG_BASE =  "settings_img_base";
    /**
     * CREATE_SETTINGS declares the generation date as INTEGER, like the km, price and year bounds;
     * only the image base column is TEXT.
     */
    public static final String COL_SETTINGS_GEN_DATE =  "settings_gen_date";
    public static final String COL_SETTINGS_KM_MIN =  "settings_km_min";
    public static final String COL_SETTINGS_KM_MAX =  "settings_km_max";
    public static final String COL_SETTINGS_PRICE_MIN =  "settings_price_min";
    public static final String COL_SETTINGS_PRICE_MAX =  "settings_price_max";
    public static final String COL_SETTINGS_YEAR_MIN =  "settings_year_min";
    public static final String COL_SETTINGS_YEAR_MAX =  "settings_year_max";

    // Colonnes de la table SearchItem (Critères)
    public static final String COL_SEARCH_ITEM_INDEX =  "searchitem_id_key";
    public static final String COL_SEARCH_ITEM_POSITION_ENABLED =  "search_item_position_enabled";
    public static final String COL_SEARCH_ITEM_DEPT_ID =  "search_item_dept_id";
    /**
     * Absent from both search CREATE statements; updateBDDv2Tov3 adds it to SearchItem and
     * LastSearchItem with no declared type.
     */
    public static final String COL_SEARCH_CUSTOM_LOCATION_SEARCH =  "search_item_custom_location_search";
    public static final String COL_SEARCH_ITEM_KM_MIN =  "search_item_km_min";
    public static final String COL_SEARCH_ITEM_KM_MAX =  "search_item_km_max";
    public static final String COL_SEARCH_ITEM_PRICE_MIN =  "search_item_price_min";
    public static final String COL_SEARCH_ITEM_PRICE_MAX =  "search_item_price_max";
    public static final String COL_SEARCH_ITEM_YEAR_MIN =  "search_item_year_min";
    public static final String COL_SEARCH_ITEM_YEAR_MAX =  "search_item_year_max";
    public static final String COL_SEARCH_ITEM_ENERGIES =  "search_item_energies";
    public static final String COL_SEARCH_ITEM_MODELS =  "search_item_models";
    public static final String COL_SEARCH_ITEM_TRIMS =  "search_item_trims";
    public static final String COL_SEARCH_ITEM_BRANDS =  "search_item_brands";

    /**
     * Also added only by the version 3 step, declared INTEGER, to both search tables.
     */
    public static final String COL_SEARCH_ITEM_DATE =  "search_item_date";


    // Colonnes de la table des Annonces
    public static final String COL_CAR_INDEX =  "car_id_key";
    /**
     * Every Car column from car_id to car_warranty is declared TEXT in CREATE_CAR, including
     * mileage, price and model year, so SQLite stores and compares these values as text.
     */
    public static final String COL_CAR_ID =  "car_id";
    public static final String COL_CAR_CREATED =  "car_created";
    public static final String COL_CAR_REFCODE =  "car_refcode";
    public static final String COL_CAR_BRAND =  "car_brand";
    public static final String COL_CAR_CURRENCY =  "car_currency";
    public static final String COL_CAR_DEALERID =  "car_dealerid";
    public static final String COL_CAR_INSEED =  "car_inseed";
    public static final String COL_CAR_FUEL =  "car_fuel";
    public static final String COL_CAR_MILEAGE =  "car_mileage";
    public static final String COL_CAR_MODELFULL =  "car_modelfull";
    public static final String COL_CAR_PVTTC =  "car_pvttc";
    public static final String COL_CAR_TRIM =  "car_trim";
    public static final String COL_CAR_VERSION =  "car_version";
    public static final String COL_CAR_MODELYEAR =  "car_modelyear";
    public static final String COL_CAR_PICTURE =  "car_picture";
    public static final String COL_CAR_RENAULTEXCELLENCE =  "car_renaultexcellence";
    public static final String COL_CAR_SPECIALOFFER =  "car_specialoffer";
    public static final String COL_CAR_WARRANTY =  "car_warranty";
    /**
     * The two ZE columns are not in CREATE_CAR; updateBDDv1Tov2 adds them with only a name and no
     * declared type.
     */
    public static final String COL_CAR_ZE =  "car_ze";
    public static final String COL_CAR_ZE_PRICE =  "car_ze_price";

    // Colonnes de la table des Mentions légales ZE
    public static final String COL_ZE_LEGAL_MENTION_INDEX =  "zelegalmention_id_key";
    /**
     * Name and info columns of the table created by the version 1 to 2 step.
     */
    public static final String COL_ZE_LEGAL_MENTION_NAME =  "zelegalmention_name";
    public static final String COL_ZE_LEGAL_MENTION_INFO =  "zelegalmention_info";


    // Requete de creation de la table des Marques
    private static final String CREATE_BRAND =
            "CREATE TABLE " + TABLE_BRAND + "(" +
                    COL_BRAND_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_BRAND_NAME + " TEXT);";

    // Requete de creation de la table des Modèles
    private static final String CREATE_MODEL =
            "CREATE TABLE " + TABLE_MODEL + "(" +
                    COL_MODEL_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_MODEL_NAME + " TEXT, " +
                    COL_MODEL_ID_BRAND + " INTEGER);";

    // Requete de creation de la table des Finitions
    private static final String CREATE_TRIM =
            "CREATE TABLE " + TABLE_TRIM + "(" +
                    COL_TRIM_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_TRIM_NAME + " TEXT, " +
                    COL_TRIM_ID_MODEL + " INTEGER);";

    // Requete de creation de la table des Energies
    private static final String CREATE_FUEL =
            "CREATE TABLE " + TABLE_FUEL + "(" +
                    COL_FUEL_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_FUEL_NAME + " TEXT, " +
                    COL_FUEL_ID_TRIM + " INTEGER);";

    // Requete de creation de la table des Parametres
    private static final String CREATE_SETTINGS =
            "CREATE TABLE " + TABLE_SETTINGS + "(" +
                    COL_SETTINGS_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_SETTINGS_YEAR_MAX + " INTEGER, " +
                    COL_SETTINGS_YEAR_MIN + " INTEGER, " +
                    COL_SETTINGS_PRICE_MAX + " INTEGER, " +
                    COL_SETTINGS_PRICE_MIN + " INTEGER, " +
                    COL_SETTINGS_KM_MAX + " INTEGER, " +
                    COL_SETTINGS_KM_MIN + " INTEGER, " +
                    COL_SETTINGS_GEN_DATE + " INTEGER, " +
                    COL_SETTINGS_IMG_BASE + " TEXT);";

    // Requete de creation de la table SearchItem (Critères)
    private static final String CREATE_SEARCH_ITEM =
            "CREATE TABLE " + TABLE_SEARCH_ITEM + "(" +
                    COL_SEARCH_ITEM_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_SEARCH_ITEM_BRANDS + " TEXT, " +
                    COL_SEARCH_ITEM_TRIMS + " TEXT, " +
                    COL_SEARCH_ITEM_MODELS + " TEXT, " +
                    COL_SEARCH_ITEM_ENERGIES + " TEXT, " +
                    COL_SEARCH_ITEM_YEAR_MAX + " INTEGER, " +
                    COL_SEARCH_ITEM_YEAR_MIN + " INTEGER, " +
                    COL_SEARCH_ITEM_PRICE_MAX + " INTEGER, " +
                    COL_SEARCH_ITEM_PRICE_MIN + " INTEGER, " +
                    COL_SEARCH_ITEM_KM_MAX + " INTEGER, " +
                    COL_SEARCH_ITEM_KM_MIN + " INTEGER, " +
                    COL_SEARCH_ITEM_POSITION_ENABLED + " INTEGER, " +
                    COL_SEARCH_ITEM_DEPT_ID + " TEXT);";

    // Requete de creation de la table last (Critères)
    private static final String CREATE_LAST_SEARCH_ITEM =
            "CREATE TABLE " + TABLE_LAST_SEARCH_ITEM + "(" +
                    COL_SEARCH_ITEM_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_SEARCH_ITEM_BRANDS + " TEXT, " +
                    COL_SEARCH_ITEM_TRIMS + " TEXT, " +
                    COL_SEARCH_ITEM_MODELS + " TEXT, " +
                    COL_SEARCH_ITEM_ENERGIES + " TEXT, " +
                    COL_SEARCH_ITEM_YEAR_MAX + " INTEGER, " +
                    COL_SEARCH_ITEM_YEAR_MIN + " INTEGER, " +
                    COL_SEARCH_ITEM_PRICE_MAX + " INTEGER, " +
                    COL_SEARCH_ITEM_PRICE_MIN + " INTEGER, " +
                    COL_SEARCH_ITEM_KM_MAX + " INTEGER, " +
                    COL_SEARCH_ITEM_KM_MIN + " INTEGER, " +
                    COL_SEARCH_ITEM_POSITION_ENABLED + " INTEGER, " +
                    COL_SEARCH_ITEM_DEPT_ID + " TEXT);";

    // Requete de creation de la table des Annonces
    private static final String CREATE_CAR =
            "CREATE TABLE " + TABLE_CAR + "(" +
                    COL_CAR_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_CAR_ID + " TEXT, " +
                    COL_CAR_CREATED + " TEXT, " +
                    COL_CAR_REFCODE + " TEXT, " +
                    COL_CAR_BRAND + " TEXT, " +
                    COL_CAR_CURRENCY + " TEXT, " +
                    COL_CAR_DEALERID + " TEXT, " +
                    COL_CAR_INSEED + " TEXT, " +
                    COL_CAR_FUEL + " TEXT, " +
                    COL_CAR_MILEAGE + " TEXT, " +
                    COL_CAR_MODELFULL + " TEXT, " +
                    COL_CAR_PVTTC + " TEXT, " +
                    COL_CAR_TRIM + " TEXT, " +
                    COL_CAR_VERSION + " TEXT, " +
                    COL_CAR_MODELYEAR + " TEXT, " +
                    COL_CAR_PICTURE + " TEXT, " +
                    COL_CAR_RENAULTEXCELLENCE + " TEXT, " +
                    COL_CAR_SPECIALOFFER + " TEXT, " +
                    COL_CAR_WARRANTY + " TEXT);";

    // Requete de creation de la table des mentions légales ZE
    private static final String CREATE_ZE_LEGAL_MENTION =
            "CREATE TABLE " + TABLE_ZE_LEGAL_MENTION + "(" +
                    COL_ZE_LEGAL_MENTION_INDEX + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_ZE_LEGAL_MENTION_NAME + " TEXT, " +
                    COL_ZE_LEGAL_MENTION_INFO + " TEXT);";


    //****************************************************************************************************//
    //*                                            Methodes                                             *//
    //****************************************************************************************************//   
    public RenaultVoSQLOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // Arguments go straight to SQLiteOpenHelper; RenaultVoBaseSQL passes the file name, a null
        // factory for default cursors and VERSION_BDD, and the helper compares that version with
        // the one stored in the file to choose between onCreate and onUpgrade.
        super(context, name, factory, version);
    }

    /**
     * Run by SQLiteOpenHelper when the file has no schema yet, here on the first
     * getWritableDatabase from RenaultVoBaseSQL.open, and also called directly by cleanDb after
     * its drops.
     */
    @Override
    public void onCreate(SQLiteDatabase _db) {
        // on crée toutes les tables de la BDD
        PPLog.i("On create database");
        // None of the CREATE statements uses IF NOT EXISTS, so every table must be absent when
        // this runs; a leftover table makes execSQL throw and lands in the catch below.
        try {
            _db.execSQL(CREATE_BRAND);
            _db.execSQL(CREATE_MODEL);
            _db.execSQL(CREATE_TRIM);
            _db.execSQL(CREATE_FUEL);
            _db.execSQL(CREATE_SETTINGS);
            _db.execSQL(CREATE_SEARCH_ITEM);
            _db.execSQL(CREATE_LAST_SEARCH_ITEM);
            // After Car is created in its version 1 form, the onUpgrade call with old version 1
            // applies every later step, which adds the ZE table and all columns introduced since.
            _db.execSQL(CREATE_CAR);

            // Migration de chaque version
            onUpgrade(_db, 1, RenaultVoBaseSQL.VERSION_BDD);
        } catch (SQLException e) {
            // The error is logged and thrown on, so the new version is not committed and the next
            // open creates the database again.
            PPLog.e("Erreur : " + e.getMessage());
            throw e;
        }
    }

    /**
     * Called by SQLiteOpenHelper when the stored version is lower than the one requested, and by
     * onCreate with 1; newVersion appears only in the log, as the steps always run up to version
     * 3.
     */
    @Override
    public void onUpgrade(SQLiteDatabase _db, int oldVersion, int newVersion) {
        // The switch selects its entry case once from this copy; the increments after each step
        // only change what the following debug log prints.
        int iStartVersion = oldVersion;

        PPLog.e("ON UPGRADE FROM "+oldVersion+" TO "+newVersion);

        // The missing breaks chain the steps: stored version 1 runs case 1, then falls into case
        // 2, ending at version 3; stored version 2 runs only the v2 to v3 step; any other value
        // reaches default and changes nothing. A further version would need its own case after
        // case 2 with the same fall-through.
        switch (iStartVersion) {
            case 1:
                PPLog.d(iStartVersion+"");
                updateBDDv1Tov2(_db);
                iStartVersion++;
            case 2:
                PPLog.d(iStartVersion+"");
                updateBDDv2Tov3(_db);
                iStartVersion++;
            default:
                break;
        }
    }

    /**
     * Its CREATE and ALTER statements fail if the table or columns already exist, so this step can
     * only run once per schema; cleanDb drops ZeLegalMention first for that reason.
     */
    private void updateBDDv1Tov2(SQLiteDatabase _db) {
        // on crée la table des mentions légales ZE
        _db.execSQL(CREATE_ZE_LEGAL_MENTION);

        // on altère la table des voitures pour ajouté des colonnes
        _db.execSQL("ALTER TABLE "+TABLE_CAR+" ADD "+COL_CAR_ZE);
        // SQLite accepts ADD with only a column name, giving a column with no declared type; rows
        // already in Car get NULL in both new columns.
        _db.execSQL("ALTER TABLE "+TABLE_CAR+" ADD "+COL_CAR_ZE_PRICE);
    }

    /**
     * Each new column is added to both search tables, keeping their layouts identical; rows saved
     * before the upgrade get NULL in both columns.
     */
    private void updateBDDv2Tov3(SQLiteDatabase _db) {
        _db.execSQL("ALTER TABLE " + TABLE_SEARCH_ITEM + " ADD " + COL_SEARCH_CUSTOM_LOCATION_SEARCH);
        _db.execSQL("ALTER TABLE " + TABLE_LAST_SEARCH_ITEM + " ADD " + COL_SEARCH_CUSTOM_LOCATION_SEARCH);

        // Unlike the location column, the date column is given a type, INTEGER.
        _db.execSQL("ALTER TABLE " + TABLE_SEARCH_ITEM + " ADD " + COL_SEARCH_ITEM_DATE + " INTEGER");
        _db.execSQL("ALTER TABLE " + TABLE_LAST_SEARCH_ITEM + " ADD " + COL_SEARCH_ITEM_DATE + " INTEGER");

    }


    /**
     * Permet d'effacer la base de données puis de la re créé
     * On supprime la table et on la re créé une fois les versions de migration appliquées
     * @param db
     */
    public void cleanDb(SQLiteDatabase db){
        // on supprime d'abord les tables si elles existent déja
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRAND);
        // Every drop uses IF EXISTS, so a table that is already missing is skipped rather than
        // raising an error; data in all nine tables is lost, and the stored schema version is left
        // as it is, matching the schema onCreate rebuilds up to VERSION_BDD.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MODEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRIM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FUEL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTINGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SEARCH_ITEM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LAST_SEARCH_ITEM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CAR);
        // ZeLegalMention must be dropped even though onCreate has no direct CREATE for it, because
        // the replayed version 1 to 2 step recreates it and would throw on an existing table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ZE_LEGAL_MENTION);

        // puis on re crée la base de données
        onCreate(db);
    }
}
