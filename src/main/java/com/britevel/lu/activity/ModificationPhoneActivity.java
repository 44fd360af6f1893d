/*
 * Changes the account phone in two steps. Requesting a code sends an SMS to the entered 11-digit
 * number, and submitting hands that number and the typed code to SMSSDK for checking. SDK results
 * reach the main thread through eventHandler and handler. An accepted code triggers
 * MyModel.Modificationphone with the stored user id, and the server's answer is toasted. The
 * handler is registered in onCreate, and every SMSSDK handler is removed in onDestroy.
 */
package com.britevel.lu.activity;

import android.content.SharedPreferences;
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
import com.britevel.lu.model.impl.MyModel;

import org.json.JSONObject;

/**
 * 修改手机号: the new number is verified with an SMSSDK code, then sent to the server; on success it
 * is stored as "mobile" in the "autoLogin" preferences, where the profile screen reads it back.
 */
public class ModificationPhoneActivity extends BaseActivity {
	private ImageView ivBack;
	private EditText etPhone, etCode;
	private Button btnGetCode, btnSubmit;
	// The number the code was requested for; it is the one saved.
	private String phone;
	private MyModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modification_phone);
		// The SDK is initialised and the handler registered before any button can start a request.
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(eventHandler);
		model = new MyModel();
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etPhone = (EditText) findViewById(R.id.editText1);
		etCode = (EditText) findViewById(R.id.editText2);
		btnGetCode = (Button) findViewById(R.id.button1);
		btnSubmit = (Button) findViewById(R.id.button2);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		btnGetCode.setOnClickListener(listener);
		btnSubmit.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.button1:
				// phone is assigned before the length check, so after any press of this button it
				// is non-null.
				phone = etPhone.getText().toString().trim();
				// Only the length is checked: exactly 11 characters after trimming, sent with
				// country code 86.
				if (phone.length() != 11) {
					Toast.makeText(ModificationPhoneActivity.this, "请填写正确位数的手机号", Toast.LENGTH_SHORT).show();
				} else {
					SMSSDK.getVerificationCode("86", phone);
				}
				break;
			case R.id.button2:
				String code = etCode.getText().toString().trim();
				// null means the code button has not been pressed on this screen.
				if (phone == null) {
					Toast.makeText(ModificationPhoneActivity.this, "请先获取验证码", Toast.LENGTH_SHORT).show();
				} else if (code.length() == 0) {
					Toast.makeText(ModificationPhoneActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
				} else {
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
	 * The no-argument Handler binds to the looper of the thread creating the activity, the main
	 * thread, so the toasts and finish run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;
			// Complete for the code request only means the SMS went out; complete for the
			// submission means the code matched, and the server update starts.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "发送验证码成功", Toast.LENGTH_SHORT).show();
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					final SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
					// The stored id text is parsed as an int for the model call.
					int id = Integer.parseInt(sp.getString("id", ""));
					// The number sent is the one captured when the code was requested, not the
					// current text of the input.
					model.Modificationphone(id, phone, new MyModel.messageCallback() {

						@Override
						public void onSuccess(String success) {
							Toast.makeText(ModificationPhoneActivity.this, success, Toast.LENGTH_SHORT).show();
							// getCurrentUser reads "mobile" from the same preferences, so it
							// returns the new number from now on; RESULT_OK tells the caller the
							// change went through.
							sp.edit().putString("mobile", phone).commit();
							setResult(RESULT_OK);
							finish();
						}

						@Override
						public void onError(String error) {
							Toast.makeText(ModificationPhoneActivity.this, error, Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else {
				// On failure the SDK's Throwable message is parsed as JSON; only a non-empty
				// detail field is shown, and any exception while reading it is only logged.
				try {
					JSONObject object = new JSONObject(((Throwable) data).getMessage());
					String des = object.optString("detail");
					if (!TextUtils.isEmpty(des)) {
						Toast.makeText(ModificationPhoneActivity.this, des, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					SMSLog.getInstance().w(e);
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterAllEventHandler removes every registered SMSSDK handler, not just this
		// screen's.
		SMSSDK.unregisterAllEventHandler();
	}
}
