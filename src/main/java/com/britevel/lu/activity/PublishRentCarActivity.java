package com.britevel.lu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.britevel.lu.R;

/**
 * Screen with only a layout and an options menu; it defines no behaviour of its own.
 */
public class PublishRentCarActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_rent_car);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.publish_rent_car, menu);
		return true;
	}

}
