package com.jaldanex.winecraft;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are maps with the keys id and varietal, as built in VarietalAdmin.
 */
public class VarietalAdminAdapter extends ActivityAdminAdapter {

    public VarietalAdminAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, R.layout.varietal_listview);
    }

    @Override
    protected void bind(View vi, HashMap<String, String> item) {
        setText(vi, R.id.varietal, item.get("varietal"));
    }
}
