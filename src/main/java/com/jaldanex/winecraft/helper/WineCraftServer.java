/*
 * Pushes the tablet's flagged rows of ten tables to an HTTP server as JSON, loads the server's
 * rows back, or counts them there, reporting through a ProgressBar and a TextView. Each method
 * taking a ProgressBar stores it and the TextView in static fields and starts an AsyncTask, and
 * the sync and count tasks work table by table. Sending runs processToServer, whose per-table
 * methods collect rows, post them with sendRows and mark them sent. Loading runs insertRows, whose
 * per-table methods read getRows and fix ids with keepServerId. All HTTP goes through request, and
 * network and database exceptions end in failed, which sets the static badConnection flag that the
 * looping tasks check after each table.
 */
package com.jaldanex.winecraft.helper;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldanex.winecraft.DatabaseStats;
import com.jaldanex.winecraft.RefreshFromServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the remote database name and URI, plus UI handles that every instance shares through
 * static fields.
 * <p>
 * It speaks HTTP to the URI about the database, with JSON rows keyed by the tablet's column
 * names: GET {uri}{db} answers a connection test, POST {uri}{db}/{table} stores the rows sent
 * (a JSON array) by _id, GET {uri}{db}/{table} gives back the rows held, and
 * GET {uri}{db}/{table}/count gives {"count":n}.
 */
public class WineCraftServer {
    /**
     * The tables the sync carries, and the label each has in the lists.
     */
    static final String[] TABLES = {"tblLabEvent", "tblLabLog", "tblTestComponent", "tblTestTypeLookup",
            "tblCrushLog", "tblPreHarvest", "tblPreHarvestMeasure", "tblWorkOrder", "tblActivity", "tblAdditive"};
    /**
     * Read by the same index as TABLES, and each refresh method picks its label by a fixed index,
     * such as LABELS[3] for tblTestTypeLookup at TABLES[3], so reordering one array means
     * reordering the other and those indexes.
     */
    static final String[] LABELS = {"Lab Events", "Lab Log", "Test Components", "Test Types",
            "Crush Log", "Pre-Harvest", "Pre-Harvest Measures", "Work Orders", "Activities", "Additives"};
    /**
     * update_server of a row the server already holds.
     */
    static final String SENT = "false";
    static final String LOG = "WineCraftServer";
    /**
     * Every request uses it as the URI-encoded path segment after the server URI, and insertRows
     * overwrites it.
     */
    String remoteDB = "winecraft.db";
    /**
     * Has no default, so it must be set before any request; while it is null, request throws and
     * the callers report that as a bad connection.
     */
    String remoteURI;
    /**
     * Handed to a new DatabaseHelper each time openDatabase runs.
     */
    Context context;
    /**
     * Built up by the sync and count tasks and read through getProcessString; TestConnectionTask
     * leaves it alone.
     */
    String processString = "";
    /**
     * The amount each finished step of a task adds to the bar.
     */
    private int progressBarStatus = 0;
    /**
     * Static, so every instance and task shares the last bar handed to an entry method, and it
     * must be set before a task publishes progress.
     */
    public static ProgressBar mProgressBar;
    /**
     * Receives each task's closing text in onPostExecute.
     */
    public static TextView testProcedure;
    /**
     * Rows sent by the last processToServer call or loaded by the last refresh call.
     */
    public static int rowCount;
    /**
     * Cleared at the start of each task and set by failed; a true value stops the table loops and
     * replaces the closing text with the error message.
     */
    public static boolean badConnection;

    /**
     * Leaves remoteURI null, so setRemoteURI has to run before any request.
     */
    public WineCraftServer(Context context) {
        this.context = context;

    }

    public WineCraftServer(String database, String uri){
        this.remoteDB = database;
        this.remoteURI = uri;
        this.context = context;
    }

    /**
     * Loads tableName of the server database remoteDB into the tablet through that table's refresh
     * method. Returns the rows loaded, or -1 for a table the sync does not carry.
     */
    public int insertRows(String tableName, String remoteDB){
        // Kept in the field, so later requests from this instance also use this name.
        this.remoteDB = remoteDB;
        // Stays -1 when no case matches or when getRows throws before it resets the count to 0.
        rowCount = -1;
        // The line each refresh method returns is dropped; the static rowCount it updates is the
        // result.
        switch (tableName) {
            case "tblLabEvent": refreshLabEvents(); break;
            case "tblLabLog": refreshLabLog(); break;
            case "tblTestComponent": refreshTestComponent(); break;
            case "tblTestTypeLookup": refreshTestTypeLookup(); break;
            case "tblCrushLog": refreshCrushLog(); break;
            case "tblPreHarvest": refreshPreHarvest(); break;
            case "tblPreHarvestMeasure": refreshPreHarvestMeasure(); break;
            case "tblWorkOrder": refreshWorkOrder(); break;
            case "tblActivity": refreshActivity(); break;
            case "tblAdditive": refreshAdditive(); break;
        }
        return rowCount;
    }
    /**
     * Returns 10, the number of tables, at once, before any count arrives; the counts appear later
     * in listView.
     */
    public int databaseCounts(ProgressBar mProgressBar, TextView testProcedure, ListView listView, DatabaseStats stats) {
        WineCraftServer.mProgressBar = mProgressBar;
        WineCraftServer.testProcedure = testProcedure;
        // stats serves as the Context for the list adapter, and false picks counting over loading.
        new RefreshServerEventsTask(listView, stats, false).execute();
        return TABLES.length;
    }
    /**
     * Once the server answers, removes the synced tables' rows the server already holds (those
     * marked sent), then loads each synced table back. Unsent rows and seed data stay.
     */
    public int syncFromServer(ProgressBar mProgressBar, TextView testProcedure, ListView listView, RefreshFromServer refreshFromServer) {
        WineCraftServer.mProgressBar = mProgressBar;
        WineCraftServer.testProcedure = testProcedure;
        // true makes the task check the server, clear the sent rows and then load each table; the
        // method returns 10 before any of that finishes.
        new RefreshServerEventsTask(listView, refreshFromServer, true).execute();
        return TABLES.length;
    }

