/*
 * Records a yeast assimilable nitrogen assay for a chosen vintage and varietal as a lab event in
 * the local database. onCreate loads lab logs to fill the varietal spinner, builds a four-year
 * vintage spinner and binds the views. When the intent carries an event id, onCreate reloads that
 * event so the save button updates it instead of creating one. Focus listeners turn the standard
 * measure into a standard value and, together with the experimental measure, into a YAN result
 * shown on screen. The save button finds or creates the lab log for the vintage and varietal, then
 * writes the event, with the manualEntry and updateEvent flags steering both the calculation and
 * the save.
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
import android.widget.CheckBox;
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
import java.util.Random;

/**
 * Assay Yeast Assimilable Nitrogen
 *
 */
public class YAN extends AppCompatActivity
{
	/**
	 * Tag for every Log call in this activity.
	 */
	String logClass = "YAN";
	
	/**
	 * Shared by onCreate, updateFromEventId and the save button; each opens the database before
	 * use and closes it again afterwards.
	 */
	DatabaseHelper dbh;
	/**
	 * Lab logs read in onCreate; stays null if that read throws.
	 */
	List<LabLog> varietals;
	/**
	 * Replaced in addItemsOnSpinnerVarietal by the very list the varietal adapter is built on, so
	 * indexOf in updateFromEventId searches the entries the spinner shows.
	 */
	List<String> varietalList = new ArrayList<>();
	/**
	 * Same role as varietalList, for the vintage spinner.
	 */
	List<String> vintageList = new ArrayList<>();
	
	private Spinner spinnerVintage;
	private Spinner spinnerVarietal;
	
	/**
	 * Set only by onItemSelected.
	 */
	String spinnerVarietalString;
	String spinnerVintageString;
	
	/**
	 * Snapshots of the form fields, read again at the start of each save click before they are
	 * used.
	 */
	String sStdCalc;
	String sExpMeasure;
	String sResult;
	String sVintage;
	String sVarietal;
	String sSource;
	String sDateCode;
	String sNotes;
	
	/**
	 * Id of the event being edited, kept for the update and parsed as an int when saved.
	 */
	String sId;
	String taCalcStr;

	/**
	 * Id of the lab log the saved event belongs to, found or newly created on each save.
	 */
	long labLogId;
	LabLog ll;
	
	EditText stdCalc;
	EditText expMeasure;
	EditText expCalc;
	EditText stdSource;
	private EditText dateCode;
	EditText taNotes;
	
	OnSwipeTouchListener onSwipeTouchListener;
	
	private ImageButton buttonLabLog;

	/**
	 * Date the picker opens on; reset to today on each click of the date field, not to the date
	 * already shown in it.
	 */
	int mYear;
	int mMonth;
	int mDay;
	/**
	 * Holds the date chosen in the picker; updateDateCode formats it into the date field.
	 */
	Calendar myCalendar = Calendar.getInstance();
	
