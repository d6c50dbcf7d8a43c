/*
 * Supplies list rows for a list of crush logs, where each item is a map of string values under the
 * keys startDate, endDate, varietal, tons, vintage, brix, gallons and yan. getView reuses a
 * recycled row view when one is given, or inflates crush_log_list_row, and copies each value into
 * the matching TextView. setImageThumbnail separately returns a 50 by 50 icon chosen by a test
 * type code.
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

public class CrushLogAdapter extends BaseAdapter {
	 
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so all instances share one inflater; each constructor replaces it with one taken
     * from its own activity.
     */
    private static LayoutInflater inflater=null;
 
    public CrushLogAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    public int getCount() {
        return data.size();
    }
 
    /**
     * Returns the position number, not the row's map; code that needs the data must index its own
     * list.
     */
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
        final View vi;
        // A recycled row is reused as is; every text view is overwritten below, so no old values
        // remain visible.
        if (convertView == null)
        	vi = inflater.inflate(R.layout.crush_log_list_row, null);
        else
        	vi = convertView;
        
        TextView startDate = (TextView)vi.findViewById(R.id.startDate);
        TextView endDate = (TextView)vi.findViewById(R.id.endDate);
        TextView title = (TextView)vi.findViewById(R.id.title);
        TextView tons = (TextView)vi.findViewById(R.id.tons);
        TextView vintage = (TextView)vi.findViewById(R.id.vintage);
        TextView brix = (TextView)vi.findViewById(R.id.brix);
        TextView gallons = (TextView)vi.findViewById(R.id.gallons);
        TextView yan = (TextView)vi.findViewById(R.id.yan);

        
        HashMap<String, String> crushLog = new HashMap<String, String>();
        crushLog = data.get(position);
        // Setting all values in listview
        String scheduledDate = crushLog.get("startDate");
        startDate.setText(crushLog.get("startDate"));
        endDate.setText(crushLog.get("endDate"));
        title.setText(crushLog.get("varietal"));
        tons.setText(crushLog.get("tons"));
        vintage.setText(crushLog.get("vintage"));
        brix.setText(crushLog.get("brix"));
        gallons.setText(crushLog.get("gallons"));
        yan.setText(crushLog.get("yan"));

        return vi;
    }
    
    /**
     * Starts from the TA image and replaces it when type exactly matches one of the codes, case
     * included; any other code keeps TA. Each call decodes the drawable again and scales it to 50
     * by 50 with filtering.
     */
    public Bitmap setImageThumbnail(ImageView imageView, String type) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inMutable = true;  
		Bitmap mutableBitmap = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(
						imageView.getResources(), 
						R.drawable.ta,
						options
				),
				50,
				50,
				true);

		if (type.equals("TA")) {
			mutableBitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(
							imageView.getResources(), 
							R.drawable.ta,
							options
					),
					50,
					50,
					true);
		}
		else if (type.equals("RS")) {
			mutableBitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(
							imageView.getResources(),
							R.drawable.rs,
							options
					),
					50,
					50,
					true);
		}
		else if (type.equals("FSO")) {
			mutableBitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(
							imageView.getResources(),
							R.drawable.fso,
							options
					),
					50,
					50,
					true);
		}
		else if (type.equals("TSO")) {
			mutableBitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(
							imageView.getResources(),
							R.drawable.tso,
							options
					),
					50,
					50,
					true);	
		}
		else if (type.equals("VA")) {
			mutableBitmap = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(
							imageView.getResources(),
							R.drawable.va,
							options
					),
					50,
					50,
					true);
		}
		else if (type.equals("YAN")) {

				mutableBitmap = Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(
								imageView.getResources(),
								R.drawable.yan,
								options
						),
						50,
						50,
						true);
		}
		return mutableBitmap;		
    }
}
