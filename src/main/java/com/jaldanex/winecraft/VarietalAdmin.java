/*
 * Lists every varietal, meaning each LabLog row with vintage 0, and lets the user edit or delete
 * one. onCreate loads the rows, turns each into an id/name map for VarietalAdminAdapter, and
 * registers the list for a long-press context menu. The varietals list and the adapter rows are
 * built in the same order, so a list position indexes both. Edit opens VarietalAdd with the row id
 * as an extra. Delete removes the row and restarts this screen so the list is rebuilt. The options
 * menu starts the other screens.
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
import com.jaldanex.winecraft.helper.LabLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VarietalAdmin extends AppCompatActivity {
    String logClass = "VarietalAdmin";
    ListView list;
    DatabaseHelper dbh;
    /**
     * Holds the loaded rows in adapter order; the context-menu handlers look rows up here by list
     * position.
     */
    List<LabLog> varietals;
    VarietalAdminAdapter adapter;
    /**
     * Each entry's index is used as both its menu item id and its order, and onContextItemSelected
     * maps the id back to the name.
     */
    String[] menuItems = {"Edit","Delete"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varietal_admin);
        setupActionBar();
        // Each map holds the keys "id" and "varietal", one map per adapter row.
        ArrayList<HashMap<String,String>> varietalList = new ArrayList<HashMap<String,String>>();

        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            varietals = dbh.getLabLogByVintage("0");
            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass,"Caught:"+e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }

        LabLog varietal;
        int len = varietals.size();
        for (int i = 0; i < len; i++) {
            varietal = varietals.get(i);
            HashMap<String,String> hmap = new HashMap<String,String>();
            // The id is stored as text, e.g. 7 becomes "7".
            hmap.put("id", "" + varietal.getId());
            hmap.put("varietal", varietal.getVarietal());
            varietalList.add(hmap);
        }
        list = (ListView) findViewById(R.id.list);
        adapter = new VarietalAdminAdapter(this, varietalList);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int varietalId = view.getId();
                TextView varietalTextView = (TextView) view.findViewById(R.id.varietal);
                String varietal = varietalTextView.getText().toString();

                // A plain tap only shows this hint; edit and delete are reached through the
                // long-press menu registered below.
                Toast toast = Toast.makeText(getApplicationContext(), "Hold down to edit or delete.", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                toast.show();
            }
        });

        // After this call, a long press on a row calls onCreateContextMenu with that row's
        // position.
        registerForContextMenu(list);
    }

    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo info) {
        // Only the list view gets this menu; any other view gets no items.
        if (v.getId() == R.id.list) {
            AdapterView.AdapterContextMenuInfo adaptInfo = (AdapterView.AdapterContextMenuInfo) info;
            // The row's varietal name is used as the menu title.
            menu.setHeaderTitle(varietals.get(adaptInfo.position).getVarietal());
            for (int i = 0; i < menuItems.length; i++) {
                // Item id i equals the index into menuItems, e.g. id 0 is "Edit" and id 1 is
                // "Delete".
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int menuItemIndex = item.getItemId();
        // The item id is turned back into its name, so id 1 gives "Delete".
        String menuItemName = menuItems[menuItemIndex];
        // The row id goes through a string and back to an int, e.g. 7 gives "7" and then 7.
        int varietalId = Integer.parseInt("" + varietals.get(info.position).getId());
        if ("Delete".equals(menuItemName)) {
            try {
                SQLiteDatabase db = dbh.getWritableDatabase();
                dbh.openDB(db);
                dbh.deleteVarietal(varietalId);
                dbh.closeDB();
                // After a delete, a new VarietalAdmin is started to show the list again. This one
                // is finished, so back does not show its old rows.
                Intent intent = new Intent(this, VarietalAdmin.class);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                Log.e(logClass, "Caught:" + e);
                dbh.closeDB();
            } finally {
                dbh.closeDB();
            }
        } else if ("Edit".equals(menuItemName)) {
            Log.e(logClass,"in Edit statement:"+varietalId);
            Intent intent = new Intent(this, VarietalAdd.class);
            // The id is sent as a string because VarietalAdd reads it with getString("id").
            intent.putExtra("id",""+varietalId);
            startActivity(intent);
        }
        // Both choices consume the event, so the selection is not passed on to other handlers.
        return true;
    }



    public void wineSummaryClick() {
        Intent intent = new Intent(this, WineSummary.class);
        startActivity(intent);
    }

    private void setupActionBar() {
        // Show the Up button in the action bar.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings menu is inflated here; onOptionsItemSelected handles its items.
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item handled here returns true; any other id goes to the superclass.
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

        }
        return super.onOptionsItemSelected(item);
    }

    public void settingsClick() {
        Intent intent = new Intent(this, Settings.class);
        startActivity(intent);
    }

    public void labLogClick() {
        Intent intent = new Intent(this, LabLogResults.class);
        startActivity(intent);
    }

    public void addPreHarvestDateClick() {
        Intent intent = new Intent(this, PreHarvestLog.class);
        startActivity(intent);
    }

    public void preHarvestDateResultsClick() {
        Intent intent = new Intent(this, PreHarvestResults.class);
        startActivity(intent);
    }

    public void preHarvestMeasureResultsClick() {
        Intent intent = new Intent(this, PreHarvestMeasureResults.class);
        startActivity(intent);
    }

    public void addPreHarvestTestClick() {
        Intent intent = new Intent(this, PreHarvestMeasure.class);
        startActivity(intent);
    }

    public void mainPageClick() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
    /**
     * The View parameter matches the signature a layout onClick attribute calls; its value is not
     * used.
     */
    public void varietalAddClick(View view) {
        Intent intent = new Intent(this, VarietalAdd.class);
        startActivity(intent);
    }

}
