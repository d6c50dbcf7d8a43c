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

/**
 * Rows are maps with the keys id and activity, as built in ActivityAdmin. The other admin list
 * adapters extend this one with their own row layout and bind.
 */
public class ActivityAdminAdapter extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater;
    private int rowLayout;

    public ActivityAdminAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        this(a, d, R.layout.activity_listview);
    }

    protected ActivityAdminAdapter(Activity a, ArrayList<HashMap<String, String>> d, int rowLayout) {
        activity = a;
        data = d;
        this.rowLayout = rowLayout;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the row map; row data must be read from the list passed in.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(rowLayout, null);

        HashMap<String, String> item = data.get(position);
        bind(vi, item);
        // The row view id becomes the record id, which the screens' click handlers read.
        vi.setId(Integer.parseInt(item.get("id")));
        return vi;
    }

    /**
     * Fills the row's views from its map.
     */
    protected void bind(View vi, HashMap<String, String> item) {
        setText(vi, R.id.activity, item.get("activity"));
    }

    protected static void setText(View vi, int id, String text) {
        ((TextView) vi.findViewById(id)).setText(text);
    }
}
