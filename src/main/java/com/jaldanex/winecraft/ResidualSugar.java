/*
 * Runs the screen that records residual-sugar lab results for a chosen vintage and varietal.
 * onCreate reads lab logs from DatabaseHelper to fill the varietal spinner and builds a vintage
 * spinner around the current year. It wires the save button, a date picker and focus listeners
 * that fill the calculated fields as the user leaves each measurement. It shows the procedure page
 * from assets and, when the intent carries an "id" extra, loads that event so a save updates it. A
 * save finds or creates the LabLog for the vintage and varietal, then creates or updates a
 * LabEvent of test type "RS". The s* strings, updateEvent and manualEntry are shared between these
 * steps, and each database use opens and closes dbh around its own work.
 */
package com.jaldanex.winecraft;

import android.app.ActionBar;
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
 * The view fields are bound in addListenerOnButton, so any code that touches them must run after
 * that call.
 */
public class ResidualSugar extends AppCompatActivity {
	EditText stdCalc;
	EditText expMeasure;
	EditText expCalc;
	private EditText dateCode;
	private Spinner spinnerVintage;
	private Spinner spinnerVarietal;
	
	EditText stdSource;
	EditText taNotes;
	private ImageButton buttonLabLog;
	
	String spinnerVarietalString;
	String spinnerVintageString;
	
	DatabaseHelper dbh;
	/**
	 * Row id of the lab log that the next saved event is attached to; each save click sets it
	 * again.
	 */
	long labLogId;
	List<LabLog> varietals;
	LabLog ll;
	
	/**
	 * Snapshot of the form taken in addListenerOnButton and taken again at each save click; the
	 * save logic reads these instead of the views.
	 */
	String sVintage;
	String sVarietal;
	String sStdCalc;
	String sResult;
	String sExpMeasure;
	String sNotes;
	String sSource;
	String sId;
    String sDateCode;

    /**
     * Set by the manual checkbox; while true, computed results are not written into expCalc, and
     * the typed result is saved as it stands.
     */
    boolean manualEntry = false;
	String logClass="ResidualSugar";
	/**
	 * The lists behind the spinner adapters; each adapter was built over the same list object, so
	 * adding to the adapter also appends here, which updateFromEventId relies on.
	 */
	List<String> varietalList = new ArrayList<String>();
	List<String> vintageList = new ArrayList<String>();
	boolean updateEvent = false;

    String taCalcStr;
    
