/*
 * Lets the user set a new password for the phone number passed in the "phone" intent extra. The
 * text is typed twice, and a checkbox switches both fields between plain and masked text. On
 * submit the only local check is that neither field is empty. Both values then go to
 * MyModel.findpassword without comparing them here. A success message closes the screen, and an
 * error message leaves it open so the user can retry.
 */
package com.britevel.lu.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.model.impl.MyModel;

/**
 * 重置密码
 */
public class ResetpasswordActivity extends BaseActivity {
	
	private EditText etPassword, etRepeatPassword;
	private Button btnsubmit;
	private CheckBox cbshowPassword;
	private MyModel model;
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpassword);
		setViews();
		// Passed through unchanged to findpassword; null if the caller did not supply the extra.
		phone = getIntent().getStringExtra("phone");
		model = new MyModel();
		setListeners();
	}

	private void setViews() {
		etPassword = (EditText) findViewById(R.id.editText1);
		etRepeatPassword = (EditText) findViewById(R.id.editText2);
		cbshowPassword = (CheckBox) findViewById(R.id.imageView2);
		btnsubmit = (Button) findViewById(R.id.button2);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		btnsubmit.setOnClickListener(listener);
		cbshowPassword.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String password = "";
			String repeatPassword = "";
			switch (v.getId()) {
			case R.id.imageView2://显示明文和密文
				// A CheckBox toggles itself before its click listener runs, so isChecked already
				// gives the new state.
				if(cbshowPassword.isChecked()){
					// HideReturnsTransformationMethod shows the characters as typed, and
					// PasswordTransformationMethod below masks them again.
					etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					etRepeatPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					etRepeatPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				break;
				case R.id.button2://提交
					password = etPassword.getText().toString();
					repeatPassword = etRepeatPassword.getText().toString();
					// For example, an empty first field with "abc" in the second shows the
					// empty-password toast and sends no request.
					if (password.length() == 0 || repeatPassword.length() == 0) {
						Toast.makeText(ResetpasswordActivity.this,"密码不能为空!", Toast.LENGTH_SHORT).show();
						
					} else{
							model.findpassword(phone,password,repeatPassword, new MyModel.messageCallback() {
								public void onSuccess(String t) {
									Toast.makeText(ResetpasswordActivity.this, t, Toast.LENGTH_SHORT).show();
									// Only success closes the screen; onError keeps the entered
									// text so the user can try again.
									finish();
								}
								public void onError(String error) {
									Toast.makeText(ResetpasswordActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							});
						
					}
						break;
			default:
				break;
			}
		}
	}

	private class myOncheckListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
		}
	}

}
