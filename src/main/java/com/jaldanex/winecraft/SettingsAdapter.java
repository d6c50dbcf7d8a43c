package com.jaldanex.winecraft;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are maps with the keys id and settingItem, as built in Settings, whose click handler matches the shown text.
 */
public class SettingsAdapter extends ActivityAdminAdapter {

    public SettingsAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        super(a, d, R.layout.setting_listview);
    }

    @Override
    protected void bind(View vi, HashMap<String, String> item) {
        setText(vi, R.id.text_setting, item.get("settingItem"));
    }
}
