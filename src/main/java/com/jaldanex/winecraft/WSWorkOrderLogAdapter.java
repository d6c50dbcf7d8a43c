/*
 * Binds a list of string maps, one per work-order record, to ws_work_order_log_list_row rows.
 * getView takes the reused row or inflates a new one and overwrites its twelve text fields from
 * matching map keys. It sets the view's id from the map's id, so the row identifies its record. No
 * image is set on these rows; setImageThumbnail maps six test-type strings to 50x50 bitmaps and
 * falls back to the ta image.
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

public class WSWorkOrderLogAdapter extends BaseAdapter {
 
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * One inflater is shared by all instances, and each constructor overwrites it with one from
     * the Activity it receives.
     */
    private static LayoutInflater inflater=null;
 
    public WSWorkOrderLogAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // getItem and getItemId both return the position rather than anything from the map.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        
        // When not null, convertView is a previously used row; all twelve fields are set below, so
        // none of its old text survives.
        if(convertView==null) {
            vi = inflater.inflate(R.layout.ws_work_order_log_list_row, null);
        }

        TextView activityName = (TextView)vi.findViewById(R.id.activityName);
        TextView additive = (TextView)vi.findViewById(R.id.additive);
        TextView fromVarietal = (TextView)vi.findViewById(R.id.fromVarietal);
        TextView toVarietal = (TextView)vi.findViewById(R.id.toVarietal);
        TextView fromVintage = (TextView)vi.findViewById(R.id.fromVintage);
        TextView toVintage = (TextView)vi.findViewById(R.id.toVintage);
        TextView vintage = (TextView)vi.findViewById(R.id.vintage);      
        TextView fromTank = (TextView)vi.findViewById(R.id.fromTank);
        TextView toTank = (TextView)vi.findViewById(R.id.toTank);
        TextView beforeAmount = (TextView)vi.findViewById(R.id.beforeAmount);    
        TextView afterAmount = (TextView)vi.findViewById(R.id.afterAmount);
        TextView amount = (TextView)vi.findViewById(R.id.amount);
        
        HashMap<String, String> workOrder = new HashMap<String, String>();
        
        workOrder = data.get(position);
        
        additive.setText( workOrder.get("additive") );
        // The activityName view reads the workActivity key; the other views use keys named like
        // their ids, except vintage.
        activityName.setText( workOrder.get("workActivity") );
        fromVarietal.setText( workOrder.get("fromVarietal") );
        toVarietal.setText( workOrder.get("toVarietal") );
        fromVintage.setText( workOrder.get("fromVintage") );
        toVintage.setText( workOrder.get("toVintage") );
        // The vintage view is filled from eventDate.
        vintage.setText( workOrder.get("eventDate") );
        fromTank.setText( workOrder.get("fromTank") );
        toTank.setText( workOrder.get("toTank") );
        beforeAmount.setText( workOrder.get("beforeAmount") );
        afterAmount.setText( workOrder.get("afterAmount") );
        amount.setText( workOrder.get("amount") );
        
        // The id key must hold a whole number, or Integer.parseInt throws NumberFormatException
        // and the row cannot be built.
        vi.setId(Integer.parseInt(workOrder.get("id")));
        return vi;
    }
    
    /**
     * Starts from the ta drawable and replaces it only on an exact, case-sensitive match with one
     * of six types, so anything else shows ta. Each bitmap is scaled to 50 by 50 pixels, and a
     * null testType throws NullPointerException.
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
