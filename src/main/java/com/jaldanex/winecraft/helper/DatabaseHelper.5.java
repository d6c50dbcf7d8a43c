package com.jaldanex.winecraft.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the vineyard activity, work order and activity tables through the public db
 * field, which must already be open before any method is called. Rows with update_server set to
 * 'true' are the ones collected for sending to the server.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // SQLite database
    public SQLiteDatabase db;

    /**
     * Returns every vineyard activity marked for server update, in the order SQLite yields them.
     * The list is empty when none are marked.
     */
    public List<VineyardActivity> getAllVineyardActivitiesForServerUpdate() {
        List<VineyardActivity> vineyardActivities = new ArrayList<>();
        // Only rows whose update_server holds exactly the text 'true' are picked. Other spellings
        // such as 'TRUE' or 1 do not match, so writers must store that exact string.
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

    /**
     * Returns the vineyard activities for one vintage and varietal.
     */
    public List<VineyardActivity> getAllVineyardActivitiesByVintageAndVarietal(int vintage, String varietal) {
        List<VineyardActivity> vineyardActivities = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblVineyardActivity WHERE vintage = ? AND varietal = ?";
        // Vintage and varietal are already fixed by the WHERE clause, so in practice rows are
        // ordered by event_date, newest first. If dates are stored as text, that order is only
        // chronological for a year-first format.
        selectQuery += " ORDER BY vintage DESC, varietal ASC,event_date DESC";

        // Both bind arguments are passed as strings, including the int vintage, e.g. 2015 is bound
        // as "2015".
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

    /**
     * Writes only the non-null fields of the given activity onto the row with its id.
     */
    public int updateVineyardActivity(VineyardActivity vineyardActivity) {
        ContentValues values = new ContentValues();

        // _id is rewritten with the same id the WHERE clause matches, so the row keeps its key.
        values.put("_id", "" + vineyardActivity.getId());
        // A null field leaves its column unchanged, so this method cannot clear a column back to
        // NULL.
        if (vineyardActivity.getEventDate() != null) {
            values.put("event_date", vineyardActivity.getEventDate());
        }
        if (vineyardActivity.getBlock() != null) {
            values.put("block", vineyardActivity.getBlock());
        }
        // -1 means "vintage not set", so a vintage of -1 can never be written through this method.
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

        // Returns the number of rows changed, which is 0 when no row has this id.
        return db.update("tblVineyardActivity", values, "_id = ?", new String[]{String.valueOf(vineyardActivity.getId())});
    }

    /**
     * Deleting an id that does not exist changes nothing and raises no error.
     */
    public void deleteVineyardActivity(long vineyardActivityID) {
        db.delete("tblVineyardActivity", "_id = ?",
                new String[]{String.valueOf(vineyardActivityID)});
    }

    /**
     * Workorders Table
     */

    public long createWorkOrder(WorkOrder workorder) {
        // Every field is written even when null, so missing values are stored as NULL, unlike
        // updateWorkOrder, which skips nulls.
        ContentValues values = new ContentValues();
        values.put("event_date", workorder.getEventDate());
        values.put("from_varietal", workorder.getFromVarietal());
        values.put("to_varietal", workorder.getToVarietal());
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
        long workorderId = db.insert("tblWorkOrder", null, values);

        // db.insert returns the new row id, or -1 if the insert failed.
        return workorderId;
    }

    /**
     * Returns all winery work orders
     */
    public List<WorkOrder> getAllWorkOrders() {
        // Newest event_date first.
        List<WorkOrder> workorders = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblWorkOrder ORDER BY event_date DESC";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                WorkOrder workorder = new WorkOrder();
                workorder.setId(c.getInt(c.getColumnIndex("_id")));
                workorder.setEventDate((c.getString(c.getColumnIndex("event_date"))));
                workorder.setFromVarietal(c.getString(c.getColumnIndex("from_varietal")));
                workorder.setToVarietal(c.getString(c.getColumnIndex("to_varietal")));
                // Vintages are read as integers and turned back into text, e.g. a stored 2015
                // comes back as "2015".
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
        List<WorkOrder> workorders = new ArrayList<>();
        // This is an INNER JOIN, so a work order whose additive is null or has no matching row in
        // tblAdditive is left out, and an additive that appears in several tblAdditive rows
        // repeats the work order once per match.
        String selectQuery = "SELECT  * FROM tblWorkOrder" +
                " a INNER JOIN tblAdditive" +
                " b ON a.additive=b.additive" +
                " ORDER BY event_date DESC";

        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            // both joined tables have an "_id" column; the first one belongs to the work order
            int idIndex = -1;
            String[] columnNames = c.getColumnNames();

            // Scanning by position settles on the first "_id" and stops there, so the later "_id"
            // from tblAdditive never overwrites the work order id.
            for (int i = 0; i < columnNames.length; i++) {
                if ("_id".equals(columnNames[i])) {
                    idIndex = i;
                    break;
                }
            }

            do {
                WorkOrder workorder = new WorkOrder();
                // If no "_id" column turns up, the id keeps whatever default a new WorkOrder
                // holds.
                if (idIndex != -1) {
                    workorder.setId(c.getInt(idIndex));
                }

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
                // unit_measure comes only from the joined tblAdditive row; the other getters in
                // this class never fill the amount unit.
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
        String selectQuery = "SELECT  * FROM tblWorkOrder WHERE "
                + "_id = ?";

        // An empty list means no work order has this id.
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
        // Filters on the destination varietal and vintage, meaning where the wine ended up rather
        // than where it came from.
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
        // Same exact 'true' text match as the vineyard query; any other marker value is not sent
        // for server update.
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
        String selectQuery = "SELECT  * FROM tblWorkOrder WHERE "
                + "event_date = ?";

        // This is an exact string match on event_date, so the argument must use the same format as
        // the stored dates. There is no range or partial-date matching.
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
        // Filters on the source varietal only; a work order into this varietal from another one is
        // not returned.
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
        // Only the first row is read, which is the most recent work order into this tank, and its
        // after_amount is taken as the tank's current volume. Returns "" when the tank has never
        // been a destination. Rows with the same event_date come back in no fixed order, so a tie
        // may pick either one.
        String gallon = "";
        List<WorkOrder> workorders = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tblWorkOrder WHERE "
                + "to_tank = ?";
        selectQuery += " ORDER BY event_date DESC";

        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(tankname)});
        if (c.moveToFirst()) {
            // May be null if the latest row has no after_amount stored.
            gallon = c.getString(c.getColumnIndex("after_amount"));
            c.close();
        }

        return gallon;
    }

    public int updateWorkOrder(WorkOrder workorder) {
        ContentValues values = new ContentValues();

        values.put("_id", "" + workorder.getId());
        // As with vineyard activities, null getters leave their columns unchanged and cannot blank
        // a stored value.
        if (workorder.getEventDate() != null) {
            values.put("event_date", workorder.getEventDate());
        }
        if (workorder.getFromVarietal() != null) {
            values.put("from_varietal", workorder.getFromVarietal());
        }
        if (workorder.getToVarietal() != null) {
            values.put("to_varietal", workorder.getToVarietal());
        }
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

        // Returns the count of updated rows; 0 means the id was not found.
        return db.update("tblWorkOrder", values, "_id = ?", new String[]{String.valueOf(workorder.getId())});
    }

    /**
     * Deleting an id that does not exist changes nothing.
     */
    public void deleteWorkOrder(long workorderID) {
        db.delete("tblWorkOrder", "_id = ?", new String[]{String.valueOf(workorderID)});
    }

    /**
     * Work Activities Table
     */
    public long createWorkActivity(WorkActivity workactivity) {
        ContentValues values = new ContentValues();
        values.put("activity", workactivity.getWorkActivity());
        values.put("additive", workactivity.getAdditive());
        values.put("update_server", workactivity.getUpdateServer());

        // insert row
        long workactivityId = db.insert("tblActivity", null, values);

        // db.insert returns the new row id, or -1 if the insert failed.
        return workactivityId;
    }

    // Getting all work activities
    public List<WorkActivity> getAllWorkActivities() {
        List<WorkActivity> workactivties = new ArrayList<>();
        // There is no ORDER BY, so the order is whatever SQLite returns.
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
        // Exact, case-sensitive match on the activity name. The result is a list because nothing
        // here keeps names unique.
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
        // The id is bound as a string and compared with _id. An empty list means no activity has
        // that id.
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
}
