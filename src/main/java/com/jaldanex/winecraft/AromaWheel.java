package com.jaldanex.winecraft;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the aroma wheel as one picture.
 */
public class AromaWheel extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aroma_wheel);
	}
}
