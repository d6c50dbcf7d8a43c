package com.jaldanex.winecraft;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the wine fault wheel as one picture.
 */
public class FaultWheel extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fault_wheel);
	}
}
