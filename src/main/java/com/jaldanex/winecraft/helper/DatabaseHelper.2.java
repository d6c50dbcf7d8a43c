package com.jaldanex.winecraft.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Every method uses the public db field, so it must hold an open database before any call. Each
 * table read copies rows into new objects or Hashtables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	public SQLiteDatabase db;

	//------------------------------LabEvent section---------------------------------------
	public List<Hashtable> getAllLabEvents(String varietal, String vintage){
		Hashtable ht;
		List<Hashtable> all = new ArrayList<Hashtable>();
		String selectQuery;
		// args stays null in the unfiltered branch because that query has no placeholders.
		String[] args = null;
		// Both filters must be present together. If either one is null or empty, no WHERE clause
		// is added and events for every log are returned.
		if (vintage != null && !vintage.equals("") && varietal != null && !varietal.equals("")) {
			// The bind order is vintage then varietal, matching the placeholders. It is not the
			// order of the method's parameters.
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type WHERE a.vintage = ?" + " AND a.varietal = ?";
			args = new String[] { vintage, varietal };
		}else{
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type";
		}
		// ORDER BY is appended after the optional WHERE, so both forms list the newest event_date
		// first.
		selectQuery += " ORDER BY event_date DESC";
		Cursor c = db.rawQuery(selectQuery, args);

		if (c.moveToFirst()) {
			String[] colNames = c.getColumnNames();

			// the second "_id" column is the id of the tblLabEvent row
			int idIndex = 0;
			int eventIndex = -1;
			boolean firstId=false;
			// Because SELECT * over the join repeats "_id", the event id is found by position, not
			// by name. idIndex always equals i. For names [_id, vintage, _id, ...] eventIndex
			// becomes 2; with fewer than two "_id" columns it stays -1 and "eventId" is left out
			// of every row.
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
				// "id" is looked up by name, separately from the positional "eventId" above.
				ht.put("id", ""+c.getInt(c.getColumnIndex("_id")));
				// vintage is read as an int and then turned into text. A stored 2019 comes out as
				// "2019".
				ht.put("vintage", ""+c.getInt(c.getColumnIndex("vintage")));
				ht.put("varietal", c.getString(c.getColumnIndex("varietal")));
				ht.put("eventDate", c.getString(c.getColumnIndex("event_date")));
				ht.put("testType", c.getString(c.getColumnIndex("test_type")));
				// result is read as a float and then turned into text. A stored 3.5 comes out as
				// "3.5".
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
	public List<Hashtable> getLabLogResults(String vintage){
		Hashtable ht;
		List<Hashtable> all = new ArrayList<Hashtable>();
		String selectQuery;
		String[] args = null;
		// A null or empty vintage applies no filter, so all joined rows come back.
		if (vintage != null && !vintage.equals("")) {
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type WHERE a.vintage = ?";
			args = new String[] { vintage };
		}else{
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type";
		}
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
		Hashtable ht;
		List<Hashtable> all = new ArrayList<Hashtable>();
		String selectQuery;
		String[] args = null;
		// A null or empty eventId does not return nothing. It drops the filter and returns every
		// joined event row.
		if (eventId != null && !eventId.equals("")) {
			// The filter is on b._id, the event row's own id, not on the log id.
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type WHERE b._id = ?";
			args = new String[] { eventId };
		}else{
			selectQuery = "SELECT * FROM tblLabLog a INNER JOIN tblLabEvent b ON a._id=b.item_id INNER JOIN tblTestTypeLookup c ON b.test_type=c.test_type";
		}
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
		ContentValues values = new ContentValues();

		// The method returns the new row id, or -1 if the insert fails.
		values.put("item_id", labEvent.getItemId());
		values.put("event_date", labEvent.getEventDate());
		values.put("test_type", labEvent.getTestType());
		values.put("result", labEvent.getResult());
		values.put("notes", labEvent.getNotes());
		values.put("update_server", labEvent.getUpdateServer());
		// insert row
		long id = db.insert("tblLabEvent", null, values);

		return id;
	}

	/*
	 * get single labEvent
	 */
	public LabEvent getLabEvent(long labEvent_id) {
		// The id is a long and is concatenated straight into the SQL, so it contributes only
		// digits.
		String selectQuery = "SELECT  * FROM tblLabEvent WHERE "
				+ "_id = " + labEvent_id;

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null) {
			c.moveToFirst();
			LabEvent labEvent = new LabEvent();
			labEvent.setId(c.getInt(c.getColumnIndex("_id")));
			labEvent.setItemId(c.getInt(c.getColumnIndex("item_id")));
			labEvent.setEventDate(c.getString(c.getColumnIndex("event_date")));
			labEvent.setTestType(c.getString(c.getColumnIndex("test_type")));
			labEvent.setResult(c.getFloat(c.getColumnIndex("result")));
			labEvent.setNotes(c.getString((c.getColumnIndex("notes"))));
			c.close();
			return labEvent;
		} else {
			return null;
		}
	}

	/*
 * getting all labEvents
 */
	public List<LabEvent> getAllLabEvents() {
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
		// update_server is matched against the literal text 'true'. Rows flagged with any other
		// spelling or value are not picked up for the server.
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
		ContentValues values = new ContentValues();
		// _id is rewritten with its own value, so the key does not change. This also means values
		// is never empty, so update has a column to set even when every other field is at its
		// unset marker.
		values.put("_id", labEvent.getId() + "");
		// -1 is the unset marker for item id. Any other value, 0 included, is written.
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
		// -3.14f is the unset marker for result. An actual result of exactly -3.14 is therefore
		// never written by this method.
		if (labEvent.getResult() != -3.14f) {
			values.put("result",
					labEvent.getResult());
		}
		if (labEvent.getNotes() != null) {
			values.put("notes", labEvent.getNotes());
		}
		if (labEvent.getUpdateServer() != null) {
			values.put("update_server", labEvent.getUpdateServer());
		}
		// updating row
		return db.update("tblLabEvent", values, "_id = ?",
				new String[] { String.valueOf(labEvent.getId())});
	}
	/*
 * Deleting a labEvent
 */
	public void deleteLabEvent(long LabEvent_id) {
		db.delete("tblLabEvent", "_id = ?",
				new String[] { String.valueOf(LabEvent_id)});
	}
/*---------------------------end--LabEvent section, LabLog section start-----------------------------------*/

	/*
 * Creating a labLog
 */
	public long createLabLog(LabLog labLog) {
		// The method returns the new row id, or -1 if the insert fails.
		ContentValues values = new ContentValues();
		values.put("vintage", labLog.getVintage());
		values.put("varietal", labLog.getVarietal());
		values.put("source", labLog.getSource());
		values.put("update_server", labLog.getUpdateServer());
		// insert row
		long id = db.insert("tblLabLog", null, values);

		return id;
	}

	/*
 * get single labLog
 */
	public LabLog getLabLog(long labLog_id) {
		String selectQuery = "SELECT  * FROM tblLabLog WHERE "
				+ "_id = " + labLog_id;

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null) {
			c.moveToFirst();
			LabLog labLog = new LabLog();
			labLog.setId(c.getInt(c.getColumnIndex("_id")));
			labLog.setVintage(c.getInt(c.getColumnIndex("vintage")));
			labLog.setVarietal(c.getString(c.getColumnIndex("varietal")));
			labLog.setSource(c.getString(c.getColumnIndex("source")));
			c.close();
			return labLog;
		} else {
			return null;
		}
	}

	/*
 * getting all labLogs
 */
	public List<LabLog> getAllLabLogs() {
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
		// Rows whose vintage equals 0 are left out. Order is whatever the table returns.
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
		List<LabLog> labLogs = new ArrayList<LabLog>();
		// update_server is matched against the literal text 'true', so only rows stored with
		// exactly that text are returned.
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
		// Both values are bound as text. Only the first matching row is used.
		String selectQuery = "SELECT  * FROM tblLabLog WHERE "
				+ "vintage = ? AND "
				+ "varietal = ?";

		Cursor c = db.rawQuery(selectQuery, new String[] { vintage, varietal });

		// When no log has this vintage and varietal, the method returns null rather than an empty
		// object.
		if (c.moveToFirst()) {
			LabLog labLog = new LabLog();
			labLog.setId(c.getInt(c.getColumnIndex("_id")));
			labLog.setVintage(c.getInt(c.getColumnIndex("vintage")));
			labLog.setVarietal(c.getString(c.getColumnIndex("varietal")));
			labLog.setSource(c.getString((c.getColumnIndex("source"))));
			c.close();
			return labLog;
		} else {
			return null;
		}
	}
	/* getting all labLogs for a vintage */
	public List<LabLog> getLabLogByVintage(String vintage) {
		String selectQuery = "SELECT  * FROM tblLabLog WHERE "
				+ "vintage = ?";

		List<LabLog> labLogs = new ArrayList<LabLog>();

		// An empty list is returned when no log has this vintage.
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
		// Results go oldest vintage first. Within one vintage, varietals are in descending order.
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
		ContentValues values = new ContentValues();
		// _id is rewritten with its own value, so the key does not change and values is never
		// empty.
		values.put("_id", labLog.getId() + "");
		// -1 is the unset marker for vintage. A vintage of 0 is still written, and 0 is the value
		// the "actual" queries leave out.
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
		return db.update("tblLabLog", values, "_id = ?",
				new String[] { String.valueOf(labLog.getId())});
	}
	/*
 * Deleting a labLog, optionally with its labEvents
 */
	public void deleteLabLog(LabLog labLog, boolean deleteLabEvents) {
		// delete all labEvents for labLog
		if (deleteLabEvents) {
			// When the flag is set, the events are removed one by one before their parent log.
			// When it is not set, the events remain and still carry the removed log's item_id.
			List<LabEvent> labEvents = getAllLabEventsByItemId((int) labLog.getId());
			for (LabEvent labEvent : labEvents) {
				deleteLabEvent(labEvent.getId());
			}
		}

		// now delete the labLog
		db.delete("tblLabLog", "_id = ?",
				new String[] { String.valueOf(labLog.getId())});
	}

	public List<LabLog> getVarietalById(String id){
		List<LabLog> all = new ArrayList<LabLog>();
		// Matches on _id and returns the rows as a list. The list is empty when nothing matches.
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
	 * Only the tblLabLog row is removed. Its tblLabEvent rows are left in place, the same as
	 * deleteLabLog with the flag off.
	 */
	public void deleteVarietal(long varietalId){
		db.delete("tblLabLog", "_id = ?",
				new String[] { String.valueOf(varietalId)});
	}
/*---------------------------end--LabLog section, Procedure section start-----------------------------------*/

	/*
 * Creating a procedure
 */
	public long createProcedure(Procedure procedure) {
		// 0 is returned only when an exception was caught. A failed insert that does not throw
		// returns -1 from db.insert.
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
			id = db.insert("tblProcedure", null, values);
		}catch(Exception e){
			// Exceptions are logged and not rethrown, so callers must check the returned id.
			Log.e("DatabaseHelper", "createProcedure catch:"+e);
		}
		return id;
	}

	/*
	 * get single procedure
	 */
	public Procedure getProcedure(long procedure_id) {
		String selectQuery = "SELECT  * FROM tblProcedure WHERE "
				+ "_id = " + procedure_id;

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null) {
			c.moveToFirst();
			Procedure procedure = new Procedure();
			procedure.setId(c.getInt(c.getColumnIndex("_id")));
			procedure.setTestType(c.getString(c.getColumnIndex("test_type")));
			procedure.setProcName(c.getString(c.getColumnIndex("proc_name")));
			procedure.setPreferred(c.getString(c.getColumnIndex("proc_preferred")));
			procedure.setCalcMethod(c.getString(c.getColumnIndex("calc_method")));
			procedure.setProcDesc(c.getString(c.getColumnIndex("proc_desc")));
			c.close();
			return procedure;
		} else {
			return null;
		}
	}

	/*
	 * getting all procedures
	 */
	public List<Procedure> getAllProcedures() {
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
		// _id is rewritten with its own value, so the key does not change and values is never
		// empty.
		values.put("_id", procedure.getId() + "");
		// Procedures have only text fields, so null alone marks a field as unset. There is no
		// numeric marker.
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
		return db.update("tblProcedure", values, "_id = ?",
				new String[] { String.valueOf(procedure.getId())});
	}

}
