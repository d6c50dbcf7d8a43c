/*
 * Shows each stored pre-harvest measurement as a row in a list. onCreate loads the records once
 * from DatabaseHelper into premeasures and turns each one into a string map for
 * PreHarvestMeasureLogAdapter. List positions line up with indexes into premeasures, and the
 * long-press menu relies on that to find the record to edit or delete. A delete starts a new copy
 * of this activity and finishes the old one, so the list is read again. Tapping a row opens
 * WineSummary with the row's shown text, and the options menu jumps to the other screens.
 */
package com.jaldanex.winecraft;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the recorded pre-harvest measurements and lets them be edited or deleted.
 */
public class PreHarvestMeasureResults extends AppCompatActivity {
    DatabaseHelper dbh;
    PreHarvestMeasureLogAdapter adapter;
    ListView list;
    String logClass = "PreHarvestMeasure";
    /**
     * The helper type is fully qualified because the activity PreHarvestMeasure in this package
     * has the same simple name. The field is null until onCreate loads it, and after that it is
     * indexed by list position.
     */
    List<com.jaldanex.winecraft.helper.PreHarvestMeasure> premeasures = null;
    /**
     * Each entry's index is also its context-menu item id, so index 0 is Edit and index 1 is
     * Delete.
     */
    String[] menuItems = {"Edit", "Delete"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_harvest_measure_results);
        setupActionBar();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        try {
            dbh = new DatabaseHelper(getApplicationContext());
            // The database is opened only for this one read and closed straight after, so no
            // connection stays open while the list is on screen. onContextItemSelected opens it
            // again for a delete.
            SQLiteDatabase newDB = dbh.getWritableDatabase();
            dbh.openDB(newDB);
            Log.e("WorkOrder", "bOpen:" + dbh.db.isOpen());

            premeasures = dbh.getAllPreHarvestMeasuresWithUnit();

            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB(); // make sure the DB gets closed
        }

        int len2 = premeasures.size();

        // Row i of the adapter's data is built from premeasures.get(i). This keeps list positions
        // and record indexes in step for the context-menu handlers.
        for (int i = 0; i < len2; i++) {
            com.jaldanex.winecraft.helper.PreHarvestMeasure e = premeasures.get(i);
            HashMap<String, String> map = new HashMap<String, String>();

            // Every value is stored as a string because the adapter's data is a list of
            // string-to-string maps.
            map.put("id", "" + e.getId());

            map.put("eventDate", e.getEventDate());
            map.put("block", "Block: " + e.getBlock());
            map.put("vintage", "" + e.getVintage());
            map.put("varietal", e.getVarietal());
            map.put("testType", e.getTestType());
            // Joining with "" turns the numeric result and vintage into text, and a null unit
            // into the text "null". The date, varietal and test type are put in unchanged and
            // may be null.
            map.put("results", "" + e.getResult());
            map.put("unit", "" + e.getUnit());

            list.add(map);
        }

        this.list = (ListView) findViewById(R.id.list);

        // Make new list view
        adapter = new PreHarvestMeasureLogAdapter(this, list);
        this.list.setAdapter(adapter);

        // Click event for single listitem
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long viewId = view.getId();

                // title and varietal below both read the same title view, so the varietal handed
                // to WineSummary is whatever text that view shows.
                String title = ((TextView) view.findViewById(R.id.title)).getText().toString();

                String varietal = ((TextView) view.findViewById(R.id.title)).getText().toString();
                String vintage = ((TextView) view.findViewById(R.id.vintage)).getText().toString();

                // WineSummary is started before the toast is built, and the toast text reports the
                // tapped row view's id and its title.
                wineSummaryClick(varietal, vintage);

