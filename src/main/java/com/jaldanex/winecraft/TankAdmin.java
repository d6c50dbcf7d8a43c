/*
 * Lists every tank and offers Edit, Capacity Graduation and Delete through a long-press context
 * menu. onCreate loads the tanks once through DatabaseHelper, turns each into a map of id, tank,
 * capacity and simpleCalc, and hands the maps to TankAdminAdapter. The context-menu handlers index
 * the same tanks list by row position, so the list order and the adapter data must match. Edit
 * opens TankAdd with the id as a string extra, and Capacity Graduation opens TankCapacity with the
 * name and both heights. Delete removes the row, then restarts this activity so the list reloads.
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
import com.jaldanex.winecraft.helper.Tank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TankAdmin extends AppCompatActivity {
	TankAdminAdapter adapter;
	ListView list;
	DatabaseHelper dbh;
	String logClass = "TankAdmin";
	List<Tank> tanks = null;
	/**
	 * Each index is used as the menu item id and mapped back to a name in onContextItemSelected,
	 * so reordering changes which action an id means.
	 */
	String[] menuItems = {"Edit","Capacity Graduation", "Delete"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tank_admin);
		// Show the Up button in the action bar.
		setupActionBar();
		// Built in the same order as tanks, which keeps a list position equal to an index into
		// tanks.
		ArrayList<HashMap<String, String>> myList = new ArrayList<HashMap<String, String>>();
		
		try{
		
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			tanks = dbh.getAllTanks();
			dbh.closeDB();

		} catch (Exception e){
			Log.e(logClass,"Caught:" + e);
			dbh.closeDB();
        }
	
		finally{
			dbh.closeDB();
		}
		
		int iSize = tanks.size();
		for (int i=0;i < iSize;++i){
			Tank tank = tanks.get(i);
			HashMap<String, String> map = new HashMap<String, String>();

			// The id is stored as text, and the adapter parses it back into the row view's id.
			map.put("id", "" + tank.getId());
			map.put("tank", tank.getTank());
			map.put("capacity", tank.getCapacity());
			map.put("simpleCalc", tank.getSimpleCalc());			
			myList.add(map);
		}

		list=(ListView)findViewById(R.id.list);
		// Getting adapter by passing data ArrayList
		adapter=new TankAdminAdapter(this, myList);        
		list.setAdapter(adapter);

		// Click event for single list row
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A single tap only shows a hint. The actions run on a long press, once the list
				// is registered for the context menu below.
				view.getId();
				TextView textText = (TextView) view
						.findViewById(R.id.tank);
				String sName = textText.getText().toString();
				Toast toast = Toast.makeText(getApplicationContext(), "Hold down to edit or delete." , Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
				
				
			}
		});
		registerForContextMenu(list);
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId()==R.id.list) {

			AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) menuInfo;

			// info.position indexes tanks directly, and the header shows that tank's name.
			menu.setHeaderTitle(tanks.get(info.position).getTank());

			for (int i=0;i<menuItems.length;i++) {
				// Item id, order and name index all equal i.
				menu.add(Menu.NONE, i, i, menuItems[i]);

			}
		}
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		String menuItemName = menuItems[menuItemIndex];
		Tank tank = tanks.get(info.position);
		// The id goes through a string and back to an int; for example, 12 becomes "12" and then
		// 12.
		int id =  Integer.parseInt("" + tank.getId());
		String sTankName = tank.getTank();
		String sHeightInches = tank.getHeightInches();
		String sHeightCm = tank.getHeightCM();
		
		if ("Delete".equals(menuItemName)){
			
			/// Delete programs
			try{

				SQLiteDatabase db = dbh.getWritableDatabase();
				dbh.openDB(db);
				
				dbh.deleteTank(id);
				
				dbh.closeDB();
				
				// restart after the delete, and close this list so back does not show the deleted row
				Intent intent = new Intent(this, TankAdmin.class);
				startActivity(intent);
				finish();
				
			} catch (Exception e){
				Log.e(logClass,"Caught:" + e);            
                // do nothing
				dbh.closeDB();
            } finally {
            	dbh.closeDB();
            }
			
		} else if ("Edit".equals(menuItemName)){
			Intent intent;
			Log.e(logClass,"in Edit statement:" + id);
			intent = new Intent(this, TankAdd.class);
			
			
			// Sent as a string because TankAdd reads it with getString("id").
			intent.putExtra("id", "" + id);
			
			startActivity(intent);

		} else if ("Capacity Graduation".equals(menuItemName)){
			Intent intent;
			Log.e(logClass,"in Edit statement:" + id);
			intent = new Intent(this, TankCapacity.class);
			
			//  capacity graduation
			
			// pass the tank name
			intent.putExtra("tank", sTankName);
			intent.putExtra("heightInInches", sHeightInches);
			intent.putExtra("heightInCm", sHeightCm);
			startActivity(intent);

		}


		
		// Returns true for every item, so the selection is always treated as handled here.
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
		if(getActionBar() != null){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Inflates R.menu.settings, whose items are handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu.

		getMenuInflater().inflate(R.menu.settings, menu);

		return true;
	}

	
	public boolean onOptionsItemSelected(MenuItem item) {


		// Each action starts another activity without finishing this list. Up returns to the
		// parent activity through NavUtils.
		switch (item.getItemId()) {
			case R.id.action_MainPage:
				mainPageClick();
				return true;
			case android.R.id.home:
				// This ID represents the Home or Up button. In the case of this
				// activity, the Up button is shown. Use NavUtils to allow users
				// to navigate up one level in the application structure.
				//
				// -- option (Up, acts like back)
			NavUtils.navigateUpFromSameTask(this);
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
	 * Takes a View so it can serve as a layout onClick handler. It starts TankAdd without extras,
	 * so the form opens in create mode.
	 */
	public void tankAddClick(View view)
	{
		Intent intent = new Intent(this, TankAdd.class);
		startActivity(intent);
	}

}