    public void setRemoteURI(String remoteURI) {
        this.remoteURI = remoteURI;
    }

    public void setRemoteDB(String remoteDB) {
        this.remoteDB = remoteDB;
    }
    /**
     * The returned text is the plain join of remoteURI and remoteDB, not the URL that request
     * builds with an added slash and an encoded name; the server's answer appears later in
     * testProcedure.
     */
    public String testServerConnection(ProgressBar mProgressBar, TextView testProcedure) {
        WineCraftServer.mProgressBar = mProgressBar;
        WineCraftServer.testProcedure = testProcedure;
        new TestConnectionTask().execute();
        return remoteURI + remoteDB;
    }


    /**
     * Complete only once a task's doInBackground has returned; read earlier, it may hold a partial
     * or previous result.
     */
    public String getProcessString() {
        return processString;
    }
    /**
     * Sends the lab events flagged for the server and, once it has them, marks them sent. Returns
     * the server's answer; on failure badConnection is set and nothing is marked.
     */
    public String processToServerLabEvents() {
        JSONArray rows = new JSONArray();
        // The rows are read and the database is closed before the network call, so no database
        // stays open while waiting on the server.
        DatabaseHelper dbh = openDatabase();
        try {
            for (LabEvent o : dbh.getAllLabEventsForServerUpdate()) {
                rows.put(row("_id", o.getId(), "item_id", o.getItemId(), "event_date", o.getEventDate(),
                        "test_type", o.getTestType(), "result", o.getResult(), "notes", o.getNotes()));
            }
        } finally {
            dbh.closeDB();
        }
        // An empty list still posts "[]".
        String answer = sendRows("tblLabEvent", rows);
        // Marking only after a 200 answer keeps unsent rows flagged for the next sync.
        if (!badConnection) {
            updateLabEventColumn();
        }
        return answer;

    }

