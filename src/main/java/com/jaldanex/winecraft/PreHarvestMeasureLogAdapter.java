/*
 * Supplies list rows for saved pre-harvest measures, each row built from one map of string fields.
 * getView inflates a row layout or reuses an old one, copies the date, block, vintage, varietal,
 * result and unit into its text views, and picks a thumbnail from the test type. It also sets the
 * row view's id to the record id so click handling can tell which measure was chosen. getItem and
 * getItemId both return the position, not the map.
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

public class PreHarvestMeasureLogAdapter extends BaseAdapter {
     
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so one inflater is shared by all instances and each constructor replaces it.
     */
    private static LayoutInflater inflater=null;
     
    public PreHarvestMeasureLogAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    public int getCount() {
        return data.size();
    }
 
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
     
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its contents are overwritten.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.pre_harvest_measure_log_list_row, null);
         
        TextView eventDate = (TextView)vi.findViewById(R.id.eventDate);
        TextView varietal = (TextView)vi.findViewById(R.id.title);
        TextView block = (TextView)vi.findViewById(R.id.block);
        TextView vintage = (TextView)vi.findViewById(R.id.vintage);
        TextView result = (TextView)vi.findViewById(R.id.result);
        TextView unit = (TextView)vi.findViewById(R.id.unit);
        ImageView thumb_image=(ImageView)vi.findViewById(R.id.list_image);
         
        // Reads the keys eventDate, block, vintage, varietal, results, unit, testType and id. A
        // missing key gives null, which shows as empty text, except id, which must hold an integer
        // string for parseInt.
        HashMap<String, String> measure = new HashMap<String, String>();
        measure = data.get(position);
         
        // Setting all values in listview
        eventDate.setText(measure.get("eventDate"));
        block.setText(measure.get("block"));
        vintage.setText(measure.get("vintage"));
        varietal.setText(measure.get("varietal"));
        result.setText(measure.get("results"));
        unit.setText(measure.get("unit"));
        String sImage = measure.get("testType");
        if(sImage != null){
        	thumb_image.setImageBitmap(setImageThumbnail(thumb_image, sImage)); 
        }
        vi.setId(Integer.parseInt(measure.get("id")));
        return vi;
    }
    
    /**
     * Decodes the TA image as the default and decodes again for a recognized type; RS and Brix
     * share one image, and any other type keeps the default. Each result is scaled to 50 by 50
     * pixels, and the ImageView argument only supplies the resources.
     */
    public Bitmap setImageThumbnail(ImageView thumb_image, String testType){

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inMutable = true;
		Bitmap bm, sbm;
		// set the default
		bm = BitmapFactory.decodeResource(thumb_image.getResources(),  R.drawable.ta, options);
		sbm = Bitmap.createScaledBitmap(bm, 50, 50, true); 
	    if(testType.equals("TA")){
	    	bm = BitmapFactory.decodeResource(thumb_image.getResources(),  R.drawable.ta, options);
			sbm = Bitmap.createScaledBitmap(bm, 50, 50, true); 	    
	    }else if(testType.equals("RS") || testType.equals("Brix")){
	    	bm = BitmapFactory.decodeResource(thumb_image.getResources(),  R.drawable.rs, options);
			sbm = Bitmap.createScaledBitmap(bm, 50, 50, true); 	    
	    }else if(testType.equals("FSO")){
	    	bm = BitmapFactory.decodeResource(thumb_image.getResources(),  R.drawable.fso, options);
			sbm = Bitmap.createScaledBitmap(bm, 50, 50, true); 	    
	    }else if(testType.equals("TSO")){
	    	bm = BitmapFactory.decodeResource(thumb_image.getResources(),  R.drawable.tso, options);
			sbm = Bitmap.createScaledBitmap(bm, 50, 50, true); 
	    }else if(testType.equals("VA")){
	    	bm = BitmapFactory.decodeResource(thumb_image.getResources(),  R.drawable.va, options);
			sbm = Bitmap.createScaledBitmap(bm, 50, 50, true); 
	    }else if(testType.equals("YAN")){
	    	bm = BitmapFactory.decodeResource(thumb_image.getResources(),  R.drawable.yan, options);
			sbm = Bitmap.createScaledBitmap(bm, 50, 50, true); 
	    }
	      
		return sbm;
    }
    
    
}
