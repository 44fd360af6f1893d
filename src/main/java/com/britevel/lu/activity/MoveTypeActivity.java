/*
 * Shows eleven text options and a back image, and hands the tapped option's text back to the
 * activity that started this one. The caller gets it as the "type" extra with RESULT_OK, and this
 * activity then closes. All twelve views share one click listener, which tells them apart by view
 * id. Pressing back closes the screen without setting a result.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.R;

public class MoveTypeActivity extends BaseActivity {
	private ImageView ivBack;
	/**
	 * Each tvN is bound to layout id textView(2N-1), so tv4 maps to textView7 and tv11 to
	 * textView21; the even-numbered ids are never looked up here.
	 */
	private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_type);
		// setViews must run before setListeners, because listeners are attached to the fields it
		// fills; in the other order every setOnClickListener call would hit a null field.
		setViews();
		setListeners();
	}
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
	}
	private void setListeners() {
		// A single listener instance serves every view, so adding an option means binding a new
		// field, registering it here and adding a matching case in onClick.
		myListener listener = new myListener();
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
	}
	private class myListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The switch matches on view id rather than on the field, so each case must use the
			// same id that setViews bound to that field.
			switch (v.getId()) {
			case R.id.imageView1:
				// No setResult precedes this finish, so the caller receives RESULT_CANCELED with
				// no data.
				finish();
				break;
			case R.id.textView1:
				// The text is read at click time, so the value returned under "type" is whatever
				// the view currently displays, not a fixed code.
				String typeName1 = tv1.getText().toString();
				Intent data1 = new Intent();
				data1.putExtra("type", typeName1);
				// setResult has to be called before finish for the result and its extra to reach
				// the caller.
				setResult(RESULT_OK, data1);
				finish();
				break;
			case R.id.textView3:
				String typeName2 = tv2.getText().toString();
				Intent data2 = new Intent();
				data2.putExtra("type", typeName2);
				setResult(RESULT_OK, data2);
				finish();
				break;
			case R.id.textView5:
				String typeName3 = tv3.getText().toString();
				Intent data3 = new Intent();
				data3.putExtra("type", typeName3);
				setResult(RESULT_OK, data3);
				finish();
				break;
			case R.id.textView7:
				String typeName4 = tv4.getText().toString();
				Intent data4 = new Intent();
				data4.putExtra("type", typeName4);
				setResult(RESULT_OK, data4);
				finish();
				break;
			case R.id.textView9:
				String typeName5 = tv5.getText().toString();
				Intent data5 = new Intent();
				data5.putExtra("type", typeName5);
				setResult(RESULT_OK, data5);
				finish();
				break;
			case R.id.textView11:
				String typeName6 = tv6.getText().toString();
				Intent data6 = new Intent();
				data6.putExtra("type", typeName6);
				setResult(RESULT_OK, data6);
				finish();
				break;
			case R.id.textView13:
				String typeName7 = tv7.getText().toString();
				Intent data7 = new Intent();
				data7.putExtra("type", typeName7);
				setResult(RESULT_OK, data7);
				finish();
				break;
			case R.id.textView15:
				String typeName8 = tv8.getText().toString();
				Intent data8 = new Intent();
				data8.putExtra("type", typeName8);
				setResult(RESULT_OK, data8);
				finish();
				break;
			case R.id.textView17:
				String typeName9 = tv9.getText().toString();
				Intent data9 = new Intent();
				data9.putExtra("type", typeName9);
				setResult(RESULT_OK, data9);
				finish();
				break;
			case R.id.textView19:
				String typeName10 = tv10.getText().toString();
				Intent data10 = new Intent();
				data10.putExtra("type", typeName10);
				setResult(RESULT_OK, data10);
				finish();
				break;
			case R.id.textView21:
				String typeName11 = tv11.getText().toString();
				Intent data11 = new Intent();
				data11.putExtra("type", typeName11);
				setResult(RESULT_OK, data11);
				finish();
				break;
			// Ids not listed, such as clicks from views this listener was never given, are
			// ignored.
			default:
				break;
			}
		}
	}
}
