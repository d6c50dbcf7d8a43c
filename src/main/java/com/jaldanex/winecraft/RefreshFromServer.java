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

public class RefreshFromServer extends AppCompatActivity {

    protected ProgressBar mProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_from_server);
        setupActionBar();

        mProgressBar = findViewById(R.id.progressBar);
        // The bar starts at 0 before the sync is given it.
        mProgressBar.setProgress(0);

        // Declared outside the try so the finally block can reach it.
        DatabaseHelper dbh = null;
        try {
            dbh = new DatabaseHelper(getApplicationContext());
            SQLiteDatabase newDB = dbh.getWritableDatabase();
            dbh.openDB(newDB);

            Hashtable admin = dbh.getAdminRow();
            // The database is closed right after the admin row is read, so it is not held open
            // while the sync runs.
            dbh.closeDB();
            Log.e("SyncToServer", "Got admin");

            // These casts throw ClassCastException if the stored values are not strings, and that
            // ends in the catch below.
            String remoteDB = (String) admin.get("dbName");
            String remotePath = (String) admin.get("dbURI");

            WineCraftServer server = new WineCraftServer(getApplicationContext());
            server.setRemoteDB(remoteDB);
            server.setRemoteURI(remotePath);
            Log.e("RefreshFromServer", "Set WineCraftServer");

            TextView testProcedure = findViewById(R.id.testProcedure);
            ListView list = findViewById(R.id.list);
            // The sync starts from onCreate and receives the progress bar, text view, list and
            // this activity.
            server.syncFromServer(mProgressBar, testProcedure, list, this);

            Log.e("SyncToServer", "After Sync");
        } catch (Exception e) {
            // Failures are only logged, and the screen stays open.
            Log.e("SyncToServer", "Error:" + e);
        } finally {
            dbh.closeDB();
        }
    }

    /**
     * Set up the {@link android.app.ActionBar}, if it is available.
     */
    private void setupActionBar() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.refresh_from_server, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // This ID represents the Home or Up button. In the case of this
                // activity, the Up button is shown. Use NavUtils to allow users
                // to navigate up one level in the application structure.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
