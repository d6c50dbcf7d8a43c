/*
 * Stores a winery's lab results, crush logs, vineyard records, work orders, tanks and lookup lists
 * in one local SQLite file, using Android's SQLiteOpenHelper. The framework calls onCreate for a
 * new file, which builds eighteen tables and seeds the lookup rows in one transaction. It calls
 * onUpgrade for an older file, which steps it up to version 7. Every query and write goes through
 * the shared db field, so onCreate, onUpgrade or openDB must set that field before any CRUD call.
 * Reads turn cursor rows into model objects or Hashtables, and updates write only the fields not
 * left at a marker (null, -1 or -3.14).
 */
package com.jaldanex.winecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * On first open the framework compares the version stored in the file with DATABASE_VERSION, then
 * calls onCreate for a missing file or onUpgrade for an older one. The CRUD methods below never
 * open the database themselves; they rely on the db field already pointing at an open database.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

    // Database Version
    private static final int DATABASE_VERSION = 7;
    /**
     * Shared handle used by every CRUD method in place of getWritableDatabase. It stays null until
     * onCreate, onUpgrade or openDB assigns it, and any read or write made before then throws
     * NullPointerException.
     */
    public SQLiteDatabase db;
    private static String DB_PATH = "/data/data/com.example.winecraft/databases/";
    /**
     * File name passed to the superclass. Changing it makes the helper open a different, empty
     * file, so onCreate runs again and the existing data stays behind in the old file.
     */
    private static final String DATABASE_NAME = "wineCraft.db";

    /**
     * Table names used by the CREATE, ALTER, insert, update and delete calls. The SELECT strings
     * further down spell the same names out literally, so a rename here has to be repeated in
     * every query that reads the table.
     */
    private static final String TABLE_LABEVENT = "tblLabEvent";
    private static final String TABLE_LABLOG = "tblLabLog";
    private static final String TABLE_PROCEDURE = "tblProcedure";
    private static final String TABLE_TESTTYPELOOKUP = "tblTestTypeLookup";
    private static final String TABLE_TESTCOMPONENT = "tblTestComponent";
    private static final String TABLE_CRUSHLOG = "tblCrushLog";
    private static final String TABLE_PREHARVEST = "tblPreHarvest";
    private static final String TABLE_PREHARVESTMEASURE = "tblPreHarvestMeasure";
    private static final String TABLE_WORKORDER = "tblWorkOrder";
    /**
     * The constant and the table name differ: work activities live in the table tblActivity, and
     * the raw queries use that name.
     */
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
    /**
     * These column constants feed only the CREATE and ALTER statements. The insert, update and
     * read code uses the same names as string literals, so renaming a column means editing both
     * places.
     */
    private static final String KEY_VINTAGE = "vintage";
    private static final String KEY_VARIETAL = "varietal";
    private static final String KEY_U_OF_M = "unit_measure";
    /**
     * The sync flag is a TEXT column, not a boolean. The ...ForServerUpdate queries match the
     * exact lowercase text 'true', so a row stored with any other spelling is never picked up for
     * sync.
     */
    private static final String KEY_UPDATE_SERVER = "update_server";
    private static final String KEY_NOTES = "notes";

    // WineLabEvent Table - column names
    private static final String KEY_EVENT_DATE = "event_date";
    /**
     * test_type is the text key that ties lab events, procedures and pre-harvest measures to
     * tblTestTypeLookup in the joined queries.
     */
    private static final String KEY_TEST_TYPE = "test_type";
    private static final String KEY_RESULT = "result";
    /**
     * Holds the _id of a parent row in another table: tblLabLog for lab events and tblProcedure
     * for test components. No foreign key enforces the link.
     */
    private static final String KEY_ITEM_ID = "item_id";

    // WineLab Table - column names
    private static final String KEY_SOURCE = "source";

    // Procedure Table - column names
    private static final String KEY_PROC_NAME = "proc_name";
    /**
     * The seeded procedures store the text "true" here.
     */
    private static final String KEY_PREFERRED = "proc_preferred";
    private static final String KEY_CALC_METHOD = "calc_method";
    private static final String KEY_PROC_DESC = "proc_desc";

    // TestComponent Table - column names
    private static final String KEY_SUBSTANCE = "substance";
    /**
     * amount is REAL in tblTestComponent but TEXT in tblVineyardActivity and tblWorkOrder, so the
     * model getters that feed each table return different types.
     */
    private static final String KEY_AMOUNT = "amount";

    // Crush Table - column names
    private static final String KEY_START_DATE = "start_date";
    private static final String KEY_END_DATE = "end_date";
    /**
     * The crush quantities (tons, brix, gallons, yan) are TEXT columns. Any arithmetic on them
     * happens in the caller after parsing.
     */
    private static final String KEY_TONS = "tons";
    private static final String KEY_BRIX = "brix";
    private static final String KEY_GALLONS = "gallons";
    private static final String KEY_YAN = "yan";

    // PreHarvest Table - column names
    private static final String KEY_BLOCK = "block";
    private static final String KEY_BUD_BREAK = "bud_break";
    private static final String KEY_FLOWER_SET = "flower_set";
    private static final String KEY_FRUIT_SET = "fruit_set";
    /**
     * The column keeps this spelling, and the queries and model setters use it exactly as written.
     */
    private static final String KEY_VARAISON = "varaison";
    private static final String KEY_HARVEST = "harvest";

    // WorkOrder Table - column names
    private static final String KEY_FROM_VARIETAL = "from_varietal";
     /**
      * The vintage columns of a work order are INTEGER, while the varietal and tank columns beside
      * them are TEXT.
      */
     private static final String KEY_FROM_VINTAGE = "from_vintage";
    private static final String KEY_TO_VARIETAL = "to_varietal";
     private static final String KEY_TO_VINTAGE = "to_vintage";
    private static final String KEY_ACTIVITY = "activity";
    private static final String KEY_ADDITIVE = "additive";
     /**
      * The tank columns hold tank names as text, not tank row ids; getLatestTankWorkOrderGallon
      * matches to_tank against a name.
      */
     private static final String KEY_FROM_TANK = "from_tank";
    private static final String KEY_TO_TANK = "to_tank";
    private static final String KEY_BEFORE_AMOUNT = "before_amount";
    /**
     * before_amount and after_amount are TEXT. getLatestTankWorkOrderGallon returns the
     * after_amount of the newest work order into a tank.
     */
    private static final String KEY_AFTER_AMOUNT = "after_amount";

    // Additive Table
    private static final String KEY_DOSAGE = "dosage";
    /**
     * The version-four block of onUpgrade appends both dosage columns to older files.
     */
    private static final String KEY_DOSAGE_RANGE = "dosage_range";

    // Yeast Table
    private static final String KEY_COMPANY = "company";
    private static final String KEY_STRAIN = "strain";
    private static final String KEY_YAN_REQUIRED = "yan_required";

    // Nutrient table
    private static final String KEY_NUTRIENT = "nutrient";
    /**
     * The constant name differs from the stored column name "ppm", which is the name the nutrient
     * reads use.
     */
    private static final String KEY_PPM_FROM_GRAM_PER_LITER = "ppm";

    // Tank Table
    private static final String KEY_TANK = "tank";
    private static final String KEY_CAPACITY = "capacity";
    private static final String KEY_HEIGHTINCHES = "height_inches";
    private static final String KEY_HEIGHTCM = "height_cm";
    /**
     * The seeded tanks store the text "true" here.
     */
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
    /**
     * getAdminRow reads these columns back under the keys "dbURI" and "dbName".
     */
    private static final String KEY_DB_URI = "db_uri";
    private static final String KEY_DB_NAME = "db_name";

    // Table Create Statements

    private static final String CREATE_TABLE_LABEVENT = "CREATE TABLE " + TABLE_LABEVENT
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_ITEM_ID + " INTEGER," + KEY_EVENT_DATE
            + " TEXT," + KEY_TEST_TYPE + " TEXT," + KEY_RESULT + " REAL," + KEY_NOTES + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT" + ")";

    /**
     * Parent table for lab results, with one row per vintage, varietal and source. Lab events
     * point at its _id through item_id. Seeding fills it with rows of vintage 0, one per varietal.
     */
    private static final String CREATE_TABLE_LABLOG = "CREATE TABLE " + TABLE_LABLOG
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_VINTAGE + " INTEGER," + KEY_VARIETAL
            + " TEXT," + KEY_SOURCE + " TEXT," + KEY_UPDATE_SERVER + " TEXT" + ")";

    /**
     * One row per lab procedure for a test type. Test components point at a procedure's _id
     * through item_id, and deleteProcedure can remove them along with it.
     */
    private static final String CREATE_TABLE_PROCEDURE = "CREATE TABLE " + TABLE_PROCEDURE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_TEST_TYPE + " TEXT,"
            + KEY_PROC_NAME + " TEXT,"
            + KEY_PREFERRED + " TEXT,"
            + KEY_CALC_METHOD + " TEXT,"
            + KEY_PROC_DESC + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    /**
     * amount is REAL, so a component amount round-trips as a float. item_id carries the _id of the
     * owning procedure.
     */
    private static final String CREATE_TABLE_TESTCOMPONENT = "CREATE TABLE " + TABLE_TESTCOMPONENT
            + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_ITEM_ID + " INTEGER, " + KEY_SUBSTANCE
            + " TEXT," + KEY_AMOUNT + " REAL," + KEY_U_OF_M + " TEXT," + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    /**
     * Maps each test type name to its unit. The lab-event and pre-harvest-measure joins are INNER
     * joins, so a row whose test_type has no entry here drops out of those results.
     */
    private static final String CREATE_TABLE_TESTTYPELOOKUP = "CREATE TABLE " + TABLE_TESTTYPELOOKUP
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_TEST_TYPE + " TEXT,"
            + KEY_U_OF_M + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    /**
     * notes sits after update_server, which is where the version-three upgrade appends it with
     * ALTER TABLE. A new file and an upgraded file therefore end up with the same column order.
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

    /**
     * The stage dates (bud break through harvest) are TEXT, so the bud_break sort in the
     * pre-harvest queries compares strings, not dates.
     */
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

    /**
     * notes sits last to match the version-seven upgrade, which appends it to older files with
     * ALTER TABLE.
     */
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

    /**
     * The version-five upgrade creates this table on older files. The activity column is the text
     * key that joins each row to tblVineyardActivityLookup for its unit.
     */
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

    /**
     * Maps a vineyard activity name to its unit; getAllVineyardActivitiesWithUnit joins on the
     * name.
     */
    private static final String CREATE_TABLE_VINEYARDACTIVITYLOOKUP = "CREATE TABLE "+ TABLE_VINEYARDACTIVITYLOOKUP
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_ACTIVITY + " TEXT,"
            + KEY_U_OF_M + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    /**
     * One row per cellar operation, moving or treating wine from one varietal, vintage and tank to
     * another. The additive column joins by name to tblAdditive for its unit.
     */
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

    /**
     * Each row pairs an activity name with an additive text; seeding leaves the additive empty.
     */
    private static final String CREATE_TABLE_WORKACTIVITY = "CREATE TABLE " + TABLE_WORKACTIVITY
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_ACTIVITY + " TEXT,"
            + KEY_ADDITIVE + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    /**
     * dosage and dosage_range come last because the version-four upgrade appends them to older
     * files.
     */
    private static final String CREATE_TABLE_ADDITIVE = "CREATE TABLE " + TABLE_ADDITIVE
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_ADDITIVE + " TEXT,"
            + KEY_U_OF_M + " TEXT,"
            + KEY_DOSAGE + " TEXT,"
            + KEY_DOSAGE_RANGE + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    /**
     * yan_required is TEXT, like the other numeric-looking values in the lookup tables.
     */
    private static final String CREATE_TABLE_YEAST = "CREATE TABLE " + TABLE_YEAST
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_COMPANY + " TEXT,"
            + KEY_STRAIN + " TEXT,"
            + KEY_YAN_REQUIRED + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    /**
     * The conversion value is kept as TEXT in a column named ppm.
     */
    private static final String CREATE_TABLE_NUTRIENT = "CREATE TABLE " + TABLE_NUTRIENT
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_NUTRIENT + " TEXT,"
            + KEY_PPM_FROM_GRAM_PER_LITER + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    /**
     * The version-two upgrade creates this table on older files, together with tblTankCapacity.
     * Capacity and heights are stored as text.
     */
    private static final String CREATE_TABLE_TANK = "CREATE TABLE " + TABLE_TANK
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_TANK + " TEXT,"
            + KEY_CAPACITY + " TEXT,"
            + KEY_HEIGHTINCHES + " TEXT,"
            + KEY_HEIGHTCM + " TEXT,"
            + KEY_SIMPLECALC + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT"
            + ")";

    /**
     * Each row is one point of a tank's level table: gallons and liters against depth from top and
     * from bottom, in inches and cm. Rows are tied to a tank through the text tank column, not a
     * foreign key, and are found by exact text match.
     */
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

    /**
     * Holds the settings row read by getAdminRow. refreshDB leaves this table in place.
     */
    private static final String CREATE_TABLE_ADMIN = "CREATE TABLE " + TABLE_ADMIN
            + "(" + KEY_ID + " INTEGER PRIMARY KEY,"
            + KEY_EMAIL + " TEXT,"
            + KEY_DB_URI + " TEXT,"
            + KEY_UPDATE_SERVER + " TEXT,"
            + KEY_DB_NAME + " TEXT"
            + ")";

    /**
     * Tag for every Log call in this class.
     */
    private static final String LOG = "DatabaseHelper";

    /**
     * Row ids of the seeded procedures, filled by loadTableProcedure. loadTableTestComponents
     * reads taProc1_id and phProc1_id, so the procedures must be seeded first; otherwise the
     * fields still hold their default 0 and the components get item_id 0.
     */
    long alcProc1_id, vaProc1_id, yanProc1_id, phProc1_id, rsProc1_id, taProc1_id;

    /**
     * Row ids of the seeded tanks, set by loadTank. loadTankCapacity reads t1_id, so the tanks
     * must be loaded first, both in onCreate and in the version-two upgrade block.
     */
    long t1_id, t2_id;
    long tsoProc1_id, fsoProc1_id;
    long t3_id;

    /**
     * Records only the file name and version. The file is opened, created or upgraded later, the
     * first time getReadableDatabase or getWritableDatabase is called.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table and every seed row goes into one transaction, so a new file gets either all
        // of them or none.
        db.beginTransaction();
        try {
            // The load helpers and createAdmin write through the db field, not this parameter, so
            // the field must point at this database before seeding starts.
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
            // tblAdmin is created only here. No upgrade block adds it, and refreshDB neither drops
            // nor rebuilds it.
            db.execSQL(CREATE_TABLE_ADMIN);

            // seed lookup and sample data
            loadTableProcedure();
            // Reads taProc1_id and phProc1_id, which loadTableProcedure has just set.
            loadTableTestComponents();
            // Inserts twelve template varietals with vintage 0; getAllActualLabLogs and
            // getLabLogsForActuals filter these rows out.
            loadTableLabLog();
            // Inserts nothing and returns true.
            loadTableLabEvent();
            // Includes the Temp row that the version-six upgrade adds to older files. A new file
            // is created directly at version 7, so that upgrade block never runs on it and the row
            // is not added twice.
            loadTestTableLookup();
            loadWorkActivity();
            loadAdditive();
            loadVineyardActivityLookup();
            loadYeast();
            loadNutrient();
            // loadTank must run before loadTankCapacity, because the capacity rows take their tank
            // value from t1_id.
            loadTank();
            loadTankCapacity();
            // Adds the single settings row that getAdminRow later reads.
            createAdmin("user@example.com", "http://203.0.113.16:8080/", "winecraft.db");
            // The boolean results of the load helpers are not checked, so a helper that returns
            // false does not stop the commit. Only an exception that reaches the catch block
            // prevents it.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // Logged and rethrown. The rollback in finally discards all work done in the try block,
            // and the file is not marked current, so the next open runs onCreate again.
            Log.e(LOG, "in onCreate fail:" + ex);
            // Rethrowing a variable typed Exception compiles without a throws clause, because only
            // unchecked exceptions can come out of this try block.
            throw ex;
        } finally {
            // Commits if setTransactionSuccessful was reached and rolls back otherwise.
            db.endTransaction();
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // The steps for every missing version run in one transaction, so an upgrade from 1 to
            // 7 applies either all six blocks or none of them.
            db.beginTransaction();
        try {
            // Needed because loadTank, loadTankCapacity, loadVineyardActivityLookup and
            // createTestTypeLookup write through the db field rather than the parameter.
            this.db = db;

                // Each block runs when the file is older than its version, in order. For example,
                // going from 3 to 7 runs the blocks for versions four to seven.
                if(oldVersion < 2)            //version two
                {
                    // Builds both tank tables, then seeds them. loadTank sets t1_id before
                    // loadTankCapacity reads it.
                    db.execSQL(CREATE_TABLE_TANK);
                    db.execSQL(CREATE_TABLE_TANKCAPACITY);
                    loadTank();
                    loadTankCapacity();
                }

                if(oldVersion < 3)         //version three
                {
                    // Existing crush rows get NULL in the new notes column, and getString returns
                    // null for them when they are read.
                    db.execSQL("ALTER TABLE " + TABLE_CRUSHLOG +" ADD COLUMN " +
                            KEY_NOTES +" TEXT");
                }
                if (oldVersion < 4)          //version four
                {
                    // SQLite adds one column per ALTER TABLE statement, so the two dosage columns
                    // need two statements.
                    db.execSQL("ALTER TABLE " + TABLE_ADDITIVE +" ADD COLUMN " +
                            KEY_DOSAGE +" TEXT");
                    db.execSQL("ALTER TABLE " + TABLE_ADDITIVE +" ADD COLUMN " +
                            KEY_DOSAGE_RANGE+" TEXT");
                }
                if (oldVersion < 5)          //version five
                {
                    // Creates both vineyard tables and seeds only the activity lookup; the
                    // activity table itself starts empty.
                    db.execSQL(CREATE_TABLE_VINEYARDACTIVITY);
                    db.execSQL(CREATE_TABLE_VINEYARDACTIVITYLOOKUP);
                    loadVineyardActivityLookup();
                }
                if (oldVersion < 6)          //version six
                {  // add Temperature test type
                    TestTypeLookup testTypeLookup;
                    // The 9 passed here never reaches the table, because createTestTypeLookup
                    // writes only test_type, unit_measure and update_server. SQLite picks the row
                    // id itself.
                    testTypeLookup = new TestTypeLookup(9,"Temp","F");
                    createTestTypeLookup(testTypeLookup);
                }
                if (oldVersion < 7)          //version seven
                {  // add notes column to pre-harvest measure
                    // Existing measures get NULL in the new notes column.
                    db.execSQL("ALTER TABLE " + TABLE_PREHARVESTMEASURE +" ADD COLUMN " +
                            KEY_NOTES +" TEXT");
                }
            // Without this, endTransaction rolls back the upgrade.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // Logged and rethrown. The rollback in finally discards this upgrade's changes, and the
            // version number is not bumped, so the next open tries the upgrade again.
            Log.e(LOG, "in onCreate fail:" + ex);
            // The same precise rethrow as in onCreate: only unchecked exceptions can arrive here.
            throw ex;
        } finally {
            // Rolls back every block of this upgrade unless setTransactionSuccessful ran.
            db.endTransaction();
        }
    }

    /**
     * Drops and rebuilds seventeen tables, every table except tblAdmin, using the database passed
     * in rather than the db field. The rebuilt tables are left empty because none of the load
     * helpers run here, so lookups such as test types and additives are gone until something
     * inserts them again.
     */
    public void refreshDB(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LABEVENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LABLOG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PROCEDURE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TESTCOMPONENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TESTTYPELOOKUP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CRUSHLOG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREHARVEST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PREHARVESTMEASURE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VINEYARDACTIVITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VINEYARDACTIVITYLOOKUP);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKORDER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_WORKACTIVITY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADDITIVE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_YEAST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NUTRIENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TANK);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TANKCAPACITY);
        // All the drops run before any create, so these CREATE TABLE statements, which have no IF
        // NOT EXISTS, never meet a table that still exists.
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

	//------------------------------LabEvent section---------------------------------------
	public List<Hashtable> getAllLabEvents(String varietal, String vintage){
		// Builds one Hashtable of strings per lab event, joined with its lab log and its test
		// type, newest event_date first.
		Hashtable ht;
		List<Hashtable> all = new ArrayList<Hashtable>();
		String selectQuery;
		String[] args = null;
		// The filter applies only when both values are non-empty. With vintage "2019" and an empty
		// varietal, the query has no WHERE clause and returns every event.
		if (vintage != null && !vintage.equals("") && varietal != null && !varietal.equals("")) {
			// SELECT * over three tables yields three _id columns and two test_type columns. The
			// INNER JOINs drop any event whose item_id has no lab log or whose test_type has no
			// lookup row.
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type WHERE a.vintage = ?" + " AND a.varietal = ?";
			args = new String[] { vintage, varietal };
		}else{
			// Unfiltered form. args stays null, which rawQuery accepts when the SQL has no
			// placeholders.
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type";
		}
		// event_date is TEXT, so this is a string sort. It matches time order only when every
		// stored date uses the same sortable layout.
		selectQuery += " ORDER BY event_date DESC";
		// Both values are bound as strings. The vintage column has INTEGER affinity, so SQLite
		// converts "2019" to 2019 before comparing.
		Cursor c = db.rawQuery(selectQuery, args);

		// With no rows, moveToFirst returns false and the method returns the empty list.
		if (c.moveToFirst()) {
			String[] colNames = c.getColumnNames();

			// the second "_id" column is the id of the tblLabEvent row
			int idIndex = 0;
			// eventIndex stays -1 if no second _id turns up, and the eventId key is then left out.
			// With tblLabLog's columns (_id, vintage, varietal, source, update_server) followed by
			// tblLabEvent's, the loop sees _id at 0, then the next _id at 5, so eventIndex becomes
			// 5.
			int eventIndex = -1;
			boolean firstId=false;
			for(int i = 0; i < colNames.length; i++){
				if(colNames[i].equals("_id")){
					if(firstId){
						eventIndex=idIndex;
						break;
					}
					firstId=true;
				}
				// idIndex always equals i; it is the position saved when the second match appears.
				idIndex++;
			}
			do {
				ht = new Hashtable();
				if(eventIndex!=-1){
					// Read by position, so the value comes from the event table's _id no matter
					// which of the duplicate names getColumnIndex would pick.
					ht.put("eventId", "" + c.getInt(eventIndex));
				}
				// Read by name among the duplicate _id columns and stored under "id", while
				// "eventId" above holds the event row's id.
				ht.put("id", ""+c.getInt(c.getColumnIndex("_id")));
				ht.put("vintage", ""+c.getInt(c.getColumnIndex("vintage")));
				// Hashtable throws NullPointerException on a null value, so the rows read here
				// need non-null varietal, event date, test type, unit, source and notes.
				ht.put("varietal", c.getString(c.getColumnIndex("varietal")));
				ht.put("eventDate", c.getString(c.getColumnIndex("event_date")));
				ht.put("testType", c.getString(c.getColumnIndex("test_type")));
				// getFloat returns 0 for a NULL result, so a missing value shows as "0.0"; a
				// stored 3.5 becomes "3.5".
				ht.put("result", ""+c.getFloat(c.getColumnIndex("result")));
				// unit_measure exists only in tblTestTypeLookup, so this is the unit of the
				// event's test type.
				ht.put("unitMeasure", c.getString(c.getColumnIndex("unit_measure")));
				ht.put("source", c.getString(c.getColumnIndex("source")));
				// Of the three joined tables only tblLabEvent has a notes column, so this is the
				// event's own note.
				ht.put("notes", c.getString(c.getColumnIndex("notes")));
				// adding to list
				all.add(ht);
			} while (c.moveToNext());
			c.close();
		}

		return all;
	}
	public List<Hashtable> getLabLogResults(String vintage){
		// The same join and mapping as getAllLabEvents, filtered by vintage alone. A null or empty
		// vintage returns every joined event.
		Hashtable ht;
		List<Hashtable> all = new ArrayList<Hashtable>();
		String selectQuery;
		String[] args = null;
		// Only the lab log's vintage is tested; any varietal of that vintage is included.
		if (vintage != null && !vintage.equals("")) {
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type WHERE a.vintage = ?";
			args = new String[] { vintage };
		}else{
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type";
		}
		// Newest first by text date, as in getAllLabEvents.
		selectQuery += " ORDER BY event_date DESC";
		Cursor c = db.rawQuery(selectQuery, args);

		if (c.moveToFirst()) {
			String[] colNames = c.getColumnNames();

			// the second "_id" column is the id of the tblLabEvent row
			int idIndex = 0;
			int eventIndex = -1;
			boolean firstId=false;
			for(int i = 0; i < colNames.length; i++){
				if(colNames[i].equals("_id")){
					if(firstId){
						eventIndex=idIndex;
						break;
					}
					firstId=true;
				}
				idIndex++;
			}
			do {
				ht = new Hashtable();
				if(eventIndex!=-1){
					// This key is present only when a second _id column was found, so readers
					// should expect it to be missing.
					ht.put("eventId", "" + c.getInt(eventIndex));
				}
				ht.put("id", ""+c.getInt(c.getColumnIndex("_id")));
				ht.put("vintage", ""+c.getInt(c.getColumnIndex("vintage")));
				ht.put("varietal", c.getString(c.getColumnIndex("varietal")));
				ht.put("eventDate", c.getString(c.getColumnIndex("event_date")));
				ht.put("testType", c.getString(c.getColumnIndex("test_type")));
				ht.put("result", ""+c.getFloat(c.getColumnIndex("result")));
				ht.put("unitMeasure", c.getString(c.getColumnIndex("unit_measure")));
				ht.put("source", c.getString(c.getColumnIndex("source")));
				ht.put("notes", c.getString(c.getColumnIndex("notes")));
				// adding to list
				all.add(ht);
			} while (c.moveToNext());
			c.close();
		}

		return all;
	}

	public List<Hashtable> getLabLogResultByEventId(String eventId){
		// Looks events up by their own _id (b._id). A matching id gives at most one map, while a
		// null or empty id returns every joined event.
		Hashtable ht;
		List<Hashtable> all = new ArrayList<Hashtable>();
		String selectQuery;
		String[] args = null;
		if (eventId != null && !eventId.equals("")) {
			// b is tblLabEvent, so the id refers to the event, not to its lab log.
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type WHERE b._id = ?";
			args = new String[] { eventId };
		}else{
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type";
		}
		// This method has no ORDER BY, so the unfiltered form comes back in whatever order SQLite
		// produces.
		Cursor c = db.rawQuery(selectQuery, args);

		if (c.moveToFirst()) {
			String[] colNames = c.getColumnNames();

			// the second "_id" column is the id of the tblLabEvent row
			int idIndex = 0;
			int eventIndex = -1;
			boolean firstId=false;
			for(int i = 0; i < colNames.length; i++){
				if(colNames[i].equals("_id")){
					if(firstId){
						eventIndex=idIndex;
						break;
					}
					firstId=true;
				}
				idIndex++;
			}
			do {
				ht = new Hashtable();
				if(eventIndex!=-1){
					ht.put("eventId", "" + c.getInt(eventIndex));
				}
				ht.put("id", ""+c.getInt(c.getColumnIndex("_id")));
				ht.put("vintage", ""+c.getInt(c.getColumnIndex("vintage")));
				ht.put("varietal", c.getString(c.getColumnIndex("varietal")));
				ht.put("eventDate", c.getString(c.getColumnIndex("event_date")));
				ht.put("testType", c.getString(c.getColumnIndex("test_type")));
				ht.put("result", ""+c.getFloat(c.getColumnIndex("result")));
				ht.put("unitMeasure", c.getString(c.getColumnIndex("unit_measure")));
				ht.put("source", c.getString(c.getColumnIndex("source")));
				ht.put("notes", c.getString(c.getColumnIndex("notes")));
				// adding to list
				all.add(ht);
			} while (c.moveToNext());
			c.close();
		}

		return all;
	}

	/*
 * Creating a LabEvent
 */
	public long createLabEvent(LabEvent labEvent) {
		// No _id is put, so SQLite assigns the next row id. insert returns that id, or -1 when the
		// row cannot be written.
		ContentValues values = new ContentValues();

		// item_id must be the _id of an existing tblLabLog row; otherwise the event never appears
		// in the joined queries.
		values.put("item_id", labEvent.getItemId());
		values.put("event_date", labEvent.getEventDate());
		values.put("test_type", labEvent.getTestType());
		values.put("result", labEvent.getResult());
		values.put("notes", labEvent.getNotes());
		// The caller sets the sync flag here. Only the exact text 'true' is found by
		// getAllLabEventsForServerUpdate.
		values.put("update_server", labEvent.getUpdateServer());
		// insert row
		long id = db.insert(TABLE_LABEVENT, null, values);

		return id;
	}

	/*
	 * get single labEvent
	 */
	public LabEvent getLabEvent(long labEvent_id) {
		// The id is appended as a number, so no quoting is needed. The method returns null when no
		// row has this id.
		String selectQuery = "SELECT  * FROM tblLabEvent WHERE "
				+ "_id = " + labEvent_id;

		Cursor c = db.rawQuery(selectQuery, null);

		if (c.moveToFirst()) {
			LabEvent labEvent = new LabEvent();
			// update_server is not read back, so the returned object's sync flag is whatever
			// LabEvent holds by default.
			labEvent.setId(c.getInt(c.getColumnIndex("_id")));
			labEvent.setItemId(c.getInt(c.getColumnIndex("item_id")));
			labEvent.setEventDate(c.getString(c.getColumnIndex("event_date")));
			labEvent.setTestType(c.getString(c.getColumnIndex("test_type")));
			labEvent.setResult(c.getFloat(c.getColumnIndex("result")));
			labEvent.setNotes(c.getString((c.getColumnIndex("notes"))));
			c.close();
			return labEvent;
		} else {
			c.close();
			return null;
		}
	}

	/*
 * getting all labEvents
 */
	public List<LabEvent> getAllLabEvents() {
		// Returns every event with no join and no ordering; the list is empty when the table is
		// empty.
		List<LabEvent> labEvents = new ArrayList<LabEvent>();
		String selectQuery = "SELECT  * FROM tblLabEvent";

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				LabEvent labEvent = new LabEvent();
				labEvent.setId(c.getInt(c.getColumnIndex("_id")));
				labEvent.setItemId(c.getInt(c.getColumnIndex("item_id")));
				labEvent.setEventDate(c.getString(c.getColumnIndex("event_date")));
				labEvent.setTestType(c.getString(c.getColumnIndex("test_type")));
				labEvent.setResult(c.getFloat(c.getColumnIndex("result")));
				labEvent.setNotes(c.getString((c.getColumnIndex("notes"))));

				// adding to list
				labEvents.add(labEvent);
			} while (c.moveToNext());
			c.close();
		}

		return labEvents;
	}
	/*
 * getting all Labevents by Item Id
 */
	public List<LabEvent> getAllLabEventsByItemId(int itemId) {
		List<LabEvent> labEvents = new ArrayList<LabEvent>();
		// The id is wrapped in quotes, but item_id has INTEGER affinity, so SQLite compares '5' as
		// 5 and the match still works.
		String selectQuery = "SELECT  * FROM tblLabEvent"
				+  "  WHERE item_id = '" + itemId+"'";

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				LabEvent labEvent = new LabEvent();
				labEvent.setId(c.getInt(c.getColumnIndex("_id")));
				labEvent.setItemId(c.getInt(c.getColumnIndex("item_id")));
				labEvent.setEventDate(c.getString(c.getColumnIndex("event_date")));
				labEvent.setTestType(c.getString(c.getColumnIndex("test_type")));
				labEvent.setResult(c.getFloat(c.getColumnIndex("result")));
				labEvent.setNotes(c.getString((c.getColumnIndex("notes"))));

				// adding to list
				labEvents.add(labEvent);
			} while (c.moveToNext());
			c.close();
		}

		return labEvents;
	}

	/* getting all labEvents for Server
		*/
	public List<LabEvent> getAllLabEventsForServerUpdate() {
		List<LabEvent> labEvents = new ArrayList<LabEvent>();
		// Rows are selected by the sync flag alone. Clearing the flag after a sync is left to the
		// caller, through updateLabEvent.
		String selectQuery = "SELECT  * FROM tblLabEvent  WHERE "
				+ "update_server = 'true'";

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				LabEvent labEvent = new LabEvent();
				labEvent.setId(c.getInt(c.getColumnIndex("_id")));
				labEvent.setItemId(c.getInt(c.getColumnIndex("item_id")));
				labEvent.setEventDate(c.getString(c.getColumnIndex("event_date")));
				labEvent.setTestType(c.getString(c.getColumnIndex("test_type")));
				labEvent.setResult(c.getFloat(c.getColumnIndex("result")));
				labEvent.setNotes(c.getString((c.getColumnIndex("notes"))));
				// adding to list
				labEvents.add(labEvent);
			} while (c.moveToNext());
			c.close();
		}

		return labEvents;
	}

	/*
 * Updating a labEvent; fields left at their unset markers are not written
 */
	public int updateLabEvent(LabEvent labEvent) {
		// Writes only the fields that carry a value, so one object can update part of a row.
		ContentValues values = new ContentValues();
		// _id is set back to its own value as text. INTEGER affinity stores it as the same number,
		// so the row keeps its id.
		values.put("_id", labEvent.getId() + "");
		// -1 marks an unset item id. Any other value, including 0, is written.
		if (labEvent.getItemId() != -1) {
			values.put("item_id", labEvent.getItemId());
		}
		if (labEvent.getEventDate() != null) {
			values.put("event_date",
					labEvent.getEventDate());
		}
		if (labEvent.getTestType() != null) {
			values.put("test_type",
					labEvent.getTestType());
		}
		// Exact float comparison: only -3.14f itself is skipped, so a result of 0.0 or -3.1 is
		// written.
		if (labEvent.getResult() != -3.14f) {
			values.put("result",
					labEvent.getResult());
		}
		if (labEvent.getNotes() != null) {
			values.put("notes", labEvent.getNotes());
		}
		// update returns the number of rows changed, which is 0 when no row has this id.
		if (labEvent.getUpdateServer() != null) {
			values.put("update_server", labEvent.getUpdateServer());
		}
		// updating row
		return db.update(TABLE_LABEVENT, values, "_id = ?",
				new String[] { String.valueOf(labEvent.getId())});
	}
	/*
 * Deleting a labEvent
 */
	public void deleteLabEvent(long LabEvent_id) {
		// Removes only the event; its lab log stays.
		db.delete(TABLE_LABEVENT, "_id = ?",
				new String[] { String.valueOf(LabEvent_id)});
	}
