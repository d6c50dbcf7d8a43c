/*
 * Lets a user record free SO2 and volatile acidity (VA) titration results against a vintage and
 * varietal lab log. onCreate reads varietal names from DatabaseHelper, fills both spinners, wires
 * the buttons and registers this activity as focus listener on four measurement fields. When one
 * of those fields loses focus, onFocusChange fills in a normality or a rounded result through
 * WineCraftCalc. The Lab Log button re-reads every field, finds or creates a LabLog row for the
 * vintage and varietal pair, then writes up to two LabEvent rows tagged "FSO" and "VA". Alongside
 * this the screen shows an asset HTML procedure, runs a ten-minute countdown, and offers swipe and
 * menu navigation to other activities.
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The views, the s* snapshot strings, the two manual flags and labLogId are shared by the click,
 * focus and timer callbacks below.
 */
public class FreeAndVa extends AppCompatActivity implements View.OnFocusChangeListener {
	private EditText dateCode;
	private Spinner spinnerVintage;
	private Spinner spinnerVarietal;
	String spinnerVintageString;
	String spinnerVarietalString;
	/**
	 * When true, a computed free SO2 result is not written into expCalc, so the value the user
	 * typed there is what gets saved; only the checkboxManual click sets it.
	 */
	boolean manualEntry = false;
	/**
	 * Same role as manualEntry but for the VA result field expCalcVa; only the checkboxManual2
	 * click sets it.
	 */
	boolean manualVAEntry = false;

	private ImageButton buttonLabLog;
	
	EditText stdCalc;
	EditText expMeasure;
	EditText expCalc;
    EditText stdCalcVa;
    EditText expMeasureVa;
    EditText expCalcVa;
	EditText stdSource;
	EditText taNotes;
	String taCalcStr;
	
    Button buttonReset;
    Button buttonStart;
    LabLog ll;
	String logClass = "FreeAndVa";
    
    //DB related
    DatabaseHelper dbh;
    
    /**
     * LabLog rows that onCreate reads with vintage "0"; their varietal names fill the varietal
     * spinner. If that query throws, the list stays null and addItemsOnSpinnerVarietal logs the
     * failure without setting an adapter.
     */
    List <LabLog> varietals;
    
    /**
     * Id of the LabLog row the Lab Log click found or created; both LabEvent rows written in the
     * same click are tied to it, narrowed to int.
     */
    long labLogId;
    
    OnSwipeTouchListener onSwipeTouchListener;
    
    /** Calculation Inputs */
    String sDateCode;
	String sStdCalc;
	String sExpMeasure;
	String sResult;
    String sStdCalcVa;
    String sExpMeasureVa;
    String sResultVa;
	String sVintage;
	String sVarietal;
	String sSource;
	String sNotes;
    TextView timerLabel;
    /**
     * Holds the date picked in the dialog; updateDateCode formats it into the date field.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Reloaded with today's date every time the picker opens, so the dialog always starts on today
     * rather than on the last picked date.
     */
    int mYear, mMonth, mDay;

