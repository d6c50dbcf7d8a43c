/*
 * Shows a form for recording one grape crush: a varietal, a vintage year, start and end dates,
 * tons, brix, gallons, YAN and notes, saved through DatabaseHelper as a helper CrushLog row.
 * onCreate reads varietal names from the database, then fills the spinners, defaults both dates to
 * today, binds the views and save button, and attaches date pickers to the two date fields. If the
 * starting intent carries a non-empty "id" extra, updateFromEventId fills the form from that row,
 * and the save button then updates that row instead of inserting a new one. The options menu
 * starts the app's other screens.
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
import com.jaldanex.winecraft.helper.WorkActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CrushLog extends AppCompatActivity {

    private Spinner spinnerVarietal, spinnerVintage, spinnerAdditive, spinnerActivity;
    private ImageButton buttonCrushLog;
	private EditText dateCode;
    DatabaseHelper dbh;
    List<LabLog> varietals;
    List<Additive> additives;
    List<WorkActivity> activities;
    String spinnerVarietalString,
            spinnerVintageString,
            sStartDate,
            sEndDate,
            sTons,
            sBrix,
            sGallons,
            sYan,
            sNotes,
            sId;
    /**
     * False means a tap on the save button inserts a new row; only updateFromEventId sets it to
     * true, and it does so together with sId.
     */
    boolean updateEvent = false;
    EditText startDate;
    EditText endDate;
    /**
     * The date a picker dialog opens on; both date fields reset these to today's date each time
     * they are tapped.
     */
    int mYear, mMonth, mDay;
    EditText tons;
    EditText brix;
    EditText gallons;
    EditText yan;
    EditText notes;

    /**
     * Both lists are replaced by the exact lists handed to the spinner adapters, so an index in
     * either list is also a spinner position.
     */
    List<String> varietalList = new ArrayList<String>();
    List<String> vintageList = new ArrayList<String>();

    String logClass = "CrushLog";
    /**
     * Shared by both date pickers; it holds the last date picked, which updateStartDate and
     * updateEndDate format into the fields.
     */
    Calendar myCalendar = Calendar.getInstance();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crush_log);
		setupActionBar();

		// If this read throws, varietals stays null; addItemsOnSpinnerVarietal then catches and
		// logs the failure, and the varietal spinner gets no items.
		try {
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();
			Log.e(logClass, "bOpen:" + bOpen);
			// Only the varietal name of each returned lab log is used, to fill the varietal
			// spinner.
			varietals = dbh.getLabLogByVintage("0");
			additives = dbh.getAllWorkAdditives();
			activities = dbh.getAllWorkActivities();
			dbh.closeDB();
		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}

		Log.e(logClass,"onCreate");

		// The order matters: the spinners need adapters before addListenerOnButton reads their
		// selections, and addListenerOnButton finds the date fields, text fields and button that
		// the pickers and updateFromEventId use.
		addItemsOnSpinnerVarietal();
		addItemsOnSpinnerVintage();
		addDefaultToday();
		addListenerOnButton();
        addPickerOnStartDate();
        addPickerOnEndDate();

		// Edit mode needs an "id" extra that is both present and non-empty; otherwise the form
		// keeps its defaults and a save creates a new row.
		if (getIntent().getExtras() != null &&
				getIntent().getExtras().getString("id") != null &&
				!"".equals(getIntent().getExtras().getString("id"))
				) {

			String id = getIntent().getExtras().getString("id");

			updateFromEventId(id);
		}
	}

	/**
	 * Fills the form from the stored row and switches the save button to update mode. sId keeps
	 * the id, which must parse as an int when the user saves; update mode is set only with it.
	 */
	public void updateFromEventId(String id) {
		try {
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();
			// The button image changes as soon as the lookup starts; update mode itself is
			// switched on below, only when a row is found.
			buttonCrushLog.setImageResource(R.drawable.buttonupdatelog);
			List<com.jaldanex.winecraft.helper.CrushLog> crushLogItems;

			crushLogItems = dbh.getCrushLogById(id);
			dbh.closeDB();

			// Only the first row returned for the id is used.
			if (crushLogItems != null && crushLogItems.size() > 0) {
				com.jaldanex.winecraft.helper.CrushLog crushLog = crushLogItems.get(0);

                sId = id;
                updateEvent = true;
				String varietal = crushLog.getVarietal();
				// The stored vintage is an int, so it becomes a string to match the spinner
				// entries; for example 2023 becomes "2023".
				String vintage =  crushLog.getVintage() + "";
				String startDate =  crushLog.getStartDate();
				String endDate =  crushLog.getEndDate();
				String tons = crushLog.getTons();
				String brix =  crushLog.getBrix();
				String gallons =  crushLog.getGallons();
				String yan =  crushLog.getYan();
                String notes =  crushLog.getNotes();

				// varietalList holds the same sorted order as the adapter, so this index is the
				// spinner position. A stored varietal not in the list, or a vintage outside the
				// four-year window, is added to its spinner first, so a save keeps it.
				if (varietal != null && !varietalList.contains(varietal))
					((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(varietal);
				int varietalPosition = varietalList.indexOf(varietal);
				spinnerVarietal.setSelection(varietalPosition);

				if (!vintageList.contains(vintage))
					((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vintage);
				int vintagePosition = vintageList.indexOf(vintage);
				spinnerVintage.setSelection(vintagePosition);

                // The this. prefix is required because the local strings above have the same names
                // as the view fields.
                this.startDate.setText(startDate);
                this.endDate.setText(endDate);
                this.tons.setText(tons);
                this.brix.setText(brix);
                this.gallons.setText(gallons);
                this.yan.setText(yan);
                this.notes.setText(notes);
            }

		} catch (Exception e) {
			dbh.closeDB();
		}
		finally {
			dbh.closeDB();
		}
	}

	/**
	 * Collects each lab log's varietal name and sorts the names alphabetically, keeping any
	 * repeated names. An empty varietals list gives an empty spinner, and any exception is logged,
	 * not rethrown.
	 */
	public void addItemsOnSpinnerVarietal() {
        try {
            // spinnerVarietal
            spinnerVarietal = findViewById(R.id.spinnerVarietal);

            List<String> list = new ArrayList<String>();

            for (int i = 0; i < varietals.size(); i++) {
                list.add(varietals.get(i).getVarietal());
            }
            java.util.Collections.sort(list);
            varietalList = list;

            ArrayAdapter<String> dataAdapter
                    = new ArrayAdapter<>(this, R.layout.spinner_vintage, list);
            dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
            spinnerVarietal.setAdapter(dataAdapter);
        }
        catch(Exception e){
            Log.e(logClass, "addItemsOnSpinnerVarietal Caught:" + e);
        }
    }

	public void addItemsOnSpinnerVintage() {
		// spinnerVintage
		spinnerVintage = findViewById(R.id.spinnerVintage);
		List<String> list = new ArrayList<String>();
        // The current year is formatted as four digits and parsed back to an int; in 2024 the
        // spinner lists 2022, 2023, 2024 and 2025, and selection index 2 picks 2024.
        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy");
		int date = Integer.parseInt(currentDate.format(new Date()));
		list.add( (date-2) + "");
		list.add( (date-1) + "");
		list.add( (date) + "");
		list.add( (date+1) + "");
		vintageList = list;
		ArrayAdapter<String> dataAdapter
				= new ArrayAdapter<>(this, R.layout.spinner_vintage, list);
		dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
		spinnerVintage.setAdapter(dataAdapter);
		spinnerVintage.setSelection(2);
	}


	/**
	 * Uses MM/dd/yyyy, the same format the pickers write, and the dates are saved as those
	 * strings.
	 */
	public void addDefaultToday() {
		startDate = findViewById(R.id.startDate);
		endDate = findViewById(R.id.endDate);
		SimpleDateFormat currentDate = new SimpleDateFormat("MM/dd/yyyy");
		String date = currentDate.format(new Date());
		startDate.setText(date);
		endDate.setText(date);
	}

	/**
	 * Stores the selected text of whichever spinner raised the event; the save click handler reads
	 * both spinners' selections itself on each tap.
	 */
	public void onItemSelected(AdapterView<?> parent, View view,
							   int pos, long id) {

        switch (parent.getId())
        {
            case R.id.spinnerVarietal:
                spinnerVarietalString = parent.getItemAtPosition(pos).toString();
                break;
            case R.id.spinnerVintage:
                spinnerVintageString = parent.getItemAtPosition(pos).toString();
                break;
        }
	}

	/**
	 * First binds every view to its field and records the values shown at load time, then attaches
	 * the save handler.
	 */
	public void addListenerOnButton() {

		try {

			spinnerVarietal = findViewById(R.id.spinnerVarietal);
			spinnerVintage = findViewById(R.id.spinnerVintage);
			startDate = findViewById(R.id.startDate);
			endDate = findViewById(R.id.endDate);
			tons = findViewById(R.id.tons);
			brix = findViewById(R.id.brix);
			gallons = findViewById(R.id.gallons);
			yan = findViewById(R.id.yan);
			notes = findViewById(R.id.notes);
			buttonCrushLog = findViewById(R.id.buttonCrushLog);

			// This needs adapters on both spinners; with no selection, getSelectedItem returns
			// null and toString throws, which the catch below logs.
			spinnerVarietalString = spinnerVarietal.getSelectedItem().toString();
			spinnerVintageString = spinnerVintage.getSelectedItem().toString();
			sStartDate = startDate.getText().toString();
			sEndDate = endDate.getText().toString();
			sTons = tons.getText().toString();
			sBrix = brix.getText().toString();
			sGallons = gallons.getText().toString();
			sYan = yan.getText().toString();
			sNotes = notes.getText().toString();



		} catch (Exception e) {
			Log.e(logClass, "Caught:" + e);
		}

		buttonCrushLog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Values are read again on every tap, so any edit made after the screen loaded
					// is what gets saved.
					spinnerVarietalString = spinnerVarietal.getSelectedItem().toString();
					spinnerVintageString = spinnerVintage.getSelectedItem().toString();
                    sStartDate = startDate.getText().toString();
                    sEndDate = endDate.getText().toString();
					sTons = tons.getText().toString();
					sBrix = brix.getText().toString();
					sGallons = gallons.getText().toString();
					sYan = yan.getText().toString();
                    sNotes = notes.getText().toString();

					SQLiteDatabase db = dbh.getWritableDatabase();
					dbh.openDB(db);

					com.jaldanex.winecraft.helper.CrushLog crushLog = new com.jaldanex.winecraft.helper.CrushLog();

                    // The vintage text always comes from the spinner, which holds only year
                    // strings, so parseInt gets digits.
                    crushLog.setVintage(Integer.parseInt(spinnerVintageString));

                    // An empty field leaves its setter uncalled, so the new helper CrushLog keeps
                    // whatever default it has for that field.
                    if (spinnerVarietalString != null && !spinnerVarietalString.equals("")) {
                        crushLog.setVarietal(spinnerVarietalString);
                    }
                    if (sStartDate != null && !sStartDate.equals("")) {
                        crushLog.setStartDate(sStartDate);
                    }
                    if (sEndDate != null && !sEndDate.equals("")) {
                        crushLog.setEndDate(sEndDate);
                    }
                    if (sTons != null && !sTons.equals("")) {
						crushLog.setTons(sTons);
					}
					if (sBrix != null && !sBrix .equals("")) {
						crushLog.setBrix(sBrix);
					}
					if (sGallons != null && !sGallons .equals("")) {
						crushLog.setGallons(sGallons);
					}
					if (sYan != null && !sYan .equals("")) {
						crushLog.setYan(sYan);
					}
                if (sNotes != null && !sNotes .equals("")) {
                    crushLog.setNotes(sNotes);
                }

					// Both inserts and updates set updateServer to the string "true".
					crushLog.setUpdateServer("true");
					
                    // updateEvent stays set after an update, so a later tap on the same screen
                    // updates the same row.
                    if (updateEvent) {
						// If sId does not parse as an int, the exception is caught below and
						// logged, no row changes and no toast appears.
						int id = Integer.parseInt(sId);
						crushLog.setId(id);
						dbh.updateCrushLog(crushLog);
					} else {
						dbh.createCrushLog(crushLog);
					}

					// For example: "Crush Log Recorded For : 09/14/2024", then the vintage and
					// varietal on separate lines.
					String logSaved = "Crush Log Recorded For : " + sStartDate +
							"\nVintage : " + spinnerVintageString +
							"\nVarietal : " + spinnerVarietalString;


					Toast toast = Toast.makeText(getApplicationContext(),
							logSaved,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
					// The database is closed on success, on failure and again in finally.
					dbh.closeDB();
				} catch (Exception e) {
					Log.e(logClass, "Caught:" + e);
					dbh.closeDB();
				}
				finally {
					dbh.closeDB();
				}
			}
		});

	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.crush_log, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each menu item starts its screen as a new activity on top of this one; home uses
		// NavUtils to go to the parent activity declared for this one.
		switch (item.getItemId()) {
		case R.id.action_settings:
			settingsClick();
			return true;
		case R.id.action_addWorkOrder:
			addWorkOrderClick();
			return true;
		case R.id.action_labLog:
			labLogClick();
			return true;
		case R.id.action_WorkOrderResults:
			workOrderClick();
			return true;
		case R.id.action_CrushLogResults:
			crushLogResultsClick();
			return true;
		case R.id.action_MainPage:
			mainPageClick();
			return true;
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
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
	
	public void workOrderClick() {
		Intent intent = new Intent(this, WorkOrderResults.class);
		startActivity(intent);
	}

    public void crushLogResultsClick() {
        Intent intent = new Intent(this, CrushLogResults.class);
        startActivity(intent);
    }

	public void mainPageClick() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * Loads an HTML file from the app's assets and shows it, rendered by Html.fromHtml, in the
	 * testProcedure text view.
	 */
	public void sliderProcedure() {
		TextView textView = this.findViewById(R.id.testProcedure);
		String fileContents = ReadFromfile("FreeSO2.html");
		textView.setText(Html.fromHtml(fileContents));
	}

	/**
	 * Reads an asset file line by line and joins the lines with no separators, so "a" and "b" on
	 * two lines become "ab". If opening or reading fails, the error is swallowed and whatever was
	 * read so far, possibly an empty string, is returned; all three streams are closed either way.
	 */
	public String ReadFromfile(String fileName) {
		StringBuilder returnString = new StringBuilder();
		InputStream fIn = null;
		InputStreamReader isr = null;
		BufferedReader input = null;
		try {
			fIn = getResources().getAssets().open(fileName);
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

    /**
     * A tap opens a picker on today's date rather than on the date already in the field; the
     * chosen date goes into myCalendar and then into the fields.
     */
    public void addPickerOnStartDate() {

        startDate.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(CrushLog.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, monthOfYear);
                                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                updateStartDate();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
    }

    /**
     * Writes the picked date into both fields, so choosing a start date also moves the end date to
     * that day; an end date must be picked after the start date.
     */
    private void updateStartDate() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        startDate.setText(sdf.format(myCalendar.getTime()));
        endDate.setText(sdf.format(myCalendar.getTime()));
    }

    public void addPickerOnEndDate() {

        endDate.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);


                DatePickerDialog datePickerDialog = new DatePickerDialog(CrushLog.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                myCalendar.set(Calendar.YEAR, year);
                                myCalendar.set(Calendar.MONTH, monthOfYear);
                                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                updateEndDate();
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.show();
            }
        });
    }

    /**
     * Changes only the end date field, leaving the start date as it is.
     */
    private void updateEndDate() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        endDate.setText(sdf.format(myCalendar.getTime()));
    }
}
