/*
 * Pushes the tablet's data to the remote server as soon as the screen opens. onCreate reads the
 * admin row from the local database to get the remote database name ("dbName") and host ("dbURI").
 * It configures a WineCraftServer with those values, then calls syncToServer with the screen's
 * progress bar and text view so the helper can report progress on them. Any exception is logged
 * under "SyncToServer". The options menu offers only up navigation.
 */
package com.jaldanex.winecraft;

import android.os.Bundle;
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

/**
 * Sync the tablet's data to the remote server.
 */
public class SyncToServer extends AppCompatActivity {

    protected ProgressBar mProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        String remoteDBHost = "";
        String remoteDB = "";

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sync_to_server);
		setupActionBar();
		// Progress is traced at error level, so these steps show up even with verbose logging
		// filtered out.
		Log.e("SyncToServer", "Start onCreate");

        mProgressBar = (ProgressBar) findViewById(R.id. progressBar);
        // The bar starts empty so that syncToServer can advance it from zero.
        mProgressBar.setProgress(0);

		DatabaseHelper db = null;
		try {
			db = new DatabaseHelper(getApplicationContext());
            // The local database is open only long enough to read the admin row and is closed
            // before the sync starts.
            db.openDB(db.getWritableDatabase());
            Hashtable adminHash = db.getAdminRow();
            db.closeDB();
            Log.e("SyncToServer", "Got admin");

            WineCraftServer wineCraftServer = new WineCraftServer(getApplicationContext());
			// Both settings come from the admin row. They are set on the server helper before
			// syncToServer is called.
			remoteDB = (String)adminHash.get("dbName");
			remoteDBHost = (String)adminHash.get("dbURI");

            wineCraftServer.setRemoteDB(remoteDB);
            wineCraftServer.setRemoteURI(remoteDBHost);
			Log.e("SyncToServer", "Set WineCraftServer");

			TextView textView = (TextView)findViewById(R.id.testProcedure);
            // The views are handed over so that the helper, not this activity, updates progress
            // and status text.
            wineCraftServer.syncToServer(mProgressBar, textView);
			String processString = wineCraftServer.getProcessString();

			Log.e("SyncToServer", "After Sync");
		} catch (Exception ex) {
			// On failure the error is only logged, and the screen stays open with whatever
			// progress was shown.
			Log.e("SyncToServer", "Error:" + ex);
		} finally {
			db.closeDB();
		}

	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		if(getActionBar() != null) {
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
		switch (item.getItemId()) {
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				return true;
			}
		return super.onOptionsItemSelected(item);
	}

}
