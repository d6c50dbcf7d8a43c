package com.jaldanex.winecraft.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Schema owner for the local SQLite file: builds every table and its seed rows on first open, and
 * applies version steps when DATABASE_VERSION goes up.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

    // Database Version
    private static final int DATABASE_VERSION = 7;
    /**
     * Set from onCreate and onUpgrade to the database the framework is opening, before any seed or
     * insert call runs.
     */
    public SQLiteDatabase db;
    private static String DB_PATH = "/data/data/com.example.winecraft/databases/";
    private static final String DATABASE_NAME = "wineCraft.db";

    private static final String TABLE_LABEVENT = "tblLabEvent";
    private static final String TABLE_LABLOG = "tblLabLog";
    private static final String TABLE_PROCEDURE = "tblProcedure";
    private static final String TABLE_TESTTYPELOOKUP = "tblTestTypeLookup";
    private static final String TABLE_TESTCOMPONENT = "tblTestComponent";
    private static final String TABLE_CRUSHLOG = "tblCrushLog";
    private static final String TABLE_PREHARVEST = "tblPreHarvest";
    private static final String TABLE_PREHARVESTMEASURE = "tblPreHarvestMeasure";
    private static final String TABLE_WORKORDER = "tblWorkOrder";
    private static final String TABLE_WORKACTIVITY = "tblActivity";
    private static final String TABLE_ADDITIVE = "tblAdditive";
    private static final String TABLE_YEAST = "tblYeast";
    private static final String TABLE_NUTRIENT = "tblNutrient";
    private static final String TABLE_TANK = "tblTank";
    private static final String TABLE_TANKCAPACITY = "tblTankCapacity";
    private static final String TABLE_ADMIN = "tblAdmin";
    private static final String TABLE_VINEYARDACTIVITY = "tblVineyardActivity";
    private static final String TABLE_VINEYARDACTIVITYLOOKUP = "tblVineyardActivityLookup";

    // Common fields
    private static final String KEY_ID = "_id";
    private static final String KEY_VINTAGE = "vintage";
    private static final String KEY_VARIETAL = "varietal";
    private static final String KEY_U_OF_M = "unit_measure";
    private static final String KEY_UPDATE_SERVER = "update_server";
    private static final String KEY_NOTES = "notes";

    // WineLabEvent Table - column names
    private static final String KEY_EVENT_DATE = "event_date";
    private static final String KEY_TEST_TYPE = "test_type";
    private static final String KEY_RESULT = "result";
    private static final String KEY_ITEM_ID = "item_id";

    // WineLab Table - column names
    private static final String KEY_SOURCE = "source";

    // Procedure Table - column names
    private static final String KEY_PROC_NAME = "proc_name";
    private static final String KEY_PREFERRED = "proc_preferred";
    private static final String KEY_CALC_METHOD = "calc_method";
    private static final String KEY_PROC_DESC = "proc_desc";

    // TestComponent Table - column names
    private static final String KEY_SUBSTANCE = "substance";
    private static final String KEY_AMOUNT = "amount";

    // Crush Table - column names
    private static final String KEY_START_DATE = "start_date";
    private static final String KEY_END_DATE = "end_date";
    private static final String KEY_TONS = "tons";
    private static final String KEY_BRIX = "brix";
    private static final String KEY_GALLONS = "gallons";
    private static final String KEY_YAN = "yan";

    // PreHarvest Table - column names
    private static final String KEY_BLOCK = "block";
    private static final String KEY_BUD_BREAK = "bud_break";
    private static final String KEY_FLOWER_SET = "flower_set";
    private static final String KEY_FRUIT_SET = "fruit_set";
    private static final String KEY_VARAISON = "varaison";
    private static final String KEY_HARVEST = "harvest";

    // WorkOrder Table - column names
    private static final String KEY_FROM_VARIETAL = "from_varietal";
     private static final String KEY_FROM_VINTAGE = "from_vintage";
    private static final String KEY_TO_VARIETAL = "to_varietal";
     private static final String KEY_TO_VINTAGE = "to_vintage";
    private static final String KEY_ACTIVITY = "activity";
    private static final String KEY_ADDITIVE = "additive";
     private static final String KEY_FROM_TANK = "from_tank";
    private static final String KEY_TO_TANK = "to_tank";
    private static final String KEY_BEFORE_AMOUNT = "before_amount";
    private static final String KEY_AFTER_AMOUNT = "after_amount";

    // Additive Table
    private static final String KEY_DOSAGE = "dosage";
    private static final String KEY_DOSAGE_RANGE = "dosage_range";

    // Yeast Table
    private static final String KEY_COMPANY = "company";
    private static final String KEY_STRAIN = "strain";
    private static final String KEY_YAN_REQUIRED = "yan_required";

    // Nutrient table
    private static final String KEY_NUTRIENT = "nutrient";
    private static final String KEY_PPM_FROM_GRAM_PER_LITER = "ppm";

    // Tank Table
    private static final String KEY_TANK = "tank";
    private static final String KEY_CAPACITY = "capacity";
    private static final String KEY_HEIGHTINCHES = "height_inches";
    private static final String KEY_HEIGHTCM = "height_cm";
    private static final String KEY_SIMPLECALC = "simple_calc";

    // TankCapacity table
    private static final String KEY_GALAMOUNT = "gallon_amount";
    private static final String KEY_LITERAMOUNT = "liter_amount";
    private static final String KEY_INCHESFROMTOP = "inches_from_top";
    private static final String KEY_INCHESFROMBOTTOM = "inches_from_bottom";
    private static final String KEY_CMFROMTOP = "cm_from_top";
    private static final String KEY_CMFROMBOTTOM = "cm_from_bottom";

    // Admin table
    private static final String KEY_EMAIL = "email";
    private static final String KEY_DB_URI = "db_uri";
    private static final String KEY_DB_NAME = "db_name";

    // Table Create Statements

    private static final String CREATE_TABLE_LABEVENT = "CREATE TABLE " + TABLE_LABEVENT
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_ITEM_ID + " INTEGER," + KEY_EVENT_DATE
            + " TEXT," + KEY_TEST_TYPE + " TEXT," + KEY_RESULT + " REAL," + KEY_NOTES + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT" + ")";

    private static final String CREATE_TABLE_LABLOG = "CREATE TABLE " + TABLE_LABLOG
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_VINTAGE + " INTEGER," + KEY_VARIETAL
            + " TEXT," + KEY_SOURCE + " TEXT," + KEY_UPDATE_SERVER + " TEXT" + ")";

    private static final String CREATE_TABLE_PROCEDURE = "CREATE TABLE " + TABLE_PROCEDURE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_TEST_TYPE + " TEXT,"
            + KEY_PROC_NAME + " TEXT,"
            + KEY_PREFERRED + " TEXT,"
            + KEY_CALC_METHOD + " TEXT,"
            + KEY_PROC_DESC + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_TESTCOMPONENT = "CREATE TABLE " + TABLE_TESTCOMPONENT
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_ITEM_ID + " INTEGER, " + KEY_SUBSTANCE
            + " TEXT," + KEY_AMOUNT + " REAL," + KEY_U_OF_M + " TEXT," + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_TESTTYPELOOKUP = "CREATE TABLE " + TABLE_TESTTYPELOOKUP
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_TEST_TYPE + " TEXT,"
            + KEY_U_OF_M + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    /**
     * Tons, brix, gallons and yan are TEXT, so SQLite stores and compares them as text; sorting on
     * them puts "10" before "9".
     */
    private static final String CREATE_TABLE_CRUSHLOG = "CREATE TABLE " + TABLE_CRUSHLOG
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_VINTAGE + " INTEGER,"
            + KEY_VARIETAL + " TEXT,"
            + KEY_START_DATE + " TEXT,"
            + KEY_END_DATE + " TEXT,"
            + KEY_TONS + " TEXT,"
            + KEY_BRIX + " TEXT,"
            + KEY_GALLONS + " TEXT,"
            + KEY_YAN + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT,"
            + KEY_NOTES + " TEXT"
            + ")";

    private static final String CREATE_TABLE_PREHARVEST = "CREATE TABLE " + TABLE_PREHARVEST
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_BLOCK + " TEXT,"
            + KEY_VINTAGE + " INTEGER,"
            + KEY_VARIETAL + " TEXT,"
            + KEY_BUD_BREAK + " TEXT,"
            + KEY_FLOWER_SET + " TEXT,"
            + KEY_FRUIT_SET + " TEXT,"
            + KEY_VARAISON + " TEXT,"
            + KEY_HARVEST + " TEXT,"
            + KEY_NOTES + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_PREHARVESTMEASURE = "CREATE TABLE "+ TABLE_PREHARVESTMEASURE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_BLOCK + " TEXT, " + KEY_EVENT_DATE + " TEXT,"
            + KEY_VINTAGE + " INTEGER,"
            + KEY_VARIETAL + " TEXT,"
            + KEY_TEST_TYPE + " TEXT,"
            + KEY_RESULT + " REAL,"
            + KEY_NOTES + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_VINEYARDACTIVITY = "CREATE TABLE "+ TABLE_VINEYARDACTIVITY
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_BLOCK + " TEXT, " + KEY_EVENT_DATE + " TEXT,"
            + KEY_VINTAGE + " INTEGER,"
            + KEY_VARIETAL + " TEXT,"
            + KEY_ACTIVITY + " TEXT,"
            + KEY_AMOUNT + " TEXT,"
            + KEY_NOTES + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_VINEYARDACTIVITYLOOKUP = "CREATE TABLE "+ TABLE_VINEYARDACTIVITYLOOKUP
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_ACTIVITY + " TEXT,"
            + KEY_U_OF_M + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_WORKORDER = "CREATE TABLE "+ TABLE_WORKORDER
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_EVENT_DATE + " TEXT,"
            + KEY_FROM_VARIETAL + " TEXT,"
            + KEY_FROM_VINTAGE + " INTEGER,"
            + KEY_TO_VARIETAL + " TEXT,"
            + KEY_TO_VINTAGE + " INTEGER,"
            + KEY_ACTIVITY + " TEXT,"
            + KEY_ADDITIVE + " TEXT,"
            + KEY_FROM_TANK + " TEXT,"
            + KEY_TO_TANK + " TEXT,"
            + KEY_AMOUNT + " TEXT,"
            + KEY_BEFORE_AMOUNT + " TEXT,"
            + KEY_AFTER_AMOUNT + " TEXT,"
            + KEY_NOTES + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_WORKACTIVITY = "CREATE TABLE " + TABLE_WORKACTIVITY
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_ACTIVITY + " TEXT,"
            + KEY_ADDITIVE + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_ADDITIVE = "CREATE TABLE " + TABLE_ADDITIVE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_ADDITIVE + " TEXT,"
            + KEY_U_OF_M + " TEXT,"
            + KEY_DOSAGE + " TEXT,"
            + KEY_DOSAGE_RANGE + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_YEAST = "CREATE TABLE " + TABLE_YEAST
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_COMPANY + " TEXT,"
            + KEY_STRAIN + " TEXT,"
            + KEY_YAN_REQUIRED + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_NUTRIENT = "CREATE TABLE " + TABLE_NUTRIENT
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_NUTRIENT + " TEXT,"
            + KEY_PPM_FROM_GRAM_PER_LITER + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_TANK = "CREATE TABLE " + TABLE_TANK
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_TANK + " TEXT,"
            + KEY_CAPACITY + " TEXT,"
            + KEY_HEIGHTINCHES + " TEXT,"
            + KEY_HEIGHTCM + " TEXT,"
            + KEY_SIMPLECALC + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_TANKCAPACITY = "CREATE TABLE " + TABLE_TANKCAPACITY
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_TANK + " TEXT,"
            + KEY_GALAMOUNT + " TEXT,"
            + KEY_LITERAMOUNT + " TEXT,"
            + KEY_INCHESFROMTOP + " TEXT,"
            + KEY_INCHESFROMBOTTOM + " TEXT,"
            + KEY_CMFROMTOP + " TEXT,"
            + KEY_CMFROMBOTTOM + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    private static final String CREATE_TABLE_ADMIN = "CREATE TABLE " + TABLE_ADMIN
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_EMAIL + " TEXT,"
            + KEY_DB_URI + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT,"
            + KEY_DB_NAME + " TEXT"
            + ")";

    private static final String LOG = "DatabaseHelper";

    long alcProc1_id, vaProc1_id, yanProc1_id, phProc1_id, rsProc1_id, taProc1_id;

    long t1_id, t2_id;
    long tsoProc1_id, fsoProc1_id;
    long t3_id;

    /**
     * The version passed here is compared with the version stored in the file to decide between
     * onCreate, onUpgrade or neither.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table creation and seeding share one transaction, so a failure at any step leaves no
        // partial schema behind.
        db.beginTransaction();
        try {
            // Stored before the seed calls so later calls on this helper work on this same
            // database.
            this.db = db;
            // create tables
            db.execSQL(CREATE_TABLE_LABEVENT);
            db.execSQL(CREATE_TABLE_LABLOG);
            db.execSQL(CREATE_TABLE_PROCEDURE);
            db.execSQL(CREATE_TABLE_TESTCOMPONENT);
            db.execSQL(CREATE_TABLE_TESTTYPELOOKUP);
            db.execSQL(CREATE_TABLE_CRUSHLOG);
            db.execSQL(CREATE_TABLE_PREHARVEST);
            db.execSQL(CREATE_TABLE_PREHARVESTMEASURE);
            db.execSQL(CREATE_TABLE_VINEYARDACTIVITY);
            db.execSQL(CREATE_TABLE_VINEYARDACTIVITYLOOKUP);
            db.execSQL(CREATE_TABLE_WORKORDER);
            db.execSQL(CREATE_TABLE_WORKACTIVITY);
            db.execSQL(CREATE_TABLE_ADDITIVE);
            db.execSQL(CREATE_TABLE_YEAST);
            db.execSQL(CREATE_TABLE_NUTRIENT);
            db.execSQL(CREATE_TABLE_TANK);
            db.execSQL(CREATE_TABLE_TANKCAPACITY);
            db.execSQL(CREATE_TABLE_ADMIN);

            // seed lookup and sample data
            loadTableProcedure();
            loadTableTestComponents();
            loadTableLabLog();
            loadTableLabEvent();
            loadTestTableLookup();
            loadWorkActivity();
            loadAdditive();
            loadVineyardActivityLookup();
            loadYeast();
            loadNutrient();
            loadTank();
            loadTankCapacity();
            // Seeds a single admin row with a contact, a server address and a database name.
            createAdmin("user@example.com", "http://203.0.113.16:8080/", "winecraft.db");
            // Only reached when every statement above succeeded; without it endTransaction rolls
            // everything back.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // The exception is logged and not rethrown. The rollback in finally still discards all
            // work done in the try block.
            Log.e(LOG, "in onCreate fail:" + ex);
        } finally {
            db.endTransaction();
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // All steps for this upgrade run in one transaction, so a failed ALTER also undoes the
            // other statements in the same call.
            db.beginTransaction();
        try {
            this.db = db;

                // Only this block also checks oldVersion. Every later block tests newVersion
                // alone, so a single call runs just the block equal to the target. For example,
                // going from 3 to 7 runs only the version-seven block.
                if(newVersion==2 && oldVersion == 1)            //version two
                {
                    // Tank tables and their seed rows arrive in version two. Files that were
                    // already at version two or later got them from onCreate.
                    db.execSQL(CREATE_TABLE_TANK);
                    db.execSQL(CREATE_TABLE_TANKCAPACITY);
                    loadTank();
                    loadTankCapacity();
                }

                if(newVersion==3)         //version three
                {
                    // Rows already in the table get NULL for the new column, because no default is
                    // given.
                    db.execSQL("ALTER TABLE " + TABLE_CRUSHLOG +" ADD COLUMN " +
                            KEY_NOTES +" TEXT");
                }
                if (newVersion==4)          //version four
                {
                    // Both dosage columns are added in one step. Existing additive rows get NULL
                    // in each.
                    db.execSQL("ALTER TABLE " + TABLE_ADDITIVE +" ADD COLUMN " +
                            KEY_DOSAGE +" TEXT");
                    db.execSQL("ALTER TABLE " + TABLE_ADDITIVE +" ADD COLUMN " +
                            KEY_DOSAGE_RANGE+" TEXT");
                }
                if (newVersion==5)          //version five
                {
                    // Creates both vineyard activity tables and fills only the lookup table. The
                    // activity table starts empty.
                    db.execSQL(CREATE_TABLE_VINEYARDACTIVITY);
                    db.execSQL(CREATE_TABLE_VINEYARDACTIVITYLOOKUP);
                    loadVineyardActivityLookup();
                }
                if (newVersion==6)          //version six
                {  // add Temperature test type
                    TestTypeLookup testTypeLookup;
                    // Adds one test type row named Temp with unit F.
                    testTypeLookup = new TestTypeLookup(9,"Temp","F");
                    createTestTypeLookup(testTypeLookup);
                }
                if (newVersion==7)          //version seven
                {  // add notes column to pre-harvest measure
                    // Existing pre-harvest measure rows get NULL notes. Fresh installs already
                    // have the column from CREATE_TABLE_PREHARVESTMEASURE.
                    db.execSQL("ALTER TABLE " + TABLE_PREHARVESTMEASURE +" ADD COLUMN " +
                            KEY_NOTES +" TEXT");
                }
            // Without this, endTransaction rolls back the upgrade. The framework still opens the
            // file with the new version number.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // Logged and swallowed. The rollback in finally discards this upgrade's changes.
            Log.e(LOG, "in onCreate fail:" + ex);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Drops and recreates tables with no transaction and no seeding, so afterwards they are empty,
     * lookup tables included. A failure partway leaves the tables already dropped gone.
     */
    public void refreshDB(SQLiteDatabase db){
        // tblAdmin is never dropped here and is not recreated below, so its rows survive.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LABEVENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LABLOG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROCEDURE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TESTCOMPONENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TESTTYPELOOKUP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CRUSHLOG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREHARVEST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREHARVESTMEASURE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKORDER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKACTIVITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDITIVE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_YEAST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NUTRIENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TANK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TANKCAPACITY);
        // Recreated in the same order as onCreate. Only the tables are rebuilt; no load call
        // follows.
        db.execSQL(CREATE_TABLE_LABEVENT);
        db.execSQL(CREATE_TABLE_LABLOG);
        db.execSQL(CREATE_TABLE_PROCEDURE);
        db.execSQL(CREATE_TABLE_TESTCOMPONENT);
        db.execSQL(CREATE_TABLE_TESTTYPELOOKUP);
        db.execSQL(CREATE_TABLE_CRUSHLOG);
        db.execSQL(CREATE_TABLE_PREHARVEST);
        db.execSQL(CREATE_TABLE_PREHARVESTMEASURE);
        db.execSQL(CREATE_TABLE_VINEYARDACTIVITY);
        db.execSQL(CREATE_TABLE_VINEYARDACTIVITYLOOKUP);
        db.execSQL(CREATE_TABLE_WORKORDER);
        db.execSQL(CREATE_TABLE_WORKACTIVITY);
        db.execSQL(CREATE_TABLE_ADDITIVE);
        db.execSQL(CREATE_TABLE_YEAST);
        db.execSQL(CREATE_TABLE_NUTRIENT);
        db.execSQL(CREATE_TABLE_TANK);
        db.execSQL(CREATE_TABLE_TANKCAPACITY);
    }

}
