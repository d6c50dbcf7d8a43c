/*
 * Provides a screen for entering or editing one pre-harvest measurement and saving it to the local
 * SQLite store through DatabaseHelper. The measurement holds a date, vineyard block, varietal,
 * vintage, test type, result and notes. onCreate opens the database once to load varietal rows and
 * test types, fills the three spinners from them, defaults the date to today, and wires the save
 * button and the date picker. When the launching intent carries a non-empty id, updateFromEventId
 * loads that record into the form and sets update mode, so the save handler updates that row
 * instead of inserting a new one. The spinners must be filled before a record is loaded, because
 * loading looks up positions in varietalList, vintageList and testTypeList.
 */
package com.jaldanex.winecraft;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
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
import com.jaldanex.winecraft.helper.TestTypeLookup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Acts as the item-selected listener, but only the test-type spinner is registered, and its
 * selection drives the unit label; the save handler rereads every spinner itself.
 */
public class PreHarvestMeasure  extends AppCompatActivity
implements AdapterView.OnItemSelectedListener {
	
	// Log Class Name
    String logClass = "PreHarvestMeasure";
    private Spinner spinnerVarietal;
    private Spinner spinnerVintage;
    private Spinner spinnerTestType;
    EditText eventDate;
    EditText block;
    EditText result;
    EditText notes;
   
    /**
     * Rows fetched with vintage "0"; only their varietal names are used, one spinner entry per
     * row.
     */
    List<LabLog> varietals;
    /**
     * After the spinner setup methods run, these three lists are the same objects the spinner
     * adapters hold, so adding to an adapter also grows the list and indexOf then finds the added
     * item.
     */
    List<String> varietalList = new ArrayList<String>();
    List<String> vintageList = new ArrayList<String>();
    List<String> testTypeList = new ArrayList<String>();
    /**
     * Each test type row carries a unit of measure, which setUnitByTestType copies to the result
     * unit label.
     */
    List<TestTypeLookup> testtypes;

    // Button
    private ImageButton buttonPreHarvestMeasure;
    
    // Entry variables
    String spinnerVarietalString;
    String spinnerVintageString;
    String spinnerTestTypeString;

    /**
     * Id of the record being edited, kept as the intent string and parsed again on each save.
     */
    String sId;
    String sResult;
    String sNotes;
    String sBlock;
    String sEventDate;
    // DatabaseHelper instance
  	DatabaseHelper dbh;
    @Override
  	protected void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.activity_pre_harvest_measure);
  		
        // Access the Action Bar
        setupActionBar();
        
        // make a connection to the local database
        try{
			// db
			dbh = new DatabaseHelper(getApplicationContext());
 			// The lists loaded below stay in memory after the connection is closed, and each later
 			// database use opens its own connection.
 			SQLiteDatabase db = dbh.getWritableDatabase();
 			dbh.openDB(db);
 			boolean bOpen2 = dbh.db.isOpen();
 			Log.e(logClass,"bOpen:"+ bOpen2);
 			
 			// get the vintage info
 		 	varietals = dbh.getLabLogByVintage("0");
 		 	// If either query throws, the list stays null; the matching spinner setup then fails
 		 	// on size(), logs the error and leaves that spinner without items.
 		 	testtypes = dbh.getAllTestTypes();
 		 	dbh.closeDB();
		}catch(Exception e){
			Log.e(logClass,"Caught:"+e);
 		 	dbh.closeDB();
		}finally{
 			dbh.closeDB();
		}
        // Save/update button
        buttonPreHarvestMeasure = (ImageButton)findViewById(R.id.buttonPreHarvestMeasure);
        
        // Order matters: each spinner and its backing list must exist before addListenerOnButton
        // reads the selections and before updateFromEventId looks up positions.
        addItemsOnSpinnerVarietal();
        addItemsOnSpinnerVintage();
        addItemsOnSpinnerTestType();
        spinnerTestType.setOnItemSelectedListener(this);
        addDefaultToday();
        addListenerOnButton();
        addPickerOnEventDate();
        
        // An id extra switches the screen to edit mode; a missing or empty id leaves it creating a
        // new measure.
        if(getIntent().getExtras() != null){
  			 String id = getIntent().getExtras().getString("id");
  			 if(id == null || "".equals(id)){
  			 }else{
  				updateFromEventId(id);
  			 }
   		}
    }
          
    boolean updateEvent = false;

    /**
     * Loads the first measure matching the id and copies its values into the form. A non-numeric
     * id makes parseInt throw, which is caught, so the form keeps its defaults and saves still
     * insert.
     */
    public void updateFromEventId(String id){
    	try{
			// db
 			SQLiteDatabase db = dbh.getWritableDatabase();
 			dbh.openDB(db);
 			dbh.db.isOpen();
 			buttonPreHarvestMeasure.setImageResource(R.drawable.buttonupdatelog);
 			List<com.jaldanex.winecraft.helper.PreHarvestMeasure> plog = dbh.getAllPreHarvestMeasuresByItemId(Integer.parseInt(id));
 			dbh.closeDB();
 			if(plog != null && plog.size() > 0){
 			com.jaldanex.winecraft.helper.PreHarvestMeasure m = plog.get(0);
 				sId = id;
 				// Set only once a record is loaded, so an id that finds none saves a new measure.
 				updateEvent = true;
 				
 				// set the spinners; a stored varietal, vintage or test type the spinner does not
 				// offer (a deleted row, or a vintage outside the four years offered, e.g. Y-3 when
 				// the list holds Y-2..Y+1) is added to it first, so a save keeps it.
 				if (m.getVarietal() != null && !varietalList.contains(m.getVarietal()))
 					((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(m.getVarietal());
 				// indexOf finds the name even if it was just appended, e.g. a list of two
 				// varietals plus an added third gives index 2.
 				int iVarietalSpinnerLocation = varietalList.indexOf(m.getVarietal());
 				spinnerVarietal.setSelection(iVarietalSpinnerLocation);
 				// Vintage is turned into a string to match the list items.
 				if (!vintageList.contains(""+m.getVintage()))
 					((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(""+m.getVintage());
 				// With the current year Y the list holds Y-2 to Y+1, so a stored Y-3 is appended
 				// and selected at index 4.
 				int iVintageSpinnerLocation = vintageList.indexOf(""+m.getVintage());
 				spinnerVintage.setSelection(iVintageSpinnerLocation);
 				if (m.getTestType() != null && !testTypeList.contains(m.getTestType()))
 					((ArrayAdapter<String>) spinnerTestType.getAdapter()).add(m.getTestType());
 				int iTestTypeSpinnerLocation = testTypeList.indexOf(m.getTestType());
 				spinnerTestType.setSelection(iTestTypeSpinnerLocation);
				
 				// set the edittexts
 				eventDate.setText(m.getEventDate());
				block.setText(m.getBlock());
				// The numeric result is turned into text by concatenation, e.g. 3.5 is shown as
				// "3.5".
				result.setText(""+m.getResult());
				notes.setText(m.getNotes());
 				
			}
 		 	
		}catch(Exception e){
 		 	dbh.closeDB();
		}finally{
 			dbh.closeDB();
		}
    }
    
    
	/**
	 * Builds the varietal choices from the loaded rows and sorts them alphabetically; a name found
	 * in several rows appears once per row.
	 */
	public void addItemsOnSpinnerVarietal(){
      try{
    	  spinnerVarietal = (Spinner)findViewById(R.id.spinnerVarietal);
          List<String> varietalList1 = new ArrayList<String>();
          int intItems = varietals.size();
          for(int i=0;i<intItems;i++){
        	 LabLog thisLL = varietals.get(i);
              varietalList1.add(thisLL.getVarietal());
          }
          Collections.sort(varietalList1);
          varietalList = varietalList1;
          // Creating adapter for spinner
          ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, varietalList1);

          // Drop down layout style - list view with radio button
          dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);

          // attaching data adapter to spinner
          spinnerVarietal.setAdapter(dataAdapter);
		  
      }catch (Exception e) {
          Log.e(logClass, "addItemsOnSpinnerVarietal Caught:"+e);
      }
	}
	
	/**
	 * The unit label is first set from the first test type in load order, which may differ from
	 * the first sorted entry the spinner shows.
	 */
	public void addItemsOnSpinnerTestType(){
	    try{
	    	spinnerTestType = (Spinner) findViewById(R.id.spinnerTestType);
			List<String> testTypes = new ArrayList<String>();
			
			int intItems = testtypes.size();
		  	for(int i=0;i<intItems;i++){
		  		TestTypeLookup thisTLL = testtypes.get(i);
		  		testTypes.add(thisTLL.getTestType());
		  		if(i == 0){
		  			setUnitByTestType(thisTLL.getTestType());
		  		}
		  	}
			Collections.sort(testTypes);
			testTypeList = testTypes;
			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, testTypes);
	
			// Drop down layout style - list view with radio button
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
	
			// attaching data adapter to spinner
			spinnerTestType.setAdapter(dataAdapter);
			
	    }catch (Exception e) {
	        Log.e(logClass, "addItemsOnSpinnerTestType Caught:"+e);
			
	    }
	}
	
	/**
	 * Offers four vintages, from two years before the current year to one year after. For current
	 * year Y the list is Y-2, Y-1, Y, Y+1, and selecting index 2 picks Y.
	 */
	public void addItemsOnSpinnerVintage(){
    	spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
		List<String> vintages = new ArrayList<String>();
		SimpleDateFormat s;
		s = new SimpleDateFormat("yyyy"); 
    	Date today = new Date();
    	String format = s.format(today);
    	int intToday = Integer.parseInt(format);
		int intVintage = intToday - 2;
		vintages.add(""+intVintage);
		vintages.add(""+(intVintage+1));
		vintages.add(""+(intVintage+2));
		vintages.add(""+(intVintage+3));
		vintageList = vintages;
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, vintages);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);

		// attaching data adapter to spinner
		spinnerVintage.setAdapter(dataAdapter);
    	spinnerVintage.setSelection(2);
    }

	/**
	 * Uses MM/dd/yyyy, the same pattern updateEventDate writes after a date is picked.
	 */
	public void addDefaultToday(){
		eventDate = (EditText) findViewById(R.id.eventDate);
    	SimpleDateFormat s = new SimpleDateFormat("MM/dd/yyyy"); 
    	Date today = new Date();
    	String format = s.format(today);
    	eventDate.setText(format);
    }

 	@Override
 	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

 		// The spinner that fired is identified by its view id, so one listener can serve all three
 		// spinners.
 		switch(parent.getId()){
 		case R.id.spinnerVarietal :
 			spinnerVarietalString = parent.getItemAtPosition(pos).toString();
 			break;
 		case R.id.spinnerVintage :
 			spinnerVintageString = parent.getItemAtPosition(pos).toString();
 			break;
 		case R.id.spinnerTestType :
 			spinnerTestTypeString = parent.getItemAtPosition(pos).toString();
 			// get the unit
            setUnitByTestType(spinnerTestTypeString);
 			break;
 		default:
 			break;
 		}
 	}

 	@Override
 	public void onNothingSelected(AdapterView<?> arg0) {
 	}

 	/**
 	 * Sets the unit label from each test type row whose name equals the given type and skips rows
 	 * with a null or empty name. If several rows match, the last one wins; if none match, the
 	 * label keeps its old text.
 	 */
 	public void setUnitByTestType(String thisTestType){
 		int iTestTypeItems = testtypes.size();
 		for(int x=0; x<iTestTypeItems; x++){
 			TestTypeLookup ttl = testtypes.get(x);
 			String sTestType = ttl.getTestType();
 			String sUofM = ttl.getUofM();
 			if(sTestType == null || sTestType.equals(""))continue;
 			if(thisTestType.equals(sTestType)){
 				TextView resultUnitLabel = (TextView) findViewById(R.id.resultUnitLabel);
 				resultUnitLabel.setText(sUofM);
 			}
 		}
 	}
 	/**
 	 * Binds the form fields to their views and takes a first snapshot of the values. It then
 	 * attaches the save handler, which rereads every field at click time so later edits are saved.
 	 * On an empty spinner getSelectedItem gives null, so the snapshot throws and only logs the
 	 * error.
 	 */
 	public void addListenerOnButton() {
 		
         try{
 			// Entry Components
 		    eventDate = (EditText) findViewById(R.id.eventDate);
 		    block = (EditText) findViewById(R.id.block);
 		    spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
 		    spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
 		    spinnerTestType = (Spinner) findViewById(R.id.spinnerTestType);
 		    result = (EditText) findViewById(R.id.result);
 		    notes = (EditText) findViewById(R.id.notes);
 		    // Add button
 		    buttonPreHarvestMeasure = (ImageButton)findViewById(R.id.buttonPreHarvestMeasure);
 		    // Entry data parse
 		    sEventDate = eventDate.getText().toString();
 		    sBlock = block.getText().toString();
 		    spinnerVarietalString = spinnerVarietal.getSelectedItem().toString();
 		    spinnerVintageString = spinnerVintage.getSelectedItem().toString();
 		    spinnerTestTypeString = spinnerTestType.getSelectedItem().toString();
 		    sResult = result.getText().toString();
 		    sNotes = notes.getText().toString();
 			
         }catch (Exception e) {
 		  Log.e(logClass, "Caught:"+e);
         }
		buttonPreHarvestMeasure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // collect all of the view components
				 try{
					    // eventDate Clean
					    sEventDate = eventDate.getText().toString();
					    sBlock = block.getText().toString();
						spinnerVarietalString = spinnerVarietal.getSelectedItem().toString();
						spinnerVintageString = spinnerVintage.getSelectedItem().toString();
						spinnerTestTypeString = spinnerTestType.getSelectedItem().toString();
						sResult = result.getText().toString();
						sNotes = notes.getText().toString();
						// db
						SQLiteDatabase db = dbh.getWritableDatabase();
						dbh.openDB(db);
						// initialize the DAO
						com.jaldanex.winecraft.helper.PreHarvestMeasure l = new com.jaldanex.winecraft.helper.PreHarvestMeasure();
						// collect the head record values
						if(sEventDate == null || sEventDate.equals("")){
						}else{
							// capture
							l.setEventDate(sEventDate);
							// Empty optional fields are left unset on the record rather than
							// stored as empty strings.
							if(sBlock == null || sBlock.equals("")){
							}else{l.setBlock(sBlock);}
							if(spinnerVintageString == null || spinnerVintageString.equals("")){
							}else{l.setVintage(Integer.parseInt(spinnerVintageString));}
							if(spinnerVarietalString == null || spinnerVarietalString.equals("")){
							}else{l.setVarietal(spinnerVarietalString);}
							if(spinnerTestTypeString == null || spinnerTestTypeString.equals("")){
							}else{l.setTestType(spinnerTestTypeString);}
							// Float.parseFloat throws on text such as "abc"; the catch logs it,
							// and nothing is written because the create or update comes later.
							if(sResult == null || sResult.equals("")){
							}else{l.setResult(Float.parseFloat(sResult));}
							if(sNotes == null || sNotes.equals("")){
							}else{l.setNotes(sNotes);}
							l.setUpdateServer("true");
							// updateEvent stays set, so a further save updates this same measure.
							if(updateEvent){
								// In edit mode the loaded id is set on the record, so the update
								// targets that row.
								l.setId(Integer.parseInt(sId));
								dbh.updatePreHarvestMeasure(l);
						     }else{
							  dbh.createPreHarvestMeasure(l);
							 }
							// recollections
							String inserted = 
									"Pre-Harvest Measure Recorded For : "+sEventDate+
									"\nVintage : "+spinnerVintageString+
									"\nVarietal : "+spinnerVarietalString;
							// Toast
							Context context = getApplicationContext();
							// Confirms the save by showing the date, vintage and varietal that
							// were written.
							Toast toast = Toast.makeText(context, inserted, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
						}
						dbh.closeDB();
				}catch(Exception e){
					Log.e(logClass,"Caught:"+e);
					dbh.closeDB();
				}finally{
					dbh.closeDB();
				}
			}
		});
	}
	
 	/////////////////////////  Action Bar Stuff ///////////////////////////////
 	////// ActionBar ---------------------------------------------------------
 	// Set up the {@link android.app.ActionBar}.
 	private void setupActionBar() {
 		// When getActionBar returns null, the Up arrow is not enabled here.
 		if(getActionBar()==null){
 			//do nothing
 		}else{
 			getActionBar().setDisplayHomeAsUpEnabled(true);
 		}
 	}
 	
 	// Setting up the menu to be used in the Action bar
 	@Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 		// Inflate the menu; this adds items to the action bar if it is present.
 		getMenuInflater().inflate(R.menu.pre_harvest_measure, menu);
 		return true;
 	}

 	  @Override
 	  public boolean onOptionsItemSelected(MenuItem item) {
 	    // Handle item selection
 	    switch (item.getItemId()) {
 	    	case android.R.id.home:
 	    		// This ID represents the Home or Up button. In the case of this
 				// activity, the Up button is shown. Use NavUtils to allow users
 				// to navigate up one level in the application structure.
 				NavUtils.navigateUpFromSameTask(this);
 	    		
 	    		return true;
 	    	// Each remaining menu entry starts another screen on top of this one and returns true
 	    	// to mark the event handled.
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
 	      default:
 	        return super.onOptionsItemSelected(item);
 	    }
 	  }  
 	  
 	 public void settingsClick(){
 		// Switch to Client Settings
		startActivity (new Intent(PreHarvestMeasure.this, Settings.class));
 	} 
 	public void labLogClick(){
 		// Switch to Lab Log Results
		startActivity (new Intent(PreHarvestMeasure.this, LabLogResults.class));
 	} 
 	public void preHarvestDateResultsClick(){
 		// Switch to PreHarvestDateResults
		startActivity (new Intent(PreHarvestMeasure.this, PreHarvestResults.class));
 	} 
 	public void preHarvestMeasureResultsClick(){
 		// Switch to getPreHarvestMeasureResults
		startActivity (new Intent(PreHarvestMeasure.this, PreHarvestMeasureResults.class));
 	} 
 	 
 	public void addPreHarvestDateClick(){
 		// Switch to Add Pre Harvest Date
		startActivity (new Intent(PreHarvestMeasure.this, PreHarvestLog.class));
 	} 
 	
 	public void mainPageClick(){
 		// Switch to Main Page
		startActivity (new Intent(PreHarvestMeasure.this, MainActivity.class));
 	} 
 	
 	public void wineSummaryClick(){
 		// Switch to Wine Summary
		startActivity (new Intent(PreHarvestMeasure.this, WineSummary.class));
 	} 
 	
 	 public void sliderProcedure(){
	    	// Shows the FreeSO2.html asset as formatted text; if the read fails, whatever text was
	    	// read so far, possibly none, is shown.
	    	String tabText = ReadFromfile("FreeSO2.html");
	    	TextView helptext = (TextView) findViewById(R.id.testProcedure);
	    	helptext.setText(Html.fromHtml(tabText));
	     }
	     
	     /**
	      * Reads an asset line by line and appends the lines with nothing between them, since
	      * readLine drops the line break. Errors are caught and ignored, and the text gathered so
	      * far is returned.
	      */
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
  					returnString.append(line);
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
  		}

		public void addPickerOnEventDate(){
			// Each tap opens a picker preset to today, not to the date already in the field; a
			// chosen date is written back through myCalendar.
			eventDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				  // Use the current date as the default date in the picker
		            final Calendar c = Calendar.getInstance();
		            mYear = c.get(Calendar.YEAR);
		            mMonth = c.get(Calendar.MONTH);
		            mDay = c.get(Calendar.DAY_OF_MONTH);
		
		            // Create and show a DatePickerDialog
		            String title = "Select date";
		            
		            DatePickerDialog dpd = new DatePickerDialog(PreHarvestMeasure.this, new DatePickerDialog.OnDateSetListener() {
		
		                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		                	// Calendar months are zero-based and the picker reports them the same
		                	// way, so the value is stored as is; March arrives as 2 and is printed
		                	// as 03.
		                	myCalendar.set(Calendar.YEAR, year);
		            		myCalendar.set(Calendar.MONTH, monthOfYear);
		            		myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		            		updateEventDate();		            		
		                	
		                }
		            }, mYear, mMonth, mDay);
		
		            dpd.setTitle(title);
		            dpd.show();
				}
			});
		}
		/**
		 * Starting date for the picker, refreshed from the clock on each tap.
		 */
		int mDay;
		int mMonth;
		int mYear;

		/**
		 * Keeps the last picked date between picks; only its year, month and day are changed.
		 */
		Calendar myCalendar = Calendar.getInstance();
		
		private void updateEventDate(){
			
			String myFormat = "MM/dd/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
            eventDate.setText(sdf.format(myCalendar.getTime()));
		}
}