/*---------------------------end--LabEvent section, LabLog section start-----------------------------------*/

	/*
 * Creating a labLog
 */
	public long createLabLog(LabLog labLog) {
		// Inserts vintage, varietal, source and the sync flag. SQLite assigns _id, and lab events
		// then use that id as their item_id.
		ContentValues values = new ContentValues();
		values.put("vintage", labLog.getVintage());
		values.put("varietal", labLog.getVarietal());
		values.put("source", labLog.getSource());
		values.put("update_server", labLog.getUpdateServer());
		// insert row
		long id = db.insert(TABLE_LABLOG, null, values);

		return id;
	}

	/*
 * get single labLog
 */
	public LabLog getLabLog(long labLog_id) {
		// The id is appended as a number. The method returns null when no row matches.
		String selectQuery = "SELECT  * FROM tblLabLog WHERE "
				+ "_id = " + labLog_id;

		Cursor c = db.rawQuery(selectQuery, null);

		if (c.moveToFirst()) {
			LabLog labLog = new LabLog();
			labLog.setId(c.getInt(c.getColumnIndex("_id")));
			labLog.setVintage(c.getInt(c.getColumnIndex("vintage")));
			labLog.setVarietal(c.getString(c.getColumnIndex("varietal")));
			labLog.setSource(c.getString(c.getColumnIndex("source")));
			c.close();
			return labLog;
		} else {
			c.close();
			return null;
		}
	}

	/*
 * getting all labLogs
 */
	public List<LabLog> getAllLabLogs() {
		// Returns all lab logs, including the vintage-0 templates, in no particular order.
		List<LabLog> labLogs = new ArrayList<LabLog>();
		String selectQuery = "SELECT  * FROM tblLabLog";

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				LabLog labLog = new LabLog();
				labLog.setId(c.getInt(c.getColumnIndex("_id")));
				labLog.setVintage(c.getInt(c.getColumnIndex("vintage")));
				labLog.setVarietal(c.getString(c.getColumnIndex("varietal")));
				labLog.setSource(c.getString((c.getColumnIndex("source"))));

				// adding to list
				labLogs.add(labLog);
			} while (c.moveToNext());
			c.close();
		}

		return labLogs;
	}

	/*
	 * getting all labLogs with a vintage other than 0
	 */
	public List<LabLog> getAllActualLabLogs() {
		List<LabLog> labLogs = new ArrayList<LabLog>();
		// '0' is compared to an INTEGER column, so it is taken as 0. The filter drops the template
		// rows that loadTableLabLog seeds with vintage 0.
		String selectQuery = "SELECT  * FROM tblLabLog"
				+ " WHERE vintage"
				+ " != '0'";

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				LabLog labLog = new LabLog();
				labLog.setId(c.getInt(c.getColumnIndex("_id")));
				labLog.setVintage(c.getInt(c.getColumnIndex("vintage")));
				labLog.setVarietal(c.getString(c.getColumnIndex("varietal")));
				labLog.setSource(c.getString((c.getColumnIndex ("source"))));

				// adding to list
				labLogs.add(labLog);
			} while (c.moveToNext());
			c.close();
		}

		return labLogs;
	}

	/* getting all labLogs for Server
		*/
	public List<LabLog> getAllLabLogForServerUpdate() {
		// Logs flagged with the exact text 'true', in no particular order.
		List<LabLog> labLogs = new ArrayList<LabLog>();
		String selectQuery = "SELECT  * FROM tblLabLog WHERE "
				+ "update_server='true'";

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				LabLog labLog = new LabLog();
				labLog.setId(c.getInt(c.getColumnIndex("_id")));
				labLog.setVintage(c.getInt(c.getColumnIndex("vintage")));
				labLog.setVarietal(c.getString(c.getColumnIndex("varietal")));
				labLog.setSource(c.getString((c.getColumnIndex("source"))));
				// adding to list
				labLogs.add(labLog);
			} while (c.moveToNext());
			c.close();
		}

		return labLogs;
	}
	/* getting the labLog for a vintage and varietal
   * */
	public LabLog getLabLogByVintageAndVarietal(String vintage, String varietal) {
		// Only the first matching row is returned. With no ORDER BY, which duplicate comes first
		// is up to SQLite. Returns null when nothing matches.
		String selectQuery = "SELECT  * FROM tblLabLog WHERE "
				+ "vintage = ? AND "
				+ "varietal = ?";

		// vintage is bound as text, and the column's INTEGER affinity lets "2019" match 2019.
		Cursor c = db.rawQuery(selectQuery, new String[] { vintage, varietal });

		if (c.moveToFirst()) {
			LabLog labLog = new LabLog();
			labLog.setId(c.getInt(c.getColumnIndex("_id")));
			labLog.setVintage(c.getInt(c.getColumnIndex("vintage")));
			labLog.setVarietal(c.getString(c.getColumnIndex("varietal")));
			labLog.setSource(c.getString((c.getColumnIndex("source"))));
			c.close();
			return labLog;
		} else {
			c.close();
			return null;
		}
	}
	/* getting all labLogs for a vintage */
	public List<LabLog> getLabLogByVintage(String vintage) {
		// All logs for one vintage, whatever the varietal; the list is empty when none match.
		String selectQuery = "SELECT  * FROM tblLabLog WHERE "
				+ "vintage = ?";

		List<LabLog> labLogs = new ArrayList<LabLog>();

		Cursor c = db.rawQuery(selectQuery, new String[] { vintage });

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				LabLog labLog = new LabLog();
				labLog.setId(c.getInt(c.getColumnIndex("_id")));
				labLog.setVintage(c.getInt(c.getColumnIndex("vintage")));
				labLog.setVarietal(c.getString(c.getColumnIndex("varietal")));
				labLog.setSource(c.getString((c.getColumnIndex("source"))));
				// adding to list
				labLogs.add(labLog);
			} while (c.moveToNext());
			c.close();
		}

		return labLogs;
	}
	/*
* getting all labLogs with a vintage other than 0, sorted by vintage and varietal
*/
	public List<LabLog> getLabLogsForActuals() {
		List<LabLog> labLogs = new ArrayList<LabLog>();
		String selectQuery;
		// The same rows as getAllActualLabLogs, sorted oldest vintage first and, within a vintage,
		// by varietal name in reverse alphabetical order.
		selectQuery = "SELECT  * FROM tblLabLog WHERE vintage != '0' ORDER BY vintage ASC, varietal DESC";

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				LabLog labLog = new LabLog();
				labLog.setId(c.getInt(c.getColumnIndex("_id")));
				labLog.setVintage(c.getInt(c.getColumnIndex("vintage")));
				labLog.setVarietal(c.getString(c.getColumnIndex("varietal")));
				labLog.setSource(c.getString((c.getColumnIndex("source"))));

				// adding to list
				labLogs.add(labLog);
			} while (c.moveToNext());
			c.close();
		}

		return labLogs;
	}
	public int updateLabLog(LabLog labLog) {
		// -1 marks an unset vintage and null marks any other unset field; only the remaining
		// fields are written.
		ContentValues values = new ContentValues();
		values.put("_id", labLog.getId() + "");
		// A vintage of 0 counts as set here and is written.
		if (labLog.getVintage() != -1) {
			values.put("vintage",
					labLog.getVintage());
		}
		if (labLog.getVarietal() != null) {
			values.put("varietal",
					labLog.getVarietal());
		}
		if (labLog.getSource() != null) {
			values.put("source", labLog.getSource());
		}
		if (labLog.getUpdateServer() != null) {
			values.put("update_server", labLog.getUpdateServer());
		}
		// updating row
		return db.update(TABLE_LABLOG, values, "_id = ?",
				new String[] { String.valueOf(labLog.getId())});
	}
	/*
 * Deleting a labLog, optionally with its labEvents
 */
	public void deleteLabLog(LabLog labLog, boolean deleteLabEvents) {
		// delete all labEvents for labLog
		if (deleteLabEvents) {
			// Events are found by an item_id equal to this log's id and deleted one at a time
			// before the log itself. The long id is cast to int for the lookup, so an id above
			// Integer.MAX_VALUE would wrap to a different number.
			List<LabEvent> labEvents = getAllLabEventsByItemId((int) labLog.getId());
			for (LabEvent labEvent : labEvents) {
				deleteLabEvent(labEvent.getId());
			}
		}

		// now delete the labLog
		db.delete(TABLE_LABLOG, "_id = ?",
				new String[] { String.valueOf(labLog.getId())});
	}

	/**
	 * Returns the lab log row with this _id as a list of zero or one entries, since _id is the
	 * primary key.
	 */
	public List<LabLog> getVarietalById(String id){
		List<LabLog> all = new ArrayList<LabLog>();
		String selectQuery = "SELECT  * FROM tblLabLog WHERE _id=?";

		Cursor c = db.rawQuery(selectQuery, new String[] { id });

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				LabLog labLog = new LabLog();
				labLog.setId(c.getInt(c.getColumnIndex("_id")));
				labLog.setVintage(c.getInt(c.getColumnIndex("vintage")));
				labLog.setVarietal(c.getString(c.getColumnIndex("varietal")));
				labLog.setSource(c.getString((c.getColumnIndex("source"))));
				// adding to list
				all.add(labLog);
			} while (c.moveToNext());
			c.close();
		}

		return all;
	}
	/**
	 * Removes only the tblLabLog row. Events that point at it through item_id stay, unlike
	 * deleteLabLog with deleteLabEvents set.
	 */
	public void deleteVarietal(long varietalId){
		db.delete(TABLE_LABLOG, "_id = ?",
				new String[] { String.valueOf(varietalId)});
	}
