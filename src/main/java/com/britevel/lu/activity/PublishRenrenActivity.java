/*
 * Shows the errand-running publishing screen from its layout and adds the publish_renren menu to
 * the options menu; returning true lets the menu appear.
 */
package com.britevel.lu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.britevel.lu.R;

/**
 * 人人代跑发布
 * 
 */
public class PublishRenrenActivity extends  Activity  {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_renren);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.publish_renren, menu);
		return true;
	}

}
