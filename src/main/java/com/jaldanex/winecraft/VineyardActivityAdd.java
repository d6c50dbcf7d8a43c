/*
 * Lets the user enter a vineyard activity name and its unit, then saves it as a new lookup row.
 * When the screen is started with an "id" extra that matches a row, it updates that row instead.
 * onCreate creates the DatabaseHelper kept in dbh and wires the save button. If an id came in, it
 * then fills the fields through updateFromEventId and switches to update mode. Each database step
 * opens the helper's writable database and closes it again, and the options menu opens other
 * screens of the app.
 */
package com.jaldanex.winecraft;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.VineyardActivityLookup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

/**
 * An activity to input a Vineyard Activities.
 */
public class VineyardActivityAdd extends AppCompatActivity {
	/**
	 * The two input fields are looked up in both addListenerOnButton and onCreate. The click
	 * handler and updateFromEventId read and write them through these fields.
	 */
	EditText activity, unit;
	List<VineyardActivityLookup> vineyardActivities;
	private Button buttonActivity;
	/**
	 * While editing, sId holds the row id as text. It is parsed back to an int on save, so it must
	 * stay a decimal integer string.
	 */
	String sActivity, sUnit, sId;
	/**
	 * Created once in onCreate and shared by the start-up load, updateFromEventId and the click
	 * handler, each of which reopens and closes it.
	 */
	DatabaseHelper dbh;
	long labLogId;
	String logClass = "VineyardActivityAdd";
	/**
	 * When true, the next click updates the row in sId instead of inserting one. It stays set
	 * after that update, so later clicks update the same row.
	 */
	boolean updateEvent = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vineyard_activity_add);
	
		setupActionBar();

		// The helper must exist before addListenerOnButton and updateFromEventId run below, since
		// both use dbh.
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

		Log.e(logClass, "onCreate");
		// The listener is attached before the id check, so the same button serves insert and
		// update. Which one runs is decided at click time from updateEvent.
		addListenerOnButton();
		activity = (EditText) findViewById(R.id.activity);
		unit = (EditText) findViewById(R.id.unit);
		
		// Another screen passes an "id" string extra to edit a row, and a missing or empty id
		// leaves insert mode. updateFromEventId needs activity and unit to be assigned first,
		// because it writes into them.
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		if (data != null) {
			String id = data.getString("id");
			if (id != null && !"".equals(id)) {
				updateFromEventId(id);
			}
		}
	}
	
	public void updateFromEventId(String id) {

		// Edit mode is set only when a row is found. If no row matches, the fields stay empty and
		// a save inserts a new row.
		VineyardActivityLookup vineyardActivityLookup = null;
		try {
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			dbh.db.isOpen();
			// The lookup returns a list and only the first match is used. For example, id "7"
			// fills the fields from row 7 and sets sId to "7".
			List<VineyardActivityLookup> vineyardActivityList = dbh.getAllVineyardActivityLookupsById(id);
			dbh.closeDB();
			if (vineyardActivityList != null && vineyardActivityList.size() > 0) {
				vineyardActivityLookup = vineyardActivityList.get(0);

				String activityName = vineyardActivityLookup.getActivity();
				String sUnit = vineyardActivityLookup.getUofM();
				sId = "" + vineyardActivityLookup.getId();
				updateEvent = true;

				activity.setText(activityName);
				unit.setText(sUnit);

			}
			
			buttonActivity = (Button) findViewById(R.id.buttonActivity);
			buttonActivity.setText("Update");
			
		} catch (Exception e) {
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
		
	}
	
	public void addListenerOnButton() {
		
		try {
			activity = (EditText) findViewById(R.id.activity);
			unit = (EditText) findViewById(R.id.unit);
			buttonActivity = (Button) findViewById(R.id.buttonActivity);
			// These reads see the fields as they are at setup. The click handler reads them again
			// just before saving.
			sActivity = activity.getText().toString();
			sUnit = unit.getText().toString();
		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
		}
		
		buttonActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
				
					sActivity = activity.getText().toString();
					sUnit = unit.getText().toString();

					SQLiteDatabase db = dbh.getWritableDatabase();
					dbh.openDB(db);
					
					Toast toast = null;
					// Only an empty activity is rejected, and an empty unit is saved as is. The
					// database was already opened above, and the finally block closes it on this
					// path too.
					if (sActivity == null || sActivity.equals("")) {
						toast = Toast.makeText(getApplicationContext(), "Activity value can not be empty.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
					}

					else {
						VineyardActivityLookup vineyardActivityLookup = new VineyardActivityLookup();
						vineyardActivityLookup.setActivity(sActivity);
						vineyardActivityLookup.setUofM(sUnit);
						
						// Every save, whether an insert or an update, carries the update-server
						// value as the string "true".
						vineyardActivityLookup.setUpdateServer("true");
						if (updateEvent) {
							// If parseInt throws on a non-integer sId, the catch below only logs
							// it and nothing is saved.
							vineyardActivityLookup.setId(Integer.parseInt(sId));
							dbh.updateVineyardActivityLookup(vineyardActivityLookup);
							// updateEvent stays set, so a further click updates this same activity.
						} else {
							dbh.createVineyardActivityLookup(vineyardActivityLookup);
						}
					
						toast = Toast.makeText(getApplicationContext(), "Vineyard Activity Recorded.\nNutrient : " + sActivity , Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
					}
					dbh.closeDB();
				} catch (Exception e) {
					Log.e(logClass, "Caught:" + e);
					dbh.closeDB();
				} finally {
					dbh.closeDB();
				}
			}
		});
	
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
		getMenuInflater().inflate(R.menu.total_acid, menu);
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
	        case R.id.action_labLog:
	        	labLogClick();
	            return true;
	        case R.id.action_labwork:
	        	labWorkClick();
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
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

	
	public void settingsClick() {
		Intent ourIntent = new Intent(this, Settings.class);
		startActivity(ourIntent);
	}
	
	public void addWorkOrderClick() {
		Intent ourIntent = new Intent(this, WorkOrder.class);
		startActivity(ourIntent);
	}
	
	public void labLogClick() {
		Intent ourIntent = new Intent(this, LabLogResults.class);
		startActivity(ourIntent);
	}
	
	public void labWorkClick() {
		Intent ourIntent = new Intent(this, LabWork.class);
		startActivity(ourIntent);
	}
	
	public void workOrderClick() {
		Intent ourIntent = new Intent(this, WorkOrderResults.class);
		startActivity(ourIntent);
	}
	
    public void mainPageClick() {
        Intent ourIntent = new Intent(this, MainActivity.class);
        startActivity(ourIntent);
    }
    
	/**
	 * Reads the asset pH.html and loads it into the testProcedure WebView, so the current layout
	 * must contain that view.
	 */
	public void sliderProcedure() {
		String filename = "pH.html";
		String result = ReadFromfile(filename);
		WebView webView = (WebView) findViewById(R.id.testProcedure);
		webView.loadData(result, "text/html", null);
	}

	/**
	 * Reads an asset line by line and returns its text with the line breaks dropped, since
	 * readLine strips them and nothing adds them back. On any error it returns whatever was read
	 * so far, possibly an empty string, and the exception goes no further.
	 */
	public String ReadFromfile(String fileName) {
		StringBuilder returnString = new StringBuilder();
		InputStream fIn = null;
		InputStreamReader isr = null;
		BufferedReader input = null;
		try {
			fIn = getAssets().open(fileName);
			isr = new InputStreamReader(fIn);
			input = new BufferedReader(isr);
			String line = "";
			while ((line = input.readLine()) != null) {
				returnString.append(line);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			// Each stream is closed only if it was opened. An exception while closing is
			// swallowed, so the text read is still returned.
			try {
				if (isr != null)
					isr.close();
				if (fIn != null)
					fIn.close();
				if (input != null)
					input.close();
			} catch (Exception e2) {
				e2.getMessage();
			}
		}
		return returnString.toString();
	}

}
