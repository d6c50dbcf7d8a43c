/*
 * Lists the wines returned by the database helper's lab log query and opens a summary for the one
 * tapped. onCreate opens the database, loads the LabLog records and turns each into a string map
 * keyed by KEY_ID, KEY_VARIETAL and KEY_VINTAGE. WineListAdapter renders those maps in the
 * ListView. A row click reads the varietal and vintage back from that row's TextViews and sends
 * them to WineSummary as intent extras under the names WineSummary reads. The options menu and
 * action bar only start other activities.
 */
package com.jaldanex.winecraft;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WineList extends AppCompatActivity {
	String 	logClass			= "WineList";
	DatabaseHelper			dbh;
	WineListAdapter 				adapter;

	List<LabLog> 					labevents				= new ArrayList<LabLog>();

	ListView list;
    static final String KEY_ID 			= "id";
    static final String KEY_VARIETAL 	= "varietal";
    static final String KEY_VINTAGE 	= "vintage";

    String[] menuItems = new String[] {"Edit", "Delete"};

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wine_list);

		// One map per LabLog, in the order the query returned them; the adapter receives this list
		// as it stands after the loop.
		ArrayList<HashMap<String, String>> labLogList = new ArrayList<HashMap<String, String>>();

		try{
			dbh			= new DatabaseHelper(getApplicationContext());
	        SQLiteDatabase db = dbh.getWritableDatabase();
	        dbh.openDB(db);
		    if (dbh.db.isOpen()){
		    }
		    // If getAllActualLabLogs throws, labevents stays this empty list, so the loop below
		    // adds no rows and the screen shows an empty list.
		    labevents = new ArrayList<LabLog>();
		    labevents = dbh.getAllActualLabLogs();

		    dbh.closeDB();
		}catch (Exception e){
			Log.e(logClass,"Caught:" + e);
			dbh.closeDB();
		} finally{
			dbh.closeDB();
		}

		int size = labevents.size();

		for(int i = 0; i < size; i++){
			LabLog event = labevents.get(i);

			HashMap<String, String> map = new HashMap<String, String>();

			// Numbers become strings by concatenating with an empty string, so a vintage of 2019
			// is stored as "2019"; the adapter only ever sees strings.
			map.put(KEY_ID, 			"" + event.getId());
			map.put(KEY_VARIETAL, 	event.getVarietal());
			map.put(KEY_VINTAGE, 		"" + event.getVintage());

			labLogList.add(map);
		}

		list		 				= (ListView)		findViewById(R.id.list);
		adapter 					= new WineListAdapter(this, labLogList);


		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int listId = view.getId();
				// The values come from the row's displayed text, not from labLogList, so they are
				// whatever WineListAdapter wrote into R.id.varietal and R.id.vintage.
				String varietal		= ((TextView) view.findViewById(R.id.varietal)).getText().toString();
				varietal			= (((TextView) view.findViewById(R.id.varietal)).getText().toString());
				String vintage		= (((TextView) view.findViewById(R.id.vintage)).getText().toString());

				wineSummaryClick(varietal,vintage);
            }
        });

		registerForContextMenu(list);

		setupActionBar();
	}

	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	}

	public void wineSummaryClick(String varietal, String vintage){
        Intent intent = new Intent(this,WineSummary.class);
        // These extra names must match the keys WineSummary reads; the concatenation turns a null
        // argument into the text "null".
        intent.putExtra("varietal",""+varietal);
        intent.putExtra("vintage",""+vintage);
        startActivity(intent);
	}

	private void setupActionBar() {
		if (getActionBar()!=null){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.lab_log, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled id returns true to consume the selection; any other id goes to the
		// superclass.
		switch (item.getItemId())
		{
			case R.id.action_settings:
				settingsClick();
				return true;

			case R.id.action_labwork:
				labWorkClick();
				return true;

			case R.id.action_labLog:
				labLogClick();
				return true;

			case R.id.action_AddWorkOrder:
				addWorkOrderClick();
				return true;

			case R.id.action_WorkOrderResults:
				workOrderClick();
				return true;


			case R.id.action_MainPage:
				mainPageClick();
				return true;

        // Up navigation returns to the parent activity declared for this one in the manifest.
        case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            return true;
	    default:
	        return super.onOptionsItemSelected(item);		
		}
	}

	public void settingsClick(){
        startActivity(new Intent(this,Settings.class));
	}

	public void addWorkOrderClick(){
        startActivity(new Intent(this,WorkOrder.class));
	}

	public void labWorkClick(){
        startActivity(new Intent(this,LabWork.class));
	}

	public void labLogClick(){
        startActivity(new Intent(this,LabLogResults.class));
	}

	public void workOrderClick(){
        startActivity(new Intent(this,WorkOrderResults.class));
	}

	public void mainPageClick(){
        startActivity(new Intent(this,MainActivity.class));
	}

}
