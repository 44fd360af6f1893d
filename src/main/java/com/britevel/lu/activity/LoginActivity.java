/*
 * Collects phone and password, requires both to be non-empty, and passes them to LoginPresenter,
 * which answers through the ILoginView methods loginSuccess and loginFailed. The register and
 * find-password links open their screens on top of this one. On success the chat client is signed
 * in with the stored id before the screen closes.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.presenter.ILoginPresenter;
import com.britevel.lu.presenter.impl.LoginPresenter;
import com.britevel.lu.view.ILoginView;

/**
 * 登录: phone and password go through LoginPresenter; a successful login returns RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements ILoginView {
	private ImageView ivBack;
	private EditText etName, etPassword;
	private Button btnLogin, btnRegist;
	private TextView tvFindPassword;
	private ILoginPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		presenter = new LoginPresenter(this);
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		etName = (EditText) findViewById(R.id.et_name);
		etPassword = (EditText) findViewById(R.id.et_password);
		btnLogin = (Button) findViewById(R.id.btn_submit);
		btnRegist = (Button) findViewById(R.id.btn_regist);
		tvFindPassword = (TextView) findViewById(R.id.textView1);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		btnLogin.setOnClickListener(listener);
		btnRegist.setOnClickListener(listener);
		tvFindPassword.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_submit:
				String name = etName.getText().toString().trim();
				// The phone is trimmed but the password is sent exactly as typed, spaces included.
				String password = etPassword.getText().toString();
				if (name.length() == 0) {
					Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (password.length() == 0) {
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					// The result comes back later through loginSuccess or loginFailed.
					presenter.login(name, password);
				}
				break;
			case R.id.btn_regist:
				// Login stays underneath, so the user lands back here once registration finishes.
				startActivity(new Intent(LoginActivity.this, RegistActivity.class));
				break;
			case R.id.textView1:
				startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class));
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void loginSuccess() {
		// UserModel has stored the user; the chat account is the user id, signed in as at start-up,
		// so chat works without a restart.
		MainFragmentActivity.loginChat(getSharedPreferences("autoLogin", MODE_PRIVATE).getString("id", ""));
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		// The caller sees RESULT_OK only on this path; back or a failed login leaves the default
		// RESULT_CANCELED.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void loginFailed(String message) {
		// The screen stays open with the entries kept so the user can retry.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