    /**
     * Current countdown; null until Start is pressed for the first time.
     */
    MyCount counter;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_and_va);

		 setupActionBar();

        try {
		// check database
		dbh = new DatabaseHelper(getApplicationContext());
        // getWritableDatabase creates the database if needed and returns the handle that openDB
        // stores as dbh.db, which the isOpen check below reads.
        SQLiteDatabase db = dbh.getWritableDatabase(); //Forces DB to be created if there is no DB
        dbh.openDB(db);
        boolean bOpen = dbh.db.isOpen();
        Log.e(logClass, "bOpen:"+bOpen);
        // Only rows with vintage "0" are read here, and only their varietal names are used, to
        // fill the varietal spinner.
        varietals = dbh.getLabLogByVintage("0");
        dbh.closeDB();

        } catch (Exception ex){
            Log.e(logClass, "Caught:"+ex);
            dbh.closeDB();
        }
        finally{
            // The finally block closes the database again even after the try or catch has already
            // closed it.
            dbh.closeDB();
        }
        
        Log.e(logClass, "onCreate");
        // The spinners are filled before addListenerOnButton, which reads each spinner's selected
        // item. With an empty varietal list, getSelectedItem returns null, so toString throws
        // there and that method's catch logs it.
        addItemsOnSpinnerVarietal();
        addItemsOnSpinnerVintage();

        // addListenerOnButton and addDefaultToday both assign the dateCode field;
        // addPickerOnDateCode needs it non-null, so it runs after them.
        addListenerOnButton();	
        addDefaultToday();
        addPickerOnDateCode();
        
        // A recalculation happens only when one of these four measurement fields loses focus; see
        // onFocusChange.
        findViewById(R.id.stdMeasure).setOnFocusChangeListener(this);
        findViewById(R.id.expMeasure).setOnFocusChangeListener(this);
        findViewById(R.id.stdMeasure_va).setOnFocusChangeListener(this);
        findViewById(R.id.expMeasure_va).setOnFocusChangeListener(this);

        sliderProcedure();

        timerLabel = (TextView) findViewById(R.id.timerLabel);

        // "10:00" matches the 600000 ms countdown that startTimerClick starts, and resetTimerClick
        // restores the same text.
        timerLabel.setText("10:00");

        View loader = findViewById(R.id.ListScroll);
        // Swiping right on the scroll area opens Conversions and swiping left opens WorkOrder;
        // both handlers return false.
        loader.setOnTouchListener(new OnSwipeTouchListener() {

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

        // Checking the box switches free SO2 to manual entry and shows a random fun fact;
        // unchecking it lets computed results overwrite expCalc again.
        final CheckBox checkboxManual = (CheckBox) findViewById(R.id.checkboxManual);
        checkboxManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkboxManual.isChecked()) {
                    manualEntry = true;
                    ReadRandomLineFromFile();
                    Toast toast = Toast.makeText(getApplicationContext(), "WineCraft Fun Fact : \n" + ReadRandomLineFromFile(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                } else {
                    manualEntry = false;
                }
            }
        });

        // Same behaviour for manual VA entry, except the fun-fact toast stays up for the long
        // duration.
        final CheckBox checkboxManual2 = (CheckBox) findViewById(R.id.checkboxManual2);
        checkboxManual2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkboxManual2.isChecked()) {
                    manualVAEntry = true;
                    ReadRandomLineFromFile();
                    Toast toast = Toast.makeText(getApplicationContext(), "WineCraft Fun Fact : \n" + ReadRandomLineFromFile(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.show();
                } else {
                    manualVAEntry = false;
                }
            }
        });
	}
	
	/**
	 * Pre-fills the date field with today as MM/dd/yyyy, the same pattern that the picker and the
	 * Lab Log fallback date use, so every saved event date has one format.
	 */
	public void addDefaultToday() {
		dateCode = (EditText) findViewById(R.id.dateCode);

        SimpleDateFormat dt = new SimpleDateFormat("MM/dd/yyyy");
        Date now = new Date();

        String today = dt.format(now);
        dateCode.setText(today);
	}

	
	/**
	 * Tapping the date field opens a DatePickerDialog on today's date; the chosen day goes into
	 * myCalendar and is then formatted into the field.
	 */
	public void addPickerOnDateCode() {
		dateCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	            // Get Current Date
	            final Calendar c = Calendar.getInstance();

	            mYear = c.get(Calendar.YEAR);
	            // Calendar.MONTH is zero-based, which is the same convention DatePickerDialog
	            // takes, so no adjustment is needed.
	            mMonth = c.get(Calendar.MONTH);
	            mDay = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog datePickerDialog = new DatePickerDialog(FreeAndVa.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear arrives zero-based and is stored as it comes, for the same
                        // reason.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        updateDateCode();
                    }

                }
					,mYear, mMonth, mDay);
				datePickerDialog.setTitle("Select date");
				datePickerDialog.show();
			}
		});
		
	}
	
	/**
	 * SimpleDateFormat prints the month one-based, so a monthOfYear of 2 stored in myCalendar
	 * shows as "03". The pattern uses the default locale.
	 */
	private void updateDateCode() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        dateCode.setText(sdf.format(myCalendar.getTime()));
    }
	
	/**
	 * Turns the varietal of each loaded LabLog into a spinner entry. Duplicate names are kept and
	 * the list is sorted in String order, so uppercase names come before lowercase ones; any
	 * exception is only logged.
	 */
	public void addItemsOnSpinnerVarietal() {
		try {
		spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
		List<String> list = new ArrayList<String>();

		for(int i=0; i < varietals.size(); i++)
		{
			list.add(varietals.get(i).getVarietal());
		}
        // sort
        Collections.sort(list);
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, list);

        dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerVarietal.setAdapter(dataAdapter);
	  } catch (Exception ex){
		  Log.e(logClass, "addItemsOnSpinnerVarietal Caught:"+ex);
	  }
	}
	
	/**
	 * Offers four vintages around the device's current year. If the clock reads year Y, the list
	 * is Y-2, Y-1, Y, Y+1, and setSelection(2) preselects Y.
	 */
	public void addItemsOnSpinnerVintage() {
		
		spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
		List<String> list = new ArrayList<String>();
		// Two past vintages, the current vintage and the next one
		
		// current vintage 
		SimpleDateFormat dt = new SimpleDateFormat("yyyy");
        Date now = new Date();
        String year = dt.format(now);
        // The year is formatted from the device clock and parsed back to an int so that the
        // neighbouring years can be computed.
        int currentYear = Integer.parseInt(year);

        list.add((currentYear - 2) + "");
        list.add((currentYear - 1) + "");
        list.add(currentYear + "");
        list.add((currentYear + 1) + "");
        
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, list);

        dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerVintage.setAdapter(dataAdapter);
		
		spinnerVintage.setSelection(2);
		
	}

	/**
	 * Copies the text of the chosen item into the string field that matches the spinner's view id;
	 * any other id is ignored.
	 */
	public void onItemSelected(AdapterView<?> parent, View view,
			int pos, long id) {
		
		switch(parent.getId()) {
		case R.id.spinnerVarietal:
				spinnerVarietalString = parent.getItemAtPosition(pos).toString();
				break;
		case R.id.spinnerVintage:
				spinnerVintageString = parent.getItemAtPosition(pos).toString();
				break;
				
		}
		
	}

    /**
     * A non-static inner CountDownTimer, so its callbacks can write to the activity's timerLabel
     * directly.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            timerLabel.setText("Done!");
            try {
                // Plays the default notification sound; any failure is printed and ignored, so the
                // label still reads "Done!".
                Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                r.play();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        public void onTick(long millisUntilFinished){
             // Integer division truncates: a millisUntilFinished of 65432 gives 65 seconds, which
             // is 1 minute and 5 seconds, shown as "1:05". A value just under 600000 shows "9:59".
             long totalSeconds = millisUntilFinished / 1000;
            long displaySeconds = totalSeconds % 60;
            String message = "";
            long displayMinutes = totalSeconds / 60;
                // like if the millis is 1,000,000 then this device will show 16 minutes and 40 second
            if (displaySeconds < 10) {
                message = Long.toString(displayMinutes)+ ":0" + Long.toString(displaySeconds);
                timerLabel.setText( message);
            } else {
                message = Long.toString(displayMinutes)+ ":" + Long.toString(displaySeconds);
                timerLabel.setText( message);
            }

        }
    }
    
    public void startTimerClick() {
		// Start and Reset trade these two colour strings so the most recently pressed button looks
		// different; resetTimerClick swaps them back.
		buttonStart.setBackgroundColor(Color.parseColor("#ECECEA00"));
        buttonReset.setBackgroundColor(Color.parseColor("#ECFCFA00"));
        // 600000 ms is ten minutes, matching the "10:00" label set in onCreate and on reset. Ticks
        // come once per second. A countdown still running from an earlier Start is cancelled first.
        if (counter != null) counter.cancel();
        counter = new MyCount(600000,1000);
        counter.start();

    }
    /**
     * Stops the running countdown and restores the starting label.
     */
    public void resetTimerClick() {
        buttonStart.setBackgroundColor(Color.parseColor("#ECFCFA00"));
		buttonReset.setBackgroundColor(Color.parseColor("#ECECEA00"));
        counter.cancel();
        timerLabel.setText("10:00");
    }
	/**
	 * Looks up every input view into a field and takes a first snapshot of the texts, then
	 * attaches the Start, Reset and Lab Log handlers. If the snapshot throws, for example on an
	 * empty varietal spinner, the views already assigned stay set and the handlers are still
	 * attached.
	 */
	public void addListenerOnButton() {
		
	    try {

            dateCode = (EditText) findViewById(R.id.dateCode);
            buttonStart = (Button) findViewById(R.id.buttonStart);
            buttonReset = (Button) findViewById(R.id.buttonReset);
            stdCalc = (EditText) findViewById(R.id.stdCalc);
            expMeasure = (EditText) findViewById(R.id.expMeasure);
            expCalc = (EditText) findViewById(R.id.expCalc);
            sDateCode = dateCode.getText().toString();

            sStdCalc = stdCalc.getText().toString();
            sExpMeasure = expMeasure.getText().toString();
            sResult = expCalc.getText().toString();

            stdCalcVa = (EditText) findViewById(R.id.stdCalc_va);
            expMeasureVa = (EditText) findViewById(R.id.expMeasure_va);
            expCalcVa = (EditText) findViewById(R.id.expCalc_va);

            sStdCalcVa = stdCalcVa.getText().toString();
            sExpMeasureVa = expMeasureVa.getText().toString();
            sResultVa = expCalcVa.getText().toString();


            spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
            spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
            stdSource = (EditText) findViewById(R.id.stdSource);
            taNotes = (EditText) findViewById(R.id.taNotes);
            buttonLabLog = (ImageButton) findViewById(R.id.buttonLabLog);

            sVintage = spinnerVintage.getSelectedItem().toString();
            sVarietal = spinnerVarietal.getSelectedItem().toString();
            sSource = stdSource.getText().toString();
            sNotes = taNotes.getText().toString();

        } catch (Exception ex) {
            Log.e(logClass, "Caught:" + ex);

        }

        // The Start and Reset handlers wrap their work, so any exception is logged rather than
        // ending the activity.
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    startTimerClick();

                } catch (Exception ex){
                    Log.e(logClass, "Caught:" + ex);
                }
            }

        });
        buttonReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try
                {
                    resetTimerClick();

                } catch (Exception ex){
                    Log.e(logClass, "Caught:" + ex);
                }
            }
        });
		// The save path: reads the form, resolves the lab log id, then records free SO2 and VA
		// independently, each only when its own condition holds.
		buttonLabLog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				try
				{
					// Every value is re-read at click time, so edits made after onCreate are the
					// ones saved.
					sStdCalc = stdCalc.getText().toString();
					sExpMeasure = expMeasure.getText().toString();
					sResult = expCalc.getText().toString();

                    sStdCalcVa = stdCalcVa.getText().toString();
                    sExpMeasureVa = expMeasureVa.getText().toString();
                    sResultVa = expCalcVa.getText().toString();

                    sVintage = spinnerVintage.getSelectedItem().toString();
					sVarietal = spinnerVarietal.getSelectedItem().toString();
					sSource = stdSource.getText().toString();
					sNotes = taNotes.getText().toString();
					sDateCode  = dateCode.getText().toString();
                    // The database is opened for each click and closed in the finally block,
                    // whatever happens in between.
                    SQLiteDatabase db = dbh.getWritableDatabase(); //Forces DB to be created if there is no DB
                    dbh.openDB(db);
					// Find-or-create: there is one LabLog per vintage and varietal pair. A new row
					// takes the source from stdSource, while an existing row keeps the source it
					// already has.
					ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);

					if (ll == null) {
						LabLog li = new LabLog();
						// Vintage spinner entries are always year numbers, so parseInt succeeds
						// here.
						li.setVintage(Integer.parseInt(sVintage));
						li.setVarietal(sVarietal);
						li.setSource(sSource);
						
						//LabLog id
						li.setUpdateServer("true");
						labLogId = dbh.createLabLog(li);
					} else {
						labLogId = ll.getId();
						Log.e(logClass, "LabLog id query:"+ll.getId());
					}

					// Because && binds tighter than ||, this reads as (both measurement inputs
					// filled) or (manual mode and a result typed).
					if ((sExpMeasure != null 
	                		&& !sExpMeasure.equals("")
							&& sStdCalc != null 
	                		&& !sStdCalc.equals(""))
							|| manualEntry && (sResult != null
							&& !sResult.equals(""))) {
						
						float lSO2;

						// The result is computed only when both inputs are present. In manual mode
						// it is computed but discarded, and sResult keeps the typed value.
						if (sExpMeasure != null
								&& !sExpMeasure.equals("")
								&& sStdCalc != null
								&& !sStdCalc.equals("")){

							float lExpMeasure = Float.parseFloat(sExpMeasure);
							float stdConcentration = Float.parseFloat(sStdCalc);

							//properly round to 2 decimal places
							float lResultTmp = new WineCraftCalc().calcFSO(stdConcentration, lExpMeasure);
							// Locale.US forces '.' as the decimal separator, so Float.parseFloat
							// below accepts the string; for example, 12.3456 formats as "12.35".
							DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
							df.setMaximumFractionDigits(2);

							String sLSO2 = df.format(lResultTmp);

							if (!manualEntry) {
								expCalc.setText(sLSO2);
								sResult = sLSO2;
							}
						}

                        SimpleDateFormat eventDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                        Date now = new Date();
                        String today = eventDateFormat.format(now);

                        // An empty date field falls back to today's date in the same MM/dd/yyyy
                        // pattern.
                        String eventDate = (sDateCode != null && !sDateCode.equals(""))?sDateCode:today;

                        LabEvent le = new LabEvent();
                        le.setItemId((int)labLogId);
                        le.setEventDate(eventDate);


                        le.setTestType("FSO");
                        le.setNotes(sNotes);
                        le.setUpdateServer("true");


                        // Reached with an empty sResult when manual mode is on, both inputs are
                        // filled and no result was typed; then nothing is stored and only a log
                        // line is written.
                        if (sResult != null
                                && !sResult.equals("")) {
                            // A typed value that is not numeric throws here; the catch logs it and
                            // closes the database, and the VA section is skipped for this click.
                            lSO2 = Float.parseFloat(sResult);

                            le.setResult(lSO2);

                            dbh.createLabEvent(le);

                            Toast toast = Toast.makeText(getApplicationContext(), "Free SO2 Recorded For : " + sResult + "\nVintage : " + spinnerVintage.getSelectedItem()+ "\nVarietal : " + spinnerVarietal.getSelectedItem(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();

                        } else {

                            Log.e(logClass, "LabLog sResult floater is a dud");
                        }

                    }

                    // Same rules for VA: both VA inputs filled, or manual VA mode with a typed
                    // result.
                    if ((sExpMeasureVa != null
                            && !sExpMeasureVa.equals("")
                            && sStdCalcVa != null
                            && !sStdCalcVa.equals(""))
                            || manualVAEntry && (sResultVa != null
                            && !sResultVa.equals(""))) {

                        float lVA;

                        if (sExpMeasureVa != null
                                && !sExpMeasureVa.equals("")
                                && sStdCalcVa != null
                                && !sStdCalcVa.equals("")){
                            float lExpMeasureVa = Float.parseFloat(sExpMeasureVa);
                            float stdConcentrationVa = Float.parseFloat(sStdCalcVa);
                            // Uses the VA normality from stdCalc_va, which onFocusChange fills
                            // from stdMeasure_va.
                            float lResultTmp = new WineCraftCalc().calcVA(stdConcentrationVa, lExpMeasureVa);

                            //properly round to 2 decimal places
                            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                            df.setMaximumFractionDigits(2);
                            String sVA = df.format(lResultTmp);

                            if (!manualVAEntry) {
                                expCalcVa.setText(sVA);
                                sResultVa = sVA;
                            }
                        }


                        // The VA event uses the same date rule as the free SO2 event, so both rows
                        // from one click share a date.
                        SimpleDateFormat newDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                        Date now = new Date();
                        String today = newDateFormat.format(now);

                        String eventDate = (sDateCode != null && !sDateCode.equals(""))?sDateCode:today;

                        LabEvent le = new LabEvent();
                        le.setItemId((int)labLogId);
                        le.setEventDate(eventDate);


                        le.setTestType("VA");
                        le.setNotes(sNotes);
                        le.setUpdateServer("true");


                        if (sResultVa != null
                                && !sResultVa.equals("")) {
                            lVA = Float.parseFloat(sResultVa);

                            le.setResult(lVA);

                            dbh.createLabEvent(le);

                            Toast toast = Toast.makeText(getApplicationContext(), "VA Recorded For : " + sResultVa + "\nVintage : " + spinnerVintage.getSelectedItem()+ "\nVarietal : " + spinnerVarietal.getSelectedItem(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();

                        } else {
                            Log.e(logClass, "LabLog sResult floater is a dud");
                        }

                    }
							
					// The finally block below closes the database again after this call.
					dbh.closeDB(); //clean up db  ; connection
					
				} catch (Exception ex){
					Log.e(logClass, "Caught:"+ex);
					dbh.closeDB(); //clean up db 
				
				}	
				finally{					
					dbh.closeDB(); //clean up db 
				}
						
			}

		});
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.e(logClass, "onFocusChange event"+v);
		//stdMeasure
		EditText stdMeasureEBV =  (EditText) findViewById(R.id.stdMeasure);
		EditText stdCalcEBV = (EditText) findViewById(R.id.stdCalc);
		EditText expMeasureEBV = (EditText) findViewById(R.id.expMeasure);
		EditText expCalcEBV = (EditText) findViewById(R.id.expCalc);
		int stdMeasureEBVId = stdMeasureEBV.getId();
		int expMeasureEBVId = expMeasureEBV.getId();

        EditText stdMeasureVAV =  (EditText) findViewById(R.id.stdMeasure_va);
        EditText stdCalcVAV = (EditText) findViewById(R.id.stdCalc_va);
        EditText expMeasureVAV = (EditText) findViewById(R.id.expMeasure_va);
        EditText expCalcVAV = (EditText) findViewById(R.id.expCalc_va);
        int stdMeasureVAVId = stdMeasureVAV.getId();
        int expMeasureVAVId = expMeasureVAV.getId();
		
		// Gaining focus does nothing; the work happens only when the user leaves a field.
		if(!hasFocus) try {
			Log.e(logClass, "not focused");
		if (v.getId() ==  stdMeasureEBVId) {
			Log.e(logClass, "stdMeasure");
			String sStdMeasureEBV = stdMeasureEBV.getText().toString();

			
			if (sStdMeasureEBV != null
					&& !sStdMeasureEBV.equals("")) {
				
				float lStdMeasureEBV = Float.parseFloat(sStdMeasureEBV);
				
				// The normality comes from the measured amount plus two fixed arguments; the VA
				// branch passes its own pair to a different calc method.
				float lResult = new WineCraftCalc().calcNormalityPointZeroOneNaOH(lStdMeasureEBV, .01f,5f);

				
	  	        //properly round to 4 decimal places
	  	        DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US)); 
	  	        df.setMaximumFractionDigits(4);
	  	        String sResult = df.format(lResult);
	  	        
	  	        // The value written into stdCalc is what the expMeasure branch and the Lab Log
	  	        // click later read as the standard concentration.
	  	        stdCalcEBV.setText(sResult);
			}
			
		} else if (v.getId() ==  expMeasureEBVId) {
			// This needs stdCalc to be filled, so the standard measurement normally has to be
			// entered before the experiment measurement to get a result.
			String sStdCalcEBV = stdCalcEBV.getText().toString();
			String sExpMeasureEBV = expMeasureEBV.getText().toString();

			if ( (sStdCalcEBV != null 
                		&& !sStdCalcEBV.equals(""))
					&& (sExpMeasureEBV != null 
	                		&& !sExpMeasureEBV.equals(""))
            ) {
					
					float lExpMeasureEBV = Float.parseFloat(sExpMeasureEBV);
					float stdConcentrationEBV = Float.parseFloat(sStdCalcEBV);

					//properly round to 2 decimal places
					float lResult = new WineCraftCalc().calcFSO(stdConcentrationEBV, lExpMeasureEBV);

					
		  	        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)); 
		  	        df.setMaximumFractionDigits(2);

		  	        // In manual mode the computed value is not written, so the typed result
		  	        // survives.
		  	        if (!manualEntry) {
                        expCalcEBV.setText(df.format(lResult));
                    }
			}
		
		}


		// A separate if rather than else-if: each view matches at most one of the four ids, so at
		// most one branch does any work.
		if (v.getId() ==  stdMeasureVAVId) {
			Log.e(logClass, "stdMeasureVa");
			String sStdMeasureVA = stdMeasureVAV.getText().toString();

			if (sStdMeasureVA != null
					&& !sStdMeasureVA.equals("")) {

				float lStdMeasureVA = Float.parseFloat(sStdMeasureVA);

				float stdConcentration = .1f;
				float faktor = 5;
				// Same four-decimal normality step as the free SO2 branch, but through
				// calcNormalityPointOneNaOH with the arguments set just above.
				float lResult = new WineCraftCalc().calcNormalityPointOneNaOH(lStdMeasureVA,stdConcentration,faktor);

                //properly round to 4 decimal places
                DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                df.setMaximumFractionDigits(4);
                String sResultVa = df.format(lResult);

                stdCalcVAV.setText(sResultVa);
			}

		} else if (v.getId() ==  expMeasureVAVId) {
			String sStdCalcVA = stdCalcVAV.getText().toString();
			String sExpMeasureVA = expMeasureVAV.getText().toString();

			if ( (sStdCalcVA != null
					&& !sStdCalcVA.equals(""))
					&& (sExpMeasureVA != null
					&& !sExpMeasureVA.equals(""))
					) {
				
				float lExpMeasureVA = Float.parseFloat(sExpMeasureVA);
				float stdConcentrationVA = Float.parseFloat(sStdCalcVA);

				//properly round to 2 decimal places
				float lResult = new WineCraftCalc().calcVA(stdConcentrationVA, lExpMeasureVA);
				
	  	        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)); 
	  	        df.setMaximumFractionDigits(2);

	  	        // The manual VA flag protects a typed VA result in the same way.
	  	        if (!manualVAEntry) {
                    String vaResult = df.format(lResult);
					expCalcVAV.setText(vaResult);
                }
			}
	
		}		
		
		} catch (NumberFormatException ex) {
			// Text that is no number yet, such as a lone "." or "-", leaves the fields as they were.
			Log.e(logClass, "Caught:" + ex);
		}
	}

	
	/**
	 * Set up the {@link android.app.ActionBar}, if present.
	 */
	private void setupActionBar() {
		// The Up button is enabled only if the platform action bar exists; the home case in
		// onOptionsItemSelected handles the press.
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

		// Each known item opens another screen and returns true; home navigates to the parent
		// activity declared in the manifest, and any other item goes to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				// This ID represents the Home or Up button.
				NavUtils.navigateUpFromSameTask(this);
				return true;

			case R.id.action_labLog:
				labLogClick();
				return true;
			case R.id.action_AddWorkOrder:
				addWorkOrderClick();
				return true;
			case R.id.action_MainPage:
				mainPageClick();
				return true;
			case R.id.action_labwork:
				labWorkClick();
				return true;
			case R.id.action_WorkOrderResults:
				workOrderClick();
				return true;
		        case R.id.action_settings:
		        	settingsClick();	
		            return true;
		        default:
		            return super.onOptionsItemSelected(item);
		}
	}
	
	 /**
	  * Like the helpers below, this starts a new activity with a plain Intent and no flags, so it
	  * opens on top of this one.
	  */
	 public void settingsClick(){
		Intent launchSettings = new Intent(this, Settings.class);
				
		startActivity(launchSettings);
	}	 
	
	/**
	 * Also reached by swiping right on the scroll area.
	 */
	public void conversionsClick() {
		Intent launchConversions = new Intent(this,Conversions.class);		
		startActivity(launchConversions);	
	}
	/**
	 * Reached from the menu and by swiping left on the scroll area.
	 */
	public void addWorkOrderClick() {
		Intent launchAddWorkOrder = new Intent(this,WorkOrder.class);		
		startActivity(launchAddWorkOrder);	
	}
	public void labLogClick() {
		Intent launchLabLogResults = new Intent(this, LabLogResults.class);
				
		startActivity(launchLabLogResults);
	}	
	public void labWorkClick() {
		Intent launchLabWork = new Intent(this,LabWork.class);
				
		startActivity(launchLabWork);
	}
	public void workOrderClick() {
		Intent launchWorkOrderResults = new Intent(this,WorkOrderResults.class);
				
		startActivity(launchWorkOrderResults);
	}
	
	public void mainPageClick() {
		Intent launchMain = new Intent(this,MainActivity.class);
				
		startActivity(launchMain);
	}

    /**
     * Shows the FreeSO2andVA.html procedure from the assets in the WebView; if reading fails, the
     * WebView is handed an empty string.
     */
    public void sliderProcedure() {
        String htmlFile = ReadFromfile("FreeSO2andVA.html");
        WebView wv = (WebView) findViewById(R.id.testProcedure);

        wv.loadData(htmlFile, "text/html", null);

    }

    /**
     * Returns an asset's full text. readLine strips line terminators and the lines are appended
     * without separators; if an error occurs, whatever was read so far is returned, possibly an
     * empty string.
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
        }
        catch (Exception e) {
            e.getMessage();
        }
        finally {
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
     * Returns one line of FunFacts.txt chosen by a random index from 0 to 99, so only the first
     * 100 lines can ever appear.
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
            String line = "";
            Random r = new Random();
            // A pick of 7 returns the eighth line. If the file has no more than pick lines, the
            // loop ends without a match and an empty string is returned.
            int pick =  r.nextInt(100);
            int index = 0;
            while ((line = input.readLine()) != null) {
                if (pick == index) {
                    returnString.append(line);
                    break;
                }
                index = index+1;
            }
        }
        catch (Exception e) {
            e.getMessage();
        }
        finally {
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
