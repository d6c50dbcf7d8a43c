/*
 * Records a volatile acidity test for one vintage and varietal as a lab event. On creation the
 * activity loads varietal names through DatabaseHelper and fills the varietal and vintage
 * spinners. It then defaults the date to today and wires the date picker, focus listeners, swipe
 * gestures and save button; an "id" extra then loads an existing event for updating. Leaving the
 * standard measure field writes a computed normality into stdCalc, and leaving the experiment
 * measure field turns that and the measure into the VA result. The save button stores that result
 * under a lab log found or created for the chosen pair, and because later setup steps read widget
 * fields and spinner lists that earlier steps assign, the order in onCreate matters.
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
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class VolatileAcidity extends AppCompatActivity {

  EditText stdCalc;
  EditText expMeasure;
  EditText expCalc;
  private Spinner spinnerVintage;
  private Spinner spinnerVarietal;
  EditText stdSource;
  private EditText dateCode;
  EditText taNotes;

  private ImageButton buttonLabLog;

  /**
   * Shared by onCreate, updateFromEventId and the save click; each of these opens it through
   * openDB and closes it again in finally.
   */
  DatabaseHelper dbh;
  LabLog ll;

  /**
   * Lab logs read with vintage "0" in onCreate; their varietal names become the varietal spinner
   * items. Stays null when that read fails.
   */
  List<LabLog> varietals;

  String sStdCalc;
  String spinnerVintageString;
  String spinnerVarietalString;
  String sVintage;
  String sVarietal;
  String sNotes;
  String sSource;
  String sDateCode;
  String sResult;
  /**
   * Id of the lab log that the current save attaches its event to, either found or newly created.
   */
  long labLogId;
  String taCalcStr;
  /**
   * Event id taken from the intent extra; parsed as an int when an update is saved.
   */
  String sId;
  String sExpMeasure;

  /**
   * Set by the Manual checkbox; while true, computed VA values are not written into expCalc, so a
   * typed result is what gets saved.
   */
  boolean manualEntry = false;
  String logClass = "VolatileAcidity";
  /**
   * Mirror the spinner contents so updateFromEventId can turn a stored varietal or vintage string
   * into a spinner position.
   */
  List<String> varietalList = new ArrayList<String>();
  List<String> vintageList = new ArrayList<String>();

  /**
   * True once an event id was loaded; the save click then updates the event with id sId instead of
   * creating one, and it is never reset.
   */
  boolean updateEvent = false;

  int mYear;
  int mMonth;
  int mDay;

  /**
   * Holds the date chosen in the picker; only its year, month and day are set before it is
   * formatted.
   */
  Calendar myCalendar = Calendar.getInstance();

  OnSwipeTouchListener onSwipeTouchListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_volatile_acidity);
    setupActionBar();
    try {
      dbh = new DatabaseHelper(getApplicationContext());
      // The writable database is handed to the helper's openDB before the helper's db field is
      // checked and queried.
      SQLiteDatabase db = dbh.getWritableDatabase();
      dbh.openDB(db);
      boolean bOpen = dbh.db.isOpen();
      Log.e(logClass, "bOpen:" + bOpen);
      // When this read throws, varietals stays null, addItemsOnSpinnerVarietal catches the
      // resulting exception and the varietal spinner gets no items.
      varietals = dbh.getLabLogByVintage("0");
      dbh.closeDB();
    } catch (Exception e) {
      Log.e(logClass, "Caught:" + e);
      dbh.closeDB();
    } finally {
      dbh.closeDB();
    }

    Log.e(logClass, "onCreate");

    // The spinners must be filled before addListenerOnButton reads their selected items and before
    // updateFromEventId searches the two lists.
    addItemsOnSpinnerVarietal();
    addItemsOnSpinnerVintage();

    addListenerOnButton();

    // addDefaultToday assigns dateCode, so it has to run before addPickerOnDateCode attaches a
    // listener to it.
    addDefaultToday();

    addPickerOnDateCode();

    EditText stdMeasureText = (EditText) findViewById(R.id.stdMeasure);
    // One listener class serves both measure fields; it picks its calculation by the id of the
    // view losing focus.
    stdMeasureText.setOnFocusChangeListener(new MyFocusChangeListener(stdMeasureText));

    EditText expMeasureText = (EditText) findViewById(R.id.expMeasure);
    expMeasureText.setOnFocusChangeListener(new MyFocusChangeListener(expMeasureText));

    sliderProcedure();

    // setup updateEvent from query string
    if (getIntent().getExtras() != null) {
      String id = getIntent().getExtras().getString("id");
      if (id != null && !"".equals(id)) {
        updateFromEventId(id);
      }
    }

    // Swiping right over the scroll area opens Conversions, swiping left opens WorkOrder.
    findViewById(R.id.ListScroll).setOnTouchListener(new OnSwipeTouchListener() {
      public boolean onSwipeRight() {
        conversionsClick();
        return false;
      }

      public boolean onSwipeLeft() {
        addWorkOrderClick();
        return false;
      }
    });
    final CheckBox manualView = (CheckBox) findViewById(R.id.checkboxManual);
    manualView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Checking the box switches to manual entry and shows a random line from the fun facts
        // asset; unchecking lets computed values fill the result field again.
        if (manualView.isChecked()) {
          manualEntry = true;
          String factName = ReadRandomLineFromFile();
          // @todo Move to XML
          final Toast funFact = Toast.makeText(getApplicationContext(), "WineCraft Fun Fact : " +
                  "\n" + ReadRandomLineFromFile()     , Toast.LENGTH_SHORT);

          int offsetX = 0;
          int offsetY = 0;

          funFact.setGravity(Gravity.CENTER_HORIZONTAL, offsetX, offsetY);

          funFact.show();

        } else {
          manualEntry = false;
        }
      }
    });
  }

  /**
   * Loads the first row returned for the event id into the form and switches the save button to
   * update mode. Any exception is swallowed, leaving the form unchanged apart from updateEvent
   * being set. Measure fields are not restored, so on the next save the loaded result is replaced
   * only when both stdCalc and expMeasure hold text and Manual is unchecked.
   */
  public void updateFromEventId(String id) {
    updateEvent = true;
    try {
      // use the save button for updating details
      buttonLabLog.setImageResource(R.drawable.buttonupdatelog);
      SQLiteDatabase db = dbh.getWritableDatabase();
      dbh.openDB(db);
      boolean bOpen = dbh.db.isOpen();

      List<Hashtable> lbResults = dbh.getLabLogResultByEventId(id);
      dbh.closeDB();
      if (lbResults != null && lbResults.size() > 0) {
        // should only be one for lab event id
        Hashtable h = lbResults.get(0);
        sId = id;
        String eventDate = (String) h.get("eventDate");
        String varietal = (String) h.get("varietal");
        String vintage = (String) h.get("vintage");
        String result = (String) h.get("result");
        String source = (String) h.get("source");
        String notes = (String) h.get("notes");
        // get id from spinner; a stored value the spinner does not offer is added to it, so a
        // save keeps it
        int varIdx = varietalList.indexOf(varietal);
        if (varIdx < 0) {
          ((ArrayAdapter<String>) spinnerVarietal.getAdapter()).add(varietal);
          varIdx = varietalList.indexOf(varietal);
        }
        spinnerVarietal.setSelection(varIdx);
        int viIdx = vintageList.indexOf(vintage);
        if (viIdx < 0) {
          ((ArrayAdapter<String>) spinnerVintage.getAdapter()).add(vintage);
          viIdx = vintageList.indexOf(vintage);
        }
        spinnerVintage.setSelection(viIdx);

        // The stored result is shown as it is and is what a later save parses unless a
        // recomputation replaces it.
        expCalc.setText(result);
        stdSource.setText(source);
        taNotes.setText(notes);
        // Replaces the today default set by addDefaultToday with the stored event date.
        dateCode.setText(eventDate);

      }
    } catch (Exception e) {
      dbh.closeDB();
    } finally {
      dbh.closeDB();
    }
  }


  // display current date both on the text view
  public void addDefaultToday() {
    //Get the text view
    dateCode = (EditText) findViewById(R.id.dateCode);
    //get the current date
    SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
    Date now = new Date();
    // Same MM/dd/yyyy pattern as the picker and the save fallback, so all three produce matching
    // date strings.
    String strDate = sdfDate.format(now);
    dateCode.setText(strDate);
  }

  /*
  Date Picker
   */

  public void addPickerOnDateCode() {
    dateCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The picker opens on today's date, not on the date already in the field.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog dialog = new DatePickerDialog(VolatileAcidity.this,
                new DatePickerDialog.OnDateSetListener() {

                  @Override
                  public void onDateSet(DatePicker view, int year,
                                        int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based like Calendar.MONTH, so it can be set unchanged.
                    myCalendar.set(Calendar.YEAR, year);
                    myCalendar.set(Calendar.MONTH, monthOfYear);
                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    updateDateCode();

                  }
                }, mYear, mMonth, mDay);

        dialog.setTitle("Select date");

        dialog.show();
      }
    });

  }

  private void updateDateCode() {

    String myFormat = "MM/dd/yyyy";
    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

    dateCode.setText(sdf.format(myCalendar.getTime()));

  }


  public void addItemsOnSpinnerVarietal() {

    try {
      spinnerVarietal = (Spinner) findViewById(R.id.spinnerVarietal);

      List<String> list = new ArrayList<String>();

      // Names are sorted alphabetically, and a varietal held by several lab logs appears once per
      // log.
      int sz = varietals.size();
      for (int i = 0; i < sz; i++) {
        list.add(varietals.get(i).getVarietal());
      }
      Collections.sort(list);
      varietalList = list;


      ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, list);

      dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);

      spinnerVarietal.setAdapter(dataAdapter);
    } catch (Exception e) {
      Log.e(logClass, "addItemsOnSpinnerVarietal Caught:" + e);

    }

  }

  public void addItemsOnSpinnerVintage() {

    spinnerVintage = (Spinner) findViewById(R.id.spinnerVintage);
    List<String> list = new ArrayList<String>();
    // two years back through next year
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    Date d = new Date();
    String year = sdf.format(d);
    // With current year Y the list is Y-2, Y-1, Y, Y+1 as strings, so index 2, selected below, is
    // the current year.
    int i = Integer.parseInt(year);
    list.add((i - 2) + "");
    list.add((i - 1) + "");
    list.add((i) + "");
    list.add((i + 1) + "");


    vintageList = list;

    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, list);

    dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);

    spinnerVintage.setAdapter(dataAdapter);

    // init to this year
    spinnerVintage.setSelection(2);
  }

  /**
   * Stores the selected text of whichever spinner fired, matched by that spinner's view id; the
   * save click reads getSelectedItem rather than these fields.
   */
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    switch (parent.getId()) {
      case R.id.spinnerVarietal:
        spinnerVarietalString = parent.getItemAtPosition(position).toString();
        break;
      case R.id.spinnerVintage:
        spinnerVintageString = parent.getItemAtPosition(position).toString();
        break;
    }
  }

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
      // buttonLabLog is assigned before any text is read, so if a read below throws, for example
      // when an empty varietal spinner has no selected item, the click listener is still attached.
      buttonLabLog = (ImageButton) findViewById(R.id.buttonLabLog);

      sStdCalc = stdCalc.getText().toString();
      sExpMeasure = expMeasure.getText().toString();
      sResult = expCalc.getText().toString();
      sVintage = spinnerVintage.getSelectedItem().toString();
      sVarietal = spinnerVarietal.getSelectedItem().toString();
      sSource = stdSource.getText().toString();
      sNotes = taNotes.getText().toString();
      sDateCode = dateCode.getText().toString();
    } catch (Exception e) {
      Log.e(logClass, "Caught:" + e);
    }
    buttonLabLog.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        //@todo Possibly use a results holder and a perform calcs function/button for re-use

        try {

          // Values are read again on every click, so the snapshot taken during setup matters only
          // until the first save.
          sStdCalc = stdCalc.getText().toString();
          sExpMeasure = expMeasure.getText().toString();
          sResult = expCalc.getText().toString();
          sVintage = spinnerVintage.getSelectedItem().toString();
          sVarietal = spinnerVarietal.getSelectedItem().toString();
          sSource = stdSource.getText().toString();
          sNotes = taNotes.getText().toString();
          sDateCode = dateCode.getText().toString();

          SQLiteDatabase db = dbh.getWritableDatabase();
          dbh.openDB(db);
          // A lab log is keyed by vintage and varietal; a missing pair gets a new log whose id is
          // used for the event. The vintage string must parse as an integer, otherwise the catch
          // below logs the error and nothing is saved.
          ll = dbh.getLabLogByVintageAndVarietal(sVintage, sVarietal);
          // labLog
          if (ll == null) {
            LabLog newLog = new LabLog();
            newLog.setVintage(Integer.parseInt(sVintage));
            newLog.setVarietal(sVarietal);
            newLog.setSource(sSource);
            newLog.setUpdateServer("true");
            labLogId = dbh.createLabLog(newLog);

          } else {
            labLogId = ll.getId();
            Log.e(logClass, "LabLog id query:" + ll.getId());
          }

          // compute result and calc as well as generic lab work items
          if ((sExpMeasure != null && !sExpMeasure.equals("")) && (sStdCalc != null && !sStdCalc.equals(""))
                  || updateEvent == true || (manualEntry == true && (sResult != null && !sResult.equals("")))) {
            // Recomputes from the two text fields at save time, so edits made without leaving a
            // field are still used. A result of 0.456 becomes "0.46" with this pattern.
            if (sExpMeasure != null && !sExpMeasure.equals("") && (sStdCalc != null && !sStdCalc.equals(""))) {
              WineCraftCalc wc = new WineCraftCalc();
              float expMeasure = Float.parseFloat(sExpMeasure);
              float stdCalc = Float.parseFloat(sStdCalc);
              float calcResult = wc.calcVA(stdCalc, expMeasure);
              // This pattern drops trailing zeros, so 0.5 becomes "0.5" here, while the
              // focus listener would show "0.50".
              DecimalFormat df = new DecimalFormat("0.###", new DecimalFormatSymbols(Locale.US));
              df.setMaximumFractionDigits(2);
              String calcStr = df.format(calcResult);
                // With Manual checked the computed value is discarded and sResult keeps the typed
                // text.
                if(manualEntry == false) {
                  expCalc.setText(calcStr);
                  sResult = calcStr;
                }

            }

            // get current date as fallback when no date is picked
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date d = new Date();
            String today = sdf.format(d);
            // An empty date field falls back to today in the same format.
            String pickedDate = (sDateCode != null && !sDateCode.equals("")) ? sDateCode : today;

            LabEvent le = new LabEvent();
            // The lab log id is a long from the helper and is narrowed to int for the event.
            le.setItemId((int) labLogId);
            le.setEventDate(pickedDate);
            le.setTestType("VA");
            le.setNotes(sNotes);
            le.setUpdateServer("true");
            // Nothing is written for a new event with an empty result; an update with an empty
            // result is saved without setResult being called.
            if ((sResult != null && !sResult.equals("")) || updateEvent == true) {
              if (sResult != null && !sResult.equals("")) {
                // A result that is not a number throws here and is only logged; a lab log created
                // above for a new pair remains.
                float result = Float.parseFloat(sResult);
                le.setResult(result);
              }

              //@ update section
              if (updateEvent == true) {
                // pre-set id
                le.setId(Integer.parseInt(sId));
                // Pass to existing method
                dbh.updateLabEvent(le);
                // updateEvent stays set, so a further save updates this same event.
              } else {
                dbh.createLabEvent(le);

              }
              // Shows the result text as saved together with the spinners' current selections.
              Toast toast = Toast.makeText(getApplicationContext(), "VA Recorded For : " + sResult +
                      "\nVintage : " + spinnerVintage.getSelectedItem() +
                      "\nVarietal : " + spinnerVarietal.getSelectedItem(), Toast.LENGTH_SHORT);
              int offsetX = 0;
              int offsetY = 0;

              toast.setGravity(Gravity.CENTER_HORIZONTAL, offsetX, offsetY);

              toast.show();
            }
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
   * Set up the {@link android.app.ActionBar}, if the API is available.
   */
  private void setupActionBar() {
    // Only the framework action bar is checked; when it is absent no Up arrow is enabled here.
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
    // Home navigates up to the parent activity; each other item starts one activity, and unknown
    // ids fall through to the superclass.
    switch (item.getItemId()) {
      // Respond to the action bar's Up/Home button
      case android.R.id.home:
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

  public void settingsClick() {
    Intent intent = new Intent(this, com.jaldanex.winecraft.Settings.class);
    startActivity(intent);
  }

  public void conversionsClick() {
    Intent intent = new Intent(this, com.jaldanex.winecraft.Conversions.class);
    startActivity(intent);
  }

  public void addWorkOrderClick() {
    Intent intent = new Intent(this, com.jaldanex.winecraft.WorkOrder.class);
    startActivity(intent);
  }


  public void labLogClick() {
    Intent intent = new Intent(this, com.jaldanex.winecraft.LabLogResults.class);
    startActivity(intent);
  }

  public void labWorkClick() {
    Intent intent = new Intent(this, com.jaldanex.winecraft.LabWork.class);
    startActivity(intent);
  }

  public void workOrderClick() {
    Intent intent = new Intent(this, com.jaldanex.winecraft.WorkOrderResults.class);
    startActivity(intent);
  }

  public void mainPageClick() {
    Intent intent = new Intent(this, com.jaldanex.winecraft.MainActivity.class);
    startActivity(intent);
  }

  /**
   * Its view fields are looked up when each instance is built, which happens in onCreate after
   * setContentView, so they refer to the current layout.
   */
  private class MyFocusChangeListener implements View.OnFocusChangeListener {
    EditText stdMeasure = (EditText) findViewById(R.id.stdMeasure);
    EditText stdCalc = (EditText) findViewById(R.id.stdCalc);
    EditText expMeasure = (EditText) findViewById(R.id.expMeasure);
    EditText expCalc = (EditText) findViewById(R.id.expCalc);
    Spinner spinVarietal = (Spinner) findViewById(R.id.spinnerVarietal);


    int iStdMeasure = stdMeasure.getId();
    int iExpMeasure = expMeasure.getId();
    int iSpinVarietal = spinVarietal.getId();

    private EditText editText;

    public MyFocusChangeListener(EditText editText) {
      this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
      // Work happens only when a field loses focus, never when it gains it.
      if (hasFocus == false) {
        if (view.getId() == iStdMeasure) {
          String sStdMeasure = stdMeasure.getText().toString();
          if(sStdMeasure != null && !sStdMeasure.equals("")) {
            float stdMeasure;
            try {
              stdMeasure = Float.parseFloat(sStdMeasure);
            } catch (NumberFormatException e) {
              // A partial entry such as a lone "." is no number; the fields stay as they are.
              return;
            }
            WineCraftCalc wc = new WineCraftCalc();
            // Fixed values 0.1 and 5.0 are passed as the titrant and aliquot arguments.
            float diTitrant = .1f;
            float stdAliquot = 5.0f;

            float result = wc.calcNormalityPointOneNaOH(stdMeasure, diTitrant, stdAliquot);
            // The pattern always keeps four decimals, so a result of 0.1 shows as "0.1000".
            DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
            df.setMaximumFractionDigits(4);
            String strResult = df.format(result);
            stdCalc.setText(strResult);
          }
        } else if (view.getId() == iExpMeasure) {
          // stdCalc is filled by leaving the standard measure field, so that step has to come
          // first unless stdCalc is typed in.
          String sStdCalc = stdCalc.getText().toString();
          String sExpMeasure = expMeasure.getText().toString();
          // check both values are present
          if ((sStdCalc != null && !sStdCalc.equals("")) && (sExpMeasure != null && !sExpMeasure.equals(""))) {
            WineCraftCalc wc = new WineCraftCalc();
            float expMeasure;
            float stdCalc;
            try {
              expMeasure = Float.parseFloat(sExpMeasure);
              stdCalc = Float.parseFloat(sStdCalc);
            } catch (NumberFormatException e) {
              // A partial entry such as a lone "." is no number; the fields stay as they are.
              return;
            }
            float calcResult = wc.calcVA(stdCalc, expMeasure);
            // Two fixed decimals here, so 0.5 shows as "0.50" and 0.456 as "0.46".
            DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            df.setMaximumFractionDigits(2);
            String calcStr = df.format(calcResult);
            // don't fill in the result when the "Manual" checkbox is checked
            if(manualEntry == false) {
              expCalc.setText(calcStr);
            }
          }
        }
      }
    }
  }

  /**
   * Reads test procedure from asset directory into a web view
   */
  public void sliderProcedure() {

    // An asset that cannot be read gives an empty string, so the web view shows an empty page.
    String procedure = ReadFromfile("VA.html");
    WebView webView = (WebView) findViewById(R.id.testProcedure);

    webView.loadData(procedure, "text/html", null);
  }

  /**
   * pass in a file name, read the content in, as if it were a piece of text
   *
   * @param fileName asset file name
   * @return the file content, without line breaks
   */
  public String ReadFromfile(String fileName) {
    // Lines are joined with no separator, so "a" and "b" on two lines come back as "ab"; a read
    // error is swallowed and whatever was read so far is returned.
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

  /**
   * read a random line from the fun facts asset file
   *
   * @return the chosen line, or an empty string
   */
  public String ReadRandomLineFromFile() {
    // Returns the zero-based line picked by a random value from 0 to 99, so 3 gives the fourth
    // line. Lines past the hundredth are never chosen. A file with fewer lines than the drawn
    // index yields an empty string, as does a missing asset.
    StringBuilder returnString = new StringBuilder();
    InputStream fIn = null;
    InputStreamReader isr = null;
    BufferedReader input = null;
    try {
      String theFile = "FunFacts.txt";
      fIn = getAssets().open(theFile);

      isr = new InputStreamReader(fIn);
      input = new BufferedReader(isr);
      String line = "";
      // generate random number between 0 and 99
      int random = new Random().nextInt(100);
      // read through until we have the random number of lines, then grab the fact line
      int i = 0;
      while ((line = input.readLine()) != null) {
        if(random == i) {
          returnString.append(line);
          break;
        }
        i++;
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
