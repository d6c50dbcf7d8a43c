/*
 * Lets the user view and change the email address kept in the local admin row. onCreate reads the
 * admin row into htAdmin, wires the save button and fills the email field from that row. On each
 * click, the button handler writes the field's current text back under the row's id and refuses an
 * empty value with a toast. htAdmin is read only once, so updates use the id loaded at creation.
 * ReadFromfile loads an asset as one string for sliderProcedure's web view.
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

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class EmailSetup extends AppCompatActivity {
    /**
     * Kept so the button handler can reopen the database on each click.
     */
    DatabaseHelper dbh;
    String logClass = "EmailSetup";
    boolean updateEvent = false;
    long labLogId;
    /**
     * Admin row loaded in onCreate; the button handler takes the row id from here.
     */
    Hashtable  htAdmin;
    private Button buttonEmail;
    EditText email;
    String emailString;
    String sId;
    EditText additiveUnit;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_setup);
        setupActionBar();
        try {
            dbh = new DatabaseHelper(this.getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            boolean bOpen = dbh.db.isOpen();
            Log.e(logClass, "bOpen:" + bOpen);
            // Read while the database is open; if anything before this throws, htAdmin stays null.
            htAdmin = dbh.getAdminRow();

            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }

        Log.e(logClass, "onCreate");
        // The listener is attached before the field is filled. It reads the field only when
        // clicked, so it sees whatever is shown at that moment.
        addListenerOnButton();
        email = (EditText) findViewById(R.id.email);
        // Shows the stored value kept under the key email.
        email.setText((String) htAdmin.get("email"));
    }

    public void addListenerOnButton() {
        try {
            email = (EditText) findViewById(R.id.email);
            buttonEmail = (Button) findViewById(R.id.buttonEmail);
            // Captures the field text at setup time. The click handler reads it again, so later
            // edits are what get saved.
            emailString = email.getText().toString();
        } catch (Exception e) {
            Log.e(logClass, "Caught:" + e);
        }
        buttonEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    emailString = email.getText().toString();
                    // The id is taken from the admin row as text; an id of 1 gives "1", and a
                    // missing key gives "null".
                    sId = "" + htAdmin.get("id");

                    // The database is opened for each click and closed after it.
                    SQLiteDatabase db = dbh.getWritableDatabase();
                    dbh.openDB(db);
                    // Only a non-empty value is written; an empty field just shows a toast.
                    if (emailString != null && !emailString.equals("")) {
                        dbh.updateEmailAdmin(sId, emailString);
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Email Recorded:" + emailString + "\nId:" + sId, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Email value can not be empty.", Toast.LENGTH_SHORT);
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

    private void setupActionBar() {
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Uses the total_acid menu resource for this screen's options.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.total_acid, menu);
        return true;
    }

    /**
     * Each handled item starts its screen and returns true. Home navigates up within the same
     * task, and other ids go to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_AddWorkOrder:
                this.addWorkOrderClick();
                return true;
            case R.id.action_WorkOrderResults:
                this.workOrderClick();
                return true;
            case R.id.action_labLog:
                this.labLogClick();
                return true;
            case R.id.action_labwork:
                this.labWorkClick();
                return true;
            case R.id.action_settings:
                this.settingsClick();
                return true;
            case R.id.action_MainPage:
                this.mainPageClick();
                return true;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void settingsClick() {
        startActivity(new Intent(this, Settings.class));
    }

    public void addWorkOrderClick() {
        startActivity(new Intent(this, WorkOrder.class));
    }

    public void labLogClick() {
        startActivity(new Intent(this, LabLogResults.class));
    }

    public void labWorkClick() {
        startActivity(new Intent(this, LabWork.class));
    }

    public void workOrderClick() {
        startActivity(new Intent(this, WorkOrderResults.class));
    }

    public void mainPageClick() {
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Loads the pH.html asset into the testProcedure web view as HTML.
     */
    public void sliderProcedure() {
        WebView myWebView = (WebView) findViewById(R.id.testProcedure);
        String HtmlFileName = "pH.html";
        String HtmlFile = ReadFromfile(HtmlFileName); //reading the HTML file
        myWebView.loadData(HtmlFile, "text/html", null);
    }

    /**
     * Reads the named asset line by line and joins the lines with no separator, since readLine
     * drops line ends. For example, lines "a" and "b" give "ab".
     */
    public String ReadFromfile(String fileName) {
        StringBuilder returnString = new StringBuilder();
        BufferedReader input = null;
        try {
            input = new BufferedReader
                    (new InputStreamReader(getAssets().open(fileName)));
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            // Closes the reader only if it was opened; any error from close is ignored.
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
