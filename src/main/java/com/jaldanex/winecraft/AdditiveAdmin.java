/*
 * Lists every stored additive and lets the user edit or delete one through a long-press context
 * menu. onCreate loads the additives once into the additives field, turns each one into a string
 * map for AdditiveAdminAdapter and registers the list for context menus; a short tap only shows a
 * hint. The context menu handlers map a row position back to an entry in additives, which works
 * because the adapter's rows are built in the same order. Delete removes the record and restarts
 * this screen, and Edit opens AdditiveAdd with the additive's id.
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

import com.jaldanex.winecraft.helper.Additive;
import com.jaldanex.winecraft.helper.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdditiveAdmin extends AppCompatActivity {

	DatabaseHelper dbh;
	AdditiveAdminAdapter adapter;
	
	String logClass = "AdditiveAdmin";
	ListView list;
	/**
	 * Starts as an empty list, so if loading throws before the assignment, the loop below sees
	 * zero rows.
	 */
	List<Additive> additives = new ArrayList<Additive>();
	/**
	 * Order matters: a context menu item's id is its index here, and onContextItemSelected uses
	 * that index to get the name back.
	 */
	String[] menuItems = { "Edit", "Delete" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_additive_admin);
		
		setupActionBar();
		
		ArrayList<HashMap<String, String>> textlist = new ArrayList<HashMap<String, String>>();
		
		try {
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			dbh.db.isOpen();
			
			additives = dbh.getAllWorkAdditives();
				
			dbh.closeDB();
		} catch (Exception e1) {
			Log.e(logClass, "Caught:"+e1);
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
		
		// Each map uses the keys the adapter reads: id, additive, unit, dosageRange and dosage.
		// The id is the integer id written as a string.
		int count = additives.size();
		for (int i = 0; i < count; i++) {
			Additive s = additives.get(i);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", s.getId() + "");
			map.put("additive", s.getAdditive());
			map.put("unit", s.getUnit());
			map.put("dosageRange", s.getDosageRange());
			map.put("dosage", s.getDosage());
			
			textlist.add(map);
		}
			
		list = (ListView) findViewById(R.id.list);
		adapter = new AdditiveAdminAdapter(this, textlist);
		list.setAdapter(adapter);
		// A short tap only shows a hint; editing and deleting go through the long-press context
		// menu.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				view.getId();
				((TextView) view.findViewById(R.id.additive)).getText().toString();
				
				Toast toast = Toast.makeText(getApplicationContext(),
						"Hold down to edit or delete.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		});
		
		registerForContextMenu(list);
		
	}
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Only the additive list gets this menu. Its header is the name of the additive at the
        // pressed position, followed by Edit with id 0 and Delete with id 1.
        if (v.getId()==R.id.list) {
          AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)menuInfo;

          menu.setHeaderTitle(additives.get(info.position).getAdditive());

          for (int i=0; i<menuItems.length; i++) {
            menu.add(Menu.NONE, i, i, menuItems[i]);
          }
        }
    }
	
	@Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        int menuItemIndex = item.getItemId();

        // The item id indexes menuItems; for example, id 1 gives "Delete".
        String menuItemName = menuItems[menuItemIndex];
        // The row position picks the Additive from the list loaded in onCreate, whose order
        // matches the adapter's rows.
        int id = Integer.parseInt(additives.get(info.position).getId()+"");

        if ("Delete".equals(menuItemName)) {
			try {
				final SQLiteDatabase db = dbh.getWritableDatabase();
				dbh.openDB(db);
				
				dbh.deleteAdditive(id);
				
				dbh.closeDB();
				
				// After the delete, a new instance of this screen is started to show the current
				// rows. The old instance is closed, so back does not show the deleted row.
				Intent intent = new Intent(this, AdditiveAdmin.class);
				startActivity(intent);
				finish();
			} catch (Exception e1) {
				Log.e(logClass, "Caught:"+e1);
				dbh.closeDB();
			} finally {
				dbh.closeDB();
			}
        } else if ("Edit".equals(menuItemName)) {
			// AdditiveAdd reads this "id" extra and loads the record in update mode.
			Intent intent = new Intent(this, AdditiveAdd.class);
			intent.putExtra("id", id+"");
			startActivity(intent);
		}
        return true;
      
    }

	public void wineSummaryClick() {
		Intent intent = new Intent(this, WineSummary.class);
		startActivity(intent);
	}
	
	/**
	 * Set up the {@link android.app.ActionBar}.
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
	 * The View parameter fits the signature a layout onClick attribute needs. No id extra is sent,
	 * so AdditiveAdd creates a new additive.
	 */
	public void additiveAddClick(View v) {
		Intent intent = new Intent(this, AdditiveAdd.class);
		startActivity(intent);
	}

}
