/*
 * Changes the user's password after the phone number is confirmed by an SMS code through SMSSDK.
 * Tapping the code button checks for an 11-digit number, shows a confirm dialog and asks SMSSDK to
 * send a code. Tapping submit checks the code and password fields and asks SMSSDK to verify the
 * code. SMSSDK reports both outcomes to eventHandler, which forwards them to handler. Only a
 * completed verification sends the old, new and repeated passwords to MyModel, together with the
 * logged-in id from shared preferences.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.britevel.lu.R;
import com.britevel.lu.model.impl.MyModel;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {
	private ImageView ivBack;
	private EditText etphone;
	private Button getCode;
	private Button btnSubmit;
	/**
	 * Holds the confirm dialog from the last code request; the failure branch of handler dismisses
	 * it.
	 */
	private AlertDialog dialog;
	private EditText etVerificationCode;
	private EditText etpassword;
	private EditText etNewPassword;
	private EditText etRepeatPassword;
	private MyModel model;
	/**
	 * Set when a code is requested and reused on submit, so a number typed later but never sent
	 * for a code is not used.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		// The SDK is initialised before the event handler is registered and before any code can be
		// requested.
		SMSSDK.initSDK(this, "YOUR_APP_KEY", "YOUR_APP_SECRET");
		setViews();
		model = new MyModel();
		//注册一个事件回调，用于处理发送验证码和提交验证码的结果
		SMSSDK.registerEventHandler(eventHandler);
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etphone = (EditText) findViewById(R.id.editText1);
		getCode = (Button) findViewById(R.id.button1);
		btnSubmit = (Button) findViewById(R.id.button2);
		etVerificationCode = (EditText) findViewById(R.id.editText2);
		etpassword = (EditText) findViewById(R.id.editText3);
		etNewPassword = (EditText) findViewById(R.id.editText4);
		etRepeatPassword = (EditText) findViewById(R.id.editText6);

	}

	private void setListeners() {
		MyListeners listeners = new MyListeners();
		// 返回按钮的点击事件
		ivBack.setOnClickListener(listeners);
		// 获取短信验证码的点击事件
		getCode.setOnClickListener(listeners);
		// 提交的点击事件
		btnSubmit.setOnClickListener(listeners);
	}

	//接收短信验证码回调
	EventHandler eventHandler=new EventHandler(){

		@Override
		public void afterEvent(int event, int result, Object data) {

			// Packs the event, result and payload into a Message so that handler processes them on
			// the thread that created it. That is the main thread for this activity, where Toasts
			// and dialogs can be used.
			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler.sendMessage(msg);
			Log.i("info", "event=" + event + "result=" + result + "data=" + data);
			
		}
		
	};
	
	/**
	 * arg1 carries the SMSSDK event and arg2 its result code, as set in afterEvent. On a completed
	 * submit, the login id read from the "autoLogin" preferences must parse as an integer, or
	 * parseInt throws before the password request is sent.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int event = msg.arg1;
			int result = msg.arg2;
			Object data = msg.obj;

			
			// 回调完成
			if (result == SMSSDK.RESULT_COMPLETE) {
				// 获取验证码成功
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "发送验证码成功", Toast.LENGTH_SHORT).show(); 			
				} else
				// 提交验证码成功
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					//获取用户登录的信息，得到id
					SharedPreferences spid = getSharedPreferences("autoLogin", MODE_PRIVATE);
					//获取该sp的id
					String id = spid.getString("id", "");
					//转成int类型
					int loginId = Integer.parseInt(id);
					//提交修改密码到服务
					model.Modificationpassword(loginId,phone,etpassword.getText().toString(),
							etNewPassword.getText().toString(),
							etRepeatPassword.getText().toString(),new MyModel.messageCallback() {
								
								// On success the server's message is shown and the screen closes.
								// On error the message is shown and the screen stays open so the
								// user can submit again.
								@Override
								public void onSuccess(String success) {
									Toast.makeText(ChangePasswordActivity.this, success, Toast.LENGTH_SHORT).show();
									finish();
								}
								
								@Override
								public void onError(String error) {
									Toast.makeText(ChangePasswordActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							});
					
				
				
				} 
				
			} else {
				// On failure the payload is taken to be a Throwable whose message is JSON. Its
				// "detail" text is shown if present, and any cast or parse exception is caught and
				// only logged through SMSLog.
				try {
					//获取异常信息
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
					JSONObject object = new JSONObject(throwable.getMessage());
					String des = object.optString("detail");// 错误描述
					int status = object.optInt("status");// 错误代码
					if (!TextUtils.isEmpty(des)) {
						Toast.makeText(ChangePasswordActivity.this, des, Toast.LENGTH_SHORT).show(); //弹出错误提示
						dialog.dismiss();
						return;
					}
				} catch (Exception e) {
					SMSLog.getInstance().w(e);
				}
			}
		}
	};

	private class MyListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 返回按钮的点击事件
			case R.id.iv_back:
				finish();
				break;
			// 获取短信验证码的点击事件
			case R.id.button1:
				phone = etphone.getText().toString().trim();
				// The trimmed length decides the branch: 0 shows an error, exactly 11 opens the
				// confirm dialog, and any other length asks for a correct number.
				if (phone.length() == 0) {
					Toast.makeText(ChangePasswordActivity.this, "电话不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (phone.length() == 11) {
					// 弹出对话框
					dialog = new AlertDialog.Builder(
							ChangePasswordActivity.this, R.style.dialog)
							.show();
					// The dialog shows the number with a +86 prefix, and the code request below
					// uses country code "86" to match.
					dialog.setCanceledOnTouchOutside(true);
					Window window = dialog.getWindow();
					window.setContentView(R.layout.dialog_message);
					((TextView)window.findViewById(R.id.tv_number)).setText("+86"+phone);
					window.findViewById(R.id.btn_dismiss).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					// 弹出框中确定的按钮，发送验证码
					window.findViewById(R.id.btn_ok).setOnClickListener(
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// 获取短信验证码
									SMSSDK.getVerificationCode("86", phone);
								}
							});
				} else {
					Toast.makeText(ChangePasswordActivity.this, "请填写正确位数的手机号", Toast.LENGTH_LONG)
							.show();
				}

				break;
			// 提交的点击事件
			case R.id.button2:
				// 获取验证码信息
				String code = etVerificationCode.getText().toString();
				// An empty code is reported first. The code is sent for verification only when all
				// three password fields are non-empty, and the password change itself waits for
				// the SMSSDK success event.
				if (code.length() == 0) {
					Toast.makeText(ChangePasswordActivity.this, "请输入验证码", Toast.LENGTH_LONG)
							.show();
				} else if (etpassword.getText().toString().length() != 0
						&&etNewPassword.getText().toString().length() != 0
						&&etRepeatPassword.getText().toString().length() !=0) {
					// Uses the phone saved by the last code request, not the current text of
					// etphone.
					SMSSDK.submitVerificationCode("86", phone, code);
				}else{
					Toast.makeText(ChangePasswordActivity.this, "密码不能为空!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering all handlers stops SMSSDK from calling eventHandler for this closed
		// activity.
		super.onDestroy();
		// 页面销毁时注销监听
		SMSSDK.unregisterAllEventHandler();
	}
}
