/*
 * Records a "TSO" lab test result as a LabEvent, attached to a LabLog chosen by vintage and
 * varietal. onCreate loads LabLog rows to fill the varietal spinner, builds a four-year vintage
 * spinner, and wires the save button, the date picker, the focus listeners, the swipe gestures and
 * the manual-entry checkbox. If the launching intent carries a non-empty "id" extra, that event is
 * then loaded for editing. The focus listeners compute the standard's value and the result as the
 * user leaves a measurement field. The save button re-reads the form, finds or creates the LabLog,
 * recomputes the result unless manual entry is on, and creates or updates the event. Every
 * database use reopens and then closes the shared DatabaseHelper in dbh.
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
import java.io.InputStreamReader;
import java.text.DateFormat;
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

public class TotalSOTwo extends AppCompatActivity  {

    /**
     * The s-prefixed strings hold the form's text as read at save time; sId holds the id of the
     * event being edited, set only by updateFromEventId.
     */
    String sExpMeasure;
    String sStdCalc;
    String sVintage;
    String sVarietal;
    String sResult;
    String sNotes;
    String sSource;
    String sDateCode;
    String sId;
    /**
     * Written only by onItemSelected, from the chosen spinner item's text.
     */
    String spinnerVarietalString;
    String spinnerVintageString;
    String taCalcStr;

    /**
     * Filled with today's date each time the date picker opens and used as the dialog's starting
     * date.
     */
    int mYear, mMonth, mDay;
    /**
     * Created once in onCreate; the update and save paths call getWritableDatabase and openDB
     * again before each query and closeDB afterwards.
     */
    DatabaseHelper dbh;
    LabLog ll;
    /**
     * Id of the LabLog that the saved event points to, either found or just created; it is
     * narrowed to int when set on the LabEvent.
     */
    long labLogId;
    /**
     * While true, the computed results are not written into expCalc, and save accepts a typed
     * result without any measurements.
     */
    boolean manualEntry = false;

    String logClass = "TotalSOTwo";
    List<LabLog> varietals;
    /**
     * addItemsOnSpinnerVarietal replaces this with the exact list the adapter wraps, so indexOf on
     * it gives spinner positions.
     */
    List<String> varietalList = new ArrayList<String>();
    List<String> vintageList = new ArrayList<String>();

    private Spinner spinnerVarietal, spinnerVintage;
    private ImageButton buttonLabLog;
    OnSwipeTouchListener onSwipeTouchListener;
    boolean updateEvent = false;  // initialize this to false because we are creating a new lab event by default
    private EditText dateCode;
    /**
     * Found in addListenerOnButton; they stay null until that method runs.
     */
    EditText stdCalc,	expMeasure,	expCalc	,stdSource,	taNotes;

    /**
     * Holds the date picked in the dialog; updateDateCode formats it into dateCode.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_sotwo);
        // Show the Up button in the action bar.
        setupActionBar();
        // If the query throws, varietals stays null, and addItemsOnSpinnerVarietal logs the
        // exception and leaves the varietal spinner with no adapter.
        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);	//explicitly open database
            boolean bOpen = dbh.db.isOpen();
            Log.e(logClass, "bOpen:" + bOpen);

            // Only getVarietal is read from these rows, to supply the varietal spinner's names.
            varietals = dbh.getLabLogByVintage("0");

            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }

        Log.e(logClass, "onCreate");
        // The spinners are built before addListenerOnButton, which reads their selected items.
        // dateCode must be found before addPickerOnDateCode attaches its click listener.
        addItemsOnSpinnerVarietal();
        addItemsOnSpinnerVintage();
        addListenerOnButton();
        addDefaultToday();
        addPickerOnDateCode();

        // i also need to add listeners on these two to calculate my values live from measured values
        EditText stdMeasure = (EditText)findViewById(R.id.stdMeasure);
        // When stdMeasure loses focus, stdCalc is filled; when expMeasure loses focus, expCalc is
        // filled.
        stdMeasure.setOnFocusChangeListener(new MyFocusChangeListener(stdMeasure));
        EditText expMeasure = (EditText)findViewById(R.id.expMeasure);
        expMeasure.setOnFocusChangeListener(new MyFocusChangeListener(expMeasure));
        sliderProcedure();

        if (getIntent().getExtras() != null)
        {
            String id = getIntent().getExtras().getString("id");
            if (id != null && !"".equals(id)) {
                // Runs after addListenerOnButton because it uses buttonLabLog and the EditText
                // fields that method finds.
                updateFromEventId(id);
            }
        }

        // add an onswipe to go to the next page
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

        final CheckBox manualView = (CheckBox) findViewById(R.id.checkboxManual);
        manualView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the box turns on manual entry and shows a random line from
                // FunFacts.txt. The toast shows only its prefix when the random index falls past
                // the file's last line.
                if (manualView.isChecked()) {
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
    }

    /**
     * Setting updateEvent comes before the try, so it stays true even if the lookup throws. In
     * that case the form keeps its defaults, and a later save still takes the update path.
     */
    public void updateFromEventId(String lEventId) {
        // here we are taking in the event id and we need to recall things in order to fill in all the fields

        updateEvent = true;
        try {
            buttonLabLog.setImageResource(R.drawable.buttonupdatelog);

            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);	//explicitly open database
            boolean bOpen = dbh.db.isOpen();
            // Only the first row is used. A null or empty list leaves every field as it was.
            List<Hashtable> lleList = dbh.getLabLogResultByEventId(lEventId);

            dbh.closeDB();

            if (lleList != null) {
                if (lleList.size() > 0) {
                    Hashtable hleList = lleList.get(0);
                    // now populate the fields
                    // varietal, vintage, result, source, notes, eventDate
                    sId = lEventId;
                    String edate = (String) hleList.get("eventDate");
                    String v1 = (String) hleList.get("varietal");
                    String iv1 = (String) hleList.get("vintage");
                    String res = (String) hleList.get("result");
                    String s1 = (String) hleList.get("source");
                    String n1 = (String) hleList.get("notes");

                    // vintageList holds only the four years built in addItemsOnSpinnerVintage, so a
                    // stored value the spinner lacks (an older vintage, an unlisted varietal) is
                    // added through its adapter, which shares the list, and kept on save.
                    if (!varietalList.contains(v1)) ((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(v1);
                    // After the add above, indexOf always finds the value. For example, a stored
                    // vintage older than the four built years is appended at index 4 and selected
                    // there.
                    int positionVarietal = varietalList.indexOf(v1);
                    spinnerVarietal.setSelection(positionVarietal);

                    if (!vintageList.contains(iv1)) ((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(iv1);
                    int positionVintage = vintageList.indexOf(iv1);
                    spinnerVintage.setSelection(positionVintage);

                    // Only the result is restored, not the measurements. A save without new
                    // measurements therefore keeps this stored result, because the save path
                    // computes only when both measurement fields are filled.
                    expCalc.setText(res);
                    stdSource.setText(s1);
                    taNotes.setText(n1);
                    dateCode.setText(edate);
                }
            }
        } catch (Exception e) {
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
    }

        /**
         * Writes today's date as two-digit month, two-digit day and four-digit year, the same
         * pattern used by the save path and updateDateCode.
         */
        public void addDefaultToday() {
            dateCode = (EditText) findViewById(R.id.dateCode);

            // default the date to today
            DateFormat df=new SimpleDateFormat("MM/dd/yyyy");
            Date today=new Date();
            String todayString = df.format(today);
            dateCode.setText(todayString);
        }

    public void addPickerOnDateCode() {
        // Each tap opens the dialog on today's date, not on the date already in the field. The
        // chosen date goes into myCalendar and then back into dateCode.
        dateCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(TotalSOTwo.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                            myCalendar.set(Calendar.YEAR, year);
                            // monthOfYear is zero-based, as Calendar.MONTH is, so it is set
                            // without adjustment.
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

        // Only the year, month and day of myCalendar are set by the picker; the time fields keep
        // their creation values, and the pattern drops them.
        dateCode.setText(sdf.format(myCalendar.getTime()));
    }


    // add items into spinner dynamically
    public void addItemsOnSpinnerVarietal() {
        // Builds one name per LabLog row, so duplicates returned by the query stay in the list.
        try {
            spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
            List<String> list = new ArrayList<String>();
            int laSize = varietals.size();
            for (int i = 0; i < laSize; i++) {
                list.add(varietals.get(i).getVarietal());
            }
            // The natural String order is case-sensitive, so "Zinfandel" sorts before "merlot".
            Collections.sort(list);
            // This must be the same list object passed to the adapter below, so that positions
            // line up with indexOf in updateFromEventId.
            varietalList = list;

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_vintage, list);
            dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);

            spinnerVarietal.setAdapter(dataAdapter);

        } catch (Exception e) {
            Log.e(logClass,"addItemsOnSpinnerVarietal Caught:" + e);
        }
    }

    // add items into spinner dynamically
    public void addItemsOnSpinnerVintage() {
        spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
        // need to get the current year
        List<String> list = new ArrayList<String>();

        DateFormat df = new SimpleDateFormat("yyyy"); // Just the year, with 4 digits
        // The year comes from the device clock in the default time zone. For a year Y the list is
        // Y-2, Y-1, Y, Y+1, so index 2 below selects Y.
        int currentYear = Integer.parseInt(df.format(new Date()));
        list.add((currentYear-2) + "");
        list.add((currentYear-1) + "");
        list.add((currentYear  ) + "");
        list.add((currentYear+1) + "");
        vintageList = list;

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_vintage, list);
        dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
        spinnerVintage.setAdapter(dataAdapter);
        spinnerVintage.setSelection(2); // current year index in list
    }

    /**
     * Has the signature of AdapterView.OnItemSelectedListener; the parent's view id decides which
     * string receives the item's text.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // An item is selected, need to set the variable
        switch (parent.getId()) {
            case R.id.spinnerVintage:
                spinnerVintageString = parent.getItemAtPosition(pos).toString();
                break;
            case R.id.spinnerVarietal:
                spinnerVarietalString = parent.getItemAtPosition(pos).toString();
                break;
        }
    }

    /**
     * Finds the form views into fields, reads their text once, and attaches the save handler.
     * buttonLabLog is found before the reads, so if a read throws (for example, a spinner with no
     * selected item), the catch logs it and the handler is still attached.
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

            // These first reads are overwritten by the click handler before they are used.
            sStdCalc = stdCalc.getText().toString();
            sExpMeasure = expMeasure.getText().toString();
            sResult = expCalc.getText().toString(); // this is the calculated result
            sVintage = spinnerVintage.getSelectedItem().toString();
            sVarietal = spinnerVarietal.getSelectedItem().toString();
            sNotes = taNotes.getText().toString();
            sSource = stdSource.getText().toString();
            sDateCode = dateCode.getText().toString();

        } catch (Exception e) {
            Log.e(logClass,"Caught:" + e);
        }

        buttonLabLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Every field is read again at click time, so edits made after onCreate are
                    // saved.
                    sStdCalc = stdCalc.getText().toString();
                    sExpMeasure = expMeasure.getText().toString();
                    sResult = expCalc.getText().toString(); // this is the calculated result
                    sVintage = spinnerVintage.getSelectedItem().toString();
                    sVarietal = spinnerVarietal.getSelectedItem().toString();
                    sNotes = taNotes.getText().toString();
                    sSource = stdSource.getText().toString();
                    sDateCode = dateCode.getText().toString();

                    SQLiteDatabase db = dbh.getWritableDatabase();
                    dbh.openDB(db);    //explicitly open database

                    // check that we have a labLog entry
                    ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);
                    if (ll == null) {
                        // log doesn't exist so let's create it
                        LabLog newLog = new LabLog();
                        newLog.setVintage(Integer.parseInt(sVintage));
                        newLog.setVarietal(sVarietal);
                        newLog.setSource(sSource);
                        newLog.setUpdateServer("true");
                        labLogId = dbh.createLabLog(newLog);
                    } else {
                        labLogId = ll.getId();
                    }

                    // A save commits when both measurements are filled, when an event is being
                    // edited, or when manual entry is on and a result was typed. For example,
                    // manual off with only one measurement filled saves nothing.
                    if (((sExpMeasure != null && !sExpMeasure.equals("")) && (sStdCalc != null && !sStdCalc.equals("")) || updateEvent == true) ||
                            (manualEntry == true && (sResult != null && !sResult.equals("")) ) ) {  // means we got some valid entries so let's commit...or we are updating an event
                        // A non-numeric measurement throws from parseFloat and reaches the catch,
                        // so no event is written.
                        if ((sExpMeasure != null && !sExpMeasure.equals("")) && (sStdCalc != null && !sStdCalc.equals(""))) {
                            float sExpMeasureFloat = Float.parseFloat(sExpMeasure);
                            float sStdCalcFloat = Float.parseFloat(sStdCalc);
                            WineCraftCalc wc = new WineCraftCalc();

                            float tsoFloat = wc.calcTSO(sStdCalcFloat, sExpMeasureFloat);

                            // fill out the result area so they can see the outcome
                            String tsoCalcStr = "";
                            // The "0.###" format keeps at most two fraction digits and drops
                            // trailing zeros, so 5 shows as "5" and 12.3456 as "12.35". The focus
                            // listener formats the same value with "0.00" ("5.00"), so saving can
                            // rewrite the displayed result.
                            DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                            df.setMaximumFractionDigits(2);
                            tsoCalcStr = df.format(tsoFloat);

                            // In manual mode the typed result in expCalc is kept and the computed
                            // value is dropped.
                            if (false==manualEntry) {
                                expCalc.setText(tsoCalcStr);
                                sResult = tsoCalcStr;
                            }
                        }

                        String DATE_FORMAT = "MM/dd/yyyy";
                        String today = (new SimpleDateFormat(DATE_FORMAT)).format(new Date());

                        // A blank date field falls back to today's date in the same format.
                        String newDateCode = today;
                        if (sDateCode != null && !sDateCode.equals("")) {
                            newDateCode = sDateCode;
                        }

                        LabEvent le = new LabEvent();
                        le.setItemId((int) labLogId);
                        le.setEventDate(newDateCode);
                        le.setTestType("TSO");
                        le.setNotes(sNotes);
                        le.setUpdateServer("true");
                        // An edit proceeds even with an empty result, and then setResult is
                        // skipped. Manual entry with both measurements but an empty result reaches
                        // the else branch and only logs.
                        if ((sResult != null && !sResult.equals(""))  || updateEvent == true) {
                            if (sResult != null && !sResult.equals("")) {
                                le.setResult(Float.parseFloat(sResult));
                            }
                            if (updateEvent == true) {
                                // sId is set by updateFromEventId. updateEvent stays set, so a second
                                // save updates this event again.
                                le.setId(Integer.parseInt(sId));  // we need this in order to correctly update the event
                                // updateLabEvent receives the event id parsed from sId; a
                                // non-numeric sId throws and is caught below.
                                dbh.updateLabEvent(le);
                            } else {
                                dbh.createLabEvent(le);
                            }

                            // The toast reads the spinners directly, so it names the items
                            // selected at the moment of saving.
                            Toast toast = Toast.makeText(getApplicationContext(), "TA Recorded For : " + sResult + "\nVintage : " + spinnerVintage.getSelectedItem() + "\nVarietal : " + spinnerVarietal.getSelectedItem() , Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                        } else {
                            Log.e(logClass, "LabLog sResult floater is a dud");
                        }
                    }
                    // closeDB runs here, in the catch and again in finally, so every path through
                    // the handler ends with the database closed.
                    dbh.closeDB();

                } catch(Exception e){
                    Log.e(logClass, "Caught:" + e);
                    dbh.closeDB();
                }finally {
                    dbh.closeDB();
                }
            }
        });
    }

    /**
     * Set up the {@link android.app.ActionBar}.
     */
    private void setupActionBar() {
        // The null check skips the Up button when the framework action bar is absent.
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
        // Each known menu id starts one navigation helper and reports the item as handled; any
        // other id goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button.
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
     * Each helper starts its activity on top of this one without finishing it, so Back returns
     * here.
     */
    public void settingsClick() {
        Intent intent = new Intent(TotalSOTwo.this, Settings.class);
        startActivity(intent);
    }
    // when they click on the swipe element
    public void conversionsClick() {
        Intent intent = new Intent(TotalSOTwo.this, Conversions.class);
        startActivity(intent);
    }
    public void addWorkOrderClick() {
        Intent intent = new Intent(TotalSOTwo.this, WorkOrder.class);
        startActivity(intent);
    }
    public void labLogClick() {
        Intent intent = new Intent(TotalSOTwo.this, LabLogResults.class);
        startActivity(intent);
    }
    public void labWorkClick() {
        Intent intent = new Intent(TotalSOTwo.this, LabWork.class);
        startActivity(intent);
    }
    public void workOrderClick() {
        Intent intent = new Intent(TotalSOTwo.this, WorkOrderResults.class);
        startActivity(intent);
    }

    public void mainPageClick() {
        Intent intent = new Intent(TotalSOTwo.this, MainActivity.class);
        startActivity(intent);
    }
    public void sliderProcedure() {
        // The procedure text is loaded from the app's assets into the testProcedure WebView.
        String filename = "TotalSO2.html";
        String contents = ReadFromfile(filename);
        WebView webview = (WebView) findViewById(R.id.testProcedure);

        webview.loadData(contents, "text/html", null);
    }
    /**
     * Reads an asset line by line and joins the lines with no separator, so a word at a line's end
     * runs into the next line's first word. On any error it returns what was read so far, which
     * may be empty.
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
            // The exception is swallowed; the caller gets only the partial text.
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
    // here we are reading from our text file and each time manual entry
    // is checked we get a random fun fact
    public String ReadRandomLineFromFile() {
        StringBuilder returnString = new StringBuilder();
        BufferedReader input = null;
        try {
            input = new BufferedReader(new InputStreamReader(getAssets().open("FunFacts.txt")));
            String line = "";
            // pick a random line index between 0 and 99 and return that
            // line, or nothing if the file has fewer lines
            Random rando = new Random();
            // nextInt(100) gives 0 to 99, so only the first hundred lines can ever be chosen.
            int randomNum = rando.nextInt(100);
            int forInt = 0;
            while ((line = input.readLine()) != null) {
                // The comparison runs before forInt is incremented, so a pick of 0 returns the
                // first line.
                if (randomNum == forInt) {
                    returnString.append(line);
                    break;
                }
                forInt++;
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
     * Its field initializers look up views through the enclosing activity, so an instance can only
     * be built after setContentView, as onCreate does.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        private EditText editText;

        public MyFocusChangeListener(EditText editText) {
            this.editText = editText;
        }

        EditText stdMeasure = (EditText)findViewById(R.id.stdMeasure);
        EditText stdCalc = (EditText)findViewById(R.id.stdCalc);
        EditText expMeasure = (EditText)findViewById(R.id.expMeasure);
        EditText expCalc = (EditText)findViewById(R.id.expCalc);
        /**
         * The stored view ids are compared with v.getId() to tell which field lost focus.
         */
        int iStdMeasure = stdMeasure.getId();
        int iExpMeasure = expMeasure.getId();
        Spinner spinVarietal = (Spinner)findViewById(R.id.spinnerVarietal);
        int iSpinVarietal = spinVarietal.getId();



        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Work is done only when focus is lost, after the user has finished typing in the
            // field.
            if (!hasFocus) try {
                if (v.getId() == iStdMeasure) {
                    // we want to calculate the value of std for display in std calculated
                    String stdMeasTest = stdMeasure.getText().toString();
                    if (stdMeasTest != null && !stdMeasTest.equals("")) {
                        // there is a value to do our calculations on
                        float stdMealF = Float.parseFloat(stdMeasTest);
                        // The constants 0.02 and 10 are passed unchanged to WineCraftCalc. The
                        // "0.0000" pattern always shows four decimals, so 0.02 appears as
                        // "0.0200".
                        float fStdCalc = new WineCraftCalc().calcNormalityPointZeroTwoIodine(stdMealF, (float)0.02, 10);
                        // now set the value to be displayed in stdCalc
                        DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(4);
                        String fStdCalcStr = df.format(fStdCalc);
                        stdCalc.setText(fStdCalcStr);
                    }

                } else if (v.getId() == iExpMeasure) {
                    // in this case we want to calculate the result for display in expCalc
                    String stdCalcTest = stdCalc.getText().toString();
                    String stdExpMeasTest = expMeasure.getText().toString();
                    // stdCalc must already hold a number, either filled by the stdMeasure branch
                    // or typed in directly; otherwise expCalc is left alone.
                    if (stdCalcTest != null && !stdCalcTest.equals("") &&
                            stdExpMeasTest != null && !stdExpMeasTest.equals("")) {
                        // there is a value to do our calculations on
                        float stdExpMealF = Float.parseFloat(stdExpMeasTest);
                        float fStdCalcTestF = Float.parseFloat(stdCalcTest);
                        float fTso = new WineCraftCalc().calcTSO(fStdCalcTestF, stdExpMealF);
                        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(2);
                            // In manual mode the computed value is discarded so that a typed
                            // result is not overwritten.
                            if (false == manualEntry) {
                                String fTsoStr = df.format(fTso);
                                expCalc.setText(fTsoStr);
                            }
                    }
                }
            } catch (NumberFormatException e) {
                // Text that is no number yet, such as a lone "." or "-", leaves the fields as they were.
                Log.e(logClass, "Caught:" + e);
            }
        }
    }
}
