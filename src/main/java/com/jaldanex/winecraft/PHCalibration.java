/*
 * Records a pH lab result against a vintage and varietal, or edits an existing pH event. onCreate
 * reads lab logs from the database to fill the varietal spinner, builds a four-year vintage
 * spinner, binds the form fields and the save button, fills the date field with today and adds a
 * picker, and shows a pH procedure page from the app assets in a WebView. When started with a
 * non-empty "id" extra, it switches to update mode and fills the form from that event. Saving
 * finds or creates the lab log for the chosen vintage and varietal, then creates or updates a lab
 * event of test type "pH" under it. Swipes and menu items only start other screens.
 */
package com.jaldanex.winecraft;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabEvent;
import com.jaldanex.winecraft.helper.LabLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class PHCalibration extends AppCompatActivity {

	/**
	 * Tag for every log call in this class.
	 */
	String logClass = "PHCalibration";
	DatabaseHelper dbh;
	/**
	 * spinnerVarietalString and spinnerVintageString are written only by onItemSelected; the save
	 * path reads the spinners directly.
	 */
	String spinnerVarietalString,spinnerVintageString,taCalcStr;
	int mYear,mMonth,mDay;
	OnSwipeTouchListener onSwipeTouchListener;
	LabLog ll;
	/**
	 * Snapshot of the form values; each save click reads every one of them again before use. sId
	 * holds the id of the event being edited and is set only in update mode.
	 */
	String sVintage,sVarietal,sPH,sSource,sNotes, sId,
			sDateCode ;
	/**
	 * Id of the lab log the saved event is attached to, either found or newly created on each
	 * save.
	 */
	long labLogId;
	private Spinner spinnerVarietal,spinnerVintage;
	private ImageButton buttonLabLog;
	List<LabLog> varietals; 
	/**
	 * Once the spinners are filled, these point at the same lists their adapters hold, so indexOf
	 * gives spinner positions.
	 */
	List<String> varietalList = new ArrayList<String>();
	List<String> vintageList = new ArrayList<String>();
	private EditText dateCode;
	Calendar myCalendar = Calendar.getInstance();
	EditText phCalc,taSource,taNotes;
	/**
	 * Set by updateFromEventId and never cleared; while true, saving updates event sId instead of
	 * creating one, even with an empty pH.
	 */
	boolean updateEvent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_phcalibration);
		setupActionBar();
		try {
			dbh = new DatabaseHelper(getApplicationContext());
			// The helper is opened here only to read the lab logs and is closed again; each later
			// database use reopens it the same way.
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();
			Log.e(logClass, "bOpen:" + bOpen);
			// The varietal names of the lab logs returned for vintage "0" become the varietal
			// spinner entries; if this throws, varietals stays null.
			varietals = dbh.getLabLogByVintage("0");
			dbh.closeDB();
		}
		catch(Exception e)
		{
			Log.e(logClass, "Caught:"+e);
			dbh.closeDB();
		}
		finally
		{
			dbh.closeDB();
		}

		
		// Order matters: the spinners must be filled before addListenerOnButton reads their
		// selections, and addDefaultToday must set dateCode before addPickerOnDateCode attaches to
		// it. All of these must run before updateFromEventId, which uses the button, the fields
		// and the spinner adapters.
		addItemsOnSpinnerVarietal();
		addItemsOnSpinnerVintage();
		addListenerOnButton();
		addDefaultToday();
		addPickerOnDateCode();
		sliderProcedure();

		// Only a non-null, non-empty "id" extra switches the screen into update mode.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
		 String id = getIntent().getExtras().getString("id");
		 if (id != null) {
			if (!"".equals(id)) {
				updateFromEventId(id);
			}
		 }
		}

		// A right swipe opens Conversions and a left swipe opens WorkOrder; both handlers return
		// false.
		findViewById(R.id.ListScroll).setOnTouchListener(new OnSwipeTouchListener() {
			public boolean onSwipeRight() {
				conversionsClick();
				return false;
			}
			public boolean onSwipeLeft() {
				addWorkOrderClick();
				return false;
			}
		});
	}

	/**
	 * Copies the first row returned for the event id (date, varietal, vintage, result, source and
	 * notes) into the form and swaps the button image. Update mode is switched on before the try,
	 * so it stays on even if the lookup fails; an exception here only closes the database.
	 */
	public void updateFromEventId(String id){

		updateEvent = true;
		try{

			buttonLabLog.setImageResource(R.drawable.buttonupdatelog);
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();
			List<Hashtable> hTable = dbh.getLabLogResultByEventId(id);
			dbh.closeDB();

			// A null or empty result leaves the form at its defaults but still in update mode.
			if(hTable != null)
			if(hTable.size() > 0)
			{
				Hashtable eventRow = hTable.get(0);

				sId = id;

				String eventDate = (String) eventRow.get("eventDate");
				String varietal = (String) eventRow.get("varietal");
				String vintage = (String) eventRow.get("vintage");
				String result = (String) eventRow.get("result");
				String source = (String) eventRow.get("source");
				String notes = (String) eventRow.get("notes");
				// A stored value the spinner lacks (an older vintage, an unlisted varietal) is added
				// through its adapter, which shares the list, so it is selected and kept on save.
				if (!varietalList.contains(varietal)) ((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(varietal);
				int pos = varietalList.indexOf(varietal);
				spinnerVarietal.setSelection(pos);

				if (!vintageList.contains(vintage)) ((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vintage);
				pos = vintageList.indexOf(vintage);
				spinnerVintage.setSelection(pos);

				phCalc.setText(result);
				taSource.setText(source);
				taNotes.setText(notes);
				dateCode.setText(eventDate);

			}
		}
		catch(Exception e)
		{
			dbh.closeDB();
		}
		finally
		{
			dbh.closeDB();
		}
	}

	public void addDefaultToday(){
		dateCode = (EditText) findViewById(R.id.dateCode);
		// Today's date in MM/dd/yyyy, the same pattern the picker and the save path use.
		String date_n = new SimpleDateFormat("MM/dd/yyyy").format(new Date());  
		dateCode.setText(date_n);

	}
	public void addPickerOnDateCode(){


		dateCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Process to get Current Date
				final Calendar c = Calendar.getInstance();
				// The picker always opens on the current date, not on the date already in the
				// field.
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);


				// Launch Date Picker Dialog
				DatePickerDialog dpd = new DatePickerDialog(PHCalibration.this,
						new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// Display Selected date in textbox
						myCalendar.set(Calendar.YEAR, year);
						// monthOfYear is zero-based, like Calendar.MONTH, so it is stored
						// unchanged.
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						updateDateCode();
					}
				}, mYear, mMonth, mDay);
				dpd.setTitle("Select date");
				dpd.show();


			}


		});
	} 

	private void updateDateCode() {

		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		dateCode.setText(sdf.format(myCalendar.getTime()));
	}


	// add items into spinner dynamically
	public void addItemsOnSpinnerVarietal() {

		try{
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			List<String> list = new ArrayList<String>();

			// Throws if the startup query failed and varietals is null; the catch then logs it and
			// the spinner gets no adapter.
			int numbVarietals = varietals.size();

			for (int i = 0; i < numbVarietals; i++)
			{
				list.add(varietals.get(i).getVarietal());
			}

			// Names are sorted alphabetically but not deduplicated, so a repeated varietal in the
			// query result appears twice.
			Collections.sort(list);
			// Kept as the adapter's own list so updateFromEventId can look up positions and add
			// missing values.
			varietalList = list;

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerVarietal.setAdapter(dataAdapter);
		}
		catch(Exception e)
		{
			Log.e("TotalAcidAcitivity", "Caught:"+e);
		}

	}


	public void addItemsOnSpinnerVintage() {

		spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
		List<String> list = new ArrayList<String>();

		String dateYear = new SimpleDateFormat("yyyy").format(new Date());
		int intYear = Integer.parseInt(dateYear);



		// If the current year is Y, the entries are Y-2, Y-1, Y and Y+1, in that order.
		list.add(""+(intYear-2));
		list.add(""+(intYear-1));
		list.add(""+intYear);
		list.add(""+(intYear+1));


		vintageList = list;

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_vintage, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerVintage.setAdapter(dataAdapter);
		// Index 2 is the current year, the default vintage.
		spinnerVintage.setSelection(2);

	}

	/**
	 * Stores the text of the chosen item for whichever spinner fired, matched by the adapter
	 * view's id; other ids are ignored.
	 */
	public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {

		int id2 = adapter.getId();

		switch(id2) {
		case R.id.spinnerVarietal:
			spinnerVarietalString = adapter.getItemAtPosition(position).toString();
			break;
		case R.id.spinnerVintage:
			spinnerVintageString = adapter.getItemAtPosition(position).toString();
			break;
		} 

	}


	// get the selected dropdown list value
	public void addListenerOnButton() {

		try
		{
			dateCode = (EditText) findViewById(R.id.dateCode);
			phCalc = (EditText) findViewById(R.id.phCalc);
			spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			taSource = (EditText) findViewById(R.id.taSource);
			taNotes = (EditText) findViewById(R.id.taNotes);

			buttonLabLog = (ImageButton) findViewById(R.id.buttonLabLog);
			// These first reads are replaced by the first save, which reads every field again. If
			// a spinner has no selection, getSelectedItem returns null and toString throws, which
			// is logged here; buttonLabLog is already found by then, so the listener below is
			// still attached.
			sPH = phCalc.getText().toString();
			sVintage = spinnerVintage.getSelectedItem().toString();
			sVarietal = spinnerVarietal.getSelectedItem().toString();
			sSource = taSource.getText().toString();
			sNotes = taNotes.getText().toString();
			sDateCode = dateCode.getText().toString();


		} 
		catch (Exception e) 
		{
			Log.e(logClass, "Caught:"+e);
		}

		buttonLabLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
					sDateCode = dateCode.getText().toString();
					sPH = phCalc.getText().toString();
					sVintage = spinnerVintage.getSelectedItem().toString();
					sVarietal = spinnerVarietal.getSelectedItem().toString();
					sSource = taSource.getText().toString();
					sNotes = taNotes.getText().toString();


					// The database is opened on each click and closed in finally, whatever path
					// the save takes.
					SQLiteDatabase db = dbh.getWritableDatabase();
					dbh.openDB(db);
					// One lab log per vintage and varietal pair: an existing one is reused,
					// otherwise one is created with the form's source and flagged for the server.
					ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);

					if(ll == null)
					{
						LabLog lab = new LabLog();
						// A non-numeric vintage throws here; the catch logs it and nothing is
						// saved.
						lab.setVintage(Integer.parseInt(sVintage));
						lab.setVarietal(sVarietal);
						lab.setSource(sSource);
						lab.setUpdateServer("true");
						labLogId = dbh.createLabLog(lab);
					}
					else
					{
						labLogId = ll.getId();
						Log.e(logClass, "LabLog id query:"+ll.getId());

					}

					// Record the lab event when a pH was entered or an existing event is updated; default date is today

					if((sPH != null && !sPH.equals("")) || updateEvent)
					{
						// Normalizes the pH text with US symbols and at most two decimals,
						// dropping trailing zeros: "3.40" becomes "3.4" and "3.456" becomes
						// "3.46". Text that Float.parseFloat rejects, such as a comma decimal,
						// throws and stops the save with a log entry, after any new lab log was
						// already created.
						if((sPH != null && !sPH.equals("")))
						{
							float floatResult = Float.parseFloat(sPH);

							DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));  
							df.setMaximumFractionDigits(2);    
							String sConversion = df.format(floatResult);  
							sPH = sConversion;

						}


						String date_n = new SimpleDateFormat("MM/dd/yyyy").format(new Date());

						// An empty date field falls back to today's date.
						if(sDateCode != null && !sDateCode.equals(""))
						{
							date_n = sDateCode;
						}

						LabEvent le = new LabEvent();
						// labLogId is narrowed from long to int for the event's item id.
						le.setItemId((int) labLogId);
						le.setEventDate(date_n);
						le.setTestType("pH");
						le.setNotes(sNotes);
						le.setUpdateServer("true");

						if((sPH != null && !sPH.equals(""))
								|| updateEvent)
						{
							// With an empty pH in update mode, no result is set on the event
							// before the update.
							if((sPH != null && !sPH.equals("")))
								le.setResult(Float.parseFloat(sPH));

							if(updateEvent)
							{
								// sId is the id that came in the launch extras.
								le.setId(Integer.parseInt(sId));
								dbh.updateLabEvent(le);
								// updateEvent stays set, so a second save updates this event again.
							}
							else
							{
								dbh.createLabEvent(le);
							}
							// display answers
							Toast toast = Toast.makeText(getApplicationContext(),
									"pH Recorded For : " + sPH+
									"\nVintage : " + spinnerVintage.getSelectedItem()+
									"\nVarietal : " + spinnerVarietal.getSelectedItem(),
									Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); // setting the position of the toast here
							toast.show();
						}


					}
					dbh.closeDB();
				}
				catch(Exception e)
				{
					Log.e(logClass, "Caught:"+e);
					dbh.closeDB();
				}
				finally
				{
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

			// Show the Up button in the action bar.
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
		// Up navigates to the parent screen; each other listed item starts its screen with a new
		// intent, and unrecognised items go to the superclass.
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		case R.id.action_MainPage:
			mainPageClick();
			return true;
		case R.id.action_AddWorkOrder:
			addWorkOrderClick();

			return true;
		case R.id.action_WorkOrderResults:
			workOrderClick();
			return true;
		case R.id.action_labLog:
			labLogClick();
			return true;
		case R.id.action_labwork:
			labWorkClick();
			return true;
		case R.id.action_settings:
			settingsClick();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void settingsClick(){
		Intent myIntent = new Intent(this,
				com.jaldanex.winecraft.Settings.class);

		startActivity(myIntent);

	}
	public void conversionsClick(){
		Intent myIntent = new Intent(this,
				com.jaldanex.winecraft.Conversions.class);

		startActivity(myIntent);

	}
	public void addWorkOrderClick(){
		Intent myIntent = new Intent(this,
				com.jaldanex.winecraft.WorkOrder.class);

		startActivity(myIntent);

	}
	public void labLogClick(){
		Intent myIntent = new Intent(this,
				com.jaldanex.winecraft.LabLogResults.class);

		startActivity(myIntent);

	}
	public void labWorkClick(){
		Intent myIntent = new Intent(this,
				com.jaldanex.winecraft.LabWork.class);

		startActivity(myIntent);

	}
	public void workOrderClick(){
		Intent myIntent = new Intent(this,
				com.jaldanex.winecraft.WorkOrderResults.class);

		startActivity(myIntent);

	}
	public void mainPageClick(){
		Intent myIntent = new Intent(this,
				com.jaldanex.winecraft.MainActivity.class);

		startActivity(myIntent);

	} 

	public void sliderProcedure(){
		// The asset text is handed to loadData with no encoding argument.
		String sTestProcedure = ReadFromfile("pH.html");
		WebView webView = (WebView) findViewById(R.id.testProcedure);
		webView.loadData(sTestProcedure, "text/html", null);  
	}
	/**
	 * Reads an asset file line by line into one string, without line breaks, because readLine
	 * strips them and none are added back. On any error, the text read so far (possibly empty) is
	 * returned and the error is ignored.
	 */
	public String ReadFromfile(String fileName) {
		StringBuilder returnString = new StringBuilder();
		InputStream fIn = null;
		InputStreamReader isr = null;
		BufferedReader input = null;
		try {
			fIn = getAssets().open(fileName);

			// No charset is given, so the platform default charset decodes the file.
			isr = new InputStreamReader(fIn);
			input = new BufferedReader(isr);
			String line = "";
			while ((line = input.readLine()) != null) {
				returnString.append(line);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			// Each stream that was opened is closed; a failure while closing is ignored.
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
