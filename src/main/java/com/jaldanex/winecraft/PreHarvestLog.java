/*
 * Lets the user enter a block, five stage dates and notes for one varietal and vintage, then saves
 * them as a PreHarvest row through DatabaseHelper. onCreate loads LabLog entries to fill the
 * varietal spinner, builds the vintage spinner, binds the views and attaches the listeners, and
 * loads a stored record when an "id" extra is passed. The save button builds a PreHarvest from the
 * non-empty inputs and either creates a row or updates the one already stored for the chosen
 * vintage and varietal. The five date fields each open a DatePickerDialog, share one Calendar and
 * are written as MM/dd/yyyy text.
 */
package com.jaldanex.winecraft;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.Additive;
import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabLog;
import com.jaldanex.winecraft.helper.PreHarvest;
import com.jaldanex.winecraft.helper.WorkActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PreHarvestLog extends AppCompatActivity {
	String logClass = "PreHarvestLog";

	private ImageButton buttonPreHarvestLog;
	private EditText dateCode;

	EditText block, budBreak, flowerSet, fruitSet, varaison, harvest, notes;
	private Spinner spinnerVarietal, spinnerVintage, spinnerActivity, spinnerAdditive;

	
	/**
	 * Text snapshots of the form, re-read from the views on each save click, so the values
	 * captured in addListenerOnButton are always replaced before they are used.
	 */
	String sBlock, sBudBreak, sFlowerSet, sFruitSet, sVaraison, sHarvest, sNotes;
	String spinnerVarietalString;
	String spinnerVintageString;
	
	/**
	 * The save path does not read this; it picks its row by vintage and varietal.
	 */
	String sId;
	
	DatabaseHelper dbh;
	/**
	 * Loaded once in onCreate and used only for its varietal names. If the load fails this stays
	 * null, and addItemsOnSpinnerVarietal's catch leaves the varietal spinner without an adapter.
	 */
	List<LabLog> varietals ;
	List<Additive> additives;
	List<WorkActivity> activities;
	/**
	 * Both lists are replaced by the lists built in the addItemsOnSpinner methods, and
	 * updateFromEventId uses them to turn a stored value into a spinner index.
	 */
	List<String>varietalList = new ArrayList<String>();
	List<String>vintageList = new ArrayList<String>();
	boolean updateEvent = false;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pre_harvest_log);


		setupActionBar();
		try {
		// The database is opened here only to read the LabLog list and is closed again; every
		// later database use reopens it with getWritableDatabase and openDB.
		dbh = new DatabaseHelper(getApplicationContext());
		SQLiteDatabase db = dbh.getWritableDatabase();		
		dbh.openDB(db);

		boolean bOpen = dbh.db.isOpen();
		Log.e(logClass, "bOpen:" + bOpen);
		varietals = dbh.getLabLogByVintage("0"); //All varietals
		dbh.closeDB();

		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}

        // The order matters: the spinners get their items before addListenerOnButton reads their
        // selections, and addListenerOnButton assigns the EditText and button fields that the
        // picker methods and updateFromEventId dereference, so it must run before them.
        addItemsOnSpinnerVarietal();
        addItemsOnSpinnerVintage();
        addDefaultToday();
        addListenerOnButton();
        addPickerOnBudBreak();
        addPickerOnFlowerSet();
        addPickerOnFruitSet();
        addPickerOnVaraison();
        addPickerOnHarvest();

        //Check to see if Event passed in - If so - we will update
		if (getIntent().getExtras() != null) {
	   		 Bundle bExtras = getIntent().getExtras();
			 String id = (bExtras.getString("id"));
	   		 if (id != null && !"".equals(id))
	   		 {
	   			 //Update From Id
	   			 updateFromEventId(id);
	   		 }	
		}
    }
    
    
    
    //Update from pre-harvest id
    public void updateFromEventId(String id) {
    	updateEvent = true;
		PreHarvest preHarvest = null;
    	
		// A non-numeric id makes Integer.parseInt throw, and the catch below swallows it, leaving
		// the form as it was except for the button image, which is switched before the lookup.
		try{
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			buttonPreHarvestLog.setImageResource(R.drawable.buttonupdatelog);
			List<PreHarvest> pH = dbh.getPreHarvestById(Integer.parseInt(id));
			dbh.closeDB();
	
			
			//Just update the one found
			if(pH != null && pH.size() > 0) {
				preHarvest = pH.get(0);
				
				// sId is assigned only when a record is found.
				sId = id;	
				 
				String block = preHarvest.getBlock();
				int vintage = preHarvest.getVintage();
				// The int vintage is turned into its decimal text so it can be compared with the
				// spinner's string entries.
				String vintageItem = "" + vintage;
				String varietal = preHarvest.getVarietal();
				String sBudBreak = preHarvest.getBudBreak();
				String sFlowerSet = preHarvest.getFlowerSet();
				String sFruitSet = preHarvest.getFruitSet();
				String sVaraison = preHarvest.getVaraison();
				String sHarvest = preHarvest.getHarvest();
				String sNotes = preHarvest.getNotes();
				
				// A stored varietal or vintage the spinner does not offer (the vintages are the
				// four built in addItemsOnSpinnerVintage) is added to it, so a save keeps it.
				if (varietal != null && !varietalList.contains(varietal))
					((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(varietal);
				// This lookup relies on varietalList being the same list object that
				// addItemsOnSpinnerVarietal handed to the adapter, so the entry added just above
				// can be found.
				int spinnerPosition = varietalList.indexOf(varietal);
				spinnerVarietal.setSelection(spinnerPosition);
	
				if (!vintageList.contains(vintageItem))
					((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vintageItem);
				spinnerPosition = vintageList.indexOf(vintageItem);
				spinnerVintage.setSelection(spinnerPosition);
				
				// The explicit this is needed because the local variables declared above shadow
				// the EditText fields of the same names.
				this.block.setText(block);

				this.budBreak.setText(sBudBreak);

				this.flowerSet.setText(sFlowerSet);

				this.fruitSet.setText(sFruitSet);

				this.harvest.setText(sHarvest);

				this.varaison.setText(sVaraison);

				this.notes.setText(sNotes);

				
			}
		} catch (Exception e) {
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}
     }
    
    
    
	//Get Varietals
	public void addItemsOnSpinnerVarietal() {
		// Collects the varietal name of each LabLog without removing duplicates, then sorts it in
		// natural String order, which is case-sensitive, so "Zinfandel" comes before "merlot". Any
		// exception, such as a null varietals list, is logged and the spinner is left without a
		// new adapter.
		try {
			// get the reference of Spinner
			spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
			List<String>list = new ArrayList<String>();
	 
	
			int size = varietals.size();
			for (int i=0; i < size; i++) {
				LabLog l = varietals.get(i);
				String varietal = l.getVarietal();
				list.add(varietal);	
			}
			
			Collections.sort(list);
			
			varietalList = list;
	 
			// dataAdapter
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerVarietal.setAdapter(dataAdapter);
		} catch (Exception e) {
			Log.e(logClass, "addItemsOnSpinnerVarietal Caught:" + e);
		}
	}


	public void addItemsOnSpinnerVintage() {
		// get the reference of Spinner
		spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
		List<String>list = new ArrayList<String>();

		// With Y as the current year, the list is Y-2, Y-1, Y, Y+1, so selecting index 2
		// preselects the current year.
		String n = new SimpleDateFormat("yyyy").format(new Date());
		int iYear = Integer.parseInt(n);
		list.add((iYear-2) + "");
		list.add((iYear-1) + "");
		list.add((iYear) + "");
		list.add((iYear+1) + "");

		vintageList = list;

		// dataAdapter
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerVintage.setAdapter(dataAdapter);
		spinnerVintage.setSelection(2);

	}
	
	public void addDefaultToday() {

		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		Date today = new Date();
		String n = df.format(today);
		
	}
	    

  
	/**
	 * The field to store is chosen by the spinner's view id; any other id changes nothing. The
	 * save handler reads both spinners itself, so it does not depend on this method.
	 */
	public void onItemSelected(AdapterView<?> parent, View arg1, int pos,long id) {
        int spinnerId = parent.getId();
        switch (spinnerId) {
		case R.id.spinnerVarietal:
			spinnerVarietalString = parent.getItemAtPosition(pos).toString();
			break;
		case R.id.spinnerVintage:
			spinnerVintageString = parent.getItemAtPosition(pos).toString();
			break;

		}
 
    }

	
	
   
	/**
	 * Finds and stores every form view in its field; the other methods depend on these
	 * assignments.
	 */
	public void addListenerOnButton() {
		try {
		block = (EditText) findViewById(R.id.block);
		spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);
		spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
		budBreak = (EditText) findViewById(R.id.budBreak);
		flowerSet = (EditText) findViewById(R.id.flowerSet);
		fruitSet = (EditText) findViewById(R.id.fruitSet);
		varaison = (EditText) findViewById(R.id.varaison);
		harvest = (EditText) findViewById(R.id.harvest);
		notes = (EditText) findViewById(R.id.notes);
		
	    buttonPreHarvestLog = (ImageButton) findViewById(R.id.buttonPreHarvestLog);
	    
		sBlock = block.getText().toString();
    	// getSelectedItem returns null when a spinner has no items, and the resulting exception
    	// skips the remaining reads. Because the button was already found above, the click
    	// listener is still attached.
    	spinnerVarietalString = spinnerVarietal.getSelectedItem().toString();
    	spinnerVintageString = spinnerVintage.getSelectedItem().toString();

		sBudBreak = budBreak.getText().toString();
		sFlowerSet = flowerSet.getText().toString();
		sFruitSet = fruitSet.getText().toString();
		sVaraison = varaison.getText().toString();
		sHarvest = harvest.getText().toString();
		sNotes = notes.getText().toString();
		

		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);	
		}

		buttonPreHarvestLog.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				try {
					sBlock = block.getText().toString();
			    	spinnerVarietalString = spinnerVarietal.getSelectedItem().toString();
			    	spinnerVintageString = spinnerVintage.getSelectedItem().toString();

					sBudBreak = budBreak.getText().toString();
					sFlowerSet = flowerSet.getText().toString();
					sFruitSet = fruitSet.getText().toString();
					sVaraison = varaison.getText().toString();
					sHarvest = harvest.getText().toString();
					sNotes = notes.getText().toString();
			
					PreHarvest pH = new PreHarvest();
					
					// Each field is set only when its text is non-empty, so a blank input leaves
					// that PreHarvest field at whatever default the class gives it.
					if(sBlock != null && !sBlock.equals("")) {	
						pH.setBlock(sBlock);
					}
					
					if(spinnerVarietalString != null && !spinnerVarietalString.equals("")) {
						pH.setVarietal(spinnerVarietalString);
						}

					if(spinnerVintageString != null && !spinnerVintageString.equals("")) {
				    	// Every vintage the spinner offers is a year string, so this parse
				    	// succeeds for any entry it lists.
				    	int iSpinnerVintageString = Integer.parseInt(spinnerVintageString);
						pH.setVintage(iSpinnerVintageString);
						}

					if(sBudBreak != null && !sBudBreak.equals("")) {
						pH.setBudBreak(sBudBreak);
					}
				
					if(sFlowerSet != null && !sFlowerSet.equals("")) {
						pH.setFlowerSet(sFlowerSet);
					}
					
					if(sFruitSet != null && !sFruitSet.equals("")) {					
						pH.setFruitSet(sFruitSet);
					}
					
					if(sHarvest != null && !sHarvest.equals("")) {
						pH.setHarvest(sHarvest);
					}
					
					if(sVaraison != null && !sVaraison.equals("")) {
						pH.setVaraison(sVaraison);
					}

					if(sNotes != null && !sNotes.equals("")) {	
						pH.setNotes(sNotes);
					}
					
					//<!-- Server Update -->
					pH.setUpdateServer("true");


				
					SQLiteDatabase db = dbh.getWritableDatabase();		
					dbh.openDB(db);
					// The row to write is chosen by the selected vintage and varietal, not by sId.
					// Saving after changing either spinner on a loaded record therefore writes to
					// the row for the new pair, or creates one. An empty vintage string makes
					// parseInt throw here, so nothing is written and no toast is shown.
					PreHarvest existingPreHarvest = dbh.getSinglePreHarvestByVintageAndVarietal(Integer.parseInt(spinnerVintageString), spinnerVarietalString);
					if(existingPreHarvest == null){
						dbh.createPreHarvest(pH);
					}
					else {
						// The row already kept for this vintage and varietal is the one updated.
						pH.setId((int) existingPreHarvest.getId());
						dbh.updatePreHarvest(pH);
					}
					
					// The toast is reached only after the create or update call returns without
					// throwing.
					Toast toast = Toast.makeText(getApplicationContext(),
					  "Pre-Harvest Dates Recorded For : \n" + "Vintage : " + spinnerVintageString + "\n" + "Varietal : " + spinnerVarietalString, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					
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


    private void setupActionBar() {
        // getActionBar returns the framework action bar; when it is null, the Up arrow is simply
        // not enabled.
        if (getActionBar() != null) {   
        	getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pre_harvest_log, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled menu id returns true to consume the event; any other id is passed to the
        // superclass.
        switch (item.getItemId()) {
        // Respond to the action bar's Up/Home button
        case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            return true;
            
        case R.id.action_MainPage:
	        	mainPageClick();
	            return true;
	            
        case R.id.action_labLog:
	         	labLogClick();
	            return true;

        case R.id.action_settings:
        	settingsClick();
            return true;
            
        case R.id.menuAddPreHarvestTest:
        	addPreHarvestTestClick();
            return true;
            
        case R.id.menuPreHarvestDateResults:
        	preHarvestDateResultsClick();
            return true;
            
        case R.id.menuPreHarvestMeasureResults:
        	preHarvestMeasureResultsClick();
            return true;
            
         default:
            return super.onOptionsItemSelected(item);
        }
    }


   	
	public void settingsClick() {
        Intent intent = new Intent(this, Settings.class); 
        startActivity(intent); 
	}


	public void labLogClick() {
        Intent intent = new Intent(this, LabLogResults.class); 
        startActivity(intent);
	}
	
	
	public void preHarvestDateResultsClick() {
        Intent intent = new Intent(this, PreHarvestResults.class); 
        startActivity(intent);
	}

	
    public void preHarvestMeasureResultsClick() {
        Intent intent = new Intent(this, PreHarvestMeasureResults.class); 
        startActivity(intent);
	}


    public void addPreHarvestTestClick() {
        Intent intent = new Intent(this, PreHarvestMeasure.class); 
        startActivity(intent);
	}
    

    public void mainPageClick() {
        Intent intent = new Intent(this, MainActivity.class); 
        startActivity(intent); 
	}
    
    
    public void sliderProcedure() {
		// Reads the named asset and renders it as HTML into the testProcedure TextView. An
		// unreadable asset gives an empty string and so an empty view.
		String result  = ReadFromfile("FreeSO2.html");
		TextView tv = (TextView) findViewById(R.id.testProcedure);
        tv.setText(Html.fromHtml(result));

      }
    

    /**
     * Reads the asset line by line with readLine, which strips the line endings, and appends the
     * lines with no separator. On any error it returns whatever was read before the failure, which
     * may be an empty string.
     */
    public String ReadFromfile(String _file) {
    	 StringBuilder returnString = new StringBuilder();
    	   BufferedReader input = null;
    	    try {
    	    	
    	        input = new BufferedReader(new InputStreamReader(getAssets().open(_file)));
    	        String line = "";
    	        while ((line = input.readLine()) != null) {
    	            returnString.append(line);
    	        }
    	    } catch (Exception e) {
    	        e.getMessage();
    	    } finally {
    	        try {
    	            // input stays null when opening the asset failed, so there is nothing to
    	            // close.
    	            if (input != null)
    	                input.close();
    	        } catch (Exception e2) {
    	            e2.getMessage();
    	        }
    	    }
    	    return returnString.toString();
    	}
    
 
    
    
	/**
	 * Shared by all five date pickers: each onDateSet writes year, month and day into it and then
	 * formats it into its own field. The time of day is never changed, and the MM/dd/yyyy format
	 * ignores it.
	 */
	Calendar myCalendar = Calendar.getInstance();
	/**
	 * These hold the dialog's starting date and are reset to today on every click, so a picker
	 * always opens on today's date rather than on the date already in its field.
	 */
	int mYear;
	int mMonth;
	int mDay;

	
    public void addPickerOnBudBreak() {
    	budBreak.setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {

            final Calendar cldr = Calendar.getInstance();
            mYear = cldr.get(Calendar.YEAR);
            mMonth = cldr.get(Calendar.MONTH);
            mDay = cldr.get(Calendar.DAY_OF_MONTH);
            
		    // The picker passes i as the year, i1 as the zero-based month and i2 as the day of the
		    // month; the zero-based month matches what Calendar.MONTH expects, so it is stored
		    // unchanged.
		    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		        @Override
		        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
		            myCalendar.set(Calendar.YEAR, i);
		            myCalendar.set(Calendar.MONTH, i1);
		            myCalendar.set(Calendar.DAY_OF_MONTH, i2);
		            updateBudBreak();

		        }

		    };
		    
		    DatePickerDialog dpd = new DatePickerDialog(PreHarvestLog.this, date, mYear, mMonth, mDay);
		    dpd.setTitle("Select date");
		    dpd.show();

            } 

        });

    }

    
    /**
     * MM turns the zero-based month into a one-based, two-digit number: month index 0 with day 5
     * prints as "01/05/" followed by the four-digit year.
     */
    private void updateBudBreak(){
		 String myFormat = "MM/dd/yyyy";
		 SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

	     budBreak.setText(sdf.format(myCalendar.getTime()));
    }
    

	/**
	 * Works like addPickerOnBudBreak, but the chosen date goes into the flower set field.
	 */
	public void addPickerOnFlowerSet() {
		flowerSet.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {

	        final Calendar cldr = Calendar.getInstance();
	        mYear = cldr.get(Calendar.YEAR);
	        mMonth = cldr.get(Calendar.MONTH);
	        mDay = cldr.get(Calendar.DAY_OF_MONTH);

		    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		        @Override
		        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
		            myCalendar.set(Calendar.YEAR, i);
		            myCalendar.set(Calendar.MONTH, i1);
		            myCalendar.set(Calendar.DAY_OF_MONTH, i2);
		            updateFlowerSet();

		        }

		    };
		    
		    DatePickerDialog dpd = new DatePickerDialog(PreHarvestLog.this, date, mYear, mMonth, mDay);
		    dpd.setTitle("Select date");
		    dpd.show();

		    } 

		});

    }

	
	/**
	 * Uses the same format as updateBudBreak, so all five date fields hold text of the same shape.
	 */
	private void updateFlowerSet(){
		 String myFormat = "MM/dd/yyyy";
		 SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

		 flowerSet.setText(sdf.format(myCalendar.getTime()));
	}
	
	
	/**
	 * Works like addPickerOnBudBreak, but the chosen date goes into the fruit set field.
	 */
	public void addPickerOnFruitSet() {
		fruitSet.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {

	        final Calendar cldr = Calendar.getInstance();
	        mYear = cldr.get(Calendar.YEAR);
	        mMonth = cldr.get(Calendar.MONTH);
	        mDay = cldr.get(Calendar.DAY_OF_MONTH);

		    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		        @Override
		        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
		            myCalendar.set(Calendar.YEAR, i);
		            myCalendar.set(Calendar.MONTH, i1);
		            myCalendar.set(Calendar.DAY_OF_MONTH, i2);
		            updateFruitSet();

		        }

		    };
		    
		    DatePickerDialog dpd = new DatePickerDialog(PreHarvestLog.this, date, mYear, mMonth, mDay);
		    dpd.setTitle("Select date");
		    dpd.show();

		        } 

		});

	}


	private void updateFruitSet(){
		 String myFormat = "MM/dd/yyyy";
		 SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

		 fruitSet.setText(sdf.format(myCalendar.getTime()));
	}

	
	/**
	 * Works like addPickerOnBudBreak, but the chosen date goes into the varaison field.
	 */
	public void addPickerOnVaraison() {
		varaison.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {

	        final Calendar cldr = Calendar.getInstance();
	        mYear = cldr.get(Calendar.YEAR);
	        mMonth = cldr.get(Calendar.MONTH);
	        mDay = cldr.get(Calendar.DAY_OF_MONTH);

		    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		        @Override
		        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
		            myCalendar.set(Calendar.YEAR, i);
		            myCalendar.set(Calendar.MONTH, i1);
		            myCalendar.set(Calendar.DAY_OF_MONTH, i2);
		            updateVaraison();

		        }

		    };
		    
		    DatePickerDialog dpd = new DatePickerDialog(PreHarvestLog.this, date, mYear, mMonth, mDay);
		    dpd.setTitle("Select date");
		    dpd.show();

		    } 

		});

	}

	
	private void updateVaraison(){
		 String myFormat = "MM/dd/yyyy";
		 SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

		 varaison.setText(sdf.format(myCalendar.getTime()));
	}

	
	/**
	 * Works like addPickerOnBudBreak, but the chosen date goes into the harvest field.
	 */
	public void addPickerOnHarvest() {
		harvest.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) {

	        final Calendar cldr = Calendar.getInstance();
	        mYear = cldr.get(Calendar.YEAR);
	        mMonth = cldr.get(Calendar.MONTH);
	        mDay = cldr.get(Calendar.DAY_OF_MONTH);

		    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
		        @Override
		        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
		            myCalendar.set(Calendar.YEAR, i);
		            myCalendar.set(Calendar.MONTH, i1);
		            myCalendar.set(Calendar.DAY_OF_MONTH, i2);
		            updateHarvest();

		        }

		    };
		    
		    DatePickerDialog dpd = new DatePickerDialog(PreHarvestLog.this, date, mYear, mMonth, mDay);
		    dpd.setTitle("Select date");
		    dpd.show();

		    } 

		});

	}

	
	/**
	 * Formats the shared calendar, which the harvest picker has just set, into the harvest field.
	 */
	private void updateHarvest(){
		 String myFormat = "MM/dd/yyyy";
		 SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

		 harvest.setText(sdf.format(myCalendar.getTime()));
	}
 

}
