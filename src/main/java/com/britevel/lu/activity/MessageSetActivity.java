/*
 * Shows one push switch and saves it: the checkbox starts from the stored value, and each click
 * writes the new state straight back.
 */
package com.britevel.lu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.britevel.lu.R;

/**
 * 消息设置: the message-push switch, kept in the "messageSet" preferences under "push".
 */
public class MessageSetActivity extends BaseActivity {
	private ImageView ivBack;
	private CheckBox cbPush;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_set);
		sp = getSharedPreferences("messageSet", MODE_PRIVATE);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		cbPush = (CheckBox) findViewById(R.id.checkBox1);
		// Push counts as on when nothing has been stored yet.
		cbPush.setChecked(sp.getBoolean("push", true));
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		cbPush.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.checkBox1:
				// isChecked already holds the toggled state when the click listener runs, and
				// commit writes synchronously, so the value is saved before the screen can close.
				sp.edit().putBoolean("push", cbPush.isChecked()).commit();
				break;
			default:
				break;
			}
		}
	}
}
