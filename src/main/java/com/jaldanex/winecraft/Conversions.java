/*
 * Shows winemaking reference sections as an expandable list with an HTML page from the assets
 * below it. onCreate builds the group titles and their child lists in prepareListData, hands both
 * to ExpandableListAdapter, and then loads Conversions.html into the WebView through
 * sliderProcedure and ReadFromfile. Any exception during this setup is logged and the activity
 * stays open with whatever was already set. The options menu starts other activities or navigates
 * up.
 */
package com.jaldanex.winecraft;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Conversions extends AppCompatActivity
{
	String logClass = "Conversions";
	/**
	 * Built in onCreate from listDataHeader and listDataChild.
	 */
	ExpandableListAdapter listAdapter;

	ExpandableListView expListView;
	/**
	 * Order of this list sets the group positions in the expandable list.
	 */
	List<String> listDataHeader;
	/**
	 * Maps each group title to its child rows; the keys must equal the strings in listDataHeader.
	 */
	HashMap<String, List<String>> listDataChild;
	OnSwipeTouchListener onSwipeTouchListener;
	View vConversionView;
	View vTankView;
	View vKMBSView;
	View vYANView;
	View vAcidView;
	View vAdditiveView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversions);
		setupActionBar();

		try
		{
			// get the listview
			expListView = (ExpandableListView) findViewById(R.id.lvExp);

			// preparing list data
			prepareListData();

			// prepareListData must run first, otherwise the adapter gets null lists.
			listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

			// setting list adapter
			expListView.setAdapter(listAdapter);
			// Runs after the list is set, so an asset read problem cannot stop the list from
			// showing.
			sliderProcedure();
		}
		catch (Exception e)
		{
			Log.e(logClass, "Caught:" + e);
		}
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData()
	{
		// Six groups; children are attached by index below, so adding or reordering a header means
		// changing those put calls too.
		listDataHeader	= new ArrayList<String>();
		listDataChild	= new HashMap<String, List<String>>();

		listDataHeader.add("Conversions");
		listDataHeader.add("Tanks");
		listDataHeader.add("Sulfite Addition");
		listDataHeader.add("YAN");
		listDataHeader.add("Acid Addition");
		listDataHeader.add("Additives");

		// Adding child data
		List<String> conversions = new ArrayList<String>();
		// Each group has exactly one child row, and its text may differ from the group title, as
		// with "Sulfite Addition" and "Sulfites".
		conversions.add("Conversions");

		List<String> tanks = new ArrayList<String>();
		tanks.add("Tanks");

		List<String> sulfite = new ArrayList<String>();
		sulfite.add("Sulfites");

		List<String> nitrogen = new ArrayList<String>();
		nitrogen.add("YAN");

		List<String> acid = new ArrayList<String>();
		acid.add("Acids");

		List<String> additives = new ArrayList<String>();
		additives.add("Additives");

		// Keys come from the header list itself, so renaming a header keeps its child; two equal
		// titles would share one entry, the later put overwriting the earlier.
		listDataChild.put(listDataHeader.get(0), conversions);
		listDataChild.put(listDataHeader.get(1), tanks);
		listDataChild.put(listDataHeader.get(2), sulfite);
		listDataChild.put(listDataHeader.get(3), nitrogen);
		listDataChild.put(listDataHeader.get(4), acid);
		listDataChild.put(listDataHeader.get(5), additives);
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

	public void sliderProcedure()
	{
		// Asset shown in the testProcedure WebView.
		String pFile	= "Conversions.html";
		String pHTML 	= ReadFromfile(pFile);

		WebView webView  = findViewById(R.id.testProcedure);
		webView.loadData(pHTML, "text/html", null);
	}

	/**
	 * Same asset reader as in CentralDBSetup: lines are joined with no line breaks, and a failure
	 * returns the text read so far.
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

	private void setupActionBar()
	{
		// Show the Up button in the action bar.
		if (getActionBar() != null)
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	/**
	 * Uses the same total_acid menu as CentralDBSetup, so both screens offer the same navigation
	 * items.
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
		// Unhandled ids go to the default handling.
		return super.onOptionsItemSelected(item);
	}
}
