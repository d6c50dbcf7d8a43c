/*
 * Runs a form for recording a Free SO2 lab test, which is saved as an "FSO" lab event attached to
 * a lab log row for the chosen vintage and varietal. onCreate loads varietal rows through
 * DatabaseHelper, fills both spinners, then looks up and caches the form views and wires the
 * buttons, date picker, focus listeners, countdown timer, procedure WebView and swipe navigation.
 * Leaving the standard-measure field or the experimental-measure field recomputes the derived
 * field through WineCraftCalc, and the save button recomputes again before writing. An "id" extra
 * in the launching intent loads that event and turns later saves into updates of it. The spinners
 * must be filled before addListenerOnButton reads their selections, and addListenerOnButton must
 * run before updateFromEventId, which uses the buttonLabLog and expCalc fields it assigns.
 */
package com.jaldanex.winecraft;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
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

public class FreeSOTwo extends AppCompatActivity {
	Button buttonStart, buttonReset;
	TextView timerLabel;
	MyCount counter;
	EditText stdCalc, taNotes, expMeasure,stdSource, expCalc;
	private EditText dateCode;
	/**
	 * When true, computed results are not written into expCalc, so the value the user typed there
	 * is the one saved; the manual checkbox sets and clears it.
	 */
	boolean manualEntry = false;
	private Spinner spinnerVintage, spinnerVarietal;
	/**
	 * Snapshot strings of the form, refreshed from the widgets on each save click before any
	 * database work.
	 */
	String spinnerVarietalString, spinnerVintageString,sStdCalc, sExpMeasure, sDateCode, sResult, sVarietal, sVintage, sSource, sNotes, sId;
	String taCalcStr;
	private ImageButton buttonLabLog;
	DatabaseHelper dbh;
	/**
	 * Rows whose varietal names fill the varietal spinner; if loading fails it stays null, and
	 * addItemsOnSpinnerVarietal logs the failure and leaves that spinner without an adapter.
	 */
	List<LabLog> varietals;
	String logClass = "FreeSOTwo";
    /**
     * Replaced by the same list object each spinner adapter holds, so items added through an
     * adapter also appear here.
     */
    List<String> varietalList = new ArrayList<String>();
    List<String> vintageList = new ArrayList<String>();
    OnSwipeTouchListener onSwipeTouchListener;
    /**
     * Id of the lab log row that the saved event is attached to, found or created on each save.
     */
    long labLogId;
    LabLog ll;
    /**
     * Set only by updateFromEventId; saves then update event sId, and are allowed even when no
     * measurement was entered.
     */
    boolean updateEvent = false;
    /**
     * Holds the date last chosen in the picker, which updateDateCode formats into dateCode.
     */
    Calendar myCalendar = Calendar.getInstance();
    int mYear, mMonth, mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_sotwo);
		setupActionBar();
	    // The database is opened only to read the varietal rows and is closed again in finally,
	    // whether or not the read succeeds.
	    try {
	    	dbh  = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();
			Log.e(logClass,"bOpen:"+bOpen);
			// Rows fetched with the vintage argument "0" supply the varietal names shown in the
			// spinner.
			varietals = dbh.getLabLogByVintage("0");
			dbh.closeDB();
	    }  catch (Exception e) {
	        Log.e(logClass, "Caught:" + e );
	        dbh.closeDB();
	    } finally {
	    	dbh.closeDB();
	    }	    
		timerLabel = (TextView) findViewById(R.id.timerLabel);
		timerLabel.setText("10:00");

		// Order matters: the spinners need adapters before addListenerOnButton calls
		// getSelectedItem, and addDefaultToday assigns dateCode before addPickerOnDateCode
		// attaches its listener.
		addItemsOnSpinnerVarietal();
		addItemsOnSpinnerVintage();
		addListenerOnButton();
		addDefaultToday();
		addPickerOnDateCode();
        
		EditText stdMeasure;
		stdMeasure = (EditText) findViewById(R.id.stdMeasure);
		// Each measurement field gets its own listener, which acts only when that field loses
		// focus.
		stdMeasure.setOnFocusChangeListener(new MyFocusChangeListener(stdMeasure));
		
		EditText expMeasure;
		expMeasure = (EditText) findViewById(R.id.expMeasure);
		expMeasure.setOnFocusChangeListener(new MyFocusChangeListener(expMeasure));

		sliderProcedure();
		// An "id" extra that is non-empty means an existing event is being edited rather than a
		// new one recorded.
		if(getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			String sEventId = bundle.getString("id");
			if(sEventId != null && !"".equals(sEventId)) {
				updateFromEventId(sEventId);
			}
		}
        // Ticking the box turns on manual entry and shows a random line from the fun facts asset;
        // unticking only turns manual entry off.
        final CheckBox manualView = (CheckBox) findViewById(R.id.checkboxManual);

        manualView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (manualView.isChecked()) {
                    manualEntry = true;
                    ReadRandomLineFromFile();
                    Toast toast = Toast.makeText(getApplicationContext(),"WineCraft Fun Fact : \n" + ReadRandomLineFromFile(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL,0, 0);
                    toast.show();
                } else {
                    manualEntry = false;
                }
            }
        });

		// Swiping left over the scroll area opens the work order screen, and swiping right opens
		// conversions.
		findViewById(R.id.ListScroll).setOnTouchListener(new OnSwipeTouchListener(){
			@Override
			public boolean onSwipeLeft() {
				addWorkOrderClick();
				return false;
			}
			@Override
			public boolean onSwipeRight() {
				conversionsClick();
				return false;
			}	
		});
	}

	/**
	 * Loads the first row returned for the event id and copies its date, varietal, vintage,
	 * result, source and notes into the form. The save button shows the update image, and sId
	 * keeps the id for later saves. Any exception closes the database and leaves the form as it
	 * was.
	 */
	public void updateFromEventId(String sEventId) {
		updateEvent = true;
		try {
			buttonLabLog.setImageResource(R.drawable.buttonupdatelog);
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			dbh.db.isOpen();
			List<Hashtable> labEvents = dbh.getLabLogResultByEventId(sEventId);
			dbh.closeDB();
			if(labEvents != null && labEvents.size() > 0) {
				Hashtable eventHash = labEvents.get(0);
				sId = sEventId;
				String eventDate = (String) eventHash.get("eventDate");
				String varietal = (String) eventHash.get("varietal");
				String vintage = (String) eventHash.get("vintage");
				String result = (String) eventHash.get("result");
				String source = (String) eventHash.get("source");
				String notes = (String) eventHash.get("notes");
				// indexOf works here only because varietalList and vintageList are the same lists
				// the spinner adapters show; a stored value not among them (an older vintage, an
				// unlisted varietal) is added through the adapter first, so a save keeps it.
				if (!varietalList.contains(varietal)) ((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(varietal);
				int positionVarietal = varietalList.indexOf(varietal);
				spinnerVarietal.setSelection(positionVarietal);
				if (!vintageList.contains(vintage)) ((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vintage);
				int postionVintage = vintageList.indexOf(vintage);
				spinnerVintage.setSelection(postionVintage);
				// The stored result goes into expCalc; a later save keeps it unless both measure
				// fields are filled and manual entry is off, in which case it is recomputed.
				expCalc.setText(result);
				stdSource.setText(source);
				taNotes.setText(notes);
				dateCode.setText(eventDate);
			}
		} catch (Exception e) {
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
	}

	/**
	 * Fills the date field with today's date in MM/dd/yyyy, the same pattern that updateDateCode
	 * and the save fallback use.
	 */
	public void addDefaultToday() {
		dateCode = (EditText) findViewById(R.id.dateCode);
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		String today = dateFormat.format(new Date());
		dateCode.setText(today);
	}

	/**
	 * The picker always opens on today's date rather than on the date already in the field. The
	 * chosen month is zero-based like Calendar.MONTH, so it can be stored into myCalendar without
	 * adjustment.
	 */
	public void addPickerOnDateCode() {
		dateCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Get Current Date
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(FreeSOTwo.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						myCalendar.set(Calendar.YEAR,year);
						myCalendar.set(Calendar.MONTH,monthOfYear);
						myCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
						updateDateCode();
					}
				}, mYear, mMonth, mDay);

				datePickerDialog.setTitle("Select date");
				datePickerDialog.show();
			}
		});
	}
	private void updateDateCode() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
		dateCode.setText(dateFormat.format(myCalendar.getTime()));
	}

	// add items into spinner dynamically
	public void addItemsOnSpinnerVarietal() {
		// The names are sorted alphabetically and duplicates are kept, so {"Syrah","Merlot"} is
		// shown as Merlot, then Syrah.
		try {
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			List<String> list = new ArrayList<String>();
			int iLength = varietals.size();
			for(int i = 0; i < iLength; i++){
				LabLog varietal = varietals.get(i);
				list.add(varietal.getVarietal());
			}
			Collections.sort(list);
			varietalList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerVarietal.setAdapter(dataAdapter);
		} catch (Exception e) {
			Log.e(logClass, "addItemsOnSpinnerVarietal Caught:" + e );
		}
	}
	/**
	 * For the current year Y the list is Y-2, Y-1, Y, Y+1, and selecting index 2 makes Y the
	 * default vintage.
	 */
	public void addItemsOnSpinnerVintage() {
		spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
		List<String> list = new ArrayList<String>();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        String sYear = dateFormat.format(new Date());
		int currYear = Integer.parseInt(sYear);
		list.add(""+(currYear-2));
		list.add(""+(currYear-1));
		list.add(""+(currYear));
		list.add(""+(currYear+1));
		vintageList = list;
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerVintage.setAdapter(dataAdapter);
		spinnerVintage.setSelection(2);
	}

	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		switch(parent.getId()) {
			case R.id.spinnerVintage:
				spinnerVintageString=parent.getItemAtPosition(pos).toString();
				break;
			case R.id.spinnerVarietal:
				spinnerVarietalString=parent.getItemAtPosition(pos).toString();
				break;
		}
	}

	/**
	 * Swapping the two button backgrounds marks Start as the active button.
	 */
	public void startTimerClick() {
		buttonStart.setBackgroundColor(Color.parseColor("#ECECEA00"));
		buttonReset.setBackgroundColor(Color.parseColor("#ECFCFA00"));
		// 600000 ms is ten minutes, ticking every 1000 ms, to match the "10:00" label. A countdown
		// still running from an earlier Start is cancelled first.
		if (counter != null) counter.cancel();
		counter = new MyCount(600000,1000);
		counter.start();
	}
	/**
	 * Cancels the running countdown and restores the full ten-minute label without starting a new
	 * count.
	 */
	public void resetTimerClick() {
		buttonStart.setBackgroundColor(Color.parseColor("#ECFCFA00"));
		buttonReset.setBackgroundColor(Color.parseColor("#ECECEA00"));
		counter.cancel();
		timerLabel.setText("10:00");
	}

	/**
	 * Looks up the form views into fields, takes a first snapshot of their values and wires the
	 * three buttons. An exception during lookup is logged, and wiring still goes ahead with
	 * whatever fields were assigned.
	 */
	public void addListenerOnButton() {
	    try {	    
			dateCode = (EditText) findViewById(R.id.dateCode);
			buttonStart = (Button) findViewById(R.id.buttonStart); 
			buttonReset = (Button) findViewById(R.id.buttonReset);
			stdCalc = (EditText) findViewById(R.id.stdCalc);
			expMeasure = (EditText) findViewById(R.id.expMeasure);
			expCalc = (EditText) findViewById(R.id.expCalc);
			spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
            stdSource = (EditText) findViewById(R.id.stdSource);
			taNotes = (EditText) findViewById(R.id.taNotes);
			buttonLabLog = (ImageButton) findViewById(R.id.buttonLabLog);
	        sStdCalc = stdCalc.getText().toString();
	        sExpMeasure = expMeasure.getText().toString();
	        sResult = expCalc.getText().toString();
	        sDateCode = dateCode.getText().toString();
	        sVintage = spinnerVintage.getSelectedItem().toString();
	        sVarietal = spinnerVarietal.getSelectedItem().toString();
	        sSource = stdSource.getText().toString();
			sNotes = taNotes.getText().toString();	
	        
	    } catch (Exception e) {
	        Log.e(logClass,"Caught:" + e );
	    }	
		
		buttonStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startTimerClick();
	            } catch (Exception e) {
	                Log.e(logClass, "Caught:" + e );
	            }					
			}
		});
		
		
		buttonReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					resetTimerClick();
	            } catch (Exception e) {
	                Log.e(logClass, "Caught:" + e );
	            }					
			}
		});		
		
		// Save flow: reread the form, find or create the lab log for the vintage and varietal,
		// recompute the result if both measures are present, then create or update the lab event.
		// All of this runs with the database open, and finally closes it.
		buttonLabLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
			        sDateCode = dateCode.getText().toString();
			        sStdCalc = stdCalc.getText().toString();
			        sExpMeasure = expMeasure.getText().toString();
			        sResult = expCalc.getText().toString();
			        sVintage = spinnerVintage.getSelectedItem().toString();
			        sVarietal = spinnerVarietal.getSelectedItem().toString();
			        sSource = stdSource.getText().toString();
					sNotes = taNotes.getText().toString();						
		    		SQLiteDatabase db = dbh.getWritableDatabase();
		    		dbh.openDB(db);	
					// A new lab log is created when none matches; its vintage is parsed as an int,
					// so a non-numeric vintage throws and is caught below, and nothing is saved.
					ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);
					if(ll == null) {
						LabLog labLog = new LabLog();
						labLog.setVintage(Integer.parseInt(sVintage));
						labLog.setVarietal(sVarietal);
						labLog.setSource(sSource);
						labLog.setUpdateServer("true");
						labLogId = dbh.createLabLog(labLog);
					} else {
						labLogId = ll.getId();	
					}
					// Saving goes ahead when both measures are filled, or when an existing event
					// is being edited, or when manual entry is on and a result was typed;
					// otherwise the click only resolves the lab log.
					if(((sExpMeasure != null && !sExpMeasure.equals(""))  && 
								(sStdCalc != null && !sStdCalc.equals(""))) ||
								updateEvent ||
								( (manualEntry) && 
										(sResult != null && !sResult.equals(""))) ){
						if(sExpMeasure != null && !sExpMeasure.equals("")) {
							if(sStdCalc  != null && !sStdCalc .equals("")){
								// The result is formatted with Locale.US so the decimal separator
								// is always ".", which Float.parseFloat below needs; at most two
								// fraction digits are kept, so 12.3456 becomes "12.35" and 12.3
								// becomes "12.3".
								Float fExpMeasure = Float.parseFloat(sExpMeasure);
								Float fStdMeasure = Float.parseFloat(sStdCalc);
			    	            WineCraftCalc calc = new WineCraftCalc();
			    	            float flResult = calc.calcFSO(fStdMeasure,fExpMeasure);
			    	            DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
			    	            df.setMaximumFractionDigits(2);
			    	            final String sNew = df.format(flResult);	
			    	            // With manual entry on, the computed value is discarded and the
			    	            // typed result in sResult is saved instead.
			    	            if(!manualEntry) {
				    	            expCalc.setText(sNew);	
				    	            sResult = sNew;
			    	            }
							}
						}
						SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
						String sToday = df.format(new Date());
						// An empty date field falls back to today's date in the same MM/dd/yyyy
						// pattern.
						String sEventDate = (sDateCode != null && !sDateCode.equals("")) ? sDateCode : sToday;
						LabEvent currEvent = new LabEvent();
						// The lab log id is narrowed from long to int to fit the event's item id.
						currEvent.setItemId((int) labLogId);
						currEvent.setEventDate(sEventDate);
						currEvent.setTestType("FSO");
						currEvent.setNotes(sNotes);	
						currEvent.setUpdateServer("true");
						// An event is written only when there is a result or when an existing
						// event is being edited; an update without a result leaves the result
						// unset on the event passed to updateLabEvent.
						if((sResult != null && !sResult.equals("")) || updateEvent) {
							if((sResult != null && !sResult.equals(""))) {
								Float labEventResult = Float.parseFloat(sResult);
								currEvent.setResult(labEventResult);
							}
							if(updateEvent) {
								// sId comes from the launching intent's "id" extra, and parseInt
								// throws if it is not an integer, which the catch below logs.
								currEvent.setId(Integer.parseInt(sId));
								dbh.updateLabEvent(currEvent);
								// updateEvent stays set, so a second save updates this event again.
							} else {
								dbh.createLabEvent(currEvent);
							}
							Toast toast = Toast.makeText(getApplicationContext(),"Free SO2 Recorded For : " + sResult +"\nVintage : " + spinnerVintage.getSelectedItem() + "\nVarietal : " + spinnerVarietal.getSelectedItem(), Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
							toast.show();
						} else {
							Log.e(logClass, "LabLog sResult floater is a dud");
						}
					}
					dbh.closeDB();
				} catch (Exception e) {
		            Log.e(logClass, "Caught:" + e );
		            dbh.closeDB();
			    }  finally {
		        	dbh.closeDB();
			    }
			}
		});
	}
	/**
	 * Enables the up arrow only when the platform action bar exists.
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

	/**
	 * Each menu item opens another screen and reports the event as handled; Home uses NavUtils,
	 * which goes to the parent activity declared for this one in the manifest.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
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
		    case android.R.id.home:
	            // This ID represents the Home or Up button. Use NavUtils to
	            // navigate up one level in the application structure.
	            NavUtils.navigateUpFromSameTask(this);
	            return true;	        	
		}
		return super.onOptionsItemSelected(item);
	}	
   /**
    * Each of these navigation helpers starts a screen on top of this one with no extras, leaving
    * this form in the back stack.
    */
   public void settingsClick() {
       Intent myIntent = new Intent(this, Settings.class);
       startActivity(myIntent);	
	}	

    public void conversionsClick() {
        Intent myIntent = new Intent(this, Conversions.class);
        startActivity(myIntent);
    }

	public void addWorkOrderClick () {
        Intent myIntent = new Intent(this, WorkOrder.class);
        startActivity(myIntent);
	}
	
	public void labLogClick () {
        Intent myIntent = new Intent(this, LabLogResults.class);
        startActivity(myIntent);
	}	

	public void labWorkClick() {
        Intent myIntent = new Intent(this, LabWork.class);
        startActivity(myIntent);
	}	
	
	public void workOrderClick(){
        Intent myIntent = new Intent(this, WorkOrderResults.class);
        startActivity(myIntent);
	}
	
	public void mainPageClick() {	
	      Intent myIntent = new Intent(this, MainActivity.class);
          startActivity(myIntent);
	}	
	
	/**
	 * Countdown that writes the remaining time into timerLabel, then shows "Done!" and plays the
	 * default notification sound; a failure to play is only printed.
	 */
	public class MyCount extends CountDownTimer{
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			timerLabel.setText("Done!");
		      try {
		            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		            r.play();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Worked example: 65000 ms left gives 65 s, so 1 minute and 5 seconds, shown as
			// "1:05"; the zero padding keeps seconds below ten two digits wide.
			long totalSeconds = millisUntilFinished / 1000;
			long minutes = totalSeconds / 60;
			long seconds = totalSeconds % 60;
			if(seconds < 10) {
				timerLabel.setText(minutes + ":0" + seconds);
			} else {
				timerLabel.setText(minutes + ":" + seconds);
			}
		}
		
	}
	/**
	 * Its view fields are looked up when the listener is built, so it must be created after
	 * setContentView. It branches on the id of the view losing focus, not on the field passed to
	 * the constructor.
	 */
	private class MyFocusChangeListener implements View.OnFocusChangeListener {

	    EditText stdMeasure = (EditText) findViewById(R.id.stdMeasure);
		EditText stdCalc = (EditText) findViewById(R.id.stdCalc);
		EditText expMeasure = (EditText) findViewById(R.id.expMeasure);
	    EditText expCalc = (EditText) findViewById(R.id.expCalc);
	    int iStdMeasure = stdMeasure.getId();
	    int iExpMeasure = expMeasure.getId();
	    private EditText editText;
	    Spinner spinVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
	    int iSpinVarietal = spinVarietal.getId();
	    
    	public MyFocusChangeListener(EditText editText) {
    		this.editText = editText;
    	}

	    @Override
	    public void onFocusChange(View v, boolean hasFocus){

	        // When the standard-measure field loses focus with text in it, a normality is computed
	        // from it with the fixed arguments 0.01f and 5 and written into stdCalc with exactly
	        // four decimals.
	        if(!hasFocus && v.getId() == iStdMeasure) {
	            String sStdMeasure = stdMeasure.getText().toString();
	            if(sStdMeasure != null && !sStdMeasure.equals("")) try {
		            Float fStdMeasure = Float.parseFloat(sStdMeasure);

					WineCraftCalc calc = new WineCraftCalc();
	    	        float flResult = calc.calcNormalityPointZeroOneNaOH(fStdMeasure, 0.01f, 5);
	    	        DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
	    	        df.setMaximumFractionDigits(4);
	    	        final String sNew = df.format(flResult);	
	    	        stdCalc.setText(sNew);
	            } catch (NumberFormatException e) {
	                // Text that is no number yet, such as a lone "." or "-", leaves the fields as they were.
	                Log.e(logClass, "Caught:" + e);
	            }
	        } else if(!hasFocus && v.getId() == iExpMeasure) {
	            // When the experimental-measure field loses focus, a result is computed only if
	            // stdCalc is also filled. It is shown with exactly two decimals, so 12.3 shows as
	            // "12.30" here but is saved as "12.3", and it is skipped entirely in manual entry.
	            String sStdCalc = stdCalc.getText().toString();
	            String sExpMeasure = expMeasure.getText().toString();
	            if((sStdCalc != null && !sStdCalc .equals("")) && 
					(sExpMeasure != null && !sExpMeasure.equals(""))) try {
					Float fExpMeasure = Float.parseFloat(sExpMeasure);
					Float fStdMeasure = Float.parseFloat(sStdCalc);
	    	        WineCraftCalc calc = new WineCraftCalc();
	    	        float flResult = calc.calcFSO(fStdMeasure,fExpMeasure);
	    	        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
	    	        df.setMaximumFractionDigits(2);
    	            if(!manualEntry) {
	    	        	String sNew = df.format(flResult);	
	    	        	expCalc.setText(sNew);
    	            }
				} catch (NumberFormatException e) {
					// Text that is no number yet, such as a lone "." or "-", leaves the fields as they were.
					Log.e(logClass, "Caught:" + e);
				}
	        }
	    }
	}	 
	
	/**
	 * Shows the FreeSO2.html asset in the procedure WebView; the HTML arrives with its line breaks
	 * removed by ReadFromfile.
	 */
	public void sliderProcedure() {
		String html;
		html = ReadFromfile("FreeSO2.html");

		WebView webView = (WebView) findViewById(R.id.testProcedure);

		webView.loadData(html, "text/html", null);
	}   
	/**
	 * Joins the asset's lines with no separator between them; if opening or reading fails, it
	 * returns whatever was read before the failure, possibly nothing.
	 */
	public String ReadFromfile(String fileName) {
	    StringBuilder returnString = new StringBuilder();
	    BufferedReader input = null;
	    try {
	        input = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
	        String line = "";
	        while ((line = input.readLine()) != null) {
	            returnString.append(line);
	        }
	    } catch (Exception e) {
	        e.getMessage();
	    } finally {
	        if (input != null) {
	            try {
	                input.close();
	            } catch (Exception e2) {
	                e2.getMessage();
	            }
	        }
	    }
	    return returnString.toString();
	}

	public String ReadRandomLineFromFile() {
		// Pick one of the first 100 lines of the fun facts file at random
		StringBuilder returnString = new StringBuilder();
		BufferedReader input = null;
		try {
			input = new BufferedReader(new InputStreamReader(getAssets().open("FunFacts.txt")));
			String line = "";
			Random rand = new Random();
			int  totalLines = 100;
			// n is between 0 and 99, and the line at index n is returned, so n = 7 gives the
			// eighth line; a file with n or fewer lines yields an empty string.
			int  n = rand.nextInt(totalLines);

			int i = 0;
			while((line = input.readLine() ) != null )
			{
				if (n == i)
				{
					returnString.append(line);
					break;	
				}
				i++;
			}

		} catch (Exception e) {
			e.getMessage();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e2) {
					e2.getMessage();
				}
			}
		}
		return returnString.toString();
	}

	
}
