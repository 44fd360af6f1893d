/*
 * Collects a feedback message and sends it with the logged-in user's id through MyModel. The
 * screen closes once the model reports back.
 */
package com.britevel.lu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.model.impl.MyModel;

public class FeedBackActivity extends BaseActivity {
	private ImageView ivBack;
	private EditText etContent;
	private Button btnSubmit;
	private MyModel model;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		setViews();
		model = new MyModel();
		setListeners();
	}
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etContent = (EditText) findViewById(R.id.editText1);
		btnSubmit = (Button) findViewById(R.id.button1);
	}
	
	private void setListeners() {
		MyListeners listeners  = new MyListeners();
		ivBack.setOnClickListener(listeners);
		btnSubmit.setOnClickListener(listeners);
	}
	private class MyListeners implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				FeedBackActivity.this.finish();
				break;
			case R.id.button1:
				// The id is read at click time from the "autoLogin" preferences, defaulting to an
				// empty string.
				SharedPreferences login = getSharedPreferences("autoLogin",MODE_PRIVATE);
				String id = login.getString("id", "");
				String content = etContent.getText().toString().trim();
				// If the trimmed input is empty, the code stops here with a prompt and makes no
				// request.
				if (content.length()==0) {
					Toast.makeText(FeedBackActivity.this, "请输入反馈意见！", Toast.LENGTH_SHORT).show();
				}else {
					model.toFeedBack(id, content, new MyModel.feedBackCallback() {
						
						@Override
						public void tofeedBack(String msg) {
							// Whatever message the model returns is shown and the screen closes,
							// with no distinction between success and failure text.
							Toast.makeText(FeedBackActivity.this, msg, Toast.LENGTH_SHORT).show();
							FeedBackActivity.this.finish();
						}
					});
				}
				break;
			default:
				break;
			}
		}}
}
