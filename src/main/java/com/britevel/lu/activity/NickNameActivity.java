/*
 * Lets the user type a nickname and returns it to the caller as an activity result. The back image
 * closes without setting a result. The submit button rejects blank input with a toast and
 * otherwise returns the trimmed text under the "nickname" extra with RESULT_OK.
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
 * 我的--昵称
 */
public class NickNameActivity extends BaseActivity {
	private ImageView ivBack;
	private EditText etNickname;
	private Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nick_name);
		setViews();
		setListeners();
	}
	
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		etNickname = (EditText) findViewById(R.id.editText1);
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
				// Trimming first means input of only spaces counts as empty, so "   " is rejected
				// while " ab " returns "ab".
				String nickName = etNickname.getText().toString().trim();
				if(nickName.length() == 0) {
					Toast.makeText(NickNameActivity.this, "请输入昵称!", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Intent data = new Intent();
				data.putExtra("nickname", nickName);
				// The result must be set before finish so the caller receives it.
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
			}
		}
	}

}
