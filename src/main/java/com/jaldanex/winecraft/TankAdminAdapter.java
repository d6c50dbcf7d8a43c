/*
 * Binds the tank maps built by TankAdmin to tank_listview rows, showing the name, the capacity in
 * parentheses and the simpleCalc text. Rows are reused through convertView, and getItem and
 * getItemId both return the position itself.
 */
package com.jaldanex.winecraft;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TankAdminAdapter extends BaseAdapter {
	private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, and reassigned by each new adapter's constructor.
     */
    private static LayoutInflater inflater=null;
    
    public TankAdminAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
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
     	View vi=convertView;
        // A new row is inflated only when there is no recycled view to reuse.
        if(convertView==null)
            vi = inflater.inflate(R.layout.tank_listview, null);

  

        TextView textTank = (TextView)vi.findViewById(R.id.tank);
        TextView textCapacity = (TextView)vi.findViewById(R.id.capacity);
        TextView textSimpleCalc = (TextView)vi.findViewById(R.id.simpleCalc);
     
        
        
        HashMap<String, String> map = new HashMap<String, String>();
        map = data.get(position);

        // Setting all values in listview
        textTank.setText(map.get("tank"));

        // For example, capacity "500" shows as "(500)", and a missing value shows as "(null)".
        textCapacity.setText("(" + map.get("capacity") + ")");
        textSimpleCalc.setText(map.get("simpleCalc"));
        
        // the row view carries the tank id
        vi.setId(Integer.parseInt(map.get("id")));
        
        
        return vi;
    }       
}
