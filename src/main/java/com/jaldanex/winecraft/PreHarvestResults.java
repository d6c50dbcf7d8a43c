/*
 * Shows each stored pre-harvest date record as a list row. onCreate reads the records once from
 * DatabaseHelper into predates and turns each one into a labelled string map for
 * PreHarvestDateLogAdapter. The labelled fields are block, bud break, flower set, fruit set,
 * varaison and harvest. List positions match indexes into predates, and the long-press menu uses
 * that to pick the record to edit in PreHarvestLog or to delete. After a delete the activity
 * starts a new copy of itself and finishes, so the rows are read again. A row tap opens
 * WineSummary, and the options menu links to the other screens.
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
import com.jaldanex.winecraft.helper.PreHarvest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Like PreHarvestMeasureResults, but lists the recorded pre-harvest dates.
 */
public class PreHarvestResults extends AppCompatActivity {
    DatabaseHelper dbh;
    PreHarvestDateLogAdapter adapter;
    ListView list;
    String logClass = "PreHarvestDateResults";
    /**
     * Starts as an empty list rather than null. If the query throws, the loop below runs zero
     * times and the screen shows no rows.
     */
    List<PreHarvest> predates = new ArrayList<PreHarvest>();
    /**
     * A label's position in this array is also its context-menu item id: 0 for Edit and 1 for
     * Delete.
     */
    String[] menuItems = {"Edit", "Delete"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_harvest_results);
        setupActionBar();
        ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

        try {
            dbh = new DatabaseHelper(getApplicationContext());
            // The database is opened only for the one query and closed right after. The delete
            // handler opens it again for its own call.
            SQLiteDatabase newDB = dbh.getWritableDatabase();
            dbh.openDB(newDB);
            Log.e("WorkOrder", "bOpen:" + dbh.db.isOpen());

            predates = dbh.getAllPreHarvests();

            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB(); // make sure the DB gets closed
        }

        int len2 = predates.size();

        // Row i comes from predates.get(i), so a list position can be used directly as an index
        // into predates.
        for (int i = 0; i < len2; i++) {
            PreHarvest p = predates.get(i);
            HashMap<String, String> map = new HashMap<String, String>();
            String s;
            map.put("id", "" + p.getId());
            // Each text field is swapped for "" when null, so no map value is null and a missing
            // date shows as its label alone, for example "Harvest: ".
            s = p.getBlock();
            if (s == null) s = "";
            map.put("block", "Block: " + s);
            // The vintage is an int, so joining it with "" never gives null.
            s = "" + p.getVintage();
            if (s == null) s = "";
            map.put("vintage", s);
            s = p.getVarietal();
            if (s == null) s = "";
            map.put("varietal", s);
            s = p.getBudBreak();
            if (s == null) s = "";
            // The label is part of the stored value, so the adapter receives "Bud Break: " plus
            // the date text rather than the bare date.
            map.put("budBreak", "Bud Break: " + s);
            s = p.getFlowerSet();
            if (s == null) s = "";
            map.put("flowerSet", "Flower Set: " + s);
            s = p.getFruitSet();
            if (s == null) s = "";
            map.put("fruitSet", "Fruit Set: " + s);
            s = p.getVaraison();
            if (s == null) s = "";
            map.put("varaison", "Varaison: " + s);
            s = p.getHarvest();
            if (s == null) s = "";
            map.put("harvest", "Harvest: " + s);
            s = p.getNotes();
            if (s == null) s = "";
            map.put("notes", s);

            list.add(map);
        }

        this.list = (ListView) findViewById(R.id.list);

        // Make new list view
        adapter = new PreHarvestDateLogAdapter(this, list);
        this.list.setAdapter(adapter);

        // Click event for single listitem
        this.list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long viewId = view.getId();

                String title = ((TextView) view.findViewById(R.id.title)).getText().toString();

                // This reads the same title view as the line above, so WineSummary receives the
                // title text as its varietal.
                String varietal = ((TextView) view.findViewById(R.id.title)).getText().toString();
                String vintage = ((TextView) view.findViewById(R.id.vintage)).getText().toString();

                wineSummaryClick(varietal, vintage);

