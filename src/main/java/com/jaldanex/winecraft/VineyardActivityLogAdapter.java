/*
 * Adapter that turns a list of maps, one per vineyard activity log entry, into rows of the
 * vineyard_activity_log_row layout. Each row shows varietal, vintage, block, activity, date,
 * amount and notes, read from the map under fixed keys.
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

public class VineyardActivityLogAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<HashMap<String,String>> data;
    /**
     * Static, so every instance shares it. Each constructor call replaces it with the inflater of
     * its own activity.
     */
    private static LayoutInflater inflater=null;
    
    public VineyardActivityLogAdapter(Activity a, ArrayList<HashMap<String,String>> d) {
         activity = a;
         data=d;
         inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the map, so the row data is reached only inside
     * getView.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its texts are reset. A new row is inflated only when
        // none is passed in.
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.vineyard_activity_log_row, null);
        
        TextView varietal = (TextView)vi.findViewById(R.id.varietal);
        TextView vintage = (TextView)vi.findViewById(R.id.vintage);
        TextView block = (TextView)vi.findViewById(R.id.block);
        TextView vineyardActivity = (TextView)vi.findViewById(R.id.vineyardActivity);
        TextView activityDate = (TextView)vi.findViewById(R.id.activityDate);
        TextView amount = (TextView)vi.findViewById(R.id.amount);
        TextView notes = (TextView)vi.findViewById(R.id.notes);

        HashMap<String, String> vineyardActivityLog = new HashMap<String, String>();
        vineyardActivityLog = data.get(position);
        
        varietal.setText(vineyardActivityLog.get("varietal"));
        vintage.setText(vineyardActivityLog.get("vintage"));
        block.setText(vineyardActivityLog.get("block"));
        vineyardActivity.setText(vineyardActivityLog.get("activity"));
        activityDate.setText(vineyardActivityLog.get("activityDate"));
        amount.setText(vineyardActivityLog.get("activityAmount"));
        notes.setText(vineyardActivityLog.get("notes"));
        
        // The row view's id becomes the entry's database id, so each map must hold an "id" key
        // with an integer string or parseInt throws. A missing text key just leaves that field
        // empty.
        vi.setId(Integer.parseInt(vineyardActivityLog.get("id")));

        return vi;
    }
}
