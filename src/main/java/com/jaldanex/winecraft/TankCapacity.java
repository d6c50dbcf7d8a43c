/*
 * Shows the capacity readings (inches from top and gallon amount) stored for one tank, chosen by
 * the "tank" extra, and lets the user add, edit or delete them. onCreate opens the database
 * through DatabaseHelper, loads the tank's readings into tankCapacities, turns each into a map row
 * for TankCapacityAdapter, and registers the list for long-press menus. The context menu handlers
 * look up entries in tankCapacities by list position, so that list and the adapter rows must stay
 * in the same order. Delete removes the row and restarts this screen with the same extras, while
 * Edit and the add button open TankCapacityAdd with the tank and height extras. The options menu
 * starts other screens of the app.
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

public class TankCapacity extends AppCompatActivity {
// Class Variables
    ListView list;
    /**
     * Created in onCreate and reused by onContextItemSelected for deletes; each use opens the
     * database before the call and closes it after.
     */
    DatabaseHelper dbh;

    String logClass = "TankCapacity";

    TankCapacityAdapter adapter;
    /**
     * The three extras are kept as strings so they can be passed on unchanged to TankCapacityAdd
     * and to the restarted screen; they stay empty when the screen starts without extras.
     */
    String tank = "";
    String heightInInches = "";
    String heightInCm = "";

    /**
     * Holds the records in display order; onCreateContextMenu and onContextItemSelected index into
     * it by list position, so it must match the adapter's rows one for one.
     */
    List<com.jaldanex.winecraft.helper.TankCapacity> tankCapacities = new ArrayList<com.jaldanex.winecraft.helper.TankCapacity>();

    /**
     * Each label's array index is used as its menu item id, and onContextItemSelected maps the id
     * back to the label, so the order here decides which id means Edit (0) and which means Delete
     * (1).
     */
    String[] menuItems = new String[] { "Edit","Delete" };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tank_capacity);

        setupActionBar();

        ArrayList<HashMap<String, String>> tankCapacityList = new ArrayList<HashMap<String, String>>();

        try {
            dbh = new DatabaseHelper(getApplicationContext());

            SQLiteDatabase db = dbh.getWritableDatabase();

            dbh.openDB(db);

            // Get Extras
            if( getIntent().getExtras() != null) {
                tank = getIntent().getExtras().getString("tank");
                heightInInches = getIntent().getExtras().getString("heightInInches");
                heightInCm = getIntent().getExtras().getString("heightInCm");
                // The query runs only when extras are present; otherwise tankCapacities stays
                // empty and the list shows no rows.
                tankCapacities = dbh.getAllTankCapacitiesByTank(tank);
            }

            dbh.closeDB();

        } catch (Exception e){
            Log.e(logClass,"Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }

        // Each record becomes a map keyed "id", "inchesFromTop" and "gallonAmount"; the id is
        // turned into a string by concatenation, so an id of 7 is stored as "7".
        int tc = tankCapacities.size();
        for (int z=0; z<tc; z++) {
            com.jaldanex.winecraft.helper.TankCapacity tankCapacity = tankCapacities.get(z);
            HashMap<String, String> tankCapacityData = new HashMap<String, String>();
            tankCapacityData.put("id", "" + tankCapacity.getId());
            tankCapacityData.put("inchesFromTop", tankCapacity.getInchesFromTop());
            tankCapacityData.put("gallonAmount", tankCapacity.getGallonAmount());
            tankCapacityList.add(tankCapacityData);
        }

        list=(ListView) findViewById(R.id.list);
        adapter=new TankCapacityAdapter(this, tankCapacityList);
        list.setAdapter(adapter);

        // A short tap changes nothing and only shows a hint that edit and delete need a long
        // press.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                int id1 = view.getId();

                TextView labelView = view.findViewById(R.id.tankCapacity);

                String tankCapacity =  labelView.getText().toString();

                Toast toast = Toast.makeText(getApplicationContext(), "Hold down to edit or delete.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });

        // After this call, a long press on a row calls onCreateContextMenu with an
        // AdapterContextMenuInfo that carries the pressed row's position.
        registerForContextMenu(list);

    }

    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is built only for the list view; its header is the inches-from-top value of the
        // pressed row, and the items get ids 0 and 1 from menuItems.
        if (v.getId()==R.id.list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle(tankCapacities.get(info.position).getInchesFromTop());
            for (int i = 0; i<menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // The item id is the index given in onCreateContextMenu, so 0 gives "Edit" and 1 gives
        // "Delete".
        String menuItemName = menuItems[menuItemIndex];
        com.jaldanex.winecraft.helper.TankCapacity tankCapacity = tankCapacities.get(info.position);

        int id = Integer.parseInt("" + tankCapacity.getId());
        // The tank comes from the selected record rather than from the field, and it is what gets
        // passed to the next screen.
        String tank = tankCapacity.getTank();

        if ("Delete".equals(menuItemName)) {
            try {
                SQLiteDatabase db = dbh.getWritableDatabase();

                dbh.openDB(db);

                dbh.deleteTankCapacity(id);

                dbh.closeDB();

                // After a delete, this screen is started again with the same extras so the list
                // reloads from the database for the same tank, and this stale instance is closed.
                Intent intent = new Intent(TankCapacity.this, TankCapacity.class);
                intent.putExtra("tank",tank);
                intent.putExtra("heightInInches",heightInInches);
                intent.putExtra("heightInCm",heightInCm);
                startActivity(intent);
                finish();

            } catch ( Exception e ){
                Log.e(logClass, "Caught:" + e);
                dbh.closeDB();
            } finally {
                dbh.closeDB();
            }

        } else if ("Edit".equals(menuItemName)) {
            // Edit passes the record id as a string extra, together with the tank and heights, and
            // leaves this screen open underneath TankCapacityAdd.
            Log.e(logClass, "in Edit statement:" + id);
            Intent intent = new Intent(TankCapacity.this, TankCapacityAdd.class);
            intent.putExtra("id", "" + id);
            intent.putExtra("tank",tank);
            intent.putExtra("heightInInches",heightInInches);
            intent.putExtra("heightInCm",heightInCm);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Starts WineSummary with no extras.
     */
    public void wineSummaryClick(){
        Intent wineSummaryIntent = new Intent(this, WineSummary.class);
        startActivity(wineSummaryIntent);
    }

    private void setupActionBar() {
        // The check keeps setDisplayHomeAsUpEnabled from running when no action bar is present.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled id consumes the event by returning true; any other id is passed on to the
        // superclass.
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
                // Up button: navigate one level up in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This and the navigation helpers below start their target screens with no extras and leave
     * this screen on the back stack.
     */
    public void settingsClick()
    {
        Intent SettingsIntent = new Intent(this, Settings.class);
        startActivity(SettingsIntent);
    }

    public void labLogClick()
    {
        Intent labLogIntent = new Intent(this, LabLogResults.class);
        startActivity (labLogIntent);
    }

    public void addPreHarvestDateClick()
    {
        Intent preHarvestDateIntent = new Intent(this, PreHarvestLog.class);
        startActivity (preHarvestDateIntent);
    }

    public void preHarvestDateResultsClick()
    {
        Intent preHarvestDateResultsIntent = new Intent(this, PreHarvestResults.class);
        startActivity(preHarvestDateResultsIntent);
    }

    public void preHarvestMeasureResultsClick()
    {
        Intent preHarvestMeasureIntent = new Intent(this, PreHarvestMeasureResults.class);
        startActivity(preHarvestMeasureIntent);
    }
    public void addPreHarvestTestClick()
    {
        Intent preHarvestTestIntent = new Intent(this, PreHarvestMeasure.class);
        startActivity (preHarvestTestIntent);
    }
    public void mainPageClick()
    {
        Intent mainPageIntent = new Intent(this, MainActivity.class);
        startActivity(mainPageIntent);
    }

    /**
     * Opens TankCapacityAdd with the current tank and height extras but no "id", unlike the Edit
     * path in onContextItemSelected.
     */
    public void tankCapacityAddClick(View v){
        Intent intent = new Intent(TankCapacity.this, TankCapacityAdd.class);
        intent.putExtra("tank",tank);
        intent.putExtra("heightInInches",heightInInches);
        intent.putExtra("heightInCm",heightInCm);
        startActivity(intent);
    }
}