                // The toast is shown after WineSummary has been started and reports the tapped row
                // view's id and its title text.
                Toast toast = Toast.makeText(getApplicationContext(),
                        "PreHarvest Date Item : " + viewId + "\n" +
                                "Title:" + title,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });

        registerForContextMenu(this.list); // This call is necesarry to get a menu when long-holding on an item

        // Reached after the adapter, the click listener and the context menu are all in place.
        Log.e(logClass, "End onCreate");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the two values as string extras named varietal and vintage. A null argument would
     * arrive as the text "null" because of the join with "".
     */
    public void wineSummaryClick(String varietal, String vintage) {
        Intent intent = new Intent(PreHarvestResults.this, WineSummary.class);
        intent.putExtra("varietal", ("" + varietal));
        intent.putExtra("vintage", ("" + vintage));
        startActivity(intent);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list gets the two entries; a long press on any other view leaves the menu
        // empty.
        if (v.getId() == R.id.list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // The pressed row's position indexes predates directly. For example, the first row
            // reads predates.get(0), and the header shows its varietal and vintage joined by ": ".
            PreHarvest ph = predates.get(info.position);
            menu.setHeaderTitle(ph.getVarietal() + ": " + ph.getVintage());
            for (int i = 0; i < menuItems.length; i++) {
                // Using i as both item id and order keeps the ids equal to the indexes in
                // menuItems.
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // The item id is used as an index into menuItems, so id 0 gives "Edit" and id 1 gives
        // "Delete".
        String menuItemName = menuItems[menuItemIndex];
        PreHarvest ph = predates.get(info.position);
        // The id is turned into an int through its text form. Integer.parseInt throws
        // NumberFormatException if that text is not a valid int.
        int id = Integer.parseInt("" + ph.getId());

        if ("Delete".equals(menuItemName)) {
            try {
                // The database is opened again because onCreate closed it after loading the list.
                SQLiteDatabase newDB = dbh.getWritableDatabase();
                dbh.openDB(newDB);

                dbh.deletePreHarvest(id);
                dbh.closeDB();

                // Start the new activity, and close this one so back does not show the deleted row
                Intent intent = new Intent(this, PreHarvestResults.class);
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
            // Edit opens PreHarvestLog, the same screen the add menu entry opens, but here it gets
            // the record id as a string extra named id.
            Intent intent = new Intent(this, PreHarvestLog.class);
            intent.putExtra("id", ("" + id));
            startActivity(intent);
        }

        // Always reports the item as handled, whichever label was chosen.
        return true;
    }


    /**
     * Opens WineSummary without extras, unlike the two-argument form used by row taps.
     */
    public void wineSummaryClick() {
        startActivity(new Intent(this, WineSummary.class));
    }

    /**
     * Set up the {@link android.app.ActionBar}, if it is available.
     */
    private void setupActionBar() {
        // Enables the Up arrow only when a framework action bar is present; otherwise nothing is
        // set.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pre_harvest_results, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Returns to the parent activity declared for this screen, not necessarily the screen
            // that opened it.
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
                // Opens a fresh copy of this screen, which reloads the dates from the database.
                // The current copy is left running.
                preHarvestDateResultsClick();
                return (true);
            case R.id.menuPreHarvestMeasureResults:
                preHarvestMeasureResultsClick();
                return (true);

            default:
                // Any id not listed above is left to the superclass.
                return super.onOptionsItemSelected(item);
        }
    }

    public void settingsClick() {
        startActivity(new Intent(this, Settings.class));
    }

    public void labLogClick() {
        startActivity(new Intent(this, LabLogResults.class));
    }

    public void preHarvestDateResultsClick() {
        startActivity(new Intent(this, PreHarvestResults.class));
    }

    public void preHarvestMeasureResultsClick() {
        startActivity(new Intent(this, PreHarvestMeasureResults.class));
    }

    public void addPreHarvestDateClick() {
        startActivity(new Intent(this, PreHarvestLog.class));
    }

    public void addPreHarvestTestClick() {
        startActivity(new Intent(this, PreHarvestMeasure.class));
    }

    public void mainPageClick() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
