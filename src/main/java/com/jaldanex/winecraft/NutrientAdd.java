/*
 * Lets the user enter a nutrient name and a ppm-per-gram-per-liter value and save it as a new row
 * or as an update to an existing one. onCreate loads the nutrient list and wires the save button.
 * When the launching Intent carries a non-empty "id" extra, updateFromEventId fetches that
 * nutrient, fills the fields and puts the screen into update mode through sId and updateEvent. The
 * click handler reads the fields at click time and calls updateNutrient or createNutrient by that
 * mode. Each database use takes a fresh handle through DatabaseHelper and closes it in finally.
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
import com.jaldanex.winecraft.helper.Nutrient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class NutrientAdd extends AppCompatActivity {

	private Button buttonActivity;
	EditText nutrient;
	EditText ppmPerGramPerLiter;
	DatabaseHelper dbh;
	String sNutrient;
	String sPpm;
	long labLogId;
	List<Nutrient> nutrients;
	/**
	 * Id of the loaded nutrient as text; set by updateFromEventId and parsed back to an int when
	 * saving.
	 */
	String sId;
	String logClass = "NutrientAdd";
	/**
	 * False makes a click insert; true, once a row is loaded, makes each click update row sId.
	 */
	boolean updateEvent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nutrient_add);
		setupActionBar();

		// closeDB is reached on the normal path, in the catch and again in finally, so the handle
		// is closed however the load ends.
		try {
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			nutrients = dbh.getAllNutrients();
			dbh.closeDB();
		} catch(Exception ex) {
			Log.e(logClass,"Caught:" + ex);
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}

		Log.e(logClass, "onCreate");

		// addListenerOnButton finds both EditTexts itself, so it can run before the lookups that
		// follow.
		addListenerOnButton();
		nutrient = (EditText)findViewById(R.id.nutrient);
		ppmPerGramPerLiter = (EditText)findViewById(R.id.ppmPerGramPerLiter);

		// an "id" extra means an existing nutrient is being edited
		if(getIntent().getExtras() != null){
			// getString gives null when the extras lack an "id" key; both null and empty text
			// leave the screen in insert mode.
			String touchId = getIntent().getExtras().getString("id");
			if(touchId != null && !"".equals(touchId)){
				updateFromEventId(touchId);
			}
		}
	}

	public void updateFromEventId(String touchEventId){
		try {
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			dbh.db.isOpen();

			// Only the first entry of the returned list is used, so any further rows matching the
			// id are ignored.
			List<Nutrient> allNutrients = dbh.getAllNutrientsById(touchEventId);
			dbh.closeDB();

			if(allNutrients != null && allNutrients.size() > 0){
				Nutrient nutrient = allNutrients.get(0);
				String nutrientName = nutrient.getNutrient();
				String ppm = nutrient.getPpm();

				// Appending an empty string turns the int id into text, e.g. 12 becomes "12",
				// which onClick parses back.
				sId = nutrient.getId() + "";
				// Set only once a row is loaded, so an id that finds none saves a new nutrient.
				updateEvent = true;

				this.nutrient.setText(nutrientName);
				this.ppmPerGramPerLiter.setText(ppm);
			}
			// The label is set whether or not a row was found for the id.
			buttonActivity = (Button)findViewById(R.id.buttonActivity);
			buttonActivity.setText("Update");
		} catch(Exception ex) {
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
	}

	public void addListenerOnButton() {

		try {
			nutrient = (EditText)findViewById(R.id.nutrient);
			ppmPerGramPerLiter = (EditText)findViewById(R.id.ppmPerGramPerLiter);

			buttonActivity = (Button)findViewById(R.id.buttonActivity);

			// These values are read at setup time; onClick reads both fields again, so these are
			// replaced before any save.
			sNutrient = nutrient.getText().toString();
			sPpm = ppmPerGramPerLiter.getText().toString();

		} catch(Exception ex) {
			Log.e(logClass,"Caught:" + ex);
		}

		buttonActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				try {
					// Reading at click time saves whatever the user typed after the screen opened.
					sNutrient = nutrient.getText().toString();
					sPpm = ppmPerGramPerLiter.getText().toString();

					SQLiteDatabase db = dbh.getWritableDatabase();
					dbh.openDB(db);

					// only a non-empty nutrient name is saved
					if(sNutrient != null && !sNutrient.equals("")) {
						Nutrient nutrient = new Nutrient();
						nutrient.setNutrient(sNutrient);
						// The ppm text is stored as entered, even when empty; only the name is
						// required.
						nutrient.setPpm(sPpm);
						// The flag is set to the string "true" on both insert and update.
						nutrient.setUpdateServer("true");

						if(updateEvent){
							// sId was built from an int in updateFromEventId, so it parses back to
							// that same id.
							nutrient.setId(Integer.parseInt(sId));
							dbh.updateNutrient(nutrient);
							// updateEvent stays set, so a second tap updates this same nutrient.
						} else {
							dbh.createNutrient(nutrient);
						}

						// The same message is shown for an insert and an update.
						Toast toast = Toast.makeText(getApplicationContext(),
								"Nutrient Recorded.\nNutrient : "
										+ sNutrient, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(getApplicationContext(),
								"Nutrient value can not be empty.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
					}

					dbh.closeDB();
				} catch(Exception ex) {
					Log.e(logClass,"Caught:" + ex);
					dbh.closeDB();
				} finally {
					dbh.closeDB();
				}
			}

		});
	}

	/**
	 * Set up the {@link android.app.ActionBar}, if it is available.
	 */
	private void setupActionBar() {
		// Up is enabled only when an action bar exists; otherwise nothing is changed.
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
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// Ids not matched here are passed to the superclass, whose answer is returned.
		switch (id) {
		case R.id.action_MainPage:
			mainPageClick();
			return true;
		case R.id.action_WorkOrderResults:
			workOrderClick();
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
		case R.id.action_settings:
			settingsClick();
			return true;
		case android.R.id.home:
		    // The Up button navigates one level up in the application structure.
		    NavUtils.navigateUpFromSameTask(this);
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
	 * Loads the pH.html asset's text into the testProcedure WebView as HTML, passing null for the
	 * encoding argument.
	 */
	public void sliderProcedure() {
		String temp = ReadFromfile("pH.html");

		WebView myWebView = (WebView) findViewById(R.id.testProcedure);
		myWebView.loadData(temp, "text/html", null);
	}

	/**
	 * Appends each line without its line break, so an asset holding "a" then "b" on two lines
	 * yields "ab". On any exception the text read so far is returned, which is empty if the asset
	 * could not be opened.
	 */
	public String ReadFromfile(String fileName)
	{
		StringBuilder returnString = new StringBuilder();
		BufferedReader input = null;
		try {
			input = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
			String line = "";
			while ((line = input.readLine()) != null) {
				returnString.append(line);
			}
		}catch (Exception e) {
			e.getMessage();
		} finally {
			// input stays null when opening the asset failed, so close is tried only on a reader
			// that was created.
			if (input != null) {
				try {
					input.close();
				} catch(Exception e){
					e.getMessage();
				}
			}
		}
		return returnString.toString();
	}
}
