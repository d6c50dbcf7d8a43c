/*
 * An activity screen for recording a total acid (TA) lab result against a vintage and varietal.
 * onCreate fills the varietal spinner from lab logs stored under vintage "0" and fills the vintage
 * spinner with four years around the current one. It also wires up the date picker, the focus
 * listeners, swipe navigation and the manual-entry checkbox. When the intent carries an "id", it
 * loads that event and switches the save button into update mode. As the NaOH fields lose focus,
 * the standardized normality and then TA are derived. Saving finds or creates the lab log for the
 * chosen vintage and varietal, then creates or updates a "TA" lab event. The database is opened
 * and closed around each use and never held between calls.
 */
package com.jaldanex.winecraft;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

public class TotalAcid extends AppCompatActivity {
	/**
	 * Result field, written by the save handler and the focus listener unless manual entry is on;
	 * in manual mode the user types TA here.
	 */
	EditText taCalc;
	
	DatabaseHelper dbh;
	LabLog labLog;
	/**
	 * When true, a calculated TA never overwrites taCalc, and a save with only a typed TA is
	 * accepted.
	 */
	boolean manualEntry = false;

	/**
	 * Id of the lab log row the event attaches to; it is found or created on each save and
	 * narrowed to int for setItemId.
	 */
	long labLogId;
	String logClass = "TotalAcid";
	
	/**
	 * Start date for the picker, reset to today on every click, so the dialog never opens at the
	 * date already in the field.
	 */
	int mYear;
	int mMonth;
	int mDay;

	OnSwipeTouchListener onSwipeTouchListener;

	EditText dateCode;
	EditText stdNaOHNormality;
	EditText sampleNaOH;
	EditText taNotes;
	EditText taSource;

	/**
	 * Snapshots of the form, taken once in addListenerOnButton and re-read at the start of every
	 * save click.
	 */
	String sDateCode;
	String sNaOHNorm;
	String sNaOHSample;
	String sTa;
	String sVintage;
	String sVarietal;
	String sNotes;
	String sSource;

	/**
	 * Event id from the intent, parsed with Integer.parseInt when an update is saved.
	 */
	String sId;

	private Spinner spinnerVintage;
	private Spinner spinnerVarietal;

	private ImageButton buttonLabLog;
	String spinnerVintageString;
	String spinnerVarietalString;
	List<LabLog> varietals;
	// To handle the varietal spinner
	List<String> varietalList = new ArrayList<>();
	/**
	 * Replaced by addItemsOnSpinnerVintage with the very list backing the adapter, which lets
	 * updateFromEventId add missing vintages through the adapter.
	 */
	List<String> vintageList = new ArrayList<>();

