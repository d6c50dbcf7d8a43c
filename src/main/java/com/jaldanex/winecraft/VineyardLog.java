/*
 * Shows vineyard activity records as a list and sends taps and menu choices on to other screens.
 * onCreate loads activities through the database helper and turns each one into a map of display
 * strings for the list adapter. It keeps the loaded records in a field so that the context menu
 * can map a row position back to its record. Tapping a row opens the wine summary for that row's
 * varietal and vintage, and a long press offers edit or delete. The options menu starts other
 * screens.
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
import com.jaldanex.winecraft.helper.VineyardActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VineyardLog extends AppCompatActivity {
    String logClass = "VineyardLog";
    ListView list;
    VineyardActivityLogAdapter adapter;
    DatabaseHelper dbh;
    /**
     * Starts as an empty list, so if loading throws after the helper is built, the screen shows no
     * rows instead of failing on a null list.
     */
    List<VineyardActivity> vineyardActivities = new ArrayList<VineyardActivity>();
    /**
     * Each label's index is used as its context menu item id, and onContextItemSelected reads the
     * label back by that id and compares the text, so the labels must match the strings checked
     * there.
     */
    String[] menuItems = {"Edit", "Delete"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vineyard_log);
        setupActionBar();

        // Associate ArrayList with the list view
        ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();

        try {
            dbh = new DatabaseHelper(this.getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            dbh.db.isOpen();
            vineyardActivities = dbh.getAllVineyardActivitiesWithUnit();
            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }


        // Rows are added in the order the records were loaded, so position i in the adapter
        // matches index i in vineyardActivities, which both context menu handlers rely on; an
        // amount of 2 with unit "gal" is shown as "2 gal", and a block value is shown after
        // "Block: ".
        int size = vineyardActivities.size();
        for (int i = 0; i < size; i++) {
            VineyardActivity tempData = vineyardActivities.get(i);
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put("id", tempData.getId() + "");
            hm.put("activityDate", tempData.getEventDate());
            hm.put("block", "Block: " + tempData.getBlock());
            hm.put("vintage", tempData.getVintage() + "");
            hm.put("varietal", tempData.getVarietal());
            hm.put("activity", tempData.getActivity());
            hm.put("activityAmount", tempData.getAmount() + " " + tempData.getUnit());
            hm.put("notes", tempData.getNotes());

            al.add(hm);
        }

        list = (ListView) findViewById(R.id.list);
        adapter = new VineyardActivityLogAdapter(this, al);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // The row view's id is used only in the toast text.
                long viewId = v.getId();
                // Values are read back from the row's text views rather than from the record, so
                // this depends on the adapter filling views with these ids.
                TextView tv = (TextView) v.findViewById(R.id.vineyardActivity);
                String titleData = tv.getText().toString();

                tv = (TextView) v.findViewById(R.id.varietal);
                String wineVarietal = tv.getText().toString();

                tv = (TextView) v.findViewById(R.id.vintage);
                String wineVintage = tv.getText().toString();

                // Varietal and vintage are passed on as the text shown on screen.
                wineSummaryClick(wineVarietal, wineVintage);
                Toast toast = Toast.makeText(getApplicationContext(),
                        "Vineyard Activity Item : " + viewId + "\ntitle:" + titleData, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });

        registerForContextMenu(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Concatenating with an empty string turns a null argument into the text "null" instead of
     * putting a null extra.
     */
    public void wineSummaryClick(String varietal, String vintage) {
        Intent wsp = new Intent(this, WineSummary.class);
        wsp.putExtra("varietal", varietal + "");
        wsp.putExtra("vintage", vintage + "");
        startActivity(wsp);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list is registered for a context menu in onCreate, so other views get no items
        // here.
        if (v.getId() == R.id.list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // info.position is the tapped row's position, which indexes the matching record
            // because both lists share one order.
            VineyardActivity tempData = vineyardActivities.get(info.position);

            menu.setHeaderTitle(tempData.getVarietal() + ": " + tempData.getEventDate());
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The item id equals the label's index in menuItems, as assigned in onCreateContextMenu.
        int menuItemIndex = item.getItemId();
        String menuItemName = menuItems[menuItemIndex];
        // The record id is turned into text and parsed back into an int, so an id of 42 becomes
        // "42" and then 42.
        int listItemID = Integer.parseInt(vineyardActivities.get(info.position).getId() + "");

        if ("Delete".equals(menuItemName)) {
            try {
                Log.e(logClass, "delete id:" + listItemID);
                // The helper built in onCreate is reused, so a database is opened again for this
                // single delete.
                SQLiteDatabase db = dbh.getWritableDatabase();
                dbh.openDB(db);
                dbh.deleteVineyardActivity(listItemID);
                dbh.closeDB();
                // A new VineyardLog is started so the list is rebuilt from the database without
                // the deleted row, and this one is closed so back does not show it again.
                Intent main = new Intent(this, VineyardLog.class);
                startActivity(main);
                finish();
            } catch (Exception e) {
                Log.e(logClass, "Caught:" + e);
                dbh.closeDB();
            } finally {
                dbh.closeDB();
            }
        } else if ("Edit".equals(menuItemName)) {
            // Edit opens the vineyard entry screen with the record id as a string extra named
            // "id".
            Log.e(logClass, "in Edit statement:" + listItemID);
            Intent edit = new Intent(this, Vineyard.class);
            edit.putExtra("id", listItemID + "");
            startActivity(edit);
        }
        // Returns true for any item, so the selection is treated as handled even when no label
        // matches.
        return true;

    }

    /**
     * Opens the wine summary without any varietal or vintage extras.
     */
    public void wineSummaryClick() {
        Intent wsp = new Intent(this, WineSummary.class);
        startActivity(wsp);
    }

    /**
     * Set up the {@link android.app.ActionBar}.
     */
    private void setupActionBar() {
        // Setup is skipped when the activity has no framework action bar, which avoids calling a
        // method on null.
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
            case R.id.action_MainPage:
                mainPageClick();
                return true;
            case R.id.action_labLog:
                labLogClick();
                return true;
            case R.id.action_settings:
                settingsClick();
                return true;
            case R.id.menuAddPreHarvestDate:
                addPreHarvestDateClick();
                return true;
            case R.id.menuAddPreHarvestTest:
                addPreHarvestTestClick();
                return true;
            case R.id.menuPreHarvestDateResults:
                preHarvestDateResultsClick();
                return true;
            case R.id.menuPreHarvestMeasureResults:
                preHarvestMeasureResultsClick();
                return true;
            case android.R.id.home:
                // This ID represents the Home or Up button.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void settingsClick() {
        // Each of these helpers only starts its target screen with no extras, and this activity
        // stays on the back stack.
        Intent log = new Intent(this, Settings.class);
        startActivity(log);
    }

    public void labLogClick() {
        Intent log = new Intent(this, LabLogResults.class);
        startActivity(log);
    }


    public void addPreHarvestDateClick() {
        Intent log = new Intent(this, PreHarvestLog.class);
        startActivity(log);
    }

    public void preHarvestDateResultsClick() {
        Intent log = new Intent(this, PreHarvestResults.class);
        startActivity(log);
    }

    public void preHarvestMeasureResultsClick() {
        Intent log = new Intent(this, PreHarvestMeasureResults.class);
        startActivity(log);
    }

    public void addPreHarvestTestClick() {
        Intent log = new Intent(this, PreHarvestMeasure.class);
        startActivity(log);
    }

    public void mainPageClick() {
        Intent log = new Intent(this, MainActivity.class);
        startActivity(log);
    }
}
