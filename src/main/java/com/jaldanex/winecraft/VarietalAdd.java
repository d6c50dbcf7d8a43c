/*
 * Lets the user type a varietal name and save it as a LabLog row with vintage 0, or edit an
 * existing row. onCreate builds the shared DatabaseHelper, wires the save button, and, if an "id"
 * extra is present, calls updateFromEventId. That call loads the row, fills the field and sets
 * updateEvent, so the click handler updates that row instead of creating one. Each database step
 * opens the helper, does its work and closes it again. The options menu starts other screens, and
 * sliderProcedure with ReadFromfile loads an HTML asset into a WebView.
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
import com.jaldanex.winecraft.helper.LabLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class VarietalAdd extends AppCompatActivity {
    /**
     * Save button, looked up in addListenerOnButton; updateFromEventId looks it up again to
     * relabel it "Update".
     */
    private Button buttonVarietal;

    EditText varietal;
    String sVarietal;
    /**
     * Id of the row being edited, kept as text; the click handler parses it back to an int only
     * when updateEvent is true.
     */
    String sId;

    long labLogId;
    DatabaseHelper dbh;
    List<LabLog> varietals;
    String logClass = "VarietalAdd";
    /**
     * Chooses update over create in the click handler; set only by updateFromEventId and never
     * cleared.
     */
    boolean updateEvent = false;
    String spinnerVintageString;
    String spinnerVarietalString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_varietal_add);
        setupActionBar();
        try {
            // This helper instance is reused by updateFromEventId and the click listener, so they
            // depend on onCreate having created it first.
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            // Varietals are the LabLog rows whose vintage is 0, the value the click handler gives
            // every new row.
            varietals = dbh.getLabLogByVintage("0");
            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass,"Caught:"+e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }

        Log.e(logClass,"onCreate");

        addListenerOnButton();
        varietal = (EditText) findViewById(R.id.varietal);

        // VarietalAdmin's Edit action passes the row id as the string extra "id"; a missing or
        // empty value leaves the screen in create mode.
        if(getIntent().getExtras() != null){
            String eventId = getIntent().getExtras().getString("id");
            if (eventId != null && !"".equals(eventId)) {
                updateFromEventId(eventId);
            }
        }
    }
    /**
     * Turns on update mode, fills the field from the first matching row and relabels the button.
     * Update mode is set only when a row matches.
     */
    public void updateFromEventId(String eventId) {
        try {
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            // The lookup can return several rows, but only the first one is used below.
            List<LabLog> varietalList = dbh.getVarietalById(eventId);
            dbh.closeDB();
            if(varietalList != null && varietalList.size() > 0) {
                LabLog eEvent = varietalList.get(0);
                String varietalName = eEvent.getVarietal();
                // The numeric id becomes text by concatenation, so an id of 12 is stored as "12".
                sId = eEvent.getId()+"";
                updateEvent = true;
                varietal.setText(varietalName);
            }
            buttonVarietal=(Button) findViewById(R.id.buttonVarietal);
            buttonVarietal.setText("Update");
        } catch (Exception e) {
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
    }

    public void addListenerOnButton() {
        try {
            varietal = (EditText) findViewById(R.id.varietal);
            buttonVarietal=(Button) findViewById(R.id.buttonVarietal);
            // This value is read at setup and replaced on every tap, so only the text read in
            // onClick is saved.
            sVarietal = varietal.getText().toString();
        } catch (Exception e) {
            Log.e(logClass,"Caught:"+e);
        }

        buttonVarietal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try {
                    // The text is read when the button is tapped, so it holds what the user has
                    // typed by then.
                    sVarietal = varietal.getText().toString();
                    SQLiteDatabase db = dbh.getWritableDatabase();
                    dbh.openDB(db);
                    // Only an exactly empty string is rejected; a name of spaces, such as "  ", is
                    // saved as typed.
                    if (sVarietal == null || sVarietal.equals("")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Varietal value can not be empty.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    } else {
                        LabLog labLog = new LabLog();
                        labLog.setVarietal(sVarietal);
                        // Both new and updated rows get the update-server flag, stored as the
                        // string "true".
                        labLog.setUpdateServer("true");

                        if (updateEvent) {
                            // sId came from concatenating a numeric id, so parseInt gets back the
                            // same number, e.g. "12" gives 12.
                            labLog.setId(Integer.parseInt(sId));
                            dbh.updateLabLog(labLog);
                            // updateEvent stays set, so a second tap updates this same varietal.
                        } else {
                            // Giving new rows vintage 0 makes them show up in the vintage-"0"
                            // queries in onCreate and in VarietalAdmin.
                            labLog.setVintage(0);
                            dbh.createLabLog(labLog);
                        }

                        Toast toast = Toast.makeText(getApplicationContext(), "Varietal Recorded:\nVarietal : " + sVarietal, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    }
                    dbh.closeDB();
                } catch (Exception e) {
                    Log.e(logClass,"Caught:"+e);
                    dbh.closeDB();
                } finally {
                    dbh.closeDB();
                }

            }

        });
    }


    /**
     * The Up button is enabled only when getActionBar returns a bar; otherwise this step does
     * nothing.
     */
    private void setupActionBar() {
        // Show the Up button in the action bar.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The total_acid menu is inflated here; its items are routed in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.total_acid, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item handled here returns true; any other id falls through to the superclass.
        switch (item.getItemId()) {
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
     * Reads the pH.html asset and shows it in the testProcedure WebView.
     */
    public void sliderProcedure() {
        WebView wv;
        String s = ReadFromfile("pH.html");
        wv = (WebView)  this.findViewById(R.id.testProcedure);
        // A null encoding is passed, so WebView falls back to its default handling for this data.
        wv.loadData(s, "text/html", null);
    }
    /**
     * Reads an asset line by line into one string without line breaks, so the lines "a" and "b"
     * become "ab". On any exception it returns what was read so far, which can be "".
     */
    public String ReadFromfile(String fileName) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        BufferedReader input = null;
        try {
            fIn = getAssets().open(fileName);
            input = new BufferedReader(new InputStreamReader(fIn));

            String line = null;
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (input != null) {
                    // Closing the BufferedReader also closes the wrapped InputStreamReader and
                    // asset stream.
                    input.close();
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }

}
