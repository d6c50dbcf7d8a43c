/*
 * Provides a form for a yeast strain, its company and its YAN requirement, and saves the entry as
 * a new record or as an update to an existing one. onCreate loads the yeasts through
 * DatabaseHelper and wires the button. If the launching intent carries a non-empty "id" extra, it
 * fills the fields from that record and switches to update mode. A button press reads the three
 * fields and rejects an empty strain. It then creates or updates the record, marked with
 * updateServer "true". The options menu opens other screens, and a helper reads an asset file into
 * a WebView.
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
import com.jaldanex.winecraft.helper.Yeast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class YeastAdd extends AppCompatActivity {
    /**
     * Tag used for every Log call in this activity.
     */
    String logClass = "YeastAdd";
    DatabaseHelper dbh;
    EditText yeast, company, yanReq;
    List<Yeast> yeasts;
    /**
     * sId keeps the record id as text, filled from the loaded yeast and parsed back to an int when
     * an update is saved.
     */
    String sYeast,sCompany,sYanReq,sId;
    private Button buttonActivity;
    long labLogId;
    /**
     * false means a press creates a new yeast; it turns true only once updateFromEventId has
     * loaded a record, after which presses update record sId.
     */
    boolean updateEvent = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeast_add);
        setupActionBar();
        // Each database use gets the writable database and passes it to openDB. closeDB runs on
        // the normal path, in catch and again in finally, so it may be called more than once.
        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            yeasts = dbh.getAllYeasts();
            dbh.closeDB();
        } catch (Exception e) {
            Log.e(logClass,"Caught:" + e);
            dbh.closeDB();
        } finally {
            dbh.closeDB();
        }
        Log.e(logClass,"onCreate");
        // addListenerOnButton looks up the same views itself, so it does not depend on the
        // assignments that follow.
        addListenerOnButton();
        yeast = findViewById(R.id.yeast);
        company = findViewById(R.id.company);
        yanReq= findViewById(R.id.yanReq);
        //Check if ID was passed in:
        if (getIntent().getExtras()!=null) {
            String id = getIntent().getExtras().getString("id");
            // A missing or empty id also leaves the form in create mode.
            if (id!=null && !"".equals(id)) {
                updateFromEventId(id);
            }
        }
    }
    /**
     * Switches to update mode and fills the fields from the first yeast matching id. updateEvent
     * is set only when a row matches; the "Update" label is set even when none does.
     */
    public void updateFromEventId(String id){
        List<Yeast> yeasts = null;
        try {
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            dbh.db.isOpen();
            // Only the first element of the returned list is used.
            yeasts = dbh.getAllYeastById(id);
            dbh.closeDB();
            if(yeasts!=null && yeasts.size()>0) {
                Yeast y = yeasts.get(0);
                String yeast = y.getStrain();
                String company = y.getCompany();
                String yanReq = y.getYanReq();
                // The numeric id becomes text through concatenation, for example 7 gives "7".
                sId = y.getId()+"";
                updateEvent = true;
                this.yeast.setText(yeast);
                this.company.setText(company);
                this.yanReq.setText(yanReq);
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
            yeast = (EditText) findViewById(R.id.yeast);
            company = (EditText) findViewById(R.id.company);
            yanReq= (EditText) findViewById(R.id.yanReq);
            buttonActivity = (Button) findViewById(R.id.buttonActivity);
            // These values are read when the listener is wired. The click handler reads the fields
            // again, so the text saved is whatever is shown at the moment of the press.
            sYeast = yeast.getText().toString();
            sCompany = company.getText().toString();
            sYanReq = yanReq.getText().toString();
        }catch(Exception e) {
            Log.e(logClass, "Caught:" + e);
        }
        buttonActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    sYeast = yeast.getText().toString();
                    sCompany = company.getText().toString();
                    sYanReq= yanReq.getText().toString();

                    SQLiteDatabase db = dbh.getWritableDatabase();
                    dbh.openDB(db);
                    // Only the strain is required; company and YAN requirement may be saved as
                    // empty strings.
                    if(sYeast!=null && !sYeast.equals("")) {
                        Yeast y = new Yeast();
                        y.setStrain(sYeast);
                        y.setCompany(sCompany);
                        y.setYanReq(sYanReq);
                        // The flag is the string "true", not a boolean, and is set for both
                        // creates and updates.
                        y.setUpdateServer("true");
                        if(updateEvent){
                            // sId was set in updateFromEventId at the same time as updateEvent, so
                            // it holds a number whenever this branch runs.
                            y.setId(Integer.parseInt(sId));
                            dbh.updateYeast(y);
                            // updateEvent stays set, so a second press updates this same yeast.
                        } else {
                            dbh.createYeast(y);
                        }
                        Toast toast = Toast.makeText(getApplicationContext(), "Yeast Recorded for Company : " + sCompany + "\nYeast : " + sYeast, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    }else {
                        Toast toast = Toast.makeText(getApplicationContext(), "Yeast value can not be empty." , Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                        toast.show();
                    }
                    dbh.closeDB();
                } catch (Exception e) {
                    Log.e(logClass,"Caught:" + e);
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
        // The call is skipped when there is no framework action bar.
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
        // Home navigates up the task. The other handled ids each start an activity, and anything
        // unmatched falls through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            case R.id.action_AddWorkOrder:
                addWorkOrderClick();
                return true;
            case R.id.action_WorkOrderResults:
                workOrderClick();
                return true;
            case R.id.action_MainPage:
                mainPageClick();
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
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each of these starts its screen on top of this one without finishing it.
     */
    public void settingsClick(){
        startActivity(new Intent(this, Settings.class));
    }
    public void addWorkOrderClick(){
        startActivity(new Intent(this, WorkOrder.class));
    }
    public void labLogClick(){
        startActivity(new Intent(this, LabLogResults.class));
    }
    public void labWorkClick(){
        startActivity(new Intent(this, LabWork.class));
    }
    public void workOrderClick(){
        startActivity(new Intent(this, WorkOrderResults.class));
    }
    public void mainPageClick(){
        startActivity(new Intent(this, MainActivity.class));
    }

    public void sliderProcedure() {
        // Loads the asset as HTML into the testProcedure WebView, passing a null encoding to
        // loadData.
        String text =  ReadFromfile("pH.html");
        WebView wb = (WebView)findViewById(R.id.testProcedure);
        wb.loadData( text, "text/html", null);
    }

    //Read file
    public String ReadFromfile(String fileName) {
        // Lines are appended without separators, because readLine strips line endings and none are
        // added back. On an error the method returns whatever was read so far, possibly an empty
        // string. The reader is closed in finally when it was opened.
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open(fileName)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch(Exception e) {
            e.getMessage();
        } finally{
            if (reader != null) {
                try {
                    reader.close();
                } catch(Exception e) {
                    e.getMessage();
                }
            }
        }
        return builder.toString();
    }

}
