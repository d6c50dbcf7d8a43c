/*
 * Serves as the app's home screen: on creation it opens the SQLite database through
 * DatabaseHelper, asks it for all procedures and closes it again, logging any exception instead of
 * stopping the screen from opening. The remaining methods are navigation. Those taking a View each
 * start one screen from a button. The options menu handler routes the settings, privacy policy and
 * wine list items, plus the Up button, to their screens.
 */
package com.jaldanex.winecraft;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;

public class MainActivity extends Activity {
	private static String DB_PATH = "/data/data/com.example.winecraft/databases/";
	private static String DB_NAME = "wineCraft.db";
	/**
	 * Created in onCreate; openDB keeps the handle it is given in the helper's db field, which
	 * later helper calls use.
	 */
	DatabaseHelper dbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		SQLiteDatabase db;
		
		// All database steps share one try, so a failure at any step is logged and the layout set
		// above still shows; closeDB also runs in finally, so the connection is closed on both
		// paths.
		try {
			Log.e("MainAcitivity", "at first check"); 
			dbh = new DatabaseHelper(getApplicationContext());
			// The handle from getWritableDatabase is passed to openDB, so it must be fetched
			// first.
			db = dbh.getWritableDatabase();
			dbh.openDB(db);
			dbh.db.isOpen();
			dbh.getAllProcedures();
			dbh.closeDB();
		
		} catch (Exception ex) {
			Log.e("MainAcitivity","Caught:" + ex);
		} finally {
			dbh.closeDB();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	} 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		// Ids not matched here fall through to the superclass, whose answer is returned.
		switch (id) {
		case R.id.action_settings:
			settingsClick();
			return true;
		case R.id.action_privacypolicy:
			privacyClick();
			return true;
		case R.id.action_winelist:
			wineListClick();
			return true;
		// Up returns to the parent activity declared for this screen and finishes this one within
		// the same task.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void privacyClick() {
		Intent intent = new Intent(this, Settings.class);
		startActivity(intent);
	}

	public void settingsClick() {
		Intent intent = new Intent(this, Settings.class);
		startActivity(intent);
	}
	
	/**
	 * Each View-taking handler starts one screen with an explicit Intent and no extras; the View
	 * parameter is the signature a layout onClick attribute requires.
	 */
	public void  labLogClick(View v) {
		Intent intent = new Intent(this, LabLogResults.class);
		startActivity(intent);
	}
	
	public void  labworkClick(View v) {
		Intent intent = new Intent(this, LabWork.class);
		startActivity(intent);
	}
	
	public void  aromaWheelClick(View v) {
		Intent intent = new Intent(this, AromaWheel.class);
		startActivity(intent);
	}
	
	public void  tasteWheelClick(View v) {
		Intent intent = new Intent(this, TasteWheel.class);
		startActivity(intent);
	}
	
	public void  faultWheelClick(View v) {
		Intent intent = new Intent(this, FaultWheel.class);
		startActivity(intent);
	}
	
	public void  workOrders(View v) {
		Intent intent = new Intent(this, WorkOrder.class);
		startActivity(intent);
	}	
	
	public void  workOrderResultsClick(View v) {
		Intent intent = new Intent(this, WorkOrderResults.class);
		startActivity(intent);
	}
	
	public void  crushLogResultsClick(View v) {
		Intent intent = new Intent(this, CrushLogResults.class);
		startActivity(intent);
	}
	
	public void  crushLogClick(View v) {
		Intent intent = new Intent(this, CrushLog.class);
		startActivity(intent);
	}
	
	public void  preHarvestDateResultsClick(View v) {
		Intent intent = new Intent(this, PreHarvestResults.class);
		startActivity(intent);
	}
	
	public void  preHarvestDateClick(View v) {
		Intent intent = new Intent(this, PreHarvestLog.class);
		startActivity(intent);
	}
	
	public void  preHarvestMeasureResultsClick(View v) {
		Intent intent = new Intent(this, PreHarvestMeasureResults.class);
		startActivity(intent);
	}
	
	public void  preHarvestMeasureClick(View v) {
		Intent intent = new Intent(this, PreHarvestMeasure.class);
		startActivity(intent);
	}
	
	public void  diagnosticsClick(View v) {
		Intent intent = new Intent(this, Diagnostics.class);
		startActivity(intent);
	}
	
	public void  conversionsClick(View v) {
		Intent intent = new Intent(this, Conversions.class);
		startActivity(intent);
	}
	
	public void  blendingClick(View v) {
		Intent intent = new Intent(this, Blending.class);
		startActivity(intent);
	}
	
	public void  vineyardActivityClick(View v) {
		Intent intent = new Intent(this, Vineyard.class);
		startActivity(intent);
	}
	
	public void  vineyardLogClick(View v) {
		Intent intent = new Intent(this, VineyardLog.class);
		startActivity(intent);
	}
	
	/**
	 * Takes no View because the menu handler calls it directly.
	 */
	public void  wineListClick() {
		Intent intent = new Intent(this, WineList.class);
		startActivity(intent);
	}
}
