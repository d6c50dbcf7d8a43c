package com.jaldanex.winecraft;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are maps with the keys id, inchesFromTop and gallonAmount, as built in TankCapacity.
 */
public class TankCapacityAdapter extends ActivityAdminAdapter {

    public TankCapacityAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, R.layout.tankcapacity_listview);
    }

    @Override
    protected void bind(View vi, HashMap<String, String> item) {
        // For example, inchesFromTop "10" and gallonAmount "450" show "10 in. from top : 450 gal".
        setText(vi, R.id.tankCapacity, item.get("inchesFromTop") + " in. from top : " + item.get("gallonAmount") + " gal");
    }
}
