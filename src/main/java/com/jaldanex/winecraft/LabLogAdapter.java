/*
 * Feeds a ListView with one row per map in the list it is given. Each row gets six text fields
 * from the keys LabLogResults defines and a 50 by 50 thumbnail chosen by the row's "testType"
 * value. getView reuses a recycled row view when one is passed in, otherwise it inflates the row
 * layout, and then it sets every field again so no text from the reused row stays behind. Each row
 * view's id is set to the parsed "eventId" value, so that entry must hold an integer string or
 * Integer.parseInt throws.
 */
package com.jaldanex.winecraft;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class LabLogAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * The inflater is static, so constructing any new adapter replaces it for every instance; it
	 * is always set in the constructor before getView can run.
	 */
	private static LayoutInflater inflater = null;

	public LabLogAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// The list is kept by reference, not copied, so the count follows whatever the caller's
		// list holds at the time of the call.
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position, not the row's map; code that needs the data must index into the
		// list itself.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		// A null convertView means no recycled row is offered, so a new one is inflated. A
		// non-null one still holds its old child views, which the lines below overwrite.
		if (vi == null)
			
			vi = inflater.inflate(R.layout.lab_log_list_row, null);

		TextView title = (TextView) vi.findViewById(R.id.title); 
		TextView result = (TextView) vi.findViewById(R.id.result);
		TextView vintage = (TextView) vi.findViewById(R.id.vintage);
		TextView eventDate = (TextView) vi.findViewById(R.id.eventDate);
		TextView source = (TextView)vi.findViewById(R.id.source);
		TextView notes = (TextView)vi.findViewById(R.id.notes);
		ImageView thumb_image = (ImageView) vi.findViewById(R.id.list_image); 

		// The new empty map is dropped at once, because lab is reassigned to the list's entry at
		// this position.
		HashMap<String, String> lab = new HashMap<String, String>();
		lab = data.get(position);
		
		// Setting all values in listview
		title.setText(lab.get(LabLogResults.KEY_TITLE));
		result.setText(lab.get(LabLogResults.KEY_RESULT));
		vintage.setText(lab.get(LabLogResults.KEY_VINTAGE));
		eventDate.setText(lab.get(LabLogResults.KEY_EVENT_DATE));
		source.setText(lab.get(LabLogResults.KEY_SOURCE));
		notes.setText(lab.get(LabLogResults.KEY_NOTES));
		
		// testType must be non-null, because setImageThumbnail calls equals on it.
		Bitmap test = setImageThumbnail(thumb_image, lab.get("testType"));
		thumb_image.setImageBitmap(test);
		
		// the row view carries the lab event id
		vi.setId(Integer.parseInt(lab.get("eventId")));
		return vi;
	}

	/**
	 * Starts from the TA image as the default, so a type matching none of the labels below still
	 * gets a thumbnail. Each matching label decodes its own drawable and scales it to 50 by 50
	 * with filtering. Matching is exact and case-sensitive: "ph" falls back to the TA image, while
	 * "pH" gets the ph drawable. The view is used only for its Resources; nothing is set on it
	 * here.
	 */
	public Bitmap setImageThumbnail(ImageView view, String thumbType){
		 BitmapFactory.Options options = new BitmapFactory.Options();
	     // Asks the decoder for a mutable bitmap.
	     options.inMutable=true;
	     Bitmap myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.ta, options), 50, 50, true);
	     
	     if (thumbType.equals("TA")) {
	    	 myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.ta, options), 50, 50, true);
	     }else if (thumbType.equals("RS")){
	    	 myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.rs, options), 50, 50, true);
	     }else if (thumbType.equals("FSO")){
	    	 myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.fso, options), 50, 50, true);
	     }else if (thumbType.equals("TSO")){
	    	 myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.tso, options), 50, 50, true);
	     }else if (thumbType.equals("VA")){
	    	 myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.va, options), 50, 50, true);
	     }else if (thumbType.equals("YAN")){
	    	 myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.yan, options), 50, 50, true);
	     }else if (thumbType.equals("pH")){
	    	 myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.ph, options), 50, 50, true);
	     }else if (thumbType.equals("% Alc")){
	    	 myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.alc, options), 50, 50, true);
	     }else if (thumbType.equals("Brix")){
	    	 myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.brix, options), 50, 50, true);
	     }else if (thumbType.equals("Temp")){
	    	 myBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(view.getResources(), R.drawable.temp, options), 50, 50, true);
	     }
	     
	     return myBitmap;
	}
}
