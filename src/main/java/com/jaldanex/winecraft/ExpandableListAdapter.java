/*
 * Runs the winemaking calculator screen: an expandable list whose groups at positions 0 to 5 each
 * show one fixed calculator layout, for unit conversions, tank volume, KMBS, YAN, acid and
 * additives. The constructor reads yeasts, nutrients, tanks and additives through DatabaseHelper
 * and inflates all six layouts once. getChildView then inflates the expanded group's layout again,
 * stores it in the matching view field, attaches a MyFocusChangeListener to its input fields and
 * attaches this adapter to its spinners. Results are computed through WineCraftCalc when an edited
 * field loses focus or a spinner selection changes, and are written into other fields of the same
 * layout. The image buttons copy the current inputs and results into an Intent that opens
 * WorkOrder.
 */
package com.jaldanex.winecraft;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaldanex.winecraft.helper.Additive;
import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.Nutrient;
import com.jaldanex.winecraft.helper.Tank;
import com.jaldanex.winecraft.helper.TankCapacity;
import com.jaldanex.winecraft.helper.Yeast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves both as the list adapter and as the one OnItemSelectedListener for every spinner;
 * onItemSelected tells the spinners apart by view id. Most fields hold the widget found in the
 * latest inflation of each layout, plus selections and texts that the spinner handlers, the focus
 * handlers and the button handlers share. The spinner and button handlers therefore act on the
 * widgets of the layout inflated most recently for their group.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemSelectedListener {
	
	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * A new helper is created for each database read in the constructor, in addItemsOnSpinnerTank
	 * and in the tank case of onItemSelected. Each of those reads closes it again in its catch and
	 * finally blocks.
	 */
	DatabaseHelper dbh;
	/**
	 * These rows are loaded once in the constructor and kept in database order. The spinners show
	 * sorted copies of their labels, and that sorted order can differ from the order kept here.
	 */
	List<Yeast> yeasts;
	List<Nutrient> nutrients;
	List<Tank> tanks;
	List<Additive> additives;
	/**
	 * Each v...View field holds the last inflated layout of one group. The constructor fills all
	 * six so that widget lookups in them succeed before any group has been expanded.
	 */
	View vConversionView;
	EditText literConversion;
	EditText measuredYanValue;
	View vTankView;
	EditText tankGallonValue;
	EditText inchesFromTop;
	EditText inchesFromBottom;
	EditText tankLiterValue;
	Spinner spinnerTank;
	Spinner spinnerBottomCapacity;
	Spinner spinnerTopCapacity;
	/**
	 * These are copied from the selected Tank in the tank case of onItemSelected. The inches
	 * handlers of MyFocusChangeListener parse sHeightInInches and sCapacity, but only when
	 * simpleCalc is "true".
	 */
	String simpleCalc;
	String sHeightInInches;
	String sCapacity;
    /**
     * These are the sorted label lists behind the tank, yeast, nutrient and KMBS spinners.
     * onItemSelected reads the chosen label from them by spinner position.
     */
    List<String> tankList = new ArrayList<String>();
    List<String> yeastList = new ArrayList<String>();
	List<String> nutrientList = new ArrayList<String>();
	List<String> molKMBSList = new ArrayList<String>();

	String spinnerTankString;

	String spinnerYeastString;
	
	String spinnerNutrientString;
	
	/**
	 * ".8g/L" matches the first entry put into the KMBS spinner. SO2 calculations made before any
	 * selection therefore use the same target that the spinner shows.
	 */
	String spinnerMolKMBSString =".8g/L";

	View vKMBSView;
	EditText ton;
	EditText desiredSO2Value;
	EditText addKMBSValue;
	EditText gallonKMBSValue;
	EditText measuredppmValue;
	EditText desiredFreeSO2Value;
	EditText phValue;
	EditText addGallonKMBSValue;
	Spinner spinnerMolKMBS;
	EditText galPerTonValue;
	EditText poundTonConversion;
	EditText tonPoundConversion;
	EditText gallonConversion;
	EditText poundConversion;
	EditText kgConversion;
	EditText ounceConversion;
	EditText gConversion;
	EditText tspConversion;
	EditText mlConversion;
	EditText centConversion;
	EditText ferConversion;
	View vYANView;
	EditText requiredYanValue;
	EditText YanLiterValue;
	EditText addYanValue;
	Spinner spinnerYeast;
	Spinner spinnerNutrient;
	View vAcidView;
	EditText measuredLiterValue;
	EditText measuredPHValue;
	EditText acidTartaricPercValue;
	EditText acidTartaricValue;
	EditText measuredTA;
	EditText desiredTA;
	EditText acidMalicPercValue;
	EditText acidMalicValue;
	View vAdditiveView;
	EditText additiveDosageValue;
	EditText additiveVolumeValue;
	Spinner spinnerAdditive;
	Spinner spinnerGalLiter;
	/**
	 * sAdditiveString, sDosageRange, sDosageUnit and sAdditiveUnit describe the selected additive.
	 * The additive volume handler splits sDosageUnit at "/" to choose its scaling factor, and
	 * additiveWorkOrderClick sends sAdditiveString as the additive name.
	 */
	String sAdditiveString;
	List<String> additiveList = new ArrayList<String>();
	String sDosageRange;
	String sDosageUnit;
	String sAdditiveUnit;
	/**
	 * "Gal" matches the first entry of spinnerGalLiter. Until the user picks a unit, the volume
	 * handler and additiveWorkOrderClick treat the volume as gallons.
	 */
	String sGalLiterValue ="Gal";
	TextView additiveDosageRange;
	TextView additiveDosageLabel;
	TextView additiveDosageUnit;
	TextView additiveTotal;
	String sTon;
	String sPpmPerGramPerLiter;
	/**
	 * Holds the formatted total from the additive volume handler, which additiveWorkOrderClick
	 * sends as the amount. It goes back to "0" whenever the additive or the Gal/L unit changes.
	 */
	String sAmountNeeded ="0";
	String sTonPoundConversion;
	String sPoundTonConversion;
	String sgallonConversion;
	String sliterConversion;
	String spoundConversion;
	String skgConversion;
	String sounceConversion;
	String sgConversion;
	String stspConversion;
	String smlConversion;
	String sYanLiterValue;
	String sacidTartaricPercValue;
	String sacidTartaricValue;
	String sdesiredTA;
	String sacidMalicPercValue;
	String sacidMalicValue;
	String smeasuredLiterValue;
	String smeasuredPHValue;
	String smeasuredTA;
	String smeasuredYanValue;
	String smeasuredppmValue;
	String sphValue;
	String saddGallonKMBSValue;
	String saddKMBSValue;
	String saddYanValue;
	String srequiredYanValue;
	String sgallonKMBSValue;
	String sdesiredFreeSO2Value;
	String sDesiredSO2Value;
	/**
	 * Holds the capacity rows of the tank loaded last by loadTopCapacity. The top and bottom
	 * capacity spinners list these rows in the same order, so one position picks the same row in
	 * all three.
	 */
	List<TankCapacity> tankCapacities;
	List<String> topCapacityList = new ArrayList<String>();
	List<String> bottomCapacityList = new ArrayList<String>();
	String sSpinnerTopCapacity;
	String sSpinnerBottomCapacity;
	ArrayAdapter<String> topAdapter;
	ArrayAdapter<String> bottomAdapter;
	boolean updateEvent = false;
	String logClass ="ExpandableListAdapter";
	ImageButton tonSO2Click;
	ImageButton gallonSO2Click;
	ImageButton yanWorkOrderClick;
	ImageButton acidWorkOrderClick;
	ImageButton additiveWorkOrderClick;
	
	/**
	 * Loads the four reference lists first and then inflates every layout once. Those early
	 * inflations matter: MyFocusChangeListener looks up widgets in all six views when it is
	 * created, and addListenerOnButton reads buttons from four of them, so a null view field would
	 * fail before any group had been shown. If a database call throws, the lists not yet read stay
	 * null, and the addItemsOnSpinner methods later log the exception that this causes.
	 */
	public ExpandableListAdapter(Context context, List<String> listDataHeader,
			HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
		try {
			dbh = new DatabaseHelper( context.getApplicationContext());
			SQLiteDatabase db = dbh.getWritableDatabase();
			dbh.openDB(db);
			dbh.db.isOpen();
			yeasts = dbh.getAllYeasts(); 
			nutrients = dbh.getAllNutrients();
			tanks = dbh.getAllTanks();
			additives = dbh.getAllWorkAdditives();
			dbh.closeDB();
		} catch (Exception e) {
			// Closing in both catch and finally releases the database even when one of the reads
			// fails.
			dbh.closeDB();
		} finally {
			dbh.closeDB();
		}

		LayoutInflater infalInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vConversionView = infalInflater.inflate(R.layout.list_conversions, null);
		vTankView = infalInflater.inflate(R.layout.list_tanks, null);
		vYANView = infalInflater.inflate(R.layout.list_yan, null);
		vKMBSView = infalInflater.inflate(R.layout.list_kmbs, null);
		vAcidView = infalInflater.inflate(R.layout.list_acid, null);
		vAdditiveView = infalInflater.inflate(R.layout.list_additives, null);
		TextView at = ((TextView) vAdditiveView.findViewById(R.id.additiveTotal));
		Log.e(logClass,"additiveTotal:"+at.getText());
		at.setText("Shit");
		Log.e(logClass,"additiveTotal:"+at.getText());
	}

	/* (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChild(int, int)
	 */
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Looks up the group's header title first and then indexes that title's child list. An
		// unknown title, or a position past the end of the list, throws.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	/* (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions double as ids, which is why hasStableIds returns false.
		return childPosition;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);
		// Groups outside positions 0 to 5 return convertView unchanged. The six known groups
		// always inflate a new layout and ignore convertView.
		View vExpListView = convertView;
		// Group 0: each field of the conversion layout gets its own focus listener, which converts
		// the field's value into the paired unit when focus leaves.
		if(groupPosition == 0) { //conversion
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vExpListView = infalInflater.inflate(R.layout.list_conversions, null);
			// The new layout is stored in vConversionView before any listener is created. Each
			// listener built below therefore looks up the conversion fields in this layout and not
			// in an older one.
			vConversionView = vExpListView;
			poundTonConversion = (EditText) vConversionView.findViewById(R.id.poundTonConversion);
			poundTonConversion.setOnFocusChangeListener(new MyFocusChangeListener(poundTonConversion));
			tonPoundConversion = (EditText) vConversionView.findViewById(R.id.tonPoundConversion);
			tonPoundConversion.setOnFocusChangeListener(new MyFocusChangeListener(tonPoundConversion));
			gallonConversion = (EditText) vConversionView.findViewById(R.id.gallonConversion);
			gallonConversion.setOnFocusChangeListener(new MyFocusChangeListener(gallonConversion));
			literConversion = (EditText) vConversionView.findViewById(R.id.literConversion);
			literConversion.setOnFocusChangeListener(new MyFocusChangeListener(literConversion));
			poundConversion = (EditText) vConversionView.findViewById(R.id.poundConversion);
			poundConversion.setOnFocusChangeListener(new MyFocusChangeListener(poundConversion));
			kgConversion = (EditText) vConversionView.findViewById(R.id.kgConversion);
			kgConversion.setOnFocusChangeListener(new MyFocusChangeListener(kgConversion));
			ounceConversion = (EditText) vConversionView.findViewById(R.id.ounceConversion);
			ounceConversion.setOnFocusChangeListener(new MyFocusChangeListener(ounceConversion));
			gConversion = (EditText) vConversionView.findViewById(R.id.gConversion);
			gConversion.setOnFocusChangeListener(new MyFocusChangeListener(gConversion));
			tspConversion = (EditText) vConversionView.findViewById(R.id.tspConversion);
			tspConversion.setOnFocusChangeListener(new MyFocusChangeListener(tspConversion));
			mlConversion = (EditText) vConversionView.findViewById(R.id.mlConversion);
			mlConversion.setOnFocusChangeListener(new MyFocusChangeListener(mlConversion));
			centConversion = (EditText) vConversionView.findViewById(R.id.centConversion);
			centConversion.setOnFocusChangeListener(new MyFocusChangeListener(centConversion));
			ferConversion = (EditText) vConversionView.findViewById(R.id.ferConversion);
			ferConversion.setOnFocusChangeListener(new MyFocusChangeListener(ferConversion));
		} else if(groupPosition == 4) { //acid
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vExpListView = infalInflater.inflate(R.layout.list_acid, null);
			vAcidView = vExpListView;
			measuredLiterValue = (EditText) vAcidView.findViewById(R.id.measuredLiterValue);
			measuredLiterValue.setOnFocusChangeListener(new MyFocusChangeListener(measuredLiterValue));
			acidTartaricPercValue = (EditText) vAcidView.findViewById(R.id.acidTartaricPercValue);
			acidTartaricPercValue.setOnFocusChangeListener(new MyFocusChangeListener(acidTartaricPercValue));
			acidTartaricValue = (EditText) vAcidView.findViewById(R.id.acidTartaricValue);
			measuredTA = (EditText) vAcidView.findViewById(R.id.measuredTA);
			measuredTA.setOnFocusChangeListener(new MyFocusChangeListener(measuredTA));
			desiredTA = (EditText) vAcidView.findViewById(R.id.desiredTA);
			desiredTA.setOnFocusChangeListener(new MyFocusChangeListener(desiredTA));
			acidMalicPercValue = (EditText) vAcidView.findViewById(R.id.acidMalicPercValue);
			acidMalicPercValue.setOnFocusChangeListener(new MyFocusChangeListener(acidMalicPercValue));
			acidMalicValue = (EditText) vAcidView.findViewById(R.id.acidMalicValue);
		} else if(groupPosition == 3) { //yan conversion
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vExpListView = infalInflater.inflate(R.layout.list_yan, null);
			vYANView = vExpListView;
			requiredYanValue = (EditText) vYANView.findViewById(R.id.requiredYanValue);
			requiredYanValue.setOnFocusChangeListener(new MyFocusChangeListener(requiredYanValue));
			measuredYanValue = (EditText) vYANView.findViewById(R.id.measuredYanValue);
			measuredYanValue.setOnFocusChangeListener(new MyFocusChangeListener(measuredYanValue));
			YanLiterValue = (EditText) vYANView.findViewById(R.id.YanLiterValue);
			YanLiterValue.setOnFocusChangeListener(new MyFocusChangeListener(YanLiterValue));
			addYanValue = (EditText) vYANView.findViewById(R.id.addYanValue);
			// requiredYanValue is found before addItemsOnSpinnerYeast runs, because that method
			// prefills it. The spinner listeners are attached last because the fill methods are
			// what assign spinnerYeast and spinnerNutrient.
			addItemsOnSpinnerYeast();
			addItemsOnSpinnerNutrient();
			spinnerYeast.setOnItemSelectedListener(this);
			spinnerNutrient.setOnItemSelectedListener(this);
		} else if(groupPosition == 1) { //tank
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vExpListView = infalInflater.inflate(R.layout.list_tanks, null);
			vTankView = vExpListView;
			tankGallonValue = (EditText) vTankView.findViewById(R.id.tankGallonValue);
			tankGallonValue.setOnFocusChangeListener(new MyFocusChangeListener(tankGallonValue));
			inchesFromTop = (EditText) vTankView.findViewById(R.id.inchesFromTop);
			inchesFromTop.setOnFocusChangeListener(new MyFocusChangeListener(inchesFromTop));
			inchesFromBottom = (EditText) vTankView.findViewById(R.id.inchesFromBottom);
			inchesFromBottom.setOnFocusChangeListener(new MyFocusChangeListener(inchesFromBottom));
			// addItemsOnSpinnerTank writes into tankGallonValue, so that field is looked up first.
			addItemsOnSpinnerTank();
			spinnerTank.setOnItemSelectedListener(this);
			tankLiterValue = (EditText) vTankView.findViewById(R.id.tankLiterValue);
			spinnerTopCapacity = (Spinner) vTankView.findViewById(R.id.spinnerTopCapacity);
			spinnerTopCapacity.setOnItemSelectedListener(this);
			spinnerBottomCapacity = (Spinner) vTankView.findViewById(R.id.spinnerBottomCapacity);
			spinnerBottomCapacity.setOnItemSelectedListener(this);
			// The capacity spinners start hidden. The tank case of onItemSelected shows them, and
			// hides the inch fields, for any tank whose simpleCalc is not "true".
			spinnerTopCapacity.setVisibility(View.GONE);
			spinnerBottomCapacity.setVisibility(View.GONE);			
		} else if(groupPosition == 2) { //kmbs
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vExpListView = infalInflater.inflate(R.layout.list_kmbs, null);
			vKMBSView = vExpListView;
			ton = (EditText) vKMBSView.findViewById(R.id.ton);
			ton.setOnFocusChangeListener(new MyFocusChangeListener(ton));
			desiredSO2Value = (EditText) vKMBSView.findViewById(R.id.desiredSO2Value);
			desiredSO2Value.setOnFocusChangeListener(new MyFocusChangeListener(desiredSO2Value));
			// addKMBSValue and addGallonKMBSValue only show results, so neither gets a focus
			// listener.
			addKMBSValue = (EditText) vKMBSView.findViewById(R.id.addKMBSValue);
			gallonKMBSValue = (EditText) vKMBSView.findViewById(R.id.gallonKMBSValue);
			gallonKMBSValue.setOnFocusChangeListener(new MyFocusChangeListener(gallonKMBSValue));
			measuredppmValue = (EditText) vKMBSView.findViewById(R.id.measuredppmValue);
			measuredppmValue.setOnFocusChangeListener(new MyFocusChangeListener(measuredppmValue));
			desiredFreeSO2Value = (EditText) vKMBSView.findViewById(R.id.desiredFreeSO2Value);
			desiredFreeSO2Value.setOnFocusChangeListener(new MyFocusChangeListener(desiredFreeSO2Value));
			phValue = (EditText) vKMBSView.findViewById(R.id.phValue);
			phValue.setOnFocusChangeListener(new MyFocusChangeListener(phValue));
			addGallonKMBSValue = (EditText) vKMBSView.findViewById(R.id.addGallonKMBSValue);
			galPerTonValue = (EditText) vKMBSView.findViewById(R.id.galPerTonValue);
			galPerTonValue.setOnFocusChangeListener(new MyFocusChangeListener(galPerTonValue));
			addItemsOnSpinnerMolKMBS();
			spinnerMolKMBS.setOnItemSelectedListener(this);
		} else if(groupPosition == 5) { //additives
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vExpListView = infalInflater.inflate(R.layout.list_additives, null);
			vAdditiveView = vExpListView;
			TextView at = ((TextView) vAdditiveView.findViewById(R.id.additiveTotal));
			Log.e(logClass,"additiveTotal:"+at.getText());
			at.setText("Shit");
			Log.e(logClass,"additiveTotal:"+at.getText());
			// The dosage range, unit and value widgets are found before addItemsOnSpinnerAdditive
			// runs, because that method fills them from the first additive.
			additiveDosageRange = (TextView)  vAdditiveView.findViewById(R.id.additiveDosageRange);
			additiveDosageLabel = (TextView)  vAdditiveView.findViewById(R.id.additiveDosageLabel);
			additiveDosageUnit = (TextView)  vAdditiveView.findViewById(R.id.additiveDosageUnit);
			additiveDosageValue = (EditText) vAdditiveView.findViewById(R.id.additiveDosageValue);
			additiveDosageValue.setOnFocusChangeListener(new MyFocusChangeListener(additiveDosageValue));
			additiveVolumeValue = (EditText) vAdditiveView.findViewById(R.id.additiveVolumeValue);
			additiveVolumeValue.setOnFocusChangeListener(new MyFocusChangeListener(additiveVolumeValue));
			additiveTotal = (TextView)  vAdditiveView.findViewById(R.id.additiveTotal);
			addItemsOnSpinnerAdditive();
			spinnerAdditive.setOnItemSelectedListener(this);
			addItemsOnSpinnerGalLiter();
			spinnerGalLiter.setOnItemSelectedListener(this);
		}
		// Runs after every child view and looks up all five work-order buttons in the current view
		// fields. Buttons in a layout that was just inflated get their click handlers this way.
		addListenerOnButton();
		return vExpListView;
	}

	/* (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts come from the child map by header title. This count, not the fixed layouts,
		// decides how many child rows each group shows.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroup(int)
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	/* (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupCount()
	 */
	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	/* (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#getGroupId(int)
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		// Reuses convertView when the list supplies one and inflates list_group only when it does
		// not. The header title is set in bold in both cases.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		if(isExpanded) {
			ImageView icon = (ImageView)convertView.findViewById(R.id.list_image);
			Bitmap bmp;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			bmp = BitmapFactory.decodeResource(icon.getResources(),
					R.drawable.arrow_up,options);
			bmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
		} else {
			ImageView icon = (ImageView)convertView.findViewById(R.id.list_image);
			Bitmap bmp;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inMutable = true;
			bmp = BitmapFactory.decodeResource(icon.getResources(),
					R.drawable.arrow_down,options);
			bmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
		}

		return convertView;
	}

	/* (non-Javadoc)
	 * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	/**
	 * Fills the tank spinner with tank names sorted as text and keeps that list in tankList, so
	 * the tank case of onItemSelected can map a position back to a name. It then prefills
	 * tankGallonValue with the latest work-order gallons of tanks.get(0), which is the first tank
	 * in load order. Any failure, including a null tanks list, is logged and ends the method.
	 */
	public void addItemsOnSpinnerTank() {
		try {
			spinnerTank= (Spinner) vTankView.findViewById(R.id.spinnerTank);
			List<String> list = new ArrayList<String>();
			int size = tanks.size();
			for(int i = 0; i<size;i++) {
				Tank a = tanks.get(i);
				list.add(a.getTank());
			}
			// Sorting comes before the list is stored, so positions in tankList match the entries
			// the spinner shows.
			Collections.sort(list);
			tankList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					_context , R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerTank.setAdapter(dataAdapter);
			// With no tanks, nothing is prefilled and no database session is opened.
			if(tanks.size() >0) {
				Tank a = tanks.get(0);
				String tank = a.getTank();
				try {
					dbh = new DatabaseHelper( _context.getApplicationContext());
					SQLiteDatabase db = dbh.getWritableDatabase();
					dbh.openDB(db);
					dbh.db.isOpen();
					String lastTankGalValue =   dbh.getLatestTankWorkOrderGallon(tank);
					tankGallonValue.setText(lastTankGalValue);
					dbh.closeDB();
				} catch (Exception e) {
					dbh.closeDB();
				} finally {
					dbh.closeDB();
				}
			}
		} catch (Exception e) {
			Log.e(logClass,"Caught in tank spinner:"+e);
		}

	}
	
	/**
	 * Reads the given tank's capacity rows with a local helper. It then builds two lists, inches
	 * from top and inches from bottom, with one entry per row in the same order. That shared order
	 * is what lets the top and bottom capacity cases of onItemSelected mirror each other by
	 * position. spinnerBottomCapacity is not looked up here, so getChildView must already have set
	 * it.
	 */
	public void loadTopCapacity(String tank) {
		try {
			spinnerTopCapacity = (Spinner) vTankView.findViewById(R.id.spinnerTopCapacity);
			List<String> list = new ArrayList<String>();
			List<String> listB = new ArrayList<String>();
			DatabaseHelper helper = null;
			try {
				helper = new DatabaseHelper( _context.getApplicationContext());
				SQLiteDatabase db = helper.getWritableDatabase();
				helper.openDB(db);
				tankCapacities = helper.getAllTankCapacitiesByTank(tank);
				helper.closeDB();
			} catch (Exception e) {
				helper.closeDB();
			} finally {
				helper.closeDB();
			}
			// If the query threw, tankCapacities keeps its earlier value, which is null before any
			// load. A null list ends the method in the outer catch.
			int size = tankCapacities.size();
			for(int i = 0 ; i < size;i++) {
				TankCapacity t = tankCapacities.get(i);
				list.add(t.getInchesFromTop());
				listB.add(t.getInchesFromBottom());
			}
			topCapacityList = list;
			topAdapter = new ArrayAdapter<String>(this._context, R.layout.spinner_vintage,topCapacityList);
			topAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerTopCapacity.setAdapter(topAdapter);
			bottomCapacityList = listB;
			bottomAdapter = new ArrayAdapter<String>(this._context, R.layout.spinner_vintage,bottomCapacityList);
			bottomAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerBottomCapacity.setAdapter(bottomAdapter);

		} catch (Exception e) {
			Log.e(logClass,"Caught in tank cap:"+e);

		}
	}

	/**
	 * Each label is the company, a hyphen and the strain, and the labels are sorted as text. The
	 * yeast case of onItemSelected rebuilds the same label to find the row. requiredYanValue is
	 * prefilled from yeasts.get(0), the first row in load order, and must already have been found.
	 */
	public void addItemsOnSpinnerYeast() {
		try {
			spinnerYeast= (Spinner) vYANView.findViewById(R.id.spinnerYeast);
			List<String> list = new ArrayList<String>();
			int size = yeasts.size();
			for(int i = 0; i<size;i++) {
				Yeast a = yeasts.get(i);
				list.add(a.getCompany()+"-"+a.getStrain());
			}
			Collections.sort(list);
			yeastList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					_context , R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerYeast.setAdapter(dataAdapter);
			if(yeasts.size() >0) {
				Yeast a = yeasts.get(0); 
				requiredYanValue.setText(a.getYanReq());
			}
		} catch (Exception e) {
			Log.e(logClass,"Caught in yeast:"+e);
		}


	}
	/**
	 * Fills the nutrient spinner with sorted names and takes sPpmPerGramPerLiter from the first
	 * nutrient in load order, so the YAN calculation has a factor before any nutrient is chosen.
	 * spinnerNutrientString, which yanWorkOrderClick sends, stays unset until the nutrient case of
	 * onItemSelected runs.
	 */
	public void addItemsOnSpinnerNutrient() {
		try {
			spinnerNutrient= (Spinner) vYANView.findViewById(R.id.spinnerNutrient);
			List<String> list = new ArrayList<String>();
			int size = nutrients.size();
			for(int i = 0; i<size;i++) {
				Nutrient a = nutrients.get(i);
				list.add(a.getNutrient());
			}
			Collections.sort(list);
			nutrientList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					_context , R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerNutrient.setAdapter(dataAdapter);
			if(nutrients.size() >0) {
				Nutrient a = nutrients.get(0); 
				sPpmPerGramPerLiter = a.getPpm();
			}
		} catch (Exception e) {
			Log.e(logClass,"Caught in nutrient:"+e);
		}
	}
	
	/**
	 * The two fixed targets are kept in molKMBSList so the KMBS case of onItemSelected can read
	 * the chosen label by position. The label text itself is what WineCraftCalc receives as the
	 * target.
	 */
	public void addItemsOnSpinnerMolKMBS() {
		try {
			spinnerMolKMBS= (Spinner) vKMBSView.findViewById(R.id.spinnerMolKMBS);
			List<String> list = new ArrayList<String>();
			list.add(".8g/L");
			list.add(".5g/L");
			molKMBSList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					_context , R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerMolKMBS.setAdapter(dataAdapter);
		} catch (Exception e) {
			Log.e(logClass,"Caught in mol kmbs:"+e);
		}
	}
	
	/**
	 * Fills the additive spinner with sorted names and copies the first additive in load order
	 * into the shared additive fields. The range label and the suggested dosage are set only when
	 * both the range and the unit exist, while the unit label needs only the unit.
	 */
	public void addItemsOnSpinnerAdditive() {
		try {
			spinnerAdditive= (Spinner) vAdditiveView.findViewById(R.id.spinnerAdditive);
			List<String> list = new ArrayList<String>();
			int size = additives.size();
			for(int i = 0; i<size;i++) {
				Additive a = additives.get(i);
				list.add(a.getAdditive());
			}
			Collections.sort(list);
			additiveList = list;
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					_context , R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerAdditive.setAdapter(dataAdapter);
			if(additives.size() >0) {
				Additive a = additives.get(0);
				sAdditiveString = a.getAdditive();
				sDosageRange = a.getDosageRange();
				sDosageUnit = a.getDosage();
				sAdditiveUnit = a.getUnit();
				// The guard checks the copied fields, so an additive without a range or a unit
				// leaves the labels with their layout text.
				if(sDosageUnit != null && sDosageRange != null) {
					additiveDosageRange.setText(a.getDosageRange()+" "+a.getDosage());
					String newAmount =  updateAdditiveDosageGuess(a.getDosageRange());
					additiveDosageValue.setText(newAmount);

				}
				if(sDosageUnit != null) {
					additiveDosageUnit.setText(a.getDosage());
				}
			}
		} catch (Exception e) {
			Log.e(logClass,"Caught in additive:"+e);
		}
	}
	
	/**
	 * Returns the midpoint of a range written as "low-high", with one decimal and US symbols:
	 * "2-6" gives 4.0 and "10 - 25" gives 17.5. Text without a hyphen is returned unchanged. A
	 * range whose ends do not parse gives "0". The split is made at the first hyphen, and dosage
	 * must not be null.
	 */
	public String updateAdditiveDosageGuess(String dosage) {
		String returnString = "";
		if(dosage.contains("-")) {
			try {
			String beginValueString = dosage.substring(0, dosage.indexOf("-")).trim();
			String endValueString = dosage.substring(dosage.indexOf("-")+1).trim();
			float bvs =  Float.parseFloat(beginValueString);
			float evs =  Float.parseFloat(endValueString);
			float diff =  evs - bvs;
			float guess =  bvs + (diff /2);
			// US symbols keep the decimal point a period, so the suggested dosage can later be
			// read back by Float.parseFloat in any locale.
			DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
			df.setMaximumFractionDigits(1); 
			returnString = df.format(guess);
			} catch(Exception e) {
				Log.e(logClass,"Caught in additive guess:"+e);
				returnString = "0";
			}
		} else {
			returnString = dosage;
		}
		return returnString;
	}

	
	/**
	 * Offers only "Gal" and "L". The selected label is stored in sGalLiterValue by the gal/liter
	 * case of onItemSelected.
	 */
	public void addItemsOnSpinnerGalLiter() {
		try {
			spinnerGalLiter= (Spinner) vAdditiveView.findViewById(R.id.spinnerGalLiter);
			List<String> list = new ArrayList<String>();
			list.add("Gal");
			list.add("L");
			ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
					_context , R.layout.spinner_vintage, list);
			dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);
			spinnerGalLiter.setAdapter(dataAdapter);

		} catch (Exception e) {
			Log.e(logClass,"Caught in gal liter:"+e);
		}

	}


	/**
	 * Dispatches on the id of the spinner that reported the selection. Each case updates shared
	 * fields and often writes results into the widgets of the current layout. A spinner whose
	 * group was never expanded has no listener, so its case cannot run.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e(logClass,"item selected");
		switch(parent.getId()) {
    	case R.id.spinnerNutrient:{
    		Nutrient a = nutrients.get(position);
    		spinnerNutrientString = a.getNutrient();
			sPpmPerGramPerLiter = a.getPpm();
			// Moving focus to requiredYanValue takes it away from the field that held focus, which
			// lets that field's loss-of-focus handler run.
			requiredYanValue.requestFocus();
    	}
    		break;
    	case R.id.spinnerYeast:{
    		// The spinner lists "company-strain" sorted as text, which can differ from the load
    		// order (company, then strain), so the yeast is found by the selected text.
    		Yeast a = yeasts.get(0);
    		for(int i = 0; i<yeasts.size();i++) {
    			if(yeastList.get(position).equals(yeasts.get(i).getCompany()+"-"+yeasts.get(i).getStrain())) {
    				a = yeasts.get(i);
    			}
    		}
    		// spinnerYeastString keeps only the strain. The chosen yeast's required YAN replaces
    		// the text of the required field.
    		spinnerYeastString = a.getStrain();
    		requiredYanValue.setText(a.getYanReq());
    		requiredYanValue.requestFocus();
    	}
    		break;
    	// Switching the molecular SO2 target recomputes the recommended free SO2 from pH. If
    	// measured ppm is present, it also recomputes the gallon addition. Non-numeric text leaves
    	// the fields as they are.
    	case R.id.spinnerMolKMBS:{
    		spinnerMolKMBSString = molKMBSList.get(position);
    		
    		EditText ppmValue = (EditText)vKMBSView.findViewById(R.id.measuredppmValue);
			EditText gallonKMBS = (EditText)vKMBSView.findViewById(R.id.gallonKMBSValue);
			EditText phValue = (EditText)vKMBSView.findViewById(R.id.phValue);
			String ppm = ppmValue.getText().toString();
			String ph = phValue.getText().toString();
			String gallon = gallonKMBS.getText().toString();
			//Find recommended ppm free, and calculate result
			if(ph!= null && !ph.equals("") && gallon != null && !gallon.equals("")) {
				float phVal;
				float gallonVal;
				try {
					phVal =  Float.parseFloat(ph);
					gallonVal =  Float.parseFloat(gallon);
				} catch (NumberFormatException e) {
					// A partial entry such as a lone "." is no number; the fields stay as they are.
					break;
				}
				WineCraftCalc wcc = new WineCraftCalc();
				float rppm = wcc.calcRecommendedPpmForPh(spinnerMolKMBSString,phVal);
				DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
				df.setMaximumFractionDigits(1); 
				String srppm = df.format(rppm);
				desiredFreeSO2Value.setText(srppm);
				if(ppm != null && !ppm.equals("")) {
					float ppmVal;
					try {
						ppmVal =  Float.parseFloat(ppm);
					} catch (NumberFormatException e) {
						break;
					}
					float value = wcc.calcGallonKMBSAdd(spinnerMolKMBSString, gallonVal, ppmVal, phVal);
					String result = df.format(value);
					addGallonKMBSValue.setText(result);
				}
			}
    		break;
    	}
    	case R.id.spinnerTank:{
    		// Maps the position through tankList, the sorted labels, and then reads that tank's
    		// latest work-order gallons and its Tank row in one database session.
    		spinnerTankString = tankList.get(position);
    		try {
    			dbh = new DatabaseHelper( _context.getApplicationContext());
    			SQLiteDatabase db = dbh.getWritableDatabase();
    			dbh.openDB(db);
    			//Latest Tank gallon
    			String lastTankGalValue =   dbh.getLatestTankWorkOrderGallon(spinnerTankString);
    			tankGallonValue.setText(lastTankGalValue);
    			// The gallons are converted to liters for display, and a missing latest value
    			// clears the liter field. Gallons that are not numeric throw
    			// NumberFormatException, which the catch below logs.
    			if(lastTankGalValue != null && !lastTankGalValue.equals("")) {
					float galVal =  Float.parseFloat(lastTankGalValue);
					WineCraftCalc wcc = new WineCraftCalc();
					float litersVal = wcc.calcGallonToLiter(galVal);
					DecimalFormat df = new DecimalFormat("0.0");
					df.setMaximumFractionDigits(1); 
					String liters = df.format(litersVal);
					tankLiterValue.setText(liters);
    			} else {
    				tankLiterValue.setText("");
    			}
    			Tank tank = dbh.getTankByTank(spinnerTankString);
    			dbh.closeDB();
    			if(tank != null) {
    				simpleCalc = tank.getSimpleCalc();
    				sHeightInInches = tank.getHeightInches();
    				sCapacity = tank.getCapacity();
					// A tank whose simpleCalc is "true" takes a plain inch reading in the text
					// fields. Any other value switches to the capacity spinners, which
					// loadTopCapacity fills from the tank's capacity rows.
					if("true".equals(simpleCalc)) {
						spinnerTopCapacity.setVisibility(View.GONE);
						spinnerBottomCapacity.setVisibility(View.GONE);
						inchesFromTop.setVisibility(View.VISIBLE);
						inchesFromBottom.setVisibility(View.VISIBLE);
					} else {
						spinnerTopCapacity.setVisibility(View.VISIBLE);
						spinnerBottomCapacity.setVisibility(View.VISIBLE);
						inchesFromTop.setVisibility(View.GONE);
						inchesFromBottom.setVisibility(View.GONE);
						loadTopCapacity(spinnerTankString);
					}
    			}
			} catch (Exception e) {
				Log.e(logClass,"Caught in spinner:"+e);
				dbh.closeDB();
			} finally {
				dbh.closeDB();
			}
    	}
			break;
    	case R.id.spinnerTopCapacity:{
    		// The top spinner moves the bottom one to the same position, and the bottom case below
    		// does the reverse. Both read tankCapacities at that position, so one row sets both
    		// the gallons and the liters.
    		TankCapacity t = tankCapacities.get(position);
    		spinnerBottomCapacity.setSelection(position);
    		String gal = t.getGallonAmount();
    		tankGallonValue.setText(gal);
    		String liter = t.getLiterAmount();
    		tankLiterValue.setText(liter);
    		tankLiterValue.requestFocus();
    	}
    		break;
    	case R.id.spinnerBottomCapacity:{
    		TankCapacity t = tankCapacities.get(position);
    		spinnerTopCapacity.setSelection(position);
    		String gal = t.getGallonAmount();
    		tankGallonValue.setText(gal);
    		String liter = t.getLiterAmount();
    		tankLiterValue.setText(liter);
    		tankLiterValue.requestFocus();
    	}
    	break;
    	case R.id.spinnerAdditive:{
    		// Copies the chosen additive into the shared fields, then refreshes the total, the
    		// unit label, the range label and the suggested dosage. Each of these is set only when
    		// its source value is not null.
    		Additive a = additives.get(position);
    		spinnerAdditive.setSelection(position);
    		String dosage = a.getDosageRange()+" "+a.getDosage();
			sAdditiveString = a.getAdditive();
			sDosageRange = a.getDosageRange();
			sDosageUnit = a.getDosage();
			sAdditiveUnit = a.getUnit();
			// The previous total belongs to the old additive, so it and the amount sent to the
			// work order are reset to zero in the new unit.
			sAmountNeeded = "0";
			if(sAdditiveUnit  != null) {
				additiveTotal.setText("Add: 0 "+sAdditiveUnit);
			}
			if(sDosageUnit != null) {
				additiveDosageUnit.setText(a.getDosage());
			}
			if(sDosageRange != null) {
				additiveDosageRange.setText(dosage);
				String newAmount =  updateAdditiveDosageGuess(sDosageRange);
				additiveDosageValue.setText(newAmount);
			}
    	}
    		break;
    	case R.id.spinnerGalLiter:{
    		// Switching between Gal and L resets the stored amount and the shown total, because
    		// the last total was computed for the other volume unit.
    		spinnerGalLiter.setSelection(position);
    		sGalLiterValue = parent.getItemAtPosition(position).toString();
    		sAmountNeeded = "0";
    		additiveTotal.setText("Add: 0 g");
    	}
			break;
		}
	}


	/**
	 * Nothing needs resetting here; the shared fields keep the last selection.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> arg) {
		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	 /**
	  * Recomputes results when a field loses focus. When it is created, it looks up the widgets of
	  * all six layouts from the adapter's current view fields and caches their ids, so each
	  * listener sees the other layouts as they were at that moment. Inputs and most results go
	  * through these cached widgets, while the shared selection fields and additiveTotal come from
	  * the adapter.
	  */
	 private class MyFocusChangeListener implements View.OnFocusChangeListener {

	        private EditText editText;

	        EditText tankGallonValue = (EditText) vTankView.findViewById(R.id.tankGallonValue);
			EditText inchesFromTop = (EditText) vTankView.findViewById(R.id.inchesFromTop);
			EditText inchesFromBottom = (EditText) vTankView.findViewById(R.id.inchesFromBottom);
			EditText tankLiterValue = (EditText) vTankView.findViewById(R.id.tankLiterValue);
			
			EditText ton = (EditText) vKMBSView.findViewById(R.id.ton);
			EditText desiredSO2Value = (EditText) vKMBSView.findViewById(R.id.desiredSO2Value);
			EditText addKMBSValue = (EditText) vKMBSView.findViewById(R.id.addKMBSValue);
			EditText gallonKMBSValue = (EditText) vKMBSView.findViewById(R.id.gallonKMBSValue);
			EditText measuredppmValue = (EditText) vKMBSView.findViewById(R.id.measuredppmValue);
			EditText desiredFreeSO2Value = (EditText) vKMBSView.findViewById(R.id.desiredFreeSO2Value);
			EditText phValue = (EditText) vKMBSView.findViewById(R.id.phValue);
			EditText addGallonKMBSValue = (EditText) vKMBSView.findViewById(R.id.addGallonKMBSValue);
			EditText galPerTonValue = (EditText) vKMBSView.findViewById(R.id.galPerTonValue);
			
			EditText poundTonConversion = (EditText) vConversionView.findViewById(R.id.poundTonConversion);
			EditText tonPoundConversion = (EditText) vConversionView.findViewById(R.id.tonPoundConversion);
			EditText gallonConversion = (EditText) vConversionView.findViewById(R.id.gallonConversion);
			EditText literConversion = (EditText) vConversionView.findViewById(R.id.literConversion);
			EditText poundConversion = (EditText) vConversionView.findViewById(R.id.poundConversion);
			EditText kgConversion = (EditText) vConversionView.findViewById(R.id.kgConversion);
			EditText ounceConversion = (EditText) vConversionView.findViewById(R.id.ounceConversion);
			EditText gConversion = (EditText) vConversionView.findViewById(R.id.gConversion);
			EditText tspConversion = (EditText) vConversionView.findViewById(R.id.tspConversion);
			EditText mlConversion = (EditText) vConversionView.findViewById(R.id.mlConversion);
			EditText centConversion = (EditText) vConversionView.findViewById(R.id.centConversion);
			EditText ferConversion = (EditText) vConversionView.findViewById(R.id.ferConversion);
			
			EditText measuredYanValue = (EditText) vYANView.findViewById(R.id.measuredYanValue);
			EditText requiredYanValue = (EditText) vYANView.findViewById(R.id.requiredYanValue);
			EditText YanLiterValue = (EditText) vYANView.findViewById(R.id.YanLiterValue);
			EditText addYanValue = (EditText) vYANView.findViewById(R.id.addYanValue);
			
			EditText measuredLiterValue = (EditText) vAcidView.findViewById(R.id.measuredLiterValue);
			EditText acidTartaricPercValue = (EditText) vAcidView.findViewById(R.id.acidTartaricPercValue);
			EditText acidTartaricValue = (EditText) vAcidView.findViewById(R.id.acidTartaricValue);
			EditText measuredTA = (EditText) vAcidView.findViewById(R.id.measuredTA);
			EditText desiredTA = (EditText) vAcidView.findViewById(R.id.desiredTA);
			EditText acidMalicPercValue = (EditText) vAcidView.findViewById(R.id.acidMalicPercValue);
			EditText acidMalicValue = (EditText) vAcidView.findViewById(R.id.acidMalicValue);
			
			EditText additiveDosageValue = (EditText) vAdditiveView.findViewById(R.id.additiveDosageValue);
			EditText additiveVolumeValue = (EditText) vAdditiveView.findViewById(R.id.additiveVolumeValue);
			
			/**
			 * The ids come from the layout resources, so they are the same in every inflation of a
			 * layout and match the focused view whichever inflation it belongs to.
			 */
			int iTankGallonValue = tankGallonValue.getId();
			int iInchesFromTop = inchesFromTop.getId();
			int iInchesFromBottom = inchesFromBottom.getId();
			int iTankLiterValue = tankLiterValue.getId();
			
			int iTon = ton.getId();
			int iDesiredSO2Value = desiredSO2Value.getId();
			int iAddKMBSValue = addKMBSValue.getId();
			int iGallonKMBSValue = gallonKMBSValue.getId();
			int iMeasuredppmValue = measuredppmValue.getId();
			int iDesiredFreeSO2Value = desiredFreeSO2Value.getId();
			int iPhValue = phValue.getId();
			int iAddGallonKMBSValue = addGallonKMBSValue.getId();
			int iGalPerTonValue = galPerTonValue.getId();
			
			int iPoundTonConversion = poundTonConversion.getId();
			int iTonPoundConversion = tonPoundConversion.getId();
			int iGallonConversion = gallonConversion.getId();
			int iLiterConversion = literConversion.getId();
			int iPoundConversion = poundConversion.getId();
			int iKgConversion = kgConversion.getId();
			int iOunceConversion = ounceConversion.getId();
			int iGConversion = gConversion.getId();
			int iTspConversion = tspConversion.getId();
			int iMlConversion = mlConversion.getId();
			int iCentConversion = centConversion.getId();
			int iFerConversion = ferConversion.getId();
			
			int iRequiredYanValue = requiredYanValue.getId();
			int iMeasuredYanValue = measuredYanValue.getId();
			int iYanLiterValue = YanLiterValue.getId();
			int iAddYanValue = addYanValue.getId();
			
			int iMeasuredLiterValue = measuredLiterValue.getId();
			int iAcidTartaricPercValue = acidTartaricPercValue.getId();
			int iAcidTartaricValue = acidTartaricValue.getId();
			int iMeasuredTA = measuredTA.getId();
			int iDesiredTA = desiredTA.getId();
			int iAcidMalicPercValue = acidMalicPercValue.getId();
			int iAcidMalicValue = acidMalicValue.getId();
			
			int iAdditiveDosageValue = additiveDosageValue.getId();
			int iAdditiveVolumeValue = additiveVolumeValue.getId();

	        public MyFocusChangeListener(EditText editText) {
	            this.editText = editText;
	        }

			@Override
	        public void onFocusChange(View v, boolean hasFocus) {
				Log.e(logClass,"view id:"+v.getId());
				Log.e(logClass,"int id:"+iAdditiveVolumeValue);
	            // Only focus loss is handled. Text that does not parse as a float ends the whole
	            // handler in the catch below, which leaves unwritten fields as they were and keeps
	            // any that a branch had already written.
	            if (!hasFocus) try { //!hasFocus
	            	// The tests form several chains: the tank fields, then a separate ton test,
	            	// the gallon/ppm/pH test, a chain running from desired free SO2 through the
	            	// conversions, YAN and acid, and finally a separate additive test. Each test
	            	// compares its cached id with the id of the focused view.
	            	if(v.getId() == iTankGallonValue) {
	            		String value = tankGallonValue.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float gallonValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float literValue = wcc.calcGallonToLiter(gallonValue);
	            			DecimalFormat df = new DecimalFormat("0.0");
        					df.setMaximumFractionDigits(1); 
        					String stringLiter = df.format(literValue);
	            			tankLiterValue.setText(stringLiter);
            			}
	            	} else if(v.getId() == iInchesFromTop) {
	            		String value = inchesFromTop.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float inchesFromTopValue =  Float.parseFloat(value);
	            			// Only tanks marked simpleCalc "true" get this linear estimate. The
	            			// filled height is the tank height minus the inches from the top, and
	            			// the gallons are the capacity times the filled height over the total
	            			// height. A 60-inch, 300-gallon tank read at 12 inches from the top
	            			// holds 300 × 48 / 60 = 240.0 gallons.
	            			if(simpleCalc != null && simpleCalc.equals("true")) {
	            				float heightInInches = Float.parseFloat(sHeightInInches);
	            				float capacity = Float.parseFloat(sCapacity);
	            				float totalInches = heightInInches- inchesFromTopValue;
	            				float size = (capacity*totalInches)/heightInInches;
	            				WineCraftCalc wcc = new WineCraftCalc();
	            				float literValue = wcc.calcGallonToLiter(size);
	            				DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	        					df.setMaximumFractionDigits(1); 
	        					String stringLiter = df.format(literValue);
	        					tankLiterValue.setText(stringLiter);
	        					String stringGal = df.format(size);
	        					tankGallonValue.setText(stringGal);
	            			}
	            		}
	            	} else if(v.getId() == iInchesFromBottom) {
	            		String value = inchesFromBottom.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float inchesFromBottomValue =  Float.parseFloat(value);
	            			// Here the reading is the filled height itself: 30 inches in the same
	            			// 60-inch, 300-gallon tank gives 300 × 30 / 60 = 150.0 gallons.
	            			if(simpleCalc != null && simpleCalc.equals("true")) {
	            				float heightInInches = Float.parseFloat(sHeightInInches);
	            				float capacity = Float.parseFloat(sCapacity);
	            				float totalInches = inchesFromBottomValue;
	            				float size = (capacity*totalInches)/heightInInches;
	            				WineCraftCalc wcc = new WineCraftCalc();
	            				float literValue = wcc.calcGallonToLiter(size);
	            				DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	        					df.setMaximumFractionDigits(1); 
	        					String stringLiter = df.format(literValue);
	        					tankLiterValue.setText(stringLiter);
	        					String stringGal = df.format(size);
	        					tankGallonValue.setText(stringGal);
	            			}
	            		}
	            	} if(v.getId() == iTon || v.getId() == iDesiredSO2Value || v.getId() == iGalPerTonValue) {
	            		String ton = this.ton.getText().toString();
	            		String desiredSO2 = desiredSO2Value.getText().toString();
	            		String sGalPerTon = galPerTonValue.getText().toString();
	            		if(sGalPerTon == null || sGalPerTon.equals("")) {
	            			sGalPerTon ="150";
	            		}
	            		if(ton!= null && !ton.equals("") && desiredSO2 != null && !desiredSO2.equals("")) {
	            			float tonValue =  Float.parseFloat(ton);
	            			float desiredSO2Value =  Float.parseFloat(desiredSO2);
	            			float galPerTonValue = Float.parseFloat(sGalPerTon);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float kmbsAmount = wcc.calcTonSO2Add(tonValue,galPerTonValue,desiredSO2Value );
	            			DecimalFormat df = new DecimalFormat("0.0000");
        					df.setMaximumFractionDigits(4); 
        					String kmbsAdd = df.format(kmbsAmount);
        					addKMBSValue.setText(kmbsAdd);
	            		}	            	
	            	} if(v.getId() == iGallonKMBSValue || v.getId() == iMeasuredppmValue || v.getId() == iPhValue ) {
	            		String gallonKmbs = gallonKMBSValue.getText().toString();
	            		String measuredPpm = measuredppmValue.getText().toString();
	            		String desiredFreeSO2 = desiredFreeSO2Value.getText().toString();
	            		String ph = phValue.getText().toString();
	            		//Find recommended ppm free, and calculate result
	            		if(v.getId() == iPhValue) {
	            			if(ph!= null && !ph.equals("") && gallonKmbs != null && !gallonKmbs.equals("")) {
	            				float phValue =  Float.parseFloat(ph);
	            				float gallonKmbsValue =  Float.parseFloat(gallonKmbs);
	            				WineCraftCalc wcc = new WineCraftCalc();
	            				float rppm = wcc.calcRecommendedPpmForPh(spinnerMolKMBSString, phValue);
	            				DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	            				df.setMaximumFractionDigits(1); 
	            				String srppm = df.format(rppm);
	            				desiredFreeSO2Value.setText(srppm);
	            				if(measuredPpm != null && !measuredPpm.equals("")) {
		            				float ppmValue = Float.parseFloat(measuredPpm);
		            				float value = wcc.calcGallonKMBSAdd(spinnerMolKMBSString, gallonKmbsValue, ppmValue, phValue);
		            				String result = df.format(value);
		            				addGallonKMBSValue.setText(result);
	            				}
	            			}
	            		}
	            		// This general pass needs all four inputs. desiredFreeSO2 was read before
	            		// the pH step above rewrote it, so on a first pH entry with that field
	            		// empty the pass is skipped and the pH step's result stands. Otherwise the
	            		// pass recomputes the same addition and formats it with the default
	            		// locale.
	            		if(gallonKmbs!= null && !gallonKmbs.equals("") && measuredPpm != null && !measuredPpm.equals("") 
	            				&& desiredFreeSO2 != null && !desiredFreeSO2.equals("") && ph!= null && !ph.equals("")) {
	            			float gallonKmbsValue =  Float.parseFloat(gallonKmbs);
	            			float measuredPpmValue =  Float.parseFloat(measuredPpm);
	            			float desiredFreeSO2Value =  Float.parseFloat(desiredFreeSO2);
	            			float phValue =  Float.parseFloat(ph);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float kmbsAmount = wcc.calcGallonKMBSAdd(spinnerMolKMBSString, gallonKmbsValue,measuredPpmValue, phValue);
	            			DecimalFormat df = new DecimalFormat("0.0");
        					df.setMaximumFractionDigits(1); 
        					String kmbsAdd = df.format(kmbsAmount);
        					addGallonKMBSValue.setText(kmbsAdd);
	            		}	            	
	            	} if(v.getId() == iDesiredFreeSO2Value) {
	            		String gallonKmbs = gallonKMBSValue.getText().toString();
	            		String measuredPpm = measuredppmValue.getText().toString();
	            		String desiredFreeSO2 = desiredFreeSO2Value.getText().toString();
	            		String ph = phValue.getText().toString();
	            		//Desired free SO2 entered directly, so no pH lookup
	            		if(gallonKmbs!= null && !gallonKmbs.equals("") && measuredPpm != null && !measuredPpm.equals("") 
	            				&& desiredFreeSO2 != null && !desiredFreeSO2.equals("")) {
	            			float gallonKmbsValue =  Float.parseFloat(gallonKmbs);
	            			float measuredPpmValue =  Float.parseFloat(measuredPpm);
	            			float desiredFreeSO2Value =  Float.parseFloat(desiredFreeSO2);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float kmbsAmount = wcc.calcGallonKMBSAddNoPh(spinnerMolKMBSString, gallonKmbsValue,measuredPpmValue, desiredFreeSO2Value);
	            			DecimalFormat df = new DecimalFormat("0.0");
        					df.setMaximumFractionDigits(1); 
        					String kmbsAdd = df.format(kmbsAmount);
        					addGallonKMBSValue.setText(kmbsAdd);
	            		}
	            	} else if(v.getId() == iPoundTonConversion) {
	            		String value = poundTonConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float poundValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float tonValue = wcc.calcPoundToTon(poundValue);
	            			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(2); 
        					String stringTon = df.format(tonValue);
        					tonPoundConversion.setText(stringTon);
            			}
	            	} else if(v.getId() == iTonPoundConversion) {
	            		String value = tonPoundConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float tonValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float poundValue = wcc.calcTonToPound(tonValue);
	            			// Pounds from tons keep four decimals, while tons from pounds keep
	            			// two.
	            			DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(4); 
        					String stringPound = df.format(poundValue);
        					poundTonConversion.setText(stringPound);
            			}
	            	} else if(v.getId() == iGallonConversion) {
	            		String value = gallonConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float gallonValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float literValue = wcc.calcGallonToLiter(gallonValue);
	            			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(2); 
        					String stringLiter = df.format(literValue);
        					literConversion.setText(stringLiter);
            			}
	            	} else if(v.getId() == iLiterConversion) {
	            		String value = literConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float literValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float gallonValue = wcc.calcLiterToGallon(literValue);
	            			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(2); 
        					String stringGallon = df.format(gallonValue);
        					gallonConversion.setText(stringGallon);
            			}
	            	} else if(v.getId() == iPoundConversion) {
	            		String value = poundConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float poundValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float kgValue = wcc.calcPoundToKg(poundValue);
	            			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(2); 
        					String stringKg = df.format(kgValue);
        					kgConversion.setText(stringKg);
            			}
	            	} else if(v.getId() == iKgConversion) {
	            		String value = kgConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float kgValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float poundValue = wcc.calcKgToPound(kgValue);
	            			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(2); 
        					String stringPound = df.format(poundValue);
        					poundConversion.setText(stringPound);
            			}
	            	} else if(v.getId() == iOunceConversion) {
	            		String value = ounceConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float ounceValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float gramValue = wcc.calcOunceToGram(ounceValue);
	            			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(2); 
        					String stringGram = df.format(gramValue);
        					gConversion.setText(stringGram);
            			}
	            	} else if(v.getId() == iGConversion) {
	            		String value = gConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float gramValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float ounceValue = wcc.calcGramToOunce(gramValue);
	            			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(2); 
        					String stringOunce = df.format(ounceValue);
        					ounceConversion.setText(stringOunce);
            			}
	            	} else if(v.getId() == iTspConversion) {
	            		String value = tspConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float tspValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float mlValue = wcc.calcTspToMl(tspValue);
	            			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(2); 
        					String stringMl = df.format(mlValue);
        					mlConversion.setText(stringMl);
            			}
	            	} else if(v.getId() == iMlConversion) {
	            		String value = mlConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float mlValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float tspValue = wcc.calcMlToTsp(mlValue);
	            			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(2); 
        					String stringTsp = df.format(tspValue);
        					tspConversion.setText(stringTsp);
            			}
	            	} else if(v.getId() == iCentConversion) {
	            		String value = centConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float centValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float ferValue = wcc.calcCentToFer(centValue);
	            			DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(1); 
        					String stringFer = df.format(ferValue);
        					ferConversion.setText(stringFer);
            			}
	            	} else if(v.getId() == iFerConversion) {
	            		String value = ferConversion.getText().toString();
	            		if(value!= null && !value.equals("")) {
	            			float ferValue =  Float.parseFloat(value);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float centValue = wcc.calcFerToCent(ferValue);
	            			DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
        					df.setMaximumFractionDigits(1); 
        					String stringCent = df.format(centValue);
        					centConversion.setText(stringCent);
            			}
	            	} else if(v.getId() == iRequiredYanValue || v.getId() == iMeasuredYanValue || v.getId() == iYanLiterValue
	            			) {
	            		String required = requiredYanValue.getText().toString();
	            		String measured = measuredYanValue.getText().toString();
	            		String liter = YanLiterValue.getText().toString();
	            		if(required!= null && !required.equals("") && measured != null && !measured.equals("") 
	            				&& liter != null && !liter.equals("") && sPpmPerGramPerLiter!= null && !sPpmPerGramPerLiter.equals("")) {
	            			float requiredValue =  Float.parseFloat(required);
	            			float measuredValue =  Float.parseFloat(measured);
	            			float literValue =  Float.parseFloat(liter);
	            			float ppmPerGramPerLiter =  Float.parseFloat(sPpmPerGramPerLiter);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			float yanAddAmount = wcc.calcYANAdd(requiredValue, measuredValue, literValue,ppmPerGramPerLiter);
	            			DecimalFormat df = new DecimalFormat("0.0");
        					df.setMaximumFractionDigits(1); 
        					String yanAdd = df.format(yanAddAmount);
        					addYanValue.setText(yanAdd);
	            		}	            	
	            	} else if(v.getId() == iMeasuredLiterValue || v.getId() == iAcidTartaricPercValue || v.getId() == iMeasuredTA ||
	            			v.getId() == iDesiredTA || v.getId() == iAcidMalicPercValue) {
	            		String measuredLiter = measuredLiterValue.getText().toString();
	            		String tartPerc = acidTartaricPercValue.getText().toString();
	            		String measuredTA = this.measuredTA.getText().toString();
	            		String desiredTA = this.desiredTA.getText().toString();
	            		String malicPerc = acidMalicPercValue.getText().toString();
	            		// The two percentages are kept complementary: 60 in one field sets 40.0 in
	            		// the other.
	            		if(v.getId() == iAcidTartaricPercValue) {
	            			if(tartPerc!= null && !tartPerc.equals("")) {
	            				float tPerc = 100 - Float.parseFloat(tartPerc);
	            				DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	        					df.setMaximumFractionDigits(1); 
	        					malicPerc = df.format(tPerc);
	        					acidMalicPercValue.setText(malicPerc);
	            			}
	            		}
	            		if(v.getId() == iAcidMalicPercValue) {
	            			if(malicPerc!= null && !malicPerc.equals("")) {
	            				float tPerc = 100 - Float.parseFloat(malicPerc);
	            				DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	        					df.setMaximumFractionDigits(1); 
	        					tartPerc = df.format(tPerc);
	        					acidTartaricPercValue.setText(tartPerc);
	            			}
	            		}
	            		if(measuredLiter!= null && !measuredLiter.equals("") && measuredTA != null && !measuredTA.equals("") 
	            				&& desiredTA != null && !desiredTA.equals("") && ((tartPerc!= null && !tartPerc.equals("")||(malicPerc!= null && !malicPerc.equals("")) ))) {
	            			float mLiter =  Float.parseFloat(measuredLiter);
	            			// The guard above accepts just one of the percentages, so a blank one
	            			// is not parsed and its amount is not computed.
	            			float tPerc =  tartPerc.equals("") ? 0 : Float.parseFloat(tartPerc);
	            			float mTA =  Float.parseFloat(measuredTA);
	            			float dTA =  Float.parseFloat(desiredTA);
	            			float mPerc =  malicPerc.equals("") ? 0 : Float.parseFloat(malicPerc);
	            			WineCraftCalc wcc = new WineCraftCalc();
	            			DecimalFormat df = new DecimalFormat("0.00");
        					df.setMaximumFractionDigits(2); 
        					// Each acid amount is written only when its percentage is present; the
        					// other result field keeps its old text.
        					if(tartPerc!= null && !tartPerc.equals("")) {
        						float tartaricAddAmount = wcc.calcTartaricAcidAdd(mTA, mLiter, tPerc,dTA);
		            			String tartaricAdd = df.format(tartaricAddAmount);
		            			acidTartaricValue.setText(tartaricAdd);
        					}
        					if(malicPerc!= null && !malicPerc.equals("")) {
		            			float malicAddAmount = wcc.calcMalicAcidAdd(mTA, mLiter, mPerc,dTA);
		            			String malicAdd = df.format(malicAddAmount);
		            			acidMalicValue.setText(malicAdd);
        					}
	            		}	            	
	            	} if(v.getId() == iAdditiveDosageValue || v.getId() == iAdditiveVolumeValue) {
	            		String dosage = additiveDosageValue.getText().toString();
	            		String volume = additiveVolumeValue.getText().toString();
	            		if(dosage!= null && !dosage.equals("") && volume != null && !volume.equals("")) {
	            			float dosageValue =  Float.parseFloat(dosage);
	            			float volumeValue =  Float.parseFloat(volume);
	            			float amount = 0;
	            			float factor = 1;
	            			// The factor follows the part of the dosage unit after "/": "hL"
	            			// scales by 0.01, "L" by 1, "Gal" by 0.2641722 when the volume is in
	            			// liters, anything else by 1.
	            			// With "Gal" selected and a non-gallon denominator, the volume is
	            			// first turned into liters. Example: 20 g/hL over 100 Gal gives 100 ×
	            			// 3.78541 = 378.541 L, then 20 × 378.541 × 0.01 = 75.71. A unit
	            			// without "/", or none, uses the raw product.
	            			if(sDosageUnit != null && sDosageUnit.contains("/")) {
	            				String unit1 = sDosageUnit.substring(0, sDosageUnit.indexOf("/")).trim();
	            				String unit2 = sDosageUnit.substring(sDosageUnit.indexOf("/")+1).trim();
	            				
	            				if(unit2!= null && unit2.equalsIgnoreCase("hl")) {
	            					factor = (float) 0.01;
	            				} else if(unit2!= null && unit2.equalsIgnoreCase("l")) {
	            					//Don't have to do anything
	            				} else if(unit2!= null && unit2.equalsIgnoreCase("Gal") && "L".equals(sGalLiterValue)) {
	            					// With liters entered and a per-gallon dosage, the factor
	            					// turns liters into gallons: a dosage of 2 per Gal over 100 L
	            					// gives 2 × 100 × 0.2641722 = 52.83. With "Gal" selected and a
	            					// per-gallon dosage, the factor stays 1 and 100 Gal gives
	            					// 200.00.
	            					factor = (float) 0.2641722;
	            				} 
	            				//Check to see if we need to convert the additive volume to liters
	            				if(sGalLiterValue!= null && sGalLiterValue.equals("Gal")) {
	            					if(unit2!= null && !unit2.equalsIgnoreCase("Gal")) {
	            						volumeValue = volumeValue*3.78541F;
	            					}
	            				}
	            			}
	            			amount = (dosageValue) * (volumeValue)*factor;
		            		DecimalFormat df = new DecimalFormat("0.00");
        					df.setMaximumFractionDigits(2); 
        					sAmountNeeded = df.format(amount);
        					additiveTotal.setText("Add: "+sAmountNeeded+" "+sAdditiveUnit);
	            		}	            	
	            	}
	            } catch (NumberFormatException e) {
	            	// A partial entry such as a lone "." is no number; the fields stay as they are.
	            }
	        }
	 }
	
	
	/**
	 * Finds the five work-order buttons in the current layouts and gives each a click handler that
	 * logs any exception instead of letting it escape. A blank or non-numeric input therefore ends
	 * the click without opening WorkOrder.
	 */
	public void addListenerOnButton() {
		try {

			tonSO2Click = (ImageButton)vKMBSView.findViewById(R.id.tonSO2Click);
			gallonSO2Click = (ImageButton)vKMBSView.findViewById(R.id.gallonSO2Click);
			yanWorkOrderClick = (ImageButton)vYANView.findViewById(R.id.yanWorkOrderClick);
			acidWorkOrderClick = (ImageButton)vAcidView.findViewById(R.id.acidWorkOrderClick);
			additiveWorkOrderClick = (ImageButton)vAdditiveView.findViewById(R.id.additiveWorkOrderClick);


		} catch (Exception e) {
			Log.e(logClass,"Caught:"+e);
		}
		tonSO2Click.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					tonSO2Click();
				} catch (Exception e) {
					Log.e(logClass,"Caught:"+e);
				}
			}
		});
		gallonSO2Click.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					gallonSO2Click();
				} catch (Exception e) {
					Log.e(logClass,"Caught:"+e);
				}
			}
		});
		yanWorkOrderClick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					yanWorkOrderClick();
				} catch (Exception e) {
					Log.e(logClass,"Caught:"+e);
				}
			}
		});
		acidWorkOrderClick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					acidWorkOrderClick();
				} catch (Exception e) {
					Log.e(logClass,"Caught:"+e);
				}
			}
		});
		additiveWorkOrderClick.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					additiveWorkOrderClick();
				} catch (Exception e) {
					Log.e(logClass,"Caught:"+e);
				}
			}
		});
	}
	
	/**
	 * Opens WorkOrder for a KMBS addition with fromTank set to "New". The before amount is tons
	 * times gallons per ton, so 2 × 150 gives 300.0, and the amount is the computed KMBS text. The
	 * gallons-per-ton text is parsed as it stands, without the 150 default that the focus handler
	 * uses, so a blank field makes the click only log. _context must be a Conversions activity.
	 */
	public void tonSO2Click() {
		Intent myIntent = new Intent(_context, WorkOrder.class);
		String tonValue = ton.getText().toString();
		String desiredSO2 = desiredSO2Value.getText().toString();
		String sGalPerTon = galPerTonValue.getText().toString();
		float beforeAmount = Float.parseFloat(tonValue)*Float.parseFloat(sGalPerTon);
		String amount = addKMBSValue.getText().toString();
		myIntent.putExtra("additiveCreate","true");
		myIntent.putExtra("activity","Addition");
		myIntent.putExtra("additive","KMBS"); 
		myIntent.putExtra("fromTank","New");
		myIntent.putExtra("beforeAmount", ""+beforeAmount);
		myIntent.putExtra("amount", amount); //dropAmount
		((Conversions)_context).startActivity(myIntent);
	}

	/**
	 * Passes the entered gallons and the computed gallon addition as text, without parsing them,
	 * so blank fields reach WorkOrder as empty strings. Unlike tonSO2Click, it sets no fromTank
	 * extra.
	 */
	public void gallonSO2Click() {
		Intent myIntent = new Intent(_context, WorkOrder.class);
		String beforeAmount = gallonKMBSValue.getText().toString();
		String amount = addGallonKMBSValue.getText().toString();
		myIntent.putExtra("additiveCreate","true");
		myIntent.putExtra("activity","Addition");
		myIntent.putExtra("additive","KMBS"); 
		myIntent.putExtra("beforeAmount", beforeAmount);
		myIntent.putExtra("amount", amount); //dropAmount
		((Conversions)_context).startActivity(myIntent);
	}
	
	/**
	 * The additive name sent is spinnerNutrientString, which only the nutrient case of
	 * onItemSelected sets.
	 */
	public void yanWorkOrderClick() {
		Intent myIntent = new Intent(_context, WorkOrder.class);
		float value = Float.parseFloat(YanLiterValue.getText().toString());
		double liters = value;
		// Liters divided by 3.78541: 378.541 L becomes 100.0. YanLiterValue must parse, otherwise
		// the wrapper logs and no work order opens.
		double beforeAmount = liters/3.78541;
		String amount = addYanValue.getText().toString();
		myIntent.putExtra("additiveCreate","true");
		myIntent.putExtra("activity","Addition");
		myIntent.putExtra("additive",spinnerNutrientString); 
		myIntent.putExtra("beforeAmount", ""+((float)beforeAmount));
		myIntent.putExtra("amount", amount); //dropAmount
		((Conversions)_context).startActivity(myIntent);
	}
	
	/**
	 * Sends the additive name, the volume in gallons and sAmountNeeded, which is the last computed
	 * total without its unit.
	 */
	public void additiveWorkOrderClick() {
		Intent myIntent = new Intent(_context, WorkOrder.class);
		float beforeAmount = Float.parseFloat(additiveVolumeValue.getText().toString());
		// With "L" selected, the entered volume is turned into gallons, so 37.8541 becomes 10.
		// With "Gal" it passes through unchanged.
		if(sGalLiterValue!= null && sGalLiterValue.equals("L")) {
			beforeAmount = beforeAmount/3.78541F;
		}
		String amount =  additiveTotal.getText().toString();
		myIntent.putExtra("additiveCreate","true");
		myIntent.putExtra("activity","Addition");
		myIntent.putExtra("additive",sAdditiveString); 
		myIntent.putExtra("beforeAmount", ""+beforeAmount);
		myIntent.putExtra("amount", sAmountNeeded); //dropAmount
		((Conversions)_context).startActivity(myIntent);
	}
	
	/**
	 * Converts the measured liters to gallons, so 75.7082 L gives 20.0. Tartaric acid is sent as
	 * the main additive and malic acid as the second, each only when its result field has text.
	 * With only a malic result, the intent carries the second additive and no main one.
	 */
	public void acidWorkOrderClick() {
		Intent myIntent = new Intent(_context, WorkOrder.class);
		float value = Float.parseFloat(measuredLiterValue.getText().toString());
		double liters = value;
		float beforeAmount = (float) (liters/3.78541);
		String tartrateAmount = acidTartaricValue.getText().toString();
		String malicAmount = acidMalicValue.getText().toString();
		if(malicAmount!= null && !malicAmount.equals("")) {
			myIntent.putExtra("second additive","Malic Acid");
			myIntent.putExtra("second amount", malicAmount);
		}
		if(tartrateAmount!= null && !tartrateAmount.equals("")) {
			myIntent.putExtra("additive","Tartaric Acid");
			myIntent.putExtra("amount", tartrateAmount);
		}
		myIntent.putExtra("additiveCreate","true");
		myIntent.putExtra("activity","Addition");
		myIntent.putExtra("beforeAmount", ""+beforeAmount);
		((Conversions)_context).startActivity(myIntent);
		
	}

}
