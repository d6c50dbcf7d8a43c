/*
 * Records or edits one winery work order, which moves wine from a varietal, vintage and tank to
 * another and may add an additive with an amount. onCreate loads lab log varietals, additives,
 * activities and tanks from DatabaseHelper into lists and fills the spinners from them. It then
 * binds the widgets, wires the save button and date picker, and applies the intent extras. An
 * "additiveCreate" extra prefills the form, while an "id" extra loads a stored work order and
 * turns on update mode. On save, the field values go into a helper WorkOrder that is updated or
 * created, plus an optional second record for a second additive. Swipes and the menu open other
 * screens.
 */
package com.jaldanex.winecraft;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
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
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.Additive;
import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabLog;
import com.jaldanex.winecraft.helper.Tank;
import com.jaldanex.winecraft.helper.WorkActivity;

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

public class WorkOrder extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Log tag passed to every Log.e call in this activity.
     */
    String logClass = "WorkOrder";
	/*******************************************************
	 * Database helper class used to communicate with the database
	 ******************************************************/
    DatabaseHelper dbh;
    /**
     * Lab log rows fetched once in onCreate with getLabLogByVintage("0"); each row's varietal name
     * fills both varietal spinners.
     */
    List<LabLog> varietals;
    /**
     * Sorted varietal names, last assigned by addItemsOnSpinnerToVarietal. The to-varietal adapter
     * is built on this same list, so adding to that adapter also appends here, and
     * updateFromEventId relies on that when it takes an index from this list.
     */
    List<String> varietalList = new ArrayList<String>();
    /**
     * Four year strings, from two years before the current year up to one year after it. Each
     * vintage builder reassigns it.
     */
    List<String> vintageList = new ArrayList<String>();
    /**
     * Work activity rows; their names fill spinnerActivity, and activityList holds the sorted
     * names that back its adapter.
     */
    List<WorkActivity> activities;
    List<String> activityList = new ArrayList<String>();
    /**
     * Additive rows, kept after loading because setUnitByAdditive scans them to find the unit for
     * a chosen additive name.
     */
    List<Additive> additives;
    /**
     * Sorted additive names that back spinnerAdditive's adapter, so an index in this list is a
     * spinner position.
     */
    List<String> additiveList = new ArrayList<String>();
    /**
     * Tank rows; each tank name appears in both tank spinners.
     */
    List<Tank> tanks;
    /**
     * Names backing the from-tank spinner, including the extra "New" entry. The to-tank spinner
     * has its own list and no "New".
     */
    List<String> tankList = new ArrayList<String>();
    /**
     * The "id" intent extra. When updateEvent is true, a save parses it as an int and uses it as
     * the row id to update.
     */
    String updateId;
    /**
     * False means a save creates a new row. It turns true only in updateFromEventId when the
     * lookup finds a row, and nothing here sets it back.
     */
    boolean updateEvent = false;
    /**
     * Taken from the extras in additiveCreate. When the additive is non-empty, each save also
     * writes a second work order with this additive and amount.
     */
    String addSecondAdditive, addSecondAmount;
    /***************************** 
     * Create Record Screen Widgets
     ****************************/
	private Spinner spinnerFromVarietal;
	private Spinner spinnerToVarietal;
	private Spinner spinnerFromVintage;
	private Spinner spinnerToVintage;
	private Spinner spinnerActivity;
	private Spinner spinnerAdditive;
	private Spinner spinnerFromTank;
	private Spinner spinnerToTank;
	private EditText dateCode;
	/**
	 * Bound in addListenerOnButton to the stdMeasure view, the same view that
	 * MyFocusChangeListener reads and writes as the standard measure.
	 */
	EditText amount;
	EditText beforeAmount;
	EditText afterAmount;
	EditText fromTank;
	EditText toTank;
	private ImageButton buttonWorkOrder;
	/********************************
	 * Create Record Screen Variables
	 *******************************/
	String spinnerFromVarietalString;
	String spinnerToVarietalString;
	String spinnerFromVintageString;
	String spinnerToVintageString;
	String spinnerActivityString;
	String spinnerAdditiveString;
	String spinnerFromTankString;
	String spinnerToTankString;
	String sDateCode;
	String sAmount;
	String sBeforeAmount;
	String sAfterAmount;
	String sFromTank;
	String sToTank;
	String sNotes;					
	/*****************************
	 * Listener Intialization
	 ****************************/
	OnSwipeTouchListener onSwipeTouchListener;	
    /*****************************
     * Date Code Picker Variables
     ****************************/
    int mYear; // Current Year
    /**
     * The date fields are filled from a new Calendar on every tap of the date field, so the picker
     * opens on today and not on the date already shown.
     */
    int mMonth; // Current Month
    int mDay; // Current Day
    /**
     * Holds the picked date. onDateSet writes the year, month and day into it, and updateDateCode
     * formats it back into the field.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Bound to the woNotes view in addListenerOnButton. An empty note is not copied into the saved
     * work order.
     */
    EditText notes;
    /******************************************************
     * Lab Log Object
     *****************************************************/
    LabLog ll;
    /*******************************************************
     * Used for sharing a unique lab log record identifier
     ******************************************************/
	long labLogId;
    /**************************************************************
     * Subclass that controls the Focus on the amount fields
     * Gets data and calculates the amounts
     *************************************************************/
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
    /**
     * Found through the enclosing activity's views, so the listener can only be built after
     * setContentView has run.
     */
    EditText stdMeasure
    , beforeAmount
    , afterAmount;
    EditText editText;
    /**
     * View ids compared with the id of the view that lost focus, to tell which amount field was
     * just left.
     */
    int iStdMeasure
    , iBeforeAmount
    , iAfterAmount;
    
    public MyFocusChangeListener(EditText editText) {
        stdMeasure = (EditText)findViewById(R.id.stdMeasure);
        beforeAmount = (EditText)findViewById(R.id.beforeAmount);
        afterAmount = (EditText)findViewById(R.id.afterAmount);
        iStdMeasure = stdMeasure.getId();
        iBeforeAmount = beforeAmount.getId();
        iAfterAmount = afterAmount.getId();
        this.editText = editText;
        }
    @Override
    public void onFocusChange(View v, boolean hasFocus){
        // Works only when a field loses focus. Leaving the before field recomputes after =
        // standard + before, and leaving the after field recomputes standard = after − before. Any
        // other view is ignored.
        if (!hasFocus) {
            if (v.getId() == iBeforeAmount) {
	            String sStdMeasure = stdMeasure.getText().toString();
	            String sBeforeAmount = beforeAmount.getText().toString();
	            // Both the standard measure and the before amount must be non-empty before
	            // anything is parsed. If either is empty, the after field is left as it is.
	            if (sStdMeasure != null && !sStdMeasure.equals("")) {
	            	if (sBeforeAmount != null && !sBeforeAmount.equals("")) {
		            	float fStdMeasure  = 0; // Standard measure
		            	float fBeforeAmount = 0; // Before Filtering Amount
		            	float	fAfterAmount = 0; // After Filtering Amount
	            		fStdMeasure = Float.parseFloat(sStdMeasure);
	            		fBeforeAmount =  Float.parseFloat(sBeforeAmount);
		            	// With a standard measure of 10 and a before amount of 250.5, the after
		            	// amount becomes 260.5.
		            	if (!sBeforeAmount.equals("")) {
		            		// Total the Std Measure with the Before Amount
		            		fAfterAmount = fStdMeasure + fBeforeAmount;
		            	} else {
		            		// Std Measure is the After Amount
		            		fAfterAmount = fStdMeasure;
		            	}
		            	// Format before updating the after Amount
		            	DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
		            	// One decimal at most, so 12.46 shows as "12.5", with no grouping and a
		            	// dot, so 1234.56 shows as "1234.6" and parses back.
		            	df.setMaximumFractionDigits(1);
		            	String sAfterAmount = df.format(fAfterAmount);
		            	// Overwrites whatever the user had typed into the after field.
		            	afterAmount.setText(sAfterAmount);
	            	}
	            }
            } else if (v.getId() == iAfterAmount) {
	            String sBeforeAmount = beforeAmount.getText().toString();
	            String sAfterAmount = afterAmount.getText().toString();
	            // Here the after and before amounts must both be non-empty. The standard measure
	            // itself is not needed, because it is the value being computed.
	            if (sAfterAmount != null && !sAfterAmount.equals("")) {
	            	if (sBeforeAmount != null && !sBeforeAmount.equals("")) {
		            	float fStdMeasure  = 0; // Standard measure
		            	float fBeforeAmount = 0; // Before Filtering Amount
		            	float fAfterAmount = 0; // After Filtering Amount
	            		fBeforeAmount =  Float.parseFloat(sBeforeAmount);
	            		fAfterAmount =  Float.parseFloat(sAfterAmount);
		            	// With a before amount of 250 and an after amount of 260.5, the standard
		            	// measure becomes 10.5. An after amount of 240 gives −10.
		            	if (!sBeforeAmount.equals("")) {
		            		// Subtract the Before Amount from the After Amount
		            		fStdMeasure = fAfterAmount - fBeforeAmount;
		            	} else {
		            		fStdMeasure = fAfterAmount;
		            	}
		            	// Format before updating the Std Measure
		            	DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
		            	// Same formatting as in the branch above: US symbols and at most one
		            	// decimal, so −10 shows as "-10".
		            	df.setMaximumFractionDigits(1);
		            	String sStdMeasure = df.format(fStdMeasure);
		            	stdMeasure.setText(sStdMeasure);
	            	}
	            }
            }
        }
    }
}
	/**
	 * The order of steps matters here. The lists are loaded, the spinners are built from them,
	 * addListenerOnButton binds the widget fields, and only then do the extras select entries and
	 * fill fields through those bindings.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_order);
		setupActionBar();
		// The database stays open only to load the four lists. The rows are kept in memory for the
		// spinners and the unit lookup.
		try {
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();
			Log.e(logClass,"bOpen:"+bOpen);
			 varietals = dbh.getLabLogByVintage("0");
			 additives = dbh.getAllWorkAdditives();
			 activities = dbh.getAllWorkActivities();
			 tanks = dbh.getAllTanks();
			dbh.closeDB();
		} catch (Exception e) {
			// If loading fails, a list can stay null. Each spinner builder below then catches the
			// resulting exception and logs it.
			Log.e(logClass, "Caught:"+e);
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
		// Each builder stores its sorted list in the matching field. additiveCreate and
		// updateFromEventId later look names up in those lists to choose spinner positions.
		addItemsOnSpinnerFromVarietal();
		addItemsOnSpinnerToVarietal();
		addItemsOnSpinnerFromVintage();
		addItemsOnSpinnerToVintage();
		addItemsOnSpinnerActivity();
		addItemsOnSpinnerAdditive();
		// Only the additive spinner reports to this activity, so choosing an additive updates the
		// unit label through onItemSelected.
		spinnerAdditive.setOnItemSelectedListener(this);
		addItemsOnSpinnerFromTank();
		addItemsOnSpinnerToTank();
		addDefaultToday();
		// Binds amount, notes, buttonWorkOrder and the other widgets that the extras branch below
		// writes to.
		addListenerOnButton();
		addPickerOnDateCode();
		/*******************************************************
		 * Retrieving the Unique Work Order Record Identifier
		 ******************************************************/
		if (getIntent().getExtras() != null) {
		    Bundle extras = getIntent().getExtras();
		    updateId = extras.getString("id");
		    String additiveCreate = getIntent().getExtras().getString("additiveCreate");
		    // The additiveCreate extra must equal "true" exactly, and it wins over an id supplied
		    // at the same time.
		    if (additiveCreate != null && "true".equals(additiveCreate)) {
                additiveCreate();
		    } else if (updateId != null && !"".equals(updateId)) {
                updateFromEventId(updateId);
            }
		}

		// A right swipe on the scroll area opens LabWork and a left swipe opens Conversions.
		findViewById(R.id.ListScroll).setOnTouchListener(new OnSwipeTouchListener(){
				@Override
				public boolean onSwipeRight() {
	        		labWorkClick();
	        		return false;
	        	}
				@Override
	        	public boolean onSwipeLeft() {
	        		conversionsClick();
	        		return false;
	        	}
		});
	}

    /**
     * Prefills a new work order from the intent extras. Spinner entries are chosen by finding each
     * name's index in the sorted backing lists. An activity or additive name that is not in its
     * list leaves the spinner on its default entry.
     */
    public void additiveCreate() {
	    String activity = getIntent().getExtras().getString("activity");
	    String additive = getIntent().getExtras().getString("additive");
	    String tank = getIntent().getExtras().getString("fromTank");
	    String beforeAmount = getIntent().getExtras().getString("beforeAmount");
	    String amount = getIntent().getExtras().getString("amount");
	    // These keys contain a space. Their values are kept in fields so that the save click can
	    // write the second additive record.
	    addSecondAdditive = getIntent().getExtras().getString("second additive");
	    addSecondAmount = getIntent().getExtras().getString("second amount");

	    // Get the index value
        int ind = activityList.indexOf(activity);
        // Check if the item was not found
        if (ind != -1) {
            // Set the selection to the found index
            spinnerActivity.setSelection(ind);
        }
        // Index in additiveList, which backs spinnerAdditive's adapter, so it is also the spinner
        // position.
        ind = additiveList.indexOf(additive);
        // Check if the item was not found
        if (ind != -1) {
            // Set the selection to the found index
            spinnerAdditive.setSelection(ind);
        }
        // Looked up in tankList, which includes "New", so the index matches positions in the
        // from-tank adapter.
        if (tank != null && !"".equals(tank)) {
            ind = tankList.indexOf(tank);
            // Set the selection to the found index
            spinnerFromTank.setSelection(ind);
        }
        // Empty or missing amounts leave the fields as they are.
        if (beforeAmount != null && !"".equals(beforeAmount)) {
            this.beforeAmount.setText(beforeAmount);
        }
        if (amount != null && !"".equals(amount)) {
            this.amount.setText(amount);
        }

    }


	/**
	 * updateEvent is set only when the lookup returns a row, so an id that finds none saves a new
	 * work order.
	 */
	public void updateFromEventId(String id) {
	    try {
			// Runs only after addListenerOnButton has bound buttonWorkOrder and the fields,
			// because onCreate calls it later.
			SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            dbh.db.isOpen();
            /*****************************
             * Make the button an Update Button
             ****************************/
            buttonWorkOrder.setImageResource(R.drawable.buttonupdatelog);
            // The database is closed as soon as the rows are read. The spinners and fields are
            // filled from memory afterwards.
            List<com.jaldanex.winecraft.helper.WorkOrder> workOrders = dbh.getWorkOrdersById(id);
            dbh.closeDB();

            // valid work order
            if (workOrders != null && workOrders.size() > 0) {
                // Only the first matching row is shown and later updated.
                com.jaldanex.winecraft.helper.WorkOrder wo = workOrders.get(0);
                updateEvent = true;
                String eventDate = wo.getEventDate();
                String varietalFrom = wo.getFromVarietal();
                String varietalTo = wo.getToVarietal();
                String vintageFrom = wo.getFromVintage();
                String vintageTo = wo.getToVintage();
                String activity = wo.getWorkActivity();
                String additive = wo.getAdditive();
                String tankFrom = wo.getFromTank();
                String tankTo = wo.getToTank();
                String amount = wo.getAmount();
                String beforeAmount = wo.getBeforeAmount();
                String afterAmount = wo.getAfterAmount();
                String notes = wo.getNotes();

                // A stored varietal, additive, activity or tank the spinner lacks (its row was
                // deleted) is added to that spinner, so a save keeps it. varietalList and tankList
                // belong to the to-varietal and from-tank spinners.
                ArrayAdapter<String> items = (ArrayAdapter<String>) spinnerFromVarietal.getAdapter();
                // The from-varietal spinner is searched through its adapter. A stored name such as
                // "Syrah" that is not in the list is appended and then selected.
                if (varietalFrom != null && items.getPosition(varietalFrom) == -1) items.add(varietalFrom);
                int ind = items.getPosition(varietalFrom);
                spinnerFromVarietal.setSelection(ind);
                // Adding through the adapter appends to varietalList too, because the adapter was
                // built on that list. indexOf then finds the name at the end of the list.
                if (varietalTo != null && !varietalList.contains(varietalTo)) ((ArrayAdapter<String>) spinnerToVarietal.getAdapter()).add(varietalTo);
                ind = varietalList.indexOf(varietalTo);
                spinnerToVarietal.setSelection(ind);
                // A vintage outside the listed years is added to its spinner, so a save keeps it.
                ArrayAdapter<String> vintages = (ArrayAdapter<String>) spinnerFromVintage.getAdapter();
                // A vintage four years old is outside the four listed years, so it is appended as
                // a fifth entry and then selected.
                if (vintageFrom != null && vintages.getPosition(vintageFrom) == -1) vintages.add(vintageFrom);
                spinnerFromVintage.setSelection(vintages.getPosition(vintageFrom));
                vintages = (ArrayAdapter<String>) spinnerToVintage.getAdapter();
                if (vintageTo != null && vintages.getPosition(vintageTo) == -1) vintages.add(vintageTo);
                spinnerToVintage.setSelection(vintages.getPosition(vintageTo));
                // Same append-then-index approach as for varietals, using additiveList,
                // activityList and tankList as the views of each adapter.
                if (additive != null && !additiveList.contains(additive)) ((ArrayAdapter<String>) spinnerAdditive.getAdapter()).add(additive);
                ind = additiveList.indexOf(additive);
                spinnerAdditive.setSelection(ind);
                if (activity != null && !activityList.contains(activity)) ((ArrayAdapter<String>) spinnerActivity.getAdapter()).add(activity);
                ind = activityList.indexOf(activity);
                spinnerActivity.setSelection(ind);
                // The index comes from tankList, which includes "New", so it matches the positions
                // in the from-tank spinner.
                if (tankFrom != null && !tankList.contains(tankFrom)) ((ArrayAdapter<String>) spinnerFromTank.getAdapter()).add(tankFrom);
                ind = tankList.indexOf(tankFrom);
                spinnerFromTank.setSelection(ind);
                // The To Tank list has no "New" entry, so its own adapter gives the position.
                items = (ArrayAdapter<String>) spinnerToTank.getAdapter();
                if (tankTo != null && items.getPosition(tankTo) == -1) items.add(tankTo);
                ind = items.getPosition(tankTo);
                spinnerToTank.setSelection(ind);
                // The stored date text goes in as it is, without being checked against the
                // MM/dd/yyyy pattern.
                dateCode.setText(eventDate);
                this.amount.setText(amount);
                this.beforeAmount.setText(beforeAmount);
                this.afterAmount.setText(afterAmount);
                this.notes.setText(notes);

                // When a row was found, this replaces the button image set before the lookup with
                // the normal-state update image.
                ImageView imageView = (ImageView) findViewById(R.id.buttonWorkOrder);
                Drawable buttonUpdate = getResources().getDrawable(R.drawable.buttonupdatelog_normal);
                imageView.setImageDrawable(buttonUpdate);
            }
        } catch (Exception e) {
            // An exception ends the prefill at that point without being logged. Fields already set
            // keep their values.
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
    }

	/**
	 * Years come from the device clock. For a current year Y the list is Y−2, Y−1, Y, Y+1, and
	 * selecting position 2 picks Y.
	 */
	public void addItemsOnSpinnerFromVintage() {
		spinnerFromVintage = (Spinner) findViewById(R.id.spinnerFromVintage);
		List<String> list = new ArrayList<String>();
		// SimpleDateFormat "yyyy" uses the default time zone, so the current year follows the
		// device setting.
		int iCurrentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
		list.add(iCurrentYear - 2 + "");
	    list.add(iCurrentYear - 1 + "");
	    list.add(iCurrentYear + "");
	    list.add(iCurrentYear + 1 + "");
	    vintageList = list;
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerFromVintage.setAdapter(dataAdapter);
		spinnerFromVintage.setSelection(2);
	}
	/**
	 * Builds the same four years as addItemsOnSpinnerFromVintage, for the to-vintage spinner, also
	 * starting on the current year.
	 */
	public void addItemsOnSpinnerToVintage() {
		spinnerToVintage = (Spinner) findViewById(R.id.spinnerToVintage);
		List<String> list = new ArrayList<String>();
		int iCurrentYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));
		list.add(iCurrentYear - 2 + "");
	    list.add(iCurrentYear - 1 + "");
	    list.add(iCurrentYear + "");
	    list.add(iCurrentYear + 1 + "");
	    vintageList = list;
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerToVintage.setAdapter(dataAdapter);
		spinnerToVintage.setSelection(2);
	}
	/**
	 * One entry per lab log row, with no merging of duplicates, so two rows with the same varietal
	 * show that name twice.
	 */
	public void addItemsOnSpinnerFromVarietal() {
    try {
		spinnerFromVarietal = (Spinner) findViewById(R.id.spinnerFromVarietal);
		List<String> list = new ArrayList<String>();
		int iVarietals = varietals.size();
    	for (int i=0;i<iVarietals;i++) {
    		String sVarietal = varietals.get(i).getVarietal();
    		list.add(sVarietal);
		}
    	// Sort the list for display
    	Collections.sort(list);
		varietalList = list;
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerFromVarietal.setAdapter(dataAdapter);
    } catch (Exception e) {
    	Log.e(logClass, "addItemsOnSpinnerFromVarietal Caught:"+e);
    }
	}
	/**
	 * Built separately from the from-varietal list. Its own sorted list replaces varietalList, so
	 * varietalList matches this spinner's adapter.
	 */
	public void addItemsOnSpinnerToVarietal() {
    try {
		spinnerToVarietal = (Spinner) findViewById(R.id.spinnerToVarietal);
		List<String> list = new ArrayList<String>();
		int iVarietals = varietals.size();
    	for (int i=0;i<iVarietals;i++) {
    		String sVarietal = varietals.get(i).getVarietal();
    		list.add(sVarietal);
		}
    	// Sort the list for display
    	Collections.sort(list);
		varietalList = list;
	    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerToVarietal.setAdapter(dataAdapter);
    } catch (Exception e) {
    	Log.e(logClass, "addItemsOnSpinnerToVarietal Caught:"+e);
    }
	}
	/**
	 * Activity names are sorted before display, so spinner positions follow alphabetical order and
	 * not database order.
	 */
	public void addItemsOnSpinnerActivity() {
		try {
			spinnerActivity = (Spinner) findViewById(R.id.spinnerActivity);
			List<String> list = new ArrayList<String>();
			int iActivities = activities.size();
			for (int i=0;i<iActivities;i++) {
				String sActivity = activities.get(i).getWorkActivity();
				list.add(sActivity);
			}
			// Sort the list for display
			Collections.sort(list);
			activityList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerActivity.setAdapter(dataAdapter);
		} catch (Exception e) {
			Log.e(logClass, "addItemsOnSpinnerActivity Caught:"+e);
		}
	}
	/**
	 * Builds the additive spinner and sets the unit label from the first additive in the order the
	 * database returned it, before sorting.
	 */
	public void addItemsOnSpinnerAdditive() {
		try {
			spinnerAdditive = (Spinner) findViewById(R.id.spinnerAdditive);
			List<String> list = new ArrayList<String>();
			int iAdditives = additives.size();
			for (int i=0;i<iAdditives;i++) {
				Additive ad = additives.get(i);
				String sAdditive = ad.getAdditive();
				list.add(sAdditive);
				if (i == 0) {
					// Set the default unit
					setUnitByAdditive(ad.getAdditive());
				}
			}
			// Sort the list for display
			Collections.sort(list);
			additiveList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerAdditive.setAdapter(dataAdapter);
		} catch (Exception e) {
			Log.e(logClass, "addItemsOnSpinnerAdditive Caught:"+e);
		}
	}
	/**
	 * "New" is sorted together with the tank names, so it lands in alphabetical order and not
	 * always first. For example, tanks "A1" and "T2" give "A1", "New", "T2".
	 */
	public void addItemsOnSpinnerFromTank() {
		try {
			spinnerFromTank = (Spinner) findViewById(R.id.spinnerFromTank);
			List<String> list = new ArrayList<String>();
			// Add a New option for tank creation
			list.add("New");
			int iTanks = tanks.size();
			for (int i=0;i<iTanks;i++) {
				String sTank = tanks.get(i).getTank();
				list.add(sTank);
			}
			// Sort the list for display
			Collections.sort(list);
			// Kept so that additiveCreate and updateFromEventId can turn a tank name into a
			// from-tank spinner position.
			tankList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerFromTank.setAdapter(dataAdapter);
		} catch (Exception e) {
			Log.e(logClass, "addItemsOnSpinnerFromTank Caught:"+e);
		}
	}
	/**
	 * No "New" entry and no field keeping the list, so code that needs a position asks this
	 * spinner's adapter.
	 */
	public void addItemsOnSpinnerToTank() {
		try {
			spinnerToTank = (Spinner) findViewById(R.id.spinnerToTank);
			List<String> list = new ArrayList<String>();
			int iTanks = tanks.size();
			for (int i=0;i<iTanks;i++) {
				String sTank = tanks.get(i).getTank();
				list.add(sTank);
			}
			// Sort the list for display
			Collections.sort(list);
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerToTank.setAdapter(dataAdapter);
		} catch (Exception e) {
			Log.e(logClass, "addItemsOnSpinnerFromTank Caught:"+e);
		}
	}
	/**
	 * Uses the same MM/dd/yyyy pattern as updateDateCode, so the default date and picked dates
	 * share one format.
	 */
	public void addDefaultToday()  {
	    dateCode = (EditText) findViewById(R.id.dateCode);
    	String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    	dateCode.setText(today);
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Caches the selected text for the spinner that fired, using the view id to tell which
		// one.
		switch(parent.getId()) {
		case R.id.spinnerFromVarietal:
			spinnerFromVarietalString = parent.getItemAtPosition(pos).toString();
			break;
		case R.id.spinnerToVarietal:
			spinnerToVarietalString = parent.getItemAtPosition(pos).toString();
			break;
		case R.id.spinnerFromVintage:
			spinnerFromVintageString = parent.getItemAtPosition(pos).toString();
			break;
		case R.id.spinnerToVintage:
			spinnerToVintageString = parent.getItemAtPosition(pos).toString();
			break;
		case R.id.spinnerActivity:
			spinnerActivityString = parent.getItemAtPosition(pos).toString();
			// Only the activity named exactly "Filter" changes the unit label. Choosing any other
			// activity leaves the label as it was.
			if ("Filter".equals(spinnerActivityString)) {
				TextView unit = (TextView) findViewById(R.id.amountUnit);
				unit.setText("um");
			}
			break;
		case R.id.spinnerAdditive:
			spinnerAdditiveString = parent.getItemAtPosition(pos).toString();
			setUnitByAdditive(spinnerAdditiveString);
			break;
		case R.id.spinnerFromTank:
			spinnerFromTankString = parent.getItemAtPosition(pos).toString();
			break;
		case R.id.spinnerToTank:
			spinnerToTankString = parent.getItemAtPosition(pos).toString();
			break;
		default:
			break;
		}

	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	/**
	 * Scans every additive and sets the label for each one whose name equals sAdditive. With
	 * duplicate names, the last match wins. Rows with a null or empty name are skipped.
	 */
	public void setUnitByAdditive(String sAdditive) {
		int iAdditives = additives.size();
	    for(int i=0;i<iAdditives;i++){
	    	// Retrieve the working Additive

	    	Additive ad = additives.get(i);
	    	String name = ad.getAdditive();
	        String unit = ad.getUnit();
	        // See that we have values
	        if (name != null && !name.equals("")) {
	        	if (sAdditive.equals(name)) {
	        		TextView  tvUnit = (TextView)findViewById(R.id.amountUnit);
	        		tvUnit.setText(unit);
	        	}
	        }
	    }

	}
	/**
	 * Binds every widget field and takes a first snapshot of their values. The click handler reads
	 * the values again, so this snapshot is overwritten at each save.
	 */
	public void addListenerOnButton() {
	// The references are bound before any selections are read. If a spinner is empty,
	// getSelectedItem() returns null and toString() throws, but the fields up to the button are
	// already set when the exception is caught, so the listener below can still be attached.
	try {	
	 // Date Code Information
	 dateCode = (EditText)findViewById(R.id.dateCode);
	 // Spinners
	 spinnerFromVarietal = (Spinner) findViewById(R.id.spinnerFromVarietal);
	 spinnerToVarietal = (Spinner) findViewById(R.id.spinnerToVarietal);
	 spinnerFromVintage = (Spinner) findViewById(R.id.spinnerFromVintage);
	 spinnerToVintage = (Spinner) findViewById(R.id.spinnerToVintage);
	 spinnerActivity = (Spinner) findViewById(R.id.spinnerActivity);
         spinnerAdditive = (Spinner) findViewById(R.id.spinnerAdditive);
        spinnerFromTank = (Spinner) findViewById(R.id.spinnerFromTank);
        spinnerToTank = (Spinner) findViewById(R.id.spinnerToTank);
         // The amount field is the stdMeasure view, the standard measure that
         // MyFocusChangeListener keeps in step with the before and after amounts.
         amount = (EditText)findViewById(R.id.stdMeasure);
         beforeAmount = (EditText)findViewById(R.id.beforeAmount);
                afterAmount = (EditText)findViewById(R.id.afterAmount);
                notes = (EditText)findViewById(R.id.woNotes);
            buttonWorkOrder = (ImageButton)findViewById(R.id.buttonWorkOrder);
            sDateCode = dateCode.getText().toString();
            spinnerFromVarietalString = spinnerFromVarietal.getSelectedItem().toString();
            spinnerToVarietalString = spinnerToVarietal.getSelectedItem().toString();
            spinnerFromVintageString = spinnerFromVintage.getSelectedItem().toString();
            spinnerToVintageString = spinnerToVintage.getSelectedItem().toString();
            spinnerActivityString = spinnerActivity.getSelectedItem().toString();
            spinnerAdditiveString = spinnerAdditive.getSelectedItem().toString();
            sFromTank = spinnerFromTank.getSelectedItem().toString();
            sToTank = spinnerToTank.getSelectedItem().toString();
            sAmount = amount.getText().toString();
            sBeforeAmount = beforeAmount.getText().toString();
            sAfterAmount = afterAmount.getText().toString();
            sNotes = notes.getText().toString();

            } catch (Exception e) {
            Log.e(logClass, "Caught:"+e);
            }
	 
		// Reads every widget again, then builds and saves a record only when the date field is
		// non-empty. With an empty date, nothing is written and no toast is shown.
		buttonWorkOrder.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		    try {
		    sDateCode = dateCode.getText().toString();
		    spinnerFromVarietalString = spinnerFromVarietal.getSelectedItem().toString();
		    spinnerToVarietalString = spinnerToVarietal.getSelectedItem().toString();
		    spinnerFromVintageString = spinnerFromVintage.getSelectedItem().toString();
		    spinnerToVintageString = spinnerToVintage.getSelectedItem().toString();
		    spinnerActivityString = spinnerActivity.getSelectedItem().toString();
                        spinnerAdditiveString = spinnerAdditive.getSelectedItem().toString();
                        sFromTank = spinnerFromTank.getSelectedItem().toString();
                        sToTank = spinnerToTank.getSelectedItem().toString();
                        sAmount = amount.getText().toString();
                        sBeforeAmount = beforeAmount.getText().toString();
                        sAfterAmount = afterAmount.getText().toString();
                        sNotes = notes.getText().toString();
				    SQLiteDatabase db = dbh.getWritableDatabase();
                    dbh.openDB(db); // Open the Database
                    // New work order is instantiated
            		com.jaldanex.winecraft.helper.WorkOrder wo = new com.jaldanex.winecraft.helper.WorkOrder();
                        // Check not null
                        if (sDateCode != null  && !sDateCode.equals("")) {
                            // Set the work order information related to the event being created
                            wo.setEventDate(sDateCode);
                            // Empty values are skipped, so the matching setter is never called and
                            // the helper object's default stays for that field.
                            if (spinnerFromVarietalString != null  && !spinnerFromVarietalString.equals("")) {
                                wo.setFromVarietal(spinnerFromVarietalString);
                            }
                            if (spinnerToVarietalString != null  && !spinnerToVarietalString.equals("")) {
                                wo.setToVarietal(spinnerToVarietalString);
                            }
                            if (spinnerFromVintageString != null  && !spinnerFromVintageString.equals("")) {
                                wo.setFromVintage(spinnerFromVintageString);
                            }
                            if (spinnerToVintageString != null  && !spinnerToVintageString.equals("")) {
                                wo.setToVintage(spinnerToVintageString);
                            }
                            if (spinnerActivityString != null  && !spinnerActivityString.equals("")) {
                                wo.setWorkActivity(spinnerActivityString);
                            }
                            if (spinnerAdditiveString != null  && !spinnerAdditiveString.equals("")) {
                                wo.setAdditive(spinnerAdditiveString);
                            }
                            if (sFromTank != null  && !sFromTank.equals("")) {
                                wo.setFromTank(sFromTank);
                            }
                            if (sToTank != null  && !sToTank.equals("")) {
                                wo.setToTank(sToTank);
                            }
                            if (sAmount != null  && !sAmount.equals("")) {
                                wo.setAmount(sAmount);
                            }
                            if (sBeforeAmount != null  && !sBeforeAmount.equals("")) {
                                wo.setBeforeAmount(sBeforeAmount);
                            }
                            if (sAfterAmount != null  && !sAfterAmount.equals("")) {
                                wo.setAfterAmount(sAfterAmount);
                            }
                            if (sNotes != null  && !sNotes.equals("")) {
                                wo.setNotes(sNotes);
                            }
                            // Both new and updated records are marked with updateServer "true".
                            wo.setUpdateServer("true");
                    		if (updateEvent) {
                    			// The row id comes from the "id" extra saved in onCreate. Text
                    			// that is not a number throws, and the catch below logs it.
                    			wo.setId(Integer.parseInt(updateId));
                    			dbh.updateWorkOrder(wo);
                    			// Update mode stays on, so a second save updates the same row again.
                    		} else {
                            	// Record the Work Order into the Database
                            	dbh.createWorkOrder(wo);
                    		}
                    		// Reuses the same object, so the second record copies every field of
                    		// the first except the additive and the amount.
                    		if (addSecondAdditive != null && !"".equals(addSecondAdditive)) {
                                wo.setAdditive(addSecondAdditive);
                                wo.setAmount(addSecondAmount);
                                dbh.createWorkOrder(wo);
                    		}

                        // The toast shows the saved date and the from varietal as it is currently
                        // displayed.
                        Toast toast = Toast.makeText(getApplicationContext(), "Work Order Recorded For : "+sDateCode
                        	+"\nFrom Varietal : "+spinnerFromVarietal.getSelectedItem(), Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0); toast.show();
                        }
				    dbh.closeDB();
		    } catch (Exception e) {
	            Log.e(logClass, "Caught:"+e);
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
                // Up is enabled only when getActionBar() returns a bar.
                if (getActionBar() != null) {
                    // Show the Up button in the action bar.
                getActionBar().setDisplayHomeAsUpEnabled(true);
                }
    }

        @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.work_order, menu);
		// Returning true makes the inflated work_order menu show.
		return true;
	}
        @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Get item selected and deal with it
	    switch (item.getItemId()) {
	    // Handles Up with NavUtils and the menu entries that open other screens. Any other item
	    // goes to the superclass.
	    case android.R.id.home:
	        //called when the up affordance/carat in actionbar is pressed
                NavUtils.navigateUpFromSameTask(this);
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

	    case R.id.action_settings:
	    	settingsClick();
	        return true;

	    }
	    return super.onOptionsItemSelected(item);
	}
    /**
     * Each navigation helper starts the target activity with an explicit intent and leaves this
     * screen on the back stack.
     */
    public void settingsClick()  {
 	    Intent i = new Intent(this, Settings.class);
 	    startActivity(i);
 	   }    
	public void labWorkClick()  {
 	    Intent i = new Intent(this, LabWork.class);
 	    startActivity(i);
 	   }
	public void conversionsClick()  {
	
 	    Intent i = new Intent(this, Conversions.class);
 	    startActivity(i);
 	   }
	public void labLogClick()  {
 	    Intent i = new Intent(this, LabLogResults.class);
 	    startActivity(i);
 	   }
        public void workOrderClick()  {
 	    Intent i = new Intent(this, WorkOrderResults.class);
 	    startActivity(i);
 	   }
        public void mainPageClick()  {
 	    Intent i = new Intent(this, MainActivity.class);
 	    startActivity(i);
 	   }
	/********************************************
	 * Procedure Information Found in the Slider
	 ************************************************/
	public void sliderProcedure() {
	// Loads the named HTML asset and renders it with Html.fromHtml into the testProcedure view.
	String stringTestProcedure = ReadFromfile("FreeSO2.html");
	TextView tvTestProcedure = (TextView)findViewById(R.id.testProcedure);
	tvTestProcedure.setText(Html.fromHtml(stringTestProcedure));
	}
    /*******************************************
     * Loads Asset html file onto the screen
     *******************************************/
	public String ReadFromfile(String fileName ) {
	    // Lines are appended without their line breaks, which HTML rendering ignores. On any read
	    // error the text gathered so far is returned, possibly empty.
	    StringBuilder returnString = new StringBuilder();
	    BufferedReader input = null;
	    try
	    {
	        input = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
	        String line = "";
        // readLine returns null at the end of the asset, which ends the loop.
        while ((line = input.readLine()) != null)
	            {
	                returnString.append(line);
	            }
	    }
	    catch (Exception e) {
	        // The message is read and then dropped, so errors are neither logged nor passed on.
	        e.getMessage();
	    }
	    finally {
	        // Closes the reader even after an error. A failure while closing is also dropped.
	        try {
	            if (input != null)
	                input.close();
	        } catch (Exception e2) {
	            e2.getMessage();
	        }
	    }
	    return returnString.toString();
	}
		/*****************************************************
		 * Date Code Picker used for changing the Date Code
		 *****************************************************/
	public void addPickerOnDateCode() {
	    // Each tap opens a new DatePickerDialog starting on today's date.
	    dateCode.setOnClickListener(new View.OnClickListener() {

	        @Override 
	        public void onClick(View v) {

	            // Process to get Current Date
	            final Calendar c = Calendar.getInstance();
	            mYear = c.get(Calendar.YEAR);
	            mMonth = c.get(Calendar.MONTH);
	            mDay = c.get(Calendar.DAY_OF_MONTH); 

	            // Launch Date Picker Dialog
	            DatePickerDialog dpd = new DatePickerDialog(WorkOrder.this, 
	                    new DatePickerDialog.OnDateSetListener(){
	                
	                        @Override
	                        public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
	                            // Display Selected date in textbox
	                            myCalendar.set(Calendar.YEAR, year);
	                            // The picker's monthOfYear is zero-based, like Calendar.MONTH, so
	                            // it is stored without adjustment.
	                            myCalendar.set(Calendar.MONTH, monthOfYear);
	                            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	                            // Writes the picked date into the field at once, so the next save
	                            // uses it.
	                            updateDateCode();
	                
	                        }
	                    }, mYear, mMonth, mDay);
	                     dpd.setTitle("Select date");
	                    dpd.show();
	                
	                }
	        });

	 }
	/**
	 * Formats myCalendar with the same pattern as the default date. Month index 2 from the picker
	 * prints as "03".
	 */
	private void updateDateCode() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);   
        dateCode.setText(sdf.format(myCalendar.getTime()));
	}


}
