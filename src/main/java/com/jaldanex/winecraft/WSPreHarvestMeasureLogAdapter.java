/*
 * Binds a list of string maps to ws_pre_harvest_measure_log_list_row rows showing eventDate,
 * block, vintage, varietal and results, with a 50x50 thumbnail picked by testType. getView reuses
 * or inflates the row and sets the thumbnail only when the map holds a testType. It then sets the
 * view id from the map's numeric id.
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

public class WSPreHarvestMeasureLogAdapter extends BaseAdapter {
 
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so one inflater serves all instances and is replaced whenever a new adapter is
     * constructed.
     */
    private static LayoutInflater inflater=null;
 
    public WSPreHarvestMeasureLogAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Item and item id are both the position, not the map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        String testType;
        
        // A reused row arrives still showing the previous row's values; the text fields below are
        // always overwritten, but the image only when a testType is present.
        if(convertView==null) {
            vi = inflater.inflate(R.layout.ws_pre_harvest_measure_log_list_row, null);
        }

        TextView eventDate = (TextView)vi.findViewById(R.id.eventDate);
        TextView title = (TextView)vi.findViewById(R.id.title); // title
        TextView block = (TextView)vi.findViewById(R.id.block);
        TextView vintage = (TextView)vi.findViewById(R.id.vintage);
        TextView result = (TextView)vi.findViewById(R.id.result);
        
        ImageView thumb_image=(ImageView) vi.findViewById(R.id.list_image); // thumb image
        
        HashMap<String, String> measure = new HashMap<String, String>();
        measure = data.get(position);
        
        eventDate.setText( measure.get("eventDate") );
        block.setText( measure.get("block") );
        vintage.setText( measure.get("vintage") );
        title.setText( measure.get("varietal") );
        // The text comes from the results key, while the lab adapter reads result.
        result.setText( measure.get("results") );
        
        testType = measure.get("testType");
        // With no testType the thumbnail call is skipped, which also avoids the
        // NullPointerException that equals would throw. The ImageView then keeps whatever bitmap
        // it already held, which on a reused row is the previous row's.
        if(testType != null) {
        	thumb_image.setImageBitmap(setImageThumbnail(thumb_image, testType));
        }
        
        // parseInt throws NumberFormatException unless id is present and a whole number.
        vi.setId(Integer.parseInt(measure.get("id")));
        return vi;
    }
    
    
    /**
     * ta is decoded first as the fallback, so types other than the six matched below, including pH
     * or Brix, show the ta image at 50 by 50 pixels.
     */
    public Bitmap setImageThumbnail(ImageView v, String testType){
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inMutable = true;
    	Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.ta, options), 50, 50, true);
   	    if(testType.equals("TA")) {
   	    	bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.ta, options), 50, 50, true);
   	    }else if(testType.equals("RS")) {
   	    	bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.rs, options), 50, 50, true);
   	    }else if(testType.equals("FSO")) {
   	    	bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.fso, options), 50, 50, true);
   	    }else if(testType.equals("TSO")) {
   	    	bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.tso, options), 50, 50, true);
   	    }else if(testType.equals("VA")) {
   	    	bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.va, options), 50, 50, true);
   	    }else if(testType.equals("YAN")) {
   	    	bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.yan, options), 50, 50, true);
   	    }
   	    
    	return bitmap;
    }   
}