    /**
     * Sends each synced table in turn, advancing the bar after each, and stops at the first the
     * server does not take.
     */
    private class ProcessSyncToServerEventsTask extends AsyncTask<List, Void, String> {
        @Override
        protected String doInBackground(List... params) {
            // Both fields are shared across tasks, so each run starts by resetting them.
            badConnection = false;
            // With ten tables each step adds 100 / 10 = 10, so ten finished tables add 100;
            // integer division drops any remainder, so three tables would add 33 each.
            progressBarStatus = 100 / TABLES.length;
            // Cleared so the text covers only this run.
            processString = "";
            for (String table : TABLES) {
                try {
                    // A failed send returns "", so that table adds only a blank line.
                    processString += processToServer(table) + "\n";
                } catch (Exception e) {
                    // Catches database exceptions that a per-table method throws outside sendRows.
                    failed(e);
                }
                // Breaking before publishProgress leaves the bar short by this table and every
                // later one.
                if (badConnection) {
                    break;
                }
                publishProgress();
            }
            return processString;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            // AsyncTask runs this on the UI thread, where the bar may be changed.
            updateProgress(progressBarStatus);
        }
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread once doInBackground has returned.
            if(badConnection){
                testProcedure.setText("Server is not properly configured or reachable.");
            } else {
                testProcedure.setText("Complete.");
            }
        }
    }

    /**
     * Marks the lab events flagged for the server as sent. Returns the rows marked.
     */
    public int updateLabEventColumn(){
        int marked = 0;
        DatabaseHelper dbh = openDatabase();
        try {
            for (LabEvent o : dbh.getAllLabEventsForServerUpdate()) {
                // Built from the id plus SENT; the cast narrows getId's long back to the int the
                // constructor takes.
                LabEvent sent = new LabEvent((int) o.getId());
                sent.setUpdateServer(SENT);
                // Adds up what each update call returns.
                marked += dbh.updateLabEvent(sent);
            }
        } finally {
            dbh.closeDB();
        }
        return marked;
    }

    /**
     * Loads the server's lab events into the tablet, each keeping its _id. Returns the list line.
     */
    public String refreshLabEvents() {
        DatabaseHelper dbh = openDatabase();
        try {
            for (JSONObject r : getRows("tblLabEvent")) {
                // Id 0 lets createLabEvent assign the next tablet id; a missing item_id becomes 0,
                // a missing result 0.0, and text gives null for absent text columns.
                LabEvent o = new LabEvent(0, r.optInt("item_id"), text(r, "event_date"),
                        text(r, "test_type"), (float) r.optDouble("result", 0), text(r, "notes"));
                // Marking the loaded row sent lets the next refresh delete and reload it.
                o.setUpdateServer(SENT);
                // Moves the new row to the server's _id and counts it toward rowCount.
                keepServerId(dbh, "tblLabEvent", dbh.createLabEvent(o), r);
            }
        } catch (Exception e) {
            failed(e);
        } finally {
            dbh.closeDB();
        }
        // LABELS[0] is "Lab Events", the label of TABLES[0].
        return LABELS[0] + ": " + rowCount + " rows loaded";
    }

    /**
     * Pushes test types the way processToServerLabEvents pushes lab events, sending id, test_type
     * and unit_measure and marking the rows only after the server took them.
     */
    public String processToServerTestTypeLookup() {
        JSONArray rows = new JSONArray();
        DatabaseHelper dbh = openDatabase();
        try {
            for (TestTypeLookup o : dbh.getAllTestTypeLookupForServerUpdate()) {
                rows.put(row("_id", o.getId(), "test_type", o.getTestType(), "unit_measure", o.getUofM()));
            }
        } finally {
            dbh.closeDB();
        }
        String answer = sendRows("tblTestTypeLookup", rows);
        if (!badConnection) {
            updateTestTypeLookupColumn();
        }
        return answer;
    }
    /**
     * Rebuilds each test type from test_type and unit_measure, marks it sent and moves it to the
     * server's _id; on failure rowCount holds the rows loaded so far.
     */
    public String refreshTestTypeLookup() {
        DatabaseHelper dbh = openDatabase();
        try {
            for (JSONObject r : getRows("tblTestTypeLookup")) {
                TestTypeLookup o = new TestTypeLookup(0, text(r, "test_type"), text(r, "unit_measure"));
                o.setUpdateServer(SENT);
                keepServerId(dbh, "tblTestTypeLookup", dbh.createTestTypeLookup(o), r);
            }
        } catch (Exception e) {
            failed(e);
        } finally {
            dbh.closeDB();
        }
        // Index 3 pairs with TABLES[3], tblTestTypeLookup.
        return LABELS[3] + ": " + rowCount + " rows loaded";
    }
    /**
     * Goes through the synced tables in turn, loading each from the server (refresh) or counting
     * its rows there; each table's text becomes a row of the list, and the bar advances after each.
     */
    private class RefreshServerEventsTask extends AsyncTask<List, Void, String> {
        ListView listView;
        /**
         * The Context that the list adapter is built with.
         */
        Context listContext;
        /**
         * true loads the tables from the server; false only counts their rows there.
         */
        boolean refresh;
        /**
         * One line for each table that finished without failure.
         */
        List<String> lines = new ArrayList<>();

        /**
         * Callers pass their DatabaseStats or RefreshFromServer as listContext.
         */
        RefreshServerEventsTask(ListView listView, Context listContext, boolean refresh) {
            this.listView = listView;
            this.listContext = listContext;
            this.refresh = refresh;
        }

        @Override
        protected String doInBackground(List... params) {
            badConnection = false;
            progressBarStatus = 100 / TABLES.length;
            try {
                if (refresh) {
                    // An unreachable server throws here, before anything on the tablet is removed.
                    request("GET", null, null);
                    // Reached only after the connection check above succeeded.
                    DatabaseHelper dbh = openDatabase();
                    try {
                        for (String table : TABLES) {
                            // One delete per table in TABLES, with SENT passed as the bound
                            // argument rather than written into the SQL.
                            dbh.db.delete(table, "update_server = ?", new String[]{SENT});
                        }
                    } finally {
                        dbh.closeDB();
                    }
                }
                // i indexes TABLES and LABELS together.
                for (int i = 0; i < TABLES.length; i++) {
                    // In load mode the count comes from insertRows; in count mode the server's
                    // {"count":n} becomes, for n = 12, "Crush Log: 12 rows on the server".
                    String line = LABELS[i] + ": " + (refresh ? insertRows(TABLES[i], remoteDB) + " rows loaded"
                            : new JSONObject(request("GET", TABLES[i] + "/count", null)).getInt("count")
                            + " rows on the server");
                    // A table whose load failed is left out of lines and the rest are skipped; a
                    // failed count request throws instead and lands in the catch below.
                    if (badConnection) {
                        break;
                    }
                    lines.add(line);
                    publishProgress();
                }
            } catch (Exception e) {
                // Any exception ends the whole loop, and lines keeps the tables finished before
                // it.
                failed(e);
            }
            // Joined with newlines so getProcessString gives one table per line.
            processString = TextUtils.join("\n", lines);
            return processString;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            updateProgress(progressBarStatus);
        }
        @Override
        protected void onPostExecute(String result) {
            // The list shows the lines gathered even when the run stopped early.
            listView.setAdapter(new ArrayAdapter<>(listContext, android.R.layout.simple_list_item_1, lines));
            if(badConnection){
                testProcedure.setText("Server is not properly configured or reachable.");
            } else {
                testProcedure.setText("Complete.");
            }
        }
    }
    /**
     * Marks flagged test types sent the same way updateLabEventColumn marks lab events.
     */
    public int updateTestTypeLookupColumn(){
        int marked = 0;
        DatabaseHelper dbh = openDatabase();
        try {
            for (TestTypeLookup o : dbh.getAllTestTypeLookupForServerUpdate()) {
                TestTypeLookup sent = new TestTypeLookup((int) o.getId());
                sent.setUpdateServer(SENT);
                marked += dbh.updateTestTypeLookup(sent);
            }
        } finally {
            dbh.closeDB();
        }
        return marked;
    }
    /**
     * Asks the server about the database; its answer is the text shown.
     */
    private class TestConnectionTask extends AsyncTask<List, Void, String> {

        /**
         * Stays "" when the request fails.
         */
        String resultString = "";

        @Override
        protected String doInBackground(List... params) {
            badConnection = false;
            try {
                // Passing no path asks about the database itself.
                resultString = request("GET", null, null);
                // Adds 100 in one step, since the test is a single request.
                progressBarStatus = 100;
                publishProgress();
            } catch (Exception e) {
                failed(e);
            }
            return resultString;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            updateProgress(progressBarStatus);
        }

        @Override
        protected void onPostExecute(String result) {
            if(badConnection){
                testProcedure.setText("Server is not properly configured or reachable.");
            } else {
                // Shows the server's answer as it came.
                testProcedure.setText(result);
            }
        }
    }
    /**
     * Sends id, activity and additive for each flagged activity and marks the rows only on
     * success.
     */
    public String processToServerActivity() {
        JSONArray rows = new JSONArray();
        DatabaseHelper dbh = openDatabase();
        try {
            for (WorkActivity o : dbh.getAllActivityForServerUpdate()) {
                rows.put(row("_id", o.getId(), "activity", o.getWorkActivity(), "additive", o.getAdditive()));
            }
        } finally {
            dbh.closeDB();
        }
        String answer = sendRows("tblActivity", rows);
        if (!badConnection) {
            updateActivityColumn();
        }
        return answer;
    }
    /**
     * Marks flagged activities sent and returns the sum of what updateWorkActivity returns.
     */
    public int updateActivityColumn(){
        int marked = 0;
        DatabaseHelper dbh = openDatabase();
        try {
            for (WorkActivity o : dbh.getAllActivityForServerUpdate()) {
                WorkActivity sent = new WorkActivity((int) o.getId());
                sent.setUpdateServer(SENT);
                marked += dbh.updateWorkActivity(sent);
            }
        } finally {
            dbh.closeDB();
        }
        return marked;
    }
    public String refreshActivity() {
        DatabaseHelper dbh = openDatabase();
        try {
            for (JSONObject r : getRows("tblActivity")) {
                // A missing activity or additive column becomes null through text.
                WorkActivity o = new WorkActivity(0, text(r, "activity"), text(r, "additive"));
                o.setUpdateServer(SENT);
                keepServerId(dbh, "tblActivity", dbh.createWorkActivity(o), r);
            }
        } catch (Exception e) {
            failed(e);
        } finally {
            dbh.closeDB();
        }
        // LABELS[8] pairs with TABLES[8], tblActivity.
        return LABELS[8] + ": " + rowCount + " rows loaded";
    }
    /**
     * Sends id, additive, unit_measure, dosage and dosage_range, with getUnit filling
     * unit_measure.
     */
    public String processToServerAdditive() {
        JSONArray rows = new JSONArray();
        DatabaseHelper dbh = openDatabase();
        try {
            for (Additive o : dbh.getAllAdditiveForServerUpdate()) {
                rows.put(row("_id", o.getId(), "additive", o.getAdditive(), "unit_measure", o.getUnit(),
                        "dosage", o.getDosage(), "dosage_range", o.getDosageRange()));
            }
        } finally {
            dbh.closeDB();
        }
        String answer = sendRows("tblAdditive", rows);
        if (!badConnection) {
            updateAdditiveColumn();
        }
        return answer;
    }
    /**
     * Marks flagged additives sent through updateAdditive.
     */
    public int updateAdditiveColumn(){
        int marked = 0;
        DatabaseHelper dbh = openDatabase();
        try {
            for (Additive o : dbh.getAllAdditiveForServerUpdate()) {
                Additive sent = new Additive((int) o.getId());
                sent.setUpdateServer(SENT);
                marked += dbh.updateAdditive(sent);
            }
        } finally {
            dbh.closeDB();
        }
        return marked;
    }
    /**
     * Every column but _id is read as text, so a numeric dosage in the JSON arrives as its string
     * form.
     */
    public String refreshAdditive() {
        DatabaseHelper dbh = openDatabase();
        try {
            for (JSONObject r : getRows("tblAdditive")) {
                Additive o = new Additive(0, text(r, "additive"), text(r, "unit_measure"),
                        text(r, "dosage"), text(r, "dosage_range"));
                o.setUpdateServer(SENT);
                keepServerId(dbh, "tblAdditive", dbh.createAdditive(o), r);
            }
        } catch (Exception e) {
            failed(e);
        } finally {
            dbh.closeDB();
        }
        // LABELS[9] pairs with TABLES[9], tblAdditive.
        return LABELS[9] + ": " + rowCount + " rows loaded";
    }
    /**
     * Sends ten columns per crush log, the id included, and marks the rows only after the server
     * took them.
     */
    public String processToServerCrushLog() {
        JSONArray rows = new JSONArray();
        DatabaseHelper dbh = openDatabase();
        try {
            for (CrushLog o : dbh.getAllCrushLogsForServerUpdate()) {
                rows.put(row("_id", o.getId(), "vintage", o.getVintage(), "varietal", o.getVarietal(),
                        "start_date", o.getStartDate(), "end_date", o.getEndDate(), "tons", o.getTons(),
                        "brix", o.getBrix(), "gallons", o.getGallons(), "yan", o.getYan(), "notes", o.getNotes()));
            }
        } finally {
            dbh.closeDB();
        }
        String answer = sendRows("tblCrushLog", rows);
        if (!badConnection) {
            updateCrushLogColumn();
        }
        return answer;
    }
    /**
     * Marks flagged crush logs sent through updateCrushLog.
     */
    public int updateCrushLogColumn(){
        int marked = 0;
        DatabaseHelper dbh = openDatabase();
        try {
            for (CrushLog o : dbh.getAllCrushLogsForServerUpdate()) {
                CrushLog sent = new CrushLog((int) o.getId());
                sent.setUpdateServer(SENT);
                marked += dbh.updateCrushLog(sent);
            }
        } finally {
            dbh.closeDB();
        }
        return marked;
    }
    public String refreshCrushLog() {
        DatabaseHelper dbh = openDatabase();
        try {
            for (JSONObject r : getRows("tblCrushLog")) {
                // vintage goes through optInt, so a missing one becomes 0, while tons, brix and
                // the other measures go through text, so a JSON 12.5 becomes "12.5".
                CrushLog o = new CrushLog(0, r.optInt("vintage"), text(r, "varietal"), text(r, "start_date"),
                        text(r, "end_date"), text(r, "tons"), text(r, "brix"), text(r, "gallons"),
                        text(r, "yan"), text(r, "notes"));
                o.setUpdateServer(SENT);
                keepServerId(dbh, "tblCrushLog", dbh.createCrushLog(o), r);
            }
        } catch (Exception e) {
            failed(e);
        } finally {
            dbh.closeDB();
        }
        // LABELS[4] pairs with TABLES[4], tblCrushLog.
        return LABELS[4] + ": " + rowCount + " rows loaded";
    }
    /**
     * Sends id, vintage, varietal and source for each flagged lab log.
     */
    public String processToServerLabLog() {
        JSONArray rows = new JSONArray();
        DatabaseHelper dbh = openDatabase();
        try {
            for (LabLog o : dbh.getAllLabLogForServerUpdate()) {
                rows.put(row("_id", o.getId(), "vintage", o.getVintage(), "varietal", o.getVarietal(),
                        "source", o.getSource()));
            }
        } finally {
            dbh.closeDB();
        }
        String answer = sendRows("tblLabLog", rows);
        if (!badConnection) {
            updateLabLogColumn();
        }
        return answer;
    }
    /**
     * Marks flagged lab logs sent through updateLabLog.
     */
    public int updateLabLogColumn(){
        int marked = 0;
        DatabaseHelper dbh = openDatabase();
        try {
            for (LabLog o : dbh.getAllLabLogForServerUpdate()) {
                LabLog sent = new LabLog((int) o.getId());
                sent.setUpdateServer(SENT);
                marked += dbh.updateLabLog(sent);
            }
        } finally {
            dbh.closeDB();
        }
        return marked;
    }
    public String refreshLabLog() {
        DatabaseHelper dbh = openDatabase();
        try {
            for (JSONObject r : getRows("tblLabLog")) {
                // The constructor takes only id, vintage and varietal, so source is set
                // afterwards.
                LabLog o = new LabLog(0, r.optInt("vintage"), text(r, "varietal"));
                o.setSource(text(r, "source"));
                o.setUpdateServer(SENT);
                keepServerId(dbh, "tblLabLog", dbh.createLabLog(o), r);
            }
        } catch (Exception e) {
            failed(e);
        } finally {
            dbh.closeDB();
        }
        // LABELS[1] pairs with TABLES[1], tblLabLog.
        return LABELS[1] + ": " + rowCount + " rows loaded";
    }
    /**
     * Sends ten pre-harvest columns per row, from block through the growth stages to notes.
     */
    public String processToServerPreHarvest() {
        JSONArray rows = new JSONArray();
        DatabaseHelper dbh = openDatabase();
        try {
            for (PreHarvest o : dbh.getAllPreHarvestForServerUpdate()) {
                rows.put(row("_id", o.getId(), "block", o.getBlock(), "vintage", o.getVintage(),
                        "varietal", o.getVarietal(), "bud_break", o.getBudBreak(), "flower_set", o.getFlowerSet(),
                        "fruit_set", o.getFruitSet(), "varaison", o.getVaraison(), "harvest", o.getHarvest(),
                        "notes", o.getNotes()));
            }
        } finally {
            dbh.closeDB();
        }
        String answer = sendRows("tblPreHarvest", rows);
        if (!badConnection) {
            updatePreHarvestColumn();
        }
        return answer;
    }
    /**
     * Marks flagged pre-harvest rows sent through updatePreHarvest.
     */
    public int updatePreHarvestColumn(){
        int marked = 0;
        DatabaseHelper dbh = openDatabase();
        try {
            for (PreHarvest o : dbh.getAllPreHarvestForServerUpdate()) {
                PreHarvest sent = new PreHarvest((int) o.getId());
                sent.setUpdateServer(SENT);
                marked += dbh.updatePreHarvest(sent);
            }
        } finally {
            dbh.closeDB();
        }
        return marked;
    }
    public String refreshPreHarvest() {
        DatabaseHelper dbh = openDatabase();
        try {
            for (JSONObject r : getRows("tblPreHarvest")) {
                // Only vintage is read as a number; block and the stage columns are read as text.
                PreHarvest o = new PreHarvest(0, text(r, "block"), r.optInt("vintage"), text(r, "varietal"),
                        text(r, "bud_break"), text(r, "flower_set"), text(r, "fruit_set"),
                        text(r, "varaison"), text(r, "harvest"), text(r, "notes"));
                o.setUpdateServer(SENT);
                keepServerId(dbh, "tblPreHarvest", dbh.createPreHarvest(o), r);
            }
        } catch (Exception e) {
            failed(e);
        } finally {
            dbh.closeDB();
        }
        // LABELS[5] pairs with TABLES[5], tblPreHarvest.
        return LABELS[5] + ": " + rowCount + " rows loaded";
    }
    /**
     * Sends eight columns per measure, result among them.
     */
    public String processToServerPreHarvestMeasure() {
        JSONArray rows = new JSONArray();
        DatabaseHelper dbh = openDatabase();
        try {
            for (PreHarvestMeasure o : dbh.getAllPreHarvestMeasureForServerUpdate()) {
                rows.put(row("_id", o.getId(), "block", o.getBlock(), "event_date", o.getEventDate(),
                        "vintage", o.getVintage(), "varietal", o.getVarietal(), "test_type", o.getTestType(),
                        "result", o.getResult(), "notes", o.getNotes()));
            }
        } finally {
            dbh.closeDB();
        }
        String answer = sendRows("tblPreHarvestMeasure", rows);
        if (!badConnection) {
            updatePreHarvestMeasureColumn();
        }
        return answer;
    }
    /**
     * Marks flagged measures sent through updatePreHarvestMeasure.
     */
    public int updatePreHarvestMeasureColumn(){
        int marked = 0;
        DatabaseHelper dbh = openDatabase();
        try {
            for (PreHarvestMeasure o : dbh.getAllPreHarvestMeasureForServerUpdate()) {
                PreHarvestMeasure sent = new PreHarvestMeasure((int) o.getId());
                sent.setUpdateServer(SENT);
                marked += dbh.updatePreHarvestMeasure(sent);
            }
        } finally {
            dbh.closeDB();
        }
        return marked;
    }
    public String refreshPreHarvestMeasure() {
        DatabaseHelper dbh = openDatabase();
        try {
            for (JSONObject r : getRows("tblPreHarvestMeasure")) {
                // This constructor takes no id, and block, vintage, varietal and notes follow
                // through setters.
                PreHarvestMeasure o = new PreHarvestMeasure(text(r, "event_date"), text(r, "test_type"),
                        (float) r.optDouble("result", 0));
                o.setBlock(text(r, "block"));
                o.setVintage(r.optInt("vintage"));
                o.setVarietal(text(r, "varietal"));
                o.setNotes(text(r, "notes"));
                o.setUpdateServer(SENT);
                keepServerId(dbh, "tblPreHarvestMeasure", dbh.createPreHarvestMeasure(o), r);
            }
        } catch (Exception e) {
            failed(e);
        } finally {
            dbh.closeDB();
        }
        // LABELS[6] pairs with TABLES[6], tblPreHarvestMeasure.
        return LABELS[6] + ": " + rowCount + " rows loaded";
    }
    /**
     * Sends id, item_id, substance, amount and unit_measure, with getUofM filling unit_measure.
     */
    public String processToServerTestComponent() {
        JSONArray rows = new JSONArray();
        DatabaseHelper dbh = openDatabase();
        try {
            for (TestComponents o : dbh.getAllTestComponentForServerUpdate()) {
                rows.put(row("_id", o.getId(), "item_id", o.getItemId(), "substance", o.getSubstance(),
                        "amount", o.getAmount(), "unit_measure", o.getUofM()));
            }
        } finally {
            dbh.closeDB();
        }
        String answer = sendRows("tblTestComponent", rows);
        if (!badConnection) {
            updateTestComponentColumn();
        }
        return answer;
    }
    /**
     * Marks flagged test components sent through updateTestComponent.
     */
    public int updateTestComponentColumn(){
        int marked = 0;
        DatabaseHelper dbh = openDatabase();
        try {
            for (TestComponents o : dbh.getAllTestComponentForServerUpdate()) {
                TestComponents sent = new TestComponents((int) o.getId());
                sent.setUpdateServer(SENT);
                marked += dbh.updateTestComponent(sent);
            }
        } finally {
            dbh.closeDB();
        }
        return marked;
    }
    public String refreshTestComponent() {
        DatabaseHelper dbh = openDatabase();
        try {
            for (JSONObject r : getRows("tblTestComponent")) {
                // A missing item_id becomes 0 and a missing amount 0.0.
                TestComponents o = new TestComponents(0, r.optInt("item_id"), text(r, "substance"),
                        (float) r.optDouble("amount", 0), text(r, "unit_measure"));
                o.setUpdateServer(SENT);
                keepServerId(dbh, "tblTestComponent", dbh.createTestComponent(o), r);
            }
        } catch (Exception e) {
            failed(e);
        } finally {
            dbh.closeDB();
        }
        // LABELS[2] pairs with TABLES[2], tblTestComponent.
        return LABELS[2] + ": " + rowCount + " rows loaded";
    }
    /**
     * Sends fourteen columns per work order, with getWorkActivity filling activity.
     */
    public String processToServerWorkOrder() {
        JSONArray rows = new JSONArray();
        DatabaseHelper dbh = openDatabase();
        try {
            for (WorkOrder o : dbh.getAllWorkOrderForServerUpdate()) {
                rows.put(row("_id", o.getId(), "event_date", o.getEventDate(),
                        "from_varietal", o.getFromVarietal(), "from_vintage", o.getFromVintage(),
                        "to_varietal", o.getToVarietal(), "to_vintage", o.getToVintage(),
                        "activity", o.getWorkActivity(), "additive", o.getAdditive(),
                        "from_tank", o.getFromTank(), "to_tank", o.getToTank(), "amount", o.getAmount(),
                        "before_amount", o.getBeforeAmount(), "after_amount", o.getAfterAmount(),
                        "notes", o.getNotes()));
            }
        } finally {
            dbh.closeDB();
        }
        String answer = sendRows("tblWorkOrder", rows);
        if (!badConnection) {
            updateWorkOrderColumn();
        }
        return answer;
    }
    public int updateWorkOrderColumn(){
        int marked = 0;
        DatabaseHelper dbh = openDatabase();
        try {
            for (WorkOrder o : dbh.getAllWorkOrderForServerUpdate()) {
                // WorkOrder has no id-only constructor, so the id is set after the no-argument
                // one.
                WorkOrder sent = new WorkOrder();
                sent.setId((int) o.getId());
                sent.setUpdateServer(SENT);
                marked += dbh.updateWorkOrder(sent);
            }
        } finally {
            dbh.closeDB();
        }
        return marked;
    }
    public String refreshWorkOrder() {
        DatabaseHelper dbh = openDatabase();
        try {
            for (JSONObject r : getRows("tblWorkOrder")) {
                // The constructor covers id, event_date and from_varietal, and the remaining
                // eleven columns go through setters.
                WorkOrder o = new WorkOrder(0, text(r, "event_date"), text(r, "from_varietal"));
                o.setFromVintage(text(r, "from_vintage"));
                o.setToVarietal(text(r, "to_varietal"));
                o.setToVintage(text(r, "to_vintage"));
                o.setWorkActivity(text(r, "activity"));
                o.setAdditive(text(r, "additive"));
                o.setFromTank(text(r, "from_tank"));
                o.setToTank(text(r, "to_tank"));
                o.setAmount(text(r, "amount"));
                o.setBeforeAmount(text(r, "before_amount"));
                o.setAfterAmount(text(r, "after_amount"));
                o.setNotes(text(r, "notes"));
                o.setUpdateServer(SENT);
                keepServerId(dbh, "tblWorkOrder", dbh.createWorkOrder(o), r);
            }
        } catch (Exception e) {
            failed(e);
        } finally {
            dbh.closeDB();
        }
        // LABELS[7] pairs with TABLES[7], tblWorkOrder.
        return LABELS[7] + ": " + rowCount + " rows loaded";
    }
    /**
     * Adds value to the bar rather than setting it; the tasks call it from onProgressUpdate, on
     * the UI thread.
     */
    public void updateProgress(int value){
        mProgressBar.incrementProgressBy(value);
    }
    /**
     * Sends each table's flagged rows in the background; "Complete." shows when all are sent.
     */
    public int syncToServer(ProgressBar mProgressBar, TextView testProcedure) {
        WineCraftServer.mProgressBar = mProgressBar;
        WineCraftServer.testProcedure = testProcedure;
        // Returns 10 at once, before any table is sent.
        new ProcessSyncToServerEventsTask().execute();
        return TABLES.length;
    }

    /**
     * Sends tableName's flagged rows through that table's processToServer method.
     */
    private String processToServer(String tableName) {
        // The keys must match the entries of TABLES.
        switch (tableName) {
            case "tblLabEvent": return processToServerLabEvents();
            case "tblLabLog": return processToServerLabLog();
            case "tblTestComponent": return processToServerTestComponent();
            case "tblTestTypeLookup": return processToServerTestTypeLookup();
            case "tblCrushLog": return processToServerCrushLog();
            case "tblPreHarvest": return processToServerPreHarvest();
            case "tblPreHarvestMeasure": return processToServerPreHarvestMeasure();
            case "tblWorkOrder": return processToServerWorkOrder();
            case "tblActivity": return processToServerActivity();
            case "tblAdditive": return processToServerAdditive();
        }
        // An unknown name sends nothing and returns "".
        return "";
    }

    /**
     * Each call makes a fresh, writable helper, and each caller closes it with closeDB in a
     * finally block.
     */
    private DatabaseHelper openDatabase() {
        DatabaseHelper dbh = new DatabaseHelper(context);
        dbh.openDB(dbh.getWritableDatabase());
        return dbh;
    }

    /**
     * One HTTP exchange about the database (path null) or one of its tables; returns the answer.
     */
    private String request(String method, String path, String body) throws IOException {
        // A URI without a trailing slash gets one, so "{uri}" and "{uri}/" give the same URL.
        String base = remoteURI.endsWith("/") ? remoteURI : remoteURI + "/";
        // Only the database name is encoded, and path is appended as given, so "tblLabLog/count"
        // gives {uri}/winecraft.db/tblLabLog/count.
        URL url = new URL(base + Uri.encode(remoteDB) + (path == null ? "" : "/" + path));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // Allows 10 s to connect and 30 s per read; a timeout throws, and callers treat that
            // as a bad connection.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method);
            // Only sendRows passes a body, and it is written as UTF-8 JSON.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Only 200 counts as success; any other code, other 2xx codes included, throws with
            // the method, URL and code.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(method + " " + url + ": HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks until read returns -1, then decodes the whole answer as
            // UTF-8.
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            // Runs on success and on every throw.
            conn.disconnect();
        }
    }

    /**
     * Posts a table's rows; returns the server's answer, or "" with badConnection set.
     */
    private String sendRows(String table, JSONArray rows) {
        try {
            // rowCount is set only after the server took the rows, so on failure it keeps its
            // previous value.
            String answer = request("POST", table, rows.toString());
            rowCount = rows.length();
            return table + ": " + answer;
        } catch (Exception e) {
            // Callers check badConnection rather than this empty string.
            failed(e);
            return "";
        }
    }

    /**
     * The server's rows of a table, which it sends in rising _id order.
     */
    private List<JSONObject> getRows(String table) throws IOException, JSONException {
        // The answer must be a JSON array of objects, or a JSONException reaches the caller's
        // catch.
        JSONArray answer = new JSONArray(request("GET", table, null));
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; i < answer.length(); i++) {
            rows.add(answer.getJSONObject(i));
        }
        // Reset only after parsing succeeded, so a failed fetch leaves rowCount as it was, which
        // is -1 when called through insertRows.
        rowCount = 0;
        return rows;
    }

    /**
     * create gives a loaded row the tablet's next _id; this moves it to the _id the server holds,
     * so rows that point at it (a lab event's item_id) find it again. The rows come in rising _id
     * order, and the rows that held those _ids were removed first, so that _id is free unless a row
     * not yet sent holds it.
     */
    private void keepServerId(DatabaseHelper dbh, String table, long tabletId, JSONObject r) {
        // A row without _id keeps its tablet id; if create gave 7 to a server row whose _id is 3,
        // row 7 is renumbered 3.
        long serverId = r.optLong("_id", tabletId);
        // A -1 from create is taken as a failed insert, so the row is neither counted nor moved.
        if (tabletId == -1) {
            return;
        }
        rowCount++;
        // When the two ids already agree, no update runs.
        if (tabletId != serverId) {
            ContentValues values = new ContentValues();
            values.put("_id", serverId);
            dbh.db.update(table, values, "_id = ?", new String[]{String.valueOf(tabletId)});
        }
    }

    /**
     * A JSON row from alternating column names and values; null values are left out.
     */
    private static JSONObject row(Object... columns) {
        JSONObject row = new JSONObject();
        // Expects name and value pairs, with names at even positions and values at odd ones.
        for (int i = 0; i < columns.length; i += 2) {
            try {
                row.put((String) columns[i], columns[i + 1]);
            } catch (JSONException e) {
                // A value that JSONObject rejects, such as a NaN float, is logged and dropped, and
                // the other columns stay.
                Log.e(LOG, "Column " + columns[i] + ": " + e);
            }
        }
        return row;
    }

    /**
     * A missing or JSON-null column gives null; otherwise optString turns numbers into text, so 7
     * becomes "7".
     */
    private static String text(JSONObject r, String column) {
        return r.isNull(column) ? null : r.optString(column);
    }

    /**
     * Static, so the static helpers and every task can call it; it only logs and flags, and leaves
     * recovery to the caller.
     */
    private static void failed(Exception e) {
        Log.e(LOG, "Server:" + e);
        badConnection = true;
    }

}
