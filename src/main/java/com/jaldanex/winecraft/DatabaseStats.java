/*
 * Shows database counts fetched through the WineCraft server. onCreate reads the admin row from
 * the local database to get the remote database name and URI, then configures a WineCraftServer
 * with them. It hands that server the progress bar, the procedure text view, the results list and
 * this activity through databaseCounts. Any failure along the way is only logged.
 */
package com.jaldanex.winecraft;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.WineCraftServer;

import java.util.Hashtable;

public class DatabaseStats extends AppCompatActivity {
    protected ProgressBar mProgressBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_stats);
        setupActionBar();

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar starts at zero before databaseCounts receives it.
        mProgressBar.setProgress(0);

        DatabaseHelper dbh = null;
        try {
            dbh = new DatabaseHelper(this.getApplicationContext());
            SQLiteDatabase db = dbh.getWritableDatabase();
            dbh.openDB(db);
            // The admin row holds the remote settings, so it is read and the database closed
            // before the server object is made.
            Hashtable htAdmin  = dbh.getAdminRow();
            dbh.closeDB();
            Log.e("DatabaseStats", "Got admin");

            // Keys dbName and dbURI; a key missing from the row gives null here.
            String remoteDB = (String) htAdmin.get("dbName");
            String remoteURI = (String) htAdmin.get("dbURI");

            WineCraftServer wineCraftServer = new WineCraftServer(this.getApplicationContext());
            wineCraftServer.setRemoteDB(remoteDB);
            wineCraftServer.setRemoteURI(remoteURI);
            Log.e("DatabaseStats", "Set WineCraftServer");

            TextView testProcedure = (TextView) findViewById(R.id.testProcedure);
            ListView resultsList = (ListView) findViewById(R.id.list);

            // The views are passed in so the server code can fill them, along with this activity.
            wineCraftServer.databaseCounts(mProgressBar, testProcedure, resultsList, this);
            Log.e("DatabaseStats", "After Sync");
        } catch (Exception e) {
            Log.e("DatabaseStats", "Error:" + e);
        } finally {
            dbh.closeDB();
        }
    }

    private void setupActionBar() {
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Inflates refresh_from_server; only home is handled in onOptionsItemSelected.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_from_server, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
