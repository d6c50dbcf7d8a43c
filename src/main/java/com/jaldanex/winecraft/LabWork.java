/*
 * Menu screen for lab tests. Each public method taking a View starts one test or combined test
 * screen and does not use the view, which fits the layout onClick attribute. The options menu
 * starts the app's other main screens, and horizontal swipes on the ListScroll view go to the
 * conversions screen (right) or the work order screen (left). Every path starts a new activity on
 * top of this one; nothing here finishes it.
 */
package com.jaldanex.winecraft;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

public class LabWork extends AppCompatActivity {

	OnSwipeTouchListener onSwipeTouchListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lab_work);
		setupActionBar();
		
		// The swipe listener is set only on the ListScroll view, so swipes that view does not
		// receive start nothing.
		findViewById(R.id.ListScroll).setOnTouchListener(new OnSwipeTouchListener() {
				
				@Override
				public boolean onSwipeRight() {
					// A right swipe opens the conversions screen.
					conversionsClick();
					return false;
				}
			
				@Override
				public boolean onSwipeLeft() {
					// A left swipe opens the work order entry screen, the same one the
					// action_AddWorkOrder menu item opens.
					addWorkOrderClick();
					return false;
				}
		});

	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	private void setupActionBar() {
		if(getActionBar() != null){
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lab_work, menu);
		return true;
	}

	/**
	 * Each known menu id starts its screen and reports the item as handled, and unknown ids go to
	 * the superclass. action_labwork starts another LabWork on top of this one.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
		case android.R.id.home:
			// This ID represents the Home or Up button.
			NavUtils.navigateUpFromSameTask(this);	         
			return true;
		case R.id.action_settings:
			settingsClick();
			return true;
		case R.id.action_AddWorkOrder:
			addWorkOrderClick();
			return true;
		case R.id.action_labwork:
			labWorkClick();
			return true;
		case R.id.action_labLog:
			labLogClick();
			return true;
		case R.id.action_WorkOrderResults:
			workOrderClick();
			return true;
		case R.id.action_MainPage:
			mainPageClick();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}	
	
	public void settingsClick() {
		Intent intent=new Intent(this,Settings.class);
		startActivity(intent);
	}
	
	public void addWorkOrderClick() {
		Intent intent=new Intent(this,WorkOrder.class);
		startActivity(intent);
	}
	
	public void labLogClick() {
		Intent intent=new Intent(this,LabLogResults.class);
		startActivity(intent);
	}
	
	public void labWorkClick() {
		Intent intent=new Intent(this,LabWork.class);
		startActivity(intent);
	}
	
	public void workOrderClick() {
		Intent intent=new Intent(this,WorkOrderResults.class);
		startActivity(intent);
	}
	
	public void conversionsClick() {
		Intent intent=new Intent(this,Conversions.class);
		startActivity(intent);
	}
	
	public void mainPageClick() {
		Intent intent=new Intent(this,MainActivity.class);
		startActivity(intent);
	}
	
	public void taClick(View view) {
		Intent intent=new Intent(this,TotalAcid.class);
		startActivity(intent);
	}

	public void taDbClick(View view) {
		// Opens the plot screen, not a test entry screen as the other View handlers do.
		Intent intent=new Intent(this,SimpleXYPlotActivity.class);
		startActivity(intent);
	}	
	
	public void fsoClick(View view) {
		Intent intent=new Intent(this,FreeSOTwo.class);
		startActivity(intent);
	}
	public void tsoClick(View view) {
		Intent intent=new Intent(this,TotalSOTwo.class);
		startActivity(intent);
	}
	public void vaClick(View view) {
		Intent intent=new Intent(this,VolatileAcidity.class);
		startActivity(intent);
	}
	public void rsClick(View view) {
		Intent intent=new Intent(this,ResidualSugar.class);
		startActivity(intent);
	}
	
	public void yanClick(View view) {
		Intent intent=new Intent(this,YAN.class);
		startActivity(intent);
	}
	
	/**
	 * Opens the combined free SO2 and volatile acidity screen, separate from the single-test
	 * screens above.
	 */
	public void freeAndVaClick(View view) {
		Intent intent=new Intent(this,FreeAndVa.class);
		startActivity(intent);
	}
	
	public void phClick(View view) {
		Intent intent=new Intent(this,PHCalibration.class);
		startActivity(intent);
	}
	
	public void alcClick(View view) {
		Intent intent=new Intent(this,Alcohol.class);
		startActivity(intent);
	}
	
	/**
	 * Opens the combined TA and pH screen.
	 */
	public void taphClick(View view) {
		Intent intent=new Intent(this,TApHCombo.class);
		startActivity(intent);
	}	
	
	/**
	 * Opens the combined Brix and temperature screen.
	 */
	public void brixTempClick(View view) {
		Intent intent=new Intent(this,BrixTempCombo.class);
		startActivity(intent);
	}
	

}
