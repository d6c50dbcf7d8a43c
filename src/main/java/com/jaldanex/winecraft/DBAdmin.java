/*
 * Shows a fixed menu of admin categories and opens the matching admin screen when one is tapped.
 * onCreate builds one map per label, with its array index as id, and feeds them to DBAdminAdapter.
 * The tap listener reads the label back from the row's admin_item view and picks a screen by
 * comparing that text. A new label in the array needs its own branch in the listener, or tapping
 * it does nothing. The options menu offers the main page and up navigation.
 */
package com.jaldanex.winecraft;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DBAdmin extends AppCompatActivity {
    ListView listView;
    DBAdminAdapter adapter;
    String logClass = "DBAdmin";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbadmin);
        setupActionBar();

        // These labels are also the strings the tap listener compares against, so the spelling
        // must match exactly.
        String[] adminItems = new String[] {
                "Additives", "Activities", "Varietals","Yeasts", "Nutrients", "Tanks", "Test Types", "Vineyard Activities"
        };

        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < adminItems.length; i++) {
            String eachItem = adminItems[i];
            HashMap<String, String> map = new HashMap<String, String>();
            // The id is the array index as text; for example, "Tanks" gets "5".
            map.put("id", "" + i);
            map.put("adminItem", eachItem);
            mylist.add(map);
        }

        listView = (ListView) findViewById(R.id.list);
        adapter = new DBAdminAdapter(this, mylist);
        listView.setAdapter(adapter);

        // listener
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                v.getId();
                // The branch is chosen from the label shown in the row, not from the position.
                TextView tv_adminItem = (TextView) v.findViewById(R.id.admin_item);
                String adminItem = tv_adminItem.getText().toString();
                if (adminItem.equals("Additives")) {
                    additiveAdminClick();
                } else if (adminItem.equals("Activities")) {
                    activityAdminClick();
                } else if (adminItem.equals("Varietals")) {
                    varietalAdminClick();
                } else if (adminItem.equals("Yeasts")) {
                    yeastAdminClick();
                } else if (adminItem.equals("Nutrients")) {
                    nutrientAdminClick();
                } else if (adminItem.equals("Tanks")) {
                    tankAdminClick();
                } else if (adminItem.equals("Test Types")) {
                    testTypeClick();
                } else if (adminItem.equals("Vineyard Activities")) {
                    vineyardActivitiesClick();
                }
            }
        });

        registerForContextMenu(listView);
    }

    /**
     * Each handler starts one admin screen, and the tap listener calls them by label.
     */
    public void additiveAdminClick() { startActivity(new Intent(this, AdditiveAdmin.class)); }
    public void activityAdminClick() { startActivity(new Intent(this, ActivityAdmin.class)); }
    public void varietalAdminClick() { startActivity(new Intent(this, VarietalAdmin.class)); }
    public void yeastAdminClick() { startActivity(new Intent(this, YeastAdmin.class)); }
    public void nutrientAdminClick() { startActivity(new Intent(this, NutrientAdmin.class)); }
    public void tankAdminClick() { startActivity(new Intent(this, TankAdmin.class)); }
    public void testTypeClick() { startActivity(new Intent(this, TestType.class)); }
    public void vineyardActivitiesClick() { startActivity(new Intent(this, VineyardActivityAdmin.class)); }

    /**
     * Shows the up arrow only when the framework action bar exists.
     */
    private void setupActionBar() {
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Uses the settings menu resource; only its main page item and home are handled below.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        return true;
    }

    /**
     * Any id other than main page or home goes to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_MainPage:
                this.mainPageClick();
                return true;
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void mainPageClick() {
        startActivity(new Intent(this, MainActivity.class));
    }
}
