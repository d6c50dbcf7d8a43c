/*
 * Shows one wine's history, chosen by varietal and vintage intent extras, as a single list drawn
 * from four sources: pre-harvest dates, pre-harvest measures, lab log events and work orders.
 * onCreate resolves the extras, queries DatabaseHelper for each source into the list fields, then
 * fills four volume labels from the first work order's after amount. The populate methods run
 * next. Each turns its records into string maps and creates the adapter field that the
 * MergeAdapter then receives, each preceded by a ListTitleAdapter carrying a section title. The
 * menu only starts other activities.
 */
package com.jaldanex.winecraft;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.PreHarvest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class WineSummary extends AppCompatActivity {
	String 	logClass				= "WineSummary";
	WSPreHarvestMeasureLogAdapter	adapterPreHarvestMeasure;
	WSPreHarvestDateLogAdapter		adapterPreHarvest;
	WSWorkOrderLogAdapter			adapterWorkOrder;
	WSLabLogAdapter					adapterLabLog;
	DatabaseHelper			 		dbh;

	/**
	 * Query results filled in onCreate; they keep these empty lists when no wine is chosen or when
	 * a query throws before assigning them.
	 */
	List<PreHarvest> 				predates				= new ArrayList<PreHarvest>();
	/**
	 * Row maps built from the matching result list; the populate methods append to these lists and
	 * never clear them.
	 */
	ArrayList<HashMap<String, String>> predateList 			= new ArrayList<HashMap<String, String>>();
	List<com.jaldanex.winecraft.helper.PreHarvestMeasure> 		premeasures 			= new ArrayList<com.jaldanex.winecraft.helper.PreHarvestMeasure>();
	ArrayList<HashMap<String, String>> premeasureList 		= new ArrayList<HashMap<String, String>>();
	List<Hashtable> 				labevents				= new ArrayList<Hashtable>();
	ArrayList<HashMap<String, String>> labList 				= new ArrayList<HashMap<String, String>>();
	List<com.jaldanex.winecraft.helper.WorkOrder> 				workorders				= new ArrayList<com.jaldanex.winecraft.helper.WorkOrder>();
	ArrayList<HashMap<String, String>> workorderList 		= new ArrayList<HashMap<String, String>>();

	ListView 						pre_harvest_list;
	ListView 						pre_harvest_measure_list;
	ListView 						lab_log_list;
	ListView 						work_order_list;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wine_summary);

		setupActionBar();

		try{
			dbh						= new DatabaseHelper(getApplicationContext());
	        SQLiteDatabase db 		= dbh.getWritableDatabase();
	        dbh.openDB(db);


			String varietal="";
			String vintage="";
			String id = "";
			String entryVarietal = "";
			String entryVintage = "";
	
			// Extras may carry varietal and vintage, as WineList sends them, or from/to pairs;
			// only the to-values are used, and only as the fallback below.
			if (getIntent().getExtras() != null) {
					id = getIntent().getExtras().getString("id");
					varietal = getIntent().getExtras().getString("varietal");
					entryVarietal = getIntent().getExtras().getString("fromVarietal");
					String entryVarietal2 = getIntent().getExtras().getString("toVarietal");
					vintage = getIntent().getExtras().getString("vintage");
					entryVintage = getIntent().getExtras().getString("fromVintage");
					String entryVintage2 = getIntent().getExtras().getString("toVintage");

					// Fall back to the destination varietal/vintage of a work order
					if((varietal == null || "".equals(varietal)) && entryVarietal2 != null && !"".equals(entryVarietal2)){
							varietal = entryVarietal2;
					}
					if((vintage == null || "".equals(vintage)) && entryVintage2 != null && !"".equals(entryVintage2)){
							vintage = entryVintage2;
					}
			}
	
			// Both values must be non-empty; otherwise no query runs, the four result lists stay
			// empty and the two labels keep their layout text.
			if(varietal != null && !"".equals(varietal) && vintage != null && !"".equals(vintage)){
					TextView wineVarietalLabel 	= (TextView)findViewById(R.id.wineVarietalLabel);
					TextView wineVintageLabel 	= (TextView)findViewById(R.id.wineVintageLabel);

					wineVarietalLabel.setText(varietal);
					wineVintageLabel.setText(vintage);

					// The pre-harvest queries take the vintage as an int, while the lab log and
					// work order queries take the text. A vintage that is not a plain integer
					// throws NumberFormatException here. The catch below logs it, the remaining
					// queries do not run, and their lists stay empty.
					predates 		= dbh.getPreHarvestByVintageAndVarietal(Integer.parseInt(vintage), varietal);	// Need to pass vintage in as int
					premeasures 	= dbh.getAllPreHarvestMeasuresByVintageAndVarietal(Integer.parseInt(vintage), varietal);	// Need to pass vintage in as int
					labevents 		= dbh.getAllLabEvents(varietal,vintage);
					workorders		= dbh.getAllWorkOrders(varietal,vintage);
			}

		    dbh.closeDB();
		}catch (Exception e){
			Log.e(logClass,"Caught:" + e);
			dbh.closeDB();
		} finally{
			dbh.closeDB();
		}

		TextView tankEquiv 		= (TextView)findViewById(R.id.tankEquiv);
		TextView barrelEquiv 	= (TextView)findViewById(R.id.barrelEquiv);
		TextView bottleEquiv 	= (TextView)findViewById(R.id.bottleEquiv);
		TextView caseEquiv 		= (TextView)findViewById(R.id.caseEquiv);

		// Volume figures come only from the first work order in the list, in the order the query
		// returned it; with no work orders this stays empty and every label shows 0.
		String afterAmount = "";
		if(workorders.size() > 0){
			afterAmount = workorders.get(0).getAfterAmount();
		}

		// A null or empty amount takes the else branch and shows zeros.
		if(afterAmount != null && !afterAmount.equals("")){

			DecimalFormat			decimalFormatThree = new DecimalFormat();

			// parseFloat needs numeric text; this code runs after the try block, so its catch does
			// not cover a failure here.
			float liters 	= Float.parseFloat(afterAmount);
			// Worked example: an after amount of "120" gives 120 liters, 600 bottles, 120/60 = 2
			// for the barrel label and 600/12 = 50 cases.
			float bottles 	= liters*5;

			// At most one fraction digit, so 100/60 = 1.666... prints as 1.7 under DecimalFormat's
			// default half-even rounding; whole values print without a fraction, and large ones
			// get the default locale's grouping separators.
			decimalFormatThree.setMaximumFractionDigits(1);
			String tanks 	= decimalFormatThree.format(liters/60);
			String bottlesP = decimalFormatThree.format(bottles);
			String cases 	= decimalFormatThree.format(bottles/12);

			// The tank label shows the raw after-amount text unformatted, while the barrel label
			// shows the liters divided by 60.
			tankEquiv.setText(afterAmount);
			barrelEquiv.setText(tanks);
			bottleEquiv.setText(bottlesP);
			caseEquiv.setText(cases);
		}else{
			tankEquiv.setText("0");			
			barrelEquiv.setText("0");			
			bottleEquiv.setText("0");			
			caseEquiv.setText("0");			
		}

		// These calls must come before the adapters are added below: each one creates the adapter
		// field the MergeAdapter receives, and that field is null until then.
		populatePreHarvestDateList();
		populatePreHarvestMeasureList();
		populateLabLogList();
		populateWorkOrderList();
        // Sections appear in this order, and each title adapter is given the same data adapter as
        // the rows that follow it.
        MergeAdapter adapter 		= new MergeAdapter();
        adapter.addAdapter(new ListTitleAdapter(getBaseContext(), "Pre Harvest Dates", adapterPreHarvest));
		adapter.addAdapter(adapterPreHarvest);
        adapter.addAdapter(new ListTitleAdapter(getBaseContext(), "Pre Harvest Tests", adapterPreHarvestMeasure));
		adapter.addAdapter(adapterPreHarvestMeasure);
        adapter.addAdapter(new ListTitleAdapter(getBaseContext(), "Lab Log", adapterLabLog));
		adapter.addAdapter(adapterLabLog);
        adapter.addAdapter(new ListTitleAdapter(getBaseContext(), "Work Orders", adapterWorkOrder));
		adapter.addAdapter(adapterWorkOrder);
        adapter.setNoItemsText("Nothing to display. This list is empty.");
 
         
		ListView list		 		= (ListView)	findViewById(R.id.list);
		list.setAdapter(adapter);

		Log.e(logClass,"End onCreate");

	}

	/**
	 * Converts predates into display maps and builds adapterPreHarvest from them. Null text fields
	 * become empty strings, so a missing bud break shows as "Bud Break: ". Rows are appended to
	 * predateList, so a second call would add every record again. The return value is always 0.
	 */
	public int populatePreHarvestDateList(){
		int size = predates.size();
		for(int i = 0; i < size; i++){
			PreHarvest event = predates.get(i);

			HashMap<String, String> map = new HashMap<String, String>();

			map.put("id", 			"" + event.getId());

			String block = event.getBlock();
			if(block==null){
				block = "";
			}
			map.put("block", 		"Block: " + block + "");

			String vintageS = "" + event.getVintage();
			if(vintageS == null){
				vintageS = "";
			}

			map.put("vintage", 			vintageS);

			String varietal = event.getVarietal();
			if(varietal==null){
				varietal = "";
			}

			map.put("varietal", 		varietal);

			String budBreak = event.getBudBreak();
			if(budBreak==null){
				budBreak = "";
			}
			map.put("budBreak", 		"Bud Break: " + budBreak+"");

			String flowerSet = event.getFlowerSet();
			if(flowerSet==null){
				flowerSet = "";
			}
			map.put("flowerSet", 			"Flower Set: " + flowerSet+"");

			String fruitSet = event.getFruitSet();
			if(fruitSet==null){
				fruitSet = "";
			}
			map.put("fruitSet", 		"Fruit Set: " + fruitSet+"");

			String varaison = event.getVaraison();
			if(varaison==null){
				varaison = "";
			}
			map.put("varaison", 				"Varaison: " + varaison+"");

			String harvest = event.getHarvest();
			if(harvest==null){
				harvest = "";
			}
			map.put("harvest", 				"Harvest: " + harvest+"");

			String notes = event.getNotes();
			if(notes==null){
				notes= "";
			}
			map.put("notes", 		""+ notes);


			predateList.add(map);
		}

		adapterPreHarvest = new WSPreHarvestDateLogAdapter(this, predateList);

		return 0;
	}

	/**
	 * Same pattern as the date list but without null checks: a null varietal, date or test type
	 * goes into the map as null, and a null block shows as "Block: null".
	 */
	public int populatePreHarvestMeasureList(){
		int size = premeasures.size();
		for(int i = 0; i < size; i++){
			com.jaldanex.winecraft.helper.PreHarvestMeasure event = premeasures.get(i);

			HashMap<String, String> map = new HashMap<String, String>();

			map.put("id", 			"" + event.getId());
			map.put("eventDate", 		event.getEventDate());
			map.put("block", 		"Block: " + event.getBlock());
			map.put("vintage", 			"" + event.getVintage());
			map.put("varietal", 		event.getVarietal());
			map.put("testType", 		event.getTestType());
			map.put("results", 			"" + event.getResult());

			premeasureList.add(map);
		}

		adapterPreHarvestMeasure = new WSPreHarvestMeasureLogAdapter(this, premeasureList);

		return 0;
	}

	/**
	 * Lab events arrive as raw Hashtables. The casts require their text values to be Strings, and
	 * the varietal is stored under the "title" key.
	 */
	public int populateLabLogList(){
		int size = labevents.size();
		for(int i = 0; i < size; i++){
			Hashtable event = labevents.get(i);

			HashMap<String, String> map = new HashMap<String, String>();

			map.put("id", 			"" + event.get("id"));
			map.put("eventId", 		"" + event.get("eventId"));
			map.put("eventDate", 	(String)event.get("eventDate"));
			map.put("title", 		(String)event.get("varietal"));
			map.put("testType", 	(String)event.get("testType"));
			// Joins the result and the unit with a space, so "3.4" and "g/L" give "3.4 g/L"; a
			// null part appears as "null".
			map.put("result", 		(String)event.get("result") + " " + (String)event.get("unitMeasure"));

			map.put("vintage", 		(String)event.get("vintage"));
			map.put("source", 		(String)event.get("source"));

			labList.add(map);
		}

		adapterLabLog = new WSLabLogAdapter(this, labList);

		return 0;
	}

	/**
	 * Builds the work order rows. Tank, amount and notes fields get label prefixes, so a fromTank
	 * of "T3" becomes "From Tank: T3" and a null becomes the bare prefix. Varietal, vintage and
	 * activity values go in as returned.
	 */
	public int populateWorkOrderList(){
		int size = workorders.size();
		for(int i = 0; i < size; i++){
			com.jaldanex.winecraft.helper.WorkOrder event = workorders.get(i);

			HashMap<String, String> map = new HashMap<String, String>();

			map.put("id", 				"" + event.getId());
			map.put("eventDate", 		"" + event.getEventDate());
			map.put("fromVarietal", 	 	event.getFromVarietal());
			map.put("toVarietal", 		 	event.getToVarietal());
			map.put("fromVintage", 		 	event.getFromVintage());
			map.put("toVintage", 		 	event.getToVintage());
			map.put("workActivity", 	 	event.getWorkActivity());
			
			String additive = event.getAdditive();
			if(additive==null){
				additive="";
			}
			map.put("additive", 		 	additive);

			String fromTank = event.getFromTank();
			if(fromTank==null){
				fromTank="";
			}
			map.put("fromTank", 		 	"From Tank: " + fromTank+"");

			String toTank = event.getToTank();
			if(toTank==null){
				toTank="";
			}
			map.put("toTank", 		 	"To Tank: " + toTank+"");

			String amount = event.getAmount();
			if(amount==null){
				amount="";
			}
			map.put("amount", 		 	"Amount: " + amount+"");

			String beforeAmount = event.getBeforeAmount();
			if(beforeAmount==null){
				beforeAmount="";
			}
			map.put("beforeAmount", 		 	"Before Amount: " + beforeAmount+"");

			String afterAmount = event.getAfterAmount();
			if(afterAmount==null){
				afterAmount="";
			}
			map.put("afterAmount", 		 	"After Amount: " + afterAmount+"");

			String notes = event.getNotes();
			if(notes==null){
				notes= "";
			}
			map.put("notes", 		 	"Notes: " + notes);

			workorderList.add(map);
		}

		adapterWorkOrder = new WSWorkOrderLogAdapter(this, workorderList);

		return 0;
	}
	
	
	/**
	 * Starts this activity again with no extras, so the new instance finds no varietal or vintage,
	 * runs no queries and shows an empty summary.
	 */
	public void wineSummaryClick(){
        startActivity(new Intent(this,WineSummary.class));
	}

	private void setupActionBar() {
		if (getActionBar()!=null){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pre_harvest_results, menu);
		return true;
	}

	/**
	 * Menu ids come from R.menu.pre_harvest_results; unhandled ids fall through to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case R.id.action_settings:
				settingsClick();
				return true;
			
			case R.id.action_labLog:
				labLogClick();
				return true;

			case R.id.action_MainPage:
				mainPageClick();
				return true;
				
			case R.id.menuAddPreHarvestDate:
				addPreHarvestDateClick();
		        return true;

			case R.id.menuAddPreHarvestTest:
				addPreHarvestTestClick();
		        return true;

			case R.id.menuPreHarvestDateResults:
				preHarvestDateResultsClick();
		        return true;

			case R.id.menuPreHarvestMeasureResults:
				preHarvestMeasureResultsClick();
		        return true;

        case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            return true;

	    default:
	        return super.onOptionsItemSelected(item);		
		}
	}

	public void settingsClick(){
        startActivity(new Intent(this,Settings.class));
	}


    public void labLogClick(){
        startActivity(new Intent(this,LabLogResults.class));
	}

    public void preHarvestDateResultsClick(){
        startActivity(new Intent(this,PreHarvestResults.class));
	}

    public void preHarvestMeasureResultsClick(){
        startActivity(new Intent(this,PreHarvestMeasureResults.class));
	}

	public void addPreHarvestDateClick(){
        startActivity(new Intent(this,PreHarvestLog.class));
	}

	public void addPreHarvestTestClick(){
        startActivity(new Intent(this,PreHarvestMeasure.class));
	}

    public void mainPageClick(){
        startActivity(new Intent(this,MainActivity.class));
	}

}
