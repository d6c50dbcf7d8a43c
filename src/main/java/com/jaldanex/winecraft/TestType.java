/*
 * Lists every test type stored in the database and lets the user edit or delete one through a
 * long-press context menu. onCreate reads all rows through DatabaseHelper into testtypes, copies
 * each into a map of id, testtype and unit for TestTypeAdapter, and registers the list for context
 * menus. The context menu handlers index testtypes by the adapter position, so the list order must
 * match the order of testtypes. Edit hands the row id to TestTypeAdd, and Delete removes the row
 * and then restarts this activity so the list is read again. The options menu and the click
 * methods open other screens.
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
import com.jaldanex.winecraft.helper.TestTypeLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestType extends AppCompatActivity {

    /**
     * Created in onCreate and reused by the delete handler, which opens and closes the database
     * again on it.
     */
    DatabaseHelper dbh ;
    String logClass = "TestType";

    // ListView representation
    ListView list;
    TestTypeAdapter adapter;
    /**
     * Rows as read in onCreate; the context menu handlers look rows up here by list position,
     * which matches because the adapter's maps are built from this list in the same order.
     */
    List<TestTypeLookup> testtypes = null;
    /**
     * Context menu labels; onCreateContextMenu uses each index as the item id, so id 0 is Edit and
     * id 1 is Delete, and onContextItemSelected maps the id back to the label to pick the action.
     */
    String[] menuItems = { "Edit", "Delete" };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_type);
        // Show the Up button in the action bar.
        setupActionBar();

        ArrayList<HashMap<String, String>> testtypelist = new ArrayList<HashMap<String, String>>();

        // Database object, read-write
        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            testtypes  = dbh.getAllTestTypes();
            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }

        // Builds one map per row with the keys id, testtype and unit, turning the numeric id into
        // text, so id 7 becomes "7".
        for(int i=0; i<testtypes.size(); i++){
            TestTypeLookup tt = testtypes.get(i);

            // creating new HashMap
            HashMap<String, String> map = new HashMap<String, String>();

            // adding each child node to HashMap key => value
            map.put("id", "" + tt.getId());
            map.put("testtype", tt.getTestType());
            map.put("unit", tt.getUofM());

            // adding HashList to ArrayList
            testtypelist.add(map);
        }

        list = (ListView) findViewById(R.id.list);

        // Getting adapter by passing xml data ArrayList
        adapter = new TestTypeAdapter(this, testtypelist);
        list.setAdapter(adapter);


        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // A tap does not edit; it only shows a hint, because editing and deleting are
                // reached through the context menu registered below with a long press.
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                int viewId = view.getId();

                TextView activityName = view.findViewById(R.id.activity);
                String name = activityName.getText().toString();

                final Toast toast = Toast.makeText(getApplicationContext(), "Hold down to edit or delete.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
                }
            });
            // Needed so that a long press on a row calls onCreateContextMenu.
            registerForContextMenu(list);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // create menu only if it is called from your listView
        if (view.getId() == R.id.list) {
            // info.position is the position of the pressed row, used here to title the menu with
            // that row's test type.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

            TestTypeLookup testType = testtypes.get(info.position);
            menu.setHeaderTitle(testType.getTestType());
            for (int i = 0; i<menuItems.length; i++) {
                // the menu item id is the index into menuItems
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the position of the long-pressed row, and the item id is the
        // menuItems index set in onCreateContextMenu.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        String menuItemName = menuItems[menuItemIndex];

        TestTypeLookup testType = testtypes.get(info.position);
        // The row id passes through text and back to an Integer, so a row with id 12 gives iEvent
        // 12.
        String sID = "" + testType.getId();
        Integer iEvent = Integer.parseInt(sID);

        // Action delete
        if ("Delete".equals(menuItemName)) {
            // A failure while deleting is only logged, and the activity is then not restarted, so
            // the list stays as it is.
            try {
                SQLiteDatabase db = dbh.getWritableDatabase();
                dbh.openDB(db);
                dbh.deleteTestTypeLookup(iEvent);
                dbh.closeDB();

                // refresh the list, and close this one so back does not show the deleted row
                Intent intent = new Intent(TestType.this, TestType.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                Log.e(logClass, "Caught:" + e);
                dbh.closeDB();
            } finally {
                dbh.closeDB();
            }
        }

        // Action update
        if ("Edit".equals(menuItemName)) {
            Log.e(logClass, "in Edit statement:" + iEvent);
            // TestTypeAdd reads the id with getString, so it is passed as text; a non-empty id
            // switches that screen to update mode.
            Intent intent = new Intent(TestType.this, TestTypeAdd.class);
            intent.putExtra("id", "" + iEvent);
            startActivity(intent);
        }

        // Returns true for both actions, marking the selection as handled.
        return true;
    }


    public void wineSummaryClick() {
        Intent intent = new Intent(TestType.this, WineSummary.class);
        startActivity(intent);
    }


    /**
     * Enables the Up arrow only when the framework action bar exists, since getActionBar can
     * return null.
     */
    private void setupActionBar() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    // Action Bar.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known item opens its screen and returns true; any other id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. Use NavUtils to allow users
                // to navigate up one level in the application structure.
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
            case R.id.menuPreHarvestDateResults:
                preHarvestDateResultsClick();
                return true;
            case R.id.menuPreHarvestMeasureResults:
                preHarvestMeasureResultsClick();
                return true;
            case R.id.menuAddPreHarvestTest:
                addPreHarvestTestClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void settingsClick() {
        Intent intent = new Intent(TestType.this, Settings.class);
        startActivity(intent);
    }

    public void labLogClick() {
        Intent intent = new Intent(TestType.this, LabLogResults.class);
        startActivity(intent);
    }

    public void addPreHarvestDateClick() {
        Intent intent = new Intent(TestType.this, PreHarvestLog.class);
        startActivity(intent);
    }

    public void preHarvestDateResultsClick() {
        Intent intent = new Intent(TestType.this, PreHarvestResults.class);
        startActivity(intent);
    }

    public void preHarvestMeasureResultsClick() {
        Intent intent = new Intent(TestType.this, PreHarvestMeasureResults.class);
        startActivity(intent);
    }

    public void addPreHarvestTestClick() {
        Intent intent = new Intent(TestType.this, PreHarvestMeasure.class);
        startActivity(intent);
    }

    public void mainPageClick() {
        Intent intent = new Intent(TestType.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Opens TestTypeAdd without an id extra, so the form starts empty and a save inserts a new
     * row. The View parameter fits the signature Android requires for a layout onClick handler.
     */
    public void activityAddClick(View v) {
        Intent intent = new Intent(TestType.this, TestTypeAdd.class);
        startActivity(intent);
    }

}
