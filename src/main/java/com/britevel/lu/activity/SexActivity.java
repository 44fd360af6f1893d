/*
 * Lets the user pick male or female using two check boxes that behave like a pair of radio
 * buttons, then returns the choice to the caller. The incoming "sex" extra preselects the cbNv box
 * when it is 1 (the caller passes it only for 女) and the cbNan box otherwise. Submitting returns
 * sex 1 when cbNan is checked and 2 otherwise.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.britevel.lu.R;

/**
 * 选择性别的Activity
 * 
 */
public class SexActivity extends BaseActivity {
	private ImageView ivBack;
	private CheckBox cbNan;
	private CheckBox cbNv;
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex);
		setViews();
		// A missing extra defaults to 0, which preselects 男, so saving unchanged keeps the sex shown.
		int sex = getIntent().getIntExtra("sex", 0);
		if (sex == 1) {
			cbNv.setChecked(true);
			cbNan.setChecked(false);
		} else {
			cbNan.setChecked(true);
		}
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		cbNan = (CheckBox) findViewById(R.id.imageView3);
		cbNv = (CheckBox) findViewById(R.id.imageView2);
		btnSubmit = (Button) findViewById(R.id.button1);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		cbNan.setOnClickListener(listener);
		cbNv.setOnClickListener(listener);
		btnSubmit.setOnClickListener(listener);
	}

	// 监听器
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;
			case R.id.imageView3:
				// Setting the tapped box back to checked undoes the toggle-off a click would
				// cause. After any tap, the tapped box is therefore checked and the other one is
				// cleared.
				cbNan.setChecked(true);
				if (cbNan.isChecked()) {
					cbNv.setChecked(false);
				}
				break;
			case R.id.imageView2:
				cbNv.setChecked(true);
				if (cbNv.isChecked()) {
					cbNan.setChecked(false);
				}
				break;
			case R.id.button1:
				// Any state where cbNan is not checked returns 2, including the case where neither
				// box is checked.
				if (cbNan.isChecked()) {
					Intent data = new Intent();
					data.putExtra("sex", 1);
					setResult(RESULT_OK, data);
					finish();
				} else {
					Intent data = new Intent();
					data.putExtra("sex", 2);
					setResult(RESULT_OK, data);
					finish();
				}
				break;
			}
		}
	}
}
