package com.jaldanex.winecraft.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes tblPreHarvest, tblPreHarvestMeasure and tblVineyardActivity. Every method uses
 * db directly, so db must hold an open database before any call. List methods return an empty list
 * when no rows match.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public SQLiteDatabase db;

    /* RETRIEVING ROWS from TABLE PRE-HARVEST */
    /* Sorts by vintage DESC then Varietal ASC then BudBreak DESC */
    public List<PreHarvest> getPreHarvestVintageByVarietal(String varietal) {
        List<PreHarvest> preHarvests = new ArrayList<>();
        String selectQuery = "SELECT * FROM tblPreHarvest WHERE varietal = ?";

        selectQuery += " ORDER BY vintage DESC, varietal ASC,bud_break DESC";

        // String.valueOf turns a null varietal into the text "null". That matches rows holding
        // that text, never rows whose varietal is SQL NULL. Since every row shares one varietal,
        // the varietal ASC key has no effect: rows come newest vintage first, then by bud_break
        // text descending.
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

        List<PreHarvest> preHarvests = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblPreHarvest WHERE varietal = ?";

        selectQuery += " ORDER BY vintage DESC, varietal ASC,bud_break DESC";

        // String.valueOf turns a null varietal into the text "null", so SQL NULL varietals are
        // never matched. The rows and their order are the same as getPreHarvestVintageByVarietal.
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
        PreHarvest ph = null;
        // Only varietal is bound. The vintage number is written into the text, so 2019 gives
        // "WHERE vintage = '2019' AND  varietal = ?". There is no ORDER BY, so which of several
        // matching rows comes first is not fixed. Returns null when nothing matches.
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

        // The id number is written into the query text. The result is a list, which is empty when
        // no row has this id.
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

        String selectQuery = "SELECT  * FROM tblPreHarvest WHERE vintage = '" + vintage
                + "' AND  varietal = ?";

        selectQuery += " ORDER BY vintage DESC, varietal ASC,bud_break DESC";

        // Only varietal is bound; the vintage number is written into the text. With both vintage
        // and varietal fixed, the rows end up ordered by bud_break text descending.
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

        ContentValues values = new ContentValues();
        // _id is rewritten with the same id the where clause matches, so the row keeps its key.
        values.put("_id", preHarvest.getId() + "");

        // Null fields are left out of values, so their columns keep the stored data. This method
        // cannot set a column back to NULL.
        if (preHarvest.getBlock() != null) {
            values.put("block", preHarvest.getBlock());
        }
        // A vintage of -1 means "not given" and keeps the stored vintage.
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

        int returnValue = db.update("tblPreHarvest", values, "_id = ?", new String[]{String.valueOf(preHarvest.getId())});

        // Number of rows changed, which is 0 when no row has this id.
        return returnValue;
    }

    /* DELETE ROW FROM TABLE PRE HARVEST */
    public void deletePreHarvest(long preHarvestId) {
        // Measure rows go first, one delete per id, and then the pre-harvest row. The measures
        // chosen are those whose tblPreHarvestMeasure._id equals the given id. The int cast keeps
        // only the low 32 bits of preHarvestId.
        List<PreHarvestMeasure> preHarvestMeasures = getAllPreHarvestMeasuresByItemId((int) preHarvestId);
        for (PreHarvestMeasure preHarvestMeasure : preHarvestMeasures) {
            deletePreHarvestMeasure(preHarvestMeasure.getId());
        }
        db.delete("tblPreHarvest", "_id = ?",
                new String[]{String.valueOf(preHarvestId)});


    }
    /* END CRUD FOR TABLE PRE HARVEST */


    /* PRE_HARVEST_MEASURE */

    public long createPreHarvestMeasure(PreHarvestMeasure preHarvestMeasure) {

        ContentValues values = new ContentValues();

        // Every column is written, including nulls and the update_server value as the object holds
        // it. This differs from update, which skips unset fields.
        values.put("event_date", preHarvestMeasure.getEventDate());
        values.put("block", preHarvestMeasure.getBlock());
        values.put("vintage", preHarvestMeasure.getVintage());
        values.put("varietal", preHarvestMeasure.getVarietal());
        values.put("test_type", preHarvestMeasure.getTestType());
        values.put("result", preHarvestMeasure.getResult());
        values.put("notes", preHarvestMeasure.getNotes());
        values.put("update_server", preHarvestMeasure.getUpdateServer());

        // insert row
        long id = db.insert("tblPreHarvestMeasure", null, values);

        // The new row id, or -1 when the insert fails.
        return id;
    }

    /* RETRIEVING ROWS from TABLE PRE-HARVEST MEASURE */
    public List<PreHarvestMeasure> getAllPreHarvestMeasures() {
        List<PreHarvestMeasure> preHarvestMeasures = new ArrayList<>();
        // Newest vintage first, then varietal A to Z, then latest event_date text first within
        // each varietal.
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
                // result is read as a float, the same type the update sentinel -3.14f uses.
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
                ph.setId(c.getInt(c.getColumnIndex("_id")));
                ph.setEventDate(c.getString(c.getColumnIndex("event_date")));
                ph.setBlock(c.getString(c.getColumnIndex("block")));
                ph.setVintage(c.getInt(c.getColumnIndex("vintage")));
                ph.setVarietal(c.getString(c.getColumnIndex("varietal")));
                // The join condition makes a.test_type equal b.test_type, so either test_type
                // column gives the same value.
                ph.setTestType(c.getString(c.getColumnIndex("test_type")));
                ph.setResult(c.getFloat(c.getColumnIndex("result")));
                // unit_measure comes only from tblTestTypeLookup. Measures whose test type has no
                // lookup row are dropped by the inner join.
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
        // Matches on the measure's own _id, so at most the rows with that id are returned. The
        // list is empty when none exist.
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
        List<PreHarvestMeasure> phMeasures = new ArrayList<>();
        // The flag is compared as the text 'true'. Rows holding any other value, including NULL,
        // are left out.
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

        String selectQuery = "SELECT  * FROM tblPreHarvestMeasure WHERE vintage = '" + vintage + "' AND varietal = ?";

        selectQuery += " ORDER BY vintage DESC, "
                + "varietal ASC,event_date DESC";

        // Only varietal is bound; the vintage number is written into the text. With both fixed,
        // the rows end up ordered by event_date text descending.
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
        // _id is rewritten with the same id the where clause matches, so the row keeps its key.
        // Returns the number of rows changed, which is 0 when no row has this id.
        values.put("_id", preHarvestMeasure.getId() + "");
        if (preHarvestMeasure.getEventDate() != null) {
            values.put("event_date", preHarvestMeasure.getEventDate());
        }
        if (preHarvestMeasure.getBlock() != null) {
            values.put("block", preHarvestMeasure.getBlock());
        }
        // A vintage of -1 means "not given" and keeps the stored vintage.
        if (preHarvestMeasure.getVintage() != -1) {
            values.put("vintage", preHarvestMeasure.getVintage());
        }
        if (preHarvestMeasure.getVarietal() != null) {
            values.put("varietal", preHarvestMeasure.getVarietal());
        }

        if (preHarvestMeasure.getTestType() != null) {
            values.put("test_type", preHarvestMeasure.getTestType());
        }
        // -3.14f means "result not given" and leaves the stored result unchanged. The test is an
        // exact float comparison, so a real reading of exactly -3.14 can never be written through
        // this method.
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
        return db.update("tblPreHarvestMeasure", values, "_id = ?",
                new String[]{String.valueOf(preHarvestMeasure.getId())});

    }

    /* DELETE ROW FROM TABLE PRE HARVEST MEASURE */
    public void deletePreHarvestMeasure(long preHarvestMeasureId) {
        db.delete("tblPreHarvestMeasure", "_id = ?",
                new String[]{String.valueOf(preHarvestMeasureId)});
    }

    /* END CRUD FOR TABLE PRE HARVEST MEASURE*/

    /* VINEYARD ACTIVITY */

    public long createVineyardActivity(VineyardActivity vineyardActivity) {

        ContentValues values = new ContentValues();

        values.put("event_date", vineyardActivity.getEventDate());
        values.put("block", vineyardActivity.getBlock());
        values.put("vintage", vineyardActivity.getVintage());
        values.put("varietal", vineyardActivity.getVarietal());
        values.put("activity", vineyardActivity.getActivity());
        values.put("amount", vineyardActivity.getAmount());
        values.put("notes", vineyardActivity.getNotes());
        values.put("update_server", vineyardActivity.getUpdateServer());

        // insert row
        long id = db.insert("tblVineyardActivity", null, values);

        // The new row id, or -1 when the insert fails.
        return id;
    }

    /* RETRIEVING ROWS from TABLE VINEYARD ACTIVITY */

    public List<VineyardActivity> getAllVineyardActivities() {
        List<VineyardActivity> vineyardActivities = new ArrayList<>();
        // Newest vintage first, then varietal A to Z, then latest event_date text first within
        // each varietal.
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
                // amount is kept as text, so values are returned exactly as stored, with no number
                // parsing.
                va.setAmount(c.getString(c.getColumnIndex("amount")));
                va.setNotes(c.getString(c.getColumnIndex("notes")));

                vineyardActivities.add(va);

            } while (c.moveToNext());

            c.close();

        }
        return vineyardActivities;
    }

    public List<VineyardActivity> getAllVineyardActivitiesWithUnit() {
        List<VineyardActivity> vineyardActivities = new ArrayList<>();

        // The _id position is found once, before the loop, because column positions are the same
        // for every row of the cursor.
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
            // Names are scanned in cursor order, and SELECT * lists tblVineyardActivity columns
            // first, so COLUMN_INDEX_ID ends up as that table's _id and not the lookup's. Each
            // name before it is logged. If no _id column exists, the index stays -1 and no
            // activity gets an id.
            for (int i = 0; i < columnNames.length; i++) {
                if ("_id".equals(columnNames[i])) {
                    COLUMN_INDEX_ID = i;
                    break;
                }
                Log.e("DatabaseHelper", "Column Name:" + columnNames[i] + " " + i);
            }
            /* end column tests */

            do {
                VineyardActivity va = new VineyardActivity();

                if (COLUMN_INDEX_ID != -1) {
                    va.setId(c.getInt(COLUMN_INDEX_ID));
                }
                Log.e("DatabaseHelper", "eventIdPosition:" + COLUMN_INDEX_ID);

                va.setEventDate(c.getString(c.getColumnIndex("event_date")));
                va.setBlock(c.getString(c.getColumnIndex("block")));
                va.setVintage(c.getInt(c.getColumnIndex("vintage")));
                va.setVarietal(c.getString(c.getColumnIndex("varietal")));
                // The join condition makes a.activity equal b.activity, so either activity column
                // gives the same value.
                va.setActivity(c.getString(c.getColumnIndex("activity")));
                va.setAmount(c.getString(c.getColumnIndex("amount")));
                va.setNotes(c.getString(c.getColumnIndex("notes")));
                // unit_measure comes only from the lookup table. Because the join is INNER,
                // activities with no matching lookup row are dropped, not returned with a null
                // unit.
                va.setUnit(c.getString(c.getColumnIndex("unit_measure")));

                vineyardActivities.add(va);
            } while (c.moveToNext());

            c.close();
        }
        return vineyardActivities;
    }

    public List<VineyardActivity> getAllVineyardActivitiesByItemId(int itemId) {
        List<VineyardActivity> vineyardActivities = new ArrayList<>();
        // Matches on the activity's own _id. The list is empty when no row has that id.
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
}
