/*
 * Shows a list of nine maintenance actions and runs the one the user taps. onCreate turns the
 * label array into maps and passes them to SettingsAdapter. A click listener reads the tapped
 * row's label and matches it against the same literals. Most labels open another activity. "Clear
 * Sent Logs" deletes files directly. "Clear Database" and "Refresh From Server" first ask for
 * confirmation in a dialog. The options menu offers up navigation and a jump to MainActivity.
 */
package com.jaldanex.winecraft;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Settings extends AppCompatActivity {
	SettingsAdapter adapter;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setupActionBar();
		// The click listener matches these exact strings. Renaming an entry here means changing
		// its equals() check too, or the tap does nothing.
		String[] settingsArray = {"Clear Database",
				"Database Admin Tables",
				"Database Stats",
				"Email Address",
				"Clear Sent Logs",
				"Central Database Setup",
				"Sync To Server",
				"Refresh From Server",
				"Test Server Connection"};

        ArrayList<HashMap<String, String>> settingsList = new ArrayList<>();
		for (int i = 0; i < settingsArray.length; i++) {
            HashMap<String, String> settingMap;
            String settingName = settingsArray[i];
			settingMap = new HashMap<>();
			// The id is the array index as text, so "Email Address" gets "3". Dispatch does not
			// use it.
			settingMap.put("id", i + "");
			settingMap.put("settingItem", settingName);
			settingsList.add(settingMap);
		}

		listView = (ListView) findViewById(R.id.list);
		adapter = new SettingsAdapter(Settings.this, settingsList);
		listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			  int elementId = view.getId() ;
			  // Dispatch uses the text shown in the row's text_setting view, not the click
			  // position. Reordering the array is harmless, but the adapter must show the
			  // settingItem value unchanged.
			  TextView settingObject = (TextView) view.findViewById(R.id.text_setting);
			  String settingItem = settingObject.getText().toString();

			  if(settingItem.equals("Database Admin Tables")) {
				  dbAdminClick();
			  } else if(settingItem.equals("Email Address")) {
				  emailSetupClick();
			  } else if(settingItem.equals("Clear Sent Logs")) {
				  clearSendLogsClick();
			  } else if(settingItem.equals("Clear Database")) {
				  // The clear runs only when the user confirms with Yes. No does nothing. The
				  // toast follows whatever the outcome, because clearDatabaseClick returns no
				  // result.
				  new AlertDialog.Builder(Settings.this)
						  .setTitle("Clear Tablet Database")
						  .setMessage("Do you really want to clear the tables?")
						  .setIcon(android.R.drawable.ic_dialog_alert)
						  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

							  public void onClick(DialogInterface dialog, int whichButton) {
							  	clearDatabaseClick();
							  	Toast.makeText(Settings.this, "Database cleared.", Toast.LENGTH_SHORT).show();
							  }})
						  .setNegativeButton(android.R.string.no, null).show();
			  } else if(settingItem.equals("Central Database Setup")) {
				  centralDBSetupClick();
			  } else if(settingItem.equals("Sync To Server")) {
				  syncToRemoteDBClick();
			  } else if(settingItem.equals("Refresh From Server")) {
				  new AlertDialog.Builder(Settings.this)
						  .setTitle("Refresh Tablet Database")
						  .setMessage("Do you really want to clear the tablet and load from the server?")
						  .setIcon(android.R.drawable.ic_dialog_alert)
						  .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

							  public void onClick(DialogInterface dialog, int whichButton) {
								  // startActivity only queues the new screen. The "refreshed"
								  // toast appears as RefreshFromServer is launched, before any of
								  // its work has run.
								  refreshFromRemoteDBClick();
								  Toast.makeText(Settings.this, "Database refreshed.", Toast.LENGTH_SHORT).show();
							  }})
						  .setNegativeButton(android.R.string.no, null).show();
			  } else if(settingItem.equals("Database Stats")) {
				  databaseStatsClick();
			  } else if(settingItem.equals("Test Server Connection")) {
				  testServerConnectionClick();
			  }
			}
		});
		registerForContextMenu(listView);
	}

    public void dbAdminClick() {
        Intent intent = new Intent(Settings.this, DBAdmin.class);
        startActivity(intent);
    }

	public void emailSetupClick() {
		Intent intent = new Intent(Settings.this, EmailSetup.class);
		startActivity(intent);
	}

	/**
	 * Deletes files in the app's files directory, where EmailWorkOrders writes them, whose names
	 * contain "WineCraftWO_". The result of each delete is ignored.
	 */
	public void clearSendLogsClick() {
		File dir = getFilesDir();
		if (dir.isDirectory()) {
			File[] filesList = dir.listFiles();
			// listFiles returns null when the directory cannot be read, so there is nothing to
			// delete.
			if (filesList == null) {
				return;
			}
			for (File file : filesList) {
				// contains() matches the prefix anywhere in the name. For example,
				// "old_WineCraftWO_7.txt" would also be deleted.
				if(file.getName().contains("WineCraftWO_")) {
					file.delete();
				}
			}
		}
	}

	public void clearDatabaseClick() {
		DatabaseHelper db = null;
		try {
			db = new DatabaseHelper(getApplicationContext());
			// getWritableDatabase opens or creates the database file. The same handle is given to
			// openDB and refreshDB.
			SQLiteDatabase database = db.getWritableDatabase();
			db.openDB(database);
			// Empties every table but tblAdmin
			db.refreshDB(database);
			db.closeDB();
		} catch (Exception ex) {
			// Errors are ignored; the helper is closed below
		} finally {
			db.closeDB();
		}
	}

	public void centralDBSetupClick() {
		Intent intent = new Intent(Settings.this, CentralDBSetup.class);
		startActivity(intent);
	}

	public void syncToRemoteDBClick() {
		Intent intent = new Intent(Settings.this, SyncToServer.class);
		startActivity(intent);
	}

	public void databaseStatsClick() {
		Intent intent = new Intent(Settings.this, DatabaseStats.class);
		startActivity(intent);
	}

	public void refreshFromRemoteDBClick() {
		Intent intent = new Intent(Settings.this, RefreshFromServer.class);
		startActivity(intent);
	}

	public void testServerConnectionClick() {
		Intent intent = new Intent(Settings.this, TestServerConnect.class);
		startActivity(intent);
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		// getActionBar returns the framework action bar, which can be null for an AppCompat
		// activity. In that case the up arrow is simply not enabled.
		if(getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.settings, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home uses NavUtils to go to the parent declared for this activity. Unhandled items fall
		// through to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				return true;
			case R.id.action_MainPage:
				mainPageClick();
				return true;
			}
		return super.onOptionsItemSelected(item);
	}

	public void mainPageClick() {
		// Starts a new MainActivity on top of the current stack rather than navigating up to an
		// existing one.
		Intent intent = new Intent(Settings.this, MainActivity.class);
		startActivity(intent);
	}
}
