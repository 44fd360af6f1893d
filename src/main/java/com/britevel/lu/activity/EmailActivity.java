/*
 * Reads an e-mail address, trims it and returns it with RESULT_OK to the caller; one listener
 * dispatches the back arrow and the submit button by view id.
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

/**
 * Asks for an e-mail address and hands it back to the profile screen in the "email" extra.
 */
public class EmailActivity extends BaseActivity {
	private ImageView ivBack;
	private EditText etEmail;
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email);
		setViews();
		setListeners();
	}
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		etEmail = (EditText) findViewById(R.id.editText1);
		btnSubmit = (Button) findViewById(R.id.button1);
	}
	private void setListeners() {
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
				String email = etEmail.getText().toString().trim();
				// Only emptiness is checked; any non-empty text is returned as it stands.
				if (email.length() == 0) {
					Toast.makeText(EmailActivity.this, "请填写邮箱!", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent data = new Intent();
				data.putExtra("email", email);
				// The caller reads the address in onActivityResult; leaving by the back arrow
				// gives the default RESULT_CANCELED.
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
