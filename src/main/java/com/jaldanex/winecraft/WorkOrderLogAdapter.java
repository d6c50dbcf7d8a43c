/*
 * Renders work order rows into the work_order_log_list_row layout. Each row is a string map keyed
 * like the maps WineSummary.populateWorkOrderList builds. getView reuses a recycled row view when
 * it is given one, fills its TextViews from the map at that position, and sets the view id from
 * the map's numeric id. A separate helper picks a 50 by 50 drawable for a work activity code.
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

public class WorkOrderLogAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so every instance shares one inflater, and each constructor replaces it.
     */
    private static LayoutInflater inflater=null;
    
    public WorkOrderLogAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the row map; callers that want the data must index the list
     * they passed in.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
       
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already holds the inflated row, so only a null convertView inflates a
        // new one. All twelve TextViews are then overwritten, so no stale text from a previous row
        // remains.
        View vi=convertView;
        
        if(convertView==null)
        	vi = inflater.inflate(R.layout.work_order_log_list_row, null);
 
        TextView activityName   	= (TextView)vi.findViewById(R.id.activityName);
        TextView additive   	= (TextView)vi.findViewById(R.id.additive);
        TextView fromVarietal       	= (TextView)vi.findViewById(R.id.fromVarietal);
        TextView toVarietal       	= (TextView)vi.findViewById(R.id.toVarietal);
        TextView fromVintage       	= (TextView)vi.findViewById(R.id.fromVintage);
        TextView toVintage       	= (TextView)vi.findViewById(R.id.toVintage);
        TextView vintage       	= (TextView)vi.findViewById(R.id.vintage);
        TextView fromTank       	= (TextView)vi.findViewById(R.id.fromTank);
        TextView toTank       	= (TextView)vi.findViewById(R.id.toTank);
        TextView beforeAmount       	= (TextView)vi.findViewById(R.id.beforeAmount);
        TextView afterAmount       	= (TextView)vi.findViewById(R.id.afterAmount);
        TextView amount       	= (TextView)vi.findViewById(R.id.amount);

        
        HashMap<String, String> wo = new HashMap<String, String>();
        wo = data.get(position);

        additive.setText(wo.get("additive"));
        
        activityName.setText(wo.get("workActivity"));
        fromVarietal.setText(wo.get("fromVarietal"));
        toVarietal.setText(wo.get("toVarietal"));
        fromVintage.setText(wo.get("fromVintage"));
        toVintage.setText(wo.get("toVintage"));
        // The field with id vintage shows the row's eventDate value.
        vintage.setText(wo.get("eventDate"));
        fromTank.setText(wo.get("fromTank"));
        toTank.setText(wo.get("toTank"));
        beforeAmount.setText(wo.get("beforeAmount"));
        afterAmount.setText(wo.get("afterAmount"));
        amount.setText(wo.get("amount"));

        // The id must be integer text: "42" makes the view id 42, and a non-numeric or null id
        // throws here.
        vi.setId(Integer.parseInt(wo.get("id")));
        
        return vi;
    }

    /**
     * Starts with the ta drawable as the default, then replaces it when workActivity exactly
     * equals one of six codes; the match is case-sensitive, and any other code keeps the default.
     * workActivity must be non-null. Each choice is decoded and then scaled to 50 by 50 with
     * filtering. The ImageView only supplies Resources, and nothing is set on it.
     */
    public Bitmap setImageThumbnail(ImageView event, String workActivity) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// inMutable asks BitmapFactory to decode into a mutable bitmap.
		opts.inMutable = true;

	    Bitmap labWorkBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(event.getResources(),
                R.drawable.ta, opts),
                50, 50, true);	

	    if(workActivity.equals("TA")) {
		    labWorkBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(event.getResources(),
	                R.drawable.ta, opts),
	                50, 50, true);	
		}else if(workActivity.equals("RS")) {
			labWorkBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(event.getResources(),
	                R.drawable.rs, opts),
	                50, 50, true);	
		}else if(workActivity.equals("FSO")) {
			labWorkBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(event.getResources(),
	                R.drawable.fso, opts),
	                50, 50, true);	
		}else if(workActivity.equals("TSO")) {
			labWorkBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(event.getResources(),
	                R.drawable.tso, opts),
	                50, 50, true);	
		}else if(workActivity.equals("VA")) {
			labWorkBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(event.getResources(),
	                R.drawable.va, opts),
	                50, 50, true);	
		}else if(workActivity.equals("YAN")) {
			labWorkBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(event.getResources(),
	                R.drawable.yan, opts),
	                50, 50, true);	
		}

	    return labWorkBitmap;
	}
}
