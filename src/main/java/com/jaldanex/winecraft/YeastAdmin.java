/*
 * Lists every stored yeast and lets the user edit or delete one through a long-press context menu.
 * onCreate loads all yeasts through DatabaseHelper. It copies each into a string map keyed id,
 * company, yeast and yanReq, and hands the maps to YeastAdminAdapter. The yeasts field keeps the
 * same order as the list rows, so a row position indexes straight into it. Delete removes the
 * record and restarts this screen; Edit opens YeastAdd with the record id. The options menu and
 * activityAddClick open other screens.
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
import com.jaldanex.winecraft.helper.Yeast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YeastAdmin extends AppCompatActivity {
    DatabaseHelper dbh;
    ListView list;
    String logClass = "YeastAdmin";
    YeastAdminAdapter adapter;
    /**
     * Kept after loading so the context-menu handlers can map a row position back to its Yeast.
     */
    List<Yeast> yeasts = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeast_admin);
        setupActionBar();
        // One map per yeast; the adapter reads rows from these maps rather than from Yeast
        // objects.
        ArrayList<HashMap<String, String>> yeastList = new ArrayList<HashMap<String, String>>();
        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            yeasts = dbh.getAllYeasts();
            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
        int nu = yeasts.size();
        for (int i = 0; i < nu; i++) {
            Yeast y = yeasts.get(i);
            // creating new HashMap
            HashMap<String, String> map = new HashMap<String, String>();
            // The id is stored as text, for example 12 becomes "12".
            map.put("id", y.getId() + "");
            map.put("company", y.getCompany());
            map.put("yeast", y.getStrain());
            map.put("yanReq", y.getYanReq());
            yeastList.add(map);
        }
        list = ((ListView) findViewById(R.id.list));
        adapter = new YeastAdminAdapter(this, yeastList);
        list.setAdapter(adapter);
        // A plain tap only shows a hint, because editing and deleting go through the long-press
        // menu.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int vId = v.getId();
                String yeast = "" + ((TextView) v.findViewById(R.id.activity)).getText().toString();
                Toast toast = Toast.makeText(getApplicationContext(), "Hold down to edit or delete.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });
        // Registering the list makes a long press call onCreateContextMenu with the pressed row's
        // position.
        registerForContextMenu(list);
    }

    /**
     * An entry's index is used as its menu item id, so 0 is Edit and 1 is Delete;
     * onContextItemSelected looks the name up again by that id.
     */
    String[] menuItems = {"Edit", "Delete"};

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is built only for the list view, titled with the strain of the long-pressed
        // row.
        if (v.getId() == R.id.list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            menu.setHeaderTitle(yeasts.get(info.position).getStrain());
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the row index; long-pressing the third row gives 2, which selects
        // yeasts.get(2).
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        String menuItemName = menuItems[menuItemIndex];
        // The id is turned into text and parsed back, which yields the same int.
        int id = Integer.parseInt("" + yeasts.get(info.position).getId());
        if ("Delete".equals(menuItemName)) {
            try {
                SQLiteDatabase db = dbh.getWritableDatabase();
                dbh.openDB(db);
                dbh.deleteYeast(id);
                dbh.closeDB();
                // After a delete, a fresh YeastAdmin is started so the list is reloaded. The
                // current screen is finished, so back does not show the deleted row.
                Intent intent = new Intent(this, YeastAdmin.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                Log.e(logClass, "Caught:" + e);
                dbh.closeDB();
            } finally {
                dbh.closeDB();
            }
        } else if ("Edit".equals(menuItemName)) {
            // This screen is not finished when the edit form opens.
            Log.e(logClass, "in Edit statement:" + id);
            Intent intent = new Intent(this, YeastAdd.class);
            // The id is sent as a string because YeastAdd reads it with getString and switches to
            // update mode when it is non-empty.
            intent.putExtra("id", "" + id);
            startActivity(intent);
        }
        // Every context item is reported as handled, including the Edit path.
        return true;
    }    

    /**
     * Opens the wine summary screen without finishing this one.
     */
    public void wineSummaryClick(){
        startActivity(new Intent(this, WineSummary.class));
    }
    /**
     * Set up the {@link android.app.ActionBar}.
     */
    private void setupActionBar() {
        // The call is skipped when there is no framework action bar.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home navigates up the task. The settings and pre-harvest entries each start their
        // screen, and anything unmatched goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void settingsClick(){
        startActivity(new Intent(this, Settings.class));
    }
    public void labLogClick(){
        startActivity(new Intent(this, LabLogResults.class));
    }
    public void addPreHarvestDateClick(){
        startActivity(new Intent(this, PreHarvestLog.class));
    }
    public void preHarvestDateResultsClick(){
        startActivity(new Intent(this, PreHarvestResults.class));
    }
    public void preHarvestMeasureResultsClick(){
        startActivity(new Intent(this, PreHarvestMeasureResults.class));
    }
    public void addPreHarvestTestClick(){
        startActivity(new Intent(this, PreHarvestMeasure.class));
    }
    public void mainPageClick(){
        startActivity(new Intent(this, MainActivity.class));
    }
    /**
     * Takes a View, which fits the signature a layout onClick attribute needs. No id extra is
     * passed, so YeastAdd opens in create mode.
     */
    public void activityAddClick(View v){
        startActivity(new Intent(this, YeastAdd.class));
    }
}
