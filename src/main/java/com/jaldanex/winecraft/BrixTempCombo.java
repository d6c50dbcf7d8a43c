package com.jaldanex.winecraft;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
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

public class BrixTempCombo extends AppCompatActivity {
    /**
     * Logs from this screen appear under this tag.
     */
    String logClass = "TApHCombo";
    Spinner spinnerVintage, spinnerVarietal;
    EditText taSource, taNotes;
    EditText dateCode;
    EditText brixCalc;
    EditText tempCalc;
    LabLog ll;
    int mYear, mMonth, mDay;
    List<LabLog> varietals;
    List<String> varietalList = new ArrayList<>();
    List<String> vintageList = new ArrayList<>();
    String spinnerVarietalString, spinnerVintageString;
    DatabaseHelper dbh;
    private ImageButton buttonLabLog;
    String taCalcStr;
    boolean updateEvent = false;
    /**
     * Holds the picked date. Only year, month and day are set, so the time of day stays as it was
     * when the activity was created.
     */
    Calendar myCalendar = Calendar.getInstance();
    String sDateCode, sBrix, sTemp;
    String sSource, sVintage, sVarietal, sNotes;
    String sNaOHNorm, sNaOHSample;
    long labLogId;

   OnSwipeTouchListener onSwipeTouchListener;

