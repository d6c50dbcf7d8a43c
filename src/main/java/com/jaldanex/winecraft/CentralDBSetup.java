/*
 * Lets the user view and change the central database URL and database name kept in the admin row
 * of the local SQLite database. onCreate opens the database through DatabaseHelper, reads the
 * admin row into htAdmin, closes the database, then fills the two text fields from the row's
 * "dbURI" and "dbName" entries. The Update button handler opens the database again and writes both
 * values back under the row's id, but only when neither field is empty. The options menu starts
 * other activities, and ReadFromfile loads an asset as one string for a WebView.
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public class CentralDBSetup extends AppCompatActivity
{
	/**
	 * Tag passed to every Log call in this activity.
	 */
	String					logClass = "CentralDBSetup";
	private Button			buttonUpdate;
	EditText 				uri;
	EditText 				database;
	/**
	 * Admin row loaded in onCreate; the click handler reads its "id" entry, so it must be filled
	 * before the button is pressed.
	 */
	Hashtable 				htAdmin;
	long 					labLogId;

	String					uriString, dbString;

	/**
	 * Kept as a field because the click handler reuses the same helper to open and close the
	 * database again.
	 */
	DatabaseHelper dbh;
	boolean				updateEvent = false;
	String				sId;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_central_dbsetup);
		setupActionBar();
		try
		{
			dbh = new DatabaseHelper(getApplicationContext());
			SQLiteDatabase db	= dbh.getWritableDatabase();
			dbh.openDB(db);
			boolean bOpen = dbh.db.isOpen();
			Log.e(logClass, "bOpen:" + bOpen);

			// The row is copied into the map while the database is open, so the fields can still
			// be filled from it after closeDB.
			htAdmin = dbh.getAdminRow();
			dbh.closeDB();
		}
		catch (Exception e)
		{
			Log.e(logClass, "Caught:" + e);
			dbh.closeDB();
		}
		finally
		{
			dbh.closeDB();
		}

		Log.e(logClass, "onCreate");

		// Runs before the text fields are filled from htAdmin, so uriString and dbString hold the
		// layout's initial text here; the click handler reads the fields again before using them.
		addListenerOnButton();

		uri = findViewById(R.id.uri);
		uri.setText((String)htAdmin.get("dbURI"));
		database = findViewById(R.id.database);
		database.setText((String)htAdmin.get("dbName"));
	}

	public void addListenerOnButton()
	{
		try
		{
			uri 				= findViewById(R.id.uri);
			database 			= findViewById(R.id.database);
			buttonUpdate 		= findViewById(R.id.buttonUpdate);
			uriString = uri.getText().toString();
			dbString = database.getText().toString();
		}
		catch (Exception e)
		{
			Log.e(logClass, "Caught:" + e);
		}

		buttonUpdate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					uriString = uri.getText().toString();
					dbString = database.getText().toString();
					// String concatenation turns the id into text for updateAdmin; a missing "id"
					// key gives "null".
					sId = "" + htAdmin.get("id");

					SQLiteDatabase db = dbh.getWritableDatabase();
					dbh.openDB(db);
					// Both fields must be non-empty: a filled URL with a blank database name shows
					// the error toast and writes nothing.
					if (uriString != null && ! uriString.equals("") && dbString != null && ! dbString.equals(""))
					{
						dbh.updateAdmin(sId, null, uriString, dbString);
						Toast toast = Toast.makeText(getApplicationContext(), "URL Recorded:" + uriString + "\nDatabase Recorded:" + dbString, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
					}
					else
					{
						Toast toast = Toast.makeText(getApplicationContext(), "URL and Database values can not be empty.", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
						toast.show();
					}
					// The database is closed after both branches, so each click opens and closes
					// it once.
					dbh.closeDB();
				}
				catch (Exception e)
				{
					Log.e(logClass, "Caught:" + e);
					dbh.closeDB();
				}
				finally
				{
					dbh.closeDB();
				}
			}
		});
	}

/**
     * Set up the {@link android.app.ActionBar}.
     */
    private void setupActionBar()
    {
        // Show the Up button in the action bar.
        if (getActionBar() != null)
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

	/**
	 * Reuses the total_acid menu resource; its item ids are the ones handled in
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.total_acid, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle action bar item clicks here.
		switch (item.getItemId())
		{
			case android.R.id.home:
				// This ID represents the Home or Up button. Use NavUtils to allow users
				// to navigate up one level in the application structure.
				NavUtils.navigateUpFromSameTask(this);
				return true;
			case R.id.action_WorkOrderResults:
				workOrderClick();
				return true;
			case R.id.action_AddWorkOrder:
				addWorkOrderClick();
				return true;
			case R.id.action_settings:
				settingsClick();
				return true;
			case R.id.action_labLog:
				labLogClick();
				return true;
			case R.id.action_labwork:
				labWorkClick();
				return true;
			case R.id.action_MainPage:
				mainPageClick();
				return true;
		}
		// Ids not listed above go to the default handling.
		return super.onOptionsItemSelected(item);
	}

	public void settingsClick()
	{
		Intent intent = null;
		intent = new Intent(this, Settings.class);
		startActivity(intent);

	}

	public void addWorkOrderClick()
	{
		Intent intent = null;
		intent = new Intent(this, WorkOrder.class);
		startActivity(intent);
	}

	public void labLogClick()
	{
		Intent intent = null;
		intent = new Intent(this, LabLogResults.class);
		startActivity(intent);
	}

	public void labWorkClick()
	{
		Intent intent = null;
		intent = new Intent(this, LabWork.class);
		startActivity(intent);
	}

	public void workOrderClick()
	{
		Intent intent = null;
		intent = new Intent(this, WorkOrderResults.class);
		startActivity(intent);
	}

	public void mainPageClick()
	{
		Intent intent = null;
		intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * Loads the pH.html asset into the testProcedure WebView; with a null encoding, loadData takes
	 * the text as plain HTML.
	 */
	public void sliderProcedure()
	{
		String pFile	= "pH.html";
		String pHTML 	= ReadFromfile(pFile);

		WebView webView  = findViewById(R.id.testProcedure);
		webView.loadData(pHTML, "text/html", null);
	}

	/**
	 * Reads an asset line by line and joins the lines without separators, so "a\nb" becomes "ab".
	 * On any exception it returns what was read so far, or an empty string if the asset could not
	 * be opened; the reader and streams are closed in the finally block.
	 */
	public String ReadFromfile(String fileName)
	{
		StringBuilder returnString = new StringBuilder();
		InputStream fIn = null;
		InputStreamReader isr = null;
		BufferedReader input = null;
		try
		{
			fIn = getAssets().open(fileName);
			isr = new InputStreamReader(fIn);
			input = new BufferedReader(isr);
			String line = "";
			while ((line = input.readLine()) != null) {
				returnString.append(line);
			}
		}
		catch (Exception e)
		{
			e.getMessage();
		}
		finally
		{
			try
			{
				if (isr != null)
					isr.close();
				if (fIn != null)
					fIn.close();
				if (input != null)
					input.close();
			}
			catch (Exception e2)
			{
				e2.getMessage();
			}
		}
		return returnString.toString();

	}

}