                Toast toast = Toast.makeText(getApplicationContext(),
                        "WorkOrder Item : " + viewId + "\n" +
                                "title:" + title,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });

        registerForContextMenu(this.list); // This call is necesarry to get a menu when long-holding on an item
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both values go in as string extras named varietal and vintage. Joining with "" turns a null
     * argument into the text "null".
     */
    public void wineSummaryClick(String varietal, String vintage) {
        Intent intent = new Intent(PreHarvestMeasureResults.this, WineSummary.class);
        intent.putExtra("varietal", ("" + varietal));
        intent.putExtra("vintage", ("" + vintage));
        startActivity(intent);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list registered in onCreate gets the Edit and Delete entries; a long press on
        // any other view adds nothing.
        if (v.getId() == R.id.list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // info.position is the row index and is used directly against premeasures. For
            // example, long-pressing the third row reads premeasures.get(2).
            com.jaldanex.winecraft.helper.PreHarvestMeasure measure = premeasures.get(info.position);
            menu.setHeaderTitle(measure.getVarietal() + ": " + measure.getEventDate());
            for (int i = 0; i < menuItems.length; i++) {
                // Item id and order both equal i, so onContextItemSelected can map the chosen id
                // straight back to its label.
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // For example, choosing Delete gives item id 1, so menuItemName is "Delete".
        String menuItemName = menuItems[menuItemIndex];
        com.jaldanex.winecraft.helper.PreHarvestMeasure measure = premeasures.get(info.position);
        // The record id goes through text to become an int. parseInt throws NumberFormatException
        // if that text is not a valid int.
        int id = Integer.parseInt("" + measure.getId());

        if ("Delete".equals(menuItemName)) {
            try {
                // The database is opened again here because onCreate closed it. Each access opens
                // and closes it around a single helper call.
                SQLiteDatabase newDB = dbh.getWritableDatabase();
                dbh.openDB(newDB);

                dbh.deletePreHarvestMeasure(id);
                dbh.closeDB();

                // Start the new activity, and finish this one so back does not show the deleted row
                Intent intent = new Intent(this, PreHarvestMeasureResults.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                Log.e(logClass, "Caught:" + e);
                dbh.closeDB();
            } finally {
                dbh.closeDB(); // make sure the DB gets closed
            }
        } else if ("Edit".equals(menuItemName)) {
            Log.e(logClass, "in Edit statement:" + id);
            // This is the activity PreHarvestMeasure in this package, not the helper record type.
            // The record id travels as a string extra named id.
            Intent intent = new Intent(this, PreHarvestMeasure.class);
            intent.putExtra("id", ("" + id));
            startActivity(intent);
        }

        // Returns true for every item, so the selection counts as handled even when the label
        // matches neither branch.
        return true;
    }

    /**
     * Opens WineSummary with no varietal or vintage extras, unlike the two-argument form that row
     * taps use.
     */
    public void wineSummaryClick() {
        startActivity(new Intent(this, WineSummary.class));
    }

    /**
     * Set up the {@link android.app.ActionBar}, if it is available.
     */
    private void setupActionBar() {
        // Setup is skipped when there is no framework action bar, so the Up arrow is enabled only
        // when one exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pre_harvest_measure_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // navigateUpFromSameTask goes to the parent activity declared for this screen, not to
            // whichever screen started it.
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. Use NavUtils to allow users
                // to navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                return (true);
            case R.id.action_MainPage:
                mainPageClick();
                return (true);
            case R.id.action_labLog:
                labLogClick();
                return (true);
            case R.id.action_settings:
                settingsClick();
                return (true);
            case R.id.menuAddPreHarvestDate:
                addPreHarvestDateClick();
                return (true);
            case R.id.menuAddPreHarvestTest:
                addPreHarvestTestClick();
                return (true);
            case R.id.menuPreHarvestDateResults:
                preHarvestDateResultsClick();
                return (true);
            case R.id.menuPreHarvestMeasureResults:
                // Starts a fresh copy of this same screen, which reloads the list from the
                // database. The current copy is not finished.
                preHarvestMeasureResultsClick();
                return (true);

            default:
                // Ids not matched above fall through to the superclass handling.
                return super.onOptionsItemSelected(item);
        }
    }

    public void settingsClick() {
        startActivity(new Intent(this, Settings.class));
    }

    public void labLogClick() {
        startActivity(new Intent(this, LabLogResults.class));
    }

    public void addPreHarvestDateClick() {
        startActivity(new Intent(this, PreHarvestLog.class));
    }

    public void preHarvestDateResultsClick() {
        startActivity(new Intent(this, PreHarvestResults.class));
    }

    public void preHarvestMeasureResultsClick() {
        startActivity(new Intent(this, PreHarvestMeasureResults.class));
    }

    public void addPreHarvestTestClick() {
        startActivity(new Intent(this, PreHarvestMeasure.class));
    }

    public void mainPageClick() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