	/**
	 * True while the manual checkbox is checked; computed YAN values then never overwrite what the
	 * user typed in the result field.
	 */
	boolean manualEntry = false;
	/**
	 * Set once an existing event is loaded and never cleared, so every later save from this screen
	 * updates that event.
	 */
	boolean updateEvent = false;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_yan);
		setupActionBar();
		
		String eventId = null;
		
		// Setup the database
		try {
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase wpDB = dbh.getWritableDatabase();
			dbh.openDB(wpDB);
			
			boolean bOpen = dbh.db.isOpen();
			Log.e(logClass, "bOpen:" + bOpen);
			
			// Load the lab logs used to fill the varietal spinner
			varietals = dbh.getLabLogByVintage("0");
			
			// The database is closed right after loading; later steps reopen it themselves.
			dbh.closeDB();
			
		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
			dbh.closeDB();
		} finally {
			// Runs on success and failure alike, so the database is closed whatever the load does.
			dbh.closeDB();
		}
		
		// Order matters: varietalList and vintageList must exist before updateFromEventId looks up
		// indexes, and addListenerOnButton binds buttonLabLog, expCalc and the other fields that
		// updateFromEventId writes to.
		addItemsOnSpinnerVarietal();	// Add the varietals to the spinner box
		addItemsOnSpinnerVintage();
		addListenerOnButton();
		addDefaultToday();
		// Needs dateCode, which addListenerOnButton and addDefaultToday have already looked up.
		addPickerOnDateCode();

		EditText stdMeasure = (EditText) findViewById(R.id.stdMeasure);
		// One listener class serves both measure fields and tells them apart by view id when focus
		// leaves.
		stdMeasure.setOnFocusChangeListener(new MyFocusChangeListener(stdMeasure));
		
		EditText expMeasure = (EditText) findViewById(R.id.expMeasure);
		expMeasure.setOnFocusChangeListener(new MyFocusChangeListener(expMeasure));
		
		sliderProcedure();

		// Load data if necessary
		if (getIntent().getExtras() != null) 
			eventId = getIntent().getExtras().getString("id"); 

		// An empty id counts as no id, so the screen starts as a new entry.
		if (eventId != null && ! "".equals(eventId))
			updateFromEventId(eventId);

		//  Allow the screen to flip from screen to screen
		View view = findViewById(R.id.ListScroll);
		// Swiping right on the scroll view opens Conversions and swiping left opens WorkOrder;
		// both handlers return false.
		view.setOnTouchListener(new OnSwipeTouchListener(){
			public boolean onSwipeRight() {
				conversionsClick();

				return false;
			}

			public boolean onSwipeLeft() {
				addWorkOrderClick();

				return false;
			}
		});
		
		final CheckBox manualView = (CheckBox) findViewById(R.id.checkboxManual);
		manualView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Is manual entry checked?
				if (manualView.isChecked())
				{
					manualEntry = true;
					
					// Display some fun facts if this is a manual calc only
					ReadRandomLineFromFile();
					
					// Shows one randomly picked line of FunFacts.txt; if the pick lies past the
					// end of the file the toast shows only its fixed prefix.
					Toast toast = Toast.makeText(getApplicationContext(), "WineCraft Fun Fact : \n" + ReadRandomLineFromFile(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
				else
				{
					manualEntry = false;
				}
			}
		});
	} // onCreate
	
	public void updateFromEventId(String entryId)
	{
		// Set before the lookup, so even when no row matches, the button saves as an update of
		// entryId.
		updateEvent = true;
		
		try {
			String eventDate;
			String varietal;
			String vintage;
			String yanResult;
			String source;
			String notes;
			
			buttonLabLog.setImageResource(R.drawable.buttonupdatelog);

			SQLiteDatabase wpDB = dbh.getWritableDatabase();
			dbh.openDB(wpDB);

			dbh.db.isOpen();

			// Only the first row is used; each value comes out of the Hashtable by its column key
			// and is cast to String.
			List<Hashtable> yanResults = dbh.getLabLogResultByEventId(entryId);

			dbh.closeDB();

			// With no matching row the form keeps its defaults.
			if ((yanResults == null) || yanResults.size() <= 0)
				return;

			Hashtable yanResultHt = yanResults.get(0);
			sId = entryId;
			eventDate = (String) yanResultHt.get("eventDate");
			varietal = (String) yanResultHt.get("varietal");
			vintage = (String) yanResultHt.get("vintage");
			yanResult = (String) yanResultHt.get("result");
			source = (String) yanResultHt.get("source");
			notes = (String) yanResultHt.get("notes");

			// Set the varietal spinner
			int varietalSpinnerIndex = varietalList.indexOf(varietal);
			// A stored varietal or vintage its spinner does not offer is added to it, so a save
			// keeps it.
			if (varietalSpinnerIndex < 0)
			{
				((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(varietal);
				// Looked up again after the add, because the adapter was built on varietalList and
				// the add appended the new entry to that same list.
				varietalSpinnerIndex = varietalList.indexOf(varietal);
			}
			spinnerVarietal.setSelection(varietalSpinnerIndex);   // select desired

			// Set the vintage spinner
			int vintageSpinnerIndex = vintageList.indexOf(vintage);
			if (vintageSpinnerIndex < 0)
			{
				((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vintage);
				// Same step as for the varietal, on vintageList.
				vintageSpinnerIndex = vintageList.indexOf(vintage);
			}
			spinnerVintage.setSelection(vintageSpinnerIndex);   // select desired

			expCalc.setText(yanResult);
			stdSource.setText(source);
			taNotes.setText(notes);
			// Replaces the default date set by addDefaultToday with the stored one.
			dateCode.setText(eventDate);

		} catch (Exception e) {
			// A failure here, such as a missing view, leaves the form partly filled and still
			// closes the database.
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
	}
	
	public void addDefaultToday()
	{
		dateCode = (EditText) findViewById(R.id.dateCode);
		// Same pattern as updateDateCode and the save button, so dates from all three paths share
		// one format.
		String pattern = "MM/dd/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		String dateString = sdf.format(new Date());
		dateCode.setText(dateString);
	}
	
	public void addPickerOnDateCode()
	{	
		dateCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Process to get Current Date
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				// Launch Date Picker Dialog
				DatePickerDialog dpd = new DatePickerDialog(YAN.this,
						new DatePickerDialog.OnDateSetListener() {
		
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth)
							{
								// monthOfYear is zero-based, the same numbering Calendar.MONTH
								// uses, so it is stored unchanged.
								myCalendar.set(Calendar.YEAR, year);
								myCalendar.set(Calendar.MONTH, monthOfYear);
								myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

								updateDateCode();
							}

						}, mYear, mMonth, mDay);
				dpd.setTitle("Select date");
				dpd.show();
			}
		});
	} // addPickerOnDateCode
	
	private void updateDateCode()
	{
		String myFormat = "MM/dd/yyyy";

		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

		dateCode.setText(sdf.format(myCalendar.getTime()));
	}
	
	// add items into spinner dynamically
	public void addItemsOnSpinnerVarietal()
	{
		try
		{
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			List<String> list = new ArrayList<String>();

			int ii = 0;
			int numVarietal = varietals.size();

			// One entry per lab log; equal varietal names are not merged.
			for (ii = 0; ii < numVarietal; ii++) {
				list.add(varietals.get(ii).getVarietal());
			}

			// Natural String order, which is case-sensitive, so uppercase names sort before
			// lowercase ones.
			Collections.sort(list);
			varietalList = list;

			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					this, R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerVarietal.setAdapter(dataAdapter);
		} catch (Exception e) {
			// If varietals is null because the load failed, size() throws and lands here, and the
			// spinner is left with no adapter.
			Log.e(logClass, "addItemsOnSpinnerVarietal Caught:" + e);
		}
	} // addItemsOnSpinnerVarietal
	
	// add items into spinner dynamically
	public void addItemsOnSpinnerVintage()
	{
		spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
		List<String> list = new ArrayList<String>();
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
		Date date = new Date();
		
		// Offer the two previous years, this year and next year
		int currentVintage = Integer.parseInt(dateFormat.format(date));
		
		// For a current year Y the list is Y-2, Y-1, Y, Y+1, so index 2 selected below is Y.
		list.add("" + (currentVintage - 2));
		list.add("" + (currentVintage - 1));
		list.add("" + currentVintage);
		list.add("" + (currentVintage + 1));
		
		vintageList = list;
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
			this, R.layout.spinner_vintage, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerVintage.setAdapter(dataAdapter);

		// Set the default to "current vintage"
		spinnerVintage.setSelection(2);

	} // addItemsOnSpinnerVintage
	
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
	{
		// Which field is set depends on the spinner's view id; other views are ignored.
		int spinnerId = adapterView.getId();
		
		// Determine the spinner being processed and retrieve the value
		switch (spinnerId) {
			case R.id.spinnerVarietal: // Wines
				spinnerVarietalString = adapterView.getItemAtPosition(position).toString();
				break;
				
			case R.id.spinnerVintage:
				spinnerVintageString = adapterView.getItemAtPosition(position).toString();
				break;
				
			default:
				break;
		}
	} // onItemSelected
	
	public void addListenerOnButton()
	{
		// Get the text field and force the variables to be populated
		try {
			dateCode = (EditText) findViewById(R.id.dateCode);
			stdCalc = (EditText) findViewById(R.id.stdCalc);
			expMeasure = (EditText) findViewById(R.id.expMeasure);
			expCalc = (EditText) findViewById(R.id.expCalc);
			spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			stdSource = (EditText) findViewById(R.id.stdSource);
			taNotes = (EditText) findViewById(R.id.taNotes);
			
			buttonLabLog = (ImageButton) findViewById(R.id.buttonLabLog);
			
			// If a spinner has no adapter, getSelectedItem returns null and this snapshot throws;
			// the views above are already bound, so only the snapshot is lost and the error is
			// logged.
			sStdCalc = stdCalc.getText().toString();
			sExpMeasure = expMeasure.getText().toString();
			sResult = expCalc.getText().toString();
			sVintage = spinnerVintage.getSelectedItem().toString();
			sVarietal = spinnerVarietal.getSelectedItem().toString();
			sSource = stdSource.getText().toString();
			sNotes = taNotes.getText().toString();
			sDateCode = dateCode.getText().toString();

		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
		}
		
		buttonLabLog.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String timeStamp;
				
				try 
				{
					// Get the text field and force the variables to be populated
					sStdCalc = stdCalc.getText().toString();
					sExpMeasure = expMeasure.getText().toString();
					sResult = expCalc.getText().toString();
					sVintage = spinnerVintage.getSelectedItem().toString();
					sVarietal = spinnerVarietal.getSelectedItem().toString();
					sSource = stdSource.getText().toString();
					sNotes = taNotes.getText().toString();
					sDateCode = dateCode.getText().toString();
					
					SQLiteDatabase wpDB = dbh.getWritableDatabase();
					dbh.openDB(wpDB);
					
					// Check for Vintage/Varietal being in the database
					ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);
					
					// Process the Vintage / Varietal part
					if (ll == null)
					{
						// Create a new one
						LabLog newLabLog = new LabLog();
						// Vintage entries are year strings, so values taken from the spinner parse
						// cleanly.
						newLabLog.setVintage(Integer.parseInt(sVintage));
						newLabLog.setVarietal(sVarietal);
						newLabLog.setSource(sSource);
						
						newLabLog.setUpdateServer("true");
						// Created even when the checks below end up recording no event.
						labLogId = dbh.createLabLog(newLabLog);
						
					} else
					{
						// Reuse the existing lab log
						labLogId = ll.getId();
					}
					
					// Ensure we have values for non-manual entries
					if ((sExpMeasure == null || sExpMeasure.equals("") || sStdCalc == null || sStdCalc.equals("")) && 
							(updateEvent == false) &&
							(manualEntry == false || sResult == null || sResult.equals("")))
                    {
                        // Nothing to record
                    } else
                    {
                    	// Only process the calculated part if both measures are present
                    	if (sExpMeasure != null && ! sExpMeasure.equals("") && sStdCalc != null && ! sStdCalc.equals(""))
                    	{
                            // Compute the results
                            float fexpMeasure = Float.parseFloat(sExpMeasure);
                            // parseFloat throws on text such as ".", and the catch below logs it,
                            // so nothing is saved.
                            float fstdCalc = Float.parseFloat(sStdCalc);

                            WineCraftCalc wcc = new WineCraftCalc();
                            // calcYAN takes the standard value first and the experimental measure
                            // second.
                            float fYAN = wcc.calcYAN(fstdCalc, fexpMeasure);

                            // US symbols keep "." as the decimal separator so Float.parseFloat can
                            // read sResult back below; with at most two fraction digits, 152.456
                            // becomes "152.46" and 150.0 becomes "150".
                            DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                            df.setMaximumFractionDigits(2);

                            String yanString = df.format(fYAN);

                            // Display the results if this is not a manual entry
                            if (! manualEntry)
                            {
								expCalc.setText(yanString);
                                // In manual mode sResult keeps the typed value instead.
                                sResult = yanString;
                            } // manualEntry
                    	} // sExpMeasure && sStdCalc
						
						// Use the entered date, or today if none
						if (sDateCode == null || sDateCode.equals(""))
						{
							// An empty date field falls back to today in the same MM/dd/yyyy form.
							String pattern = "MM/dd/yyyy";
							SimpleDateFormat sdf = new SimpleDateFormat(pattern);
							String dateString = sdf.format(new Date());

							timeStamp = dateString;
						} else
						{
							timeStamp = sDateCode;
						}
						
						// Update Lab Event
						LabEvent le = new LabEvent();
						// The lab log id is narrowed to int for the event.
						le.setItemId((int)labLogId);
						le.setEventDate(timeStamp);
						le.setTestType("YAN");
						le.setNotes(sNotes);
						le.setUpdateServer("true");
						
						// Without a result an event is written only as an update, which can change
						// just the notes or date. Example: manual on, both measures entered,
						// result field empty passes the check above but stops here, leaving only
						// the lab log created.
						if ((sResult != null && ! sResult.equals("")) || updateEvent == true)
						{
							// Set the yan result if we have one; otherwise, may be updating notes
							if (sResult != null && ! sResult.equals(""))
								le.setResult(Float.parseFloat(sResult));
							
							if (updateEvent == true)
							{
								// sId comes from the intent; a non-numeric id throws here and the
								// catch logs it, so no event is written and no toast appears.
								le.setId(Integer.parseInt(sId));
								dbh.updateLabEvent(le);
								
								// updateEvent stays set, so a further save updates this same event.
								
							} else
							{
								dbh.createLabEvent(le);
							}
							
							// Confirm the recorded result
							Toast toast = Toast.makeText(getApplicationContext(), "YAN Recorded For : " + sResult + 
								"\nVintage : " + spinnerVintage.getSelectedItem() + "\nVarietal : " + spinnerVarietal.getSelectedItem(), 
								Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
						}
					}
					
					dbh.closeDB();
					
				} catch (Exception e) {
					Log.e(logClass, "Caught:" + e);
					dbh.closeDB();
				} finally {
					// Runs on every path, so the database is closed even after a parse or database
					// error.
					dbh.closeDB();
				}
			} // onClick

		}); // new View.OnClickListener

	} // addListenerOnButton
    
    private class MyFocusChangeListener implements View.OnFocusChangeListener
    {
        /**
         * These fields are looked up when the listener is constructed, so it must be created after
         * setContentView.
         */
        EditText stdMeasure = (EditText) findViewById(R.id.stdMeasure);
        EditText stdCalc = (EditText) findViewById(R.id.stdCalc);
        EditText expMeasure = (EditText) findViewById(R.id.expMeasure);
        EditText expCalc = (EditText) findViewById(R.id.expCalc);
        int iStdMeasure = stdMeasure.getId();
        int iExpMeasure = expMeasure.getId();
		Spinner spinVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
        int iSpinVarietal = spinVarietal.getId();

        private EditText editText;

        public MyFocusChangeListener(EditText editText)
        {
            this.editText = editText;
        }
    
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (!hasFocus)
            {
				String sStdMeasure = null;
				String sExpMeasure = null;
				String sStdCalc = null;

				final int id = v.getId();
				// Ids are compared rather than the stored editText, since one class handles both
				// measure fields.
				if (id == iStdMeasure)
                {
					float fStdMeasure;

					sStdMeasure = stdMeasure.getText().toString();
					// Nothing is computed until the field holds text.
					if (sStdMeasure == null || sStdMeasure.equals(""))
						return;

					try {
						fStdMeasure = Float.parseFloat(sStdMeasure);
					} catch (NumberFormatException e) {
						// A partial entry such as a lone "." is no number; the fields stay as they are.
						return;
					}

					WineCraftCalc wcc = new WineCraftCalc();
					// The two constants are fixed arguments of the standard calculation; the
					// result is written with four decimals, so 0.1 shows as "0.1000".
					float fstdCalc = wcc.calcNormalityPointOneNaOH(fStdMeasure, (float) .05, 5);

					DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
					df.setMaximumFractionDigits(4);
					
					String stdCalcString = df.format(fstdCalc);
					
					stdCalc.setText(stdCalcString);
                	
                } else if (id == iExpMeasure)
                {
					float fexpMeasure;
					float fstdCalc;
					
					// Get the experimental measure and compute the YAN
					sExpMeasure = expMeasure.getText().toString();

					sStdCalc = stdCalc.getText().toString();
					// Both the standard value and the experimental measure are needed; if either
					// is empty, the result field is left alone.
					if (sStdCalc == null || sStdCalc.equals(""))
						return;
					
					if (sExpMeasure == null || sExpMeasure.equals(""))
						return;

					try {
						fexpMeasure = Float.parseFloat(sExpMeasure);
						fstdCalc = Float.parseFloat(sStdCalc);
					} catch (NumberFormatException e) {
						// A partial entry such as a lone "." is no number; the fields stay as they are.
						return;
					}

					WineCraftCalc wcc = new WineCraftCalc();
					float fYAN = wcc.calcYAN(fstdCalc, fexpMeasure);
					
					// Unlike the save button's pattern, this one always shows two decimals: 150
					// appears as "150.00".
					DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
					df.setMaximumFractionDigits(2);

					String yanString = df.format(fYAN);

					// In manual mode the typed result is kept.
					if (! manualEntry)
						expCalc.setText(yanString);
				}
            } // if (!hasFocus)
        } // onFocusChange
	} // MyFocusChangeListener
    
	public boolean onCreateOptionsMenu(Menu menu) {
	     // Create menu options for screen
	     getMenuInflater().inflate(R.menu.total_acid, menu);
	     return true;
	}
	
	/**
	 * Set up the {@link android.app.ActionBar}, if it is available.
	 */
	private void setupActionBar() {
			// Up navigation is enabled only when the framework action bar is present.
			if (getActionBar() != null) {
				getActionBar().setDisplayHomeAsUpEnabled(true);
			}
	}

	/**
	 * Each handled item returns true to mark the selection consumed; any other item goes to the
	 * superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

	    // Handle item selection
	    switch (item.getItemId()) 
	    {
	    case android.R.id.home:
            // Returns to the parent activity declared for this one.
            NavUtils.navigateUpFromSameTask(this);
            return true;
	    case R.id.action_settings:		// Settings
	    	settingsClick();
	    	return true;
	    case R.id.action_AddWorkOrder: 	// Add Work Order
	    	addWorkOrderClick();
	    	return true;
	    case R.id.action_WorkOrderResults:   // WorkOrderResults
	    	workOrderClick();
	    	return true;
	    case R.id.action_labwork: 		// Do Lab Work
	    	labWorkClick();
	    	return true;
	    case R.id.action_labLog: 		// Display Results
	    	labLogClick();
	    	return true;
	    case R.id.action_MainPage: 		// Main Page
	    	mainPageClick();
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	} // onOptionsItemSelected
	
	public void settingsClick()
	{
		// Each click method below starts its target activity on top of this one.
		startActivity(new Intent(this, Settings.class));
	} // settingsClick
	
	public void conversionsClick()
	{
		startActivity(new Intent(this, Conversions.class));
	} // conversionsClick
	
	public void addWorkOrderClick()
	{
		startActivity(new Intent(this, WorkOrder.class));
	} // addWorkOrderClick
	
	public void labLogClick()
	{
		startActivity(new Intent(this, LabLogResults.class));
	} // labLogClick
	
	public void labWorkClick()
	{
		startActivity(new Intent(this, LabWork.class));
	} // labWorkClick
	
	public void workOrderClick()
	{
		startActivity(new Intent(this, WorkOrderResults.class));
	} // workOrderClick
	
	public void mainPageClick()
	{
		startActivity(new Intent(this, MainActivity.class));
	} // mainPageClick
	
	public void sliderProcedure()
	{
		String sHtml;
		
		// An unreadable asset gives an empty or partial page, because ReadFromfile swallows its
		// errors.
		sHtml = ReadFromfile("YAN.html");
		
		WebView webView = findViewById(R.id.testProcedure);
    
		// A null encoding leaves the WebView to use its default for the HTML.
		webView.loadData(sHtml, "text/html", null);
	} // sliderProcedure
	
    public String ReadFromfile(String fileName)
    {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try 
        {
            fIn = getAssets().open(fileName);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) 
            {
                // readLine drops line terminators, so lines are joined with no separator; a word
                // at a line end runs into the next line's first word unless the markup separates
                // them.
                returnString.append(line);
            }
        } 
        catch (Exception e) 
        {
            // Errors are swallowed, and whatever text was read before the failure is returned.
            e.getMessage();
        } 
        finally 
        {
        	try 
        	{ 
        		if (isr != null) 
        			isr.close(); 
        		if (fIn != null) 
        			fIn.close(); 
        		if (input != null) 
        			input.close(); 
            } 
        	catch (Exception e2) 
        	{
        		e2.getMessage();
        	}
        }
        return returnString.toString();
    } // ReadFromfile
    
    public String ReadRandomLineFromFile()
    {
    	int iLine = 0;
    	
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try 
        {
        	String fileName = "FunFacts.txt";
            fIn = getAssets().open(fileName);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            
            // Pick one of the first 100 lines
            Random rand = new Random();
            // n runs from 0 to 99 and lines count from zero, so n = 3 returns the fourth line, and
            // a file with n or fewer lines yields an empty string.
            int n = rand.nextInt(100);
            
            while ((line = input.readLine()) != null) 
            {
	            // iLine is compared first and then incremented, so it equals the zero-based index
	            // of the line just read.
	            if (n == iLine++)
	            {
	                returnString.append(line);
	                break;
	            }
            }
        } 
        catch (Exception e) 
        {
            e.getMessage();
        } 
        finally 
        {
        	try 
        	{ 
        		if (isr != null) 
        			isr.close(); 
        		if (fIn != null) 
        			fIn.close(); 
        		if (input != null) 
        			input.close(); 
            } 
        	catch (Exception e2) 
        	{
        		e2.getMessage();
        	}
        }
        return returnString.toString();
    } // ReadRandomLineFromFile
    
}
