/*
 * Lists every crush log in the local database and sends taps and long presses to other screens.
 * onCreate loads the records once through DatabaseHelper into the crushlogs field. It then turns
 * each record into a map of display strings for CrushLogAdapter, and a tap on a row opens
 * WineSummary for that row's varietal and vintage. The context menu reads the same crushlogs list
 * by adapter position, so the two must stay in the same order. Delete removes the record and
 * restarts the screen, Edit opens the CrushLog screen with the record id, and the options menu
 * starts other screens or navigates up.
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

public class CrushLogResults extends AppCompatActivity {
    ListView list;
    CrushLogAdapter adapter;
    /**
     * Context menu labels. Each index becomes that item's menu id, and onContextItemSelected maps
     * the id back through this array, so the order here decides which action runs.
     */
    String menuItems[] = new String[] { "Edit", "Delete" };
    /**
     * Kept after onCreate so the Delete action can reopen the database.
     */
    DatabaseHelper dbh;
    String logClass = "CrushLogResults";
    /**
     * Records in the same order as the adapter rows, since context menu positions index straight
     * into this list. If loading throws, it stays empty and the screen shows no rows.
     */
    List<com.jaldanex.winecraft.helper.CrushLog> crushlogs = new ArrayList<com.jaldanex.winecraft.helper.CrushLog>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crush_log_results);
        setupActionBar();
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

        try {
            // A writable handle is opened and handed to the helper before querying. Any exception
            // is logged, and the list keeps its empty default.
            dbh = new DatabaseHelper(this.getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            boolean bOpen = dbh.db.isOpen();
            Log.e("Crush Log Results", "bOpen:" + bOpen);
            crushlogs = dbh.getAllCrushLogs();

            dbh.closeDB();
        } catch (Exception e) {
            Log.e("CrushLogResults", "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
        // Builds one display map per record, under the keys handed to CrushLogAdapter. For
        // example, 2 tons gives "Tons: 2", and a null brix gives "Brix: ".
        int size = crushlogs.size();
        for (int i = 0; i < size; i++) {
            com.jaldanex.winecraft.helper.CrushLog rc = crushlogs.get(i);
            HashMap<String, String> map = new HashMap<String, String>();

            // Set strings to an empty value if null
            String json_tons = "Tons: " + rc.getTons();
            String json_brix = rc.getBrix();
            if (json_brix == null) { json_brix = ""; }
            String json_gallons = "Gallons: " + rc.getGallons();
            String json_yan = rc.getYan();
            if (json_yan == null) { json_yan = ""; }

            // The empty-string prefix turns the vintage into text. Varietal and dates go in
            // exactly as returned, which may be null.
            map.put("vintage", "" + rc.getVintage());
            map.put("varietal", rc.getVarietal());
            map.put("startDate", rc.getStartDate());
            map.put("endDate", rc.getEndDate());

            map.put("tons", json_tons);
            map.put("brix", "Brix: " + json_brix);
            map.put("gallons", json_gallons);

            map.put("yan", "YAN: " + json_yan);

            mylist.add(map);
        }

        list = (ListView) findViewById(R.id.list);
        adapter = new CrushLogAdapter(this, mylist);
        list.setAdapter(adapter);

        // listener
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row view's id, used only in the toast text below.
                long viewId = v.getId();
                TextView tv_fromTitle = (TextView) v.findViewById(R.id.title);
                String title = tv_fromTitle.getText().toString();

                // The varietal passed on is the text of the row's title view.
                TextView tvVarietal = (TextView) v.findViewById(R.id.title);
                String varietal1 = tvVarietal.getText().toString();

                TextView tvVintage = (TextView) v.findViewById(R.id.vintage);
                String vintage1 = tvVintage.getText().toString();
                Log.e(logClass, "vintage:" +  vintage1);
                Log.e(logClass, "varietal:" +  varietal1);
                // Opens the summary for this varietal and vintage. The toast that follows reports
                // the row's view id and title.
                wineSummaryClick(varietal1, vintage1);

                Toast toast = Toast.makeText(getApplicationContext(),
                        "CrushLog Item : " + viewId + "\n"
                                + "title:" + title, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });
        // After this, long presses on the list call onCreateContextMenu with the list as the view.
        registerForContextMenu(list);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both values go as string extras named varietal and vintage. The empty-string prefix turns a
     * null argument into the text "null".
     */
    public void wineSummaryClick(String v, String vt) {
        Intent summaryIntent = new Intent(this, WineSummary.class);
        summaryIntent.putExtra("varietal", ""+v);
        summaryIntent.putExtra("vintage", ""+vt);
        startActivity(summaryIntent);
    }

    public void onCreateContextMenu(ContextMenu menu, final View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only the list registered in onCreate gets this menu. The adapter position indexes
        // crushlogs directly to title the menu with the record's varietal and start date.
        if (v.getId()==R.id.list) {
            int position = ((AdapterView.AdapterContextMenuInfo)menuInfo).position;
            com.jaldanex.winecraft.helper.CrushLog rc = crushlogs.get(position);
            menu.setHeaderTitle(rc.getVarietal() + ": " + rc.getStartDate());
            // Adds Edit as id 0 and Delete as id 1, in that order.
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }


    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the menuItems index set in onCreateContextMenu, so id 1 resolves to
        // Delete.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        String menuItemName = menuItems[menuItemIndex];
        com.jaldanex.winecraft.helper.CrushLog rc = crushlogs.get(info.position);
        // The id is turned into text and parsed back as an int. parseInt throws
        // NumberFormatException if that text is not a valid int.
        String rc_id_str = "" + rc.getId();
        int rc_id = Integer.parseInt(rc_id_str);

        if ("Delete".equals(menuItemName)) {
            try {
                // Reuses the helper created in onCreate to open the database again for the delete.
                SQLiteDatabase db = dbh.getWritableDatabase();
                dbh.openDB(db);
                dbh.deleteCrushLog(rc_id);
                dbh.closeDB();
                // Starts a fresh CrushLogResults to show the list without the deleted row. This
                // instance is finished, so back does not show the deleted row again.
                startActivity(new Intent(this, CrushLogResults.class));
                finish();
            } catch (Exception e) {
                Log.e(logClass, "Caught:" + e);
                dbh.closeDB();
            } finally {
                dbh.closeDB();
            }

        } else if ("Edit".equals(menuItemName)) {
            // CrushLog here is the activity class in this package, not the helper record type. The
            // id goes as a string extra named id.
            Intent summaryIntent = new Intent(this, CrushLog.class);
            summaryIntent.putExtra("id", "" + rc_id);
            startActivity(summaryIntent);
        }

        // Either item counts as handled.
        return true;
    }

    /**
     * Shows the up arrow only when the framework action bar exists; otherwise it does nothing.
     */
    private void setupActionBar() {
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Uses the total_acid menu resource for this screen's options.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.total_acid, menu);
        return true;
    }

    /**
     * Each recognised item starts its screen and returns true. Home navigates up within the same
     * task, and any other id falls back to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_MainPage:
                this.mainPageClick();
                return true;
            case R.id.action_addCrushLog:
                this.addCrushLogClick();
                return true;
            case R.id.action_labLog:
                this.labLogClick();
                return true;
            case R.id.action_labwork:
                this.labWorkClick();
                return true;
            case R.id.action_WorkOrderResults:
                this.workOrderClick();
                return true;
            case R.id.action_addWorkOrder:
                this.addWorkOrderClick();
                return true;
            case R.id.action_settings:
                this.settingsClick();
                return true;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void settingsClick() {
        startActivity(new Intent(this, Settings.class));
    }

    public void labLogClick() {
        startActivity(new Intent(this, LabLogResults.class));
    }

    public void labWorkClick() {
        startActivity(new Intent(this, LabWork.class));
    }

    public void workOrderClick() {
        startActivity(new Intent(this, WorkOrderResults.class));
    }

    public void addWorkOrderClick() {
        startActivity(new Intent(this, WorkOrder.class));
    }

    /**
     * Opens the crush log form with no id extra, unlike the Edit path.
     */
    public void addCrushLogClick() {
        startActivity(new Intent(this, CrushLog.class));
    }

    public void mainPageClick() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
