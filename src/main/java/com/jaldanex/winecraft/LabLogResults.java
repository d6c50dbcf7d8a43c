/*
 * Lists the lab results that getLabLogResults returns and lets the user open a wine summary for a
 * row, or edit or delete its test. onCreate reads the rows once into labevents through
 * DatabaseHelper. It copies each row into a string map that LabLogAdapter reads by the KEY_
 * constants, then binds the adapter. The context menu handlers look rows up in labevents by
 * adapter position, which works because both lists are built in the same loop and so share order
 * and size. Delete reloads the screen by starting a new instance; Edit opens the screen for the
 * row's "testType" and passes its "eventId" as a string extra named "id".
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
import java.util.Hashtable;
import java.util.List;

public class LabLogResults extends AppCompatActivity {

	String logClass = "LabLogResults";
	DatabaseHelper dbh;
	/**
	 * Stays null if the database read throws, and onCreate then stops at labevents.size().
	 */
	List<Hashtable> labevents = null;		
	String[] menuItems;

	LabLogAdapter adapter;
	ListView list;
	
	/**
	 * Keys of the maps given to LabLogAdapter, which reads them through these constants; "eventId"
	 * and "testType" are stored under literal keys instead.
	 */
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_RESULT = "result";
	static final String KEY_VINTAGE = "vintage";
	static final String KEY_EVENT_DATE = "eventDate";
	static final String KEY_SOURCE = "source";
	static final String KEY_NOTES = "notes";
	static final String KEY_THUMB_URL = "thumb_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lab_log_results);
		// Each index here becomes the item id of a context menu entry, and onContextItemSelected
		// turns an id back into its name through this array, so 0 is Edit and 1 is Delete.
		menuItems = new String[]{"Edit","Delete"};

		// Hashmap for ListView
		ArrayList<HashMap<String, String>> testList = new ArrayList<HashMap<String, String>>();
		//Retrieve the data from DB
		try{
			SQLiteDatabase db;
			dbh = new DatabaseHelper(getApplicationContext());
			db = dbh.getWritableDatabase();
			dbh.openDB(db);
			dbh.db.isOpen();
			labevents = dbh.getLabLogResults("");
			dbh.closeDB();
		}catch(Exception e) {
			//if anything goes wrong, catch it and list the error.
			Log.e(logClass, "Caught:" + e); 
			dbh.closeDB(); //close database
		}finally{ 
			dbh.closeDB();
		} 

		Log.e(logClass,"onCreate");

		int totalNumberRows = labevents.size();
		for(int i = 0; i<totalNumberRows; i++){
			Hashtable xref = labevents.get(i);
			// creating new HashMap
			HashMap<String, String> map = new HashMap<String, String>();

			map.put(KEY_ID, (String) xref.get("id")); 
			map.put("eventId", (String) xref.get("eventId"));
			map.put(KEY_EVENT_DATE, (String) xref.get("eventDate"));
			// The varietal is shown as the row title, and the click handler below reads it back
			// from that text view.
			map.put(KEY_TITLE, (String) xref.get("varietal"));
			map.put("testType", (String) xref.get("testType"));
			// Result and unit are joined by one space, so "5.2" and "g/L" show as "5.2 g/L"; a
			// null in either one becomes the text null through string concatenation.
			map.put(KEY_RESULT, (String) xref.get("result") + " " + (String)xref.get("unitMeasure"));
			map.put(KEY_VINTAGE, (String) xref.get("vintage"));
			map.put(KEY_SOURCE, (String) xref.get("source"));
			map.put(KEY_NOTES, (String) xref.get("notes"));
			testList.add(map);
		}

		list = (ListView) findViewById(R.id.list);

		adapter = new LabLogAdapter(this, testList);
		list.setAdapter(adapter);
		// The varietal and vintage come from the tapped row's text views rather than from
		// labevents, so they carry whatever getView last wrote there.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						view.getId();
						//Get the text out of the text views
						String varietal = ((TextView) view.findViewById(R.id.title)).getText().toString();
						String vintage = ((TextView) view.findViewById(R.id.vintage)).getText().toString();
						wineSummaryClick(varietal, vintage);
					
			}
		});
		//When someone long clicks on an item, they should get a menu for edit, delete
		registerForContextMenu(list);
		// Runs after the list is set up, so the Up arrow is added once the screen content exists.
		setupActionBar();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		// Only the list registered in onCreate gets the Edit and Delete items.
		if (view.getId()==R.id.list) {
			// A ListView supplies AdapterContextMenuInfo for a long-pressed row, and its position
			// indexes labevents directly.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			Hashtable labEventTest = labevents.get(info.position);
			// The header reads varietal, colon, test type, for example "Merlot: pH"; a missing
			// entry shows as null.
			String menuHeader = labEventTest.get("varietal") + ": " + labEventTest.get("testType");
			menu.setHeaderTitle(menuHeader);
			for (int i = 0; i<menuItems.length; i++) {
				// Item id and order are both the array index, which onContextItemSelected uses to
				// recover the item name.
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}
	/*
	 * Handles the Edit and Delete context menu items.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		// The item id is the index given in onCreateContextMenu, so it is 0 or 1 for the items
		// added there.
		String menuItemName = menuItems[menuItemIndex];
		
		//Look up the selected lab event
		Hashtable labEventTest = labevents.get(info.position);
		//Get the unique id of the lab_event table
		//Can use this to delete the lab event
		int labEventIdInt = Integer.parseInt((String)labEventTest.get("eventId"));
		
		String eventType = (String)labEventTest.get("testType");
		if ("Delete".equals(menuItemName)){
			try {
				//database operations
				SQLiteDatabase db;
				// Reuses the helper created in onCreate; a new database handle is opened for this
				// delete.
				db = dbh.getWritableDatabase();
				dbh.openDB(db);
				// After the delete, the list is rebuilt by starting a new LabLogResults in place of
				// this one, which is finished so back does not show the deleted row.
				dbh.deleteLabEvent(labEventIdInt);
				dbh.closeDB();
				//reload the list
				startActivity(new Intent(this,LabLogResults.class));
				// Finishing this instance means back does not return to the list that still shows
				// the deleted row.
				finish();
			}catch(Exception e) {
				//if anything goes wrong, catch it and list the error.
					Log.e(logClass, "Caught:" + e); 
					dbh.closeDB(); //close database
				}
				finally{ 
					dbh.closeDB();
			}
		}else if ("Edit".equals(menuItemName)){
			
			// Each of eight types opens its own editor with the event id as a string "id" extra.
			// "Brix" and "Temp" only show a short centered toast, and any other type does nothing.
			if ("TA".equals(eventType)) {
				Log.e(logClass,"in TA statement:" + eventType);
				Intent intent=new Intent(this,TotalAcid.class);
					intent.putExtra("id", ""+labEventIdInt);
					startActivity(intent);
			}else if ("RS".equals(eventType)){
				Intent intent=new Intent(this,ResidualSugar.class);
				intent.putExtra("id", ""+labEventIdInt);
				startActivity(intent);
			}else if ("% Alc".equals(eventType)){
				Intent intent=new Intent(this,Alcohol.class);
				intent.putExtra("id", ""+labEventIdInt);
				startActivity(intent);
			}else if ("FSO".equals(eventType)){
				Intent intent=new Intent(this,FreeSOTwo.class);
				intent.putExtra("id", ""+labEventIdInt);
				startActivity(intent);
			}else if ("TSO".equals(eventType)){
				Intent intent=new Intent(this,TotalSOTwo.class);
				intent.putExtra("id", ""+labEventIdInt);
				startActivity(intent);
			}else if ("pH".equals(eventType)){
				Intent intent=new Intent(this,PHCalibration.class);
				intent.putExtra("id", ""+labEventIdInt);
				startActivity(intent);
			}else if ("VA".equals(eventType)){
				Intent intent=new Intent(this,VolatileAcidity.class);
				intent.putExtra("id", ""+labEventIdInt);
				startActivity(intent);
			}else if ("YAN".equals(eventType)){
				Intent intent=new Intent(this,YAN.class);
				intent.putExtra("id", ""+labEventIdInt);
				startActivity(intent);
			}else if ("Brix".equals(eventType)){
				// For example "Edit for 'Brix' not available for : 42" when the event id is 42.
				String toastText = "Edit for '" + eventType + "' not available for : " + labEventIdInt;
				Toast toast = Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT);
        		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        		toast.show();
			}else if ("Temp".equals(eventType)){
				String toastText = "Edit for '" + eventType + "' not available for : " + labEventIdInt;
				Toast toast = Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT);
        		toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        		toast.show();		
			}
		}

		// Returns true for every item, so the event counts as handled here even when no branch
		// matched.
		return true;
	}

	/**
	 * Opens WineSummary with the varietal and vintage as string extras under the keys "varietal"
	 * and "vintage".
	 */
	public void wineSummaryClick(String varietal, String vintage) {
        Intent intent=new Intent(this,WineSummary.class);
        intent.putExtra("varietal", ""+varietal);
        intent.putExtra("vintage", ""+vintage);
        startActivity(intent);		
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if the API is available.
	 */
	private void setupActionBar() {
		// The Up arrow is enabled only when getActionBar returns a bar; when it returns null
		// nothing changes.
		if(getActionBar() != null){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lab_log, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Each known menu id starts its screen on top of this one and reports the item as handled;
		// unknown ids go to the superclass. action_labLog starts a new LabLogResults, which reads
		// the database again.
		switch (item.getItemId()){
		case android.R.id.home:
			// This ID represents the Home or Up button.
			NavUtils.navigateUpFromSameTask(this);	         
			return true;
		case R.id.action_settings:
			settingsClick();
			return true;
		case R.id.action_AddWorkOrder:
			addWorkOrderClick();
			return true;
		case R.id.action_labwork:
			labWorkClick();
			return true;
		case R.id.action_labLog:
			labLogClick();
			return true;
		case R.id.action_WorkOrderResults:
			workOrderClick();
			return true;
		case R.id.action_MainPage:
			mainPageClick();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}	
	public void settingsClick() {
		Intent intent=new Intent(this,Settings.class);
		startActivity(intent);
	}
	
	public void addWorkOrderClick() {
		Intent intent=new Intent(this,WorkOrder.class);
		startActivity(intent);
	}
	
	public void labWorkClick() {
		Intent intent=new Intent(this,LabWork.class);
		startActivity(intent);
	}
	
	public void labLogClick() {
		Intent intent=new Intent(this,LabLogResults.class);
		startActivity(intent);
	}
	
	public void workOrderClick() {
		Intent intent=new Intent(this,WorkOrderResults.class);
		startActivity(intent);
	}
	
	public void mainPageClick() {
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
	}
	
}
