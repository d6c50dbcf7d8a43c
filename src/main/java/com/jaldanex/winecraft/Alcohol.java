/*
 * Records a percent-alcohol lab result for a chosen vintage and varietal on an Android screen.
 * onCreate loads lab logs stored under vintage "0" to fill the varietal spinner and builds a
 * four-year vintage spinner. It then wires the save button, the date picker, focus listeners that
 * compute the result from three reading fields, a WebView showing the procedure, swipe navigation
 * and a manual-entry checkbox. When started with an "id" extra, it loads that event into the form
 * and turns later saves into updates. A save finds or creates the lab log for the vintage and
 * varietal, then creates or updates a "% Alc" lab event attached to it.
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

public class Alcohol extends AppCompatActivity {
	/**
	 * When true, the focus listener leaves alcoholCalc alone and a save stores the typed text
	 * without rounding; the checkbox sets and clears it.
	 */
	boolean manualEntry = false;
	String logClass = "Alcohol";
	private ImageButton buttonLabLog;
	private Spinner spinnerVarietal;
	List<String> varietalList = new ArrayList<String>();
	EditText alcoholCalc, taSource, taNotes;
	private Spinner spinnerVintage;
	List<String> vintageList = new ArrayList<String>();
	private EditText dateCode;
	OnSwipeTouchListener onSwipeTouchListener;
	DatabaseHelper dbh;
	/**
	 * Lab logs loaded in onCreate; each one's varietal name becomes one entry of the varietal
	 * spinner.
	 */
	List<LabLog> varietals;
	LabLog ll;
	/**
	 * Id of the lab log the saved event is attached to, found or created on each save.
	 */
	long labLogId;
	/**
	 * Snapshots of the form values, re-read from the views at every click of the save button.
	 */
	String spinnerVintageString, spinnerVarietalString, sAlcohol, 
			sVintage, sVarietal, sSource, sNotes, sDateCode, taCalcStr, sId;
	/**
	 * Set by updateFromEventId and never cleared here, so every later save updates event sId
	 * instead of inserting a new one.
	 */
	boolean updateEvent = false;
	int mYear;
	int mMonth;
	int mDay;
	/**
	 * Holds the date picked in the dialog; updateDateCode formats it into the date field.
	 */
	Calendar myCalendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alcohol);
		// Show the Up button in the action bar.
		setupActionBar();

		// The database is opened only for the varietal query. If that query fails, varietals stays
		// null and the varietal spinner gets no adapter.
		try
		{
			
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase(); 
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();
			Log.e(logClass,"bOpen:" + bOpen);
			varietals = dbh.getLabLogByVintage("0");
			dbh.closeDB();
		}
		catch(Exception ex)
		{
			Log.e(logClass,"Caught:" + ex);
			dbh.closeDB();
		}
		finally
		{
			dbh.closeDB();
		}
		// add items into spinner dynamically
		addItemsOnSpinnerVarietal();
		addItemsOnSpinnerVintage();
		addListenerOnButton();
		// addDefaultToday assigns dateCode, which addPickerOnDateCode then needs, so this order
		// matters.
		addDefaultToday() ;
		addPickerOnDateCode();
		// The blank, RS and reading fields each get a focus listener that recomputes alcoholCalc
		// when one of them loses focus.
		EditText input = (EditText) findViewById(R.id.alcoholBlank);
		input.setOnFocusChangeListener(new MyFocusChangeListener(input));
		input = (EditText) findViewById(R.id.alcoholRS);
		input.setOnFocusChangeListener(new MyFocusChangeListener(input));
		input = (EditText) findViewById(R.id.alcoholReading);
		input.setOnFocusChangeListener(new MyFocusChangeListener(input));
		sliderProcedure();
		// An "id" extra that is neither null nor empty makes this an edit of an existing event.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			String id = this.getIntent().getExtras().getString("id");
			if (id != null && !"".equals(id)) {
				updateFromEventId(id);
			}
		}
		View listScroll = findViewById(R.id.ListScroll);

		// A right swipe opens the conversions screen and a left swipe opens the work-order entry
		// screen.
		listScroll.setOnTouchListener(new OnSwipeTouchListener(){
			 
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
				// Checking the box turns on manual entry and shows one random line from the
				// fun-facts asset; unchecking turns it off.
				if(manualView.isChecked())
				{
					// Show Fun Fact Toast
					manualEntry = true;
					ReadRandomLineFromFile();
					Toast toast = Toast.makeText(
							getApplicationContext(),
							"WineCraft Fun Fact : \n" + ReadRandomLineFromFile(), Toast.LENGTH_SHORT);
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
	 * Loads an existing event into the form and switches each save to an update of event sId.
	 * The spinner positions are found by text in the lists built by the addItems methods, so those
	 * methods must run first.
	 */
	public void updateFromEventId(String id)
	{
		updateEvent = true;
		try{
			buttonLabLog.setImageResource(R.drawable.buttonupdatelog);

			SQLiteDatabase db = dbh.getWritableDatabase(); 
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();

			// Only the first row returned for the event id is used; a null or empty result leaves
			// the form unchanged.
			List<Hashtable> labLog = dbh.getLabLogResultByEventId(id);
			
			dbh.closeDB();

			// Grab Record
			if(labLog != null)
			{
				if(labLog.size() > 0)
				{
					Hashtable ht = labLog.get(0);
					sId = id;
					String dtTmp = (String) ht.get("eventDate");
					
					String vr = (String) ht.get("varietal");
					String vt = (String) ht.get("vintage");
					String result = (String) ht.get("result");
					String source = (String) ht.get("source");   
					String notes = (String) ht.get("notes");
					int idxVariatel = varietalList.indexOf(vr);
					// A stored varietal or vintage the spinner does not offer is added to it, so a
					// save keeps it.
					if (idxVariatel < 0)
					{
						((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(vr);
						// The adapter was built on the same list object as varietalList, so add
						// appends to that list, and this second lookup finds the new entry at its
						// end.
						idxVariatel = varietalList.indexOf(vr);
					}
					spinnerVarietal.setSelection(idxVariatel);
					int idxVintage = vintageList.indexOf(vt);
					if (idxVintage < 0)
					{
						((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vt);
						// Same as for the varietal: the vintage adapter wraps vintageList, so the
						// added year is found at the end.
						idxVintage = vintageList.indexOf(vt);
					}
					spinnerVintage.setSelection(idxVintage);
					
					alcoholCalc.setText(result);
					taSource.setText(source);
					taNotes.setText(notes);
					// The stored event date is shown as stored, with no reformatting to
					// MM/dd/yyyy.
					dateCode.setText(dtTmp);
				}
			}
		} catch(Exception ex){
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
	}
	/**
	 * Puts today's date into the date field as MM/dd/yyyy, so a save that does not use the picker
	 * still records today.
	 */
	public void addDefaultToday() {
		dateCode = (EditText) findViewById(R.id.dateCode);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
		String currentTime = sdf.format(new Date());
		dateCode.setText(currentTime);
	}

	public void addPickerOnDateCode()
	{
		dateCode.setOnClickListener(new View.OnClickListener() {

			// The dialog always opens on today's date, not on the date already in the field. The
			// chosen date goes through myCalendar to updateDateCode.
			public void onClick(View v) {
				// Process to get Current Date
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				// Launch Date Picker Dialog
				DatePickerDialog dpd = new DatePickerDialog(Alcohol.this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {

								myCalendar.set(Calendar.YEAR, year);
								myCalendar.set(Calendar.MONTH, monthOfYear);
								myCalendar.set(Calendar.DAY_OF_MONTH,
										dayOfMonth);

								updateDateCode();
							}
						}, mYear, mMonth, mDay);
				dpd.setTitle("Select date");
				dpd.show();
			}
		});
	}
	
	/**
	 * Uses the same MM/dd/yyyy pattern as addDefaultToday, so picked and default dates look alike.
	 */
	private void updateDateCode() {

		String myFormat = "MM/dd/yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
		dateCode.setText(sdf.format(myCalendar.getTime()));
	}
	
	// add items into spinner dynamically
	public void addItemsOnSpinnerVarietal() {
		try
		{
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			List<String> list = new ArrayList<String>();
			String sVarietal = "";
			int iCount = varietals.size();
			for(int idx=0;idx<iCount;idx++)
			{
				sVarietal = varietals.get(idx).getVarietal();
				list.add(sVarietal);
			}
			Collections.sort(list);
			varietalList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_vintage, list);
			dataAdapter
					.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerVarietal.setAdapter(dataAdapter);
		}
		catch(Exception ex)
		{
			Log.e("TotalAcidAcitivity","Caught:" + ex);
		}
	}

	// add items into spinner dynamically
	public void addItemsOnSpinnerVintage() {

		// Offers two years back through next year. For a current year Y the list is Y-2, Y-1, Y,
		// Y+1, and selection 2 picks Y.
		spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
		List<String> list = new ArrayList<String>();
		Date date = new Date();
		String year = (new SimpleDateFormat("yyyy").format(date));
		int iYear = Integer.parseInt(year);
		list.add("" + (iYear - 2));
		list.add("" + (iYear - 1));
		list.add("" + iYear);
		list.add("" + (iYear + 1));
		vintageList = list;
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_vintage, list);
		dataAdapter
				.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerVintage.setAdapter(dataAdapter);
		spinnerVintage.setSelection(2);
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
		switch (parent.getId()) {
		  case R.id.spinnerVarietal:
		     spinnerVarietalString = parent.getItemAtPosition(pos).toString();
		     break;
		  case R.id.spinnerVintage:
		     spinnerVintageString = parent.getItemAtPosition(pos).toString();
		     break;
		}

	}

	/**
	 * The first block caches the views and takes an initial snapshot of their values. The click
	 * handler below re-reads every value itself, so a save uses what is on screen at click time.
	 */
	public void addListenerOnButton() {
		try
		{
			// If a spinner has no adapter, getSelectedItem returns null and toString throws; the
			// catch logs it, and the listener is still attached.
			dateCode = (EditText) findViewById(R.id.dateCode);
			alcoholCalc = (EditText) findViewById(R.id.alcoholCalc);
			spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			taSource = (EditText) findViewById(R.id.taSource);
			taNotes = (EditText) findViewById(R.id.taNotes);
			buttonLabLog = (ImageButton) findViewById(R.id.buttonLabLog);
			sAlcohol = alcoholCalc.getText().toString();
			sVintage = spinnerVintage.getSelectedItem().toString();
			sVarietal = spinnerVarietal.getSelectedItem().toString();
			sSource = taSource.getText().toString();
			sNotes = taNotes.getText().toString();
			sDateCode = dateCode.getText().toString();
		}
		catch(Exception ex)
		{
			Log.e(logClass,"Caught:"+ex);
		}

		buttonLabLog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				try
				{
					sDateCode = dateCode.getText().toString();
					sAlcohol = alcoholCalc.getText().toString();
					sVintage = spinnerVintage.getSelectedItem().toString();
					sVarietal = spinnerVarietal.getSelectedItem().toString();
					sSource = taSource.getText().toString();
					sNotes = taNotes.getText().toString();

					SQLiteDatabase db = dbh.getWritableDatabase(); 
					dbh.openDB(db);

					// Lab logs are keyed by vintage and varietal; the first save for a new pair
					// creates the log, and later saves reuse its id.
					ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);

					// Log Entry If It's Not There
					if(ll == null)
					{
						LabLog newLog = new LabLog();
						// A vintage that is not an integer throws here; the outer catch logs it
						// and nothing is written.
						newLog.setVintage(Integer.parseInt(sVintage));
						newLog.setVarietal(sVarietal);
						newLog.setSource(sSource);

						newLog.setUpdateServer("true");
						labLogId = dbh.createLabLog(newLog);
					}
					else
					{
						labLogId = ll.getId();
					}
					// Nothing is written when the result field is empty, unless this is an update,
					// which can store an event without a result.
					if((sAlcohol != null && !sAlcohol.equals("")) || updateEvent) {

						// Process Alcohool @ 2 decimal places
						if(sAlcohol != null && !sAlcohol.equals("")){
							// Unless manual entry is on, the value is rounded to at most two
							// decimals with trailing zeros dropped. For example, "12.3456" becomes
							// "12.35" and "12.5" stays "12.5". Text that is not a number throws,
							// and the catch skips the save.
							float fAlcohol = Float.parseFloat(sAlcohol);
							DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
							df.setMaximumFractionDigits(2);

							if(!manualEntry) // If Not Manually Entered
							{
								sAlcohol = df.format(fAlcohol);
							}
						}

						// Process Today's Date If Not Set
						SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
						String currentTime = sdf.format(new Date());

						// An empty date field falls back to today's date in the same MM/dd/yyyy
						// form.
						String eventDate = (sDateCode != null && !sDateCode.equals(""))
								? sDateCode : currentTime;

						LabEvent le = new LabEvent();

						// The lab log id is narrowed to int for the event's item reference.
						le.setItemId((int) labLogId);
						le.setEventDate(eventDate);
						le.setTestType("% Alc");
						le.setNotes(sNotes);
						le.setUpdateServer("true");

						Log.e(logClass, "LabLog floater:" + sAlcohol);

						// If Alcohol Value Doesn't Exist, Don't Write Anything
						if((sAlcohol != null && !sAlcohol.equals("")) || updateEvent)
						{
							if(sAlcohol!= null && !sAlcohol .equals(""))
							{
								// The event keeps the rounded text's float value. The toast below
								// shows that same text.
								le.setResult(Float.parseFloat(sAlcohol));
							}
							if(updateEvent)
							{
								// sId comes from the "id" extra, so a non-numeric id throws here
								// and the update is skipped.
								le.setId(Integer.parseInt(sId));
								dbh.updateLabEvent(le);
								// updateEvent stays set, so a further save updates this same event.
							}
							else
							{
								dbh.createLabEvent(le);
							}

							Toast toast = Toast.makeText(
									getApplicationContext(),
									"% Alcohol Recorded For : " + sAlcohol + "\nVintage : "
											+ spinnerVintage.getSelectedItem() + "\nVarietal : "
											+ spinnerVarietal.getSelectedItem(), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
						}
					}
					dbh.closeDB();
				}
				catch(Exception ex)
				{
					Log.e(logClass,"Caught:" + ex);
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
		// Each menu item opens another screen through the matching click method; unknown items go
		// to the superclass.
		switch (item.getItemId()) {
		case R.id.action_MainPage:
			mainPageClick();
			return true;
		case R.id.action_settings:
			settingsClick();
			return true;

		case R.id.action_WorkOrderResults:
			workOrderClick();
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
		
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
    public void conversionsClick()
    {
		Intent intent = new Intent(Alcohol.this, Conversions.class);
		startActivity(intent);
    }
    public void addWorkOrderClick()
    {
		Intent intent = new Intent(Alcohol.this, WorkOrder.class);
		startActivity(intent);
    } 
    public void labLogClick()
    {
		Intent intent = new Intent(Alcohol.this, LabLogResults.class);
		startActivity(intent);
    }
    
    public void labWorkClick()
    {
		Intent intent = new Intent(Alcohol.this, LabWork.class);
		startActivity(intent);
    }
    
    public void workOrderClick()
    {
		Intent intent = new Intent(Alcohol.this, WorkOrderResults.class);
		startActivity(intent);
    }
    
    public void mainPageClick()
    {
		Intent intent = new Intent(Alcohol.this, MainActivity.class);
		startActivity(intent);
    }
    
    public void settingsClick()
    {
		Intent intent = new Intent(Alcohol.this, Settings.class);
		startActivity(intent);
    }
	
    /**
     * Loads the Alcohol.html asset into the WebView. ReadFromfile strips line breaks, so the HTML
     * arrives as one line.
     */
    public void sliderProcedure()
    {
    	String sProcedure = "Alcohol.html";
    	String strContent = ReadFromfile(sProcedure);
	 
        WebView webView = (WebView) findViewById(R.id.testProcedure);
        webView.loadData(strContent, "text/html", null);
    }
    
    /**
     * Reads every line of the named asset with the platform default charset and joins them without
     * separators. On a read error it returns whatever was read so far, which may be an empty
     * string.
     */
    public String ReadFromfile(String fileName)
    {
         StringBuilder returnString = new StringBuilder();
         InputStream fIn = null;
         InputStreamReader isr = null;
         BufferedReader input = null;
         try
         {
             fIn = getResources().getAssets().open(fileName);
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
             // All three readers are closed separately; each null check covers a failure before
             // that reader was created.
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
   
    /**
     * Picks a random index from 0 to 99 and returns the asset line at that index. For example, n =
     * 5 returns the sixth line. If the file has fewer lines than the index, or cannot be read, it
     * returns an empty string.
     */
    public String ReadRandomLineFromFile()
    {
    	int iRand = 0;
    	String sFileName = "FunFacts.txt";
    	StringBuilder returnString = new StringBuilder();
         InputStream fIn = null;
         InputStreamReader isr = null;
         BufferedReader input = null;
         try
         {
             fIn = getResources().getAssets().open(sFileName);
             isr = new InputStreamReader(fIn);
             input = new BufferedReader(isr);
             String line = "";
             Random rand = new Random();

             int n = rand.nextInt(100);

             // Obtain a number between [0 - 99].
             iRand = n; 
             
             int idx = 0;
             
             // idx counts the lines read so far; the loop stops at the first line whose index
             // matches iRand.
             while ((line = input.readLine()) != null)
             {
                 if(iRand == idx)
                 {
                   returnString.append(line);
                   break;
                 }
                 else
                 {
                	 idx ++;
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
       
    }
  
    /**
     * Each instance looks up the four fields when it is constructed, which happens in onCreate
     * after setContentView, so the lookups find the inflated views.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        EditText alcoholBlank = (EditText) findViewById(R.id.alcoholBlank);
    	int iAlcoholBlank = alcoholBlank.getId();
        EditText alcoholRS = (EditText) findViewById(R.id.alcoholRS);
    	int iAlcoholRS = alcoholRS.getId();
        EditText alcoholReading = (EditText) findViewById(R.id.alcoholReading);
        EditText alcoholCalc = (EditText) findViewById(R.id.alcoholCalc);
    	int iAlcoholReading = alcoholReading.getId();
    	private EditText editText;
    	
    	public MyFocusChangeListener(EditText editText)
    	{
    		this.editText = editText;
    	}
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus){
                // Only acts when one of the three reading fields loses focus, and only when all
                // three hold text.
                if(v.getId() == iAlcoholBlank || v.getId() == iAlcoholRS || v.getId() == iAlcoholReading){
                    String sBlank = alcoholBlank.getText().toString();
                    String sRS = alcoholRS.getText().toString();
                    String sReading = alcoholReading.getText().toString();
                    Log.e("focus", "reading:" + sReading);
            		if(sBlank != null && !sBlank.equals("") && sRS != null && !sRS.equals("") && sReading != null && !sReading.equals(""))
            		{
            			float fAB, fRS, fReading;
            			try
            			{
            				fAB = Float.parseFloat(sBlank);
            				fRS = Float.parseFloat(sRS);
            				fReading = Float.parseFloat(sReading);
            			}
            			catch (NumberFormatException e)
            			{
            				// A partial entry such as a lone "." is no number; the fields stay as they are.
            				return;
            			}
            			
            			WineCraftCalc w = new WineCraftCalc();
            			// The result is formatted with exactly four decimals, so 12.3 shows as
            			// "12.3000". A later save rounds it to at most two decimals unless manual
            			// entry is on.
            			float fAlcohol = w.calcPercentAlcohol(fAB,fRS,fReading);
            			DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
            			df.setMaximumFractionDigits(4);
    					
            			// In manual mode the computed value is dropped, so a hand-typed result in
            			// alcoholCalc is not overwritten.
            			if(!manualEntry)
            			{
            				String sAlcohol = df.format(fAlcohol);
                			alcoholCalc.setText(sAlcohol);
            			}
            		}
                }
            }
        }
    }
    
}
