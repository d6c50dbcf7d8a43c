package com.jaldanex.winecraft.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Helper whose query methods all run against the db field set by openDB. The load methods insert
 * fixed rows, and some of them pass row ids along to later loads through fields.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Null until openDB is called. Every query, update and delete here dereferences it, so calling
	 * any of them first throws NullPointerException.
	 */
	public SQLiteDatabase db;
	/**
	 * Row ids returned by createTank in loadTank. They stay 0 until then, and loadTankCapacity
	 * reads t1_id, so loadTank must run first.
	 */
	long t1_id, t2_id, t3_id;

    /**
     * Returns an empty list when no row matches. The id is bound as a parameter, so it is matched
     * as text against _id.
     */
    public List<TankCapacity> getAllTankCapacitiesById(String id) {
        List<TankCapacity> tblTankCapacitys = new ArrayList<>();
        // Filters on _id, so a match gives one row per _id value; the list form only mirrors
        // getAllTankCapacitiesByTank.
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
            // The cursor is closed only on the path where a first row exists.
            c.close();
        }
        return tblTankCapacitys;
    }

    /**
     * getting all TankCapacitys by Tank
     * */

    public List<TankCapacity> getAllTankCapacitiesByTank(String name) {
        List<TankCapacity> tblTankCapacitys = new ArrayList<>();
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
        ContentValues values = new ContentValues();
        // Writes _id back to the value it is matched on, so the row's key does not change.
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
        return db.update("tblTankCapacity", values, "_id = ?",
                new String[]{String.valueOf(capacity.getId())});
    }

    /**
     * deleting a TankCapacity
     */
    public void deleteTankCapacity(long id) {
        // Deleting an id that does not exist changes nothing and raises no error.
        db.delete("tblTankCapacity", "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
     */
    public long createAdmin(String emailAddress, String dbURI, String dbName) {
        ContentValues values = new ContentValues();
        values.put("email", emailAddress);
        values.put("db_uri", dbURI);
        values.put("db_name", dbName);

        long id = db.insert("tblAdmin", null, values);

        return id;
    }

    /**
     * Only one map is filled. Each row overwrites the same keys, so with several rows the last one
     * read wins. An empty table gives an empty map.
     */
    public Hashtable getAdminRow() {
        List<Hashtable> tblAdmin = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblAdmin";
        Cursor c = db.rawQuery(selectQuery, null);
        // Hashtable rejects null values, so a NULL email, db_uri or db_name column makes put throw
        // here.
        Hashtable<String, Object> hash = new Hashtable<>();
        if (c != null && c.moveToFirst()) {
            do {
                hash.put("id",(c.getInt(c.getColumnIndex("_id"))));
                hash.put("email",(c.getString(c.getColumnIndex("email"))));
                hash.put("dbURI",c.getString(c.getColumnIndex("db_uri")));
                hash.put("dbName",c.getString(c.getColumnIndex("db_name")));
            } while (c.moveToNext());
            c.close();
        }
        return hash;
    }

    /**
     * Null arguments leave their columns unchanged. Returns the count of updated rows.
     */
    public int updateAdmin(String id, String email,String dbURI, String dbName) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        if(email!=null)
            values.put("email", email);
        if(dbURI!=null)
            values.put("db_uri", dbURI);
        if(dbName!=null)
            values.put("db_name", dbName);
        // updating row
        return db.update("tblAdmin", values, "_id = ?",
                new String[]{String.valueOf(id)});
    }
    /**
     * Unlike updateAdmin, email is always written, so a null email stores NULL.
     */
    public int updateEmailAdmin(String id, String email) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("email", email);
        return db.update("tblAdmin", values, "_id = ?",
                new String[]{String.valueOf(id)});
    }

    public void deleteAdmin(long id) {
        db.delete("tblAdmin", "_id = ?",
                new String[]{String.valueOf(id)});
    }

	/**
	 * Must run before loadTableTestComponents, which reads the procedure ids saved here. If a
	 * create call throws, the rows inserted before it stay in the table and false is returned.
	 */
	private boolean loadTableProcedure(){
        boolean success = false;

        Procedure tProcedureObj1 = new Procedure(0,"TA","Lane-Enyon","true","taLane","getFrom file");
        Procedure tProcedureObj2 = new Procedure(1,"pH","Metered","true","phMeter","getFrom file");
        Procedure tProcedureObj3 = new Procedure(2,"FSO","AO","true","fsoAO","getFrom file");
        Procedure tProcedureObj4 = new Procedure(3,"TSO","Rebellion","true","tsoRebellion","getFrom file");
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
        success = true;
        }catch(Exception e) {
            Log.e("DatabaseHelper", "loadTableProcedure Failed.");
        }
        return success;
    }

    /**
     * Filled by loadTableProcedure; each is 0 until that method has run.
     */
    long taProc1_id, phProc1_id, fsoProc1_id, tsoProc1_id,
    rsProc1_id,yanProc1_id,vaProc1_id,alcProc1_id;

    /**
     * Procedure ids are narrowed to int, so each must fit in an int to link correctly. If a
     * procedure load has not run, its components are stored with procedure id 0.
     */
    private boolean loadTableTestComponents(){
	    boolean success = false;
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

        // No transaction wraps these inserts, so an exception leaves the components inserted so
        // far and returns false.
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
		  Log.e("DatabaseHelper","loadTestComponents fail" + e);
          success = false;
        }

        return success;
    }

    /* TABLE */
    private boolean loadTableLabLog() {
    	boolean success = false;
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
    	// An exception is swallowed without logging. The method returns false, and the lab logs
    	// inserted before the failure remain.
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
        success = true;
    	}catch(Exception e) {
    	}

        return success;
    }

    /* TABLE */
    private boolean loadTableLabEvent() {
        // Loads no rows and always reports success.
        return true;
    }



    /* TABLE */
    private boolean loadTestTableLookup() {
    	boolean success = false;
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
        // The first failing insert stops the rest. Rows already inserted remain, and false is
        // returned with nothing logged.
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

        VineyardActivityLookup tableObj1 = new VineyardActivityLookup(0,"Spray Sevin","Gal");
        VineyardActivityLookup tableObj6 = new VineyardActivityLookup(5,"Spray Copper Sulfate","lbs");
        VineyardActivityLookup tableObj7 = new VineyardActivityLookup(6,"Spray Fungicide","");
        VineyardActivityLookup tableObj8 = new VineyardActivityLookup(7,"Spread Fertilizer","");
        VineyardActivityLookup tableObj9 = new VineyardActivityLookup(8,"Watering Rate","");
        VineyardActivityLookup tableObj10 = new VineyardActivityLookup(9,"Fertigation 20-20-10","kg");
        VineyardActivityLookup tableObj11 = new VineyardActivityLookup(10,"Suckering","N/A");
        VineyardActivityLookup tableObj12 = new VineyardActivityLookup(10,"Leaf Pulling","");
        VineyardActivityLookup tableObj13 = new VineyardActivityLookup(10,"Pruning","");
        // The first failing insert stops the rest. Earlier rows remain, and false is returned
        // silently.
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

        WorkActivity tableObj1 = new WorkActivity(0,"Addition","");
        WorkActivity tableObj6 = new WorkActivity(5,"Press","");
        WorkActivity tableObj7 = new WorkActivity(6,"Rack","");
        WorkActivity tableObj8 = new WorkActivity(7,"Barrel","");
        WorkActivity tableObj9 = new WorkActivity(8,"Bottle","");
        WorkActivity tableObj10 = new WorkActivity(9,"DE Filter","");
        WorkActivity tableObj11 = new WorkActivity(10,"Lees Filter","");
        // Same rule as the other loaders: stop at the first exception, keep earlier rows, return
        // false.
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

        // Rows are inserted in list order. An exception stops the loop, keeps earlier rows and
        // returns false.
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
    	Yeast tableObj1 = new Yeast(0,"Lalvin","VL-60","220");
    	Yeast tableObj2 = new Yeast(1,"Laffort","RX-60","325");
        Yeast tableObj3 = new Yeast(1,"Laffort","RX-90","240");
    	Yeast tableObj4 = new Yeast(2,"Laffort","KB-78","175");
    	Yeast tableObj5 = new Yeast(3,"Scott","MP3","165");

        // An exception stops the loop, keeps the yeasts already inserted and returns false.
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
    	Nutrient tableObj1 = new Nutrient(0,"DAP","210");
    	Nutrient tableObj2 = new Nutrient(1,"SuperFood","180");
    	Nutrient tableObj3 = new Nutrient(2,"Fermaid K","130");

        // An exception stops the loop, keeps the nutrients already inserted and returns false.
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
    	// Must run before loadTankCapacity so that t1_id to t3_id hold real row ids. If a later
    	// createTank throws, the earlier ids are kept and the rest stay 0.
    	boolean success = false;
    	Tank t1 = new Tank(0,"1","50","42.5","106.7","true");
    	Tank t2 = new Tank(1,"2","50","42.5","106.7","true");
    	Tank t3 = new Tank(2,"3","50","42.5","106.7","true");

        try{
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
    	// In each row the fifth and sixth values add to 42.5 and the seventh and eighth to about
    	// 106.6, matching the tank's "42.5" and "106.7". For example, 41.5 + 1 = 42.5 and 104.1 +
    	// 2.5 = 106.6. The fourth value is about 3.78 times the third: 4.42 / 1.17 ≈ 3.78. The
    	// eighth value is the sixth times about 2.5: 2 → 5.
    	TankCapacity t1Capacity1 = new TankCapacity(0,""+t1_id,"1.17","4.42","41.5","1","104.1","2.5");
    	TankCapacity t1Capacity2 = new TankCapacity(1,""+t1_id,"2.34","8.86","40.5","2","101.7","5");
    	TankCapacity t1Capacity3 = new TankCapacity(2,""+t1_id,"3.51","13.27","39.5","3","99.1","7.5");

        // All three rows reference t1_id only; tanks 2 and 3 get no capacity rows here.
        try{
            createTankCapacity(t1Capacity1);
            createTankCapacity(t1Capacity2);
            createTankCapacity(t1Capacity3);
        	success = true;
        }catch(Exception e){
		}
        return success;
    }

    /**
     * Only stores the reference. It opens nothing, and the caller keeps the database open for as
     * long as this helper is used.
     */
    public void openDB(SQLiteDatabase db) throws SQLException {
        this.db = db;
    }

    /**
     * Closes the database returned by getReadableDatabase. The db field keeps its reference
     * afterwards.
     */
    public void closeDB() {
		SQLiteDatabase openDB = this.getReadableDatabase();
		
		if (openDB!=null && openDB.isOpen()) {
			openDB.close();
		}
    }
    
}
