package com.jaldanex.winecraft;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are maps with the keys id, activity and unit, as built in VineyardActivityAdmin.
 */
public class VineyardActivityAdminAdapter extends ActivityAdminAdapter {

    public VineyardActivityAdminAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, R.layout.activity_listview);
    }

    @Override
    protected void bind(View vi, HashMap<String, String> item) {
        setText(vi, R.id.activity, item.get("activity"));
        setText(vi, R.id.unit, "(" + item.get("unit") + ")");
    }
}
