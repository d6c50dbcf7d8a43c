package com.jaldanex.winecraft;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are maps with the keys id and adminItem, as built in DBAdmin, whose click handler matches the shown text.
 */
public class DBAdminAdapter extends ActivityAdminAdapter {

    public DBAdminAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, R.layout.dbadmin_listview);
    }

    @Override
    protected void bind(View vi, HashMap<String, String> item) {
        setText(vi, R.id.admin_item, item.get("adminItem"));
    }
}