    /**
     * This view will allow the user to add a Brix or a Temp reading.
     *
     */
    @Override

    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brix_temp_combo);

        setupActionBar();

        //get a list of the varietals from the database
        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();

            dbh.openDB(db);
            boolean bOpen = dbh.db.isOpen();
            Log.e(logClass, "bOpen:" + bOpen);

            // The varietal list is loaded once, here. LabLogs created by the save button do not
            // appear in the spinner until the activity is created again.
            varietals = dbh.getLabLogByVintage("0");

            dbh.closeDB();

        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
        Log.e(logClass, "onCreate");

        // This order is required. The spinners need varietals loaded above; if the query failed,
        // varietals is null and the spinner is left empty. addListenerOnButton assigns dateCode,
        // which addPickerOnDateCode uses. The early reads in addListenerOnButton run before
        // addDefaultToday fills the date, so only the values read on click matter.
        addItemsOnSpinnerVarietal();
        addItemsOnSpinnerVintage();
        addListenerOnButton();
        addDefaultToday();
        addPickerOnDateCode();

        sliderProcedure();

        // Swiping right opens Conversions and swiping left opens WorkOrder. Both handlers return
        // false.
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

    }


    public void addDefaultToday () {

        dateCode = (EditText) findViewById(R.id.dateCode);
        // MM/dd/yyyy is the same format used by updateDateCode and by the fallback date when the
        // field is empty, so every stored event date has one shape.
        String date = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        dateCode.setText(date);

    } // addDefaultToday

    public void addPickerOnDateCode () {

        dateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // use today
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no
                // adjustment is made.
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                // The dialog always opens on today's date, not on the date already in the field.
                DatePickerDialog datePickerDialog = new DatePickerDialog(BrixTempCombo.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        myCalendar.set(Calendar.YEAR, year);
                        // monthOfYear is also zero-based, matching Calendar.MONTH.
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        updateDateCode();
                    }

                }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();

            }


        });
    } // addPickerOnDateCode

    private void updateDateCode () {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        dateCode.setText(sdf.format(myCalendar.getTime()));

    } // updateDateCode



    /**
     * loads the set spinner with all the unique list items from lab colums.
     * order them alphabetically.
     */
    public void addItemsOnSpinnerVarietal() {

        try {
            spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
            List<String> lst = new ArrayList<>();
            int iCount = varietals.size();

            for (int i = 0; i < iCount; i++) {
                String varietal = varietals.get(i).getVarietal();
                lst.add(varietal);
            }

            // alphabetize the list.
            Collections.sort(lst);

            varietalList = lst;

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, lst);
            dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
            spinnerVarietal.setAdapter(dataAdapter);

        }
        catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
        }


    } // addItemsOnSpinnerVarietal


    /**
     * Adds the vintage list to the spinner
     */
    public void addItemsOnSpinnerVintage () {


        spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
        // add all the possible vintages to the list
        List<String> vintage = new ArrayList<>();
        // generate a list
        int intYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
        intYear -=2;
        vintage.add(intYear + "");
        intYear++;
        vintage.add(intYear + "");
        intYear++;
        vintage.add(intYear + "");
        intYear++;
        vintage.add(intYear + "");

        vintageList = vintage;

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, vintage);
        dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
        spinnerVintage.setAdapter(dataAdapter);

        // Index 2 depends on exactly two earlier years being added first.
        spinnerVintage.setSelection(2);


    }  // addItemsOnSpinnerVintage


    /**
     * Stores the selected item of the varietal or vintage spinner.
     *
     */
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch(parent.getId()) {
            case R.id.spinnerVarietal:
                spinnerVarietalString = parent.getItemAtPosition(position).toString();
                break;
            case R.id.spinnerVintage:
                spinnerVintageString = parent.getItemAtPosition(position).toString();
                break;
        } // switch
    } // onItemSelected

    /**
     * Initialize Page Variables.
     * the button for sending the item to a sqlite database
     */
    public void addListenerOnButton() {

        try {

            dateCode = (EditText)  findViewById(R.id.dateCode);
            brixCalc = (EditText)  findViewById(R.id.brixCalc);
            tempCalc = (EditText)  findViewById(R.id.tempCalc);
            spinnerVintage = (Spinner)  findViewById(R.id.spinnerVintage);
            spinnerVarietal = (Spinner)  findViewById(R.id.spinnerVarietal);
            taSource = (EditText)  findViewById(R.id.taSource);
            taNotes = (EditText)  findViewById(R.id.taNotes);

            // The button is looked up before the reads below so that the click listener still gets
            // attached if one of those reads throws, for example when the varietal spinner is
            // empty and getSelectedItem() returns null.
            buttonLabLog = (ImageButton) findViewById(R.id.buttonLabLog);

            sDateCode = dateCode.getText().toString();
            sBrix = brixCalc.getText().toString();
            sTemp = tempCalc.getText().toString();

            sVintage = spinnerVintage.getSelectedItem().toString();
            sVarietal = spinnerVarietal.getSelectedItem().toString();
            sSource = taSource.getText().toString();
            sNotes = taNotes.getText().toString();


        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
        }

        buttonLabLog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {
                    sDateCode = dateCode.getText().toString();
                    sBrix = brixCalc.getText().toString();
                    sTemp = tempCalc.getText().toString();

                    sVintage = spinnerVintage.getSelectedItem().toString();
                    sVarietal = spinnerVarietal.getSelectedItem().toString();
                    sSource = taSource.getText().toString();
                    sNotes = taNotes.getText().toString();

                    // The database is opened on each click and closed in finally on both the
                    // success and failure paths.
                    SQLiteDatabase db = dbh.getWritableDatabase();
                    dbh.openDB(db);

                    // A LabLog is keyed by vintage and varietal. The source text is stored only
                    // when a new LabLog is created; for an existing one the entered source is
                    // ignored.
                    ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);

                    if (ll == null) {

                        LabLog newLabLog = new LabLog();
                        // parseInt cannot fail on the vintage spinner, because its list holds only
                        // generated year strings.
                        newLabLog.setVintage(Integer.parseInt(sVintage));
                        newLabLog.setVarietal(sVarietal);
                        newLabLog.setSource(sSource);

                        newLabLog.setUpdateServer("true");
                        labLogId = dbh.createLabLog(newLabLog);

                    } else {
                        labLogId = ll.getId();
                    }

                    if (sBrix != null && !sBrix.equals("")) {
                        // take the entered date code and add it to the event.
                        // if it isn't entered then use today.
                        String sToday = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
                        String sEventDate = sDateCode;
                        if ((sDateCode == null) || (sDateCode.equals("")) ) {
                            sEventDate = sToday;
                        }

                        LabEvent newLabEvent = new LabEvent();

                        // The row id is narrowed from long to int, so ids above Integer.MAX_VALUE
                        // would wrap.
                        newLabEvent.setItemId((int) labLogId);
                        newLabEvent.setEventDate(sEventDate);
                        newLabEvent.setTestType("Brix");
                        newLabEvent.setNotes(sNotes);
                        newLabEvent.setUpdateServer("true");

                        if ((sBrix != null) && (!sBrix.equals(""))) {
                            // A non-numeric Brix throws NumberFormatException here, which jumps to
                            // the outer catch. The LabLog may already have been created, and the
                            // Temp block below is then skipped even if Temp is valid.
                            newLabEvent.setResult(Float.parseFloat(sBrix));

                            if (updateEvent) {
                                dbh.updateLabEvent(newLabEvent);
                                updateEvent = false;
                            } else {
                                dbh.createLabEvent(newLabEvent);
                            }

                            Toast toast = Toast.makeText(getApplicationContext(), "Brix Recorded For : " + sBrix + "\n" +
                                            "Spinner Vintage : " + spinnerVintage.getSelectedItem() + "\n"
                                            + "Spinner Varietal : " + spinnerVarietal.getSelectedItem(),
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();

                        } else {
                            Log.e(logClass, "LabLog sTa floater is a dud");
                        }
                    } // brix entered

                    // Brix and Temp are independent. One click can save both as separate events
                    // sharing the same LabLog, date and notes. Temp events are always created and
                    // never updated.
                    if (sTemp != null && !sTemp.equals("")) {
                        // take the entered date code and add it to the event.
                        // if it isn't entered then use today.
                        String sToday = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
                        String sEventDate = sDateCode;
                        if ((sDateCode == null) || (sDateCode.equals("")) ) {
                            sEventDate = sToday;
                        }

                        LabEvent newLabEvent = new LabEvent();

                        newLabEvent.setItemId((int) labLogId);
                        newLabEvent.setEventDate(sEventDate);
                        newLabEvent.setTestType("Temp");
                        newLabEvent.setNotes(sNotes);
                        newLabEvent.setUpdateServer("true");

                        // The same NumberFormatException rule applies: a bad Temp is logged and
                        // dropped after any Brix event has already been saved.
                        newLabEvent.setResult(Float.parseFloat(sTemp));
                        dbh.createLabEvent(newLabEvent);

                        Toast toast = Toast.makeText(getApplicationContext(), "Temp Recorded For : " + sTemp + "\n" +
                                        "Vintage : " + spinnerVintage.getSelectedItem() + "\n"
                                        + "Varietal : " + spinnerVarietal.getSelectedItem(),
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();

                    } // temp entered
                    dbh.closeDB();


                } catch (Exception e) {
                    Log.e(logClass, "Caught:" + e);
                    dbh.closeDB();
                } finally {
                    dbh.closeDB();
                }

            } // onClick

        });

    } // addListenerOnButton

    /**
     * Set up the {@link android.app.ActionBar}, if the API is available.
     */

    private void setupActionBar () {

        // getActionBar() can return null, so Up navigation is enabled only when a framework action
        // bar exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Attaches the total_acid.xml menu to add its items to the page
     * @param menu the options menu
     * @return true
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // We need an Inflater object to
        // fill our menu object
        // we get it this way to call it
        // from our Activity
        MenuInflater inflater = getMenuInflater();

        // Instantiate the menu XML file total_acid.xml
        inflater.inflate(R.menu.total_acid, menu);

        // Successful creation
        return true;

    } // onCreateOptionsMenu

    /**
     * Menu selectors to a better way to navigate the app.
     * and redirect to the designated action
     * @param item the selected menu item
     * @return true if the item was handled here
     */
    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;

            case R.id.action_AddWorkOrder:
                addWorkOrderClick ();
                return true;

            case R.id.action_MainPage:
                mainPageClick ();
                return true;
            case R.id.action_WorkOrderResults:
                workOrderClick ();
                return true;
            case R.id.action_labLog:
                labLogClick ();
                return true;

            case R.id.action_labwork:
                labWorkClick ();
                return true;

            case R.id.action_settings:
                settingsClick ();
                return true;

        } // switch
        // Items not handled above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    } // onOptionsItemSelected

    /**
     * Open up the settings
     */
    public void settingsClick () {

        Intent intent = new Intent(this, Settings.class);
        startActivity(intent);

    } // settingsClick

    /**
     * Click event to open the {@link Conversions} class.
     */
    public void conversionsClick () {
        Intent intent = new Intent(this, Conversions.class);
        startActivity(intent);

    }

    /**
     * Click event to open the {@link WorkOrder} class.
     */

    public void addWorkOrderClick () {
        Intent intent = new Intent(this, WorkOrder.class);
        startActivity(intent);

    } // addWorkOrderClick

    /**
     * Click event to open the {@link LabLogResults} class.
     */

    public void labLogClick () {
        Intent intent = new Intent(this, LabLogResults.class);
        startActivity(intent);

    } // labLogClick


    /**
     * Click event to open the {@link LabWork} class.
     */

    public void labWorkClick () {
        Intent intent = new Intent(this, LabWork.class);
        startActivity(intent);

    } // labWorkClick


    /**
     * Click event to open the {@link WorkOrderResults} class.
     */

    public void workOrderClick () {

        Intent intent = new Intent(this, WorkOrderResults.class);
        startActivity(intent);

    } // workOrderClick

    /**
     * Click event to open the {@link MainActivity} class.
     */

    public void mainPageClick () {

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

    } // mainPageClick

    /**
     * Get the assets lab file {@link #ReadFromfile}  and place it in the scroll
     * layout.
     */

    public void sliderProcedure() {

        String strData = ReadFromfile("TAandPH.html");
        WebView showProcedure = (WebView) findViewById(R.id.testProcedure);

        // The asset is loaded as inline HTML rather than from a URL.
        showProcedure.loadData(strData, "text/html", null);

    } // sliderProcedure

    /**
     * Read in the html file from the assets and return its contents.
     *
     * @param fileName name of the asset file
     * @return the file contents
     */

    public String ReadFromfile (String fileName) {

        StringBuilder returnString = new StringBuilder();
        BufferedReader input = null;

        try {

            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            input = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));

            String line = "";

            while ((line = input.readLine()) != null) {
                // readLine drops line terminators and nothing is put between lines, so text that
                // only a line break separated in the file is joined.
                returnString.append(line);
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
     * Adds a listener to the EditText boxes.  This is used for the calculations that are
     * required and to also allow for the ID to be used to transform the data of each field.
     *
     */

    private class MyFocusChangeListener implements View.OnFocusChangeListener {

        // these are converted to Float values, and are only calculated when the field has changed.
        EditText stdNaOH = (EditText)  findViewById(R.id.stdNaOH);
        /**
         * These field initialisers call findViewById when the listener is constructed, so it must
         * be created after setContentView.
         */
        EditText sampleNaOH = (EditText)  findViewById(R.id.sampleNaOH);
        EditText stdNaOHCalc = (EditText)  findViewById(R.id.stdNaOHCalc);
        EditText taCalc = (EditText)  findViewById(R.id.taCalc);

        // The item corresponding to the user click
        int iStdNaOH = stdNaOH.getId();
        int iSampleNaOH = sampleNaOH.getId();
        Spinner spinVarietal;
        int iSpinVarietal = (spinVarietal = (Spinner)  findViewById(R.id.spinnerVarietal)).getId();

        private EditText editText;

        public MyFocusChangeListener(EditText editText) {
            this.editText = editText;
        }

        public void onFocusChange(View v, boolean hasFocus){

            String strNaOH;
            String strSampleNaOH;

            // Calculations run only when a field loses focus, not on each keystroke.
            if(!hasFocus) {

                WineCraftCalc wcc = new WineCraftCalc();

                if (v.getId() == iStdNaOH) { // See which EditText has an ID you want

                    strNaOH = stdNaOH.getText().toString();
                    if ((strNaOH != null) && (!strNaOH.equals(""))) {
                        float floStdNaOH;
                        try {
                            floStdNaOH = Float.parseFloat (strNaOH);
                        } catch (NumberFormatException e) {
                            // A partial entry such as a lone "." is no number; the fields stay as they are.
                            return;
                        }
                        float NormalTen = wcc.calcNormalityPointOneNaOH(floStdNaOH, 0.1f, 5.0f);
                        // The pattern always gives four decimals, e.g. 0.1 is shown as 0.1000,
                        // with a dot in every locale, as the sample branch reads it back.
                        DecimalFormat MF = new DecimalFormat ("0.0000", new DecimalFormatSymbols(Locale.US));
                        MF.setMaximumFractionDigits(4);
                        String Num = MF.format(NormalTen);
                        stdNaOHCalc.setText(Num);
                    }

                } else if (v.getId() == iSampleNaOH) { // See which EditText has an ID you want

                    // TA uses the computed normality field, not the raw standard entry. If the
                    // standard field has not yet lost focus and filled stdNaOHCalc, TA is not
                    // calculated.
                    strNaOH = stdNaOHCalc.getText().toString();
                    strSampleNaOH = sampleNaOH.getText().toString();
                    if ((strNaOH != null) && (!strNaOH.equals(""))) {
                        if ((strSampleNaOH != null) && (!strSampleNaOH.equals(""))) {
                            float floNaOH;
                            float floStdNaOHCalc;
                            try {
                                floNaOH = Float.parseFloat(strSampleNaOH);
                                floStdNaOHCalc = Float.parseFloat(strNaOH);
                            } catch (NumberFormatException e) {
                                // A partial entry such as a lone "." is no number; the fields stay as they are.
                                return;
                            }
                            float TAC = wcc.calcTA(floStdNaOHCalc, floNaOH);
                            // Two decimals, e.g. 6.5 is shown as 6.50.
                            DecimalFormat MF = new DecimalFormat("0.00");
                            MF.setMaximumFractionDigits(2);
                            String Num = MF.format(TAC);
                            taCalc.setText(Num);
                        }
                    }
                }
            }
        }

    } // MyFocusChangeListener

} // BrixTempCombo
