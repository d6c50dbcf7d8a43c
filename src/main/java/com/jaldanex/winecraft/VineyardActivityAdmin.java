/*
 * Lists every vineyard activity lookup row and lets the user edit or delete one through a
 * long-press context menu. onCreate loads the rows into vineyardActivities and copies each into a
 * map with keys id, activity and unit for VineyardActivityAdminAdapter. List positions line up
 * with indexes in vineyardActivities because the maps are built in the same order, and both
 * context menu methods depend on that. Edit hands the row id to VineyardActivityAdd, while Delete
 * removes the row and restarts this screen to show the new list.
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
import com.jaldanex.winecraft.helper.VineyardActivityLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An activity to list, edit and delete Vineyard Activities.
 */
public class VineyardActivityAdmin extends AppCompatActivity {
	ListView list;
	/**
	 * Menu item ids are indexes into this array, so 0 is Edit and 1 is Delete, and
	 * onContextItemSelected maps an id back to its label. Reordering the array changes which
	 * action each item runs.
	 */
	String[] menuItems = new String[] {"Edit", "Delete"};
    VineyardActivityAdminAdapter adapter;
    String logClass = "VineyardActivityAdmin";
    DatabaseHelper dbh;
    /**
     * Filled once in onCreate and indexed by list position in both context menu methods. It is
     * reloaded only when the screen is started again.
     */
    List<VineyardActivityLookup> vineyardActivities = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vineyard_activity_admin);

		setupActionBar();
		
		ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

		try {
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			vineyardActivities = dbh.getAllVineyardActivityLookups();
			dbh.closeDB();
		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
		int resultSize = vineyardActivities.size();

		// One map is built per row, in the same order. So the third row shown corresponds to
		// vineyardActivities.get(2).
		for (int i=0; i<resultSize; i++) {
			VineyardActivityLookup vineyardActivity = vineyardActivities.get(i);

			// creating new HashMap
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("id", "" + vineyardActivity.getId());
			map.put("activity", vineyardActivity.getActivity());
			map.put("unit", vineyardActivity.getUofM());

			resultList.add(map);

		}

		list = (ListView)findViewById(R.id.list);
		adapter = new VineyardActivityAdminAdapter(this, resultList);        
		list.setAdapter(adapter);
		// A short tap only shows a hint. Editing and deleting are reached through the context menu
		// registered below.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				int id1 = view.getId();
				TextView textView = (TextView) view.findViewById(R.id.activity);
				String activity = textView.getText().toString();
				Toast toast = null;
				toast = Toast.makeText(getApplicationContext(), "Hold down to edit or delete.", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				
			}
		});
		registerForContextMenu(list);

	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
	                                ContextMenu.ContextMenuInfo menuInfo) {
	  // The header shows the pressed row's activity name, found by its list position.
	  if (v.getId()==R.id.list) {
	    AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) menuInfo;

	    menu.setHeaderTitle(vineyardActivities.get(info.position).getActivity());

	    for (int i=0;i<menuItems.length;i++) {
	      // The loop index serves as both item id and order, matching the array lookup in
	      // onContextItemSelected.
	      menu.add(Menu.NONE, i, i, menuItems[i]);
	    }
	  }
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	  AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

	  int id = item.getItemId();
	  String action = menuItems[id];
	  // The stored row id, not the list position, is what the delete call and the edit screen
	  // receive.
	  int selectedId = Integer.parseInt("" + vineyardActivities.get(info.position).getId());

	  if ("Delete".equals(action)) {
			try {
				SQLiteDatabase db = dbh.getWritableDatabase();
				dbh.openDB(db);
				 dbh.deleteVineyardActivityLookup(selectedId);
				dbh.closeDB();
				// After a delete, a fresh copy of this screen is started to reload the list. The
				// current instance is finished, so back does not show the deleted row.
				Intent ourIntent4 = new Intent(this, VineyardActivityAdmin.class);
				startActivity(ourIntent4);
				finish();
			} catch (Exception e) {
				Log.e(logClass, "Caught:" + e);
				dbh.closeDB();
				} finally {
				dbh.closeDB();
			}
	  } else if ("Edit".equals(action)) {
		  Log.e(logClass, "in Edit statement:" + selectedId);
		  // VineyardActivityAdd reads this "id" extra in onCreate and opens in update mode when
		  // the row exists. This screen's list keeps its loaded rows when the user comes back.
		  Intent ourIntent3 = new Intent(this, VineyardActivityAdd.class);
		  ourIntent3.putExtra("id", ""+selectedId);
		  startActivity(ourIntent3);
	  }

	  // The selection is reported as handled for every item, including any label that matches
	  // neither branch.
	  return true;
	}


	
	public void wineSummaryClick() {
		Intent ourIntent1 = new Intent(this, WineSummary.class);
		startActivity(ourIntent1);
	}
	
	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	private void setupActionBar() {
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
	    // Handle item selection
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            // This ID represents the Home or Up button. In the case of this
	            // activity, the Up button is shown. Use NavUtils to allow users
	            // to navigate up one level in the application structure. For
	            // more details, see the Navigation pattern on Android Design:
	            //
	            // http://developer.android.com/design/patterns/navigation.html#up-vs-back
	            //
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

	
	public void settingsClick() {
		Intent ourIntent = new Intent(this, Settings.class);
		startActivity(ourIntent);
	}
	
	public void labLogClick() {
		Intent ourIntent = new Intent(this, LabLogResults.class);
		startActivity(ourIntent);
	}
	
	public void addPreHarvestDateClick() {
		Intent ourIntent1 = new Intent(this, PreHarvestLog.class);
		startActivity(ourIntent1);
	}

	public void preHarvestDateResultsClick() {
		Intent ourIntent1 = new Intent(this, PreHarvestResults.class);
		startActivity(ourIntent1);
	}

	public void preHarvestMeasureResultsClick() {
		Intent ourIntent2 = new Intent(this, PreHarvestMeasureResults.class);
		startActivity(ourIntent2);
	}

	public void addPreHarvestTestClick() {
		Intent ourIntent3 = new Intent(this, PreHarvestMeasure.class);
		startActivity(ourIntent3);
	}

    public void mainPageClick() {
        Intent ourIntent3 = new Intent(this, MainActivity.class);
        startActivity(ourIntent3);
    }
    
	/**
	 * Takes a View so it can serve as a view's click handler. It starts the add screen without an
	 * id, so a save there inserts a new row.
	 */
	public void activityAddClick(View view) {
		Intent ourIntent3 = new Intent(this, VineyardActivityAdd.class);
		startActivity(ourIntent3);
	}
	
}