/*---------------------------end--LabLog section, Procedure section start-----------------------------------*/

	/*
 * Creating a procedure
 */
	public long createProcedure(Procedure procedure) {
		// id stays 0 if an exception escapes the insert, because the catch only logs. A failed
		// insert that does not throw returns -1 instead.
		long id = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("test_type", procedure.getTestType());
			values.put("proc_name", procedure.getProcName());
			values.put("proc_preferred", procedure.getPreferred());
			values.put("calc_method", procedure.getCalcMethod());
			values.put("proc_desc", procedure.getProcDesc());
			values.put("update_server", procedure.getUpdateServer());
			// insert row
			id = db.insert(TABLE_PROCEDURE, null, values);
		}catch(Exception e){
			// The exception is logged and not rethrown, so callers see only the returned id.
			Log.e(LOG, "createProcedure catch:"+e);
		}
		return id;
	}

	/*
	 * get single procedure
	 */
	public Procedure getProcedure(long procedure_id) {
		// The id is appended as a number. The method returns null when no procedure has it.
		String selectQuery = "SELECT  * FROM tblProcedure WHERE "
				+ "_id = " + procedure_id;

		Cursor c = db.rawQuery(selectQuery, null);

		if (c.moveToFirst()) {
			Procedure procedure = new Procedure();
			procedure.setId(c.getInt(c.getColumnIndex("_id")));
			procedure.setTestType(c.getString(c.getColumnIndex("test_type")));
			procedure.setProcName(c.getString(c.getColumnIndex("proc_name")));
			// proc_preferred is read back as text, such as "true" for the seeded rows.
			procedure.setPreferred(c.getString(c.getColumnIndex("proc_preferred")));
			procedure.setCalcMethod(c.getString(c.getColumnIndex("calc_method")));
			procedure.setProcDesc(c.getString(c.getColumnIndex("proc_desc")));
			c.close();
			return procedure;
		} else {
			c.close();
			return null;
		}
	}

	/*
	 * getting all procedures
	 */
	public List<Procedure> getAllProcedures() {
		// Returns all procedures in no particular order; update_server is not read back.
		List<Procedure> procedures = new ArrayList<Procedure>();
		String selectQuery = "SELECT  * FROM tblProcedure";

		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				Procedure procedure = new Procedure();
				procedure.setId(c.getInt(c.getColumnIndex("_id")));
				procedure.setTestType(c.getString(c.getColumnIndex("test_type")));
				procedure.setProcName(c.getString(c.getColumnIndex("proc_name")));
				procedure.setPreferred(c.getString(c.getColumnIndex("proc_preferred")));
				procedure.setCalcMethod(c.getString(c.getColumnIndex("calc_method")));
				procedure.setProcDesc(c.getString(c.getColumnIndex("proc_desc")));
				// adding to procedure list
				procedures.add(procedure);
			} while (c.moveToNext());
			c.close();
		}
		return procedures;
	}


	/*
	 * Updating a procedure
	 */
	public int updateProcedure(Procedure procedure) {
		ContentValues values = new ContentValues();
		// The _id is written back as its own text; every other field is written only when it is
		// not null.
		values.put("_id", procedure.getId() + "");
		if (procedure.getTestType() != null) {
			values.put("test_type",
					procedure.getTestType());
		}
		if (procedure.getProcName() != null) {
			values.put("proc_name",
					procedure.getProcName());
		}
		if (procedure.getPreferred() != null) {
			values.put("proc_preferred",
					procedure.getPreferred());
		}
		if (procedure.getCalcMethod() != null) {
			values.put("calc_method",
					procedure.getCalcMethod());
		}
		if (procedure.getProcDesc() != null) {
			values.put("proc_desc",
					procedure.getProcDesc());
		}
		if (procedure.getUpdateServer() != null) {
			values.put("update_server", procedure.getUpdateServer());
		}
		// updating row
		return db.update(TABLE_PROCEDURE, values, "_id = ?",
				new String[] { String.valueOf(procedure.getId())});
	}

    /*
     * Procedure Table - delete procedure, optionally with its test components.
     */
    public void deleteProcedure( Procedure o, boolean recursive) {

        // With recursive set, the test components whose item_id equals this procedure's id are
        // deleted first, one at a time.
        if ( recursive) {
            // The id is cast to int, then widened back to long for getAllTestComponentsByItemId.
            for ( TestComponents cc : getAllTestComponentsByItemId( (int) o.getId())) {
                deleteTestComponent(cc.getId());
            }
        }

        db.delete(TABLE_PROCEDURE, "_id = ?",
                new String[] { String.valueOf(o.getId()) });

    }

    /*
     * Test Component Table - create chemical test component
     */

    public long createTestComponent(TestComponents o) {
        // SQLite assigns _id. item_id should be a procedure's _id so that deleteProcedure can find
        // the component.
        ContentValues values = new ContentValues();
        values.put("item_id",  o.getItemId());
        values.put("substance", o.getSubstance());
        // amount is a float stored as REAL. The seeded components use -1.0, a value
        // updateTestComponent writes normally, since only -3.14 is skipped.
        values.put("amount", o.getAmount());
        values.put("unit_measure",  o.getUofM());
        values.put("update_server",  o.getUpdateServer());

        // insert row
        long id = db.insert(TABLE_TESTCOMPONENT, null, values);

        return id;
    }

    /*
     * get single Test Component
     * @param id - id of test component to return
     * @return single test component (o)
     */
    public TestComponents getTestComponent(long id) {
        // The id is appended as a number. The method returns null when no component matches.
        String selectQuery = "SELECT  * FROM tblTestComponent WHERE "
                + "_id = " + id;

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            TestComponents o = new TestComponents();
            o.setId(c.getInt(c.getColumnIndex("_id")));
            o.setItemId(c.getInt(c.getColumnIndex("item_id")));
            o.setSubstance((c.getString(c.getColumnIndex("substance"))));
            o.setAmount((c.getFloat(c.getColumnIndex("amount"))));
            o.setUofM(c.getString(c.getColumnIndex("unit_measure")));

            c.close();
            return o;
        }

        c.close();
        return null;
    }

    /*
     * get all test components
     * @return a list of test components
     */
    public List<TestComponents> getAllTestComponents() {
        // Returns all components, whichever procedure they belong to, in no particular order.
        List<TestComponents> cc = new ArrayList<TestComponents>();
        String selectQuery = "SELECT  * FROM tblTestComponent";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                TestComponents o = new TestComponents();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setItemId(c.getInt(c.getColumnIndex("item_id")));
                o.setSubstance((c.getString(c.getColumnIndex("substance"))));
                o.setAmount((c.getFloat(c.getColumnIndex("amount"))));
                o.setUofM(c.getString(c.getColumnIndex("unit_measure")));

                // adding to list
                cc.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return cc;
    }

    /*
     * get all test components records for server update
     * @return a list of test components record
     */
    public List<TestComponents> getAllTestComponentForServerUpdate() {
        // Components flagged with the exact text 'true'.
        List<TestComponents> cc = new ArrayList<TestComponents>();
        String selectQuery = "SELECT  * FROM tblTestComponent"
                + " WHERE update_server = 'true'";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                TestComponents o = new TestComponents();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setItemId(c.getInt(c.getColumnIndex("item_id")));
                o.setSubstance((c.getString(c.getColumnIndex("substance"))));
                o.setAmount((c.getFloat(c.getColumnIndex("amount"))));
                o.setUofM(c.getString(c.getColumnIndex("unit_measure")));
                cc.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return cc;
    }

    /*
     * get all test components records for one particular item_id
     * @return a list of test components record
     */
    public List<TestComponents> getAllTestComponentsByItemId( long item_id) {
        List<TestComponents> cc = new ArrayList<TestComponents>();
        // The item_id number is appended directly to the SQL. An id with no components gives an
        // empty list.
        String selectQuery = "SELECT  * FROM tblTestComponent"
                + " WHERE item_id = " + item_id;

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                TestComponents o = new TestComponents();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setItemId(c.getInt(c.getColumnIndex("item_id")));
                o.setSubstance((c.getString(c.getColumnIndex("substance"))));
                o.setAmount((c.getFloat(c.getColumnIndex("amount"))));
                o.setUofM(c.getString(c.getColumnIndex("unit_measure")));
                cc.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return cc;
    }


    /*
     * update a test component element; -1, -3.14 and null mark fields left unchanged
     */
    public int updateTestComponent(TestComponents o) {
        ContentValues values = new ContentValues();
        values.put("_id", "" + o.getId());
        // -1 marks an unset item id; 0 is written.
        if ( o.getItemId() != -1) {
            values.put("item_id", o.getItemId());
        }
        if ( o.getSubstance() != null) {
            values.put("substance", o.getSubstance());
        }
        // (float) -3.14 is the same value as -3.14f, so exactly that amount is treated as unset.
        if (!(o.getAmount() == (float) -3.14)) {
            values.put("amount", o.getAmount());
        }
        if ( o.getUofM() != null) {
            values.put("unit_measure", o.getUofM());
        }
        if ( o.getUpdateServer() != null) {
            values.put("update_server",  o.getUpdateServer());
        }

        // updating row
        return db.update(TABLE_TESTCOMPONENT, values, "_id = ?",
                new String[] { String.valueOf(o.getId()) });
    }

    /*
     * delete a test component
     */
    public void deleteTestComponent(long id) {
        db.delete(TABLE_TESTCOMPONENT, "_id = ?",
                new String[] { String.valueOf(id) });
    }

    /*
     * Test Type Lookup Table - create test type lookup
     */
    public long createTestTypeLookup(TestTypeLookup o) {

        // The id inside o is not written, so SQLite assigns _id. The schema allows duplicate
        // test_type names, and the joins would then match each event to every duplicate.
        ContentValues values = new ContentValues();
        values.put("test_type", o.getTestType());
        values.put("unit_measure", o.getUofM());
        values.put("update_server", o.getUpdateServer());

        // insert row
        long id = db.insert(TABLE_TESTTYPELOOKUP, null, values);

        return id;
    }

    /*
     * get single test type by id
     */
    public TestTypeLookup getTestTypeById(long id) {
        // Returns the lookup row with this _id, or null.
        String selectQuery = "SELECT  * FROM tblTestTypeLookup"
                + " WHERE _id = " + id;

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            TestTypeLookup o = new TestTypeLookup();
            o.setId(c.getInt(c.getColumnIndex("_id")));
            o.setTestType((c.getString(c.getColumnIndex("test_type"))));
            o.setUofM(c.getString(c.getColumnIndex("unit_measure")));
            c.close();
            return o;
        }
        c.close();
        return null;
    }

    /*
     * get single test type by test type name
     * the name is bound as a parameter
     */
    public TestTypeLookup getTestTypeByName( String t) {
        // The name is matched exactly, case included. The first matching row is returned, or null
        // when none matches.
        String selectQuery = "SELECT  * FROM tblTestTypeLookup WHERE "
                + "test_type = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{t});

        if (c.moveToFirst()) {
            TestTypeLookup o = new TestTypeLookup();
            o.setId(c.getInt(c.getColumnIndex("_id")));
            o.setTestType((c.getString(c.getColumnIndex("test_type"))));
            o.setUofM(c.getString(c.getColumnIndex("unit_measure")));
            c.close();
            return o;
        }
        c.close();
        return null;
    }

    /*
     * get all test types
     * @return a list of test types
     */
    public List<TestTypeLookup> getAllTestTypes() {
        // Returns every test type, in no particular order.
        List<TestTypeLookup> ch = new ArrayList<TestTypeLookup>();
        String selectQuery = "SELECT  * FROM tblTestTypeLookup";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                TestTypeLookup o = new TestTypeLookup();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setTestType((c.getString(c.getColumnIndex("test_type"))));
                o.setUofM(c.getString(c.getColumnIndex("unit_measure")));

                // adding to list
                ch.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return ch;
    }

    /*
     * get all test type lookup records for server update
     * @return a list of test type lookup record
     */
    public List<TestTypeLookup> getAllTestTypeLookupForServerUpdate() {
        // Lookup rows flagged with the exact text 'true'.
        List<TestTypeLookup> ch = new ArrayList<TestTypeLookup>();
        String selectQuery = "SELECT  * FROM tblTestTypeLookup"
                + " WHERE update_server='true'";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                TestTypeLookup o = new TestTypeLookup();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setTestType((c.getString(c.getColumnIndex("test_type"))));
                o.setUofM(c.getString(c.getColumnIndex("unit_measure")));
                ch.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return ch;
    }

    /*
     * update a test type record
     */
    public int updateTestTypeLookup(TestTypeLookup o) {
        // Writes only the non-null fields; _id is written back as its own text.
        ContentValues values = new ContentValues();
        values.put("_id", "" + o.getId());
        if (o.getTestType() != null) {
            values.put("test_type", o.getTestType());
        }
        if (o.getUofM() != null) {
            values.put("unit_measure", o.getUofM());
        }
        if (o.getUpdateServer() != null) {
            values.put("update_server", o.getUpdateServer());
        }

        // updating row
        return db.update(TABLE_TESTTYPELOOKUP, values, "_id = ?",
                new String[] { String.valueOf(o.getId()) });
    }

    /*
     * delete a test type record
     */
    public void deleteTestTypeLookup(long id) {
        // Once a test type's lookup row is deleted, any lab event or measure that uses it drops
        // out of the joined queries.
        db.delete(TABLE_TESTTYPELOOKUP, "_id = ?",
                new String[] { String.valueOf(id) });
    }

    /*
     * Crush Log mobile Table - create crush log
     */
    public long createCrushLog(CrushLog o) {

        // SQLite assigns _id. Crush quantities go in as text, exactly as the CrushLog getters
        // return them.
        ContentValues values = new ContentValues();
        values.put("vintage", o.getVintage());
        values.put("varietal", o.getVarietal());
        values.put("start_date", o.getStartDate());
        values.put("end_date", o.getEndDate());
        // tons, brix, gallons and yan land in TEXT columns with no parsing or checks.
        values.put("tons", o.getTons());
        values.put("brix", o.getBrix());
        values.put("gallons", o.getGallons());
        values.put("yan", o.getYan());
        values.put("notes", o.getNotes());
        values.put("update_server", o.getUpdateServer());

        // insert row
        long id = db.insert(TABLE_CRUSHLOG, null, values);

        return id;
    }

    /*
     * get all crush logs
     * @return a list of crush logs
     */
    public List<CrushLog> getAllCrushLogs() {
        List<CrushLog> ch = new ArrayList<CrushLog>();
        // start_date is TEXT, so "newest first" holds only when the dates sort correctly as
        // strings.
        String selectQuery = "SELECT  * FROM tblCrushLog ORDER BY "
                + "start_date DESC";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CrushLog o = new CrushLog();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setVintage(c.getInt(c.getColumnIndex("vintage")));
                o.setVarietal((c.getString(c.getColumnIndex("varietal"))));
                o.setStartDate((c.getString(c.getColumnIndex("start_date"))));
                o.setEndDate(c.getString(c.getColumnIndex("end_date")));
                o.setTons(c.getString(c.getColumnIndex("tons")));
                o.setBrix(c.getString(c.getColumnIndex("brix")));
                o.setGallons(c.getString(c.getColumnIndex("gallons")));
                o.setYan(c.getString(c.getColumnIndex("yan")));
                o.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to list
                ch.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return ch;
    }


    /*
     * get crush log by id
     * @param id - unique id
     * @return a list of crush logs
     */
    public List<CrushLog> getCrushLogById(String id) {
        // Returns a list of zero or one crush logs for this _id.
        List<CrushLog> ch = new ArrayList<CrushLog>();
        String selectQuery = "SELECT  * FROM tblCrushLog WHERE "
                + "_id = ?";

        Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CrushLog o = new CrushLog();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setVintage(c.getInt(c.getColumnIndex("vintage")));
                o.setVarietal((c.getString(c.getColumnIndex("varietal"))));
                o.setStartDate((c.getString(c.getColumnIndex("start_date"))));
                o.setEndDate(c.getString(c.getColumnIndex("end_date")));
                o.setTons(c.getString(c.getColumnIndex("tons")));
                o.setBrix(c.getString(c.getColumnIndex("brix")));
                o.setGallons(c.getString(c.getColumnIndex("gallons")));
                o.setYan(c.getString(c.getColumnIndex("yan")));
                o.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to list
                ch.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return ch;
    }

    /*
     * get all crush logs by vintage and varietal, sorted
     * @return a list of crush logs
     */
    public List<CrushLog> getCrushLogByVintageAndVarietal(long v, String vt) {
        List<CrushLog> ch = new ArrayList<CrushLog>();
        // Both filters are bound. Since vintage and varietal are both fixed, the ORDER BY below
        // effectively sorts by start_date alone, newest first.
        String selectQuery = "SELECT  * FROM tblCrushLog WHERE "
                + "vintage = ? AND varietal = ?";

        // added ordering by
        selectQuery = selectQuery + " ORDER BY vintage DESC, "
                + "varietal ASC,"

                + "start_date DESC";

        // String.valueOf on a null varietal gives the text "null", which matches only rows holding
        // that literal text.
        Cursor c = db.rawQuery(selectQuery,
                new String[] { String.valueOf(v), String.valueOf(vt) });

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CrushLog o = new CrushLog();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setVintage(c.getInt(c.getColumnIndex("vintage")));
                o.setVarietal((c.getString(c.getColumnIndex("varietal"))));
                o.setStartDate((c.getString(c.getColumnIndex("start_date"))));
                o.setEndDate(c.getString(c.getColumnIndex("end_date")));
                o.setTons(c.getString(c.getColumnIndex("tons")));
                o.setBrix(c.getString(c.getColumnIndex("brix")));
                o.setGallons(c.getString(c.getColumnIndex("gallons")));
                o.setYan(c.getString(c.getColumnIndex("yan")));
                o.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to list
                ch.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return ch;
    }

    /*
     * get all crush logs by vintage, sorted
     * @return a list of crush logs
     */
    public List<CrushLog> getCrushLogByVintage(long v) {
        List<CrushLog> ch = new ArrayList<CrushLog>();
        // The vintage is inlined inside quotes, and the column's INTEGER affinity compares it as a
        // number. All varietals of that vintage are returned.
        String selectQuery = "SELECT  * FROM tblCrushLog WHERE "
                + "vintage = '" + v + "'";

        // added ordering by
        selectQuery = selectQuery + " ORDER BY vintage DESC, "
                + "varietal ASC,"

                + "start_date DESC";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CrushLog o = new CrushLog();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setVintage(c.getInt(c.getColumnIndex("vintage")));
                o.setVarietal((c.getString(c.getColumnIndex("varietal"))));
                o.setStartDate((c.getString(c.getColumnIndex("start_date"))));
                o.setEndDate(c.getString(c.getColumnIndex("end_date")));
                o.setTons(c.getString(c.getColumnIndex("tons")));
                o.setBrix(c.getString(c.getColumnIndex("brix")));
                o.setGallons(c.getString(c.getColumnIndex("gallons")));
                o.setYan(c.getString(c.getColumnIndex("yan")));
                o.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to list
                ch.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return ch;
    }

    /*
     * get all crush logs for server update
     * @return a list of crush log
     */
    public List<CrushLog> getAllCrushLogsForServerUpdate() {
        // Crush logs flagged with the exact text 'true'.
        List<CrushLog> ch = new ArrayList<CrushLog>();
        String selectQuery = "SELECT  * FROM tblCrushLog"
                + " WHERE update_server = 'true'";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                CrushLog o = new CrushLog();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setVintage(c.getInt(c.getColumnIndex("vintage")));
                o.setVarietal((c.getString(c.getColumnIndex("varietal"))));
                o.setStartDate((c.getString(c.getColumnIndex("start_date"))));
                o.setEndDate(c.getString(c.getColumnIndex("end_date")));
                o.setTons(c.getString(c.getColumnIndex("tons")));
                o.setBrix(c.getString(c.getColumnIndex("brix")));
                o.setGallons(c.getString(c.getColumnIndex("gallons")));
                o.setYan(c.getString(c.getColumnIndex("yan")));
                o.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to list
                ch.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return ch;
    }

    /*
     * update a crush log; -1 and null mark fields left unchanged
     */
    public int updateCrushLog(CrushLog o) {
        // Writes only the fields that carry a value; _id is written back as its own text.
        ContentValues values = new ContentValues();
        values.put("_id", "" + o.getId());
        // -1 marks an unset vintage; 0 and any other value are written.
        if (o.getVintage() != -1) {
            values.put("vintage", o.getVintage());
        }
        if (o.getVarietal() != null) {
            values.put("varietal", o.getVarietal());
        }
        if (o.getStartDate() != null) {
            values.put("start_date", o.getStartDate());
        }
        if (o.getEndDate() != null) {
            values.put("end_date", o.getEndDate());
        }
        if (o.getTons() != null) {
            values.put("tons", o.getTons());
        }
        if (o.getBrix() != null) {
            values.put("brix", o.getBrix());
        }
        if (o.getGallons() != null) {
            values.put("gallons", o.getGallons());
        }
        if (o.getYan() != null) {
            values.put("yan", o.getYan());
        }
        if (o.getNotes() != null) {
            values.put("notes", o.getNotes());
        }
        if (o.getUpdateServer() != null) {
            values.put("update_server", o.getUpdateServer());
        }

        // updating row
        return db.update(TABLE_CRUSHLOG, values, "_id = ?",
                new String[] { String.valueOf(o.getId()) });
    }

    /*
     * delete a crush log
     */
    public void deleteCrushLog(long id) {
        // Removes the crush log row with this id; no other table refers to it.
        db.delete(TABLE_CRUSHLOG, "_id = ?",
                new String[] { String.valueOf(id) });
    }

    /*
     * Pre-Harvest mobile Table - create Pre-Harvest
     */
    public long createPreHarvest(PreHarvest o) {

        // SQLite assigns _id. The five stage dates are stored as given, in TEXT columns.
        ContentValues values = new ContentValues();
        values.put("block", o.getBlock());
        values.put("vintage", o.getVintage());
        values.put("varietal", o.getVarietal());

        values.put("bud_break", o.getBudBreak());
        values.put("flower_set", o.getFlowerSet());
        values.put("fruit_set", o.getFruitSet());
        values.put("varaison", o.getVaraison());
        values.put("harvest", o.getHarvest());

        values.put("notes", o.getNotes());
        values.put("update_server", o.getUpdateServer());

        // insert row
        long id = db.insert(TABLE_PREHARVEST, null, values);

        return id;
    }

    /*
     * get all pre-harvests
     * @return a list of pre-harvests
     */
    public List<PreHarvest> getAllPreHarvests() {
        List<PreHarvest> ch = new ArrayList<PreHarvest>();
        // Sorted by newest vintage first, then varietal A to Z, then bud_break as text, latest
        // first.
        String selectQuery = "SELECT  * FROM tblPreHarvest"

        + " ORDER BY "

        + "vintage DESC, "
                + "varietal ASC,"

                + "bud_break DESC";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvest o = new PreHarvest();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setBlock(c.getString(c.getColumnIndex("block")));
                o.setVintage(c.getInt(c.getColumnIndex("vintage")));
                o.setVarietal((c.getString(c.getColumnIndex("varietal"))));
                o.setBudBreak((c.getString(c.getColumnIndex("bud_break"))));
                o.setFlowerSet(c.getString(c.getColumnIndex("flower_set")));
                o.setFruitSet(c.getString(c.getColumnIndex("fruit_set")));
                o.setVaraison(c.getString(c.getColumnIndex("varaison")));
                o.setHarvest(c.getString(c.getColumnIndex("harvest")));
                o.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to list
                ch.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return ch;
    }


    /*
     * get all pre-harvest by block name
     */
    public List<PreHarvest> getPreHarvestByBlock(String block) {
        List<PreHarvest> ch = new ArrayList<PreHarvest>();
        // Matches the block name exactly and uses the same three-key sort as getAllPreHarvests.
        String selectQuery = "SELECT  * FROM tblPreHarvest"
                + " WHERE block = ?";

        // added ordering by
        selectQuery = selectQuery + " ORDER BY "

        + "vintage DESC, "
                + "varietal ASC,"

                + "bud_break DESC";

        Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(block) });

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvest o = new PreHarvest();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setBlock(c.getString(c.getColumnIndex("block")));
                o.setVintage(c.getInt(c.getColumnIndex("vintage")));
                o.setVarietal((c.getString(c.getColumnIndex("varietal"))));
                o.setBudBreak((c.getString(c.getColumnIndex("bud_break"))));
                o.setFlowerSet(c.getString(c.getColumnIndex("flower_set")));
                o.setFruitSet(c.getString(c.getColumnIndex("fruit_set")));
                o.setVaraison(c.getString(c.getColumnIndex("varaison")));
                o.setHarvest(c.getString(c.getColumnIndex("harvest")));
                o.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to list
                ch.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return ch;
    }

    /*
     * get all pre-harvests for server update
     * @return a list of pre_harvest
     */
    public List<PreHarvest> getAllPreHarvestForServerUpdate() {
        // Pre-harvest rows flagged with the exact text 'true'.
        List<PreHarvest> ch = new ArrayList<PreHarvest>();
        String selectQuery = "SELECT  * FROM tblPreHarvest"
                + " WHERE update_server = 'true'";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvest o = new PreHarvest();
                o.setId(c.getInt(c.getColumnIndex("_id")));
                o.setBlock(c.getString(c.getColumnIndex("block")));
                o.setVintage(c.getInt(c.getColumnIndex("vintage")));
                o.setVarietal((c.getString(c.getColumnIndex("varietal"))));

                o.setBudBreak((c.getString(c.getColumnIndex("bud_break"))));
                o.setFlowerSet(c.getString(c.getColumnIndex("flower_set")));
                o.setFruitSet(c.getString(c.getColumnIndex("fruit_set")));
                o.setVaraison(c.getString(c.getColumnIndex("varaison")));
                o.setHarvest(c.getString(c.getColumnIndex("harvest")));

                o.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to list
                ch.add(o);
            } while (c.moveToNext());

            c.close();
        }

        return ch;
    }

    /* RETRIEVING ROWS from TABLE PRE-HARVEST */
    /* Sorts by vintage DESC then Varietal ASC then BudBreak DESC */
    public List<PreHarvest> getPreHarvestVintageByVarietal(String varietal) {
        // Runs the same query, in the same order, as getPreHarvestByVarietal; both return every
        // vintage for the given varietal.
        List<PreHarvest> preHarvests = new ArrayList<>();
        String selectQuery = "SELECT * FROM tblPreHarvest WHERE varietal = ?";

        selectQuery += " ORDER BY vintage DESC, varietal ASC,bud_break DESC";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(varietal)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvest ph = new PreHarvest();
                ph.setId(c.getInt(c.getColumnIndex("_id")));
                ph.setBlock(c.getString(c.getColumnIndex("block")));
                ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
                ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
                ph.setBudBreak(c.getString(c.getColumnIndex("bud_break")));
                ph.setFlowerSet(c.getString(c.getColumnIndex("flower_set")));
                ph.setFruitSet(c.getString(c.getColumnIndex("fruit_set")));
                ph.setVaraison(c.getString(c.getColumnIndex("varaison")));
                ph.setHarvest(c.getString(c.getColumnIndex("harvest")));
                ph.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to preHarvest list
                preHarvests.add(ph);
            } while (c.moveToNext());

            c.close();
        }
        return preHarvests;
    }

    /* Get all values by varietal */
    public List<PreHarvest> getPreHarvestByVarietal(String varietal) {

        // All pre-harvest rows for one varietal, newest vintage first.
        List<PreHarvest> preHarvests = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblPreHarvest WHERE varietal = ?";

        selectQuery += " ORDER BY vintage DESC, varietal ASC,bud_break DESC";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(varietal)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvest ph = new PreHarvest();
                ph.setId(c.getInt(c.getColumnIndex("_id")));
                ph.setBlock(c.getString(c.getColumnIndex("block")));
                ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
                ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
                ph.setBudBreak(c.getString(c.getColumnIndex("bud_break")));
                ph.setFlowerSet(c.getString(c.getColumnIndex("flower_set")));
                ph.setFruitSet(c.getString(c.getColumnIndex("fruit_set")));
                ph.setVaraison(c.getString(c.getColumnIndex("varaison")));
                ph.setHarvest(c.getString(c.getColumnIndex("harvest")));
                ph.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to preHarvest list
                preHarvests.add(ph);
            } while (c.moveToNext());

            c.close();
        }

        return preHarvests;
    }

    public PreHarvest getSinglePreHarvestByVintageAndVarietal(long vintage, String varietal) {
        // Stays null when nothing matches. Only the first row is read, and with no ORDER BY, which
        // of several matching rows that is depends on SQLite.
        PreHarvest ph = null;
        // The vintage is inlined inside quotes while the varietal is bound; the column's INTEGER
        // affinity compares '2019' as 2019.
        String selectQuery = "SELECT  * FROM tblPreHarvest WHERE vintage = '" + vintage + "' AND  varietal = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(varietal)});

        // reading the first matching row
        if (c.moveToFirst()) {
            ph = new PreHarvest();
            ph.setId(c.getInt(c.getColumnIndex("_id")));
            ph.setBlock(c.getString(c.getColumnIndex("block")));
            ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
            ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
            ph.setBudBreak(c.getString(c.getColumnIndex("bud_break")));
            ph.setFlowerSet(c.getString(c.getColumnIndex("flower_set")));
            ph.setFruitSet(c.getString(c.getColumnIndex("fruit_set")));
            ph.setVaraison(c.getString(c.getColumnIndex("varaison")));
            ph.setHarvest(c.getString(c.getColumnIndex("harvest")));
            ph.setNotes(c.getString(c.getColumnIndex("notes")));
            c.close();

        }
        return ph;
    }

    /* GET PRE_HARVEST BY ID */
    public List<PreHarvest> getPreHarvestById(long id) {
        List<PreHarvest> preHarvests = new ArrayList<>();

        // Returns a list of zero or one rows for this _id.
        String selectQuery = "SELECT  * FROM tblPreHarvest WHERE _id = '" + id + "'";
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvest ph = new PreHarvest();
                ph.setId(c.getInt(c.getColumnIndex("_id")));
                ph.setBlock(c.getString(c.getColumnIndex("block")));
                ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
                ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
                ph.setBudBreak(c.getString(c.getColumnIndex("bud_break")));
                ph.setFlowerSet(c.getString(c.getColumnIndex("flower_set")));
                ph.setFruitSet(c.getString(c.getColumnIndex("fruit_set")));
                ph.setVaraison(c.getString(c.getColumnIndex("varaison")));
                ph.setHarvest(c.getString(c.getColumnIndex("harvest")));
                ph.setNotes(c.getString(c.getColumnIndex("notes")));

                preHarvests.add(ph);
            } while (c.moveToNext());

            c.close();

        }
        return preHarvests;

    }

    /* GET PRE_HARVEST BY VINTAGE AND VARIETAL */
    public List<PreHarvest> getPreHarvestByVintageAndVarietal(long vintage, String varietal) {
        List<PreHarvest> preHarvests = new ArrayList<>();

        // Vintage and varietal are both fixed, so of the ORDER BY keys only bud_break descending
        // changes the order.
        String selectQuery = "SELECT  * FROM tblPreHarvest WHERE vintage = '" + vintage
                + "' AND  varietal = ?";

        selectQuery += " ORDER BY vintage DESC, varietal ASC,bud_break DESC";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(varietal)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvest ph = new PreHarvest();
                ph.setId(c.getInt(c.getColumnIndex("_id")));
                ph.setBlock(c.getString(c.getColumnIndex("block")));
                ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
                ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
                ph.setBudBreak(c.getString(c.getColumnIndex("bud_break")));
                ph.setFlowerSet(c.getString(c.getColumnIndex("flower_set")));
                ph.setFruitSet(c.getString(c.getColumnIndex("fruit_set")));
                ph.setVaraison(c.getString(c.getColumnIndex("varaison")));
                ph.setHarvest(c.getString(c.getColumnIndex("harvest")));
                ph.setNotes(c.getString(c.getColumnIndex("notes")));

                preHarvests.add(ph);
            } while (c.moveToNext());

            c.close();
        }


        return preHarvests;
    }


    /* UPDATE ROW FROM TABLE PRE-HARVEST */
    public int updatePreHarvest(PreHarvest preHarvest) {

        // Writes only the fields that carry a value; the other columns keep their stored values.
        ContentValues values = new ContentValues();
        values.put("_id", preHarvest.getId() + "");

        if (preHarvest.getBlock() != null) {
            values.put("block", preHarvest.getBlock());
        }
        // -1 marks an unset vintage.
        if (preHarvest.getVintage() != -1) {
            values.put("vintage", preHarvest.getVintage());
        }
        if (preHarvest.getVarietal() != null) {
            values.put("varietal", preHarvest.getVarietal());
        }

        if (preHarvest.getBudBreak() != null) {
            values.put("bud_break", preHarvest.getBudBreak());
        }
        if (preHarvest.getFlowerSet() != null) {
            values.put("flower_set", preHarvest.getFlowerSet());
        }
        if (preHarvest.getFruitSet() != null) {
            values.put("fruit_set", preHarvest.getFruitSet());
        }
        if (preHarvest.getVaraison() != null) {
            values.put("varaison", preHarvest.getVaraison());
        }
        if (preHarvest.getHarvest() != null) {
            values.put("harvest", preHarvest.getHarvest());
        }
        if (preHarvest.getNotes() != null) {
            values.put("notes", preHarvest.getNotes());
        }
        if (preHarvest.getUpdateServer() != null) {
            values.put("update_server", preHarvest.getUpdateServer());
        }
        // updating row

        int returnValue = db.update(TABLE_PREHARVEST, values, "_id = ?", new String[]{String.valueOf(preHarvest.getId())});

        return returnValue;
    }

    /* DELETE ROW FROM TABLE PRE HARVEST */
    public void deletePreHarvest(long preHarvestId) {
        // Only the date row goes; pre-harvest measures share no key with it and stay.
        db.delete(TABLE_PREHARVEST, "_id = ?",
                new String[]{String.valueOf(preHarvestId)});


    }
    /* END CRUD FOR TABLE PRE HARVEST */


    /* PRE_HARVEST_MEASURE */

    public long createPreHarvestMeasure(PreHarvestMeasure preHarvestMeasure) {

        // SQLite assigns _id. Nothing links a measure to a pre-harvest row except matching block,
        // vintage and varietal text.
        ContentValues values = new ContentValues();

        values.put("event_date", preHarvestMeasure.getEventDate());
        values.put("block", preHarvestMeasure.getBlock());
        values.put("vintage", preHarvestMeasure.getVintage());
        values.put("varietal", preHarvestMeasure.getVarietal());
        values.put("test_type", preHarvestMeasure.getTestType());
        // result is a float stored as REAL.
        values.put("result", preHarvestMeasure.getResult());
        values.put("notes", preHarvestMeasure.getNotes());
        values.put("update_server", preHarvestMeasure.getUpdateServer());

        // insert row
        long id = db.insert(TABLE_PREHARVESTMEASURE, null, values);

        return id;
    }

    /* RETRIEVING ROWS from TABLE PRE-HARVEST MEASURE */
    public List<PreHarvestMeasure> getAllPreHarvestMeasures() {
        List<PreHarvestMeasure> preHarvestMeasures = new ArrayList<>();
        // Sorted by newest vintage first, then varietal, then event_date as text, newest first.
        String selectQuery = "SELECT  * FROM tblPreHarvestMeasure ORDER BY vintage DESC, "
                + "varietal ASC,event_date DESC";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvestMeasure ph = new PreHarvestMeasure();
                ph.setId(c.getInt(c.getColumnIndex("_id")));
                ph.setEventDate(c.getString(c.getColumnIndex("event_date")));
                ph.setBlock(c.getString(c.getColumnIndex("block")));
                ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
                ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
                ph.setTestType(c.getString(c.getColumnIndex("test_type")));
                ph.setResult(c.getFloat(c.getColumnIndex("result")));
                ph.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to preHarvestMeasure list
                preHarvestMeasures.add(ph);
            } while (c.moveToNext());

            c.close();
        }
        return preHarvestMeasures;
    }

    public List<PreHarvestMeasure> getAllPreHarvestMeasuresWithUnit() {
        // The INNER JOIN leaves out any measure whose test_type has no lookup row.
        List<PreHarvestMeasure> preHarvestMeasures = new ArrayList<>();

        // join with the test type lookup to get the unit of each measure
        String selectQuery = "SELECT * FROM tblPreHarvestMeasure a INNER JOIN tblTestTypeLookup" +
                " b ON a.test_type=b.test_type ORDER BY vintage"
                + " DESC, "
                + "varietal ASC,event_date DESC";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {

                PreHarvestMeasure ph = new PreHarvestMeasure();
                // the join holds two _id columns; take the first one, the measure's own
                ph.setId(c.getInt(java.util.Arrays.asList(c.getColumnNames()).indexOf("_id")));
                ph.setEventDate(c.getString(c.getColumnIndex("event_date")));
                ph.setBlock(c.getString(c.getColumnIndex("block")));
                ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
                ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
                ph.setTestType(c.getString(c.getColumnIndex("test_type")));
                ph.setResult(c.getFloat(c.getColumnIndex("result")));
                // unit_measure comes only from the lookup table. The other names read here
                // (event_date, block, vintage, varietal, result, notes) exist only in the measure
                // table.
                ph.setUnit(c.getString(c.getColumnIndex("unit_measure")));
                ph.setNotes(c.getString(c.getColumnIndex("notes")));

                // adding to preHarvestMeasure list
                preHarvestMeasures.add(ph);
            } while (c.moveToNext());

            c.close();
        }
        return preHarvestMeasures;
    }

    public List<PreHarvestMeasure> getAllPreHarvestMeasuresByItemId(int itemId) {
        List<PreHarvestMeasure> preHarvestMeasures = new ArrayList<>();
        // Matches the measure's own _id, so the list holds at most one row.
        String selectQuery = "SELECT  * FROM tblPreHarvestMeasure WHERE _id = '" + itemId + "'";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvestMeasure ph = new PreHarvestMeasure();
                ph.setId(c.getInt(c.getColumnIndex("_id")));
                ph.setEventDate(c.getString(c.getColumnIndex("event_date")));
                ph.setBlock(c.getString(c.getColumnIndex("block")));
                ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
                ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
                ph.setTestType(c.getString(c.getColumnIndex("test_type")));
                ph.setResult(c.getFloat(c.getColumnIndex("result")));
                ph.setNotes(c.getString(c.getColumnIndex("notes")));
                // adding to preHarvestMeasure list
                preHarvestMeasures.add(ph);
            } while (c.moveToNext());

            c.close();
        }
        return preHarvestMeasures;
    }

    /* GET ALL RECORDS FLAGGED FOR UPDATE ON SERVER */
    public List<PreHarvestMeasure> getAllPreHarvestMeasureForServerUpdate() {
        // Measures flagged with the exact text 'true'.
        List<PreHarvestMeasure> phMeasures = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblPreHarvestMeasure WHERE update_server = 'true'";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvestMeasure ph = new PreHarvestMeasure();
                ph.setId(c.getInt(c.getColumnIndex("_id")));
                ph.setEventDate(c.getString(c.getColumnIndex("event_date")));
                ph.setBlock(c.getString(c.getColumnIndex("block")));
                ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
                ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
                ph.setTestType(c.getString(c.getColumnIndex("test_type")));
                ph.setResult(c.getFloat(c.getColumnIndex("result")));
                ph.setNotes(c.getString(c.getColumnIndex("notes")));
                // adding to preHarvestMeasure list
                phMeasures.add(ph);
            } while (c.moveToNext());

            c.close();
        }
        return phMeasures;
    }

    /* GET PRE_HARVEST_MEASURES BY VINTAGE AND VARIETAL */
    public List<PreHarvestMeasure> getAllPreHarvestMeasuresByVintageAndVarietal(int vintage, String varietal) {
        List<PreHarvestMeasure> preHarvestMeasures = new ArrayList<>();

        // The int vintage is inlined inside quotes and the varietal is bound; within that pair,
        // rows come newest event_date first.
        String selectQuery = "SELECT  * FROM tblPreHarvestMeasure WHERE vintage = '" + vintage + "' AND varietal = ?";

        selectQuery += " ORDER BY vintage DESC, "
                + "varietal ASC,event_date DESC";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(varietal)});

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                PreHarvestMeasure ph = new PreHarvestMeasure();
                ph.setId(c.getInt(c.getColumnIndex("_id")));
                ph.setEventDate(c.getString(c.getColumnIndex("event_date")));
                ph.setBlock(c.getString(c.getColumnIndex("block")));
                ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
                ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
                ph.setTestType(c.getString(c.getColumnIndex("test_type")));
                ph.setResult(c.getFloat(c.getColumnIndex("result")));
                ph.setNotes(c.getString(c.getColumnIndex("notes")));
                // adding to preHarvestMeasure list
                preHarvestMeasures.add(ph);
            } while (c.moveToNext());

            c.close();
        }

        return preHarvestMeasures;
    }

    public int updatePreHarvestMeasure(PreHarvestMeasure preHarvestMeasure) {

        ContentValues values = new ContentValues();
        // _id is written back as its own text.
        values.put("_id", preHarvestMeasure.getId() + "");
        if (preHarvestMeasure.getEventDate() != null) {
            values.put("event_date", preHarvestMeasure.getEventDate());
        }
        if (preHarvestMeasure.getBlock() != null) {
            values.put("block", preHarvestMeasure.getBlock());
        }
        if (preHarvestMeasure.getVintage() != -1) {
            values.put("vintage", preHarvestMeasure.getVintage());
        }
        if (preHarvestMeasure.getVarietal() != null) {
            values.put("varietal", preHarvestMeasure.getVarietal());
        }

        if (preHarvestMeasure.getTestType() != null) {
            values.put("test_type", preHarvestMeasure.getTestType());
        }
        // Exact float comparison against -3.14f, so any other result, including 0.0, is written.
        if (preHarvestMeasure.getResult() != -3.14f) {
            values.put("result", preHarvestMeasure.getResult());
        }
        if (preHarvestMeasure.getNotes() != null) {
            values.put("notes", preHarvestMeasure.getNotes());
        }
        if (preHarvestMeasure.getUpdateServer() != null) {
            values.put("update_server", preHarvestMeasure.getUpdateServer());
        }
        // updating row
        return db.update(TABLE_PREHARVESTMEASURE, values, "_id = ?",
                new String[]{String.valueOf(preHarvestMeasure.getId())});

    }

    /* DELETE ROW FROM TABLE PRE HARVEST MEASURE */
    public void deletePreHarvestMeasure(long preHarvestMeasureId) {
        // Removes only this measure.
        db.delete(TABLE_PREHARVESTMEASURE, "_id = ?",
                new String[]{String.valueOf(preHarvestMeasureId)});
    }

    /* END CRUD FOR TABLE PRE HARVEST MEASURE*/

    /* VINEYARD ACTIVITY */

    public long createVineyardActivity(VineyardActivity vineyardActivity) {

        // SQLite assigns _id. The activity name should match a lookup row, or the activity will be
        // missing from getAllVineyardActivitiesWithUnit.
        ContentValues values = new ContentValues();

        values.put("event_date", vineyardActivity.getEventDate());
        values.put("block", vineyardActivity.getBlock());
        values.put("vintage", vineyardActivity.getVintage());
        values.put("varietal", vineyardActivity.getVarietal());
        values.put("activity", vineyardActivity.getActivity());
        // Here amount is stored as text, not as a number.
        values.put("amount", vineyardActivity.getAmount());
        values.put("notes", vineyardActivity.getNotes());
        values.put("update_server", vineyardActivity.getUpdateServer());

        // insert row
        long id = db.insert(TABLE_VINEYARDACTIVITY, null, values);

        return id;
    }

    /* RETRIEVING ROWS from TABLE VINEYARD ACTIVITY */

    public List<VineyardActivity> getAllVineyardActivities() {
        List<VineyardActivity> vineyardActivities = new ArrayList<>();
        // Sorted by newest vintage first, then varietal A to Z, then event_date as text, newest
        // first.
        String selectQuery = "SELECT  * FROM tblVineyardActivity ORDER BY vintage"
                + " DESC, varietal ASC, event_date DESC";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                VineyardActivity va = new VineyardActivity();
                va.setId(c.getInt(c.getColumnIndex("_id")));
                va.setEventDate(c.getString(c.getColumnIndex("event_date")));
                va.setBlock(c.getString(c.getColumnIndex("block")));
                va.setVintage(c.getInt(c.getColumnIndex("vintage")));
                va.setVarietal(c.getString(c.getColumnIndex("varietal")));
                va.setActivity(c.getString(c.getColumnIndex("activity")));
                va.setAmount(c.getString(c.getColumnIndex("amount")));
                va.setNotes(c.getString(c.getColumnIndex("notes")));

                vineyardActivities.add(va);

            } while (c.moveToNext());

            c.close();

        }
        return vineyardActivities;
    }

    public List<VineyardActivity> getAllVineyardActivitiesWithUnit() {
        // The INNER JOIN drops any activity with no matching lookup row.
        List<VineyardActivity> vineyardActivities = new ArrayList<>();

        // Stays -1 if no _id column is found, and setId is then never called.
        int COLUMN_INDEX_ID = -1;

        // join with the activity lookup to get the unit of each activity
        String selectQuery = "SELECT * FROM tblVineyardActivity a INNER JOIN tblVineyardActivityLookup b ON a.activity=b."
                + "activity ORDER BY vintage DESC, "
                + "varietal ASC,event_date DESC";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {

            /* the join holds more than one _id column; take the first one */
            String[] columnNames = c.getColumnNames();
            // SELECT * lists tblVineyardActivity's columns first, and its first column is _id, so
            // the loop stops at index 0 without logging anything.
            for (int i = 0; i < columnNames.length; i++) {
                if ("_id".equals(columnNames[i])) {
                    COLUMN_INDEX_ID = i;
                    break;
                }
                Log.e(LOG, "Column Name:" + columnNames[i] + " " + i);
            }
            /* end column tests */

            do {
                VineyardActivity va = new VineyardActivity();

                if (COLUMN_INDEX_ID != -1) {
                    va.setId(c.getInt(COLUMN_INDEX_ID));
                }
                // Logs the chosen index once per row, at error level.
                Log.e(LOG, "eventIdPosition:" + COLUMN_INDEX_ID);

                va.setEventDate(c.getString(c.getColumnIndex("event_date")));
                va.setBlock(c.getString(c.getColumnIndex("block")));
                va.setVintage(c.getInt(c.getColumnIndex("vintage")));
                va.setVarietal(c.getString(c.getColumnIndex("varietal")));
                va.setActivity(c.getString(c.getColumnIndex("activity")));
                va.setAmount(c.getString(c.getColumnIndex("amount")));
                va.setNotes(c.getString(c.getColumnIndex("notes")));
                // unit_measure exists only in the lookup table.
                va.setUnit(c.getString(c.getColumnIndex("unit_measure")));

                vineyardActivities.add(va);
            } while (c.moveToNext());

            c.close();
        }
        return vineyardActivities;
    }

    public List<VineyardActivity> getAllVineyardActivitiesByItemId(int itemId) {
        List<VineyardActivity> vineyardActivities = new ArrayList<>();
        // Matches the activity's own _id, so the list holds at most one row.
        String selectQuery = "SELECT  * FROM tblVineyardActivity WHERE _id = '" + itemId + "'";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                VineyardActivity va = new VineyardActivity();
                va.setId(c.getInt(c.getColumnIndex("_id")));
                va.setEventDate(c.getString(c.getColumnIndex("event_date")));
                va.setBlock(c.getString(c.getColumnIndex("block")));
                va.setVintage(c.getInt(c.getColumnIndex("vintage")));
                va.setVarietal(c.getString(c.getColumnIndex("varietal")));
                va.setActivity(c.getString(c.getColumnIndex("activity")));
                va.setAmount(c.getString(c.getColumnIndex("amount")));
                va.setNotes(c.getString(c.getColumnIndex("notes")));
                vineyardActivities.add(va);
            } while (c.moveToNext());

            c.close();
        }

        return vineyardActivities;
    }

    public List<VineyardActivity> getAllVineyardActivitiesForServerUpdate() {
        // Activities flagged with the exact text 'true'.
        List<VineyardActivity> vineyardActivities = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblVineyardActivity WHERE update_server = 'true'";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                VineyardActivity vineyardActivity = new VineyardActivity();
                vineyardActivity.setId(c.getInt(c.getColumnIndex("_id")));
                vineyardActivity.setEventDate((c.getString(c.getColumnIndex("event_date"))));
                vineyardActivity.setBlock(c.getString(c.getColumnIndex("block")));
                vineyardActivity.setVintage(c.getInt(c.getColumnIndex("vintage")));
                vineyardActivity.setVarietal(c.getString(c.getColumnIndex("varietal")));
                vineyardActivity.setActivity(c.getString(c.getColumnIndex("activity")));
                vineyardActivity.setAmount(c.getString(c.getColumnIndex("amount")));
                vineyardActivity.setNotes(c.getString(c.getColumnIndex("notes")));
                vineyardActivities.add(vineyardActivity);
            } while (c.moveToNext());
            c.close();
        }
        return vineyardActivities;
    }

    public List<VineyardActivity> getAllVineyardActivitiesByVintageAndVarietal(int vintage, String varietal) {
        List<VineyardActivity> vineyardActivities = new ArrayList<>();
        // Both values are bound as text; the column's INTEGER affinity makes "2019" match a stored
        // 2019.
        String selectQuery = "SELECT  * FROM tblVineyardActivity WHERE vintage = ? AND varietal = ?";
        selectQuery += " ORDER BY vintage DESC, varietal ASC,event_date DESC";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(vintage), String.valueOf(varietal)});
        if (c.moveToFirst()) {
            do {
                VineyardActivity vineyardActivity = new VineyardActivity();
                vineyardActivity.setId(c.getInt(c.getColumnIndex("_id")));
                vineyardActivity.setEventDate((c.getString(c.getColumnIndex("event_date"))));
                vineyardActivity.setBlock(c.getString(c.getColumnIndex("block")));
                vineyardActivity.setVintage(c.getInt(c.getColumnIndex("vintage")));
                vineyardActivity.setVarietal(c.getString(c.getColumnIndex("varietal")));
                vineyardActivity.setActivity(c.getString(c.getColumnIndex("activity")));
                vineyardActivity.setAmount(c.getString(c.getColumnIndex("amount")));
                vineyardActivity.setNotes(c.getString(c.getColumnIndex("notes")));
                vineyardActivities.add(vineyardActivity);
            } while (c.moveToNext());
            c.close();
        }
        return vineyardActivities;
    }

    public int updateVineyardActivity(VineyardActivity vineyardActivity) {
        ContentValues values = new ContentValues();

        // _id is written back as its own text; -1 below marks an unset vintage, and null marks any
        // other unset field.
        values.put("_id", "" + vineyardActivity.getId());
        if (vineyardActivity.getEventDate() != null) {
            values.put("event_date", vineyardActivity.getEventDate());
        }
        if (vineyardActivity.getBlock() != null) {
            values.put("block", vineyardActivity.getBlock());
        }
        // -1 marks an unset vintage; 0 is written.
        if (vineyardActivity.getVintage() != -1) {
            values.put("vintage", vineyardActivity.getVintage());
        }
        if (vineyardActivity.getVarietal() != null) {
            values.put("varietal", vineyardActivity.getVarietal());
        }
        if (vineyardActivity.getActivity() != null) {
            values.put("activity", vineyardActivity.getActivity());
        }
        if (vineyardActivity.getAmount() != null) {
            values.put("amount", vineyardActivity.getAmount());
        }
        if (vineyardActivity.getNotes() != null) {
            values.put("notes", vineyardActivity.getNotes());
        }
        if (vineyardActivity.getUpdateServer() != null) {
            values.put("update_server", vineyardActivity.getUpdateServer());
        }

        return db.update(TABLE_VINEYARDACTIVITY, values, "_id = ?", new String[]{String.valueOf(vineyardActivity.getId())});
    }

    public void deleteVineyardActivity(long vineyardActivityID) {
        // Removes only the activity row.
        db.delete(TABLE_VINEYARDACTIVITY, "_id = ?",
                new String[]{String.valueOf(vineyardActivityID)});
    }

    /**
     * Workorders Table
     */

    public long createWorkOrder(WorkOrder workorder) {
        // SQLite assigns _id, and every column is written, including nulls.
        ContentValues values = new ContentValues();
        values.put("event_date", workorder.getEventDate());
        values.put("from_varietal", workorder.getFromVarietal());
        values.put("to_varietal", workorder.getToVarietal());
        // The vintage columns have INTEGER affinity, so numeric text such as "2019" is stored as
        // the number 2019.
        values.put("from_vintage", workorder.getFromVintage());
        values.put("to_vintage", workorder.getToVintage());
        values.put("activity", workorder.getWorkActivity());
        values.put("additive", workorder.getAdditive());
        values.put("from_tank", workorder.getFromTank());
        values.put("to_tank", workorder.getToTank());
        values.put("amount", workorder.getAmount());
        values.put("before_amount", workorder.getBeforeAmount());
        values.put("after_amount", workorder.getAfterAmount());
        values.put("notes", workorder.getNotes());
        values.put("update_server", workorder.getUpdateServer());

        // insert row
        long workorderId = db.insert(TABLE_WORKORDER, null, values);

        return workorderId;
    }

    /**
     * Returns all winery work orders
     */
    public List<WorkOrder> getAllWorkOrders() {
        List<WorkOrder> workorders = new ArrayList<>();
        // All work orders, newest event_date first, compared as text.
        String selectQuery = "SELECT  * FROM tblWorkOrder ORDER BY event_date DESC";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                WorkOrder workorder = new WorkOrder();
                workorder.setId(c.getInt(c.getColumnIndex("_id")));
                workorder.setEventDate((c.getString(c.getColumnIndex("event_date"))));
                workorder.setFromVarietal(c.getString(c.getColumnIndex("from_varietal")));
                workorder.setToVarietal(c.getString(c.getColumnIndex("to_varietal")));
                // getInt turns a NULL vintage into 0, so a missing vintage comes back as "0",
                // while 2019 comes back as "2019".
                workorder.setFromVintage("" + c.getInt(c.getColumnIndex("from_vintage")));
                workorder.setToVintage("" + c.getInt(c.getColumnIndex("to_vintage")));
                workorder.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                workorder.setAdditive(c.getString(c.getColumnIndex("additive")));
                workorder.setFromTank(c.getString(c.getColumnIndex("from_tank")));
                workorder.setToTank(c.getString(c.getColumnIndex("to_tank")));
                workorder.setAmount(c.getString(c.getColumnIndex("amount")));
                workorder.setBeforeAmount(c.getString(c.getColumnIndex("before_amount")));
                workorder.setAfterAmount(c.getString(c.getColumnIndex("after_amount")));
                workorder.setNotes(c.getString(c.getColumnIndex("notes")));
                workorders.add(workorder);
            } while (c.moveToNext());
            c.close();
        }

        return workorders;
    }

    /**
     * Getting all work orders together with the unit of their additive
     */
    public List<WorkOrder> getAllWorkOrdersWithAdditiveUnit() {
        // The INNER JOIN on the additive name keeps only work orders whose additive matches a
        // tblAdditive row. Orders with no additive, or with one not in that table, are left out.
        List<WorkOrder> workorders = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblWorkOrder" +
                " a INNER JOIN tblAdditive" +
                " b ON a.additive=b.additive" +
                " ORDER BY event_date DESC";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            // both joined tables have an "_id" column; the first one belongs to the work order
            int idIndex = -1;
            String[] columnNames = c.getColumnNames();

            // The work order's columns come first in SELECT *, so the first _id found is the work
            // order's own.
            for (int i = 0; i < columnNames.length; i++) {
                if ("_id".equals(columnNames[i])) {
                    idIndex = i;
                    break;
                }
            }

            do {
                WorkOrder workorder = new WorkOrder();
                if (idIndex != -1) {
                    workorder.setId(c.getInt(idIndex));
                }

                workorder.setEventDate((c.getString(c.getColumnIndex("event_date"))));
                workorder.setFromVarietal(c.getString(c.getColumnIndex("from_varietal")));
                workorder.setToVarietal(c.getString(c.getColumnIndex("to_varietal")));
                workorder.setFromVintage("" + c.getInt(c.getColumnIndex("from_vintage")));
                workorder.setToVintage("" + c.getInt(c.getColumnIndex("to_vintage")));
                workorder.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                // additive appears in both tables with equal values, because of the join
                // condition.
                workorder.setAdditive(c.getString(c.getColumnIndex("additive")));
                workorder.setFromTank(c.getString(c.getColumnIndex("from_tank")));
                workorder.setToTank(c.getString(c.getColumnIndex("to_tank")));
                workorder.setAmount(c.getString(c.getColumnIndex("amount")));
                // unit_measure exists only in tblAdditive and gives the additive's unit.
                workorder.setAmountUnit(c.getString(c.getColumnIndex("unit_measure")));
                workorder.setBeforeAmount(c.getString(c.getColumnIndex("before_amount")));
                workorder.setAfterAmount(c.getString(c.getColumnIndex("after_amount")));
                workorder.setNotes(c.getString(c.getColumnIndex("notes")));
                workorders.add(workorder);
            } while (c.moveToNext());
            c.close();
        }

        return workorders;
    }

    /**
     * Returns all winery work orders by id
     */
    public List<WorkOrder> getWorkOrdersById(String workorderId) {
        List<WorkOrder> workorders = new ArrayList<>();
        // The string id is bound; the list holds at most one work order.
        String selectQuery = "SELECT  * FROM tblWorkOrder WHERE "
                + "_id = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(workorderId)});
        if (c.moveToFirst()) {
            do {
                WorkOrder workorder = new WorkOrder();
                workorder.setId(c.getInt(c.getColumnIndex("_id")));
                workorder.setEventDate((c.getString(c.getColumnIndex("event_date"))));
                workorder.setFromVarietal(c.getString(c.getColumnIndex("from_varietal")));
                workorder.setToVarietal(c.getString(c.getColumnIndex("to_varietal")));
                workorder.setFromVintage("" + c.getInt(c.getColumnIndex("from_vintage")));
                workorder.setToVintage("" + c.getInt(c.getColumnIndex("to_vintage")));
                workorder.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                workorder.setAdditive(c.getString(c.getColumnIndex("additive")));
                workorder.setFromTank(c.getString(c.getColumnIndex("from_tank")));
                workorder.setToTank(c.getString(c.getColumnIndex("to_tank")));
                workorder.setAmount(c.getString(c.getColumnIndex("amount")));
                workorder.setBeforeAmount(c.getString(c.getColumnIndex("before_amount")));
                workorder.setAfterAmount(c.getString(c.getColumnIndex("after_amount")));
                workorder.setNotes(c.getString(c.getColumnIndex("notes")));
                workorders.add(workorder);
            } while (c.moveToNext());
            c.close();
        }

        return workorders;
    }

    /**
     * Returns all winery work orders by vintage and varietal
     */
    public List<WorkOrder> getAllWorkOrders(String varietal, String vintage) {
        List<WorkOrder> workorders = new ArrayList<>();
        // Filters on the destination varietal and vintage, not the source. The bound parameters go
        // in that same order.
        String selectQuery = "SELECT  * FROM tblWorkOrder WHERE "
                + "to_varietal = ? AND "
                + "to_vintage = ?";
        selectQuery += " ORDER BY event_date DESC";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(varietal), String.valueOf(vintage)});
        if (c.moveToFirst()) {
            do {
                WorkOrder workorder = new WorkOrder();
                workorder.setId(c.getInt(c.getColumnIndex("_id")));
                workorder.setEventDate((c.getString(c.getColumnIndex("event_date"))));
                workorder.setFromVarietal(c.getString(c.getColumnIndex("from_varietal")));
                workorder.setToVarietal(c.getString(c.getColumnIndex("to_varietal")));
                workorder.setFromVintage("" + c.getInt(c.getColumnIndex("from_vintage")));
                workorder.setToVintage("" + c.getInt(c.getColumnIndex("to_vintage")));
                workorder.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                workorder.setAdditive(c.getString(c.getColumnIndex("additive")));
                workorder.setFromTank(c.getString(c.getColumnIndex("from_tank")));
                workorder.setToTank(c.getString(c.getColumnIndex("to_tank")));
                workorder.setAmount(c.getString(c.getColumnIndex("amount")));
                workorder.setBeforeAmount(c.getString(c.getColumnIndex("before_amount")));
                workorder.setAfterAmount(c.getString(c.getColumnIndex("after_amount")));
                workorder.setNotes(c.getString(c.getColumnIndex("notes")));
                workorders.add(workorder);
            } while (c.moveToNext());
            c.close();
        }

        return workorders;
    }

    /**
     * Returns all work orders to be updated in the server
     *
     * @return list
     */
    public List<WorkOrder> getAllWorkOrderForServerUpdate() {
        List<WorkOrder> workorders = new ArrayList<>();
        // Work orders flagged with the exact text 'true'.
        String selectQuery = "SELECT  * FROM tblWorkOrder WHERE "
                + "update_server = 'true'";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                WorkOrder workorder = new WorkOrder();
                workorder.setId(c.getInt(c.getColumnIndex("_id")));
                workorder.setEventDate((c.getString(c.getColumnIndex("event_date"))));
                workorder.setFromVarietal(c.getString(c.getColumnIndex("from_varietal")));
                workorder.setToVarietal(c.getString(c.getColumnIndex("to_varietal")));
                workorder.setFromVintage("" + c.getInt(c.getColumnIndex("from_vintage")));
                workorder.setToVintage("" + c.getInt(c.getColumnIndex("to_vintage")));
                workorder.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                workorder.setAdditive(c.getString(c.getColumnIndex("additive")));
                workorder.setFromTank(c.getString(c.getColumnIndex("from_tank")));
                workorder.setToTank(c.getString(c.getColumnIndex("to_tank")));
                workorder.setAmount(c.getString(c.getColumnIndex("amount")));
                workorder.setBeforeAmount(c.getString(c.getColumnIndex("before_amount")));
                workorder.setAfterAmount(c.getString(c.getColumnIndex("after_amount")));
                workorder.setNotes(c.getString(c.getColumnIndex("notes")));
                workorders.add(workorder);
            } while (c.moveToNext());
            c.close();
        }

        return workorders;
    }

    /**
     * Returns all work orders by event date
     */
    public List<WorkOrder> getWorkOrdersByDate(String workdate) {
        List<WorkOrder> workorders = new ArrayList<>();
        // Exact text match on event_date, with no ordering.
        String selectQuery = "SELECT  * FROM tblWorkOrder WHERE "
                + "event_date = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(workdate)});
        if (c.moveToFirst()) {
            do {
                WorkOrder workorder = new WorkOrder();
                workorder.setId(c.getInt(c.getColumnIndex("_id")));
                workorder.setEventDate((c.getString(c.getColumnIndex("event_date"))));
                workorder.setFromVarietal(c.getString(c.getColumnIndex("from_varietal")));
                workorder.setToVarietal(c.getString(c.getColumnIndex("to_varietal")));
                workorder.setFromVintage("" + c.getInt(c.getColumnIndex("from_vintage")));
                workorder.setToVintage("" + c.getInt(c.getColumnIndex("to_vintage")));
                workorder.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                workorder.setAdditive(c.getString(c.getColumnIndex("additive")));
                workorder.setFromTank(c.getString(c.getColumnIndex("from_tank")));
                workorder.setToTank(c.getString(c.getColumnIndex("to_tank")));
                workorder.setAmount(c.getString(c.getColumnIndex("amount")));
                workorder.setBeforeAmount(c.getString(c.getColumnIndex("before_amount")));
                workorder.setAfterAmount(c.getString(c.getColumnIndex("after_amount")));
                workorder.setNotes(c.getString(c.getColumnIndex("notes")));
                workorders.add(workorder);
            } while (c.moveToNext());
            c.close();
        }

        return workorders;
    }

    /**
     * Returns all work orders by source varietal
     */
    public List<WorkOrder> getWorkOrdersByVarietal(String varietal) {
        List<WorkOrder> workorders = new ArrayList<>();
        // Matches the source varietal; results come newest first.
        String selectQuery = "SELECT  * FROM tblWorkOrder WHERE "
                + "from_varietal = ?";
        selectQuery += " ORDER BY event_date DESC";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(varietal)});
        if (c.moveToFirst()) {
            do {
                WorkOrder workorder = new WorkOrder();
                workorder.setId(c.getInt(c.getColumnIndex("_id")));
                workorder.setEventDate((c.getString(c.getColumnIndex("event_date"))));
                workorder.setFromVarietal(c.getString(c.getColumnIndex("from_varietal")));
                workorder.setToVarietal(c.getString(c.getColumnIndex("to_varietal")));
                workorder.setFromVintage("" + c.getInt(c.getColumnIndex("from_vintage")));
                workorder.setToVintage("" + c.getInt(c.getColumnIndex("to_vintage")));
                workorder.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                workorder.setAdditive(c.getString(c.getColumnIndex("additive")));
                workorder.setFromTank(c.getString(c.getColumnIndex("from_tank")));
                workorder.setToTank(c.getString(c.getColumnIndex("to_tank")));
                workorder.setAmount(c.getString(c.getColumnIndex("amount")));
                workorder.setBeforeAmount(c.getString(c.getColumnIndex("before_amount")));
                workorder.setAfterAmount(c.getString(c.getColumnIndex("after_amount")));
                workorder.setNotes(c.getString(c.getColumnIndex("notes")));
                workorders.add(workorder);
            } while (c.moveToNext());
            c.close();
        }

        return workorders;
    }

    /**
     * Returns current gallon amount for given tank
     */
    public String getLatestTankWorkOrderGallon(String tankname) {
        // Stays "" when no work order targets this tank.
        String gallon = "";
        List<WorkOrder> workorders = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblWorkOrder WHERE "
                + "to_tank = ?";
        // Newest event_date first, so the first row is the latest transfer into the tank. When
        // several rows share a date, which one comes first depends on SQLite.
        selectQuery += " ORDER BY event_date DESC";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(tankname)});
        if (c.moveToFirst()) {
            // Only after_amount of that first row is read; a NULL there is returned as null.
            gallon = c.getString(c.getColumnIndex("after_amount"));
            c.close();
        }

        return gallon;
    }

    public int updateWorkOrder(WorkOrder workorder) {
        ContentValues values = new ContentValues();

        // _id is written back as its own text. Every other field, vintages included, is skipped
        // when null.
        values.put("_id", "" + workorder.getId());
        if (workorder.getEventDate() != null) {
            values.put("event_date", workorder.getEventDate());
        }
        if (workorder.getFromVarietal() != null) {
            values.put("from_varietal", workorder.getFromVarietal());
        }
        if (workorder.getToVarietal() != null) {
            values.put("to_varietal", workorder.getToVarietal());
        }
        // The vintage getters are checked against null, so null, not -1, is the unset marker here.
        if (workorder.getFromVintage() != null) {
            values.put("from_vintage", workorder.getFromVintage());
        }
        if (workorder.getToVintage() != null) {
            values.put("to_vintage", workorder.getToVintage());
        }
        if (workorder.getWorkActivity() != null) {
            values.put("activity", workorder.getWorkActivity());
        }
        if (workorder.getAdditive() != null) {
            values.put("additive", workorder.getAdditive());
        }
        if (workorder.getFromTank() != null) {
            values.put("from_tank", workorder.getFromTank());
        }
        if (workorder.getToTank() != null) {
            values.put("to_tank", workorder.getToTank());
        }
        if (workorder.getAmount() != null) {
            values.put("amount", workorder.getAmount());
        }
        if (workorder.getBeforeAmount() != null) {
            values.put("before_amount", workorder.getBeforeAmount());
        }
        if (workorder.getAfterAmount() != null) {
            values.put("after_amount", workorder.getAfterAmount());
        }
        if (workorder.getNotes() != null) {
            values.put("notes", workorder.getNotes());
        }
        if (workorder.getUpdateServer() != null) {
            values.put("update_server", workorder.getUpdateServer());
        }

        return db.update(TABLE_WORKORDER, values, "_id = ?", new String[]{String.valueOf(workorder.getId())});
    }

    public void deleteWorkOrder(long workorderID) {
        // Removes only the work order row.
        db.delete(TABLE_WORKORDER, "_id = ?", new String[]{String.valueOf(workorderID)});
    }

    /**
     * Work Activities Table
     */
    public long createWorkActivity(WorkActivity workactivity) {
        // SQLite assigns _id. The row goes into tblActivity.
        ContentValues values = new ContentValues();
        values.put("activity", workactivity.getWorkActivity());
        values.put("additive", workactivity.getAdditive());
        values.put("update_server", workactivity.getUpdateServer());

        // insert row
        long workactivityId = db.insert(TABLE_WORKACTIVITY, null, values);

        return workactivityId;
    }

    // Getting all work activities
    public List<WorkActivity> getAllWorkActivities() {
        List<WorkActivity> workactivties = new ArrayList<>();
        // tblActivity is the table behind TABLE_WORKACTIVITY. The rows come back in no particular
        // order.
        String selectQuery = "SELECT  * FROM tblActivity";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                WorkActivity workactivty = new WorkActivity();
                workactivty.setId(c.getInt(c.getColumnIndex("_id")));
                workactivty.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                workactivty.setAdditive(c.getString(c.getColumnIndex("additive")));
                workactivties.add(workactivty);
            } while (c.moveToNext());
            c.close();
        }

        return workactivties;
    }

    /**
     * Getting specific work activity based on names
     */
    public List<WorkActivity> getAllWorkActivityByName(String activityName) {
        List<WorkActivity> workActivities = new ArrayList<>();
        // Exact match on the activity name; duplicates all come back.
        String selectQuery = "SELECT  * FROM tblActivity WHERE "
                + "activity= ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(activityName)});
        if (c != null && c.moveToFirst()) {
            do {
                WorkActivity workActivity = new WorkActivity();
                workActivity.setId(c.getInt(c.getColumnIndex("_id")));
                workActivity.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                workActivity.setAdditive(c.getString(c.getColumnIndex("additive")));
                workActivities.add(workActivity);
            } while (c.moveToNext());
            c.close();
        }

        return workActivities;
    }

    // Getting all work activities by id
    public List<WorkActivity> getAllWorkActivityById(String activityID) {
        List<WorkActivity> workactivties = new ArrayList<>();
        // The list holds at most one activity, since _id is the primary key.
        String selectQuery = "SELECT  * FROM tblActivity WHERE "
                + "_id= ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(activityID)});

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                WorkActivity workactivty = new WorkActivity();
                workactivty.setId(c.getInt(c.getColumnIndex("_id")));
                workactivty.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                workactivty.setAdditive(c.getString(c.getColumnIndex("additive")));
                workactivties.add(workactivty);
            } while (c.moveToNext());
            c.close();
        }

        return workactivties;
    }

    /**
     * Returns all activities to be updated in the server
     *
     * @return list
     */
    public List<WorkActivity> getAllActivityForServerUpdate() {
        List<WorkActivity> workActivities = new ArrayList<>();
        // Activities flagged with the exact text 'true'.
        String selectQuery = "SELECT  * FROM tblActivity WHERE "
                + "update_server= 'true'";

        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                WorkActivity workactivty = new WorkActivity();
                workactivty.setId(c.getInt(c.getColumnIndex("_id")));
                workactivty.setWorkActivity(c.getString(c.getColumnIndex("activity")));
                workactivty.setAdditive(c.getString(c.getColumnIndex("additive")));
                workActivities.add(workactivty);
            } while (c.moveToNext());
            c.close();
        }

        return workActivities;
    }

    //Vineyard Management
    /**
     * Update a work activity
     *
     * @param workActivity
     * @return
     */
    public int updateWorkActivity(WorkActivity workActivity) {
        // Writes only the non-null fields; _id is written back as its own text.
        ContentValues values = new ContentValues();
        values.put("_id", "" + workActivity.getId());
        if (workActivity.getWorkActivity() != null)
            values.put("activity", workActivity.getWorkActivity());
        if (workActivity.getAdditive() != null)
            values.put("additive", workActivity.getAdditive());
        if (workActivity.getUpdateServer() != null)
            values.put("update_server", workActivity.getUpdateServer());

        int c = db.update(TABLE_WORKACTIVITY, values, "_id = ?",
                new String[]{String.valueOf(workActivity.getId())});
        return c;
    }

    // Deleting a Work Activity
    public void deleteWorkActivity(long id) {
        // Removes the row from tblActivity.
        db.delete(TABLE_WORKACTIVITY, "_id = ?",
                new String[]{String.valueOf(id)});
    }


    /**
     * Creating a Vineyard Activity Lookup
     *
     * @param lookup
     * @return
     */
    public long createVineyardActivityLookup(VineyardActivityLookup lookup) {
        // SQLite assigns _id. The activity name becomes the join key for
        // getAllVineyardActivitiesWithUnit.
        ContentValues values = new ContentValues();
        values.put("activity", lookup.getActivity());
        values.put("unit_measure", lookup.getUofM());
        values.put("update_server", lookup.getUpdateServer());

        long lookup_id = db.insert(TABLE_VINEYARDACTIVITYLOOKUP, null, values);
        return lookup_id;
    }

    /**
     * get all vineyard activity
     *
     * @return
     */
    public List<VineyardActivityLookup> getAllVineyardActivityLookups() {
        List<VineyardActivityLookup> lookups = new ArrayList<VineyardActivityLookup>();
        // Every lookup row, in no particular order.
        String selectQuery = "SELECT  * FROM tblVineyardActivityLookup";

        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                VineyardActivityLookup lkup = new VineyardActivityLookup();
                lkup.setId(c.getInt(c.getColumnIndex("_id")));
                lkup.setActivity((c.getString(c.getColumnIndex("activity"))));
                lkup.setUofM((c.getString(c.getColumnIndex("unit_measure"))));
                // adding to lookup list
                lookups.add(lkup);
            } while (c.moveToNext());
            c.close();
        }
        return lookups;
    }

    /**
     * get single vineyard activity
     *
     * @return
     */
    public List<VineyardActivityLookup> getAllVineyardActivityLookupsByName(String name) {
        List<VineyardActivityLookup> lookups = new ArrayList<VineyardActivityLookup>();
        // Exact match on the activity name; duplicate names all come back.
        String selectQuery = "SELECT  * FROM tblVineyardActivityLookup WHERE activity= ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                VineyardActivityLookup lkup = new VineyardActivityLookup();
                lkup.setId(c.getInt(c.getColumnIndex("_id")));
                lkup.setActivity(c.getString(c.getColumnIndex("activity")));
                lkup.setUofM((c.getString(c.getColumnIndex("unit_measure"))));
                // adding to lookup list
                lookups.add(lkup);
            } while (c.moveToNext());
            c.close();
        }
        return lookups;
    }

    /**
     * get single vineyard activity
     *
     * @return
     */
    public List<VineyardActivityLookup> getAllVineyardActivityLookupsById(String id) {
        List<VineyardActivityLookup> lookups = new ArrayList<VineyardActivityLookup>();
        // At most one row, matched by _id.
        String selectQuery = "SELECT  * FROM tblVineyardActivityLookup WHERE _id= ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                VineyardActivityLookup lkup = new VineyardActivityLookup();
                lkup.setId(c.getInt(c.getColumnIndex("_id")));
                lkup.setActivity((c.getString(c.getColumnIndex("activity"))));
                lkup.setUofM((c.getString(c.getColumnIndex("unit_measure"))));
                // adding to lookup list
                lookups.add(lkup);
            } while (c.moveToNext());
            c.close();
        }
        return lookups;
    }

    /**
     * Get all vineyard activity lookups flagged for an update on the server
     * @return
     */
    public List<VineyardActivityLookup> getAllVineyardActivityLookupsForServerUpdate() {
        List<VineyardActivityLookup> lookups = new ArrayList<VineyardActivityLookup>();
        // Lookup rows flagged with the exact text 'true'.
        String selectQuery = "SELECT  * FROM tblVineyardActivityLookup WHERE " +
                "update_server= 'true'";

        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                VineyardActivityLookup lkup = new VineyardActivityLookup();
                lkup.setId(c.getInt(c.getColumnIndex("_id")));
                lkup.setActivity((c.getString(c.getColumnIndex("activity"))));
                lkup.setUofM((c.getString(c.getColumnIndex("unit_measure"))));
                // adding to lookup list
                lookups.add(lkup);
            } while (c.moveToNext());
            c.close();
        }
        return lookups;
    }

    /**
     * Update VineyardActivityLookup
     *
     * @param lookup
     * @return
     */
    public int updateVineyardActivityLookup(VineyardActivityLookup lookup) {
        // Writes only the non-null fields. Renaming an activity here does not rename the activity
        // rows that join on the old name.
        ContentValues values = new ContentValues();
        values.put("_id", "" + lookup.getId());
        if (lookup.getActivity() != null)
            values.put("activity", lookup.getActivity());
        if (lookup.getUofM() != null)
            values.put("unit_measure", lookup.getUofM());
        if (lookup.getUpdateServer() != null)
            values.put("update_server", lookup.getUpdateServer());

        int c = db.update(TABLE_VINEYARDACTIVITYLOOKUP, values, "_id = ?",
                new String[]{String.valueOf(lookup.getId())});
        return c;
    }

    // Deleting a Vineyard Activity Definition
    public void deleteVineyardActivityLookup(long id) {
        // Once its lookup row is gone, any vineyard activity naming this activity drops out of
        // getAllVineyardActivitiesWithUnit.
        db.delete(TABLE_VINEYARDACTIVITYLOOKUP, "_id = ?",
                new String[]{String.valueOf(id)});
    }
  
    // Table Maintenance Methods
    // *************************************************************

    /**
     * Creating a Additive
     *
     * @param additive
     * @return
     */
    public long createAdditive(Additive additive) {
        // SQLite assigns _id. The additive name is what work orders join on.
        ContentValues values = new ContentValues();
        values.put("additive", additive.getAdditive());
        // The model's unit goes into unit_measure, which the work-order join reads as the amount
        // unit.
        values.put("unit_measure", additive.getUnit());
        values.put("dosage", additive.getDosage());
        values.put("dosage_range", additive.getDosageRange());
        values.put("update_server", additive.getUpdateServer());

        long additive_id = db.insert(TABLE_ADDITIVE, null, values);
        return additive_id;
    }

    /**
     * get all Additives
     *
     * @return
     */
    public List<Additive> getAllWorkAdditives() {
        List<Additive> additives = new ArrayList<Additive>();
        // Sorted by additive name, ascending.
        String selectQuery = "SELECT  * FROM tblAdditive ORDER BY additive";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c != null && c.moveToFirst()) {
            do {
                Additive additive = new Additive();
                additive.setId(c.getInt(c.getColumnIndex("_id")));
                additive.setAdditive(c.getString(c.getColumnIndex("additive")));
                additive.setUnit(c.getString(c.getColumnIndex("unit_measure")));
                additive.setDosage(c.getString(c.getColumnIndex("dosage")));
                additive.setDosageRange(c.getString(c.getColumnIndex("dosage_range")));

                // adding to additives list
                additives.add(additive);
            } while (c.moveToNext());
            c.close();
        }
        return additives;
    }

    /**
     * get Additive by id
     *
     * @return
     */
    public List<Additive> getAdditiveById(String id) {
        // At most one additive, matched by _id.
        List<Additive> additives = new ArrayList<Additive>();
        String selectQuery = "SELECT  * FROM tblAdditive WHERE _id= ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Additive additive = new Additive();
                additive.setId(c.getInt(c.getColumnIndex("_id")));
                additive.setAdditive(c.getString(c.getColumnIndex("additive")));
                additive.setUnit(c.getString(c.getColumnIndex("unit_measure")));
                additive.setDosage(c.getString(c.getColumnIndex("dosage")));
                additive.setDosageRange(c.getString(c.getColumnIndex("dosage_range")));

                // adding to additives list
                additives.add(additive);
            } while (c.moveToNext());
            c.close();
        }
        return additives;
    }

    /**
     * get Additive by name
     *
     * @return
     */
    public List<Additive> getAdditiveByName(String name) {
        List<Additive> additives = new ArrayList<Additive>();
        // Exact name match; duplicate names all come back.
        String selectQuery = "SELECT  * FROM tblAdditive WHERE additive= ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Additive additive = new Additive();
                additive.setId(c.getInt(c.getColumnIndex("_id")));
                additive.setAdditive(c.getString(c.getColumnIndex("additive")));
                additive.setUnit(c.getString(c.getColumnIndex("unit_measure")));
                additive.setDosage(c.getString(c.getColumnIndex("dosage")));
                additive.setDosageRange(c.getString(c.getColumnIndex("dosage_range")));

                // adding to additives list
                additives.add(additive);
            } while (c.moveToNext());
            c.close();
        }
        return additives;
    }

    /**
     * Get all Additives flagged for an update on the server
     * @return
     */
    public List<Additive> getAllAdditiveForServerUpdate() {
        List<Additive> additives = new ArrayList<Additive>();
        // Additives flagged with the exact text 'true'.
        String selectQuery = "SELECT  * FROM tblAdditive WHERE " +
                "update_server = 'true'";

        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Additive additive = new Additive();
                additive.setId(c.getInt(c.getColumnIndex("_id")));
                additive.setAdditive(c.getString(c.getColumnIndex("additive")));
                additive.setUnit(c.getString(c.getColumnIndex("unit_measure")));
                additive.setDosage(c.getString(c.getColumnIndex("dosage")));
                additive.setDosageRange(c.getString(c.getColumnIndex("dosage_range")));

                // adding to additives list
                additives.add(additive);
            } while (c.moveToNext());
            c.close();
        }
        return additives;
    }

    /**
     * Update additive
     *
     * @param additive
     * @return
     */
    public int updateAdditive(Additive additive) {
        // Writes only the non-null fields. Renaming an additive breaks the join for work orders
        // stored under the old name.
        ContentValues values = new ContentValues();
        values.put("_id", "" + additive.getId());
        if (additive.getAdditive() != null)
            values.put("additive", additive.getAdditive());
        if (additive.getUnit() != null)
            values.put("unit_measure", additive.getUnit());
        if (additive.getDosage() != null)
            values.put("dosage", additive.getDosage());
        if (additive.getDosageRange() != null)
            values.put("dosage_range", additive.getDosageRange());
        if (additive.getUpdateServer() != null)
            values.put("update_server", additive.getUpdateServer());

        // updating row
        int c = db.update(TABLE_ADDITIVE, values, "_id = ?",
                new String[]{String.valueOf(additive.getId())});
        return c;
    }

    // Deleting a additive
    public void deleteAdditive(long id) {
        // Once an additive is deleted, any work order naming it drops out of
        // getAllWorkOrdersWithAdditiveUnit.
        db.delete(TABLE_ADDITIVE, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Creating a Yeast
     *
     * @param yeast
     * @return
     */
    public long createYeast(Yeast yeast) {
        // SQLite assigns _id. The required YAN is stored as text.
        ContentValues values = new ContentValues();
        values.put("company", yeast.getCompany());
        values.put("strain", yeast.getStrain());
        values.put("yan_required", yeast.getYanReq());
        values.put("update_server", yeast.getUpdateServer());

        long yeast_id = db.insert(TABLE_YEAST, null, values);
        return yeast_id;
    }

    /**
     * get all Yeast
     *
     * @return
     */
    public List<Yeast> getAllYeasts() {
        List<Yeast> yeasts = new ArrayList<Yeast>();
        // Sorted by company, then strain, both ascending.
        String selectQuery = "SELECT  * FROM tblYeast ORDER BY company ASC, "
                + "strain ASC";

        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Yeast yeast = new Yeast();
                yeast.setId(c.getInt(c.getColumnIndex("_id")));
                yeast.setCompany(c.getString(c.getColumnIndex("company")));
                yeast.setStrain(c.getString(c.getColumnIndex("strain")));
                yeast.setYanReq(c.getString(c.getColumnIndex("yan_required")));

                // adding to yeasts list
                yeasts.add(yeast);
            } while (c.moveToNext());

            c.close();
        }
        return yeasts;
    }

    /**
     * get all Yeast by id
     *
     * @return
     */
    public List<Yeast> getAllYeastById(String id) {
        // At most one yeast, matched by _id.
        List<Yeast> yeasts = new ArrayList<Yeast>();
        String selectQuery = "SELECT  * FROM tblYeast WHERE _id = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Yeast yeast = new Yeast();
                yeast.setId(c.getInt(c.getColumnIndex("_id")));
                yeast.setCompany(c.getString(c.getColumnIndex("company")));
                yeast.setStrain(c.getString(c.getColumnIndex("strain")));
                yeast.setYanReq(c.getString(c.getColumnIndex("yan_required")));

                // adding to yeasts list
                yeasts.add(yeast);
            } while (c.moveToNext());
            c.close();
        }
        return yeasts;
    }

    /**
     * update yeast
     *
     * @param yeast
     * @return
     */
    public int updateYeast(Yeast yeast) {
        // Writes only the non-null fields; _id is written back as its own text.
        ContentValues values = new ContentValues();
        values.put("_id", "" + yeast.getId());
        if (yeast.getCompany() != null)
            values.put("company", yeast.getCompany());
        if (yeast.getStrain() != null)
            values.put("strain", yeast.getStrain());
        if (yeast.getYanReq() != null)
            values.put("yan_required", yeast.getYanReq());
        if (yeast.getUpdateServer() != null)
            values.put("update_server", yeast.getUpdateServer());

        // updating row
        int c = db.update(TABLE_YEAST, values, "_id = ?",
                new String[]{String.valueOf(yeast.getId())});
        return c;
    }

    // Deleting a yeast
    public void deleteYeast(long id) {
        // Removes the yeast row with this id.
        db.delete(TABLE_YEAST, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Creating a nutrient
     *
     * @param nutrient
     * @return
     */
    public long createNutrient(Nutrient nutrient) {
        // SQLite assigns _id.
        ContentValues values = new ContentValues();
        values.put("nutrient", nutrient.getNutrient());
        // The value lands in the column named ppm.
        values.put("ppm", nutrient.getPpm());
        values.put("update_server", nutrient.getUpdateServer());

        long nutrient_id = db.insert(TABLE_NUTRIENT, null, values);
        return nutrient_id;
    }

    /**
     * get all nutrient
     *
     * @return
     */
    public List<Nutrient> getAllNutrients() {
        List<Nutrient> nutrients = new ArrayList<Nutrient>();
        // Sorted by nutrient name, ascending.
        String selectQuery = "SELECT  * FROM tblNutrient ORDER BY nutrient ASC";

        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Nutrient nutrient = new Nutrient();
                nutrient.setId(c.getInt(c.getColumnIndex("_id")));
                nutrient.setNutrient(c.getString(c.getColumnIndex("nutrient")));
                nutrient.setPpm(c.getString(c.getColumnIndex("ppm")));

                // adding to nutrients list
                nutrients.add(nutrient);
            } while (c.moveToNext());
            c.close();
        }

        return nutrients;
    }

    /**
     * get all nutrient by id
     *
     * @return
     */
    public List<Nutrient> getAllNutrientsById(String id) {
        // At most one nutrient, matched by _id.
        List<Nutrient> nutrients = new ArrayList<Nutrient>();
        String selectQuery = "SELECT  * FROM tblNutrient WHERE _id = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Nutrient nutrient = new Nutrient();
                nutrient.setId(c.getInt(c.getColumnIndex("_id")));
                nutrient.setNutrient(c.getString(c.getColumnIndex("nutrient")));
                nutrient.setPpm(c.getString(c.getColumnIndex("ppm")));

                // adding to nutrients list
                nutrients.add(nutrient);
            } while (c.moveToNext());
            c.close();
        }
        return nutrients;
    }

    /**
     * update nutrient
     *
     * @param nutrient
     * @return
     */
    public int updateNutrient(Nutrient nutrient) {
        // Writes only the non-null fields; _id is written back as its own text.
        ContentValues values = new ContentValues();
        values.put("_id", "" + nutrient.getId());
        if (nutrient.getNutrient() != null)
            values.put("nutrient", nutrient.getNutrient());
        if (nutrient.getPpm() != null)
            values.put("ppm", nutrient.getPpm());
        if (nutrient.getUpdateServer() != null)
            values.put("update_server", nutrient.getUpdateServer());

        // updating row
        int c = db.update(TABLE_NUTRIENT, values, "_id = ?",
                new String[]{String.valueOf(nutrient.getId())});
        return c;
    }

    // Deleting a Nutrient
    public void deleteNutrient(long id) {
        // Removes the nutrient row with this id.
        db.delete(TABLE_NUTRIENT, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Creating a tank
     *
     * @param tank
     * @return
     */
    public long createTank(Tank tank) {
        // SQLite assigns _id. The tank's name is what capacities and work orders refer to.
        ContentValues values = new ContentValues();
        values.put("tank", tank.getTank());
        values.put("capacity", tank.getCapacity());
        values.put("height_inches", tank.getHeightInches());
        values.put("height_cm", tank.getHeightCM());
        values.put("simple_calc", tank.getSimpleCalc());
        values.put("update_server", tank.getUpdateServer());

        long tank_id = db.insert(TABLE_TANK, null, values);
        return tank_id;
    }

    /**
     * get all Tanks
     *
     * @return
     */
    public List<Tank> getAllTanks() {
        List<Tank> tanks = new ArrayList<Tank>();
        // Tank names are TEXT, so "10" sorts before "2".
        String selectQuery = "SELECT  * FROM tblTank ORDER BY tank ASC";

        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Tank tank = new Tank();
                tank.setId(c.getInt(c.getColumnIndex("_id")));
                tank.setTank(c.getString(c.getColumnIndex("tank")));
                tank.setCapacity(c.getString(c.getColumnIndex("capacity")));
                tank.setHeightInches(c.getString(c.getColumnIndex("height_inches")));
                tank.setHeightCM(c.getString(c.getColumnIndex("height_cm")));
                tank.setSimpleCalc(c.getString(c.getColumnIndex("simple_calc")));

                // adding to tanks list
                tanks.add(tank);
            } while (c.moveToNext());
            c.close();
        }
        return tanks;
    }

    /**
     * get Tanks by id
     *
     * @return
     */
    public List<Tank> getAllTanksById(String id) {
        // At most one tank, matched by _id.
        List<Tank> tanks = new ArrayList<Tank>();
        String selectQuery = "SELECT  * FROM tblTank WHERE _id = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                Tank tank = new Tank();
                tank.setId(c.getInt(c.getColumnIndex("_id")));
                tank.setTank(c.getString(c.getColumnIndex("tank")));
                tank.setCapacity(c.getString(c.getColumnIndex("capacity")));
                tank.setHeightInches(c.getString(c.getColumnIndex("height_inches")));
                tank.setHeightCM(c.getString(c.getColumnIndex("height_cm")));
                tank.setSimpleCalc(c.getString(c.getColumnIndex("simple_calc")));

                // adding to tanks list
                tanks.add(tank);
            } while (c.moveToNext());
            c.close();
        }
        return tanks;
    }

    /**
     * get tanks by name
     *
     * @return
     */
    public Tank getTankByTank(String tank) {
        // Stays null when no tank has this name. Only the first match is read.
        Tank tank1 = null;
        List<Tank> tanks1 = new ArrayList<Tank>();
        String selectQuery = "SELECT  * FROM tblTank WHERE tank = ?";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(tank)});
        // only the first matching row is read
        if (c != null && c.moveToFirst()) {
            tank1 = new Tank();
            tank1.setId(c.getInt(c.getColumnIndex("_id")));
            tank1.setTank(c.getString(c.getColumnIndex("tank")));
            tank1.setCapacity(c.getString(c.getColumnIndex("capacity")));
            tank1.setHeightInches(c.getString(c.getColumnIndex("height_inches")));
            tank1.setHeightCM(c.getString(c.getColumnIndex("height_cm")));
            tank1.setSimpleCalc(c.getString(c.getColumnIndex("simple_calc")));

            c.close();
        }
        return tank1;
    }

    /**
     * update tank
     *
     * @param tank
     * @return
     */
    public int updateTank(Tank tank) {
        // Writes only the non-null fields. Renaming a tank does not rename its capacity rows,
        // which are still stored under the old name.
        ContentValues values = new ContentValues();
        values.put("_id", "" + tank.getId());
        if (tank.getTank() != null)
            values.put("tank", tank.getTank());
        if (tank.getCapacity() != null)
            values.put("capacity", tank.getCapacity());
        if (tank.getHeightInches() != null)
            values.put("height_inches", tank.getHeightInches());
        if (tank.getHeightCM() != null)
            values.put("height_cm", tank.getHeightCM());
        if (tank.getSimpleCalc() != null)
            values.put("simple_calc", tank.getSimpleCalc());
        if (tank.getUpdateServer() != null)
            values.put("update_server", tank.getUpdateServer());

        // updating row
        int c = db.update(TABLE_TANK, values, "_id = ?",
                new String[]{String.valueOf(tank.getId())});
        return c;
    }

    // Deleting a Tank
    public void deleteTank(long id) {
        // first get the possible list of capacities used
        List<TankCapacity> capacities = getAllTankCapacitiesByTank(getAllTanksById("" + id).get(0).getTank());

        // Capacities are stored by the tank's name, so the lookup takes the name from the tank's row.
        // A tank with no capacities skips the loop.
        for (TankCapacity tankCapacity : capacities) {
            // Delete each capacity of the tank
            deleteTankCapacity(tankCapacity.getId());
        }

        // Runs after the capacities are gone; until then the tank row supplies the name that links
        // them. If no row has this id, get(0) above throws IndexOutOfBoundsException before
        // anything is deleted.
        db.delete(TABLE_TANK, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Creating a TankCapacity
     *
     * @param tankCapacity
     * @return
     */
    public long createTankCapacity(TankCapacity tankCapacity) {
        // The tank value should be the tank's name, because getAllTankCapacitiesByTank and
        // deleteTank match capacities by that text.
        ContentValues values = new ContentValues();
        values.put("tank", tankCapacity.getTank());
        values.put("gallon_amount", tankCapacity.getGallonAmount());
        values.put("liter_amount", tankCapacity.getLiterAmount());
        values.put("inches_from_top", tankCapacity.getInchesFromTop());
        values.put("inches_from_bottom", tankCapacity.getInchesFromBottom());
        values.put("cm_from_top", tankCapacity.getCMFromTop());
        values.put("cm_from_bottom", tankCapacity.getCMFromBottom());
        values.put("update_server", tankCapacity.getUpdateServer());

        long tankCapacity_id = db.insert(TABLE_TANKCAPACITY, null, values);
        return tankCapacity_id;
    }

    /**
     * Copy all TankCapacity from one tank to a new tank
     *
     * @param fromTank String
     * @param toTank   String
     * @return
     */
    public long copyTankCapacitesFromTank(String fromTank, String toTank) {
        List<TankCapacity> tankCapacities = new ArrayList<TankCapacity>();
        ContentValues values;

        // Reads every point of the source tank first; an unknown source name inserts nothing.
        tankCapacities = getAllTankCapacitiesByTank(fromTank);
        for (TankCapacity tankCapacity1 : tankCapacities) {
            values = new ContentValues();
            // Only the tank name changes. The other columns are copied, and update_server comes
            // from the read objects, which the read query does not fill from the table. SQLite
            // gives each copy a new _id.
            values.put("tank", toTank);
            values.put("gallon_amount", tankCapacity1.getGallonAmount());
            values.put("liter_amount", tankCapacity1.getLiterAmount());
            values.put("inches_from_top", tankCapacity1.getInchesFromTop());
            values.put("inches_from_bottom", tankCapacity1.getInchesFromBottom());
            values.put("cm_from_top", tankCapacity1.getCMFromTop());
            values.put("cm_from_bottom", tankCapacity1.getCMFromBottom());
            values.put("update_server", tankCapacity1.getUpdateServer());

            // The new row ids are not collected.
            db.insert(TABLE_TANKCAPACITY, null, values);

        }
        // Returns 1 whatever was copied, including when nothing was.
        return 1;
    }

    /**
     * get all TankCapacities
     *
     * @return
     */
    public List<TankCapacity> getAllTankCapacities() {
        List<TankCapacity> tankCapacities = new ArrayList<TankCapacity>();
        // Sorted by tank name as text.
        String selectQuery = "SELECT  * FROM tblTankCapacity ORDER BY tank ASC";

        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                TankCapacity tankCapacity = new TankCapacity();
                tankCapacity.setId(c.getInt(c.getColumnIndex("_id")));
                tankCapacity.setTank(c.getString(c.getColumnIndex("tank")));
                tankCapacity.setGallonAmount(c.getString(c.getColumnIndex("gallon_amount")));
                tankCapacity.setLiterAmount(c.getString(c.getColumnIndex("liter_amount")));
                tankCapacity.setInchesFromTop(c.getString(c.getColumnIndex("inches_from_top")));
                tankCapacity.setInchesFromBottom(c.getString(c.getColumnIndex("inches_from_bottom")));
                tankCapacity.setCMFromTop(c.getString(c.getColumnIndex("cm_from_top")));
                tankCapacity.setCMFromBottom(c.getString(c.getColumnIndex("cm_from_bottom")));

                // adding to tank capacities list
                tankCapacities.add(tankCapacity);
            } while (c.moveToNext());

            c.close();
        }
        return tankCapacities;
    }

    public List<TankCapacity> getAllTankCapacitiesById(String id) {
        List<TankCapacity> tblTankCapacitys = new ArrayList<>();
        // At most one capacity point, matched by _id.
        String selectQuery = "SELECT  * FROM tblTankCapacity WHERE _id = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (c != null && c.moveToFirst()) {
            do {
                TankCapacity t = new TankCapacity();
                t.setId((c.getInt(c.getColumnIndex("_id"))));
                t.setTank(c.getString(c.getColumnIndex("tank")));
                t.setGallonAmount(c.getString(c.getColumnIndex("gallon_amount")));
                t.setLiterAmount(c.getString(c.getColumnIndex("liter_amount")));
                t.setInchesFromTop(c.getString(c.getColumnIndex("inches_from_top")));
                t.setInchesFromBottom(c.getString(c.getColumnIndex("inches_from_bottom")));
                t.setCMFromTop(c.getString(c.getColumnIndex("cm_from_top")));
                t.setCMFromBottom(c.getString(c.getColumnIndex("cm_from_bottom")));
                tblTankCapacitys.add(t);
            } while (c.moveToNext());
            c.close();
        }
        return tblTankCapacitys;
    }

    /**
     * getting all TankCapacitys by Tank
     * */

    public List<TankCapacity> getAllTankCapacitiesByTank(String name) {
        List<TankCapacity> tblTankCapacitys = new ArrayList<>();
        // Exact text match on the tank name, in no particular order.
        String selectQuery = "SELECT  * FROM tblTankCapacity WHERE tank = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(name)});
        if (c != null && c.moveToFirst()) {
            do {
                TankCapacity t = new TankCapacity();
                t.setId((c.getInt(c.getColumnIndex("_id"))));
                t.setTank(c.getString(c.getColumnIndex("tank")));
                t.setGallonAmount(c.getString(c.getColumnIndex("gallon_amount")));
                t.setLiterAmount(c.getString(c.getColumnIndex("liter_amount")));
                t.setInchesFromTop(c.getString(c.getColumnIndex("inches_from_top")));
                t.setInchesFromBottom(c.getString(c.getColumnIndex("inches_from_bottom")));
                t.setCMFromTop(c.getString(c.getColumnIndex("cm_from_top")));
                t.setCMFromBottom(c.getString(c.getColumnIndex("cm_from_bottom")));
                tblTankCapacitys.add(t);
            } while (c.moveToNext());
            c.close();
        }
        return tblTankCapacitys;
    }

    /**
     * updating a TankCapacity
     */
    public int updateTankCapacity(TankCapacity capacity) {
        // Writes only the non-null fields; _id is written back as its own text.
        ContentValues values = new ContentValues();
        values.put("_id", "" + capacity.getId());
        if(capacity.getTank()!=null)
            values.put("tank", capacity.getTank());
        if(capacity.getGallonAmount()!=null)
            values.put("gallon_amount", capacity.getGallonAmount());
        if(capacity.getLiterAmount()!=null)
            values.put("liter_amount",capacity.getLiterAmount());
        if(capacity.getInchesFromTop()!=null)
            values.put("inches_from_top",capacity.getInchesFromTop());
        if(capacity.getInchesFromBottom()!=null)
            values.put("inches_from_bottom", capacity.getInchesFromBottom());
        if(capacity.getCMFromTop()!=null)
            values.put("cm_from_top", capacity.getCMFromTop());
        if(capacity.getCMFromBottom()!=null)
            values.put("cm_from_bottom", capacity.getCMFromBottom());
        if(capacity.getUpdateServer()!=null)
            values.put("update_server", capacity.getUpdateServer());

        // updating row
        return db.update(TABLE_TANKCAPACITY, values, "_id = ?",
                new String[]{String.valueOf(capacity.getId())});
    }

    /**
     * deleting a TankCapacity
     */
    public void deleteTankCapacity(long id) {
        // Removes one capacity point.
        db.delete(TABLE_TANKCAPACITY, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    public long createAdmin(String emailAddress, String dbURI, String dbName) {
        // update_server is not set here, so it is stored as NULL.
        ContentValues values = new ContentValues();
        values.put("email", emailAddress);
        values.put("db_uri", dbURI);
        values.put("db_name", dbName);

        long id = db.insert(TABLE_ADMIN, null, values);

        return id;
    }

    /**
     * Every row is visited and writes the same keys, so the last row's values win. A key whose
     * column is NULL in the last row keeps an earlier row's value. With no rows, the returned
     * Hashtable is empty.
     */
    public Hashtable getAdminRow() {
        List<Hashtable> tblAdmin = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblAdmin";
        Cursor c = db.rawQuery(selectQuery, null);
        // Hashtable rejects null values, so a NULL email, db_uri or db_name column leaves its key
        // out, and get returns null for it as for the column.
        Hashtable<String, Object> hash = new Hashtable<>();
        if (c != null && c.moveToFirst()) {
            do {
                // id is stored as an Integer and the other values as Strings.
                hash.put("id",(c.getInt(c.getColumnIndex("_id"))));
                if(!c.isNull(c.getColumnIndex("email")))
                    hash.put("email",(c.getString(c.getColumnIndex("email"))));
                if(!c.isNull(c.getColumnIndex("db_uri")))
                    hash.put("dbURI",c.getString(c.getColumnIndex("db_uri")));
                if(!c.isNull(c.getColumnIndex("db_name")))
                    hash.put("dbName",c.getString(c.getColumnIndex("db_name")));
            } while (c.moveToNext());
            c.close();
        }
        return hash;
    }

    public int updateAdmin(String id, String email,String dbURI, String dbName) {
        // null arguments are skipped. The id is bound as text and matched against the INTEGER _id
        // column.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        if(email!=null)
            values.put("email", email);
        if(dbURI!=null)
            values.put("db_uri", dbURI);
        if(dbName!=null)
            values.put("db_name", dbName);
        // updating row
        return db.update(TABLE_ADMIN, values, "_id = ?",
                new String[]{String.valueOf(id)});
    }
    public int updateEmailAdmin(String id, String email) {
        // Unlike updateAdmin, this writes email even when it is null.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        // A null email stores NULL, after which getAdminRow leaves out the "email" key.
        values.put("email", email);
        return db.update(TABLE_ADMIN, values, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    public void deleteAdmin(long id) {
        // Removes the admin row with this id; getAdminRow then returns whatever rows remain.
        db.delete(TABLE_ADMIN, "_id = ?",
                new String[]{String.valueOf(id)});
    }

	private boolean loadTableProcedure(){
        // Inserts eight procedures and keeps each new row id in its matching *Proc1_id field.
        boolean success = false;

        Procedure tProcedureObj1 = new Procedure(0,"TA","Lane-Enyon","true","taLane","getFrom file");
        Procedure tProcedureObj2 = new Procedure(1,"pH","Metered","true","phMeter","getFrom file");
        Procedure tProcedureObj3 = new Procedure(2,"FSO","AO","true","fsoAO","getFrom file");
        Procedure tProcedureObj4 = new Procedure(3,"TSO","Rebellion","true","tsoRebellion","getFrom file");
        // The first constructor argument (3 here and on the following lines) never reaches the
        // table, because createProcedure does not write _id.
        Procedure tProcedureObj5 = new Procedure(3,"RS","Fehlings","true","rsFehlings","getFrom file");
        Procedure tProcedureObj6 = new Procedure(3,"VA","Cash Still","true","vaCash","getFrom file");
        Procedure tProcedureObj7 = new Procedure(3,"%Alc","Ebulliometer","true","alcLookup","getFrom file");
        Procedure tProcedureObj8 = new Procedure(3,"YAN","Formol","true","yanFormol","getFrom file");
        try{
        taProc1_id = createProcedure(tProcedureObj1);
        phProc1_id = createProcedure(tProcedureObj2);
        fsoProc1_id = createProcedure(tProcedureObj3);
        tsoProc1_id = createProcedure(tProcedureObj4);
        rsProc1_id = createProcedure(tProcedureObj5);
        vaProc1_id = createProcedure(tProcedureObj6);
        alcProc1_id = createProcedure(tProcedureObj7);
        yanProc1_id = createProcedure(tProcedureObj8);
        // createProcedure catches its own exceptions, so this line is reached even if an insert
        // fails; the saved ids would then be 0 or -1.
        success = true;
        }catch(Exception e) {
            Log.e(LOG, "loadTableProcedure Failed.");
        }
        return success;
    }


    private boolean loadTableTestComponents(){
	    boolean success = false;
	    // Eleven components: three point at the TA procedure and eight at the pH procedure,
	    // through the saved ids. The (int) cast narrows the long row ids.
	    TestComponents tcObj1 = new TestComponents(0,(int)taProc1_id,".1N NaOH",-1.0f,"mL");
        TestComponents tcObj2 = new TestComponents(1,(int)taProc1_id,"Phenol",5.0f,"mL");
        TestComponents tcObj3 = new TestComponents(2,(int)taProc1_id,"Wine Sample",5.0f,"mL");

        TestComponents tcObj4 = new TestComponents(3,(int)phProc1_id,".1N NaOH",-1.0f,"mL");
        TestComponents tcObj5 = new TestComponents(4,(int)phProc1_id,"Phenol",5.0f,"mL");
        TestComponents tcObj6 = new TestComponents(5,(int)phProc1_id,"DI Water",5.0f,"mL");
        TestComponents tcObj7 = new TestComponents(6,(int)phProc1_id,"3% H2O2",10.0f,"mL");
        TestComponents tcObj8 = new TestComponents(7,(int)phProc1_id,"Phenol",5.0f,"mL");
        TestComponents tcObj9 = new TestComponents(8,(int)phProc1_id,"DI Water",40.0f,"mL");
        TestComponents tcObj10 = new TestComponents(9,(int)phProc1_id,"25% Phosphoric Acid",10.0f,"mL");
        TestComponents tcObj11 = new TestComponents(10,(int)phProc1_id,".01NaOH",-1.0f,"mL");

        try{
            createTestComponent(tcObj1);
            createTestComponent(tcObj2);
            createTestComponent(tcObj3);

            createTestComponent(tcObj4);
            createTestComponent(tcObj5);
            createTestComponent(tcObj6);
            createTestComponent(tcObj7);
            createTestComponent(tcObj8);
            createTestComponent(tcObj9);
            createTestComponent(tcObj10);
            createTestComponent(tcObj11);

            success = true;
        }catch(Exception e){
		  Log.e(LOG,"loadTestComponents fail" + e);
          success = false;
        }

        return success;
    }

    /* TABLE */
    private boolean loadTableLabLog() {
    	boolean success = false;
    	// Twelve varietals with vintage 0 act as templates; getAllActualLabLogs and
    	// getLabLogsForActuals skip vintage 0.
    	LabLog tLabLogObj1 = new LabLog(0,0,"Cabernet Sauvignon");
    	LabLog tLabLogObj2 = new LabLog(0,0,"Cabernet Franc");
    	LabLog tLabLogObj3 = new LabLog(0,0,"Merlot");
    	LabLog tLabLogObj4 = new LabLog(0,0,"Malbec");
    	LabLog tLabLogObj5 = new LabLog(0,0,"Petit Verdot");
    	LabLog tLabLogObj6 = new LabLog(0,0,"Pinot Noir");
    	LabLog tLabLogObj7 = new LabLog(0,0,"Chardonnay");
    	LabLog tLabLogObj8 = new LabLog(0,0,"Pinot Grigio");
    	LabLog tLabLogObj9 = new LabLog(0,0,"Viognier");
    	LabLog tLabLogObj10 = new LabLog(0,0,"Muscat");
    	LabLog tLabLogObj11 = new LabLog(0,0,"Riesling");
    	LabLog tLabLogObj12 = new LabLog(0,0,"Gewurztraminer");
    	try {
        createLabLog(tLabLogObj1);
        createLabLog(tLabLogObj2);
        createLabLog(tLabLogObj3);
        createLabLog(tLabLogObj4);
        createLabLog(tLabLogObj5);
        createLabLog(tLabLogObj6);
        createLabLog(tLabLogObj7);
        createLabLog(tLabLogObj8);
        createLabLog(tLabLogObj9);
        createLabLog(tLabLogObj10);
        createLabLog(tLabLogObj11);
        createLabLog(tLabLogObj12);
        // Reached only if no exception was thrown; the empty catch leaves success false.
        success = true;
    	}catch(Exception e) {
    	}

        return success;
    }

    /* TABLE */
    private boolean loadTableLabEvent() {
        // Seeds no lab events.
        return true;
    }



    /* TABLE */
    private boolean loadTestTableLookup() {
    	boolean success = false;
        // Ten test types with their units; pH has an empty unit string.
        TestTypeLookup tableObj1 = new TestTypeLookup(0,"TA","g/L");
        TestTypeLookup tableObj2 = new TestTypeLookup(1,"pH","");
        TestTypeLookup tableObj3 = new TestTypeLookup(2,"FSO","ppm");
        TestTypeLookup tableObj4 = new TestTypeLookup(3,"TSO","ppm");
        TestTypeLookup tableObj5 = new TestTypeLookup(4,"VA","mg/L");
        TestTypeLookup tableObj6 = new TestTypeLookup(5,"RS","g/L");
        TestTypeLookup tableObj7 = new TestTypeLookup(6,"% Alc","w/v");
        TestTypeLookup tableObj8 = new TestTypeLookup(7,"YAN","mg N/L");
        TestTypeLookup tableObj9 = new TestTypeLookup(8,"Brix","wt/v");
        TestTypeLookup tableObj10 = new TestTypeLookup(9,"Temp","F");
        try{
            createTestTypeLookup(tableObj1);
            createTestTypeLookup(tableObj2);
            createTestTypeLookup(tableObj3);
            createTestTypeLookup(tableObj4);
            createTestTypeLookup(tableObj5);
            createTestTypeLookup(tableObj6);
            createTestTypeLookup(tableObj7);
            createTestTypeLookup(tableObj8);
            createTestTypeLookup(tableObj9);
            createTestTypeLookup(tableObj10);

            success = true;
        }catch(Exception e){

        }
  	return success;	
    }

    /* TABLE */
    private boolean loadVineyardActivityLookup() {
        boolean success = false;

        // Nine activities are inserted. createVineyardActivityLookup ignores the constructor ids,
        // so the repeated 10s do not affect the stored ids.
        VineyardActivityLookup tableObj1 = new VineyardActivityLookup(0,"Spray Sevin","Gal");
        VineyardActivityLookup tableObj6 = new VineyardActivityLookup(5,"Spray Copper Sulfate","lbs");
        VineyardActivityLookup tableObj7 = new VineyardActivityLookup(6,"Spray Fungicide","");
        VineyardActivityLookup tableObj8 = new VineyardActivityLookup(7,"Spread Fertilizer","");
        VineyardActivityLookup tableObj9 = new VineyardActivityLookup(8,"Watering Rate","");
        VineyardActivityLookup tableObj10 = new VineyardActivityLookup(9,"Fertigation 20-20-10","kg");
        VineyardActivityLookup tableObj11 = new VineyardActivityLookup(10,"Suckering","N/A");
        VineyardActivityLookup tableObj12 = new VineyardActivityLookup(10,"Leaf Pulling","");
        VineyardActivityLookup tableObj13 = new VineyardActivityLookup(10,"Pruning","");
        try{
            createVineyardActivityLookup(tableObj1);
            createVineyardActivityLookup(tableObj6);
            createVineyardActivityLookup(tableObj7);
            createVineyardActivityLookup(tableObj8);
            createVineyardActivityLookup(tableObj9);
            createVineyardActivityLookup(tableObj10);
            createVineyardActivityLookup(tableObj11);
            createVineyardActivityLookup(tableObj12);
            createVineyardActivityLookup(tableObj13);
            success = true;
        }catch(Exception e){

        }
        return success;
    }

    /* TABLE */
    private boolean loadWorkActivity() {
        boolean success = false;

        // Seven cellar activities, each with an empty additive.
        WorkActivity tableObj1 = new WorkActivity(0,"Addition","");
        WorkActivity tableObj6 = new WorkActivity(5,"Press","");
        WorkActivity tableObj7 = new WorkActivity(6,"Rack","");
        WorkActivity tableObj8 = new WorkActivity(7,"Barrel","");
        WorkActivity tableObj9 = new WorkActivity(8,"Bottle","");
        WorkActivity tableObj10 = new WorkActivity(9,"DE Filter","");
        WorkActivity tableObj11 = new WorkActivity(10,"Lees Filter","");
        try{
            createWorkActivity(tableObj1);
            createWorkActivity(tableObj6);
            createWorkActivity(tableObj7);
            createWorkActivity(tableObj8);
            createWorkActivity(tableObj9);
            createWorkActivity(tableObj10);
            createWorkActivity(tableObj11);
            success = true;
        }catch(Exception e){

        }
        return success;
    }

    /* TABLE */
    private boolean loadAdditive() {
    	boolean success = false;
        // Twenty-five additives. Their names are stored exactly as written here and later matched
        // by exact text in the work-order join.
        Additive tableObj1 = new Additive(0,"Agrilact","kg","kg/L","20");
        Additive tableObj2 = new Additive(1,"Arabinol","g","g/L","20");
        Additive tableObj3 = new Additive(2,"Bentonite","g","g/L","20");
        Additive tableObj4 = new Additive(3,"Caesin","g","g/L","20");
        Additive tableObj5 = new Additive(4,"Color Pro","mL","mL/L","20");
        Additive tableObj6 = new Additive(5,"Cream of Tartar","g","g/L","20");
        Additive tableObj7 = new Additive(6,"DAP","kg","g/L","20");
        Additive tableObj8 = new Additive(7,"Enzym","g","g/L","20");
        Additive tableObj9 = new Additive(8,"Fermaid","kg","kg/L","20");
        Additive tableObj10 = new Additive(9,"Gelrom","g","g/L","20");
        Additive tableObj11 = new Additive(10,"GoFerm","g","g/L","20");
        Additive tableObj12 = new Additive(11,"Kearmor","g","g/L","20");
        Additive tableObj13 = new Additive(12,"KMBS","g","g/L","20");
        Additive tableObj14 = new Additive(13,"Lysozyme","g","g/L","20");
        Additive tableObj15 = new Additive(14,"Malic Acid","g","g/L","20");
        // This entry uses the two-argument constructor, so its other fields are whatever that
        // constructor leaves them as.
        Additive tableObj16 = new Additive(15,"N/A","");
        Additive tableObj17 = new Additive(16,"Oak Chips","kg","kg/L","20");
        Additive tableObj18 = new Additive(17,"Opti Red","mL","mL/L","20");
        Additive tableObj19 = new Additive(18,"Polyclar","g","g/L","20");
        Additive tableObj20 = new Additive(19,"Potcarb","g","g/L","20");
        Additive tableObj21 = new Additive(20,"PVPP","g","g/L","20");
        Additive tableObj22 = new Additive(21,"Sparkloid","g","g/L","20");
        Additive tableObj23 = new Additive(22,"Tannin","g","g/L","20");
        Additive tableObj24 = new Additive(23,"Tartaric Acid","g","g/L","20");
        Additive tableObj25 = new Additive(24,"Yeast","g","g/L","20");

        try{
            createAdditive(tableObj1);
            createAdditive(tableObj2);
            createAdditive(tableObj3);
            createAdditive(tableObj4);
            createAdditive(tableObj5);
            createAdditive(tableObj6);
            createAdditive(tableObj7);
            createAdditive(tableObj8);
            createAdditive(tableObj9);
            createAdditive(tableObj10);
            createAdditive(tableObj11);
            createAdditive(tableObj12);
            createAdditive(tableObj13);
            createAdditive(tableObj14);
            createAdditive(tableObj15);
            createAdditive(tableObj16);
            createAdditive(tableObj17);
            createAdditive(tableObj18);
            createAdditive(tableObj19);
            createAdditive(tableObj20);
            createAdditive(tableObj21);
            createAdditive(tableObj22);
            createAdditive(tableObj23);
            createAdditive(tableObj24);
            createAdditive(tableObj25);

            success = true;
        }catch(Exception e){

        }
        
    	return success;
    }

    /* TABLE */
    private boolean loadYeast() {
     	boolean success = false;
    	// Five yeast rows, with the required YAN stored as text.
    	Yeast tableObj1 = new Yeast(0,"Lalvin","VL-60","220");
    	Yeast tableObj2 = new Yeast(1,"Laffort","RX-60","325");
        Yeast tableObj3 = new Yeast(1,"Laffort","RX-90","240");
    	Yeast tableObj4 = new Yeast(2,"Laffort","KB-78","175");
    	Yeast tableObj5 = new Yeast(3,"Scott","MP3","165");

        try{
            createYeast(tableObj1);
            createYeast(tableObj2);
            createYeast(tableObj3);
            createYeast(tableObj4);
            createYeast(tableObj5);

            success = true;
        }catch(Exception e){

        }

    	return success;
    }

    /* TABLE */
    private boolean loadNutrient() {
    	boolean success = false;
    	// Three nutrients, with their ppm values as text.
    	Nutrient tableObj1 = new Nutrient(0,"DAP","210");
    	Nutrient tableObj2 = new Nutrient(1,"SuperFood","180");
    	Nutrient tableObj3 = new Nutrient(2,"Fermaid K","130");

        try{
            createNutrient(tableObj1);
            createNutrient(tableObj2);
            createNutrient(tableObj3);
            success = true;
        }catch(Exception e){
        }
       	return success;
    }

    /* TABLE */
    private boolean loadTank() {
    	boolean success = false;
    	// Three tanks named "1", "2" and "3", all with the same capacity and height text.
    	Tank t1 = new Tank(0,"1","50","42.5","106.7","true");
    	Tank t2 = new Tank(1,"2","50","42.5","106.7","true");
    	Tank t3 = new Tank(2,"3","50","42.5","106.7","true");

        try{
            // The returned row ids are kept for loadTankCapacity.
            t1_id = createTank(t1);
            t2_id = createTank(t2);
            t3_id = createTank(t3);
            success = true;
        }catch(Exception e){
        }
        return success;
    }

    /* TABLE */
    private boolean loadTankCapacity() {
    	boolean success = false;
    	// The tank column gets tank 1's row id as text, not its name field. On a freshly created
    	// tblTank that id is 1 and the name is "1", so getAllTankCapacitiesByTank("1") finds these
    	// three points.
    	TankCapacity t1Capacity1 = new TankCapacity(0,""+t1_id,"1.17","4.42","41.5","1","104.1","2.5");
    	TankCapacity t1Capacity2 = new TankCapacity(1,""+t1_id,"2.34","8.86","40.5","2","101.7","5");
    	TankCapacity t1Capacity3 = new TankCapacity(2,""+t1_id,"3.51","13.27","39.5","3","99.1","7.5");

        try{
            createTankCapacity(t1Capacity1);
            createTankCapacity(t1Capacity2);
            createTankCapacity(t1Capacity3);
        	success = true;
        }catch(Exception e){
		}
        return success;
    }

    public void openDB(SQLiteDatabase db) throws SQLException {
        // Only stores the handle. Callers pass a database they opened, for example from
        // getWritableDatabase, before using any CRUD method.
        this.db = db;
    }

    public void closeDB() {
		// getReadableDatabase returns the helper's database, opening it if needed, and it is then
		// closed. The db field still refers to that database afterwards, so openDB must be called
		// again before further CRUD use.
		SQLiteDatabase openDB = this.getReadableDatabase();
		
		// The null and isOpen checks make a second closeDB call do nothing.
		if (openDB!=null && openDB.isOpen()) {
			openDB.close();
		}
    }
}
