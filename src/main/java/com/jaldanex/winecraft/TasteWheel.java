package com.jaldanex.winecraft;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the taste wheel as one picture.
 */
public class TasteWheel extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taste_wheel);
	}
}
