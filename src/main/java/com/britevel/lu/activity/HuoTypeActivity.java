/*
 * Offers fifteen goods-type labels and returns the one the user taps to the calling activity. Each
 * tap puts the label's text in the "type" extra, sets RESULT_OK and finishes. The back image
 * finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.R;

/**
 *
 *货物类型activity
 *
 */
public class HuoTypeActivity extends BaseActivity {
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	private TextView tv6;
	private TextView tv7;
	private TextView tv8;
	private TextView tv9;
	private TextView tv10;
	private TextView tv11;
	private TextView tv12;
	private TextView tv13;
	private TextView tv14;
	private TextView tv15;
	private ImageView ivBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huo_type);
		setViews();
		setListeners();
	}
	/**
	 * Field tvN is bound to the odd-numbered view id textView(2N−1). For example, tv4 maps to
	 * textView7 and tv15 maps to textView29.
	 */
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		tv1 = (TextView) findViewById(R.id.textView1);
		tv2 = (TextView) findViewById(R.id.textView3);
		tv3 = (TextView) findViewById(R.id.textView5);
		tv4 = (TextView) findViewById(R.id.textView7);
		tv5 = (TextView) findViewById(R.id.textView9);
		tv6 = (TextView) findViewById(R.id.textView11);
		tv7 = (TextView) findViewById(R.id.textView13);
		tv8 = (TextView) findViewById(R.id.textView15);
		tv9 = (TextView) findViewById(R.id.textView17);
		tv10 = (TextView) findViewById(R.id.textView19);
		tv11 = (TextView) findViewById(R.id.textView21);
		tv12 = (TextView) findViewById(R.id.textView23);
		tv13 = (TextView) findViewById(R.id.textView25);
		tv14 = (TextView) findViewById(R.id.textView27);
		tv15 = (TextView) findViewById(R.id.textView29);
	}
	/**
	 * All fifteen labels and the back image share one listener, which tells them apart by id.
	 */
	private void setListeners() {
		MyListener listener=new MyListener();
		ivBack.setOnClickListener(listener);
		tv1.setOnClickListener(listener);
		tv2.setOnClickListener(listener);
		tv3.setOnClickListener(listener);
		tv4.setOnClickListener(listener);
		tv5.setOnClickListener(listener);
		tv6.setOnClickListener(listener);
		tv7.setOnClickListener(listener);
		tv8.setOnClickListener(listener);
		tv9.setOnClickListener(listener);
		tv10.setOnClickListener(listener);
		tv11.setOnClickListener(listener);
		tv12.setOnClickListener(listener);
		tv13.setOnClickListener(listener);
		tv14.setOnClickListener(listener);
		tv15.setOnClickListener(listener);
	}
	
	/**
	 * Each case reads its label's text at click time, so the returned type is whatever the layout
	 * shows rather than a fixed constant.
	 */
	private class MyListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;
			case R.id.textView1:{
				String type = tv1.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				// The result is set before finish so that it is delivered to the caller's
				// onActivityResult.
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView3:{
				String type = tv2.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView5:{
				String type = tv3.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView7:{
				String type = tv4.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView9:{
				String type = tv5.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView11:{
				String type = tv6.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView13:{
				String type = tv7.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView15:{
				String type = tv8.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView17:{
				String type = tv9.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView19:{
				String type = tv10.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView21:{
				String type = tv11.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView23:{
				String type = tv12.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView25:{
				String type = tv13.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView27:{
				String type = tv14.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			case R.id.textView29:{
				String type = tv15.getText().toString();
				Intent data = new Intent();
				data.putExtra("type", type);
				setResult(RESULT_OK, data);
				finish();
			}
				break;
			// Taps from any other view are ignored, and the page stays open.
			default:
				break;
			}
		}
	}
}
