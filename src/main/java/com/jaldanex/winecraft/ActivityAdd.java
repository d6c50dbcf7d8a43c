/*
 * Screen for entering one work activity name and saving it to the local database through
 * DatabaseHelper, either as a new row or as a change to an existing one. onCreate wires the save
 * button and, when the launching intent carries a non-empty "id" extra, calls updateFromEventId to
 * load that row and switch to update mode. The fields updateEvent and sId carry that mode from
 * updateFromEventId to the button's click handler. Each database use opens the helper, makes its
 * calls and closes it again, and the options menu opens other screens of the app.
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
import com.jaldanex.winecraft.helper.WorkActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class ActivityAdd extends AppCompatActivity {

    EditText activity;
    private Button buttonActivity;
    /**
     * sId holds the edited row's id as text, and sActivity holds the text last read from the
     * field.
     */
    String spinnerVintageString, spinnerVarietalString, sActivity, sId;
    DatabaseHelper dbh;
    long labLogId;
    String logClass = "ActivityAdd";
    List<WorkActivity> activities;
    /**
     * False means the button creates a row; only updateFromEventId sets it to true.
     */
    boolean updateEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_add);
        // Show the Up button in the action bar.
        setupActionBar();
        // The helper must exist before addListenerOnButton, because the click handler uses dbh.
        dbh = new DatabaseHelper(getApplicationContext());
        // A failed load is logged and the screen still opens; closeDB is reached from the try, the
        // catch and the finally.
        try {
            //Open DB connection
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            activities = dbh.getAllWorkActivities();
            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
        Log.e(logClass, "onCreate");
        // Must follow setContentView, since the button and field are looked up by id in the
        // inflated layout.
        addListenerOnButton();

        activity = (EditText) findViewById(R.id.activity);

        // ActivityAdmin's Edit item passes the row id as a string under "id"; with no extras, no
        // id or an empty id, the screen stays in create mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String id = extras.getString("id");
            // Runs after the field is assigned above, because updateFromEventId writes the loaded
            // text into it.
            if (id != null && !"".equals(id)) updateFromEventId(id);
        }

    }

    /**
     * Puts the screen into update mode and fills the text field from the stored row. Only the
     * first matching row is used; if none match, the field, button and create mode stay as they are.
     */
    public void updateFromEventId(String id) {
        List<WorkActivity> events;
        try {
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            dbh.db.isOpen();
            // May return several rows; only the first is used below.
            events = dbh.getAllWorkActivityById(id);
            dbh.closeDB();
            if (events != null && events.size() > 0) {
                WorkActivity event = events.get(0);
                String activity = event.getWorkActivity();

                // The int id is kept as text and parsed back on click, so id 7 becomes "7" and
                // then 7 again.
                sId = event.getId() + "";
                // Set only once a row is loaded, so an id that finds none saves a new activity.
                updateEvent = true;

                // this.activity is the EditText field; the local String named activity shadows it.
                this.activity.setText(activity);

                buttonActivity = (Button) findViewById(R.id.buttonActivity);
                buttonActivity.setText("Update");

            }
        } catch (Exception e) {
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
    }


    public void addListenerOnButton() {

        try {
            activity = (EditText) findViewById(R.id.activity);

            buttonActivity = (Button) findViewById(R.id.buttonActivity);
            // This value is replaced on each click, so only the text read at click time is saved.
            sActivity = activity.getText().toString();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
        }
        buttonActivity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // Read at click time, so whatever the user typed last is written.
                    sActivity = activity.getText().toString();

                    //Open DB connection
                    SQLiteDatabase db = dbh.getWritableDatabase();
                    dbh.openDB(db);
                    if (sActivity != null && !sActivity.equals("")) {

                        com.jaldanex.winecraft.helper.WorkActivity workActivity = new WorkActivity();

                        workActivity.setWorkActivity(sActivity);
                        // The flag is stored as the string "true", not a boolean.
                        workActivity.setUpdateServer("true");
                        //Write to the database.
                        if (updateEvent) {
                            // sId came from an int in updateFromEventId, so it parses back to the
                            // same id.
                            workActivity.setId(Integer.parseInt(sId));
                            dbh.updateWorkActivity(workActivity);
                            // updateEvent stays set, so a further click updates this same activity.
                        } else {
                            dbh.createWorkActivity(workActivity);
                        }

                        // The same confirmation is shown for both create and update.
                        Toast t = Toast.makeText(getApplicationContext(), "Activity Recorded:\n"
                                        + "Activity : " + sActivity,
                                Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        t.show();
                    } else {
                        Toast t = Toast.makeText(getApplicationContext(), "Activity value can not be empty.",
                                Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        t.show();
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
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.total_acid, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id returns true; any other id falls through to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // NavUtils finishes this screen and goes to its declared parent activity.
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

    /**
     * These handlers start the target screen without finishing this one, so back returns here.
     */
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

    public void sliderProcedure(){
        // The asset's HTML text is loaded straight into the WebView with the "text/html" type.
        String testProcedure = ReadFromfile("pH.html");
        WebView webview = (WebView) findViewById(R.id.testProcedure);
        webview.loadData(testProcedure, "text/html", null);
    }

    /**
     * Returns the asset's text with line breaks dropped, so a file holding "a" and "b" on two
     * lines gives "ab".
     */
    public String ReadFromfile(String fileName) {
        StringBuilder returnString = new StringBuilder();
        BufferedReader input = null;
        try {
            input = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
            String line = "";
            // readLine strips each line terminator and returns null at end of stream, which ends
            // the loop.
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            // Exceptions are swallowed, so a missing or unreadable asset yields whatever was read
            // before the failure, possibly "".
            e.getMessage();
        } finally {
            // Closing happens in finally so the stream is released whether or not reading failed.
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
