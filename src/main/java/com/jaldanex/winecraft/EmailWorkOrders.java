package com.jaldanex.winecraft;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.core.content.FileProvider;

import com.jaldanex.winecraft.helper.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;

/**
 * Builds a CSV of the day's work orders in the app's files directory and hands it to an email
 * chooser. All of this work runs from onCreate.
 */
public class EmailWorkOrders extends AppCompatActivity {

	String TimeStampDB;
	String TimeStampWhereClause;
	DatabaseHelper dbh;
	File filesDirectory;
	String filePrefix = "WineCraftWO_";
	/**
	 * Default recipient. exportWorkOrders overwrites this entry with the admin email before
	 * sendEmail reads it.
	 */
	String[] to = { "workorders@winery.example" };
	String logClass = "EmailWorkOrders";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_work_orders);
		setupActionBar();
		Calendar c = Calendar.getInstance();
		// The export must finish before sendEmail, which reads the file name and the recipient
		// that the export sets. Any exception is only logged, so a failed export sends nothing.
		try {
			//Directory where the export file is stored: the app's own files directory
			filesDirectory = getFilesDir();
			//Compute dates for the file name and the work order query
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
			// The dash form goes into the file name, where a slash would be taken as a directory
			// separator.
			TimeStampDB = sdf.format(c.getTime());
			sdf = new SimpleDateFormat("MM/dd/yyyy");
			// The slash form is what gets passed to getWorkOrdersByDate.
			TimeStampWhereClause = sdf.format(c.getTime());
			//This is the core of the program. Export work Orders to an email file.
			exportWorkOrders();
			//send the email containing the work orders
			sendEmail();
		}catch(Exception e) {
			//if anything goes wrong, catch it and list the error.
			Log.e(logClass,"Caught:" + e);
		}
	}

	/**
	 * Set up the {@link android.app.ActionBar}.
	 */
	private void setupActionBar() {
		if(getActionBar() != null){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.email_work_orders, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id){
		case android.R.id.home:
			// This ID represents the Home or Up button.
			NavUtils.navigateUpFromSameTask(this);	         
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public void sendEmail(){
		String dir = filesDirectory.toString() + "/";
		
		//This format must match the file name in the exportWorkOrders() method date portion
		String fileName = filePrefix + TimeStampDB + ".csv";
		// This is the same path exportWorkOrders writes: the files directory, "/", the prefix, the
		// date and ".csv".
		String file = dir+fileName;
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("vnd.android.cursor.dir/email");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
		// A mail app reads the attachment as a content Uri, which the app's FileProvider grants.
		emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(file)));
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "subject");
		startActivity(Intent.createChooser(emailIntent, "Send email"));
	}

	private void exportWorkOrders() throws IOException {
        File file;
        FileOutputStream fout;
        OutputStreamWriter out;
        
		try {
	        
			// There is one file per day. A second run on the same day truncates and rewrites it,
			// because createNewFile leaves an existing file in place and FileOutputStream opens it
			// for overwrite.
			file = new File(filesDirectory + "/" + filePrefix + TimeStampDB + ".csv");
            file.createNewFile();
            fout = new FileOutputStream(file);
            out = new OutputStreamWriter(fout);
            
            out.append("Id,From Varietal,From Vintage,To Varietal,To Vintage,Activity,Additive,From Tank,To Tank,"
            		+ "Amount,Before Amount,After Amount,Notes");
            out.append("\n");
           
			//database operations
			SQLiteDatabase db;
			dbh = new DatabaseHelper(getApplicationContext());
			db = dbh.getWritableDatabase();
			
			dbh.openDB(db);
			List<com.jaldanex.winecraft.helper.WorkOrder> workOrderList = dbh.getWorkOrdersByDate(TimeStampWhereClause);
			
			//Get Admin Data to send email to
			Hashtable adminRow = dbh.getAdminRow();
			// Replaces the default recipient with whatever the admin row holds under "email",
			// including null.
			to[0] = (String) adminRow.get("email");
			dbh.closeDB();
			
			//io Operations
			int numberOfItems = workOrderList.size();
			for (int i = 0; i < numberOfItems; i++) {
				com.jaldanex.winecraft.helper.WorkOrder workOrder= workOrderList.get(i);	
				
				String id = workOrder.getId() +"";
				String fromVarietal = workOrder.getFromVarietal();
				String fromVintage = workOrder.getFromVintage();
				String toVarietal = workOrder.getToVarietal();
				String toVintage = workOrder.getToVintage();
				String task = workOrder.getWorkActivity();
				String additive = workOrder.getAdditive();
				String fromTank = workOrder.getFromTank();
				String toTank = workOrder.getToTank();
				String amount = workOrder.getAmount();
				String beforeAmount = workOrder.getBeforeAmount();
				String afterAmount = workOrder.getAfterAmount();
				String notes = workOrder.getNotes();
				
				// Writes the same thirteen fields in the header's order, each quoted by csv where
				// it needs it. A null field is written as the text null by string concatenation.
				String fileWriteData = id + "," + csv(fromVarietal) + "," + csv(fromVintage) + "," 
						+ csv(toVarietal) + "," + csv(toVintage) + "," + csv(task) + ","  
						+ csv(additive) + "," + csv(fromTank) + "," + csv(toTank) + "," + csv(amount) + "," 
						+ csv(beforeAmount) + "," + csv(afterAmount) + "," + csv(notes);
				out.append(fileWriteData);
			  
				out.append("\n");
			}
            
			out.close();
			fout.close();
            
		} catch (SQLiteException se) {
			Log.e(getClass().getSimpleName(), "Could not create or Open the database");
		} finally {
			// If you need to free up resources on an exception
			dbh.closeDB();
		}
	}

	/**
	 * A field holding a comma, a double quote or a line break is wrapped in double quotes with
	 * its inner quotes doubled, as CSV reads it; any other field, null included, is unchanged.
	 */
	private static String csv(String field) {
		return field != null && field.matches("(?s).*[\",\r\n].*") ? "\"" + field.replace("\"", "\"\"") + "\"" : field;
	}

	/**
	 * Deletes every file whose name contains the prefix anywhere, including today's export.
	 */
	public void deleteOldFiles(){
		File file = filesDirectory;
		if (file.isDirectory()){
			for (File f: file.listFiles()){
				if (f.getName().contains(filePrefix)){
					f.delete();
				}
			}
		}
	}
	
}
