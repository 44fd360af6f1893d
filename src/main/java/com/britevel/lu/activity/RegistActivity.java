/*
 * Registers an account in two steps. First an SMS code is requested for the entered 11-digit
 * number. On submit the local checks run, and SMSSDK then checks the code. handleMessage passes
 * the fields to RegistPresenter only when the SDK reports the code accepted. SDK events reach the
 * main thread through eventHandler and handler, and the presenter answers through registSuccess or
 * registFailed. Every SMSSDK handler is removed in onDestroy.
 */
package com.britevel.lu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.britevel.lu.R;
import com.britevel.lu.presenter.IRegistPresenter;
import com.britevel.lu.presenter.impl.RegistPresenter;
import com.britevel.lu.view.IRegistView;

import org.json.JSONObject;

/**
 * 注册: the phone number is verified with an SMSSDK code first; only once the code is accepted
 * does RegistPresenter send the phone, code, password and the optional recommender code.
 */
public class RegistActivity extends BaseActivity implements IRegistView {
	private ImageView ivBack;
	private EditText etPhone, etCode, etPassword, etRecommend;
	private Button btnGetCode, btnRegist;
	// The number the code was requested for; the registration uses this one.
	private String phone;
	private IRegistPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(eventHandler);
		presenter = new RegistPresenter(this);
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etPhone = (EditText) findViewById(R.id.et_name);
		etCode = (EditText) findViewById(R.id.et_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		etRecommend = (EditText) findViewById(R.id.editText1);
		btnGetCode = (Button) findViewById(R.id.btn_send);
		btnRegist = (Button) findViewById(R.id.btn_regist);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		btnGetCode.setOnClickListener(listener);
		btnRegist.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_send:
				// phone is assigned before the length check, so after any press of this button it
				// is non-null.
				phone = etPhone.getText().toString().trim();
				// Only the length is checked: exactly 11 characters after trimming, sent with
				// country code 86.
				if (phone.length() != 11) {
					Toast.makeText(RegistActivity.this, "请填写正确位数的手机号", Toast.LENGTH_SHORT).show();
				} else {
					SMSSDK.getVerificationCode("86", phone);
				}
				break;
			case R.id.btn_regist:
				String code = etCode.getText().toString().trim();
				// Checks run in order (code requested, code typed, password typed), and only the
				// first one that fails shows a toast.
				if (phone == null) {
					Toast.makeText(RegistActivity.this, "请先获取验证码", Toast.LENGTH_SHORT).show();
				} else if (code.length() == 0) {
					Toast.makeText(RegistActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else if (etPassword.getText().toString().length() == 0) {
					Toast.makeText(RegistActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					// Nothing goes to the server here; registration waits until the SDK reports
					// the code accepted.
					SMSSDK.submitVerificationCode("86", phone, code);
				}
				break;
			default:
				break;
			}
		}
	}

	// SMS SDK callbacks arrive off the UI thread; forward them to the handler
	EventHandler eventHandler = new EventHandler() {

		@Override
		public void afterEvent(int event, int result, Object data) {
			// event, result and data ride in arg1, arg2 and obj so handleMessage can read them on
			// the main thread.
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler.sendMessage(msg);
		}
	};

	/**
	 * The no-argument Handler binds to the main looper of the activity's thread, so the presenter
	 * call and toasts run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// On acceptance the code, password and recommender fields are read again from the
			// inputs at that moment, while the number is the one captured with the code request.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "发送验证码成功", Toast.LENGTH_SHORT).show();
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					// The presenter hands its four values on in this order to UserModel.regist:
					// mobile, SMS code, password, recommender code.
					presenter.regist(phone, etCode.getText().toString().trim(),
							etPassword.getText().toString(), etRecommend.getText().toString().trim());
				}
			} else {
				try {
					// On failure the SDK's Throwable message is parsed as JSON; only a non-empty
					// detail field is shown, and any exception while reading it is only logged.
					JSONObject object = new JSONObject(((Throwable) data).getMessage());
					String des = object.optString("detail");
					if (!TextUtils.isEmpty(des)) {
						Toast.makeText(RegistActivity.this, des, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					SMSLog.getInstance().w(e);
				}
			}
		}
	};

	@Override
	public void registSuccess() {
		// Finishing returns to the screen that opened registration; nothing is logged in here.
		Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void registFailed(String message) {
		// The screen stays open with its entries kept; a new submit sends the code to the SDK for
		// checking again before registering.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterAllEventHandler removes every registered SMSSDK handler, not just this
		// screen's.
		SMSSDK.unregisterAllEventHandler();
	}
}
