/*
 * Turns a list of string maps into rows of ws_lab_log_list_row. getCount reports the list size,
 * and getView fills a reused or newly inflated row with the map's title, result, vintage,
 * eventDate and source values. It also sets a 50x50 thumbnail that setImageThumbnail picks from
 * testType. Each row view's id is set to the map's eventId, so the view itself identifies its
 * record. The adapter keeps the caller's list rather than a copy, so getView reads whatever that
 * list holds at the time.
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

public class WSLabLogAdapter extends BaseAdapter {
 
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so all instances of this class share one inflater, and each constructor replaces it
     * with one from its own Activity.
     */
    private static LayoutInflater inflater=null;
 
    public WSLabLogAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the row's map, and getItemId does the same; the record has to be
     * read from the list by index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        // A non-null convertView is an earlier row being reused and still shows that row's text
        // and image, which is why every field below is set on each call.
        if(convertView==null) {
            vi = inflater.inflate(R.layout.ws_lab_log_list_row, null);
        }

        TextView title = (TextView)vi.findViewById(R.id.title); // title
        TextView result = (TextView)vi.findViewById(R.id.result);
        TextView vintage = (TextView)vi.findViewById(R.id.vintage);
        TextView eventDate = (TextView)vi.findViewById(R.id.eventDate);
        TextView source = (TextView)vi.findViewById(R.id.source);
        ImageView thumb_image=(ImageView) vi.findViewById(R.id.list_image); // thumb image
        
        HashMap<String, String> lab = new HashMap<String, String>();
        
        lab = data.get(position);
        
        title.setText( lab.get("title") );
        result.setText( lab.get("result") );
        vintage.setText( lab.get("vintage") );
        eventDate.setText( lab.get("eventDate") );
        source.setText( lab.get("source") );
        // testType must not be null here, because setImageThumbnail calls equals on it and would
        // throw NullPointerException.
        thumb_image.setImageBitmap(setImageThumbnail(thumb_image, lab.get("testType") ));
        
        // Integer.parseInt throws NumberFormatException when eventId is absent or not a whole
        // number, so every map needs that key.
        vi.setId(Integer.parseInt(lab.get("eventId")));
        return vi;
    }
    
    /**
     * Decodes the ta drawable first as the default, so a testType outside the ten matched below
     * keeps that image, while a match replaces it with its own drawable. Every result is scaled to
     * 50 by 50 pixels with filtering, and v supplies only the Resources. Matching is exact and
     * case-sensitive, so "ph" or "PH" falls back to ta.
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
   	    }else if(testType.equals("pH")) {
   	    	bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.ph, options), 50, 50, true);
   	    }else if(testType.equals("% Alc")) {
   	    	bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.alc, options), 50, 50, true);
   	    }else if(testType.equals("Brix")) {
	    	bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.brix, options), 50, 50, true);
	    }else if(testType.equals("Temp")) {
	    	bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(v.getResources(), R.drawable.temp, options), 50, 50, true);
	    }
   	    
    	return bitmap;
    }   
}