	/**
	 * Set once an event is loaded and never cleared, so every later save on this screen updates
	 * that same event.
	 */
	boolean updateEvent = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_acid);
		
		setupActionBar();

		// Lab logs stored under vintage "0" supply the varietal names; if this block throws,
		// varietals stays null and addItemsOnSpinnerVarietal swallows the resulting failure,
		// leaving that spinner empty.
		try {
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			dbh.db.isOpen();
			varietals = dbh.getLabLogByVintage("0");
			dbh.closeDB();
		} catch ( Exception e ) {
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
		// Order matters: addDefaultToday binds dateCode before the picker attaches to it, and both
		// spinners get adapters before addListenerOnButton reads their selections.
		addDefaultToday();
		addPickerOnDateCode();
		addItemsOnSpinnerVarietal();
		addItemsOnSpinnerVintage();
		addListenerOnButton();

		// Leaving stdNaOH fills the normality field, and leaving sampleNaOH derives TA from that
		// field, so the two listeners form a chain.
		EditText myEditText = findViewById(R.id.stdNaOH);
		myEditText.setOnFocusChangeListener(new MyFocusChangeListener(myEditText));

		myEditText = findViewById(R.id.sampleNaOH);
		myEditText.setOnFocusChangeListener(new MyFocusChangeListener(myEditText));

		sliderProcedure();

		// Check if we got an intent for update
		if ( getIntent().getExtras() != null ) {
			Bundle extras = getIntent().getExtras();
			String id = extras.getString("id");
			if ( null != id && ! "".equals(id) ) {
				updateFromEventId(id);
			}
		}

		// Swiping right over the scroll area opens Conversions; swiping left opens WorkOrder.
		findViewById(R.id.ListScroll).setOnTouchListener(new OnSwipeTouchListener() {
			@Override
			public boolean onSwipeRight() {
				conversionsClick();
				return false;
			}

			@Override
			public boolean onSwipeLeft() {
				addWorkOrderClick();
				return false;
			}
		});

		final CheckBox manualView = findViewById(R.id.checkboxManual);

		// Checking the box turns manual entry on and shows a random fun fact; unchecking only
		// turns it off.
		manualView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// is the checkbox on or off?
				if (manualView.isChecked()) {
					manualEntry = true;
					ReadRandomLineFromFile();
					Toast toast = Toast.makeText(getApplicationContext(),
							"WineCraft Fun Fact : " + "\n" + ReadRandomLineFromFile(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();

				} else {
					manualEntry = false;
				}
			}
		});


	} // End onCreate

	/**
	 * Reads the event rows for the id and uses only the first one, copying its date, varietal,
	 * vintage, result, source and notes into the form. The button image switches to the update
	 * variant even when no row is found. For example, a stored vintage lying outside the generated
	 * four years is appended at index 4 and then selected.
	 */
	public void updateFromEventId(String id) {
		updateEvent = true;
		try {
			buttonLabLog.setImageResource(R.drawable.buttonupdatelog);
			// Update an existing Lab Event
			List<Hashtable> ll;
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);

			dbh.db.isOpen();
			ll = dbh.getLabLogResultByEventId(id);

			dbh.closeDB();

			if ( ll != null && ll.size() > 0 ) {
				Hashtable e = ll.get(0);
				sId = id;
				String dc = (String) e.get("eventDate");
				String vt = (String) e.get("varietal");
				String vi = (String) e.get("vintage");
				String rs = (String) e.get("result");
				String sr = (String) e.get("source");
				String nt = (String) e.get("notes");
				// Find the index from varietalList. A stored value the spinner lacks (an older
				// vintage, an unlisted varietal) is added through its adapter, which shares the
				// list, so it is selected and kept on save.
				if (!varietalList.contains(vt)) ((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(vt);
				int h = varietalList.indexOf(vt);
				spinnerVarietal.setSelection(h);
				if (!vintageList.contains(vi)) ((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vi);
				h = vintageList.indexOf(vi);
				spinnerVintage.setSelection(h);
				taCalc.setText(rs);
				taSource.setText(sr);
				taNotes.setText(nt);
				dateCode.setText(dc);
			}
		} catch ( Exception e) {
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}

	} // End function



	/**
	 * Binds dateCode and fills it with today in MM/dd/yyyy, the same pattern the save handler uses
	 * for its fallback date.
	 */
	public void addDefaultToday() {
	    dateCode = (EditText)findViewById(R.id.dateCode);
		
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		String cDateCode = sdf.format(new Date());
		dateCode.setText(cDateCode);
		
	}
	
	
	/**
	 * The chosen year, month and day go into myCalendar, and updateDateCode formats them back into
	 * the field.
	 */
	public void addPickerOnDateCode() {
		dateCode.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            // Process to get Current Date
	            final Calendar c = Calendar.getInstance();
	            mYear = c.get(Calendar.YEAR);
	            mMonth = c.get(Calendar.MONTH);
	            mDay = c.get(Calendar.DAY_OF_MONTH);
	            DatePickerDialog dpd = new DatePickerDialog(TotalAcid.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
										  int monthOfYear, int dayOfMonth) {
						myCalendar.set(Calendar.YEAR, year);
						myCalendar.set(Calendar.MONTH, monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						updateDateCode();

					}
				}, mYear, mMonth, mDay);

				// Giving Title to the date picker dialog.
				dpd.setTitle("Select date");
				dpd.show();
	        }
	    });


	}

	/**
	 * Holds the last picked date; only its year, month and day fields are set, and only the date
	 * part is formatted.
	 */
	Calendar myCalendar = Calendar.getInstance();

	private void updateDateCode() {

		String myFormat = "MM/dd/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
		dateCode.setText(sdf.format(myCalendar.getTime()));

	}
	/**
	 * Builds one entry per lab log, keeping duplicates, and sorts them in natural String order, so
	 * capitals come before lower case. If varietals is null or the view lookup fails, the
	 * exception is swallowed and the spinner keeps no adapter.
	 */
	public void addItemsOnSpinnerVarietal() {
		try {
			spinnerVarietal = findViewById(R.id.spinnerVarietal);
			List<String> sVarietal = new ArrayList<>();
			int il = varietals.size();
			for (int i = 0; i < il; i++) {
					sVarietal.add(varietals.get(i).getVarietal());
			}
			Collections.sort(sVarietal);
			varietalList = sVarietal;

			ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, R.layout.spinner_vintage, sVarietal);   //spinner
			dataAdapter2.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerVarietal.setAdapter(dataAdapter2);
		} catch(Exception e) {

		}

	}  // Ending spinnerVarietal

	// add items into spinnerVintage dynamically
	public void addItemsOnSpinnerVintage() {
		
		spinnerVintage = findViewById(R.id.spinnerVintage);

		List<String> list = new ArrayList<>();
		int k;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
		String currentTime = sdf.format(new Date());
		k = Integer.parseInt(currentTime);
		list.add(k-2 + "");
		list.add(k-1 + "");
		list.add(k + "");
		list.add(k+1 + "");
		
		
		vintageList = list;   //spinner
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_vintage, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerVintage.setAdapter(dataAdapter);
		// Default  to current vintage
		spinnerVintage.setSelection(2);

	}
	
    // get the selected dropdown list value
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    switch(parent.getId()) {
    case R.id.spinnerVarietal:
			spinnerVarietalString = parent.getItemAtPosition(position).toString();
			// hide the keyboard when selection done
			sampleNaOH.clearFocus();
			break;
    case R.id.spinnerVintage:
        // on selecting a spinner item
			spinnerVintageString = parent.getItemAtPosition(position).toString();
			sampleNaOH.clearFocus();
    }   
    }
    
	/**
	 * Binds every form view and takes an initial snapshot. If a spinner has no selection,
	 * getSelectedItem returns null and the snapshot stops there, but buttonLabLog is bound before
	 * that point, so the click handler is still attached.
	 */
	public void addListenerOnButton() {
		
		try{
	
			dateCode = (EditText)findViewById(R.id.dateCode);
			stdNaOHNormality = (EditText)findViewById(R.id.stdNaOHCalc);
			sampleNaOH = (EditText)findViewById(R.id.sampleNaOH);
			taCalc = (EditText)findViewById(R.id.taCalc);
			spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			taSource = (EditText)findViewById(R.id.taSource);
			taNotes = (EditText)findViewById(R.id.taNotes);
			buttonLabLog = findViewById(R.id.buttonLabLog);

			// Initialize values
			sDateCode = dateCode.getText().toString();
			sNaOHNorm = stdNaOHNormality.getText().toString();
			sNaOHSample = sampleNaOH.getText().toString();
			sTa = taCalc.getText().toString();
			sVintage = spinnerVintage.getSelectedItem().toString();
			sVarietal = spinnerVarietal.getSelectedItem().toString();
			sNotes = taNotes.getText().toString();
			sSource = taSource.getText().toString();

		} catch (Exception e) {
			
		}
		
		buttonLabLog.setOnClickListener(new View.OnClickListener() {

	      @Override
	      public void onClick(View v) {

				try {
					// Initialize values
					sDateCode = dateCode.getText().toString();
					sNaOHNorm = stdNaOHNormality.getText().toString();
					sNaOHSample = sampleNaOH.getText().toString();
					sTa = taCalc.getText().toString();
					sVintage = spinnerVintage.getSelectedItem().toString();
					sVarietal = spinnerVarietal.getSelectedItem().toString();
					sNotes = taNotes.getText().toString();
					sSource = taSource.getText().toString();

					// If a labLog with the vintage and varietal does not exist, create it and get the id
					SQLiteDatabase db = dbh.getWritableDatabase();
					dbh.openDB(db);

					// A vintage that is not a number makes Integer.parseInt throw here, and the
					// catch ends the save with nothing written.
					labLog = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);
					if ( labLog == null) {
						LabLog newLog = new LabLog();
						newLog.setVintage(Integer.parseInt(sVintage));
						newLog.setVarietal(sVarietal);
						newLog.setSource(sSource);
						newLog.setUpdateServer("true");
						labLogId = dbh.createLabLog(newLog);
					} else {
						labLogId = labLog.getId();
					}

					// Since && binds tighter than ||, the save proceeds when both NaOH fields are
					// filled, or in update mode, or in manual mode with a typed TA.
					if ( (null != sNaOHSample && !sNaOHSample.equals("")) && (null != sNaOHNorm && !sNaOHNorm.equals("")) ||
							updateEvent || (manualEntry && null != sTa && !sTa.equals("") ) ) {

						// Recalculates from stdNaOHCalc, the derived normality field, rather than
						// the raw stdNaOH entry. With "0.###" capped at two fraction digits, 6.456
						// becomes "6.46" and 7.0 becomes "7", unlike the focus listener's "0.00".
						if ((sNaOHSample != null && !sNaOHSample.equals("")) && (sNaOHNorm != null && !sNaOHNorm.equals(""))) {
							float tacid = 0f;
							float naohstd = 0f;
							float naohsample = 0f;
							naohsample = Float.parseFloat(sNaOHSample);
							naohstd = Float.parseFloat(sNaOHNorm);

							WineCraftCalc calc = new WineCraftCalc();

							tacid = calc.calcTA(naohstd, naohsample);
							DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
							df.setMaximumFractionDigits(2);
							String staCalc = df.format(tacid);

							// Set the value in the field.
							if (!manualEntry) {
								taCalc.setText(staCalc);
								sTa = staCalc;
							}
						}

						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
						String nowDateCode = sdf.format(new Date());

						String qDateCode;
						// An emptied date field falls back to today in the same pattern.
						if (null != sDateCode && !sDateCode.equals("")) {
							qDateCode = sDateCode;
						} else {
							qDateCode = nowDateCode;
						}

						float qTa = 0;

						LabEvent le = new LabEvent();
						le.setItemId((int) labLogId);
						le.setEventDate(qDateCode);
						le.setTestType("TA");
						le.setNotes(sNotes);
						// Set the default state to true for update server
						le.setUpdateServer("true");

						// A result is set only when TA text is present; in update mode the event
						// is written even when it is not.
						if ((null != sTa && !sTa.equals("")) || updateEvent) {
							// The value of sTA will be updated when calculated or manually entered
							if (null != sTa && !sTa.equals("")) {
								qTa = Float.parseFloat(sTa);
								le.setResult(qTa);
							}
							if (updateEvent) {
								le.setId(Integer.parseInt(sId));
								dbh.updateLabEvent(le);
								// updateEvent stays set, so a second save updates this event again.
							} else {
								dbh.createLabEvent(le);
							}

							// The toast re-reads the spinners instead of using the snapshot, which
							// gives the same values within this click.
							Toast toast = Toast.makeText(getApplicationContext(),
									"TA Recorded For : " + sTa + "\n" + "Vintage : "
											+ spinnerVintage.getSelectedItem() + "\n" + "Varietal : " +
											spinnerVarietal.getSelectedItem(), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
						}
					}
					dbh.closeDB();
				} catch ( Exception e) {
					dbh.closeDB();
				} finally {
					dbh.closeDB();
				}
			}

	    });

		}

    /**
     * Its view fields are looked up when the listener is built in onCreate, after setContentView,
     * and the listener acts only when focus is lost. Each instance tells the two input fields
     * apart by view id, so the same class serves both.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        EditText stdNaOH = (EditText)findViewById(R.id.stdNaOH);
        EditText sampleNaOH = (EditText)findViewById(R.id.sampleNaOH);
        EditText stdNaOHCalc = (EditText)findViewById(R.id.stdNaOHCalc);
        EditText taCalc = (EditText)findViewById(R.id.taCalc);
        int iStdNaOH = stdNaOH.getId();
        int iSampleNaOH = sampleNaOH.getId();
        Spinner spinVarietal = (Spinner)findViewById(R.id.spinnerVarietal);
        int iSpinVarietal = spinVarietal.getId();
        private EditText myEditText;

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) try {
                // User has clicked elsewhere

                // Check the view id to see if this is from sampleNaOH or stdNaOH
                if (v.getId() == iStdNaOH ) {
                    String sStdNaOH = stdNaOH.getText().toString();
                    if (sStdNaOH != null && !sStdNaOH.equals("")) {
                        float fStdNaOH = Float.parseFloat(sStdNaOH);
                        float fStdNaOHCalc = 0f;
                        WineCraftCalc calc = new WineCraftCalc();
                        // The result is shown with exactly four decimals; for example, 0.1 is
                        // written as "0.1000".
                        fStdNaOHCalc = calc.calcNormalityPointOneNaOH(fStdNaOH, .1f, 5f);
                        DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(4);
                        sStdNaOH = df.format(fStdNaOHCalc);
                        stdNaOHCalc.setText(sStdNaOH);
                    }
                } else if ( v.getId() == iSampleNaOH ) {
                    // Reads the derived normality, so TA is calculated only after stdNaOH has been
                    // filled and left at least once.
                    String sStdNaOH = stdNaOHCalc.getText().toString();
                    String sSampleNaOH = sampleNaOH.getText().toString();
                    if (sStdNaOH != null && !sStdNaOH.equals("") && sSampleNaOH != null && !sSampleNaOH.equals("")) {
                        float ta = 0f;
                        float fSampleNaOH = Float.parseFloat(sSampleNaOH);
                        float fStdNaOH = Float.parseFloat(sStdNaOH);
                        WineCraftCalc calc = new WineCraftCalc();
                        ta = calc.calcTA(fStdNaOH, fSampleNaOH);
                        // Fixed two decimals, so 6.5 shows as "6.50", while the save handler would
                        // store "6.5".
                        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(2);
                        if ((manualEntry == false)) {
							sStdNaOH = df.format(ta);
							taCalc.setText(sStdNaOH);
						}
                    }
                }


            } catch (NumberFormatException e) {
                // Text that is no number yet, such as a lone "." or "-", leaves the fields as they were.
            }
        }

        public MyFocusChangeListener(EditText editText) {
            myEditText = editText;
        }
    }
    // Ending MyFocusChangeListener
		

	// Menu definitions
		private void setupActionBar() {
			// Enables the Up arrow only when the platform action bar exists; otherwise this does
			// nothing.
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

		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Each listed item opens its screen and reports the click as handled; Home navigates
			// up, and any other id goes to the superclass.
			switch (item.getItemId()) {
			case R.id.action_settings:
				settingsClick();
				return true;
			case R.id.action_MainPage:
				mainPageClick();
				return true;
			case R.id.action_AddWorkOrder:
				addWorkOrderClick();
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
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
						return true;
						
			}
			return super.onOptionsItemSelected(item);
			
	}
		
	/**
	 * This and the following click methods each start their activity on top of this one without
	 * finishing it.
	 */
	public void settingsClick() {
		Intent i = new Intent(this, Settings.class);
		startActivity(i);
	}
	
	public void conversionsClick() {
		Intent i = new Intent(this, Conversions.class);
		startActivity(i);
	
	}
	
	public void addWorkOrderClick() {
		Intent i = new Intent(this, WorkOrder.class);
		startActivity(i);
	}
	
	public void labLogClick() {
		Intent i = new Intent(this, LabLogResults.class);
		startActivity(i);
	}

	public void labWorkClick()
	{
		Intent intent = new Intent(this, LabWork.class);
		startActivity(intent);
	}

	public void workOrderClick() {
		Intent i = new Intent(this, WorkOrderResults.class);
		startActivity(i);
	}
	
	public void mainPageClick() {
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}

	public void sliderProcedure() {
		// An empty string from a failed read leaves the help view blank, not broken.
		String strContent = ReadFromfile("TA.html");
		// Populate the help page
		WebView wv = (WebView)this.findViewById(R.id.testProcedure);
		wv.loadData(strContent, "text/html", null);
	}

	/**
	 * Lines are joined with no separators, so line breaks are dropped, which HTML tolerates. Any
	 * exception ends reading and returns the text gathered so far, possibly "".
	 */
	public String ReadFromfile(String fileName) {
		StringBuilder returnString = new StringBuilder();

		BufferedReader fIn = null;
		try {
			fIn = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
			String line = "";
			while ((line = fIn.readLine()) != null) {
				returnString.append(line);
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (Exception e2) {
					e2.getMessage();
				}
			}
		}
		return returnString.toString();
	}

	public String ReadRandomLineFromFile() {
		StringBuilder returnString = new StringBuilder();
		BufferedReader fIn = null;
		try {
			fIn = new BufferedReader(new InputStreamReader(getAssets().open("FunFacts.txt")));
			String line;
			Random random = new Random();
			// Picks an index from 0 to 99; for example, 57 returns the 58th line. If the file has
			// fewer lines than the index plus one, the loop ends and "" is returned.
			int lines = 100;
			int counter = random.nextInt(lines);
			for (int i = 0; (line = fIn.readLine()) != null; i++) {
				if (counter == i) {
					returnString.append(line);
					break;
				}
			}
		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (fIn != null) {
				try {
					fIn.close();
				} catch (Exception e2) {
					e2.getMessage();
				}
			}
		}
		return returnString.toString();
	}



}
