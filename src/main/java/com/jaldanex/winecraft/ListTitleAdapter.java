/*
 * Supplies one header row showing fixed text, for use in front of another list. When it is given a
 * parent adapter, it reports zero rows while that adapter is empty, so the title disappears along
 * with its list. getView builds a new LinearLayout holding one TextView on every call and ignores
 * convertView.
 */
package com.jaldanex.winecraft;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ListTitleAdapter extends BaseAdapter {

	Context context;
	String text;
	BaseAdapter parentAdapter;

	public ListTitleAdapter(Context context, String text){
		this(context, text, null);
	}

	public ListTitleAdapter(Context context, String text, BaseAdapter parentAdapter){
		this.context = context;
		this.text = text;
		// A null parent leaves the field null, so getCount then always returns 1.
		if(parentAdapter != null){
			this.parentAdapter = parentAdapter;
		}
	}

	@Override
	public int getCount() {
		// hide the title when the list it belongs to is empty
		if(parentAdapter != null){
			if(parentAdapter.getCount() == 0){
				return 0;
			}
		}
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View layout;
		layout = new LinearLayout(context);
		TextView textView = new TextView(context);
		textView.setText(text);
		((LinearLayout) layout).addView(textView);
		
		return layout;
	}

}
