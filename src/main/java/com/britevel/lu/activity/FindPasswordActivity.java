/*
 * Verifies a phone number by SMS code before sending the user to the password reset screen. The
 * get-code button checks for an 11-character number, shows a confirmation dialog and, on
 * confirmation, asks SMSSDK to send a code. The submit button sends the typed code for the same
 * number. SDK results arrive in the event handler and are passed as messages to the Handler. A
 * completed verification starts ResetpasswordActivity with the phone number and finishes this
 * screen. The event handler registered in onCreate is removed in onDestroy.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.content.Intent;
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

import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity {
	private Button getCode,btnSubmit;
	private ImageView ivBack;
	private EditText etphone,etVerificationCode;
	private String phone;
	private AlertDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		setViews();
		// Registered after initSDK, so the handler receives the results of both requests made from
		// this screen.
		SMSSDK.registerEventHandler(eventHandler);
		setListeners();
	}
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etphone = (EditText) findViewById(R.id.editText1);
		etVerificationCode = (EditText) findViewById(R.id.editText2);
		getCode = (Button) findViewById(R.id.button1);
		btnSubmit = (Button) findViewById(R.id.button2);
	}
	
	private void setListeners() {
		MyListeners listeners = new MyListeners();
		ivBack.setOnClickListener(listeners);
		getCode.setOnClickListener(listeners);
		btnSubmit.setOnClickListener(listeners);
	}
	private class MyListeners implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				FindPasswordActivity.this.finish();
				break;
			case R.id.button1:
				// The phone is stored in a field when a code is requested. Submission and the
				// reset screen reuse this stored value, not the current text.
				phone = etphone.getText().toString().trim();
				if (phone.length() == 0) {
					Toast.makeText(FindPasswordActivity.this, "电话不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					// Only the length is checked. Any 11-character entry opens the dialog, and
					// anything else shows the wrong-length message.
					if (phone.length() == 11) {
						dialog = new AlertDialog.Builder(FindPasswordActivity.this,R.style.dialog).show();
						dialog.setCanceledOnTouchOutside(true);
						Window window = dialog.getWindow();
						window.setContentView(R.layout.dialog_message);
						((TextView)window.findViewById(R.id.tv_number)).setText("+86"+phone);
						window.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The dialog is dismissed before the request. Nothing further
								// changes on screen until the result comes back through the
								// handler.
								SMSSDK.getVerificationCode("86", phone);
							}
						});
					}else {
						Toast.makeText(FindPasswordActivity.this, "请填写正确位数的手机号", Toast.LENGTH_LONG).show();
					}
					
				}
				break;
			case R.id.button2:
				String vcode = etVerificationCode.getText().toString();
				if (vcode.length()==0) {
					Toast.makeText(FindPasswordActivity.this, "请输入验证码", Toast.LENGTH_LONG).show();
				}else {
					// Uses the country code "86" and the phone stored by the last get-code click.
					SMSSDK.submitVerificationCode("86",phone, vcode);
				}
				break;
			default:
				break;
			}
		}}

	// SMS SDK callbacks arrive off the UI thread; forward them to the handler
	EventHandler eventHandler=new EventHandler(){

		@Override
		public void afterEvent(int event, int result, Object data) {

			Message msg = new Message();
			msg.arg1 = event;
			msg.arg2 = result;
			msg.obj = data;
			handler.sendMessage(msg);
			Log.i("info", "event="+event+"result="+result+"data="+data);
		}
		
	};
	/**
	 * Runs on the thread that created the activity, so the toasts and the activity switch happen
	 * on the UI thread. arg1 carries the event, arg2 the result and obj the SDK data.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			int event=msg.arg1;
			int result=msg.arg2;
			Object data =msg.obj;
			// On success only the get-code and submit-code events are acted on; other completed
			// events are ignored.
			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "发送验证码成功", Toast.LENGTH_SHORT).show();
				} else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					Toast.makeText(getApplicationContext(), "验证成功!", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(FindPasswordActivity.this,ResetpasswordActivity.class);
					intent.putExtra("phone", phone);
					startActivity(intent);
					FindPasswordActivity.this.finish();
				}
			} else {
	            try {
					((Throwable) data).printStackTrace();
					Throwable throwable = (Throwable) data;
	                JSONObject object = new JSONObject(throwable.getMessage());
	                String des = object.optString("detail");
					object.optInt("status");
	                if (!TextUtils.isEmpty(des)) {
	                    Toast.makeText(FindPasswordActivity.this, des, Toast.LENGTH_SHORT).show();
	                    dialog.dismiss();
	                    return;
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
		// Removing all handlers stops SDK callbacks from reaching this finished activity.
		SMSSDK.unregisterAllEventHandler();
	}
	}
