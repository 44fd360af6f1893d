/*
 * Settings screen that shows the cache size and app version and routes taps to password,
 * message-setting and cache-clearing actions. setViews fills both labels once at creation, each in
 * its own try, so a failure in one still lets the other be set. A single MyListeners instance
 * handles every row by view id. Clearing the cache goes through a confirm dialog whose OK button
 * clears the cache and then re-reads its size. Logout only returns RESULT_OK to the caller, which
 * decides what follows.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.R;
import com.britevel.lu.util.DataCleanManager;

/**
 * 设置界面
 * 
 */
public class SetActivity extends BaseActivity {
	private ImageView ivBack;
	private RelativeLayout rlChangePassword;
	private RelativeLayout rlFindChangePassword;
	private RelativeLayout rlMessageSet;
	private RelativeLayout rlClearCache;
	private ImageView btnExit;
	/**
	 * Kept as a field so the button listeners created later inside onClick can dismiss the same
	 * dialog.
	 */
	private AlertDialog dialog;// 弹出对话框
	private TextView tvVersionCode;// 版本号
	private TextView tvShowCacheSize;// 缓存大小

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		btnExit = (ImageView) findViewById(R.id.btn_exit_login);
		rlChangePassword = (RelativeLayout) findViewById(R.id.rl_Change_password);
		rlClearCache = (RelativeLayout) findViewById(R.id.rl_clear_cache);
		rlFindChangePassword = (RelativeLayout) findViewById(R.id.rl_zhaohui_passwrd);
		rlMessageSet = (RelativeLayout) findViewById(R.id.rl_message_set);
		tvVersionCode = (TextView) findViewById(R.id.textView12);
		tvShowCacheSize = (TextView) findViewById(R.id.textView13);
		//展示缓存数
		try {
			// If getCacheSize throws, the exception is only logged and the label keeps whatever
			// text the layout gave it.
			tvShowCacheSize.setText(DataCleanManager.getCacheSize(getCacheDir()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			PackageManager pm = getPackageManager();
			// 第一个参数:包名的字符串的内容
			// 第二个参数:int类型的描述信息的控制
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			// The label is "V", then versionName, a dot, then versionCode; for example versionName
			// 1.2 with versionCode 5 shows V1.2.5.
			tvVersionCode.setText("V" + pi.versionName + "." + pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void setListeners() {
		MyListeners listeners = new MyListeners();
		ivBack.setOnClickListener(listeners);
		btnExit.setOnClickListener(listeners);
		rlChangePassword.setOnClickListener(listeners);
		rlFindChangePassword.setOnClickListener(listeners);
		rlMessageSet.setOnClickListener(listeners);
		rlClearCache.setOnClickListener(listeners);
	}

	/**
	 * 监听器
	 * 
	 */
	private class MyListeners implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			// 修改密码
			case R.id.rl_Change_password:
				Intent changePassword = new Intent(SetActivity.this,
						ChangePasswordActivity.class);
				startActivity(changePassword);
				break;
			// 找回密码
			case R.id.rl_zhaohui_passwrd:
				Intent findPassword = new Intent(SetActivity.this,
						FindPasswordActivity.class);
				startActivity(findPassword);
				break;
			// 消息设置
			case R.id.rl_message_set:
				Intent messageSet = new Intent(SetActivity.this,
						MessageSetActivity.class);
				startActivity(messageSet);
				break;
			case R.id.rl_clear_cache:
				// The dialog is shown first and only then given the dialog_hint layout, so the
				// views looked up below come from that layout.
				dialog = new AlertDialog.Builder(SetActivity.this, R.style.dialog).show();
				dialog.setCanceledOnTouchOutside(true);
				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_hint);
				TextView tvTitle = (TextView) window.findViewById(R.id.textView2);
				tvTitle.setText("确定清空缓存吗？");
				Button btnConfirm = (Button) window.findViewById(R.id.button1);
				btnConfirm.setText("确定");
				// button2 acts as cancel: it only closes the dialog and leaves the cache alone.
				window.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				window.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismisses first, then clears and recomputes the size so the label
						// reflects the emptied cache directory.
						dialog.dismiss();
						//清空缓存
						DataCleanManager.cleanInternalCache(SetActivity.this);
						Toast.makeText(SetActivity.this, "缓存已清除", Toast.LENGTH_SHORT).show();
						try {
							tvShowCacheSize.setText(DataCleanManager.getCacheSize(getCacheDir()));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				break;
			// 退出登录
			case R.id.btn_exit_login:
				// No stored login data is touched here; the caller that receives RESULT_OK handles
				// the logout.
				SetActivity.this.setResult(RESULT_OK);
				SetActivity.this.finish();
				break;
			}
		}
	}
}