    /**
     * Holds the date last picked in the dialog; only its year, month and day are set, and
     * updateDateCode formats it.
     */
    Calendar myCalendar = Calendar.getInstance();
    OnSwipeTouchListener onSwipeTouchListener;
    /**
     * Today's date, read each time the dialog opens and used as its initial selection.
     */
    int mYear;
    int mMonth;
    int mDay;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_residual_sugar);
		setupActionBar();

		// If the query throws, varietals stays null, the varietal spinner gets no entries and the
		// error is only logged.
		try {
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();

			dbh.openDB(db);

			dbh.db.isOpen();
			// Varietal names come from the lab logs that this call returns for vintage "0".
			varietals = dbh.getLabLogByVintage("0");
			dbh.closeDB();
		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
			dbh.closeDB();
		}
		finally
		{
			dbh.closeDB();		
		}
		
		// Order matters: the spinners are filled before addListenerOnButton reads their selected
		// items, and the field lookups there must happen before updateFromEventId writes into the
		// fields.
		addItemsOnSpinnerVarietal();
		addItemsOnSpinnerVintage();
		addListenerOnButton();
		addDefaultToday();
		addPickerOnDateCode();
		
		// Leaving stdMeasure fills stdCalc, and leaving expMeasure computes the result into
		// expCalc; see MyFocusChangeListener.
		EditText stdMeasure = (EditText) findViewById(R.id.stdMeasure);
		stdMeasure.setOnFocusChangeListener(new MyFocusChangeListener(stdMeasure));
		EditText expMeasure = (EditText) findViewById(R.id.expMeasure);
		expMeasure.setOnFocusChangeListener(new MyFocusChangeListener(expMeasure));
		
		sliderProcedure();
		
		//	Load the item from the Lab Log if one was clicked.
		if( getIntent().getExtras() != null ){		
			Bundle fields = getIntent().getExtras();
			String id = fields.getString("id");
			// A missing or empty id leaves the screen in create mode.
			if (id != null && !"".equals(id)){
				updateFromEventId(id);
			}
		}
		
		View v = findViewById(R.id.ListScroll);
		// Swiping right opens the conversions screen and swiping left opens a new work order.
		v.setOnTouchListener(new OnSwipeTouchListener() {
			public boolean onSwipeRight() {
				conversionsClick();
				return false;
			}
			public boolean onSwipeLeft() { 
				addWorkOrderClick();
				return false;
			}
		});		
		
		final CheckBox cb = (CheckBox) findViewById(R.id.checkboxManual);
		cb.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (cb.isChecked())
				{
					manualEntry = true;		
					
					ReadRandomLineFromFile();
					
		            // The toast shows one random line from FunFacts.txt; when the random index
		            // passes the file's last line, only the prefix is shown.
		            Toast toast = Toast.makeText(getApplicationContext(),
		            		"WineCraft Fun Fact : \n" + ReadRandomLineFromFile(),
		            		Toast.LENGTH_SHORT);
		            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
		            toast.show();
				}	
				else
				{
					manualEntry = false; 
				}
			}
		});	
		
	}
	
	/**
	 * Fills the form from the first row returned for the event id, so it needs the spinners filled
	 * and the view fields bound first. It also switches the save button to the update image.
	 */
	public void updateFromEventId (String resultId)
	{
		// While this is true, each save updates the event with id sId instead of creating a
		// new one, and it may save with an empty result.
		updateEvent = true;
	    try {	
			buttonLabLog.setImageResource(R.drawable.buttonupdatelog);
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			
			dbh.db.isOpen();
			List<Hashtable> result = dbh.getLabLogResultByEventId(resultId);		
			dbh.closeDB();
			
			// With no rows the form stays as it was, but updateEvent is already true.
			if (result != null)
			{
				if (result.size() > 0)
				{
					Hashtable labLog = result.get(0);								
					sId = resultId;
					String dateString = (String)labLog.get("eventDate");
					String varietal = (String)labLog.get("varietal");
					String vintage = (String)labLog.get("vintage");
					String rsResult = (String)labLog.get("result");
					
					String source = (String)labLog.get("source");
					String notes = (String)labLog.get("notes");	

					// The varietal and vintage spinners must already be filled. A stored vintage
					// or varietal they do not offer is added to its list, so a save keeps it.
					int indexVarietal = varietalList.indexOf(varietal);
					if (indexVarietal < 0)
					{
						((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(varietal);
						indexVarietal = varietalList.indexOf(varietal);
					}
					spinnerVarietal.setSelection(indexVarietal);
					int indexVintage = vintageList.indexOf(vintage);
					if (indexVintage < 0)
					{
						((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vintage);
						indexVintage = vintageList.indexOf(vintage);
					}
					spinnerVintage.setSelection(indexVintage);
					// Only the stored result is shown; the measurement fields stay empty, so a
					// save without new measurements keeps this result.
					expCalc.setText(rsResult);
					stdSource.setText(source);
					taNotes.setText(notes);
					dateCode.setText(dateString);
				}
			}
		} catch (Exception e) {	        
			dbh.closeDB();
		}
		finally
		{
			dbh.closeDB();		
		}
	}
	
	/**
	 * Uses the same MM/dd/yyyy pattern as the picker and the save fallback, in the default locale.
	 */
	public void addDefaultToday(){	
		dateCode = (EditText) findViewById(R.id.dateCode);
		String dateString =  new SimpleDateFormat("MM/dd/yyyy").format(new Date());
		
		dateCode.setText(dateString);		
	}
	
	public void addPickerOnDateCode(){
		
		dateCode.setOnClickListener(new View.OnClickListener() { 
	        @Override
	        public void onClick(View v) {

	            // The dialog always opens on today's date, not on the date already in the field.
	            final Calendar c = Calendar.getInstance();
	            mYear = c.get(Calendar.YEAR);
	            mMonth = c.get(Calendar.MONTH);
	            mDay = c.get(Calendar.DAY_OF_MONTH);
	    
	            // date picker dialog
	            DatePickerDialog datePickerDialog = new DatePickerDialog(ResidualSugar.this,
	                    new DatePickerDialog.OnDateSetListener() {
	    
	                        @Override
	                        public void onDateSet(DatePicker view, int year,
	                                int monthOfYear, int dayOfMonth) {
	    
	                        	// DatePicker months are zero-based like Calendar.MONTH, so
	                        	// monthOfYear can be stored directly.
	                        	myCalendar.set(Calendar.YEAR, year);
	                            myCalendar.set(Calendar.MONTH, monthOfYear);
	                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);	                            
	                            
	                            updateDateCode();
	                        }
	                    }, mYear, mMonth, mDay);
	            datePickerDialog.setTitle("Select date");
	            datePickerDialog.show();
	        	}
	    	});		
	}
	
    private void updateDateCode() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        dateCode.setText(sdf.format(myCalendar.getTime()));
    }	
	
	/**
	 * Builds one entry per lab log and sorts them in natural String order, which is
	 * case-sensitive; two logs with the same varietal give two identical entries.
	 */
	public void addItemsOnSpinnerVarietal() {
		
		try {	
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			List<String> list = new ArrayList<String>();
			
			int len = varietals.size();		
			
			for (int i = 0; i < len; i++) {
				list.add(varietals.get(i).getVarietal());						
			}
			Collections.sort(list);
			// The same list object goes to the adapter, keeping varietalList and the spinner in
			// step.
			varietalList=list;
		    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
		        R.layout.spinner_vintage, list);
		    dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);		
		    spinnerVarietal.setAdapter(dataAdapter);
		    
		} catch (Exception e) {  	
			Log.e(logClass, "addItemsOnSpinnerVarietal Caught:"+e);        
		}
	}
	
	/**
	 * For current year Y the entries are Y-2, Y-1, Y and Y+1, and index 2 selects Y.
	 */
	public void addItemsOnSpinnerVintage() {		
		spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
		List<String> list = new ArrayList<String>();
		
		String date = new SimpleDateFormat("yyyy").format(new Date());
		int yearInt = Integer.parseInt(date);
		
		list.add((yearInt-2)+"");
		list.add((yearInt-1)+"");
		list.add((yearInt)+"");
		list.add((yearInt+1)+"");
		vintageList=list;
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
	        R.layout.spinner_vintage, list);
	    dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
	    spinnerVintage.setAdapter(dataAdapter);
	    spinnerVintage.setSelection(2);
	}
	
	/**
	 * Copies the chosen text of whichever spinner raised the event; any other view id is ignored.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) 
	{
		switch (parent.getId())
		{
			case R.id.spinnerVarietal:	spinnerVarietalString = parent.getItemAtPosition(pos).toString();		break;
			case R.id.spinnerVintage:	spinnerVintageString=parent.getItemAtPosition(pos).toString();			break;
		}
		
	}
		
	/**
	 * Binds the view fields used across the class, takes a first snapshot of their values and
	 * installs the save handler.
	 */
	public void addListenerOnButton() {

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
		
			// getSelectedItem returns null on an empty spinner, so toString throws here, and the
			// rest of the snapshot is skipped and logged.
			sStdCalc = stdCalc.getText().toString();
			sExpMeasure = expMeasure.getText().toString();
			sResult = expCalc.getText().toString();
			sVintage = spinnerVintage.getSelectedItem().toString();
			sVarietal = spinnerVarietal.getSelectedItem().toString();
			sNotes = taNotes.getText().toString();
			sSource = stdSource.getText().toString();
			sDateCode = dateCode.getText().toString();
		} catch (Exception e) {
			Log.e(logClass, "Caught:"+e);        
		}

		// The listener is set outside the try, so it is installed even when the snapshot above
		// fails.
		buttonLabLog.setOnClickListener(new View.OnClickListener() { 
		    @Override
		    public void onClick(View v) {
				try {	
		    		// The values are read again at click time because the user may have edited the
		    		// form since it was bound.
		    		sStdCalc = stdCalc.getText().toString();
		    		sExpMeasure = expMeasure.getText().toString();
		    		sResult = expCalc.getText().toString();
		    		sVintage = spinnerVintage.getSelectedItem().toString();
		    		sVarietal = spinnerVarietal.getSelectedItem().toString();
		    		sNotes = taNotes.getText().toString();
		    		sSource = stdSource.getText().toString();
		    		sDateCode = dateCode.getText().toString();
		    		
					SQLiteDatabase db = dbh.getWritableDatabase();
					dbh.openDB(db);

					//	If, for some reason, you don't already have this Lab Log created, do it here and update the log id.
					ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);
					if (ll == null)
					{
						LabLog llOne = new LabLog();
						// Vintage entries are year strings; a value that does not parse throws,
						// and the save stops before any event is written.
						llOne.setVintage(Integer.parseInt(sVintage));
						llOne.setVarietal(sVarietal);
						llOne.setSource(sSource);
						llOne.setUpdateServer("true");
						labLogId = dbh.createLabLog(llOne);		
					}
					else
					{
						labLogId = ll.getId();
					}
					
					// A save goes ahead in three cases: both measurements filled, an existing
					// event being updated, or manual mode with a typed result. For example, manual
					// mode with an empty result and no measurements writes nothing.
					if (((sExpMeasure != null && !sExpMeasure.equals("")) && (sStdCalc != null && !sStdCalc.equals(""))) || updateEvent || 
							(manualEntry && (sResult != null && !sResult.equals(""))))
					{
						// When measurements exist, the result is computed again from them, even
						// when the focus listener already did so.
						if ((sExpMeasure != null && !sExpMeasure.equals("")) && (sStdCalc != null && !sStdCalc.equals("")))
						{
							float expMeasret = Float.parseFloat(sExpMeasure);
							float std = Float.parseFloat(sStdCalc);
							
							WineCraftCalc wcc = new WineCraftCalc();
							float calcrs = wcc.calcRS(std, expMeasret);
							// This pattern keeps up to two decimals without padding, so
							// 1.236 becomes "1.24" and 1.5 stays "1.5".
							DecimalFormat myFormatter = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
							myFormatter.setMaximumFractionDigits(2);
							String calc = myFormatter.format(calcrs);
							
							// In manual mode the computed value is dropped and the typed result is
							// saved.
							if (!manualEntry)
							{
								expCalc.setText(calc);
								sResult = calc;
							}
						}
						// A blank date field falls back to today's date in the same format.
						String todayString =  new SimpleDateFormat("MM/dd/yyyy").format(new Date());
						String dateStringUse;
						if (sDateCode != null && !sDateCode.equals(""))
					    {
					            dateStringUse=sDateCode;
					    }
					    else
					    {
					            dateStringUse=todayString;
					    }						
						LabEvent le = new LabEvent();	
						// The long row id is narrowed to int for the event.
						le.setItemId((int)labLogId);
						le.setEventDate(dateStringUse);	
						// "RS" marks this event as a residual-sugar test among the lab log's
						// events.
						le.setTestType("RS");
						le.setNotes(sNotes);
						le.setUpdateServer("true");

						//	Without a result nothing is saved, unless an existing event is being updated.
						if ((sResult != null &&  !sResult.equals("")) || updateEvent)
						{
							// An update with an empty result leaves the event's result unset,
							// while its date and notes are still written.
							if ((sResult != null && !sResult.equals("")))
							{
								// A typed result that is not a number throws here, so no event is
								// saved, although a lab log created above remains.
								le.setResult(Float.parseFloat(sResult));
							}
							if (updateEvent)
							{
								le.setId(Integer.parseInt(sId));
								dbh.updateLabEvent(le);
								// updateEvent stays set, so a further save updates this same event.
							}
							else
							{
								dbh.createLabEvent(le);
							}
				            // Confirms the saved result together with the current spinner
				            // selections.
				            Toast toast = Toast.makeText(getApplicationContext(),
				            		"RS Recorded For : " + sResult+ "\n" +
				                    "Vintage : " + spinnerVintage.getSelectedItem()+  "\n" +
				            		"Varietal : " + spinnerVarietal.getSelectedItem(),
				            		Toast.LENGTH_SHORT);
				            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
				            toast.show();				
						}
					}
					dbh.closeDB();
				} catch (Exception e) {	        
					Log.e(logClass, "Caught:"+e);        
					dbh.closeDB();
				}
				finally
				{
					dbh.closeDB();		
				}
		    	}
				}
		);
	}
	
	//	////////////////////////////////////////////
	//	////////////////////////////////////////////
	//	Action Bar
	private void setupActionBar() {
		// The Up arrow is enabled only when getActionBar returns a bar.
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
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
		// Home goes up through NavUtils, and each other item opens its screen; unknown ids go to
		// the superclass.
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				return true;
			case R.id.action_AddWorkOrder:
				addWorkOrderClick();
				return true;
			case R.id.action_MainPage:
				mainPageClick();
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
	
	/**
	 * This helper and the ones after it each start a new activity on top of this one, so Back
	 * returns here.
	 */
	public void settingsClick(){
		Intent i = new Intent(this, Settings.class);
		startActivity(i);			
	}	
	
	public void conversionsClick(){
		Intent i = new Intent(this, Conversions.class);
		startActivity(i);			
	}
	
	public void addWorkOrderClick(){
		Intent i = new Intent(this, WorkOrder.class);
		startActivity(i);			
	}
	
	public void labLogClick(){
		Intent i = new Intent(this, LabLogResults.class);
		startActivity(i);			
	}	
	
	public void labWorkClick(){
		Intent i = new Intent(this, LabWork.class);
		startActivity(i);			
	}
	
	public void workOrderClick(){
		Intent i = new Intent(this, WorkOrderResults.class);
		startActivity(i);			
	}	
	
	
	public void mainPageClick(){
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);			
	}
		
	/**
	 * Shows the residual-sugar procedure from the RS.html asset; when reading fails, the page gets
	 * an empty string.
	 */
	public void sliderProcedure(){
		String data = ReadFromfile("RS.html");
		
	    WebView browser = (WebView) findViewById(R.id.testProcedure);
	    
	    // A null encoding argument leaves the encoding choice to WebView.
	    browser.loadData(data, "text/html", null); 		
	}
	
    /**
     * Returns the asset's lines joined with no separator, so line breaks are lost. On failure it
     * returns whatever was read before the error, possibly an empty string.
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
            // Every stream that was opened is closed, and errors during closing are ignored.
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
    
    /**
     * Returns one line of FunFacts.txt picked by a random index from 0 to 99. For example, index 7
     * returns the eighth line. Lines after the hundredth are never picked, and a file with fewer
     * lines than the index gives an empty string.
     */
    public String ReadRandomLineFromFile() {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
    
        	fIn = getAssets().open("FunFacts.txt");
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            
            Random rand = new Random();
        	// The index is drawn before reading, without knowing the line count.
        	int randomInt = rand.nextInt(100);
        
    		int k = 0;
    		String line = "";
            // Stops at the chosen line instead of reading the rest of the file.
            while ((line = input.readLine()) != null) {
            	if (randomInt==k)
            	{
            		returnString.append(line);
            		break;
            	}
                k++;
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
    
    /**
     * Field initializers run when each listener is constructed, which is after setContentView in
     * onCreate, so the lookups find the form views.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
    	
    	EditText stdMeasure = (EditText) findViewById(R.id.stdMeasure);  
    	EditText stdCalc = (EditText) findViewById(R.id.stdCalc); 
    	EditText expMeasure = (EditText) findViewById(R.id.expMeasure);
    	EditText expCalc = (EditText) findViewById(R.id.expCalc);
    	private EditText editText;

    	public MyFocusChangeListener(EditText editText) {
    		this.editText = editText;
    	}
    	
		/**
		 * Acts only when a field loses focus, so values are computed as the user moves on, not at
		 * each keystroke.
		 */
		public void onFocusChange(View v, boolean hasFocus){
    	
        	int iStdMeasure = stdMeasure.getId();
        	int iExpMeasure = expMeasure.getId();
        	Spinner spinVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
    		int iSpinVarietal = spinVarietal.getId();
    		
            if(!hasFocus) {
                switch(v.getId()){
                    // Turns the standard reading into the value in stdCalc, which both the
                    // expMeasure branch and the save read.
                    case R.id.stdMeasure:
	                	String stdMeas = stdMeasure.getText().toString();
	                	if (stdMeas != null && !stdMeas.equals(""))
	                	{
		                	float stdWaterBlankCalc;
		
		            		float stdWaterBlank;
		            		try {
		            			stdWaterBlank = Float.parseFloat(stdMeas);
		            		} catch (NumberFormatException e) {
		            			// A partial entry such as a lone "." is no number; the fields stay as they are.
		            			break;
		            		}
		          		
		                	WineCraftCalc wcc = new WineCraftCalc();
		            		stdWaterBlankCalc = wcc.calcWaterBlank(stdWaterBlank, 1.0f, 20.0f);
		            		
		            		// This pattern always pads to four decimals, so 2.5 becomes "2.5000".
		            		final DecimalFormat decimalFormat = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
		                  	decimalFormat.setMaximumFractionDigits(4);
		
		            		String stdWaterBlankStr = decimalFormat.format(stdWaterBlankCalc);
		            		
		            		stdCalc.setText(stdWaterBlankStr);
	                	}
	                	break;
                          
                    // Needs both the calculated standard and the sample reading; if either is
                    // blank, nothing changes.
                    case R.id.expMeasure:
                    	
	                	String stdCalcStr = stdCalc.getText().toString();
	                	String expMeasStr = expMeasure.getText().toString();
	                	if (stdCalcStr != null && !stdCalcStr.equals("") && (expMeasStr != null && !expMeasStr.equals("")))
	                	{
		                	float expMeasretact;
		                	float stdactual;
		                	
		                	try {
		                		expMeasretact = Float.parseFloat(expMeasStr);
		                		stdactual = Float.parseFloat(stdCalcStr);
		                	} catch (NumberFormatException e) {
		                		// A partial entry such as a lone "." is no number; the fields stay as they are.
		                		break;
		                	}
		                    
		                    WineCraftCalc wcc = new WineCraftCalc();
		                    float calcrs = wcc.calcRS(stdactual, expMeasretact);
		                    
			                  // Unlike the save's "0.###" pattern, this pads to two decimals, so
			                  // 1.5 shows here as "1.50" but is saved as "1.5" when the
			                  // measurements are computed again.
			                  DecimalFormat myFormatter = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			                  myFormatter.setMaximumFractionDigits(2);
			                  
			      			  // In manual mode the typed result in expCalc is left as it is.
			      			  if (!manualEntry)
			      			  {
			      				String calc = myFormatter.format(calcrs);
			      				expCalc.setText(calc);
			      			  }		      			  
		                }
		                
		                break;
		            // Losing focus on the varietal spinner triggers no calculation.
		            case R.id.spinnerVarietal:
		            	
		                break;
		        }	
            }
        }
    } 
}
