package com.jaldanex.winecraft;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are maps with the keys id, varietal and vintage, as built in WineList, whose click handler reads both texts back.
 */
public class WineListAdapter extends ActivityAdminAdapter {

    public WineListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, R.layout.winelist_listview);
    }

    @Override
    protected void bind(View vi, HashMap<String, String> item) {
        setText(vi, R.id.varietal, item.get("varietal"));
        setText(vi, R.id.vintage, item.get("vintage"));
    }
}
