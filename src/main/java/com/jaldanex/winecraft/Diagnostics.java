package com.jaldanex.winecraft;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the diagnostics chart as one picture.
 */
public class Diagnostics extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diagnostics);
	}
}
