package com.jaldanex.winecraft;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabLog;
import com.jaldanex.winecraft.helper.VineyardActivity;
import com.jaldanex.winecraft.helper.VineyardActivityLookup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/***
 *
 * Vineyard
 *
 * - Vineyard Activity screen
 *
 */
public class Vineyard extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

	private ImageButton buttonVineyardActivity;
	private Spinner spinnerVineyardActivity;
	private Spinner spinnerVarietal;
	private Spinner spinnerVintage;

	String logClass = "Vineyard";
	DatabaseHelper dbh;

	EditText eventDate;
	EditText block;
	EditText result;
	EditText notes;

	String sEventDate;
	String sBlock;
	String spinnerVarietalString;
	String spinnerVineyardActivityString;
	String sResult;
	String sNotes;

	String spinnerVintageString;


	String sId;

	List<LabLog> varietals;
	List<VineyardActivityLookup> vineyardActivities;

	List<String> varietalList = new ArrayList<String>();
	List<String> vintageList = new ArrayList<String>();
	List<String> vineyardActivityList = new ArrayList<String>();

	boolean updateEvent = false;

	int mDay;
	int mMonth;
	int mYear;
	Calendar myCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vineyard);

		// Show the Up button in the action bar.
		setupActionBar();

		try {

			dbh = new DatabaseHelper(getApplicationContext());

			SQLiteDatabase db = dbh.getWritableDatabase();

			dbh.openDB(db);

			// Getting all vintage and varietal
			boolean bOpen = dbh.db.isOpen();
			Log.e(logClass,"bOpen:" + bOpen);
			// get the Varietal
			varietals = dbh.getLabLogByVintage("0");
			vineyardActivities = dbh.getAllVineyardActivityLookups();

			dbh.closeDB();

		} catch (Exception e) {
			// closeDB can run in the try, the catch and the finally on one path, so it has to cope
			// with being called on an already closed database.
			Log.e(logClass,"Caught:" + e);
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}

		buttonVineyardActivity = (ImageButton)findViewById(R.id.buttonVineyardActivity);

		// add items of spinnerVarietal into spinner dynamically
		addItemsOnSpinnerVarietal();
		// add items of spinnerVintage into spinner dynamically
		addItemsOnSpinnerVintage();
		// add items of spinnerVineyardActivity into spinner dynamically
		addItemsOnSpinnerVineyardActivity();
		// track the activity selection to update the unit of measure
		spinnerVineyardActivity.setOnItemSelectedListener(this);
		// add the default date of today to event date
		addDefaultToday();
		// addListenerOnButton adds clicker to button
		addListenerOnButton();
		// add a date picker to event item
		addPickerOnEventDate();
		// get passed in id
		if (this.getIntent().getExtras()!=null) {

			String id = this.getIntent().getExtras().getString("id");

			// A missing or empty id keeps the screen in create mode.
			if (id!=null && !"".equals(id)) {
				// Runs after the spinners are filled and addListenerOnButton has looked up block,
				// result and notes, because updateFromEventId selects by position in those lists
				// and writes into those fields.
				updateFromEventId(id);
			}
		}
	}

	/**
	 * updateFromEventId takes the updateId and populates screen
	 * @param updateId
	 */
	public void updateFromEventId(String updateId) {

		try {
			SQLiteDatabase db = dbh.getWritableDatabase();

			dbh.openDB(db);

			dbh.db.isOpen();

			// A non-numeric id throws NumberFormatException, which the catch absorbs, leaving the
			// screen at its defaults.
			List<VineyardActivity> vas = dbh.getAllVineyardActivitiesByItemId(Integer.parseInt(updateId));

			// closeDB
			dbh.closeDB();

			if (vas != null) {
				if (vas.size()>0) {

					// get the first item
					VineyardActivity vineyardActivity = vas.get(0);

					sId = updateId;
					// Set only once a row is loaded, so an id that finds none saves a new activity.
					updateEvent = true;
					String eventDate = vineyardActivity.getEventDate();
					String block = vineyardActivity.getBlock();
					// Appending "" turns the vintage into the text form held in vintageList, so
					// indexOf can match it.
					String vintage = vineyardActivity.getVintage() + "";
					String varietal = vineyardActivity.getVarietal();
					String activity = vineyardActivity.getActivity();
					String amount = vineyardActivity.getAmount();
					String notes = vineyardActivity.getNotes();

					// set varietal; a stored varietal, vintage or activity the spinner does not
					// offer (a deleted row, or a vintage outside the four years listed) is added
					// to it first, so a save keeps it.
					if (varietal != null && !varietalList.contains(varietal))
						((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(varietal);
					int posVarietal = varietalList.indexOf(varietal);
					spinnerVarietal.setSelection(posVarietal);

					// set vintage
					if (!vintageList.contains(vintage))
						((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vintage);
					int posVintage = vintageList.indexOf(vintage);
					spinnerVintage.setSelection(posVintage);

					// set activity
					if (activity != null && !vineyardActivityList.contains(activity))
						((ArrayAdapter<String>) spinnerVineyardActivity.getAdapter()).add(activity);
					int posActivity = vineyardActivityList.indexOf(activity);
					spinnerVineyardActivity.setSelection(posActivity);

					// set event date
					this.eventDate.setText(eventDate);
					// set block
					this.block.setText(block);
					// set amount
					this.result.setText(amount);
					// set notes
					this.notes.setText(notes);
				}
			}

		} catch (Exception e) {
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
	}


	/**
	 * add items of spinnerVarietal into spinner dynamically
	 */
	public void addItemsOnSpinnerVarietal() {
		try {
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);

			// add selector
			List<String> list = new ArrayList<String>();

			// loop through varietals and add varietal to spinner list
			int vSize = varietals.size();
			// One entry per LabLog row with no de-duplication, so a varietal in several rows
			// appears several times. If varietals is null because the query failed, the exception
			// lands in the catch and the spinner gets no adapter.
			for (int i = 0; i < vSize; i++) {
				// get LabLog
				LabLog lab = varietals.get(i);
				list.add(lab.getVarietal());
			}

			// sort list
			Collections.sort(list);
			// set list
			varietalList = list;


			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_vintage, list);

			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerVarietal.setAdapter(dataAdapter);

		} catch (Exception e) {
			Log.e(logClass, "addItemsOnSpinnerVarietal Caught:" + e);
		}
	}

	/**
	 * add items of spinnerVineyardActivity into spinner dynamically
	 */
	public void addItemsOnSpinnerVineyardActivity() {
		try {
			spinnerVineyardActivity = (Spinner) findViewById(R.id.spinnerVineyardActivity);

			// add selector
			List<String> list = new ArrayList<String>();

			// loop through activities and add activity to spinner list
			int aSize = vineyardActivities.size();
			for (int i = 0; i < aSize; i++) {
				// get activity lookup
				VineyardActivityLookup va = vineyardActivities.get(i);
				list.add(va.getActivity());

				// set the unit of measure
				if (i==0) {
					// Takes the unit from the first lookup in query order, before sorting, so it
					// may not match the first spinner entry. The selection listener replaces it
					// when the spinner reports a selection.
					setUnitByActivity(va.getActivity());
				}
			}

			// sort list
			Collections.sort(list);
			// set list
			vineyardActivityList = list;

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_vintage, list);

			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerVineyardActivity.setAdapter(dataAdapter);

		} catch (Exception e) {
			Log.e(logClass, "addItemsOnSpinnerVineyardActivity Caught:" + e);
		}
	}

	/**
	 * add items to spinnerVintage list
	 * uses current vintage minus two up to plus one
	 */
	public void addItemsOnSpinnerVintage() {

		spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);

		// add selector
		List<String> list = new ArrayList<String>();

		// get the current year
		SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
		Date now = new Date();
		String year = formatYear.format(now);

		// get an int of the year
		int iYear = Integer.parseInt(year);

		// add vintage to list
		list.add((iYear-2) + "" );
		list.add((iYear-1) + "" );
		list.add(iYear + "" );
		list.add((iYear+1) + "" );

		vintageList = list;

		// create an array adapter for the spinners
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_vintage, list);

		// set the drop down view resource
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		// set the adapter for the spinner spinnerVintage
		spinnerVintage.setAdapter(dataAdapter);
		// Index 2 is the current year: for year Y the list holds Y-2, Y-1, Y, Y+1. This index has
		// to move if the entries added above change.
		spinnerVintage.setSelection(2);
	}

	/**
	 * addDefaultToday takes the current day
	 * and makes it the default for the date
	 */
	public void addDefaultToday() {
		eventDate = (EditText) findViewById(R.id.eventDate);

		// get date
		SimpleDateFormat formatDate = new SimpleDateFormat("MM/dd/yyyy");
		Date now = new Date();
		String date = formatDate.format(now);

		eventDate.setText(date);

	}

	/**
	 * onItemSelected records the selection in to the global.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
							   long id) {

		switch (parent.getId()) {
			case R.id.spinnerVarietal:
				spinnerVarietalString = parent.getItemAtPosition(pos).toString();
				break;
			case R.id.spinnerVineyardActivity:
				spinnerVineyardActivityString = parent.getItemAtPosition(pos).toString();
				// set the unit of measure based on selection
				setUnitByActivity(spinnerVineyardActivityString);
				break;
			case R.id.spinnerVintage:
				spinnerVintageString = parent.getItemAtPosition(pos).toString();
				break;
			default:
				break;
		}
	}

	/**
	 * setUnitByActivity loops through the list to find
	 * the desired activity and set the unit for that activity
	 * @param activity : the selected activity
	 */
	public void setUnitByActivity(String activity) {

		// loop through activities to find the matching one
		int aSize = vineyardActivities.size();
		// The loop does not stop at a match; when several lookups share a name, the last one's
		// unit wins. Lookups with a null or empty name are skipped. activity must not be null.
		for (int i = 0; i < aSize; i++) {
			// get vineyard activity
			VineyardActivityLookup va = vineyardActivities.get(i);
			String a = va.getActivity();
			String u = va.getUofM();

			// look for match
			if (a != null && !a.equals("") && activity.equals(a)) {
				// update the measure text view
				TextView measure = (TextView) findViewById(R.id.resultUnitLabel);
				measure.setText(u);
			}
		}
	}

	/**
	 * Adds a clickListener to the button
	 * When button is pressed this function reads the
	 * active fields on the screen and stores the values
	 * in a VineyardActivity which is then saved to the database.
	 *
	 */
	public void addListenerOnButton() {

		// The views are looked up before any getSelectedItem call. That way the fields are
		// assigned even if an empty spinner returns null and toString throws. The values read here
		// are replaced on every click.
		try {

			// identify the date, block, varietal, vintage, activity, amount and notes
			eventDate = (EditText) findViewById(R.id.eventDate);
			block = (EditText) findViewById(R.id.block);
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
			spinnerVineyardActivity = (Spinner) findViewById(R.id.spinnerVineyardActivity);
			result = (EditText) findViewById(R.id.result);
			notes = (EditText) findViewById(R.id.notes);

			// identify button
			buttonVineyardActivity = (ImageButton) findViewById(R.id.buttonVineyardActivity);

			// get the event date
			sEventDate = eventDate.getText().toString();
			// set block
			sBlock = block.getText().toString();
			// get values of spinners
			spinnerVarietalString = spinnerVarietal.getSelectedItem().toString();
			spinnerVintageString = spinnerVintage.getSelectedItem().toString();
			spinnerVineyardActivityString = spinnerVineyardActivity.getSelectedItem().toString();
			// get the result amount (Ton/Acre/etc)
			sResult = result.getText().toString();

		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
		}


		// add button listener
		buttonVineyardActivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Reads every field again so the saved record matches the screen at click time.
				try {
					// get the event date
					sEventDate = eventDate.getText().toString();
					// set block
					sBlock = block.getText().toString();
					// get values of spinners
					spinnerVarietalString = spinnerVarietal.getSelectedItem().toString();
					spinnerVintageString = spinnerVintage.getSelectedItem().toString();
					spinnerVineyardActivityString = spinnerVineyardActivity.getSelectedItem().toString();
					// get the result amount (Ton/Acre/etc)
					sResult = result.getText().toString();
					// get notes
					sNotes = notes.getText().toString();

					SQLiteDatabase db = dbh.getWritableDatabase();

					dbh.openDB(db);

					// create the vineyard activity
					VineyardActivity vineyardActivity = new VineyardActivity();

					// Without an event date nothing is saved and no toast is shown. Other empty
					// fields are left unset on the record.
					if (sEventDate!=null && !sEventDate.equals("")) {

						vineyardActivity.setEventDate(sEventDate);

						if (sBlock!=null && !sBlock.equals("")) {
							vineyardActivity.setBlock(sBlock);
						}

						// configuration vintage
						if (spinnerVintageString!=null && !spinnerVintageString.equals("")) {
							// The vintage text always comes from the vintage list, so it parses as
							// an integer.
							vineyardActivity.setVintage(Integer.parseInt(spinnerVintageString));
						}

						// configuration varietal
						if (spinnerVarietalString!=null && !spinnerVarietalString.equals("")) {
							vineyardActivity.setVarietal(spinnerVarietalString);
						}

						// configuration vineyardActivity
						if (spinnerVineyardActivityString!=null && !spinnerVineyardActivityString.equals("")) {
							vineyardActivity.setActivity(spinnerVineyardActivityString);
						}

						// configuration result
						if (sResult!=null && !sResult.equals("")) {
							vineyardActivity.setAmount(sResult);
						}

						// configuration notes
						if (sNotes!=null && !sNotes.equals("")) {
							vineyardActivity.setNotes(sNotes);
						}

						vineyardActivity.setUpdateServer("true");

						// updateEvent is set by updateFromEventId, and sId holds the id it was
						// given once a row was found. The flag stays set, so a second click
						// updates the same record again.
						if (updateEvent) {
							// set id of event
							vineyardActivity.setId(Integer.parseInt(sId));
							// update the record
							dbh.updateVineyardActivity(vineyardActivity);
							// updateEvent stays set, so a further save updates this same activity.
						} else {
							// create the Vineyard Activity
							dbh.createVineyardActivity(vineyardActivity);
						}

						// indicate the activity has been registered
						Toast toastVineyardActivitySaved = Toast.makeText(getApplicationContext(),
								"Vineyard Activity Recorded For : " + sEventDate
										+ "\nVintage : " + spinnerVintageString
										+ "\nVarietal : " + spinnerVarietalString,
								Toast.LENGTH_SHORT);
						toastVineyardActivitySaved.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toastVineyardActivitySaved.show();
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
		getMenuInflater().inflate(R.menu.pre_harvest_measure, menu);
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
			case R.id.menuPreHarvestDateResults:
				preHarvestDateResultsClick();
				return true;
			case R.id.menuPreHarvestMeasureResults:
				preHarvestMeasureResultsClick();
				return true;
		}

		// Ids not handled above fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Click on Settings menu item.
	 */
	public void settingsClick() {
		Intent intent = new Intent(this, Settings.class);
		startActivity(intent);
	}

	/**
	 * Lab Log click on menu item.
	 * redirect to lab log view
	 */
	public void labLogClick() {
		Intent intentLabLog = new Intent(this, LabLogResults.class);
		startActivity(intentLabLog);
	}

	/**
	 * preHarvestDateResultsClick takes the user to the pre harvest date log
	 */
	public void preHarvestDateResultsClick() {
		Intent intentLabLog = new Intent(this, PreHarvestResults.class);
		startActivity(intentLabLog);
	}

	/**
	 * preHarvestMeasureResultsClick takes the user to the pre harvest measurement log
	 */
	public void preHarvestMeasureResultsClick() {
		Intent intentLabLog = new Intent(this, PreHarvestMeasureResults.class);
		startActivity(intentLabLog);
	}

	/**
	 * addPreHarvestDateClick takes the user to the page to create
	 * pre harvest date
	 */
	public void addPreHarvestDateClick() {
		Intent intentLabLog = new Intent(this, PreHarvestLog.class);
		startActivity(intentLabLog);
	}

	/**
	 * The user clicks on the main page from the menu
	 * - go to the Main Page app
	 */
	public void mainPageClick() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}

	/**
	 * The user clicks wine summary from the menu
	 * - go to the Wine Summary view
	 */
	public void wineSummaryClick() {
		Intent i = new Intent(this, WineSummary.class);
		startActivity(i);
	}

	/**
	 * sliderProcedure shows the FreeSO2 procedure from the assets
	 */
	public void sliderProcedure() {
		String fileResourceName = "FreeSO2.html";

		// get htmlString
		String htmlString = ReadFromfile(fileResourceName);

		TextView procedure = (TextView) findViewById(R.id.testProcedure);
		Spanned sp = Html.fromHtml(htmlString);
		procedure.setText(sp);
	}

	/**
	 * The ReadFromfile method reads a local asset file and stores it in a string.
	 *
	 * @param fileResourceName
	 *            - pass in a file name as a string. which can be retrieved
	 *            from the assets.
	 * @return - a string which contains the contents of the file.
	 */
	public String ReadFromfile(String fileResourceName) {

		StringBuilder returnString = new StringBuilder();
		BufferedReader input = null;
		try {
			input = new BufferedReader(new InputStreamReader(getAssets().open(fileResourceName)));
			String line = "";
			// readLine drops line endings, so lines are joined with no separator. On a failed open
			// or read the error is discarded and whatever was read so far, possibly nothing, is
			// returned.
			while ((line = input.readLine()) != null) {
				returnString.append(line);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (Exception e2) {
				e2.getMessage();
			}
		}
		return returnString.toString();
	}

	/**
	 * addPickerOnEventDate lets the user click on the
	 * Event date and get a popup showing the calendar.
	 */
	public void addPickerOnEventDate() {
		eventDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// get date
				final Calendar c = Calendar.getInstance();

				// The dialog always opens on today, not on the date already in the field.
				mYear = c.get(Calendar.YEAR); // current year
				mMonth = c.get(Calendar.MONTH); // current month
				mDay = c.get(Calendar.DAY_OF_MONTH); // current day

				// date picker dialog
				DatePickerDialog datePickerDialog = new DatePickerDialog(Vineyard.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
												  int monthOfYear, int dayOfMonth) {
								// DatePicker months are 0-based like Calendar.MONTH, so
								// monthOfYear is stored without an offset.
								myCalendar.set(Calendar.YEAR, year);
								myCalendar.set(Calendar.MONTH, monthOfYear);
								myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								updateEventDate();
							}
						}, mYear, mMonth, mDay);
				datePickerDialog.setTitle("Select date");
				datePickerDialog.show();
			}
		});
	}

	/**
	 * updateEventDate takes each of the parameters from the calendar
	 * and formats the event date based on the results.
	 */
	private void updateEventDate() {
		// Same pattern as addDefaultToday, so default and picked dates share one format.
		String myFormat = "MM/dd/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
		eventDate.setText(sdf.format(myCalendar.getTime()));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

}
