/*
 * Collects a QQ account and returns it to the calling screen as an activity result. The submit
 * button trims the typed text and rejects an empty value with a toast. Otherwise it stores the
 * value under the "qq" extra with RESULT_OK and closes. The back icon closes with no result data.
 * setViews must run before setListeners, because the listeners attach to the views it looks up.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.britevel.lu.R;

public class QQActivity extends BaseActivity {
	private ImageView ivBack;
	private EditText etQQcode;
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq);
		setViews();
		setListeners();
	}
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		etQQcode = (EditText) findViewById(R.id.editText1);
		btnSubmit = (Button) findViewById(R.id.button1);
	}
	private void setListeners() {
		// One listener serves both views and tells them apart by view id.
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		btnSubmit.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;
			case R.id.button1:
				// Trimming makes input of only spaces count as empty.
				String qq = etQQcode.getText().toString().trim();
				if (qq.length() == 0) {
					Toast.makeText(QQActivity.this, "请填写qq账号!", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent data = new Intent();
				data.putExtra("qq", qq);
				QQActivity.this.setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}

		}
	}
}
