/*
 * Lets the user add detail to the stored address and returns the combined text to the calling
 * screen. The address is read once from the application object into a label. The submit button
 * joins that label with the trimmed input and passes the result back through setResult before
 * finishing.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.MyApplication;
import com.britevel.lu.R;

public class EditPositionActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvposition ;
	private EditText etEditposition;
	private Button btnSubmit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_position);
		setViews();
		setListeners();
	}
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		tvposition = (TextView) findViewById(R.id.textView3);
		etEditposition = (EditText) findViewById(R.id.editText1);
		btnSubmit = (Button) findViewById(R.id.button1);
		// This is the only read of the address. The text submitted later comes back from this
		// label, not from the application object.
		tvposition.setText(MyApplication.getContext().getAddress());
	}
	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		btnSubmit.setOnClickListener(listener);
	}
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				// Finishing without calling setResult leaves the caller with the default cancelled
				// result.
				EditPositionActivity.this.finish();
				break;
			case R.id.button1:
				String position = tvposition.getText().toString();
				String editposition = etEditposition.getText().toString().trim();
				// Blank or whitespace-only input leaves the address unchanged. Otherwise the two
				// parts are joined with no separator, so "A" plus " 5 " gives "A5".
				if(editposition.length()!=0){
					position = position+editposition;
				}
				Intent data = new Intent();
				data.putExtra("position", position);
				setResult(RESULT_OK, data);
				EditPositionActivity.this.finish();
				break;
			default:
				break;
			}
		}}}
