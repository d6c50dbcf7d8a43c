/*
 * Records a tank-capacity reading (gallons, liters, and liquid depth from the top and from the
 * bottom in inches and centimeters) in the local SQLite database through DatabaseHelper, or copies
 * readings from another tank onto the current one. onCreate loads the tank list for the source
 * spinner, wires the save and copy buttons, gives each of the six entry fields a blur listener,
 * and then reads the intent extras; an "id" extra loads an existing record and puts saving into
 * update mode. The focus listener keeps paired fields in step using WineCraftCalc conversions and
 * the tank height passed in the extras. The activity's string fields are state shared by loading,
 * saving and the back navigation, which passes the tank and its heights on.
 */
package com.jaldanex.winecraft;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.Tank;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own spinner listener: a selection on the source-tank spinner is stored in
 * spinnerTankString, which the copy button then overwrites with the spinner's current item anyway.
 */
public class TankCapacityAdd extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener
{
    TextView tank;
    Button buttonCopyTank, buttonAdditive;
    /**
     * Created in onCreate and reused for each open/close pair during loading and saving; the copy
     * button replaces it with a fresh instance, which later saves then use.
     */
    DatabaseHelper dbh;
    List<com.jaldanex.winecraft.helper.TankCapacity> tankCapacities;
    List<Tank> tanks;
    EditText gallonAmount, literAmount, inchesFromTop, inchesFromBottom, cmFromTop, cmFromBottom;
    Spinner spinnerTank;
    /**
     * Holds the tank names in the same sorted order as the spinner adapter, so a spinner position
     * indexes straight into it.
     */
    List<String> tankList = new ArrayList<String>();
    String spinnerTankString;
    /**
     * sHeightInInches and sHeightInCm come only from intent extras and are the totals the depth
     * conversions subtract from; sId is set only when updateFromEventId finds a record.
     */
    String sTank, sGallonAmount, sLiterAmount, sInchesFromTop, sInchesFromBottom, sCmFromTop, sCmFromBottom, sHeightInInches, sHeightInCm, sId;
    String logClass = "TankCapacityAdd";
    /**
     * Chooses between updating the row identified by sId and inserting a new row when the save
     * button is pressed.
     */
    boolean updateEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tank_capacity_add);
        setupActionBar();

        // The database is opened here just to read the tank list and is closed before any views
        // are wired.
        try{
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            boolean bOpen = dbh.db.isOpen();
            Log.e(logClass,"bOpen:"+bOpen);

            // The spinner is filled from this list at the call below, so it must be loaded first;
            // if loading fails, tanks stays null, the spinner's loop throws, and that error is
            // logged, leaving the spinner with no items.
            tanks = dbh.getAllTanks();
            dbh.closeDB();
        }catch(Exception e){
            Log.e(logClass,"Caught:"+e);
            dbh.closeDB();
        }finally{
            dbh.closeDB();
        }

        // Both button setups look up their own views, so they can run before the field lookups
        // that follow.
        addListenerOnButton();
        addListenerOnCopyButton();

        tank = (TextView) findViewById(R.id.tank);

        gallonAmount = (EditText) findViewById(R.id.gallonAmount);
        // Each field gets its own listener, but the listener decides what to convert from the id
        // of the view that lost focus, not from the field it was given.
        gallonAmount.setOnFocusChangeListener(new MyFocusChangeListener(gallonAmount));
        literAmount = (EditText) findViewById(R.id.literAmount);
        literAmount.setOnFocusChangeListener(new MyFocusChangeListener(literAmount));
        inchesFromTop = (EditText) findViewById(R.id.inchesFromTop);
        inchesFromTop.setOnFocusChangeListener(new MyFocusChangeListener(inchesFromTop));
        inchesFromBottom = (EditText) findViewById(R.id.inchesFromBottom);
        inchesFromBottom.setOnFocusChangeListener(new MyFocusChangeListener(inchesFromBottom));
        cmFromTop = (EditText) findViewById(R.id.cmFromTop);
        cmFromTop.setOnFocusChangeListener(new MyFocusChangeListener(cmFromTop));
        cmFromBottom = (EditText) findViewById(R.id.cmFromBottom);
        cmFromBottom.setOnFocusChangeListener(new MyFocusChangeListener(cmFromBottom));

        addItemsOnSpinnerTank();
        spinnerTank.setOnItemSelectedListener(this);

        // The heights must be read here before any field loses focus, because the depth
        // conversions parse them on each blur.
        if( getIntent().getExtras() != null ){
            String id = getIntent().getExtras().getString("id");
            sTank = getIntent().getExtras().getString("tank");
            sHeightInInches = getIntent().getExtras().getString("heightInInches");
            sHeightInCm = getIntent().getExtras().getString("heightInCm");

            if( id != null && !"".equals(id) ) {
                updateFromEventId( id );
            }
            // If updateFromEventId found a record, sTank now holds that record's tank name;
            // otherwise it is still the "tank" extra. Either way the value is shown.
            if( sTank != null && !"".equals(sTank) ) {
                tank.setText(sTank);
            }
        }
    }

    /**
     * Fills the fields and the string copies from the capacity record matching id, then relabels
     * the save button "Update". The relabel happens even when no record matched, while updateEvent
     * stays false, so in that case the button reads "Update" but still inserts.
     */
    public void updateFromEventId(String id){
        try{
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            dbh.db.isOpen();

            // This local list shadows the field of the same name, so the field is left as it was.
            List<com.jaldanex.winecraft.helper.TankCapacity> tankCapacities = dbh.getAllTankCapacitiesById(id);
            dbh.closeDB();

            if( tankCapacities != null && tankCapacities.size() > 0) {
                // Only the first matching record is used; if nothing matches, the fields stay
                // blank and a save inserts a new row.
                com.jaldanex.winecraft.helper.TankCapacity tankCapacity = tankCapacities.get(0);

                sTank = tankCapacity.getTank();
                sId = tankCapacity.getId()+"";
                // Set here so the save button updates the existing row instead of inserting a new one.
                updateEvent = true;
                sGallonAmount = tankCapacity.getGallonAmount();
                sLiterAmount = tankCapacity.getLiterAmount();
                sInchesFromTop = tankCapacity.getInchesFromTop();
                sInchesFromBottom = tankCapacity.getInchesFromBottom();
                sCmFromTop = tankCapacity.getCMFromTop();
                sCmFromBottom = tankCapacity.getCMFromBottom();

                tank.setText(sTank);
                gallonAmount.setText(sGallonAmount);
                literAmount.setText(sLiterAmount);
                inchesFromTop.setText(sInchesFromTop);
                inchesFromBottom.setText(sInchesFromBottom);
                cmFromTop.setText(sCmFromTop);
                cmFromBottom.setText(sCmFromBottom);
            }
            // buttonAdditive was already looked up by addListenerOnButton; the lookup is repeated
            // here before changing its label.
            buttonAdditive = (Button) findViewById(R.id.buttonAdditive);
            buttonAdditive.setText("Update");
        }catch(Exception e){
            dbh.closeDB();
        }finally{
            dbh.closeDB();
        }
    }

    /**
     * Converts the value of a field that has just lost focus into its partner fields: gallons and
     * liters swap with each other, and a depth entry is converted to the other unit and then
     * subtracted from the tank height to fill the opposite depth pair.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {

        private EditText editText;

        /**
         * These lookups run when each listener is built, which onCreate does after setContentView,
         * so they find the laid-out views.
         */
        EditText gallonAmount = (EditText) findViewById(R.id.gallonAmount);
        EditText literAmount = (EditText) findViewById(R.id.literAmount);
        EditText inchesFromTop = (EditText) findViewById(R.id.inchesFromTop);
        EditText inchesFromBottom = (EditText) findViewById(R.id.inchesFromBottom);
        EditText cmFromTop = (EditText) findViewById(R.id.cmFromTop);
        EditText cmFromBottom = (EditText) findViewById(R.id.cmFromBottom);

        /**
         * View ids used to tell which field fired the blur.
         */
        int iGallonAmount = gallonAmount.getId();
        int iLiterAmount = literAmount.getId();
        int iInchesFromTop = inchesFromTop.getId();
        int iInchesFromBottom = inchesFromBottom.getId();
        int iCmFromTop = cmFromTop.getId();
        int iCmFromBottom = cmFromBottom.getId();
        /**
         * Refreshed from the extras on each blur; the depth branches read them, the gallon and
         * liter branches do not.
         */
        float fHeightInInches, fHeightInCm;

        public MyFocusChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Nothing happens while a field gains focus or while the user types; conversion runs
            // once, as the field is left.
            if(!hasFocus) {
                // Both heights come from the launching intent's extras and are parsed on every
                // blur. Without them (missing or no number) only the gallon and liter fields,
                // which never use them, are converted; the depth fields stay as they are.
                try {
                    fHeightInInches = Float.parseFloat(sHeightInInches);
                    fHeightInCm = Float.parseFloat(sHeightInCm);
                } catch (Exception e) {
                    if( v.getId() != iGallonAmount && v.getId() != iLiterAmount ) return;
                }

                // The branches are exclusive: one field's value drives its partners, and a blur
                // from any view with another id changes nothing.
                if( v.getId() == iGallonAmount ){
                    String text = gallonAmount.getText().toString();
                    // An empty field, or text that is not a number, leaves the other fields
                    // untouched.
                    if( text != null && !text.equals("") ) {
                        float tempGallons;
                        try {
                            tempGallons = Float.parseFloat(text);
                        } catch (NumberFormatException e) {
                            // A partial entry such as a lone "." is no number; the fields stay as they are.
                            return;
                        }
                        WineCraftCalc wineCraftCalc = new WineCraftCalc();
                        float tempLiter = wineCraftCalc.calcGallonToLiter(tempGallons);

                        // One decimal place: a result of 47.96 is shown as 48.0.
                        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(1);
                        String output = df.format(tempLiter);

                        literAmount.setText(output);
                    }
                }else if( v.getId() == iLiterAmount ){
                    String text = literAmount.getText().toString();
                    if( text != null && !text.equals("") ) {
                        float tempLiter;
                        try {
                            tempLiter = Float.parseFloat(text);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        WineCraftCalc wineCraftCalc = new WineCraftCalc();
                        float tempGallons = wineCraftCalc.calcLiterToGallon(tempLiter);

                        // US symbols keep '.' as the decimal separator whatever the device locale,
                        // so the text written here parses again with Float.parseFloat on a later
                        // blur.
                        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(1);
                        String output = df.format(tempGallons);

                        gallonAmount.setText(output);
                    }
                }else if( v.getId() == iInchesFromTop ){
                    String text = inchesFromTop.getText().toString();
                    if( text != null && !text.equals("") ) {
                        float tempIFT;
                        try {
                            tempIFT = Float.parseFloat(text);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        WineCraftCalc wineCraftCalc = new WineCraftCalc();
                        float tempCmFromTop = wineCraftCalc.calcInchesToCm(tempIFT);

                        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(1);
                        String output = df.format(tempCmFromTop);

                        cmFromTop.setText(output);

                        // The opposite depths are the tank height minus the entry: with a 60 inch
                        // tank, 10 inches from top gives 50.0 inches from bottom. The cm value
                        // uses the unrounded converted figure, not the one-decimal text shown
                        // above, and an entry larger than the height gives a negative result, such
                        // as -10.0 for 70.
                        float tempIFB = fHeightInInches - tempIFT;
                        float tempCmFB = fHeightInCm - tempCmFromTop;

                        inchesFromBottom.setText(df.format(tempIFB));
                        cmFromBottom.setText(df.format(tempCmFB));

                    }
                }else if( v.getId() == iInchesFromBottom ){
                    String text = inchesFromBottom.getText().toString();
                    if (text != null && !text.equals("")) {
                        float tempIFB;
                        try {
                            tempIFB = Float.parseFloat(text);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        WineCraftCalc wineCraftCalc = new WineCraftCalc();
                        float tempCmFB = wineCraftCalc.calcInchesToCm(tempIFB);

                        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(1);
                        String output = df.format(tempCmFB);

                        cmFromBottom.setText(output);

                        // Mirror of the from-top case: with a 60 inch tank, 15 inches from bottom
                        // gives 45.0 inches from top.
                        float tempIFT = fHeightInInches - tempIFB;
                        float tempCmFT = fHeightInCm - tempCmFB;

                        inchesFromTop.setText(df.format(tempIFT));
                        cmFromTop.setText(df.format(tempCmFT));
                    }
                }else if( v.getId() == iCmFromBottom ) {
                    String text = cmFromBottom.getText().toString();
                    if (text != null && !text.equals("")) {
                        float tempCMFB;
                        try {
                            tempCMFB = Float.parseFloat(text);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        WineCraftCalc wineCraftCalc = new WineCraftCalc();
                        float tempIFB = wineCraftCalc.calcCmToInches(tempCMFB);

                        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(1);
                        String output = df.format(tempIFB);

                        inchesFromBottom.setText(output);

                        // For a centimeter entry the inch depth subtracts the converted inches,
                        // while the cm depth subtracts the typed centimeters directly.
                        float tempIFT = fHeightInInches - tempIFB;
                        float tempCmFT = fHeightInCm - tempCMFB;

                        inchesFromTop.setText(df.format(tempIFT));
                        cmFromTop.setText(df.format(tempCmFT));
                    }
                }else if( v.getId() == iCmFromTop ){
                    String text = cmFromTop.getText().toString();
                    if(text != null && !text.equals("")) {
                        float tempCMFT;
                        try {
                            tempCMFT = Float.parseFloat(text);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        WineCraftCalc wineCraftCalc = new WineCraftCalc();
                        float tempIFT = wineCraftCalc.calcCmToInches(tempCMFT);
                        DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                        df.setMaximumFractionDigits(1);
                        String output = df.format(tempIFT);
                        inchesFromTop.setText(output);
                        // Same complement as the other depth branches, measured from the top: with
                        // a 152.4 cm height, 52.4 cm from top gives 100.0 cm from bottom.
                        float tempIFB = fHeightInInches - tempIFT;
                        float tempCMFB = fHeightInCm - tempCMFT;
                        inchesFromBottom.setText(df.format(tempIFB));
                        cmFromBottom.setText(df.format(tempCMFB));

                    }
                }
            }
        }
    }

    /**
     * Builds the spinner from the names in tanks, sorted alphabetically. Duplicate names stay as
     * separate entries. A null name or a null tanks list makes this throw; the error is logged and
     * the spinner gets no adapter.
     */
    public void addItemsOnSpinnerTank(){
        try{
            spinnerTank = (Spinner) findViewById(R.id.spinnerTank);
            List<String> list = new ArrayList<String>();

            for(int i=0; i < tanks.size(); i++){
                list.add(tanks.get(i).getTank());
            }
            // Sorting before storing keeps tankList and the adapter in the same order, which
            // onItemSelected relies on.
            Collections.sort(list);

            tankList = list;

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    R.layout.spinner_admin, list);
            dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
            spinnerTank.setAdapter(dataAdapter);
        }
        catch(Exception e){
            Log.e(logClass, "Caught in tank:" + e);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The id check matters because the activity is the listener; a position from any other
        // AdapterView is ignored.
        if( parent.getId() == R.id.spinnerTank) {
            spinnerTankString = tankList.get(pos);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) { }

    /**
     * Runs from onCreate before any text is entered, so the string copies taken here are the empty
     * or default field values; the click handler reads the fields again at save time.
     */
    public void addListenerOnButton() {
        try {
            tank = (TextView) findViewById(R.id.tank);

            gallonAmount = (EditText) findViewById(R.id.gallonAmount);
            literAmount  = (EditText) findViewById(R.id.literAmount);
            inchesFromTop  = (EditText) findViewById(R.id.inchesFromTop);
            inchesFromBottom  = (EditText) findViewById(R.id.inchesFromBottom);
            cmFromTop  = (EditText) findViewById(R.id.cmFromTop);
            cmFromBottom  = (EditText) findViewById(R.id.cmFromBottom);

            buttonAdditive  = (Button) findViewById(R.id.buttonAdditive);

            sTank = tank.getText().toString();
            sGallonAmount = gallonAmount.getText().toString();
            sLiterAmount = literAmount.getText().toString();
            sInchesFromTop = inchesFromTop.getText().toString();
            sInchesFromBottom = inchesFromBottom.getText().toString();
            sCmFromTop = cmFromTop.getText().toString();
            sCmFromBottom = cmFromBottom.getText().toString();

        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
        }

        // Registering happens after the try block, so the handler is attached only when
        // buttonAdditive was found.
        buttonAdditive.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves only when the gallon field has text; the other fields are stored as
                    // typed, empty strings included. A failure anywhere in the save is logged, and
                    // no toast is shown.
                    try {
                        sTank = tank.getText().toString();
                        sGallonAmount = gallonAmount.getText().toString();
                        sLiterAmount = literAmount.getText().toString();
                        sInchesFromTop = inchesFromTop.getText().toString();
                        sInchesFromBottom = inchesFromBottom.getText().toString();
                        sCmFromTop = cmFromTop.getText().toString();
                        sCmFromBottom = cmFromBottom.getText().toString();

                        SQLiteDatabase db = dbh.getWritableDatabase();
                        dbh.openDB(db);

                        Log.e(logClass, "inchesFromTop:" + sInchesFromTop);
                        Log.e(logClass, "sGallonAmount:" + sGallonAmount);
                        // The gallon text is not checked for being a number here; any non-empty
                        // text is accepted.
                        if( sGallonAmount != null && !sGallonAmount.equals("")) {
                            com.jaldanex.winecraft.helper.TankCapacity tankCapacity = new com.jaldanex.winecraft.helper.TankCapacity();
                            tankCapacity.setTank(sTank);
                            tankCapacity.setGallonAmount(sGallonAmount);
                            tankCapacity.setLiterAmount(sLiterAmount);
                            tankCapacity.setInchesFromTop(sInchesFromTop);
                            tankCapacity.setInchesFromBottom(sInchesFromBottom);
                            tankCapacity.setCMFromTop(sCmFromTop);
                            tankCapacity.setCMFromBottom(sCmFromBottom);
                            // Each saved row carries updateServer set to the string "true".
                            tankCapacity.setUpdateServer("true");

                            // An update needs sId, which is set only when updateFromEventId found
                            // a record. The flag stays set, so the next save updates that row too.
                            if( updateEvent ){
                                // sId was built from the record's integer id, so it parses back to
                                // that id.
                                tankCapacity.setId(Integer.parseInt(sId));
                                dbh.updateTankCapacity(tankCapacity);
                            }else{
                                dbh.createTankCapacity(tankCapacity);
                            }

                            // The confirmation repeats two of the saved values, inches from top
                            // and gallons, as they were typed.
                            String message = "Tank Capacity Recorded:\n";
                            message += "Inches From Top : " + sInchesFromTop + "\n";
                            message += "Gallons : " + sGallonAmount;

                            CharSequence text = message;
                            int duration = Toast.LENGTH_SHORT;

                            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                        }else{
                            // With no gallons nothing is written, though the database was still
                            // opened above and is closed below.
                            CharSequence text = "Gallon value can not be empty.";
                            int duration = Toast.LENGTH_SHORT;

                            Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                            toast.show();
                        }

                        dbh.closeDB();
                    } catch (Exception e) {
                        Log.e(logClass, "Caught:" + e);
                        dbh.closeDB();
                    }finally {
                        dbh.closeDB();
                    }
                }
            }
        );
    }

    public void addListenerOnCopyButton() {
        try {
            tank = (TextView) findViewById(R.id.tank);

            // The label text copied here is overwritten when the copy button is clicked.
            buttonCopyTank = (Button) findViewById(R.id.buttonCopyTank);

            sTank = tank.getText().toString();

        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
        }

        buttonCopyTank.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Log.e(logClass, "in copy");

                            sTank = tank.getText().toString();
                            // The source tank is whatever the spinner shows now; with no items
                            // getSelectedItem returns null, the toString call throws, and the
                            // error is logged with nothing copied.
                            spinnerTankString = spinnerTank.getSelectedItem().toString();

                            // A new helper replaces dbh, so later saves use this instance rather
                            // than the one made in onCreate.
                            dbh = new DatabaseHelper(getApplicationContext());

                            Log.e(logClass, "in copy3");
                            SQLiteDatabase db = dbh.getWritableDatabase();
                            dbh.openDB(db);

                            // Copies from the spinner's tank to the tank named in the label; the
                            // same tank on both sides is not prevented here.
                            long id = dbh.copyTankCapacitesFromTank(spinnerTankString, sTank);

                            Log.e(logClass, "in copy2");
                            // Success is shown only when the helper returns exactly 1; any other
                            // return value ends silently.
                            if( id == 1 ) {
                                CharSequence text = "All Tank Capacities copied from tank: "+ spinnerTankString +"\nto tank: "+ sTank +".";
                                int duration = Toast.LENGTH_SHORT;

                                Toast toast = Toast.makeText(getApplicationContext(), text, duration);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                                toast.show();
                            }

                            dbh.closeDB();
                        } catch (Exception e) {
                            Log.e(logClass, "Caught:" + e);
                            dbh.closeDB();
                        }finally {
                            dbh.closeDB();
                        }
                    }
                }
        );
    }

    /**
     * Set up the action bar, if there is one.
     */
    private void setupActionBar() {
        // The check skips the up arrow when the framework action bar is absent.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the total_acid menu; its items are routed by onOptionsItemSelected below.
        getMenuInflater().inflate(R.menu.total_acid, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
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
            case R.id.action_settings:
                settingsClick();
                return true;
            case R.id.action_MainPage:
                mainPageClick();
                return true;
            // The up arrow does not simply finish; it opens the tank capacity screen with the
            // current tank and heights.
            case android.R.id.home:
                tankCapacityBackClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void settingsClick() {
        Intent intentSettings = new Intent(this, Settings.class);
        startActivity(intentSettings);
    }

    public void addWorkOrderClick() {
        Intent intentWorkOrder = new Intent(this, WorkOrder.class);
        startActivity(intentWorkOrder);
    }

    public void labLogClick() {
        Intent intentLabLog = new Intent(this, LabLogResults.class);
        startActivity(intentLabLog);
    }

    public void labWorkClick() {
        Intent intentLabWork = new Intent(this, LabWork.class);
        startActivity(intentLabWork);
    }

    public void workOrderClick() {
        Intent intentWorkOrderResults = new Intent(this, WorkOrderResults.class);
        startActivity(intentWorkOrderResults);
    }

    public void mainPageClick() {
        Intent intentMainPage = new Intent(this, MainActivity.class);
        startActivity(intentMainPage);
    }

    /**
     * Passes back the tank name and the two height strings received on entry, so the list screen
     * can show the same tank again. This activity is not finished, so it stays on the back stack.
     */
    public void tankCapacityBackClick() {
        Intent intentTankCapacityPage = new Intent(this, TankCapacity.class);
        intentTankCapacityPage.putExtra("tank", sTank);
        intentTankCapacityPage.putExtra("heightInInches", sHeightInInches);
        intentTankCapacityPage.putExtra("heightInCm", sHeightInCm);
        startActivity(intentTankCapacityPage);
    }

    /**
     * Loads the pH.html asset into the testProcedure WebView; an asset that cannot be read gives
     * an empty page.
     */
    public void sliderProcedure(){
        String page ="pH.html";

        String results = ReadFromfile(page);
        WebView webView = (WebView) findViewById(R.id.testProcedure);
        webView.loadData(results, "text/html", null );
    }

    // Read an asset file into a single string
    public String ReadFromfile(String fileName) {
        // readLine strips line terminators and lines are appended with nothing between them, so
        // the result has no line breaks.
        StringBuilder returnString = new StringBuilder();
        BufferedReader input = null;
        try {
            input = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
            String line;
            // On a read error the loop stops, the message is discarded, and whatever was read so
            // far is returned; if the open fails, the result is empty.
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // The reader is closed here even after a failed read; an error while closing is
            // discarded.
            try {
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }
}
