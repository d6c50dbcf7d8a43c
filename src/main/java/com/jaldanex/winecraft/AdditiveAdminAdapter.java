/*
 * Supplies AdditiveAdmin's list rows from string maps, one map per additive. Each row shows the
 * name, the unit in parentheses, and the recommended range with its dosage unit, and the row view
 * takes the additive's id.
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

public class AdditiveAdminAdapter extends BaseAdapter {
	
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by all instances; each constructor call replaces it with the
     * inflater from its own activity.
     */
    private static LayoutInflater inflater=null;

    public AdditiveAdminAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the map; AdditiveAdmin reads row data from its own list by
     * position.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	View vi=convertView;
        // A recycled row is reused as it is; all three texts and the id are set again below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.additive_listview, null);

        TextView additive = (TextView)vi.findViewById(R.id.additive);
        TextView unit = (TextView)vi.findViewById(R.id.unit);
        TextView dosage = (TextView)vi.findViewById(R.id.dosage);

        HashMap<String, String> item = new HashMap<String, String>();
        item = data.get(position);
        additive.setText(item.get("additive"));
        unit.setText("("+item.get("unit")+")");
        // Example: dosageRange "10-30" and dosage "g/hL" show as "Rec. Dosage : 10-30 g/hL".
        dosage.setText("Rec. Dosage : "+item.get("dosageRange")+" "+item.get("dosage"));
        vi.setId(Integer.parseInt(item.get("id")));

        return vi;
    }
	
}
