/*
 * Android screen for planning wine blends from recorded lab data. On creation it loads lab logs
 * from the database and fills three spinners with one label per log. Choosing a label looks up
 * that wine's first alcohol, VA and total SO2 results and its first work order's after amount,
 * then writes them into the matching blend row. A focus listener on each numeric field
 * recalculates when a field loses focus. It handles a two-part volume/concentration mix in either
 * direction, and volume-weighted alcohol, VA and SO2 targets with each blend's share. The wines
 * list must be loaded before the spinners are filled or a selection arrives, because both index
 * into it by position.
 */
package com.jaldanex.winecraft;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldanex.winecraft.helper.DatabaseHelper;
import com.jaldanex.winecraft.helper.LabEvent;
import com.jaldanex.winecraft.helper.LabLog;
import com.jaldanex.winecraft.helper.WorkOrder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Blending extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

		/**
		 * Spinner labels, built in the same order as wines, so a spinner position is also an index
		 * into wines.
		 */
		List<String> wineList = new ArrayList<>();
		Spinner spinnerVintageVarietal1;
		Spinner spinnerVintageVarietal2;
		Spinner spinnerVintageVarietal3;
		EditText v1Amount;
		EditText c1Amount;
		EditText v2Amount;
		EditText c2Amount;
		EditText vCombinedAmount;
		EditText cCombinedAmount;
		EditText targetSO2Amount;
		EditText targetAlcAmount;
		EditText targetVAAmount;
		EditText blend1Volume;
		EditText blend1Alc;
		EditText blend1VA;
		EditText blend1TSO2;
		TextView blend1Perc;
		EditText blend2Volume;
		EditText blend2Alc;
		EditText blend2VA;
		EditText blend2TSO2;
		TextView blend2Perc;
		EditText blend3Volume;
		EditText blend3Alc;
		EditText blend3VA;
		EditText blend3TSO2;
		TextView blend3Perc;
		TextView targetVolume;
		TextView targetPerc;


		/**
		 * Lab logs loaded once in onCreate. A spinner position indexes this list directly, so it
		 * must not be reordered or replaced while the spinners use it.
		 */
		List<LabLog> wines;

		/**
		 * Reassigned to a fresh helper on every spinner selection, so it always points at the most
		 * recently opened helper.
		 */
		DatabaseHelper dbh;

		/**
		 * Tag used for log output from this screen.
		 */
		String logClass = "Blending";

		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_blending);
				// Show the Up button in the action bar.
				setupActionBar();
				// If loading fails, wines stays null. The loop in addItemsOnSpinners then throws,
				// its empty catch swallows that, and the spinners are left with no adapter.
				try {
						dbh = new DatabaseHelper(this.getApplicationContext());
						SQLiteDatabase db = dbh.getWritableDatabase();
						dbh.openDB(db);
						dbh.db.isOpen();
						wines = dbh.getLabLogsForActuals();
						dbh.closeDB();
				} catch (Exception e) {
						dbh.closeDB();
				} finally {
						dbh.closeDB();
				}
				// Must run after wines is assigned, since it builds the labels from that list.
				addItemsOnSpinners();

				v1Amount = (EditText) findViewById(R.id.v1Amount);
				c1Amount = (EditText) findViewById(R.id.c1Amount);
				v2Amount = (EditText) findViewById(R.id.v2Amount);
				c2Amount = (EditText) findViewById(R.id.c2Amount);
				vCombinedAmount = (EditText) findViewById(R.id.vCombinedAmount);
				cCombinedAmount = (EditText) findViewById(R.id.cCombinedAmount);
				// Every listener instance looks up all fields itself and picks its branch from the
				// id of the view that lost focus, so one listener class serves every field.
				v1Amount.setOnFocusChangeListener(new MyFocusChangeListener(v1Amount));
				c1Amount.setOnFocusChangeListener(new MyFocusChangeListener(c1Amount));
				v2Amount.setOnFocusChangeListener(new MyFocusChangeListener(v2Amount));
				c2Amount.setOnFocusChangeListener(new MyFocusChangeListener(c2Amount));
				vCombinedAmount.setOnFocusChangeListener(new MyFocusChangeListener(vCombinedAmount));
				cCombinedAmount.setOnFocusChangeListener(new MyFocusChangeListener(cCombinedAmount));

				targetAlcAmount = (EditText) findViewById(R.id.targetAlcAmount);
				targetVAAmount = (EditText) findViewById(R.id.targetVAAmount);
				targetSO2Amount = (EditText) findViewById(R.id.targetSO2Amount);
				targetAlcAmount.setOnFocusChangeListener(new MyFocusChangeListener(targetAlcAmount));
				targetVAAmount.setOnFocusChangeListener(new MyFocusChangeListener(targetVAAmount));
				targetSO2Amount.setOnFocusChangeListener(new MyFocusChangeListener(targetSO2Amount));

				blend1Volume = (EditText) findViewById(R.id.blend1Volume);
				blend1Alc = (EditText) findViewById(R.id.blend1Alc);
				blend1VA = (EditText) findViewById(R.id.blend1VA);
				blend1TSO2 = (EditText) findViewById(R.id.blend1TSO2);
				blend1Volume.setOnFocusChangeListener(new MyFocusChangeListener(blend1Volume));
				blend1Alc.setOnFocusChangeListener(new MyFocusChangeListener(blend1Alc));
				blend1VA.setOnFocusChangeListener(new MyFocusChangeListener(blend1VA));
				blend1TSO2.setOnFocusChangeListener(new MyFocusChangeListener(blend1TSO2));

				blend2Volume = (EditText) findViewById(R.id.blend2Volume);
				blend2Alc = (EditText) findViewById(R.id.blend2Alc);
				blend2VA = (EditText) findViewById(R.id.blend2VA);
				blend2TSO2 = (EditText) findViewById(R.id.blend2TSO2);
				blend2Volume.setOnFocusChangeListener(new MyFocusChangeListener(blend2Volume));
				blend2Alc.setOnFocusChangeListener(new MyFocusChangeListener(blend2Alc));
				blend2VA.setOnFocusChangeListener(new MyFocusChangeListener(blend2VA));
				blend2TSO2.setOnFocusChangeListener(new MyFocusChangeListener(blend2TSO2));

				blend3Volume = (EditText) findViewById(R.id.blend3Volume);
				blend3Alc = (EditText) findViewById(R.id.blend3Alc);
				blend3VA = (EditText) findViewById(R.id.blend3VA);
				blend3TSO2 = (EditText) findViewById(R.id.blend3TSO2);
				blend3Volume.setOnFocusChangeListener(new MyFocusChangeListener(blend3Volume));
				blend3Alc.setOnFocusChangeListener(new MyFocusChangeListener(blend3Alc));
				blend3VA.setOnFocusChangeListener(new MyFocusChangeListener(blend3VA));
				blend3TSO2.setOnFocusChangeListener(new MyFocusChangeListener(blend3TSO2));

				// Listeners are attached after the adapters are set. A Spinner normally reports
				// its initial selection once laid out, so each row starts filled from the first
				// wine.
				spinnerVintageVarietal1 = (Spinner) findViewById(R.id.spinnerVintageVarietal1);
					spinnerVintageVarietal1.setOnItemSelectedListener(this);
				spinnerVintageVarietal2 = (Spinner) findViewById(R.id.spinnerVintageVarietal2);
					spinnerVintageVarietal2.setOnItemSelectedListener(this);
				spinnerVintageVarietal3 = (Spinner) findViewById(R.id.spinnerVintageVarietal3);
					spinnerVintageVarietal3.setOnItemSelectedListener(this);
				// Loads the blending procedure page into the web view.
				sliderProcedure();
		}

		/**
		 * Builds one label per wine as vintage, " - ", then varietal. All three spinners share a
		 * single adapter, so a given position means the same wine in each. An empty list leaves
		 * the spinners with nothing to pick. Any exception, including a null wines list, is
		 * ignored.
		 */
		public void addItemsOnSpinners() {
				String wine;
				try {
						spinnerVintageVarietal1 = (Spinner) findViewById(R.id.spinnerVintageVarietal1);
						spinnerVintageVarietal2 = (Spinner) findViewById(R.id.spinnerVintageVarietal2);
						spinnerVintageVarietal3 = (Spinner) findViewById(R.id.spinnerVintageVarietal3);

						List<String> list = new ArrayList<String>();
						LabLog labLog;
						for (int i = 0; i < wines.size(); ++i) {
								labLog = wines.get(i);
								wine = labLog.getVintage() + " - " + labLog.getVarietal();
								list.add(wine);
						}
						wineList = list;
						ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_vintage, list);
						dataAdapter.setDropDownViewResource(R.layout.spinner_vintage);

						spinnerVintageVarietal1.setAdapter(dataAdapter);
						spinnerVintageVarietal2.setAdapter(dataAdapter);
						spinnerVintageVarietal3.setAdapter(dataAdapter);
				} catch (Exception e) {
				}
		}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
	 // pos is used as an index into wines; this holds only because the labels were built from
	 // wines in order. The parent's id decides which blend row receives the values.
	 LabLog labLog = wines.get(pos);
	 switch (parent.getId()) {
			 case R.id.spinnerVintageVarietal1:
					 setWineValues(1, labLog);
					 break;
			 case R.id.spinnerVintageVarietal2:
					 setWineValues(2, labLog);
					 break;
			 case R.id.spinnerVintageVarietal3:
					 setWineValues(3, labLog);
					 break;
	 }


 }

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
			// Another interface callback
	}

	/**
	 * Fills one blend row (1 to 3) from the database. It reads the wine's lab events by id and its
	 * work orders by varietal and vintage. From those it takes the first result per test type and
	 * the first work order's after amount. Values that are not found become empty strings, which
	 * clears those fields. Any other blend number changes nothing. Exceptions are logged and the
	 * helper is closed again in finally.
	 */
	private void setWineValues(int blend, LabLog incomingWine) {
			int ID;
			List<LabEvent> labEvents;
			List<WorkOrder> workOrders;
			LabEvent labEvent;
			String afterAmount, varietal;
			String alcohol = "", volatileAcid = "", total_SO2 = "";
			int vintage;
			boolean alcFound = true, vaFound = true, so2Found = true;

			try {
					dbh = new DatabaseHelper(this.getApplicationContext());
					SQLiteDatabase db = dbh.getWritableDatabase();
					dbh.openDB(db);
					// The log id is narrowed to int for the lab event query.
					ID = (int) incomingWine.getId();
					labEvents = dbh.getAllLabEventsByItemId(ID);
					varietal = incomingWine.getVarietal();
					vintage = incomingWine.getVintage();
					// The vintage is passed as text, built by string concatenation.
					workOrders = dbh.getAllWorkOrders(varietal, "" + vintage);
					// Both lists are already in memory, so the database is closed before they are
					// processed.
					dbh.closeDB();

					// Take the first result found for each test type
					int size = labEvents.size();
					// Each flag starts true and flips to false at its first match, so only the
					// first event of each type in query order is used. For example, two "VA"
					// events give the first one's result. Types are matched by exact text: "%
					// Alc", "VA" and "TSO".
					for (int i = 0; i < size; ++i) {
							labEvent = labEvents.get(i);
							String testType = labEvent.getTestType();
							if (testType != null && testType.equals("% Alc") && (alcFound)) {
									alcohol = "" + labEvent.getResult();
									alcFound = false;
							} else if (testType != null && testType.equals("VA") && (vaFound)) {
									volatileAcid = "" + labEvent.getResult();
									vaFound = false;
							} else if (testType != null && testType.equals("TSO") && (so2Found)) {
									total_SO2 = "" + labEvent.getResult();
									so2Found = false;
							}
					}

					size = workOrders.size();
					if (size > 0) {
							// Only the first work order's after amount becomes the blend volume;
							// the others are ignored.
							afterAmount = workOrders.get(0).getAfterAmount();
					} else {
							afterAmount = "";
					}
					// setText does not move focus, so the targets are not recalculated here. They
					// update only when the user next leaves one of the fields.
					if (blend == 1) {
							blend1Volume.setText(afterAmount);
							blend1Alc.setText(alcohol);
							blend1VA.setText(volatileAcid);
							blend1TSO2.setText(total_SO2);
					} else if (blend == 2) {
							blend2Volume.setText(afterAmount);
							blend2Alc.setText(alcohol);
							blend2VA.setText(volatileAcid);
							blend2TSO2.setText(total_SO2);
					} else if (blend == 3) {
							blend3Volume.setText(afterAmount);
							blend3Alc.setText(alcohol);
							blend3VA.setText(volatileAcid);
							blend3TSO2.setText(total_SO2);
					}
			} catch (Exception e) {
					Log.e(logClass, "Caught in spinner:" + e);
					dbh.closeDB();
			} finally {
					dbh.closeDB();
			}
	}

		/**
		 * Set up the {@link android.app.ActionBar}.
		 */
		private void setupActionBar() {
				// Enables the Up arrow only when a framework action bar exists.
				if (getActionBar() != null) {
						getActionBar().setDisplayHomeAsUpEnabled(true);
				}
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
				// Inflate the menu; this adds items to the action bar if it is present.
				getMenuInflater().inflate(R.menu.blending, menu);
				return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
				int id = item.getItemId();
				// The settings item is consumed without doing anything; every other item goes to
				// the default handling.
				if (id == R.id.action_settings) {
						return true;
				}
				return super.onOptionsItemSelected(item);
		}

		/**
		 * Loads the asset page as HTML with no encoding given. If reading fails, an empty page is
		 * shown.
		 */
		public void sliderProcedure() {
				String labEventProcedureHTML = ReadFromfile("Blending.html");
				final WebView wv = (WebView) findViewById(R.id.testProcedure);
		wv.loadData(labEventProcedureHTML, "text/html", null);
		}

		/**
		 * Reads a text asset and returns its lines joined with no separators. Any read error is
		 * ignored, so the result may be partial or empty.
		 */
		public String ReadFromfile(String fileName) {
				BufferedReader reader = null;
				StringBuilder returnString = new StringBuilder();

				try {
						reader = new BufferedReader(
								new InputStreamReader(getAssets().open(fileName)));
						String line = null;
						// Line breaks are dropped, so text that spans lines is joined directly.
						while ((line = reader.readLine()) != null) {
								returnString.append(line);
						}
				} catch (Exception e) {
						e.getMessage();
				} finally {
						try {
								if (reader != null)
										reader.close();
						} catch (Exception e) {
								e.getMessage();
						}
				}
				return returnString.toString();
		}

		/**
		 * Focus handler for every numeric field. Its field initializers call findViewById when
		 * each instance is created, so instances must be built after setContentView. The stored
		 * view ids are what onFocusChange compares against to choose a calculation.
		 */
		private class MyFocusChangeListener implements View.OnFocusChangeListener {
			private EditText editText;
			EditText v1Amount = (EditText) findViewById(R.id.v1Amount);
			EditText c1Amount = (EditText) findViewById(R.id.c1Amount);
			EditText v2Amount = (EditText) findViewById(R.id.v2Amount);
			EditText c2Amount = (EditText) findViewById(R.id.c2Amount);
			EditText vCombinedAmount = (EditText) findViewById(R.id.vCombinedAmount);
			EditText cCombinedAmount = (EditText) findViewById(R.id.cCombinedAmount);
			/**
			 * A view's getId returns its layout id, so these match the R.id values used to find
			 * the views.
			 */
			int iv1Amount = v1Amount.getId();
			int ic1Amount = c1Amount.getId();
			int iv2Amount = v2Amount.getId();
			int ic2Amount = c2Amount.getId();
			int ivCombinedAmount = vCombinedAmount.getId();
			int icCombinedAmount = cCombinedAmount.getId();

			TextView targetVolume = (TextView) findViewById(R.id.targetVolume);
			EditText targetAlcAmount = (EditText) findViewById(R.id.targetAlcAmount);
			EditText targetVAAmount = (EditText) findViewById(R.id.targetVAAmount);
			EditText targetTSO2Amount = (EditText) findViewById(R.id.targetSO2Amount);
			TextView targetPerc = (TextView) findViewById(R.id.targetPerc);

			EditText blend1Volume = (EditText) findViewById(R.id.blend1Volume);
			EditText blend1Alc = (EditText) findViewById(R.id.blend1Alc);
			EditText blend1VA = (EditText) findViewById(R.id.blend1VA);
			EditText blend1TSO2 = (EditText) findViewById(R.id.blend1TSO2);
			TextView blend1Perc = (TextView) findViewById(R.id.blend1Perc);
			int iblend1Volume = blend1Volume.getId();
			int iblend1Alc = blend1Alc.getId();
			int iblend1VA = blend1VA.getId();
			int iblend1TSO2 = blend1TSO2.getId();
			EditText blend2Volume = (EditText) findViewById(R.id.blend2Volume);
			EditText blend2Alc = (EditText) findViewById(R.id.blend2Alc);
			EditText blend2VA = (EditText) findViewById(R.id.blend2VA);
			EditText blend2TSO2 = (EditText) findViewById(R.id.blend2TSO2);
			TextView blend2Perc = (TextView) findViewById(R.id.blend2Perc);
			int iblend2Volume = blend2Volume.getId();
			int iblend2Alc = blend2Alc.getId();
			int iblend2VA = blend2VA.getId();
			int iblend2TSO2 = blend2TSO2.getId();
			EditText blend3Volume = (EditText) findViewById(R.id.blend3Volume);
			EditText blend3Alc = (EditText) findViewById(R.id.blend3Alc);
			EditText blend3VA = (EditText) findViewById(R.id.blend3VA);
			EditText blend3TSO2 = (EditText) findViewById(R.id.blend3TSO2);
			TextView blend3Perc = (TextView) findViewById(R.id.blend3Perc);
			int iblend3Volume = blend3Volume.getId();
			int iblend3Alc = blend3Alc.getId();
			int iblend3VA = blend3VA.getId();
			int iblend3TSO2 = blend3TSO2.getId();

			public MyFocusChangeListener(EditText editText) {
					this.editText = editText;
			}

			/**
			 * Works only when a field loses focus. The first branch handles the two-part mix
			 * inputs, the second the combined values, and the third any blend field. Unparseable
			 * text is caught below and leaves every field unchanged.
			 */
			public void onFocusChange(View v, boolean hasFocus) {
					float fv1Amount, fc1Amount, fv2Amount, fc2Amount, fvCombinedAmount, fcCombinedAmount, fTotalAmount;
					float fBlend1Volume, fBlend2Volume, fBlend3Volume, fTargetAlc, fTargetVA, fTargetTSO2;
					float fBlend1Alc, fBlend2Alc, fBlend3Alc;
					float fBlend1VA, fBlend2VA, fBlend3VA;
					float fBlend1TSO2, fBlend2TSO2, fBlend3TSO2;
					float fPerc1, fPerc2, fPerc3;
					if (!hasFocus) {
					// Recalculate when a field loses focus
						try {
							// Forward mix: combined volume is v1 + v2, and combined concentration
							// is their volume-weighted mean. Example: v1=100, c1=12, v2=50, c2=15
							// gives 150.0 and (1200 + 750) / 150 = 13.0000. All four fields must
							// be non-empty.
							if (v.getId() == iv1Amount || v.getId() == ic1Amount || v.getId() == iv2Amount || v.getId() == ic2Amount) {
									String v1AmountString = v1Amount.getText().toString();
									String c1AmountString = c1Amount.getText().toString();
									String v2AmountString = v2Amount.getText().toString();
									String c2AmountString = c2Amount.getText().toString();
									if ((v1AmountString != null && !v1AmountString.equals("")) && (c1AmountString != null && !c1AmountString.equals("")) &&
											(v2AmountString != null && !v2AmountString.equals("")) && (c2AmountString != null && !c2AmountString.equals(""))) {
											fv1Amount = Float.parseFloat(v1AmountString);
											fc1Amount = Float.parseFloat(c1AmountString);
											fv2Amount = Float.parseFloat(v2AmountString);
											fc2Amount = Float.parseFloat(c2AmountString);
											fvCombinedAmount = fv1Amount + fv2Amount;
											// US symbols keep '.' as the decimal separator, so
											// Float.parseFloat can read the written value back
											// later.
											DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
											df.setMaximumFractionDigits(1);
											String combinedString = df.format(fvCombinedAmount);
											vCombinedAmount.setText(combinedString);
											df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
											df.setMaximumFractionDigits(4);
											// Float division by a zero total gives Infinity or NaN
											// rather than an exception, and that value is what
											// gets formatted.
											fcCombinedAmount = (fv1Amount * fc1Amount + fv2Amount * fc2Amount) / fvCombinedAmount;
											combinedString = df.format(fcCombinedAmount);
											cCombinedAmount.setText(combinedString);
									}
							} else if (v.getId() == ivCombinedAmount || v.getId() == icCombinedAmount) {
									String v1AmountString = v1Amount.getText().toString();
									String c1AmountString = c1Amount.getText().toString();
									String vCombinedString = vCombinedAmount.getText().toString();
									String cCombinedString = cCombinedAmount.getText().toString();
									if ((v1AmountString != null && !v1AmountString.equals("")) && (c1AmountString != null && !c1AmountString.equals("")) &&
											(vCombinedString != null && !vCombinedString.equals("")) && (cCombinedString != null && !cCombinedString.equals(""))) {
											fv1Amount = Float.parseFloat(v1AmountString);
											fc1Amount = Float.parseFloat(c1AmountString);
											fvCombinedAmount = Float.parseFloat(vCombinedString);
											fcCombinedAmount = Float.parseFloat(cCombinedString);
											fv2Amount = fvCombinedAmount - fv1Amount;
											DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
											df.setMaximumFractionDigits(1);
											String v2AmountString = df.format(fv2Amount);
											v2Amount.setText(v2AmountString);
											df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.US));
											df.setMaximumFractionDigits(4);
											// Subtracts part 1's amount from the combined amount,
											// then divides by part 2's volume.
											fc2Amount = (fvCombinedAmount * fcCombinedAmount - fv1Amount * fc1Amount) / fv2Amount;
											String c2AmountString = df.format(fc2Amount);
											c2Amount.setText(c2AmountString);
									}
							} else if (v.getId() == iblend1Volume || v.getId() == iblend2Volume || v.getId() == iblend3Volume
								|| v.getId() == iblend1Alc || v.getId() == iblend2Alc || v.getId() == iblend3Alc
								|| v.getId() == iblend1VA || v.getId() == iblend2VA || v.getId() == iblend3VA
								|| v.getId() == iblend1TSO2 || v.getId() == iblend2TSO2 || v.getId() == iblend3TSO2) {
								// Blend 1 needs a volume, plus blend 2 or blend 3. If blend 3 is
								// "0" and blend 2 is empty, the outer test passes but no branch
								// below runs.
								String blend1VolumeString = blend1Volume.getText().toString();
								String blend2VolumeString = blend2Volume.getText().toString();
								String blend3VolumeString = blend3Volume.getText().toString();
								if (    (blend1VolumeString != null && (!blend1VolumeString.equals("")) &&
										((blend2VolumeString != null && (!blend2VolumeString.equals(""))) || (blend3VolumeString != null && (!blend3VolumeString.equals("")))))) {
									// A non-empty, non-zero blend 3 leads to the three-way or
									// blend 1 and 3 mix; otherwise only blends 1 and 2 are mixed,
									// when blend 2 has a volume.
									if ((blend3VolumeString != null && (!blend3VolumeString.equals(""))) && (Float.parseFloat(blend3VolumeString) != 0)) {
										// Three-way mix only when blend 2 is also non-empty and
										// non-zero. Otherwise blends 1 and 3 are mixed.
										if ((blend2VolumeString != null && (!blend2VolumeString.equals(""))) && (Float.parseFloat(blend2VolumeString) != 0)) {
											fBlend1Volume = Float.parseFloat(blend1VolumeString);
											fBlend2Volume = Float.parseFloat(blend2VolumeString);
											fBlend3Volume = Float.parseFloat(blend3VolumeString);
											// Example: volumes 100, 50 and 50 give a total of 200.
											// Shares are then 50.0, 25.0 and 25.0 percent.
											fTotalAmount = fBlend1Volume + fBlend2Volume + fBlend3Volume;
											String blend1AlcString = blend1Alc.getText().toString();
											String blend1VAString = blend1VA.getText().toString();
											String blend1TSO2String = blend1TSO2.getText().toString();
											String blend2AlcString = blend2Alc.getText().toString();
											String blend2VAString = blend2VA.getText().toString();
											String blend2TSO2String = blend2TSO2.getText().toString();
											String blend3AlcString = blend3Alc.getText().toString();
											String blend3VAString = blend3VA.getText().toString();
											String blend3TSO2String = blend3TSO2.getText().toString();
											// Each property is averaged only when all three rows
											// have a value for it. Otherwise that target keeps its
											// previous text.
											if ((blend1AlcString != null && !blend1AlcString.equals("")) && (blend2AlcString != null && !blend2AlcString.equals(""))
												&& (blend3AlcString != null && !blend3AlcString.equals(""))) {
												fBlend1Alc = Float.parseFloat(blend1AlcString);
												fBlend2Alc = Float.parseFloat(blend2AlcString);
												fBlend3Alc = Float.parseFloat(blend3AlcString);
												// Volume-weighted mean. Example: alcohol 12, 14 and
												// 13 with the volumes above gives (1200 + 700 + 650)
												// / 200 = 12.7500.
												fTargetAlc = (fBlend1Alc * fBlend1Volume + fBlend2Alc * fBlend2Volume + fBlend3Alc * fBlend3Volume) / (fTotalAmount);
												// Unlike the mix fields, these formats use the
												// device's default locale symbols.
												DecimalFormat df = new DecimalFormat("0.0000");
												df.setMaximumFractionDigits(4);
												String targetAlcString = df.format(fTargetAlc);
												targetAlcAmount.setText(targetAlcString);
											}
											if ((blend1VAString != null && !blend1VAString.equals("")) && (blend2VAString != null && !blend2VAString.equals(""))
												&& (blend3VAString != null && !blend3VAString.equals(""))) {
												fBlend1VA = Float.parseFloat(blend1VAString);
												fBlend2VA = Float.parseFloat(blend2VAString);
												fBlend3VA = Float.parseFloat(blend3VAString);
												fTargetVA = (fBlend1VA * fBlend1Volume + fBlend2VA * fBlend2Volume + fBlend3VA * fBlend3Volume) / (fTotalAmount);
												DecimalFormat df = new DecimalFormat("0.0000");
												df.setMaximumFractionDigits(4);
												String targetVAString = df.format(fTargetVA);
												targetVAAmount.setText(targetVAString);
											}
											if ((blend1TSO2String != null && (!blend1TSO2String.equals(""))) && (blend2TSO2String != null && (!blend2TSO2String.equals("")))
												&& (blend3TSO2String != null && (!blend3TSO2String.equals("")))) {
												fBlend1TSO2 = Float.parseFloat(blend1TSO2String);
												fBlend2TSO2 = Float.parseFloat(blend2TSO2String);
												fBlend3TSO2 = Float.parseFloat(blend3TSO2String);
												fTargetTSO2 = (fBlend1TSO2 * fBlend1Volume + fBlend2TSO2 * fBlend2Volume + fBlend3TSO2 * fBlend3Volume) / (fTotalAmount);
												DecimalFormat df = new DecimalFormat("0.0000");
												df.setMaximumFractionDigits(4);
												String targetTSO2String = df.format(fTargetTSO2);
												targetTSO2Amount.setText(targetTSO2String);
											}

											// Total volume and shares are written whenever this
											// branch runs, even if no property could be averaged.
											DecimalFormat df = new DecimalFormat("0.0");
											df.setMaximumFractionDigits(1);
											String totalAmountString = df.format(fTotalAmount);
											targetVolume.setText(totalAmountString);
											fPerc1 = (fBlend1Volume * 100) / (fTotalAmount);
											String percString = df.format(fPerc1);
											blend1Perc.setText(percString);
											fPerc2 = (fBlend2Volume * 100) / (fTotalAmount);
											percString = df.format(fPerc2);
											blend2Perc.setText(percString);
											fPerc3 = (fBlend3Volume * 100) / (fTotalAmount);
											percString = df.format(fPerc3);
											blend3Perc.setText(percString);

										} else {  // Using Blend 1 and 3 only
											// Blends 1 and 3 only. Blend 2's share text is not
											// touched, so it keeps any earlier value. Example: 100
											// and 50 give a total of 150.0 and shares of 66.7 and
											// 33.3.
											fBlend1Volume = Float.parseFloat(blend1VolumeString);
											fBlend3Volume = Float.parseFloat(blend3VolumeString);
											fTotalAmount = fBlend1Volume + fBlend3Volume;
											String blend1AlcString = blend1Alc.getText().toString();
											String blend1VAString = blend1VA.getText().toString();
											String blend1TSO2String = blend1TSO2.getText().toString();
											String blend3AlcString = blend3Alc.getText().toString();
											String blend3VAString = blend3VA.getText().toString();
											String blend3TSO2String = blend3TSO2.getText().toString();
											// As in the three-way case, each target is updated
											// only when both rows have that value.
											if ((blend1AlcString != null && !blend1AlcString.equals("")) && (blend3AlcString != null && !blend3AlcString.equals(""))) {
												fBlend1Alc = Float.parseFloat(blend1AlcString);
												fBlend3Alc = Float.parseFloat(blend3AlcString);
												fTargetAlc = (fBlend1Alc * fBlend1Volume + fBlend3Alc * fBlend3Volume) / (fTotalAmount);
												DecimalFormat df = new DecimalFormat("0.0000");
												df.setMaximumFractionDigits(4);
												String targetAlcString = df.format(fTargetAlc);
												targetAlcAmount.setText(targetAlcString);
											}
											if ((blend1VAString != null && !blend1VAString.equals("")) && (blend3VAString != null && !blend3VAString.equals(""))) {
												fBlend1VA = Float.parseFloat(blend1VAString);
												fBlend3VA = Float.parseFloat(blend3VAString);
												fTargetVA = (fBlend1VA * fBlend1Volume + fBlend3VA * fBlend3Volume) / (fTotalAmount);
												DecimalFormat df = new DecimalFormat("0.0000");
												df.setMaximumFractionDigits(4);
												String targetVAString = df.format(fTargetVA);
												targetVAAmount.setText(targetVAString);
											}
											if ((blend1TSO2String != null && (!blend1TSO2String.equals(""))) && (blend3TSO2String != null && (!blend3TSO2String.equals("")))) {
												fBlend1TSO2 = Float.parseFloat(blend1TSO2String);
												fBlend3TSO2 = Float.parseFloat(blend3TSO2String);
												fTargetTSO2 = (fBlend1TSO2 * fBlend1Volume + fBlend3TSO2 * fBlend3Volume) / (fTotalAmount);
												DecimalFormat df = new DecimalFormat("0.0000");
												df.setMaximumFractionDigits(4);
												String targetTSO2String = df.format(fTargetTSO2);
												targetTSO2Amount.setText(targetTSO2String);
											}

											// Total and shares use one decimal place.
											DecimalFormat df = new DecimalFormat("0.0");
											df.setMaximumFractionDigits(1);
											String totalAmountString = df.format(fTotalAmount);
											targetVolume.setText(totalAmountString);
											fPerc1 = (fBlend1Volume * 100) / (fTotalAmount);
											String percString = df.format(fPerc1);
											blend1Perc.setText(percString);
											fPerc3 = (fBlend3Volume * 100) / (fTotalAmount);
											percString = df.format(fPerc3);
											blend3Perc.setText(percString);
										}
									} else if (blend2VolumeString != null && (!blend2VolumeString.equals(""))) { // Using Blend 1 and 2 only
										fBlend1Volume = Float.parseFloat(blend1VolumeString);
										fBlend2Volume = Float.parseFloat(blend2VolumeString);
										fTotalAmount = fBlend1Volume + fBlend2Volume;
										String blend1AlcString = blend1Alc.getText().toString();
										String blend1VAString = blend1VA.getText().toString();
										String blend1TSO2String = blend1TSO2.getText().toString();
										String blend2AlcString = blend2Alc.getText().toString();
										String blend2VAString = blend2VA.getText().toString();
										String blend2TSO2String = blend2TSO2.getText().toString();
										if ((blend1AlcString != null && !blend1AlcString.equals("")) && (blend2AlcString != null && !blend2AlcString.equals(""))) {
											fBlend1Alc = Float.parseFloat(blend1AlcString);
											fBlend2Alc = Float.parseFloat(blend2AlcString);
											// Two-part weighted mean. Example: 100 at 12 and 100
											// at 14 gives 13.0000.
											fTargetAlc = (fBlend1Alc * fBlend1Volume + fBlend2Alc * fBlend2Volume) / (fTotalAmount);
											DecimalFormat df = new DecimalFormat("0.0000");
											df.setMaximumFractionDigits(4);
											String targetAlcString = df.format(fTargetAlc);
											targetAlcAmount.setText(targetAlcString);
										}
										if ((blend1VAString != null && !blend1VAString.equals("")) && (blend2VAString != null && !blend2VAString.equals(""))) {
											fBlend1VA = Float.parseFloat(blend1VAString);
											fBlend2VA = Float.parseFloat(blend2VAString);
											fTargetVA = (fBlend1VA * fBlend1Volume + fBlend2VA * fBlend2Volume) / (fTotalAmount);
											DecimalFormat df = new DecimalFormat("0.0000");
											df.setMaximumFractionDigits(4);
											String targetVAString = df.format(fTargetVA);
											targetVAAmount.setText(targetVAString);
										}
										if ((blend1TSO2String != null && (!blend1TSO2String.equals(""))) && (blend2TSO2String != null && (!blend2TSO2String.equals("")))) {
											fBlend1TSO2 = Float.parseFloat(blend1TSO2String);
											fBlend2TSO2 = Float.parseFloat(blend2TSO2String);
											fTargetTSO2 = (fBlend1TSO2 * fBlend1Volume + fBlend2TSO2 * fBlend2Volume) / (fTotalAmount);
											DecimalFormat df = new DecimalFormat("0.0000");
											df.setMaximumFractionDigits(4);
											String targetTSO2String = df.format(fTargetTSO2);
											targetTSO2Amount.setText(targetTSO2String);
										}

										DecimalFormat df = new DecimalFormat("0.0");
										df.setMaximumFractionDigits(1);
										String totalAmountString = df.format(fTotalAmount);
										targetVolume.setText(totalAmountString);
										// Each blend's share is its volume times 100 over the
										// total. With both volumes zero, the float division yields
										// NaN.
										fPerc1 = (fBlend1Volume * 100) / (fTotalAmount);
										String percString = df.format(fPerc1);
										blend1Perc.setText(percString);
										fPerc2 = (fBlend2Volume * 100) / (fTotalAmount);
										percString = df.format(fPerc2);
										blend2Perc.setText(percString);
									}
								}
							}
						} catch (NumberFormatException e) {
							// A partial entry such as a lone "." is no number; the fields stay as they are.
						}
					}
			}
	}
}
