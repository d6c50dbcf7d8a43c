package com.jaldanex.winecraft.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * All reads and writes go through the public db field. No method here opens or checks it, so it
 * must hold an open database before any call. Ids and names are always bound through ?
 * placeholders rather than joined into the SQL text.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase db;

    //Vineyard Management
    /**
     * Update a work activity
     *
     * @param workActivity
     * @return
     */
    public int updateWorkActivity(WorkActivity workActivity) {
        // This is a partial update. Only fields whose getter is non-null are written, so a null
        // field leaves that column as it is and cannot be used to clear it. Returns the number of
        // rows changed, which is 0 when no row has this id.
        ContentValues values = new ContentValues();
        // _id is written back with the same value it is matched on below, so the row keeps its
        // key. It is sent as text, e.g. id 7 becomes "7".
        values.put("_id", "" + workActivity.getId());
        if (workActivity.getWorkActivity() != null)
            values.put("activity", workActivity.getWorkActivity());
        if (workActivity.getAdditive() != null)
            values.put("additive", workActivity.getAdditive());
        if (workActivity.getUpdateServer() != null)
            values.put("update_server", workActivity.getUpdateServer());

        int c = db.update("tblActivity", values, "_id = ?",
                new String[]{String.valueOf(workActivity.getId())});
        return c;
    }

    // Deleting a Work Activity
    public void deleteWorkActivity(long id) {
        // Nothing is returned. An id with no row deletes nothing and raises no error.
        db.delete("tblActivity", "_id = ?",
                new String[]{String.valueOf(id)});
    }


    /**
     * Creating a Vineyard Activity Lookup
     *
     * @param lookup
     * @return
     */
    public long createVineyardActivityLookup(VineyardActivityLookup lookup) {
        // Unlike the update methods, every field is written even when its getter returns null.
        // Returns the new row id, or -1 when SQLite rejects the insert.
        ContentValues values = new ContentValues();
        values.put("activity", lookup.getActivity());
        values.put("unit_measure", lookup.getUofM());
        values.put("update_server", lookup.getUpdateServer());

        long vineyard_activity = db.insert("tblVineyardActivityLookup", null, values);
        return vineyard_activity;
    }

    /**
     * get all vineyard activity
     *
     * @return
     */
    public List<VineyardActivityLookup> getAllVineyardActivityLookups() {
        // Always returns a list, never null; an empty table gives an empty list. update_server is
        // not read, so the returned objects carry no server flag from this query.
        List<VineyardActivityLookup> lookups = new ArrayList<VineyardActivityLookup>();
        String selectQuery = "SELECT  * FROM tblVineyardActivityLookup";

        Cursor c = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (c != null && c.moveToFirst()) {
            do {
                VineyardActivityLookup lkup = new VineyardActivityLookup();
                // Columns are looked up by name, so the column order of SELECT * does not matter
                // here.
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
        // Several rows may share the same activity text, so every match is returned rather than
        // one.
        String selectQuery = "SELECT  * FROM tblVineyardActivityLookup WHERE activity= ?";

        // String.valueOf turns a null name into the text "null". A null argument therefore
        // searches for an activity literally named "null" instead of failing.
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
        // The id arrives as text and is bound as a parameter. An unknown id gives an empty list,
        // not null.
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
        // Matches only rows whose update_server holds the text 'true'. A flag stored in any other
        // form, such as 1, is never picked up here.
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
        ContentValues values = new ContentValues();
        // Same partial-update rule as updateWorkActivity: null fields leave their columns
        // unchanged, and _id is rewritten with its own value.
        values.put("_id", "" + lookup.getId());
        if (lookup.getActivity() != null)
            values.put("activity", lookup.getActivity());
        if (lookup.getUofM() != null)
            values.put("unit_measure", lookup.getUofM());
        if (lookup.getUpdateServer() != null)
            values.put("update_server", lookup.getUpdateServer());

        int c = db.update("tblVineyardActivityLookup", values, "_id = ?",
                new String[]{String.valueOf(lookup.getId())});
        return c;
    }

    // Deleting a Vineyard Activity Definition
    public void deleteVineyardActivityLookup(long id) {
        db.delete("tblVineyardActivityLookup", "_id = ?",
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
        // Every field is written as given, null included. Returns the new row id, or -1 on
        // failure.
        ContentValues values = new ContentValues();
        values.put("additive", additive.getAdditive());
        values.put("unit_measure", additive.getUnit());
        values.put("dosage", additive.getDosage());
        values.put("dosage_range", additive.getDosageRange());
        values.put("update_server", additive.getUpdateServer());

        long additive_id = db.insert("tblAdditive", null, values);
        return additive_id;
    }

    /**
     * get all Additives
     *
     * @return
     */
    public List<Additive> getAllWorkAdditives() {
        List<Additive> additives = new ArrayList<Additive>();
        // ORDER BY uses SQLite's default byte-wise comparison unless the column declares another
        // collation. Under that comparison "Zinc" sorts before "acid", because upper-case letters
        // come first. update_server is not read into the objects.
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
        List<Additive> additives = new ArrayList<Additive>();
        // Returns an empty list when no row has this id.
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
        // Exact match on the additive text. A null name searches for the text "null", because of
        // String.valueOf.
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
        // Same 'true' text rule as the vineyard lookup query: only rows storing exactly that text
        // are returned.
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
        ContentValues values = new ContentValues();
        // Partial update: null fields are skipped, so they keep their stored values. Returns the
        // number of rows changed.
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
        int c = db.update("tblAdditive", values, "_id = ?",
                new String[]{String.valueOf(additive.getId())});
        return c;
    }

    // Deleting a additive
    public void deleteAdditive(long id) {
        db.delete("tblAdditive", "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Creating a Yeast
     *
     * @param yeast
     * @return
     */
    public long createYeast(Yeast yeast) {
        // Every field is written, null included. Returns the new row id, or -1 on failure.
        ContentValues values = new ContentValues();
        values.put("company", yeast.getCompany());
        values.put("strain", yeast.getStrain());
        values.put("yan_required", yeast.getYanReq());
        values.put("update_server", yeast.getUpdateServer());

        long yeast_id = db.insert("tblYeast", null, values);
        return yeast_id;
    }

    /**
     * get all Yeast
     *
     * @return
     */
    public List<Yeast> getAllYeasts() {
        List<Yeast> yeasts = new ArrayList<Yeast>();
        // company is the main key and strain only breaks ties. All strains of one company appear
        // together, in strain order.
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
        List<Yeast> yeasts = new ArrayList<Yeast>();
        // Returns an empty list when no row has this id. update_server is not read.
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
        ContentValues values = new ContentValues();
        // Partial update: null fields keep their stored values. Returns the number of rows
        // changed.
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
        int c = db.update("tblYeast", values, "_id = ?",
                new String[]{String.valueOf(yeast.getId())});
        return c;
    }

    // Deleting a yeast
    public void deleteYeast(long id) {
        db.delete("tblYeast", "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Creating a nutrient
     *
     * @param nutrient
     * @return
     */
    public long createNutrient(Nutrient nutrient) {
        // Every field is written, null included. ppm is stored as whatever getPpm() gives. Returns
        // the new row id, or -1 on failure.
        ContentValues values = new ContentValues();
        values.put("nutrient", nutrient.getNutrient());
        values.put("ppm", nutrient.getPpm());
        values.put("update_server", nutrient.getUpdateServer());

        long nutrient_id = db.insert("tblNutrient", null, values);
        return nutrient_id;
    }

    /**
     * get all nutrient
     *
     * @return
     */
    public List<Nutrient> getAllNutrients() {
        List<Nutrient> nutrients = new ArrayList<Nutrient>();
        // Sorted by nutrient name. update_server is not read into the objects.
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
        List<Nutrient> nutrients = new ArrayList<Nutrient>();
        // Returns an empty list when no row has this id.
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
        ContentValues values = new ContentValues();
        // Partial update: null fields keep their stored values. Returns the number of rows
        // changed.
        values.put("_id", "" + nutrient.getId());
        if (nutrient.getNutrient() != null)
            values.put("nutrient", nutrient.getNutrient());
        if (nutrient.getPpm() != null)
            values.put("ppm", nutrient.getPpm());
        if (nutrient.getUpdateServer() != null)
            values.put("update_server", nutrient.getUpdateServer());

        // updating row
        int c = db.update("tblNutrient", values, "_id = ?",
                new String[]{String.valueOf(nutrient.getId())});
        return c;
    }

    // Deleting a Nutrient
    public void deleteNutrient(long id) {
        db.delete("tblNutrient", "_id = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Creating a tank
     *
     * @param tank
     * @return
     */
    public long createTank(Tank tank) {
        // Both inch and cm heights are stored as given. Nothing here derives one from the other or
        // keeps them consistent. Returns the new row id, or -1 on failure.
        ContentValues values = new ContentValues();
        values.put("tank", tank.getTank());
        values.put("capacity", tank.getCapacity());
        values.put("height_inches", tank.getHeightInches());
        values.put("height_cm", tank.getHeightCM());
        values.put("simple_calc", tank.getSimpleCalc());
        values.put("update_server", tank.getUpdateServer());

        long tank_id = db.insert("tblTank", null, values);
        return tank_id;
    }

    /**
     * get all Tanks
     *
     * @return
     */
    public List<Tank> getAllTanks() {
        List<Tank> tanks = new ArrayList<Tank>();
        // Sorted by tank name. update_server is not read into the objects.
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
        List<Tank> tanks = new ArrayList<Tank>();
        // Returns an empty list when no row has this id.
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
        // Returns null, not an empty Tank, when no tank has this name. If several rows share the
        // name, the query has no ORDER BY, so which row comes first is not fixed.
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
        ContentValues values = new ContentValues();
        // Partial update: null fields keep their stored values. Returns the number of rows
        // changed.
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
        int c = db.update("tblTank", values, "_id = ?",
                new String[]{String.valueOf(tank.getId())});
        return c;
    }

    // Deleting a Tank
    public void deleteTank(long id) {
        // first get the possible list of capacities used
        List<TankCapacity> capacities = getAllTankCapacitiesByTank("" + id);

        // The tank is handed to the capacity lookup as its _id in text form, e.g. 12 becomes "12".
        // A tank with no capacities skips the loop.
        for (TankCapacity tankCapacity : capacities) {
            // Delete each capacity of the tank
            deleteTankCapacity(tankCapacity.getId());
        }

        // The tank row is removed only after its capacities have been handled. These are separate
        // statements with no transaction around them. If one fails part way, some capacities may
        // be gone while the tank row remains.
        db.delete("tblTank", "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Creating a TankCapacity
     *
     * @param tankCapacity
     * @return
     */
    public long createTankCapacity(TankCapacity tankCapacity) {
        // Gallon and liter amounts and inch and cm offsets are stored side by side, with no
        // conversion between them here. Returns the new row id, or -1 on failure.
        ContentValues values = new ContentValues();
        values.put("tank", tankCapacity.getTank());
        values.put("gallon_amount", tankCapacity.getGallonAmount());
        values.put("liter_amount", tankCapacity.getLiterAmount());
        values.put("inches_from_top", tankCapacity.getInchesFromTop());
        values.put("inches_from_bottom", tankCapacity.getInchesFromBottom());
        values.put("cm_from_top", tankCapacity.getCMFromTop());
        values.put("cm_from_bottom", tankCapacity.getCMFromBottom());
        values.put("update_server", tankCapacity.getUpdateServer());

        long workActivityCapacity_id = db.insert("tblTankCapacity", null, values);
        return workActivityCapacity_id;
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

        // Each source row becomes a new row: same measurements and update_server, a new _id, and
        // tank set to toTank. An empty source copies nothing. Passing the same tank for both
        // arguments duplicates every row of that tank.
        tankCapacities = getAllTankCapacitiesByTank(fromTank);
        for (TankCapacity tankCapacity1 : tankCapacities) {
            values = new ContentValues();
            values.put("tank", toTank);
            values.put("gallon_amount", tankCapacity1.getGallonAmount());
            values.put("liter_amount", tankCapacity1.getLiterAmount());
            values.put("inches_from_top", tankCapacity1.getInchesFromTop());
            values.put("inches_from_bottom", tankCapacity1.getInchesFromBottom());
            values.put("cm_from_top", tankCapacity1.getCMFromTop());
            values.put("cm_from_bottom", tankCapacity1.getCMFromBottom());
            values.put("update_server", tankCapacity1.getUpdateServer());

            db.insert("tblTankCapacity", null, values);

        }
        // Returns 1 whatever happened. A copy of zero rows and inserts that failed (their -1
        // results are discarded) look the same to the caller.
        return 1;
    }

    /**
     * get all TankCapacities
     *
     * @return
     */
    public List<TankCapacity> getAllTankCapacities() {
        List<TankCapacity> tankCapacities = new ArrayList<TankCapacity>();
        // Rows are grouped by tank, but their order within one tank is not set by the query.
        // update_server is not read into the objects.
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
}
