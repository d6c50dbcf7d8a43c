/*
 * Shows a form for a test type name and unit that either adds a new row or updates an existing
 * one. onCreate creates the database helper, wires the save button, and, when the starting intent
 * carries a non-empty "id" extra, calls updateFromEventId to fill the form and switch to update
 * mode. The click listener reads both fields at press time, rejects an empty name, and then
 * inserts or updates through DatabaseHelper depending on updateEvent and sId. The options menu
 * opens other screens, and ReadFromfile supplies asset text that sliderProcedure shows in a
 * WebView.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.TestTypeLookup;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class TestTypeAdd extends AppCompatActivity {

    String sTestType;
    String sUnit;

    /**
     * Decides whether a save inserts or updates. updateFromEventId sets it when it loads a row,
     * and it stays set, so a later press of the same button updates that row again.
     */
    boolean updateEvent =false;
    /**
     * Id of the loaded row as text; set together with updateEvent, and parsed back to an int when
     * an update is saved.
     */
    String sId;
    long labLogId;

    EditText testType;
    EditText testTypeUnit;



    private Button buttonActivity;
    /**
     * Created in onCreate; updateFromEventId and the click listener both open and close the
     * database through it.
     */
    DatabaseHelper dbh ;
    List<TestTypeLookup> testtypes;
    String logClass = "TestTypeAdd";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_type_add);

        // Show the Up button in the action bar.
        setupActionBar();

        // updateFromEventId, called at the end of onCreate, uses dbh directly, so the helper is
        // created first.
        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            testtypes = dbh.getAllTestTypes();
            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }

        Log.e(logClass, "onCreate");

        // Also finds the two fields and the button, so the assignments below look up the same
        // views again.
        addListenerOnButton();

        // Get inputs.
        testType = (EditText) findViewById(R.id.testType);
        testTypeUnit = (EditText) findViewById(R.id.testTypeUnit);

        // An absent or empty id leaves the form in create mode; only a non-empty string triggers a
        // lookup.
        if (getIntent().getExtras() != null) {
            String id = getIntent().getExtras().getString("id");
            if (id != null) {
                if (!"".equals(id)) {
                    updateFromEventId(id);
                }
            }
        }
    }

    /**
     * Fills the form from the row with the given id and relabels the button "Update". updateEvent
     * is set only when a row is loaded.
     */
    public void updateFromEventId(String id) {
        try {
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            dbh.db.isOpen();
            // A non-numeric id throws here; the catch below then only closes the database, leaving
            // the form empty, updateEvent false and the button label unchanged.
            int i_Id = Integer.parseInt(id);
            final TestTypeLookup testTypeLookup = dbh.getTestTypeById(i_Id);
            dbh.closeDB();

            // If no row matches, the fields stay empty and a save creates a new row, but the
            // button label still changes below.
            if (testTypeLookup != null) {
                String stestType = testTypeLookup.getTestType();
                String sunit = testTypeLookup.getUofM();
                sId = "" + testTypeLookup.getId();
                updateEvent=true;

                testType.setText(stestType);
                testTypeUnit.setText(sunit);

            }

            buttonActivity = (Button) findViewById(R.id.buttonActivity);
            buttonActivity.setText("Update");
        } catch (Exception e) {
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
    }

    public void addListenerOnButton() {
        try {
            testType = (EditText) findViewById(R.id.testType);
            testTypeUnit = (EditText) findViewById(R.id.testTypeUnit);

            buttonActivity = (Button) findViewById(R.id.buttonActivity);

            // These values are read before the user types, so they hold the layout's initial text;
            // the click handler reads the fields again.
            sTestType = testType.getText().toString();
            sUnit = testTypeUnit.getText().toString();

        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
        }
        buttonActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    sTestType = testType.getText().toString();
                    sUnit = testTypeUnit.getText().toString();

                    // The database is opened before the empty-name check, so it is opened even
                    // when nothing is saved, and it is closed on both paths at the end.
                    SQLiteDatabase db = dbh.getWritableDatabase();
                    dbh.openDB(db);

                    // save the test type.
                    if (sTestType != null && !sTestType.equals("")) {
                        TestTypeLookup t = new TestTypeLookup();

                        t.setTestType(sTestType);
                        t.setUofM(sUnit);
                        t.setUpdateServer("true");

                        // Insert when no row was loaded; otherwise update the row whose id
                        // updateFromEventId stored in sId.
                        if (updateEvent == false) {
                            dbh.createTestTypeLookup(t);
                        } else {
                            t.setId(Integer.parseInt(sId));
                            dbh.updateTestTypeLookup(t);
                            // updateEvent stays set, so a further save updates this same row.
                        }

                        // The toast appears for both insert and update, and the form is not
                        // cleared, so pressing again after an insert adds a second row with the
                        // same values, since updateEvent stays false.
                        final Toast toast = Toast.makeText(getApplicationContext(), "Test Type Recorded.\nName : " + sTestType, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    } else {
                        final Toast toast = Toast.makeText(getApplicationContext(), "Test Type value can not be empty.", Toast.LENGTH_SHORT);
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
     * Enables the Up arrow only when getActionBar returns a bar.
     */
    private void setupActionBar() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    // Action Bar.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.total_acid, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Known items open their screens and return true; others are passed to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. Use NavUtils to allow users
                // to navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_settings:
                settingsClick();
                return true;
            case R.id.action_labwork:
                labWorkClick();
                return true;
            case R.id.action_AddWorkOrder:
                addWorkOrderClick();
                return true;
            case R.id.action_labLog:
                labLogClick();
                return true;
            case R.id.action_WorkOrderResults:
                workOrderClick();
                return true;
            case R.id.action_MainPage:
                mainPageClick();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void settingsClick() {
        Intent intent = new Intent(TestTypeAdd.this, Settings.class);
        startActivity(intent);
    }

    public void addWorkOrderClick() {
        Intent intent = new Intent(TestTypeAdd.this, WorkOrder.class);
        startActivity(intent);
    }

    public void labLogClick() {
        Intent intent = new Intent(TestTypeAdd.this, LabLogResults.class);
        startActivity(intent);
    }

    public void labWorkClick() {
        Intent intent = new Intent(TestTypeAdd.this, LabWork.class);
        startActivity(intent);
    }

    public void workOrderClick() {
        Intent intent = new Intent(TestTypeAdd.this, WorkOrderResults.class);
        startActivity(intent);
    }


    public void mainPageClick() {
        Intent intent = new Intent(TestTypeAdd.this, MainActivity.class);
        startActivity(intent);
    }


    /**
     * Shows the pH.html asset in the testProcedure WebView, passing null as the encoding to
     * loadData.
     */
    public void sliderProcedure() {
        String c = ReadFromfile("pH.html");
        WebView wv = (WebView) findViewById(R.id.testProcedure);
        wv.loadData(c, "text/html", null);
    }


    /**
     * Reads an asset line by line and joins the lines with no separator, so the lines "a" and "b"
     * give "ab". Any failure, such as a missing file, is swallowed and the text read so far is
     * returned, which is empty when opening fails.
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
            // Each stream is closed only if it was created, so when open fails the null streams
            // are skipped; an error while closing is swallowed.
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
