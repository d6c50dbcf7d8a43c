package com.jaldanex.winecraft;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are maps with the keys id, company, yeast and yanReq, as built in YeastAdmin.
 */
public class YeastAdminAdapter extends ActivityAdminAdapter {

    public YeastAdminAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, R.layout.activity_listview);
    }

    @Override
    protected void bind(View vi, HashMap<String, String> item) {
        setText(vi, R.id.activity, item.get("yeast"));
        // For example, company "Lallemand" and yanReq "Medium" show "Lallemand, YAN: Medium".
        setText(vi, R.id.unit, item.get("company") + ", YAN: " + item.get("yanReq"));
    }
}
