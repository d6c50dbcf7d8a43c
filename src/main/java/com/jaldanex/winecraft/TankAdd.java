/*
 * Shows a form for creating a tank record or editing an existing one: tank name, capacity, height
 * in inches and in centimetres, and a "true"/"false" simple-calc choice. onCreate builds a
 * DatabaseHelper and keeps it in dbh, fills the spinner, and wires the save button and the two
 * height focus listeners. If the starting intent carries a non-empty "id" string extra, it then
 * calls updateFromEventId to load that tank. Loading sets sId and updateEvent, which decide
 * whether a later click updates that row or creates a new one. Leaving either height field
 * rewrites the other field in the other unit, and the options menu starts other activities.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.Tank;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TankAdd extends AppCompatActivity {
	List<Tank> tanks;
	/**
	 * Replaced by the spinner's own list in addItemsOnSpinnerSimpleCalc. updateFromEventId looks
	 * up positions in it with indexOf, so its order must match the adapter's.
	 */
	List<String> simpleCalcList = new ArrayList<String>();
	Button buttonAdditive;
	EditText tank;
	EditText capacity;
	EditText heightInches;
	EditText heightCm;
	Spinner spinnerSimpleCalc;
	/**
	 * The s* fields are copies of the field text, taken once when the listener is set up and taken
	 * again on every click.
	 */
	String sTank;
	String sCapacity;
	String sHeightInches;
	String sHeightCm;
	String sSpinnerSimpleCalc;
	/**
	 * Id of the tank being edited, kept as text. It is set only together with updateEvent and
	 * parsed back to an int on save.
	 */
	String sId;
    DatabaseHelper dbh;
    String logClass = "TankAdd";
    /**
     * False means the button creates a new tank. It becomes true only when updateFromEventId finds
     * a matching row.
     */
    boolean updateEvent = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tank_add);
		// Show the Up button in the action bar.
		setupActionBar();
		try{
		
			// dbh stays in the field, and updateFromEventId and the click handler reuse it, so
			// this block runs before either of them.
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();
			Log.e(logClass,"bOpen:"+bOpen);
			
			tanks = dbh.getAllTanks();
			dbh.closeDB();
			
		} catch (Exception e){
			Log.e(logClass,"Caught:" + e);
			dbh.closeDB();
        }
		finally{
			dbh.closeDB();
		}
		Log.e(logClass,"onCreate");
		// The spinner must be filled before updateFromEventId runs, because that method looks up
		// simpleCalcList. addListenerOnButton finds the form views itself, so it does not depend
		// on the lookups below.
		addItemsOnSpinnerSimpleCalc();
		addListenerOnButton();
        tank = (EditText) findViewById(R.id.tank);
		capacity = (EditText) findViewById(R.id.capacity);
		
		heightInches = (EditText) findViewById(R.id.heightInches);
		// Each height field gets its own listener instance. The listener picks the conversion by
		// the id of the view losing focus.
		heightInches.setOnFocusChangeListener(new MyFocusChangeListener(heightInches));
		heightCm = (EditText) findViewById(R.id.heightCm);
		heightCm.setOnFocusChangeListener(new MyFocusChangeListener(heightCm));
		
		
		// Only an intent with a non-empty "id" string switches the form to edit mode. TankAdmin's
		// Edit item sends one, and its add action sends no extras.
		if(getIntent().getExtras() != null) {
			// receive data from TankAdmin
			String sTempId = getIntent().getExtras().getString("id");
			if(sTempId != null && !"".equals(sTempId)) {
				updateFromEventId(sTempId);
				
			}
		}
	}
	
	/**
	 * Offers "true" and "false" and selects position 0, so a new tank defaults to "true".
	 */
	public void addItemsOnSpinnerSimpleCalc() {
		try {
			spinnerSimpleCalc = (Spinner) findViewById(R.id.spinnerSimpleCalc);
			List<String> list = new ArrayList<String>();
			// The selected text is saved as the tank's simpleCalc as it stands, so these two
			// strings are the stored values.
			list.add("true");
			list.add("false");
			
			simpleCalcList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
					R.layout.spinner_admin, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerSimpleCalc.setAdapter(dataAdapter);
			spinnerSimpleCalc.setSelection(0);
		} catch (Exception e){
			Log.e(logClass,"addItemsOnSpinnerSimpleCalc Caught:" + e);
        }
	}
	/**
	 * Loads one tank into the form and relabels the button "Update". updateEvent is set only when
	 * a row matches the id.
	 */
	public void updateFromEventId(String id) {
		try {
			// Relies on the dbh built in onCreate.
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			dbh.db.isOpen();
			List<Tank> tankList = dbh.getAllTanksById(id);
				
			dbh.closeDB();
			// A null or empty result leaves the form blank and updateEvent false. The button is
			// still relabelled "Update", yet a click then creates a new tank.
			if (tankList != null && tankList.size() > 0){
				Tank tank = tankList.get(0);
				String sTMpTank = tank.getTank();
				sId = "" + tank.getId();
				updateEvent = true;
				String sTmpCapacity = tank.getCapacity();
				String sTmpHeightInches = tank.getHeightInches();
				String sTmpHeightCm = tank.getHeightCM();
				String sTmpSimpleCalc = tank.getSimpleCalc();
				// this.tank is the EditText, because the local Tank variable named tank shadows
				// the field.
				this.tank.setText(sTMpTank);
				capacity.setText(sTmpCapacity);
				heightInches.setText(sTmpHeightInches);
				heightCm.setText(sTmpHeightCm);
				
				// A stored simpleCalc that is not in the list, such as null, gives -1 and keeps
				// the current selection.
				int iPos = simpleCalcList.indexOf(sTmpSimpleCalc);
				if (iPos != -1){
					spinnerSimpleCalc.setSelection(iPos);
				}
			}
			buttonAdditive = (Button) findViewById(R.id.buttonAdditive);
			buttonAdditive.setText("Update");
 
		} catch (Exception e){
                        // do nothing
			dbh.closeDB();

        }
		finally{
			dbh.closeDB();
		}
	}
	/**
	 * Looks up the form views, copies their current text, then registers the save handler. The
	 * handler reads the fields again, so the copies taken here are overwritten on each click.
	 */
	public void addListenerOnButton() {
			try{
	        tank = (EditText) findViewById(R.id.tank);
			capacity = (EditText) findViewById(R.id.capacity);
			heightInches = (EditText) findViewById(R.id.heightInches);
			heightCm = (EditText) findViewById(R.id.heightCm);
			spinnerSimpleCalc = (Spinner) findViewById(R.id.spinnerSimpleCalc);
			buttonAdditive = (Button) findViewById(R.id.buttonAdditive);
			sTank = tank.getText().toString();
			sCapacity = capacity.getText().toString();
			sHeightInches = heightInches.getText().toString();
			sHeightCm = heightCm.getText().toString();
			sSpinnerSimpleCalc = spinnerSimpleCalc.getSelectedItem().toString();
			} catch (Exception e){
				Log.e(logClass,"Caught:" + e);            
	                        // do nothing
	        }
			buttonAdditive.setOnClickListener(
					new View.OnClickListener() {
					  @Override
					  public void onClick(View v) {
			        		try {
					        	// Reading at click time picks up every edit made since the form
					        	// opened.
					        	sTank = tank.getText().toString();
						        sCapacity = capacity.getText().toString();
						        sHeightInches = heightInches.getText().toString();
						        sHeightCm = heightCm.getText().toString();
						        sSpinnerSimpleCalc = spinnerSimpleCalc.getSelectedItem().toString();
			        			
						    	SQLiteDatabase db = dbh.getWritableDatabase();
							    dbh.openDB(db);
							    
					        	// Only a blank name is rejected, with a toast. The other fields
					        	// are saved as typed, including empty strings.
					        	if (sTank != null && !sTank.equals("")) {
					        		Tank tankTmp = new Tank();
					        		tankTmp.setTank(sTank);
					        		tankTmp.setCapacity(sCapacity);
					        		tankTmp.setHeightInches(sHeightInches);
					        		tankTmp.setHeightCM(sHeightCm);
					        		tankTmp.setSimpleCalc(sSpinnerSimpleCalc);
					        		// Each create or update stores updateServer as the string
					        		// "true".
					        		tankTmp.setUpdateServer("true");
					        		if (updateEvent){
					        			// sId came from tank.getId(), so parsing restores the same
					        			// number; for example, id 7 becomes "7" and then 7 again.
					        			tankTmp.setId(Integer.parseInt(sId));
					        			dbh.updateTank(tankTmp);
					        			// The flag stays set, so a further click updates this same tank.
					        		}else {
					        		    dbh.createTank(tankTmp);
					        		}
						    		// The confirmation shows only the name and the capacity.
						    		Toast toast = Toast.makeText(getApplicationContext(),"Tank Recorded:\nTank : " + sTank + "\nCapacity : " + sCapacity, Toast.LENGTH_SHORT);
								     toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
								     toast.show();
					    			
						    	} else {
						    		Toast toast = Toast.makeText(getApplicationContext(),"Tank value can not be empty." , Toast.LENGTH_SHORT);
								     toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
								     toast.show();
						    	}
						    	dbh.closeDB();
						    	
			        		} catch (Exception e){
			        			// Any failure, such as the parseInt above, is only logged. No
			        			// toast is shown and nothing is saved.
			        			Log.e(logClass,"Caught:" + e);            
			                    // do nothing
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
		// The null check skips the Up button when no framework action bar is present.
		if(getActionBar() != null){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	/**
	 * Keeps the two height fields in step. It looks up both fields when constructed, so it must be
	 * created after setContentView. It stores the EditText it is given, but it picks the branch by
	 * v.getId().
	 */
	private class MyFocusChangeListener implements View.OnFocusChangeListener {

    	EditText heightInches = (EditText) findViewById(R.id.heightInches);
		EditText heightCm = (EditText) findViewById(R.id.heightCm);
    	private EditText editText;
    	/**
    	 * Ids cached at construction and compared with the id of the view losing focus.
    	 */
    	int iHeightInches = heightInches.getId();
    	int iHeightCm = heightCm.getId();
        public MyFocusChangeListener(EditText edittext) {
                /* Constructor */
                editText = edittext;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
                // The conversion runs only when focus leaves, so the other field is rewritten once
                // per edit rather than on each keystroke.
                if (!hasFocus) {
                	// convert the edited height into the other unit when focus leaves the field
                	if (v.getId() == iHeightInches) {
                        String sTmpHeightInches = heightInches.getText().toString();
                        String sHeightConvertCm = heightCm.getText().toString();
                    	if (sTmpHeightInches != null && !sTmpHeightInches.equals("")) {
                    		// Float.parseFloat throws NumberFormatException for text that is not a
                    		// number, such as a lone "."; the fields then stay as they are.
                    		float fTempHeigthInches;
                    		try {
                    			fTempHeigthInches = Float.parseFloat(sTmpHeightInches);
                    		} catch (NumberFormatException e) {
                    			return;
                    		}
                    		WineCraftCalc wcCalc = new WineCraftCalc();
                    		float fCalcCm = wcCalc.calcInchesToCm(fTempHeigthInches);
                    		// Locale.US symbols always give a '.' separator, so Float.parseFloat
                    		// can read the result back when the other field is left. "0.0" always
                    		// shows one decimal: 12.34 becomes "12.3" and 5 becomes "5.0".
                    		DecimalFormat formatter = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    		formatter.setMaximumFractionDigits(1);
                    		String s = formatter.format(fCalcCm);
                    		heightCm.setText(s);
                    				
                    	}
                	} else if (v.getId() == iHeightCm) {
                    	String sTmpHeightInches = heightInches.getText().toString();
                        String sHeightConvertCm = heightCm.getText().toString();
                    	// The inches branch has already rounded centimetres to one decimal, so
                    	// leaving this field afterwards recomputes inches from that rounded value.
                    	// The result can differ from what was typed.
                    	if (sHeightConvertCm != null && !sHeightConvertCm.equals("")) {
                    		// An empty centimetre field, or one that is no number, leaves the inches
                    		// field unchanged.
                    		float fTempHeigthCM;
                    		try {
                    			fTempHeigthCM = Float.parseFloat(sHeightConvertCm);
                    		} catch (NumberFormatException e) {
                    			return;
                    		}
                    		
                    		WineCraftCalc wcCalc = new WineCraftCalc();
                    		float fCalcInches = wcCalc.calcCmToInches(fTempHeigthCM);
                    		
							DecimalFormat formatter = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
							formatter.setMaximumFractionDigits(1);
							String s = formatter.format(fCalcInches);
                    		heightInches.setText(s);
                    				
                    	}
                    }

                }
        }

}

	/**
	 * Inflates R.menu.total_acid, whose items are handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu.
	
		getMenuInflater().inflate(R.menu.total_acid, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Each action starts another activity without finishing this one, so back returns to the
		// form. Up goes to the parent activity through NavUtils.
		switch (item.getItemId()) {
			case R.id.action_MainPage:
				mainPageClick();
				return true;
			case android.R.id.home:
				// This ID represents the Home or Up button. In the case of this
				// activity, the Up button is shown. Use NavUtils to allow users
				// to navigate up one level in the application structure.
				//
				// -- option (Up, acts like back)
				NavUtils.navigateUpFromSameTask(this);
				return true;
			case R.id.action_labLog:
				labLogClick();
				return true;
			case R.id.action_AddWorkOrder:
				addWorkOrderClick();
				return true;
			case R.id.action_WorkOrderResults:
				workOrderClick();
				return true;
			case R.id.action_labwork:
				labWorkClick();
				return true;
			case R.id.action_settings:
				settingsClick();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	public void settingsClick() {
		Intent intent = new Intent(this, Settings.class);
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
	 * Reads the asset "pH.html" and shows it in the WebView with id testProcedure.
	 */
	public void sliderProcedure() {

			String completePath = "pH.html";
			String appData= ReadFromfile(completePath);
			WebView webViewList = (WebView) findViewById(R.id.testProcedure);
			webViewList.loadData(appData, "text/html", null);
	}
	/**
	 * Reads an asset file line by line and joins the lines with no separator, so line breaks are
	 * lost. If reading fails, it returns what was read so far, which may be an empty string.
	 */
	public String ReadFromfile(String fileName)
	{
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
