/*
 * Records total acidity (TA) and pH lab results for a chosen vintage and varietal, and shows the
 * test procedure and navigation to other screens. On creation it reads lab logs from the database
 * to fill the varietal spinner, builds a four-year vintage spinner, and sets the date field to
 * today. Focus listeners on the two NaOH fields turn the standard titration reading into a
 * normalized normality and then into a TA preview. The save button reads every field, finds or
 * creates the LabLog row for the vintage and varietal, and writes a TA event, a pH event or both
 * against that row's id. The manualEntry flag, driven by a checkbox, decides whether a calculated
 * TA may overwrite the TA field.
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
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class TApHCombo extends AppCompatActivity {

    /**
     * Shared by addDefaultToday, the date picker, updateDateCode and the save handler; it is bound
     * in addListenerOnButton before addPickerOnDateCode attaches its click listener.
     */
    private EditText dateCode;
    /**
     * Bound to the stdNaOHCalc view, so it holds the normalized normality written by the focus
     * listener, not the raw standard reading typed by the user.
     */
    EditText stdNaOHNormality;
    EditText sampleNaOH;
    EditText taCalc;
    EditText phCalc;
    EditText taSource;
    EditText taNotes;
    private Spinner spinnerVarietal;
    private Spinner spinnerVintage;
    LabLog ll;

    /**
     * True while the manual checkbox is ticked; then a calculated TA never overwrites the TA
     * field, and a typed TA alone is enough to record a TA event.
     */
    boolean manualEntry = false;
    String logClass = "TApHCombo";
    List<String> varietalList = new ArrayList<String>();
    List<String> vintageList = new ArrayList<String>();
    /**
     * Loaded once in onCreate and must be filled before addItemsOnSpinnerVarietal runs, which
     * reads one varietal per entry.
     */
    List<LabLog> varietals;
    /**
     * Row id of the LabLog found or created on each save; every TA and pH event of that save is
     * stored under it.
     */
    long labLogId;


    DatabaseHelper dbh;
    /**
     * When true, the next TA save updates the event instead of creating one, and the flag is reset
     * to false afterwards.
     */
    boolean updateEvent = false;
    String spinnerVarietalString;
    String spinnerVintageString;
    /**
     * mYear, mMonth and mDay are reset to today on each tap of the date field and seed the picker
     * dialog.
     */
    int mYear;
    int mMonth;
    int mDay;
    /**
     * Holds the date picked in the dialog; updateDateCode formats it into the date field.
     */
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Snapshot of the form's text, taken once during setup and taken again at the start of every
     * save, so the save always works on the current field values.
     */
    String sDateCode;
    String sNaOHNorm;
    String sNaOHSample;
    String sTa;
    String sPH;
    String sVintage;
    String sVarietal;
    String sSource;
    String sNotes;


    private ImageButton buttonLabLog;

    /**
     * Defined in the OnSwipeTouchListener class to determine left and right swipes on the
     * layout file
     *
     */
    OnSwipeTouchListener onSwipeTouchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tap_hcombo);
        setupActionBar();


        //**********************
        //** open DB
        //**********************

        try {

            // The helper is kept in dbh because the save button opens the database again through
            // it; onCreate closes it once the lab logs are read.
            dbh = new DatabaseHelper(getApplicationContext());

            // Open our database.
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);

            // Let's make sure the database is open, in case we need to take action.
            boolean bOpen = dbh.db.isOpen();

            Log.e(logClass, "bOpen:"+bOpen);

            // Load the lab logs, then close the database so no locks are held that are needed elsewhere.
            varietals = dbh.getLabLogByVintage("0");
            dbh.closeDB();

        } catch (Exception e) {

            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {

            // generally we will close at the end of processing.
            dbh.closeDB();
        }

        Log.e(logClass, "onCreate");

        // Both spinners are filled before addListenerOnButton, which reads their selected items;
        // on an empty spinner getSelectedItem returns null, the toString call throws, and the
        // exception is caught there after the save button has already been bound.
        addItemsOnSpinnerVarietal();
        addItemsOnSpinnerVintage();

        addListenerOnButton();

        addDefaultToday();
        addPickerOnDateCode();

        // Leaving the standard field computes the normalized normality; leaving the sample field
        // turns that normality into a TA preview.
        EditText sNaOH = (EditText) findViewById(R.id.stdNaOH);
        sNaOH.setOnFocusChangeListener(new MyFocusChangeListener(sNaOH));

        EditText sSampleNaOH = (EditText) findViewById(R.id.sampleNaOH);
        sSampleNaOH.setOnFocusChangeListener(new MyFocusChangeListener(sSampleNaOH));

        sliderProcedure();

        View lnrLayoutId = findViewById(R.id.ListScroll);
        // A right swipe opens the conversions screen and a left swipe opens the work order screen;
        // both handlers return false.
        lnrLayoutId.setOnTouchListener(new OnSwipeTouchListener() {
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


        final CheckBox cbManualEntry = (CheckBox) findViewById(R.id.checkboxManual);

        cbManualEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ticking the box turns on manual TA entry and shows a fun fact; unticking it lets
                // calculated TA fill the TA field again.
                if(cbManualEntry.isChecked())
                {
                    manualEntry = true;
                    ReadRandomLineFromFile();
                    Toast toast = Toast.makeText(getApplicationContext(),"WineCraft Fun Fact : \n" + ReadRandomLineFromFile() , 7500);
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
     * Puts today's date in the date field as two-digit month, two-digit day and four-digit year,
     * the same pattern the save handler uses when it falls back to today.
     */
    public void addDefaultToday() {

        dateCode = (EditText) findViewById(R.id.dateCode);
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        String today = sdf.format(new Date());
        dateCode.setText(today);
    }

    /**
     * Each tap opens a DatePickerDialog preset to today, not to the date already in the field; the
     * chosen date goes into myCalendar and then into the field through updateDateCode.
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

                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(TApHCombo.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                myCalendar.set(Calendar.YEAR, year);
                                // The dialog's month is zero-based, like Calendar.MONTH, so it
                                // passes straight through; March arrives as 2.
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

        String myFormat = "MM/dd/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        // The pattern matches addDefaultToday, so a picked date and the default date are stored in
        // one format.
        dateCode.setText(sdf.format(myCalendar.getTime()));


    }

    /**
     * This is where we add the items to the 'spinnerVarietal' spinner, sorted, from the lab logs.
     */
    public void addItemsOnSpinnerVarietal() {

        // Any exception, such as a null varietals list, is logged and leaves the spinner without
        // an adapter.
        try {


            spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
            List<String> q = new ArrayList<String>();

            int v = varietals.size();
            // Each lab log adds its varietal, so two logs with the same varietal give two
            // identical entries.
            for (int i=0; i<v; i++) {
                q.add(varietals.get(i).getVarietal());
            }
            // Natural String order is case-sensitive, so every uppercase initial sorts before any
            // lowercase one.
            Collections.sort(q);
            varietalList = q;
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_vintage, q);
            dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
            spinnerVarietal.setAdapter(dataAdapter);

        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
        }

    }


    /**
     * Fills the 'spinnerVintage' spinner with the years from two years ago to next year,
     * selecting the current year.
     */
    public void addItemsOnSpinnerVintage() {

        spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
        List<String> q = new ArrayList<String>();

        Date myDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String justYear = sdf.format(myDate);
        // If the current year is Y, the list becomes Y-2, Y-1, Y, Y+1.
        int year = Integer.parseInt(justYear);
        int lastYear = year - 2;
        String stringLastYear = String.valueOf(lastYear);
        q.add(stringLastYear);

        lastYear = year - 1;
        stringLastYear = String.valueOf(lastYear);
        q.add(stringLastYear);

        stringLastYear = String.valueOf(year);
        q.add(stringLastYear);

        lastYear = year + 1;
        stringLastYear = String.valueOf(lastYear);
        q.add(stringLastYear);

        vintageList = q;
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_vintage, q);
        dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
        spinnerVintage.setAdapter(dataAdapter);
        // Index 2 is the current year in that four-entry list.
        spinnerVintage.setSelection(2);
    }


    /**
     * Stores the value selected in the varietal or vintage spinner.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The handler tells the spinners apart by view id; the chosen text is kept in the matching
        // field.
        int spinner = parent.getId();
        switch (spinner) {

            case R.id.spinnerVarietal:
                spinnerVarietalString = parent.getItemAtPosition(position).toString();
                // If the sample field had focus, clearing it calls its focus listener with
                // hasFocus false, which recomputes the TA preview.
                sampleNaOH.clearFocus();
                break;
            case R.id.spinnerVintage:
                spinnerVintageString = parent.getItemAtPosition(position).toString();
                sampleNaOH.clearFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Binds the form views into fields, takes a first snapshot of their text, and attaches the
     * save handler to the lab log button.
     */
    public void addListenerOnButton() {

        try {

            dateCode = (EditText) findViewById(R.id.dateCode);
            stdNaOHNormality = (EditText) findViewById(R.id.stdNaOHCalc);
            sampleNaOH = (EditText) findViewById(R.id.sampleNaOH);
            taCalc = (EditText) findViewById(R.id.taCalc);
            phCalc = (EditText) findViewById(R.id.phCalc);
            spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
            spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);

            taSource = (EditText) findViewById(R.id.taSource);
            taNotes = (EditText) findViewById(R.id.taNotes);

            // The button is bound before the snapshot lines, so an exception from an empty spinner
            // below does not stop the click listener from being attached.
            buttonLabLog = (ImageButton) findViewById(R.id.buttonLabLog);

            sDateCode = dateCode.getText().toString();
            sNaOHNorm = stdNaOHNormality.getText().toString();
            sNaOHSample = sampleNaOH.getText().toString();
            sTa = taCalc.getText().toString();
            sPH = phCalc.getText().toString();
            sVintage = spinnerVintage.getSelectedItem().toString();
            sVarietal = spinnerVarietal.getSelectedItem().toString();
            sSource = taSource.getText().toString();
            sNotes = taNotes.getText().toString();

        } catch (Exception e) {

            Log.e(logClass, "Caught:" + e);
        }

        // The click handler reopens the database, resolves the LabLog id, saves TA then pH
        // independently, and closes the database on every path.
        buttonLabLog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    sDateCode = dateCode.getText().toString();
                    sNaOHNorm = stdNaOHNormality.getText().toString();
                    sNaOHSample = sampleNaOH.getText().toString();
                    sTa = taCalc.getText().toString();
                    sPH = phCalc.getText().toString();
                    sVintage = spinnerVintage.getSelectedItem().toString();
                    sVarietal = spinnerVarietal.getSelectedItem().toString();
                    sSource = taSource.getText().toString();
                    sNotes = taNotes.getText().toString();

                    //**********************
                    //** open DB
                    //**********************

                    SQLiteDatabase db = dbh.getWritableDatabase();
                    // onCreate closed the database, so it is opened again for each save.
                    dbh.openDB(db);

                    //**********************
                    //** Check to see if a record exists for vintage and varietal
                    //**********************
                    ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);

                    if (ll == null) {
                        //**********************
                        //** This indicates we have a new vintage/varietal
                        //** Create a new labLog record
                        //**********************

                        LabLog newLabLogRecord = new LabLog();
                        // The vintage spinner only holds year strings, so parseInt succeeds here.
                        int iVintage = Integer.parseInt(sVintage);
                        newLabLogRecord.setVintage(iVintage);
                        newLabLogRecord.setVarietal(sVarietal);
                        newLabLogRecord.setSource(sSource);

                        newLabLogRecord.setUpdateServer("true");
                        // The new row's id from createLabLog becomes labLogId for the events
                        // below.
                        labLogId = dbh.createLabLog(newLabLogRecord);

                    } else {

                        //**********************
                        //** This indicates we have an existing vintage/varietal
                        //**********************
                        labLogId = ll.getId();
                    }


                    //*********************************************************************
                    //**
                    //** process Ta....
                    //**
                    //*********************************************************************

                    // If both NaOH fields are populated, or a manual TA was entered...
                    if ((sNaOHSample != null && !sNaOHSample.equals("")) &&
                            (sNaOHNorm != null && !sNaOHNorm.equals(""))
                            ||
                            manualEntry && (sTa != null && !sTa.equals("")) )
                    {

                        //**********************
                        //** if NaOH fields are populated, then do TA calc...
                        //**********************

                        if ((sNaOHSample != null && !sNaOHSample.equals("")) &&
                                (sNaOHNorm != null && !sNaOHNorm.equals(""))) {

                            // Text that is not a number, such as a lone ".", throws
                            // NumberFormatException here; it is caught below and skips the rest of
                            // the save, including pH.
                            float fNaOHSample = Float.parseFloat(sNaOHSample);
                            float fNaOHNorm = Float.parseFloat(sNaOHNorm);

                            WineCraftCalc wcCalc = new WineCraftCalc();
                            float totalAcid = wcCalc.calcTA(fNaOHNorm, fNaOHSample);

                            // create two decimal place format
                            DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                            df.setMaximumFractionDigits(2);
                            String totalAcidCalc = df.format(totalAcid);

                            // if NOT Manual entry, then fill result into EditText field.
                            // otherwise people can never enter a manual entry
                            if (!manualEntry) {

                                taCalc.setText(totalAcidCalc);
                                sTa = totalAcidCalc;
                            }
                        }

                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                        String today = sdf.format(new Date());

                        // Fall back to today's date when no date was entered
                        String eventDate = (sDateCode != null && !sDateCode.equals("")) ? sDateCode : today;

                        LabEvent newLabEvent = new LabEvent();
                        // The long row id is narrowed to int for the event's item id.
                        newLabEvent.setItemId((int) labLogId);
                        newLabEvent.setEventDate(eventDate);
                        newLabEvent.setTestType("TA");
                        newLabEvent.setNotes(sNotes);
                        newLabEvent.setUpdateServer("true");

                        // With manual entry on, both NaOH fields filled and the TA field empty,
                        // sTa is still empty, so no event is written and only the log line below
                        // runs.
                        if (sTa != null && !sTa.equals("")) {

                            newLabEvent.setResult(Float.parseFloat(sTa));

                            if (updateEvent) {

                                dbh.updateLabEvent(newLabEvent);
                                updateEvent = false;
                            } else {

                                dbh.createLabEvent(newLabEvent);
                            }

                            Toast toast = Toast.makeText(getApplicationContext(), "TA Recorded For : " + sTa + "\n" +
                                            "Spinner Vintage : " + spinnerVintage.getSelectedItem() + "\n" +
                                            "Spinner Varietal : " + spinnerVarietal.getSelectedItem()
                                    , Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                        }
                        else
                        {
                            Log.e(logClass, "LabLog sTa floater is a dud");
                        }
                    }

                    //*********************************************************************
                    //**
                    //** process pH....
                    //**
                    //*********************************************************************

                    // If the pH field is populated...
                    if (sPH != null && !sPH.equals("")) {

                        //**********************
                        //** create two decimal place format
                        //**********************
                        float fpH = Float.parseFloat(sPH);
                        DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(2);
                        // A typed "3.456" becomes "3.46"; the rounded text is written back to the
                        // field and is the value recorded.
                        String sPHCalc = df.format(fpH);
                        phCalc.setText(sPHCalc);
                        sPH = sPHCalc;

                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                        String today = sdf.format(new Date());

                        // Fall back to today's date when no date was entered
                        String eventDate = (sDateCode != null && !sDateCode.equals("")) ? sDateCode : today;

                        LabEvent newLabEvent = new LabEvent();
                        newLabEvent.setItemId((int) labLogId);
                        newLabEvent.setEventDate(eventDate);
                        newLabEvent.setTestType("pH");
                        newLabEvent.setNotes(sNotes);
                        newLabEvent.setUpdateServer("true");
                        newLabEvent.setResult(Float.parseFloat(sPH));

                        // A pH event is always created, never updated, whatever updateEvent holds.
                        dbh.createLabEvent(newLabEvent);

                        Toast toast = Toast.makeText(getApplicationContext(), "pH Recorded For : " + sPH + "\n" +
                                        "Vintage : " + spinnerVintage.getSelectedItem() + "\n" +
                                        "Varietal : " + spinnerVarietal.getSelectedItem()
                                , Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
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
     * Shows the up button in the action bar, if there is one.
     * This does not include the popup overflow menu, which is described below
     * @see #onCreateOptionsMenu
     */

    private void setupActionBar() {
        // The null check keeps screens without an action bar from failing here.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    /**
     * We are using the popup overflow menu to access different activities.
     * @param menu the options menu
     * @return true so the menu is shown
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.total_acid, menu);
        return true;
    }

    /**
     * Handles a tap on an item of the popup overflow menu by opening the matching activity.
     * @param item the tapped menu item
     * @return true if the item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // NavUtils goes to the parent activity declared for this screen in the manifest.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_settings:
                settingsClick();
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
            case R.id.action_MainPage:
                mainPageClick();
                return true;
        }
        // Items not matched above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each navigation method starts its activity on top of this one without finishing it, so Back
     * returns here.
     */
    public void settingsClick() {

        Intent intent = new Intent(this, Settings.class);
        startActivity(intent);
    }

    public void conversionsClick() {

        Intent intent = new Intent(this, Conversions.class);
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
     * Both instances look up the same views when constructed in onCreate, after setContentView,
     * and tell the two watched fields apart by the id of the view that lost focus.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {


        EditText stdNaOH = (EditText) findViewById(R.id.stdNaOH);
        EditText sampleNaOH = (EditText) findViewById(R.id.sampleNaOH);
        EditText stdNaOHCalc = (EditText) findViewById(R.id.stdNaOHCalc);
        EditText taCalc = (EditText) findViewById(R.id.taCalc);
        int iStdNaOH = stdNaOH.getId();
        int iSampleNaOH = sampleNaOH.getId();

        Spinner spinVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
        int iSpinVarietal = spinVarietal.getId();

        private EditText editText;

        public MyFocusChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            // Work happens only when a field loses focus, so partly typed text is not parsed on
            // every keystroke.
            if (!hasFocus) try {

                if (v.getId() == iStdNaOH) {

                    String sStdNaOH = stdNaOH.getText().toString();

                    if (sStdNaOH != null && !sStdNaOH.equals("")) {

                        float fNormalizedNaOH;
                        float fFactor = (float) 0.1;
                        float fStdNaOH = Float.parseFloat(sStdNaOH);

                        WineCraftCalc wcCalc = new WineCraftCalc();
                        // The standard reading, the 0.1 factor and 5.0 are passed to the
                        // calculator as they stand; its result goes into the normalized field,
                        // which the TA preview and the save both read.
                        fNormalizedNaOH = wcCalc.calcNormalityPointOneNaOH(fStdNaOH, fFactor, 5.0F);


                        // create four decimal place format
                        DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(4);
                        String sNormalizedNaOHCalc = df.format(fNormalizedNaOH);
                        stdNaOHCalc.setText(sNormalizedNaOHCalc);

                    }

                } else if (v.getId() == iSampleNaOH) {

                    // The TA preview reads the normalized field, so the standard field has to be
                    // filled and left first; while it is empty, leaving the sample field does
                    // nothing.
                    String sNormalizedNaOH = stdNaOHCalc.getText().toString();
                    String sSampleNaOH = sampleNaOH.getText().toString();

                    if (sNormalizedNaOH != null && !sNormalizedNaOH.equals("") &&
                            (sSampleNaOH != null && !sSampleNaOH.equals(""))) {

                        float fNaOHSample = Float.parseFloat(sSampleNaOH);
                        float fNaOHNormalized = Float.parseFloat(sNormalizedNaOH);

                        WineCraftCalc wcCalc = new WineCraftCalc();
                        float fTotalAcid = wcCalc.calcTA(fNaOHNormalized, fNaOHSample);

                        // create two decimal place format
                        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(2);

                        if (!manualEntry) {

                            String sTotalAcid = df.format(fTotalAcid);
                            taCalc.setText(sTotalAcid);
                        }
                    }

                }

            } catch (NumberFormatException e) {
                // Text that is no number yet, such as a lone "." or "-", leaves the fields as they were.
                Log.e(logClass, "Caught:" + e);
            }

        }


    }


    /*
     * Loads the test procedure HTML from the assets into the web view.
     */
    public void sliderProcedure () {

        // If the asset cannot be read, the returned text is empty or partial and the web view
        // shows whatever came back.
        String sTestProcedure = ReadFromfile("TAandPH.html");

        WebView articleWebView = (WebView) findViewById(R.id.testProcedure);

        articleWebView.loadData(sTestProcedure, "text/html", null);

    }

    /*
     * Reads an asset file into a single string, without line breaks.
     */
    public String ReadFromfile(String fileName)  {

        // Lines are appended with no separator, so "a" then "b" become "ab"; the HTML therefore
        // depends on its tags for layout.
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
                returnString.append( line );
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Each close is guarded by a null check, and an exception during closing is ignored.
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


    /*
     * Returns a randomly chosen line among the first 100 of the fun facts asset,
     * or an empty string if the file has fewer lines.
     */
    public String ReadRandomLineFromFile()  {

        // Returns the fun fact shown when manual entry is ticked; the result is empty when the
        // asset cannot be read.
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {

            fIn = getAssets().open("FunFacts.txt");
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            int iTempCount = 0;
            Random rand = new Random();

            // n falls in 0 to 99, so lines after the hundredth are never chosen, and a file with n
            // or fewer lines yields an empty string.
            int n = rand.nextInt(100);

            while ((line = input.readLine()) != null) {

                //**********************
                //** return only the randomly chosen line
                //**********************
                if (n == iTempCount) {

                    returnString.append(line);
                    break;
                }

                iTempCount++;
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



}
