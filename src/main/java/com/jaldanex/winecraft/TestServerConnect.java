/*
 * Tests the connection to the remote server named in the local admin row, all inside onCreate. It
 * reads dbName and dbURI from that row, passes them to a WineCraftServer, and runs its connection
 * test, which reports through the progress bar and the testProcedure TextView. Failures are
 * logged, not shown, and the options menu handles only Up navigation.
 */
package com.jaldanex.winecraft;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.WineCraftServer;

import java.util.Hashtable;

public class TestServerConnect extends AppCompatActivity {
    protected ProgressBar mProgressBar;
    String logClass = "TestServerConnect";

    private Handler progressBarHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_server_connect);
        setupActionBar();

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is reset to a 0 to 100 scale before the test drives it.
        mProgressBar.setProgress(0);
        mProgressBar.setMax(100);

        String remoteDB = "";
        String remoteURI = "";
        Log.e(logClass, "Start onCreate");
        DatabaseHelper dbh = null;

        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            Hashtable hAdmin = null;
            hAdmin = dbh.getAdminRow();
            // The database is closed as soon as the admin row is read, before the server test
            // runs.
            dbh.closeDB();
            Log.e("TestServerConnect", "Got admin");
            // If hAdmin is null, this get throws into the outer catch, which only logs the error,
            // and the test never runs.
            remoteDB = (String) hAdmin.get("dbName");
            Log.e("TestServerConnect", "remoteDB:" + remoteDB);
            remoteURI = (String) hAdmin.get("dbURI");
            Log.e("TestServerConnect", "remote url:" + remoteURI);
            WineCraftServer wcs = new WineCraftServer(getApplicationContext());
            wcs.setRemoteDB(remoteDB);
            wcs.setRemoteURI(remoteURI);
            Log.e(logClass, "Set WineCraftServer");
            TextView log = (TextView) findViewById(R.id.testProcedure);
            // A failing test is swallowed here, so the "After Sync" log line is still written.
            try {
                wcs.testServerConnection(mProgressBar, log);
            } catch (Exception e) {

            }
            Log.e(logClass, "After Sync");

        } catch (Exception e) {
            Log.e(logClass, "Error:" + e);
        } finally {
            dbh.closeDB();
        }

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
        getMenuInflater().inflate(R.menu.sync_to_server, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Up is handled; any other item goes to the superclass.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
