package com.jaldanex.winecraft.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Database operations, among them those for test components, test type lookups,
 * crush logs and pre-harvest records.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase db;

    /*
     * Procedure Table - delete procedure, optionally with its test components.
     */
    public void deleteProcedure( Procedure o, boolean recursive) {

        if ( recursive) {
            for ( TestComponents cc : getAllTestComponentsByItemId( (int) o.getId())) {
                deleteTestComponent(cc.getId());
            }
        }

        db.delete("tblProcedure", "_id = ?",
                new String[] { String.valueOf(o.getId()) });

    }

    /*
     * Test Component Table - create chemical test component
     */

    public long createTestComponent(TestComponents o) {
        ContentValues values = new ContentValues();
        values.put("item_id",  o.getItemId());
        values.put("substance", o.getSubstance());
        values.put("amount", o.getAmount());
        values.put("unit_measure",  o.getUofM());
        values.put("update_server",  o.getUpdateServer());

        // insert row
        long id = db.insert("tblTestComponent", null, values);

        return id;
    }

    /*
     * get single Test Component
     * @param id - id of test component to return
     * @return single test component (o)
     */
    public TestComponents getTestComponent(long id) {
        String selectQuery = "SELECT  * FROM tblTestComponent WHERE "
                + "_id = " + id;

        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            c.moveToFirst();

            TestComponents o = new TestComponents();
            o.setId(c.getInt(c.getColumnIndex("_id")));
            o.setItemId(c.getInt(c.getColumnIndex("item_id")));
            o.setSubstance((c.getString(c.getColumnIndex("substance"))));
            o.setAmount((c.getFloat(c.getColumnIndex("amount"))));
            o.setUofM(c.getString(c.getColumnIndex("unit_measure")));

            c.close();
            return o;
        }

        return null;
    }

    /*
     * get all test components
     * @return a list of test components
     */
    public List<TestComponents> getAllTestComponents() {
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
        if ( o.getItemId() != -1) {
            values.put("item_id", o.getItemId());
        }
        if ( o.getSubstance() != null) {
            values.put("substance", o.getSubstance());
        }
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
        return db.update("tblTestComponent", values, "_id = ?",
                new String[] { String.valueOf(o.getId()) });
    }

    /*
     * delete a test component
     */
    public void deleteTestComponent(long id) {
        db.delete("tblTestComponent", "_id = ?",
                new String[] { String.valueOf(id) });
    }

    /*
     * Test Type Lookup Table - create test type lookup
     */
    public long createTestTypeLookup(TestTypeLookup o) {

        ContentValues values = new ContentValues();
        values.put("test_type", o.getTestType());
        values.put("unit_measure", o.getUofM());
        values.put("update_server", o.getUpdateServer());

        // insert row
        long id = db.insert("tblTestTypeLookup", null, values);

        return id;
    }

    /*
     * get single test type by id
     */
    public TestTypeLookup getTestTypeById(long id) {
        String selectQuery = "SELECT  * FROM tblTestTypeLookup"
                + " WHERE _id = " + id;

        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            c.moveToFirst();

            TestTypeLookup o = new TestTypeLookup();
            o.setId(c.getInt(c.getColumnIndex("_id")));
            o.setTestType((c.getString(c.getColumnIndex("test_type"))));
            o.setUofM(c.getString(c.getColumnIndex("unit_measure")));
            c.close();
            return o;
        }
        return null;
    }

    /*
     * get single test type by test type name
     * the name is put into the query as given, without added quotes
     */
    public TestTypeLookup getTestTypeByName( String t) {
        String selectQuery = "SELECT  * FROM tblTestTypeLookup WHERE "
                + "test_type = "
                + t;

        Cursor c = db.rawQuery(selectQuery, null);

        if (c != null) {
            c.moveToFirst();

            TestTypeLookup o = new TestTypeLookup();
            o.setId(c.getInt(c.getColumnIndex("_id")));
            o.setTestType((c.getString(c.getColumnIndex("test_type"))));
            o.setUofM(c.getString(c.getColumnIndex("unit_measure")));
            c.close();
            return o;
        }
        return null;
    }

    /*
     * get all test types
     * @return a list of test types
     */
    public List<TestTypeLookup> getAllTestTypes() {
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
        return db.update("tblTestTypeLookup", values, "_id = ?",
                new String[] { String.valueOf(o.getId()) });
    }

    /*
     * delete a test type record
     */
    public void deleteTestTypeLookup(long id) {
        db.delete("tblTestTypeLookup", "_id = ?",
                new String[] { String.valueOf(id) });
    }

    /*
     * Crush Log mobile Table - create crush log
     */
    public long createCrushLog(CrushLog o) {

        ContentValues values = new ContentValues();
        values.put("vintage", o.getVintage());
        values.put("varietal", o.getVarietal());
        values.put("start_date", o.getStartDate());
        values.put("end_date", o.getEndDate());
        values.put("tons", o.getTons());
        values.put("brix", o.getBrix());
        values.put("gallons", o.getGallons());
        values.put("yan", o.getYan());
        values.put("notes", o.getNotes());
        values.put("update_server", o.getUpdateServer());

        // insert row
        long id = db.insert("tblCrushLog", null, values);

        return id;
    }

    /*
     * get all crush logs
     * @return a list of crush logs
     */
    public List<CrushLog> getAllCrushLogs() {
        List<CrushLog> ch = new ArrayList<CrushLog>();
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
        String selectQuery = "SELECT  * FROM tblCrushLog WHERE "
                + "vintage = ? AND varietal = ?";

        // added ordering by
        selectQuery = selectQuery + " ORDER BY vintage DESC, "
                + "varietal ASC,"

                + "start_date DESC";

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
    public List<CrushLog> getCrushLogByVintageAndVarietal(long v) {
        List<CrushLog> ch = new ArrayList<CrushLog>();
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
        ContentValues values = new ContentValues();
        values.put("_id", "" + o.getId());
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
        return db.update("tblCrushLog", values, "_id = ?",
                new String[] { String.valueOf(o.getId()) });
    }

    /*
     * delete a crush log
     */
    public void deleteCrushLog(long id) {
        db.delete("tblCrushLog", "_id = ?",
                new String[] { String.valueOf(id) });
    }

    /*
     * Pre-Harvest mobile Table - create Pre-Harvest
     */
    public long createPreHarvest(PreHarvest o) {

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
        long id = db.insert("tblPreHarvest", null, values);

        return id;
    }

    /*
     * get all pre-harvests
     * @return a list of pre-harvests
     */
    public List<PreHarvest> getAllPreHarvests() {
        List<PreHarvest> ch = new ArrayList<PreHarvest>();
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
}
