/*
 * Lists every stored work activity and lets the user edit or delete one through a long-press
 * context menu. onCreate reads all rows into the activities field and maps each to an id and name
 * pair for ActivityAdminAdapter, in the same order. The context menu handlers look rows up by list
 * position in that same activities list, so the adapter's order and the list's must stay aligned.
 * Delete removes the row and restarts this screen; Edit opens ActivityAdd with the row id. The
 * options menu and activityAddClick open other screens.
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
import com.jaldanex.winecraft.helper.WorkActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityAdmin extends AppCompatActivity {
    ListView list;
    ActivityAdminAdapter adapter;
    DatabaseHelper dbh;
    String logClass = "ActivityAdmin";
    /**
     * Holds the rows in display order; positions from the context menu index into it.
     */
    List<WorkActivity> activities = null;

    /**
     * Each entry's index becomes its context menu item id, and onContextItemSelected turns the id
     * back into the name.
     */
    String[] menuItems = {"Edit", "Delete"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_admin);

        setupActionBar();

        // Each map has the keys "id" and "activity" for the adapter.
        ArrayList<HashMap<String, String>> listActivity = new ArrayList<>();
        dbh = new DatabaseHelper(getApplicationContext());

        try {
            //Open DB connection
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            activities = dbh.getAllWorkActivities();
            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }

        int el = activities.size();
        // Rows are added in the order they were loaded, so list position i shows
        // activities.get(i).
        for (int i = 0; i < el; i++) {
            WorkActivity workActivity = activities.get(i);
            HashMap<String, String> activity = new HashMap<>();
            activity.put("id", workActivity.getId() + "");
            activity.put("activity", workActivity.getWorkActivity());

            listActivity.add(activity);
        }

        list = (ListView) findViewById(R.id.list);
        adapter = new ActivityAdminAdapter(ActivityAdmin.this, listActivity);
        list.setAdapter(adapter);
        // Add a listener to the list items
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int listItemId = view.getId();
                TextView tempActivity = (TextView) view.findViewById(R.id.activity);

                String tempActivityText = tempActivity.getText().toString();

                Toast t = Toast.makeText(getApplicationContext(), "Hold down to edit or delete.",
                        Toast.LENGTH_SHORT);
                t.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                t.show();

            }
        });
        // Enables the long-press menu built in onCreateContextMenu.
        registerForContextMenu(list);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list view gets the Edit and Delete items.
        if (v.getId() == R.id.list) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            // The position indexes activities directly, which holds because the adapter was built
            // from it in the same order.
            int position = info.position;
            WorkActivity workActivity = activities.get(position);
            String name = workActivity.getWorkActivity();
            menu.setHeaderTitle(name);

            for (int i = 0; i < menuItems.length; i++) {
                // Item id equals the array index, so "Edit" has id 0 and "Delete" has id 1.
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // Maps the item id back through menuItems, so the checks below compare names rather than
        // numbers.
        String menuItemName = menuItems[menuItemIndex];

        // The id is turned into text and parsed back to an int, so id 12 stays 12.
        int workActivityId = Integer.parseInt(activities.get(info.position).getId() + "");

        // DELETE    ;EDIT
        if ("Delete".equals(menuItemName)) {
            //Open DB connection
            try {
                SQLiteDatabase db = dbh.getWritableDatabase();
                dbh.openDB(db);
                // Deletes by database id, not by list position.
                dbh.deleteWorkActivity(workActivityId);
                dbh.closeDB();
                // A new ActivityAdmin is started to show the list without the deleted row. This
                // instance is finished, so back does not show the deleted row again.
                Intent i = new Intent(this, ActivityAdmin.class);
                startActivity(i);
                finish();
            } catch (Exception e) {
                Log.e(logClass, "Caught:" + e);
                dbh.closeDB();
            } finally {
                dbh.closeDB();
            }

        } else if ("Edit".equals(menuItemName)) {
            // Logged at error level although it only traces the chosen id.
            Log.e(logClass, "in Edit statement:" + workActivityId);
            Intent i = new Intent(this, ActivityAdd.class);
            // Sent as a string because ActivityAdd reads it with getString("id").
            i.putExtra("id", workActivityId + "");
            // This screen is not finished or reloaded here, so on return it still shows the names
            // read when it was created.
            startActivity(i);
        }

        // Every context item is reported as handled.
        return true;
    }

    public void wineSummaryClick() {
        Intent i = new Intent(this, WineSummary.class);

        startActivity(i);
    }

    /**
     * Set up the {@link android.app.ActionBar}, if the API is available.
     */
    private void setupActionBar() {
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id opens its screen and returns true; any other id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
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


        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * These handlers start the target screen and keep this one on the back stack.
     */
    public void settingsClick() {
        Intent i = new Intent(this, Settings.class);

        startActivity(i);
    }

    public void labLogClick() {
        Intent i = new Intent(this, LabLogResults.class);

        startActivity(i);
    }

    public void addPreHarvestDateClick() {
        Intent i = new Intent(this, PreHarvestLog.class);

        startActivity(i);
    }

    public void preHarvestDateResultsClick() {
        Intent i = new Intent(this, PreHarvestResults.class);

        startActivity(i);
    }

    public void preHarvestMeasureResultsClick(){
        Intent i = new Intent(this, PreHarvestMeasureResults.class);

        startActivity(i);
    }

    public void addPreHarvestTestClick(){
        Intent i = new Intent(this, PreHarvestMeasure.class);

        startActivity(i);
    }

    public void mainPageClick() {
        Intent i = new Intent(this, MainActivity.class);

        startActivity(i);
    }

    /**
     * Opens ActivityAdd with no "id" extra, so it starts in create mode.
     */
    public void activityAddClick(View view) {
        Intent i = new Intent(this, ActivityAdd.class);

        startActivity(i);
    }
}
