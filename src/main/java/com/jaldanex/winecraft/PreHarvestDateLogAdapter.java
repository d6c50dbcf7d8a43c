/*
 * Shows one list row per pre-harvest record, where each record is a map of string fields. getView
 * reuses or inflates a row, copies the block, vintage, varietal, budBreak, flowerSet, fruitSet,
 * varaison and harvest values into its text views, and sets the row view's id to the record's
 * "id". setImageThumbnail separately picks a 50-by-50 icon for a test type code.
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

public class PreHarvestDateLogAdapter extends BaseAdapter {
	 
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so all instances share it and each constructor replaces it with an inflater from its
     * own activity.
     */
    private static LayoutInflater inflater=null;
    
 
    /**
     * The list is held by reference, so rows show whatever it holds when they are drawn.
     */
    public PreHarvestDateLogAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
 
    public int getCount() {
        return data.size();
    }
 
    /**
     * Returns the position itself, not the record map, so callers that need the data must index
     * into the list.
     */
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row is reused as it is; all its text views are overwritten below for the new
        // position.
        if(convertView==null)
            vi = inflater.inflate(R.layout.pre_harvest_date_log_list_row, null);
 
        TextView block = (TextView)vi.findViewById(R.id.block);
        TextView budBreak = (TextView)vi.findViewById(R.id.budBreak); 
        TextView title = (TextView)vi.findViewById(R.id.title);
        TextView vintage = (TextView)vi.findViewById(R.id.vintage);
        TextView flowerSet = (TextView)vi.findViewById(R.id.flowerSet);
        TextView fruitSet = (TextView)vi.findViewById(R.id.fruitSet);
        TextView varaison = (TextView)vi.findViewById(R.id.varaison);
        TextView harvest = (TextView)vi.findViewById(R.id.harvest); 
       
        HashMap<String, String> preHarvest = new HashMap<String, String>();
        // The new map is replaced at once by the record at this position.
        preHarvest = data.get(position);
        String testType = preHarvest.get("block");
        
        block.setText(preHarvest.get("block"));			
        vintage.setText(preHarvest.get("vintage"));
       
        
        title.setText(preHarvest.get("varietal"));
        
        budBreak.setText(preHarvest.get("budBreak"));
        flowerSet.setText(preHarvest.get("flowerSet"));
        fruitSet.setText(preHarvest.get("fruitSet"));
        varaison.setText(preHarvest.get("varaison"));
        harvest.setText(preHarvest.get("harvest"));

    // The record's "id" becomes the row view's id; a missing or non-numeric id makes
    // Integer.parseInt throw.
    vi.setId(Integer.parseInt(preHarvest.get("id")));
        return vi;
    }
    /**
     * Decodes the ta drawable as the default, then for the codes TA, RS, FSO, TSO, VA and YAN
     * decodes that code's drawable instead; any other code keeps the default. Every result is
     * scaled to 50 by 50 with filtering, and a null testType throws at the first equals. The
     * ImageView only supplies resources; the bitmap is returned, not set on it.
     */
    public Bitmap setImageThumbnail(ImageView image, String testType){
    	
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	
    	// Asks the decoder for a mutable bitmap.
    	options.inMutable = true;
    	 
          Bitmap icon = BitmapFactory.decodeResource(image.getResources(),
                  R.drawable.ta,options);
          Bitmap newIcon = Bitmap.createScaledBitmap(icon, 50, 50, true);
          if(testType.equals("TA"))
  		   {
        	   icon = BitmapFactory.decodeResource(image.getResources(),
		            R.drawable.ta,options);
        	   newIcon = Bitmap.createScaledBitmap(icon, 50, 50, true);
		            
  		    	
  		   }
  		   else if(testType.equals("RS"))
  		   {
  		   		icon = BitmapFactory.decodeResource(image.getResources(),
              		R.drawable.rs,options);
  		   		newIcon = Bitmap.createScaledBitmap(icon, 50, 50, true);
              
  		   }
  		   else if(testType.equals("FSO"))
              {
        	        icon = BitmapFactory.decodeResource(image.getResources(),
	                	R.drawable.fso,options);
        	        newIcon = Bitmap.createScaledBitmap(icon, 50, 50, true);
                
              }
		   else if(testType.equals("TSO"))
              {
	            icon = BitmapFactory.decodeResource(image.getResources(),
	                      R.drawable.tso,options);
	            newIcon = Bitmap.createScaledBitmap(icon, 50, 50, true);
                
		      } else if(testType.equals("VA"))
              {
		    	           	
	            icon = BitmapFactory.decodeResource(image.getResources(),
	                	R.drawable.va,options);
	            newIcon = Bitmap.createScaledBitmap(icon, 50, 50, true);
                
              } else if(testType.equals("YAN"))
              {
		    	           	
	            icon = BitmapFactory.decodeResource(image.getResources(),
	                	R.drawable.yan,options);
	            newIcon = Bitmap.createScaledBitmap(icon, 50, 50, true);
                
              }
          
          
       
    	return newIcon;
    }
}
