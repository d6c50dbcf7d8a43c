/*
 * Shows a form for one additive record, with its name, unit and recommended dosage range plus a
 * dosage unit picked from a fixed list, and saves it through DatabaseHelper. onCreate sets up the
 * helper, fills the dosage spinner and wires the save button. If the starting Intent carries a
 * non-empty "id" extra, onCreate then loads that additive into the form and puts the screen into
 * update mode. Each tap on the button reads the fields again and either creates a new additive or
 * updates the loaded one, depending on updateEvent and sId, which are set together. The options
 * menu navigates up or starts other screens.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.Additive;
import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class AdditiveAdd extends AppCompatActivity {

	String logClass = "AdditiveAdd";
	private Spinner spinnerDosage;
	private Button buttonAdditive;
	EditText additive;
	EditText additiveUnit;
	EditText dosageRange;
	EditText taSource;
	String sAdditive;
	String sUnit;
	String sDosageRange;
	String sPH;
	String sSource;
	String sVarietal;
	String sVintage;
	String taCalcStr;
	String spinnerDosageString;
	String spinnerVarietalString;
	String spinnerVintageString;
	LabLog ll;
	long labLogId;
	
	DatabaseHelper dbh;
	/**
	 * Filled in onCreate from getAllWorkAdditives; updateFromEventId declares its own local list
	 * with this name, so it leaves this field as it is.
	 */
	List<Additive>additives;
	/**
	 * The list the spinner adapter shows, kept so updateFromEventId can find a stored dosage's
	 * position with indexOf. addItemsOnSpinnerDosage must set it before any load.
	 */
	List<String>dosageList;
	/**
	 * Decides whether a save updates or creates. updateFromEventId sets it when it loads the
	 * additive, and it stays set, so every later save updates that additive.
	 */
	boolean updateEvent = false;
	/**
	 * Id of the loaded additive as a decimal string; it is parsed back with Integer.parseInt when
	 * saving in update mode.
	 */
	String sId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_additive_add);
		setupActionBar();	

		// The helper stays in dbh for later loads and saves. Each use opens the database, does its
		// work and closes it again.
		try {
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();
			Log.e(logClass, "bOpen:" + bOpen);

			additives = dbh.getAllWorkAdditives();

			dbh.closeDB();

		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}

		Log.e(logClass, "onCreate");
		// The spinner must be filled first, because addListenerOnButton reads its selected item
		// and updateFromEventId looks up positions in dosageList.
		addItemsOnSpinnerDosage();

		addListenerOnButton();

		
		additive = (EditText)findViewById(R.id.additive);
		additiveUnit = (EditText)findViewById(R.id.additiveUnit);
		dosageRange = (EditText)findViewById(R.id.dosageRange);
		// Only an extra named "id" with a non-empty value switches to edit mode; AdditiveAdmin's
		// Edit action sends the additive's integer id as a string.
		if (getIntent().getExtras() != null) {
			String id = getIntent().getExtras().getString("id");
			if (id != null && !"".equals(id)) {
				updateFromEventId(id);
			}
		}
	}

	/**
	 * Loads the additive with the given id and copies its fields into the form, using only the
	 * first row of the result. If an exception occurs, it is caught without logging and the
	 * database is closed, so any fields set before it stay filled.
	 */
	public void updateFromEventId(String id) {

		try {
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			dbh.db.isOpen();
			List<Additive>additives = dbh.getAdditiveById(id);
			
			dbh.closeDB();
			if (additives != null && additives.size() > 0) {
				Additive additive = additives.get(0);
				String sAdditive = additive.getAdditive();
				sId = ""+additive.getId();
				// Set only once an additive is loaded, so an id that finds none saves a new additive.
				updateEvent = true;
				sUnit = additive.getUnit();
				sDosageRange = additive.getDosageRange();
				spinnerDosageString = additive.getDosage();

				Log.e(logClass, "spinnerDosageString:"+spinnerDosageString);
				this.additive.setText(sAdditive);
				this.additiveUnit.setText(sUnit);
				this.dosageRange.setText(sDosageRange);
				
				// Example: a stored dosage of "g/hL" gives index 2, so the spinner shows the third
				// entry.
				int iPos = this.dosageList.indexOf(spinnerDosageString);
				
				Log.e(logClass, "iPos:"+iPos);
				this.spinnerDosage.setSelection(iPos);
				
				buttonAdditive = (Button) findViewById(R.id.buttonAdditive);
				// The new label tells the user that saving will overwrite the loaded record.
				buttonAdditive.setText("Update");
				
			} else {
				Log.e(logClass, "Did not find an additive from query:" + id);
			}

		} catch (Exception e) {
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
	}

	/**
	 * Fills the spinner with five fixed unit choices, selects the first ("mg/L") and keeps the
	 * list in dosageList, so a stored dosage outside these five has no entry to select.
	 */
	public void addItemsOnSpinnerDosage() {

		try {
			spinnerDosage = (Spinner) findViewById(R.id.spinnerDosage);
			List<String> list = new ArrayList<String>();
			list.add("mg/L");
			list.add("g/L");
			list.add("g/hL");
			list.add("kg/L");
			list.add("mL/L");

			dosageList = list;
			
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_admin, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerDosage.setAdapter(dataAdapter);
			spinnerDosage.setSelection(0);

		} catch (Exception e) {
			Log.e(logClass, "addItemsOnSpinnerVarietal Caught:" + e);

		}
	}

	/**
	 * Looks up the form views and attaches the save handler. The values read here are read again
	 * on each click, so every save uses the field contents at the moment of the tap.
	 */
	public void addListenerOnButton() {

		try {
			additive = (EditText)findViewById(R.id.additive);
			buttonAdditive = (Button) findViewById(R.id.buttonAdditive);
			additiveUnit = (EditText)findViewById(R.id.additiveUnit);
			dosageRange = (EditText)findViewById(R.id.dosageRange);
			sAdditive = additive.getText().toString();
			sUnit = additiveUnit.getText().toString();
			sDosageRange = dosageRange.getText().toString();
			spinnerDosageString = spinnerDosage.getSelectedItem().toString();
		} catch (Exception e) {
			Log.e(logClass, "Caught:"+e);
		}

		buttonAdditive.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				// Each tap opens the database, then either rejects an empty name with a toast or
				// builds an Additive and saves it.
				try {

					sAdditive = additive.getText().toString();
					sUnit = additiveUnit.getText().toString();
					sDosageRange = dosageRange.getText().toString();
					spinnerDosageString = spinnerDosage.getSelectedItem().toString();

					SQLiteDatabase db = dbh.getWritableDatabase();
					dbh.openDB(db);
					// Only the name is required; the unit and the dosage range may be empty
					// strings.
					if (sAdditive == null || sAdditive.equals("")) {
						Toast toast = Toast.makeText(getApplicationContext(), "Additive value can not be empty.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
					} else {

						Additive a = new Additive();
						a.setAdditive(sAdditive);
						a.setUnit(sUnit);
						a.setDosage(spinnerDosageString);
						a.setDosageRange(sDosageRange);
						// Set to the string "true" on both create and update.
						a.setUpdateServer("true");
						
						if (updateEvent) {
							// sId came from the loaded additive's integer id, so parseInt gets
							// back the same number; for example, "7" gives 7.
							a.setId(Integer.parseInt(sId));
							dbh.updateAdditive(a);
							// updateEvent stays set, so a further tap updates this same additive.
						} else {
							dbh.createAdditive(a);	
						}

						Toast toast = Toast.makeText(getApplicationContext(), "Additive Recorded:\n" +
								"Additive : " + sAdditive + 
								"\nUnit of Measure : " + sUnit,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();

					}
					dbh.closeDB();
				} catch (Exception e1) {

					Log.e(logClass, "Caught:"+e1);
					dbh.closeDB();
				} finally {
					dbh.closeDB();
				}

			}
 
		});
 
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
	    getMenuInflater().inflate(R.menu.total_acid, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            NavUtils.navigateUpFromSameTask(this);
	            return true;
	        case R.id.action_labLog:
	        	labLogClick();
	        	return true;
	        case R.id.action_labwork:
	            labWorkClick();
	            return true;
	        case R.id.action_WorkOrderResults:
	        	workOrderClick();
	        	return true;
	        case R.id.action_AddWorkOrder:
	        	addWorkOrderClick();
	        	return true;
	        case R.id.action_MainPage:
	        	mainPageClick();
	        	return true;
	        case R.id.action_settings:
	        	settingsClick();
	        	return true;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	public void settingsClick() {
		Intent intent = new Intent(this, Settings.class);
		startActivity(intent);
	}
	
	public void addWorkOrderClick() {
		Intent intent = new Intent(this, WorkOrder.class);
		startActivity(intent);
	}
	
	public void labLogClick() {
		Intent intent = new Intent(this, LabLogResults.class);
		startActivity(intent);
	}
	
	public void labWorkClick() {
		Intent intent = new Intent(this, LabWork.class);
		startActivity(intent);	
	}
	
	public void workOrderClick() {
		Intent intent = new Intent(this, WorkOrderResults.class);
		startActivity(intent);
	}
	
	public void mainPageClick() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Reads the asset pH.html into one string through ReadFromfile and shows it in the
	 * testProcedure WebView.
	 */
	public void sliderProcedure() {
		
		WebView testProcedure = (WebView) findViewById(R.id.testProcedure);
        String html = ReadFromfile("pH.html");
        testProcedure.loadData(html, "text/html", null);
	}
	
    /**
     * Reads a file from the app's assets line by line and joins the lines with no separator, so
     * line breaks are dropped; for example, "a\nb" becomes "ab". On an error it returns whatever
     * was read so far, which may be an empty string, and errors while closing are ignored.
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
