/*
 * Daily sign-in screen. A tap on the sign button reads the stored user id and passes it to
 * ShopModel.SignIn, and the callback toasts the server's message. Only the success path relabels
 * the button and disables it, so a failed attempt leaves it tappable for another try. The back
 * icon just finishes the screen.
 */
package com.britevel.lu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.model.impl.ShopModel;

/**
 * 签到: the daily sign-in; the server adds the points once a day and answers with its message.
 */
public class SignInActivity extends BaseActivity {
	private ImageView ivBack;
	private Button btnSign;
	/**
	 * Created in onCreate before either listener is attached, so a click always finds it set.
	 */
	private ShopModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		model = new ShopModel();
		ivBack = (ImageView) findViewById(R.id.iv_back);
		btnSign = (Button) findViewById(R.id.qiandao);
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		btnSign.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.qiandao:
				// The id is read from the "autoLogin" preferences. When the key is absent, the
				// request still goes out with the default value rather than being skipped.
				String id = getSharedPreferences("autoLogin", MODE_PRIVATE).getString("id", "");
				model.SignIn(id, new ShopModel.submitAddressCallback() {

					@Override
					public void onSuccess(String message) {
						Toast.makeText(SignInActivity.this, message, Toast.LENGTH_SHORT).show();
						btnSign.setText("已签到");
						btnSign.setEnabled(false);
					}

					@Override
					public void onFaild(String message) {
						Toast.makeText(SignInActivity.this, message, Toast.LENGTH_SHORT).show();
					}
				});
				break;
			default:
				break;
			}
		}
	}
}
