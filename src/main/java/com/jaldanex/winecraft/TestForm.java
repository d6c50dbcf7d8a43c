/*
 * Records a TA test result: the user fills the stdNaOH and sampleNaOH fields, the screen derives a
 * normality and a TA value through WineCraftCalc, and a save writes a "TA" LabEvent under the
 * LabLog for the chosen vintage and varietal. onCreate loads lab logs into the varietal spinner,
 * builds a four-year vintage spinner, wires the save button and two focus listeners, and shows the
 * TA.html asset in a WebView. When either reading field loses focus, the derived fields are filled
 * in; the save button recomputes from those fields. A non-empty "id" extra prefills the form from
 * an existing event and switches later saves to updating that event.
 */
package com.jaldanex.winecraft;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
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
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class TestForm extends AppCompatActivity {
    String logClass = "TotalAcid";

    private Spinner spinnerVarietal, spinnerVintage;

    List<LabLog> varietals;
    /**
     * The lists built in addItemsOnSpinnerVarietal and addItemsOnSpinnerVintage replace these and
     * also back the spinner adapters, so adding an item through an adapter grows these lists too.
     */
    List<String> varietalList = new ArrayList<String>();
    List<String> vintageList = new ArrayList<String>();

    private ImageButton buttonLabLog;
    String spinnerVarietalString, spinnerVintageString;
    EditText stdNaOHNormality;
    EditText sampleNaOH;
    /**
     * Snapshots of the form's text and spinner choices, which every save click reads again; sId
     * holds the id of the event being edited.
     */
    String sNaOHNorm, sNaOHSample, sTa, sVintage, sVarietal, sSource, sId;
    EditText taCalc;
    EditText taSource;

    String taCalcStr;

    // declare DatabaseHelper object
    DatabaseHelper dbh;
    LabLog ll;
    /**
     * Id of the lab log that the saved event attaches to, whether it was found or newly created
     * during the click.
     */
    long labLogId;

    /**
     * Once a prefill from an event id has started, every save updates the event with id sId
     * instead of creating a new one.
     */
    boolean updateEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_acid);

        setupActionBar();

        // The database is opened only for this lookup and then closed; each later use opens it
        // again the same way.
        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            dbh.db.isOpen();
            // The varietal spinner is built from the lab logs this call returns; if the lookup
            // fails, varietals stays null.
            varietals = dbh.getLabLogByVintage("0");
            dbh.closeDB();
        } catch (Exception e) {
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }

        // Order matters: the spinners, and the taCalc and taSource views bound by
        // addListenerOnButton, must exist before the prefill below writes into them.
        addItemsOnSpinnerVarietal();
        addItemsOnSpinnerVintage();
        addListenerOnButton();

        // attach a focus listener to Std NaOH
        EditText stdNaOH = (EditText) findViewById(R.id.stdNaOH);
        stdNaOH.setOnFocusChangeListener(new MyFocusChangeListener(stdNaOH));

        // attach a focus listener to Sample NaOH
        EditText sampleNaOH = (EditText) findViewById(R.id.sampleNaOH);
        sampleNaOH.setOnFocusChangeListener(new MyFocusChangeListener(sampleNaOH));

        // set procedure data
        sliderProcedure();

        // get incoming extras;
        // Extract data included in the Intent
        if (getIntent().getExtras() != null) {
            // Only a non-empty id triggers the prefill; without one the form starts blank and
            // saves create new events.
            String id = getIntent().getExtras().getString("id");
            if (id != null && !"".equals(id)) {
                updateFromEventId(id);
            }
        }
    }

    public void updateFromEventId(String id) {

        // This is set before the lookup, so it stays true even when no row comes back.
        updateEvent = true;
        try {
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            dbh.db.isOpen();
            List<Hashtable> l = dbh.getLabLogResultByEventId(id);
            dbh.closeDB();
            if (l != null && l.size() > 0) {
                // Only the first row of the result is used.
                Hashtable ht = l.get(0);
                sId = id;
                String varietal = (String) ht.get("varietal");
                String vintage = (String) ht.get("vintage");
                String result = (String) ht.get("result");
                String source = (String) ht.get("source");
                // A stored varietal or vintage that is not one of the spinner's entries is added
                // through the adapter, which shares the list, so indexOf finds it and a save keeps it.
                if (!varietalList.contains(varietal)) ((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(varietal);
                int spinnerPosition = varietalList.indexOf(varietal);
                spinnerVarietal.setSelection(spinnerPosition);
                if (!vintageList.contains(vintage)) ((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vintage);
                spinnerPosition = vintageList.indexOf(vintage);
                spinnerVintage.setSelection(spinnerPosition);
                // Only the TA result and the source are restored; the NaOH fields stay blank, so
                // nothing is recomputed until both are filled again.
                taCalc.setText(result);
                taSource.setText(source);
            }
        } catch (Exception e) {
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
    }

    /**
     * Sets up a three-position picker (indices 0 to 2) with text labels and shows the label at the
     * newly chosen index in the vary TextView.
     */
    public void addPicker() {
        NumberPicker picker = (NumberPicker) findViewById(R.id.numberPicker);
        String[] pickerVals = new String[]{"mike", "sue", "harry"};

        picker.setMaxValue(2);
        picker.setMinValue(0);
        picker.setDisplayedValues(pickerVals);

        picker.setMaxValue(2);
        picker.setMinValue(0);
        picker.setDisplayedValues( pickerVals );

        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal){
                //Display the newly selected value from picker
                String[] displayedValues = picker.getDisplayedValues();
                TextView vary = (TextView) findViewById(R.id.vary);
                vary.setText(displayedValues[newVal]);
            }
        });
    }

    /**
     * Collects each lab log's varietal, sorts the names in String order, and uses that one sorted
     * list as both varietalList and the adapter's data. If varietals is null, size() throws; the
     * exception is swallowed and the spinner gets no adapter from here.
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
            varietalList = list;

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_vintage, list);
            dataAdapter
                    .setDropDownViewResource(R.layout.spinner_vintage);
            spinnerVarietal.setAdapter(dataAdapter);
        } catch (Exception e) {

        }
    }

    /**
     * Offers four vintages around the current year Y, in the order Y-2, Y-1, Y, Y+1, and
     * preselects index 2, which is Y.
     */
    public void addItemsOnSpinnerVintage() {
        spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
        List<String> list = new ArrayList<String>();
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy");
        String currYear = sdf2.format(new Date());

        int currYearInt = Integer.parseInt(currYear);
        int minusTwo = currYearInt - 2;
        int minusOne = currYearInt - 1;
        int plusOne = currYearInt + 1;
        list.add(minusTwo + "");
        list.add(minusOne + "");
        list.add(currYear);
        list.add(plusOne + "");
        vintageList = list;

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_vintage, list);
        dataAdapter
                .setDropDownViewResource(R.layout.spinner_vintage);
        spinnerVintage.setAdapter(dataAdapter);
        spinnerVintage.setSelection(2);
    }

    /**
     * Stores the text chosen in whichever spinner fired, told apart by the parent's view id, and
     * clears focus from the sample field; if that field had focus, losing it runs its focus
     * listener and recomputes taCalc.
     */
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        switch (parent.getId()) {
            case R.id.spinnerVarietal:
                spinnerVarietalString = parent.getItemAtPosition(pos)
                        .toString();
                sampleNaOH.clearFocus();
                break;

            case R.id.spinnerVintage:
                spinnerVintageString = parent.getItemAtPosition(pos)
                        .toString();
                sampleNaOH.clearFocus();
                break;
        }
    }

    /**
     * Binds the form's views to fields and installs the save handler. The values read here are
     * only a first snapshot, since onClick reads them all again. An exception here, for example
     * from getSelectedItem returning null on an empty spinner, is swallowed.
     */
    public void addListenerOnButton() {
        try {

            // stdNaOHNormality is bound to the computed stdNaOHCalc field, not to the raw stdNaOH
            // entry; the save reads the normality from it.
            stdNaOHNormality = (EditText) findViewById(R.id.stdNaOHCalc);
            sampleNaOH = (EditText) findViewById(R.id.sampleNaOH);
            taCalc = (EditText) findViewById(R.id.taCalc);
            spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
            spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
            taSource = (EditText) findViewById(R.id.taSource);
            buttonLabLog = (ImageButton) findViewById(R.id.buttonLabLog);
            sNaOHNorm = stdNaOHNormality.getText().toString();
            sNaOHSample = sampleNaOH.getText().toString();
            sTa = taCalc.getText().toString();
            sVintage = spinnerVintage.getSelectedItem().toString();
            sVarietal = spinnerVarietal.getSelectedItem().toString();
            sSource = taSource.getText().toString();
        } catch (Exception e) {

        }

        buttonLabLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                try {

                    sNaOHNorm = stdNaOHNormality.getText().toString();
                    sNaOHSample = sampleNaOH.getText().toString();
                    sTa = taCalc.getText().toString();
                    sVintage = spinnerVintage.getSelectedItem().toString();
                    sVarietal = spinnerVarietal.getSelectedItem().toString();
                    sSource = taSource.getText().toString();

                    SQLiteDatabase db = dbh.getWritableDatabase();
                    dbh.openDB(db);
                    // Finds the lab log for this vintage and varietal pair and creates one when
                    // none exists; either way, labLogId then identifies it.
                    ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);
                    if (ll == null) {
                        // create new lablog
                        LabLog l = new LabLog();
                        // parseInt throws on a non-numeric vintage; the catch then closes the
                        // database and nothing is saved.
                        l.setVintage(Integer.parseInt(sVintage));
                        l.setVarietal(sVarietal);
                        l.setSource(sSource);

                        labLogId = dbh.createLabLog(l);

                    } else {
                        labLogId = ll.getId();
                    }
                    // An event is written only when both the sample reading and the computed
                    // normality are non-empty; otherwise the click only makes sure the lab log
                    // exists.
                    if (sNaOHSample != null && !sNaOHSample.equals("")) {
                        if (sNaOHNorm != null && !sNaOHNorm.equals("")) {
                            float sampleNaOH = Float.parseFloat(sNaOHSample);
                            float normNaOH = Float.parseFloat(sNaOHNorm);
                            WineCraftCalc wcc = new WineCraftCalc();
                            // calcTA takes the normality first and the sample second, the same
                            // order the focus listener uses.
                            float calcTa = wcc.calcTA(normNaOH, sampleNaOH);
                            // Formats with US symbols, at most two decimals and no trailing zeros:
                            // 6.5 shows as "6.5" and 7.0 as "7".
                            DecimalFormat df2 = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                            df2.setMaximumFractionDigits(2);
                            String tempString = df2.format(calcTa);

                            taCalc.setText(tempString);
                            // The stored result is parsed back from this rounded text, so the
                            // event holds the same two-decimal value shown on screen.
                            sTa = tempString;

                            // create an event
                            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                            // The event date is today's date as MM/dd/yyyy text, formatted in the
                            // default locale.
                            String dateString = sdf.format(new Date());

                            LabEvent ev = new LabEvent();
                            // The cast to int keeps only the low 32 bits of the row id.
                            ev.setItemId((int) labLogId);
                            ev.setEventDate(dateString);
                            ev.setTestType("TA");
                            if (sTa != null && !sTa.equals("")) {

                                float result = Float.parseFloat(sTa);
                                ev.setResult(result);
                                // After a prefill every save takes the update path, so a second save
                                // updates the same event again.
                                if (updateEvent) {
                                    // sId is the id string received in the intent extra, parsed
                                    // here so the update targets that event.
                                    ev.setId(Integer.parseInt(sId));
                                    dbh.updateLabEvent(ev);
                                } else {
                                    // The lab log lists cannot hold a null note, so a new event gets an empty one.
                                    ev.setNotes("");
                                    dbh.createLabEvent(ev);
                                }
                                Toast toast = Toast.makeText(getApplicationContext(),
                                        "TA Recorded For : " + sTa
                                                + "\nSpinner Vintage : "
                                                + spinnerVintage.getSelectedItem()
                                                + "\nSpinner Varietal : "
                                                + spinnerVarietal.getSelectedItem(),
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                                toast.show();

                            }
                        }
                    }
                    dbh.closeDB();
                } catch (Exception e) {
                    dbh.closeDB();
                } finally {
                    dbh.closeDB();
                }
            }
        });
    }

    /**
     * Set up the {@link android.app.ActionBar}.
     */
    private void setupActionBar() {
        // Up navigation is enabled only when getActionBar returns a bar.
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
        // Each handled item opens its screen and returns true; any other id goes to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.action_settings:
                settingsClick();
                return true;
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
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
            case R.id.action_MainPage:
                mainPageClick();
                return true;
            case R.id.action_WorkOrderResults:
                workOrderClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void settingsClick() {
        Intent i = new Intent(this, Settings.class);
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

    public void labWorkClick() {
        Intent i = new Intent(this, LabWork.class);
        startActivity(i);
    }

    public void workOrderClick() {
        Intent i = new Intent(this, WorkOrderResults.class);
        startActivity(i);
    }

    public void mainPageClick() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }


    /**
     * Recomputes the derived fields when a reading field loses focus: leaving stdNaOH fills
     * stdNaOHCalc, and leaving sampleNaOH fills taCalc from stdNaOHCalc and the sample. The views
     * and ids below are looked up once, when the listener is constructed in onCreate after
     * setContentView.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {

        private EditText editText;

        EditText stdNaOH = (EditText) findViewById(R.id.stdNaOH);
        EditText sampleNaOH = (EditText) findViewById(R.id.sampleNaOH);
        EditText stdNaOHCalc = (EditText) findViewById(R.id.stdNaOHCalc);
        EditText taCalc = (EditText) findViewById(R.id.taCalc);
        int iStdNaOH = stdNaOH.getId();
        int iSampleNaOH = sampleNaOH.getId();
        Spinner spinVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
        int iSpinVarietal = spinVarietal.getId();

        public MyFocusChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (!hasFocus) try {
                //stdNaOH std, sampleNaOH std, calc taCalc calc

                if (v.getId() == iStdNaOH) {
                    // stdNaOH loses focus, let's update the 2nd field: stdNaOHCalc
                    String sStdNaOH = stdNaOH.getText().toString();

                    if (sStdNaOH != null && !sStdNaOH.equals("")) {
                        float fStdNaOH = Float.parseFloat(sStdNaOH);
                        WineCraftCalc wcc = new WineCraftCalc();
                        // The result goes into stdNaOHCalc, which both the sample-field path and
                        // the save button read as the normality.
                        float fNaOHCalc = wcc.calcNormalityPointOneNaOH(fStdNaOH, (float) .1, 5);
                        DecimalFormat df2 = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                        df2.setMaximumFractionDigits(2);
                        String tempString = df2.format(fNaOHCalc);
                        stdNaOHCalc.setText(tempString);
                    }

                } else if (v.getId() == iSampleNaOH) {
                    // sampleNaOH loses focus, let's update the 3rd field: taCalc
                    String sNaOHCalc = stdNaOHCalc.getText().toString();
                    String sSampleNaOH = sampleNaOH.getText().toString();
                    // Both the computed normality and the sample must be present, so stdNaOH has
                    // to be filled and left first; otherwise taCalc stays unchanged.
                    if (sNaOHCalc != null && !sNaOHCalc.equals("") && sSampleNaOH != null && !sSampleNaOH.equals("")) {
                        float sampleNaOH = Float.parseFloat(sSampleNaOH);
                        float normNaOH = Float.parseFloat(sNaOHCalc);
                        WineCraftCalc wcc = new WineCraftCalc();
                        float calcTa = wcc.calcTA(normNaOH, sampleNaOH);
                        DecimalFormat df2 = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
                        df2.setMaximumFractionDigits(2);
                        String tempString = df2.format(calcTa);
                        taCalc.setText(tempString);
                    }
                }

            } catch (NumberFormatException e) {
                // Text that is no number yet, such as a lone "." or "-", leaves the fields as they were.
            }
        }
    }


    /**
     * Loads the TA.html asset into the procedure WebView; if the read fails, it shows whatever
     * text was read, possibly none.
     */
    public void sliderProcedure(){
        String dataToShow = ReadFromfile("TA.html");
        WebView webview = (WebView) findViewById(R.id.testProcedure);
        webview.loadData(dataToShow, "text/html", null);
    }
    /**
     * Appends the asset's lines without their line breaks. Any read error is swallowed, and the
     * text gathered so far is returned.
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
