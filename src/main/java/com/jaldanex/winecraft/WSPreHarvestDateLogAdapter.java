/*
 * Binds a list of string maps to ws_pre_harvest_date_log_list_row rows, one map per row, showing
 * block, vintage, varietal and the budBreak, flowerSet, fruitSet, varaison and harvest values.
 * getView reuses the row the ListView passes in or inflates a new one, overwrites all eight text
 * fields, and sets the view's id from the map's id key. setImageThumbnail maps six test types to
 * 50x50 bitmaps, with the same ta fallback as the lab adapter.
 */
package com.jaldanex.winecraft;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class WSPreHarvestDateLogAdapter extends BaseAdapter {
 
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Shared by every instance of this class and replaced by each constructor.
     */
    private static LayoutInflater inflater=null;
 
    public WSPreHarvestDateLogAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Both the item and its id are just the position; the map is reached only through the
        // list.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null) {
            vi = inflater.inflate(R.layout.ws_pre_harvest_date_log_list_row, null);
        }
        
        // This call and the Log.e below run on every getView call, so they log at error level once
        // for each row bound.
        Log.e("PreHarvestDateResults", "start adaptor:");
        
        TextView block = (TextView)vi.findViewById(R.id.block);
        TextView budBreak = (TextView)vi.findViewById(R.id.budBreak);
        TextView title = (TextView)vi.findViewById(R.id.title);
        TextView vintage = (TextView)vi.findViewById(R.id.vintage);
        TextView flowerSet = (TextView)vi.findViewById(R.id.flowerSet);
        TextView fruitSet = (TextView)vi.findViewById(R.id.fruitSet);
        TextView varaison = (TextView)vi.findViewById(R.id.varaison);
        TextView harvest = (TextView)vi.findViewById(R.id.harvest);
        
        HashMap<String, String> preHarvest = new HashMap<String, String>();
        
        preHarvest = data.get(position);
        
        Log.e("PreHarvestDateResults", "Block:"+preHarvest.get("block"));
        block.setText( preHarvest.get("block") );
        vintage.setText( preHarvest.get("vintage") );
        // The title view is filled from the varietal key.
        title.setText( preHarvest.get("varietal") );
        budBreak.setText( preHarvest.get("budBreak") );
        flowerSet.setText( preHarvest.get("flowerSet") );
        fruitSet.setText( preHarvest.get("fruitSet") );
        varaison.setText( preHarvest.get("varaison") );
        harvest.setText( preHarvest.get("harvest") );
        
        // Every map needs a numeric id key; a missing or non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        vi.setId(Integer.parseInt(preHarvest.get("id")));
        return vi;
    }
    
    /**
     * Decodes ta first and keeps it for any type other than the six matched below. Matches are
     * exact and case-sensitive, and a null testType throws NullPointerException at the first
     * equals.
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
