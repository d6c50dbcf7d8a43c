/*
 * Lists the work orders returned by the database helper, loading them once in onCreate into the
 * workorders field and turning each into a map of display strings for WorkOrderLogAdapter. Tapping
 * a row opens WineSummary for that row's from-varietal and from-vintage. Long-pressing a row opens
 * a context menu: Edit starts the WorkOrder screen with the record id, and Delete removes the
 * record and restarts this screen. Both menu actions look records up by list position, so
 * workorders and the adapter's rows must stay in the same order.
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

public class WorkOrderResults extends AppCompatActivity {

    ListView list;
    WorkOrderLogAdapter adapter;
    DatabaseHelper dbh;
    String logClass = "WorkOrderResults";
    /**
     * Fully qualified because the unqualified name WorkOrder in this package is the edit screen
     * started from the menus. It holds records in the same order as the adapter rows, so one
     * position indexes both, and it stays null if loading throws.
     */
    List<com.jaldanex.winecraft.helper.WorkOrder> workorders = null;
    /**
     * Each entry's array index becomes its context-menu item id, and onContextItemSelected maps
     * the id back to the label to pick the action.
     */
    String[] menuItems = {"Edit", "Delete"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_results);
        setupActionBar();
        ArrayList<HashMap<String, String>> workOrders = new ArrayList<>();

        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            Log.e("WorkOrder","bOpen:" + dbh.db.isOpen());
            // The records are kept in the field so that the context-menu handlers can reach them
            // after onCreate returns.
            workorders = dbh.getAllWorkOrdersWithAdditiveUnit();
            dbh.closeDB();
        }
        catch (Exception e) {
            Log.e("WorkOrder","Caught:" + e);
            dbh.closeDB();
        }
        finally
        {
            dbh.closeDB();
        }

        int listSize = workorders.size();
        // looping through all work orders
        for (int i = 0; i < listSize; i++) {
            com.jaldanex.winecraft.helper.WorkOrder worder = workorders.get(i);

            // creating new HashMap
            HashMap<String, String> map = new HashMap<>();
            String dbColumn;

            // adding each child node to HashMap key => value
            map.put("id", "" + worder.getId());
            map.put("eventDate", "" + worder.getEventDate());
            map.put("fromVarietal", worder.getFromVarietal());
            map.put("toVarietal", worder.getToVarietal());
            map.put("fromVintage", worder.getFromVintage());
            map.put("toVintage", worder.getToVintage());
            map.put("workActivity", worder.getWorkActivity());

            dbColumn = worder.getAdditive();
            // Null columns become empty strings so that the labelled fields below read, for
            // example, "From Tank: " rather than "From Tank: null".
            dbColumn = (dbColumn == null) ? "" : dbColumn;
            map.put("additive", dbColumn);

            dbColumn = worder.getFromTank();
            dbColumn = (dbColumn == null) ? "" : dbColumn;
            map.put("fromTank", "From Tank: " + dbColumn);

            dbColumn = worder.getToTank();
            dbColumn = (dbColumn == null) ? "" : dbColumn;
            map.put("toTank", "To Tank: " + dbColumn);

            // the unit is only appended when an amount is present
            dbColumn = worder.getAmount();
            // For example, amount "5" with unit "g" gives "Amount: 5 g", amount "5" with a null
            // unit gives "Amount: 5", and a null amount gives "Amount: " whatever the unit is.
            if (dbColumn == null) {
                dbColumn = "";
            } else {
                String unit = worder.getAmountUnit();
                if(unit != null) dbColumn = dbColumn + " " + unit;
            }
            map.put("amount", "Amount: " + dbColumn);

            dbColumn = worder.getBeforeAmount();
            dbColumn = (dbColumn == null) ? "" : dbColumn;
            map.put("beforeAmount", "Before Amount: " + dbColumn);

            dbColumn = worder.getAfterAmount();
            dbColumn = (dbColumn == null) ? "" : dbColumn;
            map.put("afterAmount", "After Amount: " + dbColumn);

            dbColumn = worder.getNotes();
            dbColumn = (dbColumn == null) ? "" : dbColumn;
            map.put("notes", "Notes: " + dbColumn);

            // adding HashMap to ArrayList
            workOrders.add(map);
        }

        list=(ListView)findViewById(R.id.list);

        // Getting adapter by passing the work order ArrayList
        adapter = new WorkOrderLogAdapter(this, workOrders);
        list.setAdapter(adapter);

        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, final long id) {
                // This is the row view's id, not the record id, and it is used only in the toast
                // text.
                final long workOrderId = view.getId();
                // These values are read from the row's visible text views, not from workorders, so
                // WineSummary gets the formatted text shown on screen.
                final String titleVarietal = ((TextView) view.findViewById(R.id.fromVarietal)).getText().toString();
                final String varietal = ((TextView) view.findViewById(R.id.fromVarietal)).getText().toString();
                final String vintage = ((TextView) view.findViewById(R.id.fromVintage)).getText().toString();
                Log.e(logClass, "vintage:" + vintage);
                Log.e(logClass, "varietal:" + varietal);
                wineSummaryClick(varietal, vintage);
                Toast toast = Toast.makeText(getApplicationContext(), "WorkOrder Item : " + workOrderId + "\ntitle:" + titleVarietal, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }

        });
        // Without this registration a long press shows no menu, and onCreateContextMenu is never
        // called for the list.
        registerForContextMenu(list);
    }

    @Override
    public void onDestroy() {
            super.onDestroy();
    }

    public void wineSummaryClick(String varietal, String vintage) {
        Intent myIntent = new Intent(this, WineSummary.class);
        // WineSummary receives the values under the extra keys "varietal" and "vintage".
        myIntent.putExtra("varietal", ""+varietal);
        myIntent.putExtra("vintage", ""+vintage);
        startActivity(myIntent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is built only for the list view. The registration in onCreate is on that view.
        if (view.getId()==R.id.list) {
            AdapterView.AdapterContextMenuInfo info =
                    (AdapterView.AdapterContextMenuInfo) menuInfo;

            // info.position indexes workorders directly, which relies on the rows having been
            // built in the same order as the records.
            com.jaldanex.winecraft.helper.WorkOrder workOrder = workorders.get(info.position);
            menu.setHeaderTitle(workOrder.getFromVarietal() + ": " + workOrder.getEventDate());

            for (int i=0;i<menuItems.length;i++) {
                // The item id and order both equal the array index, so Edit is id 0 and Delete is
                // id 1.
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info=
                (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // The item id set in onCreateContextMenu is used to index back into menuItems to get the
        // action's label.
        String menuItemName = menuItems[menuItemIndex];
        com.jaldanex.winecraft.helper.WorkOrder workOrder = workorders.get(info.position);
        String selectedId = "" + workOrder.getId();
        // The record id is turned into text and parsed back, giving the int that deleteWorkOrder
        // and the Edit extra use.
        int delId = Integer.parseInt (selectedId);

        if ("Delete".equals(menuItemName)) {
            try {
                // This reuses the helper created in onCreate and reopens the database only for the
                // delete.
                SQLiteDatabase db = dbh.getWritableDatabase();
                dbh.openDB(db);
                dbh.deleteWorkOrder(delId);
                dbh.closeDB();
                // Starting a fresh WorkOrderResults rebuilds the list from the database, so the
                // deleted row no longer shows; this one is finished, so back does not show it.
                Intent activity = new Intent(this, WorkOrderResults.class);
                startActivity(activity);
                finish();
            }
            catch (Exception e) {
                Log.e(logClass,"Caught:" + e);
                dbh.closeDB();
            }
            finally {
                dbh.closeDB();
            }
        }
        else if ("Edit".equals(menuItemName)) {
            // The Edit screen receives the record id as a string extra named "id".
            Intent myIntent = new Intent(this, WorkOrder.class);
            myIntent.putExtra("id", ""+delId);
            startActivity(myIntent);

        }

        // True is returned for any item, so the selection is treated as handled even when the
        // label matches neither action.
        return true;
    }

    /**
     * This overload opens WineSummary with no varietal or vintage extras.
     */
    public void wineSummaryClick() {
        Intent myIntent = new Intent(this, WineSummary.class);
        startActivity(myIntent);
    }

    private void setupActionBar() {
        // The Up arrow is enabled only when an action bar is present. Without the check the call
        // would fail when none exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.work_order_results, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // NavUtils starts the parent activity declared for this screen and returns to it.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_settings:
                settingsClick();
                return true;
            case R.id.action_MainPage:
                mainPageClick();
                return true;
            case R.id.action_labLog:
                labLogClick();
                return true;
            case R.id.action_SendWorkOrder:
                sendWorkOrdersClick();
                return true;
            case R.id.action_AddWorkOrder:
                addWorkOrderClick();
                return true;

        }
        // Ids not matched above are passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * This and each helper below start one screen with no extras. They are called from
     * onOptionsItemSelected.
     */
    public void settingsClick() {
        Intent myIntent = new Intent(this, Settings.class);
        startActivity(myIntent);
    }

    public void labLogClick() {
        Intent myIntent = new Intent(this, LabLogResults.class);
        startActivity(myIntent);
    }

    public void mainPageClick() {
        Intent myIntent = new Intent(this, MainActivity.class);
        startActivity(myIntent);
    }

    public void addWorkOrderClick() {
        Intent myIntent = new Intent(this, WorkOrder.class);
        startActivity(myIntent);
    }

    public void sendWorkOrdersClick() {
        Intent myIntent = new Intent(this, EmailWorkOrders.class);
        startActivity(myIntent);
    }
}
