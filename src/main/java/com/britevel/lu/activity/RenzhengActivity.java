/*
 * Shows the state of five verification items (real name, business, driver's licence, vehicle
 * licence, vehicle), read once from the "renzheng" preferences in onCreate, so later changes show
 * only when the activity is created again. setViews writes a status text into each row's TextView,
 * and the click handler reads that same text back to decide whether the row may open its form. A
 * row whose text is the pass or under-review text stays put, while any other text opens the
 * matching activity. The customer-service text opens a dialog that can place a phone call.
 */
package com.britevel.lu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevel.lu.util.PermissionUtil;
import com.britevel.lu.R;

public class RenzhengActivity extends BaseActivity {

	private ImageView ivBack;
	/**
	 * Tappable rows, one per verification item, each opening its own form activity.
	 */
	private LinearLayout llRealNameAttestation, llBusinessAttestation, llDriverLicness,llXingshiAttestation,llVoitureAttestation;
	/**
	 * Status labels whose text is both what the user sees and the gate the click handler checks.
	 */
	private TextView tvRealName, tvCustomService, tvBusiness, tvDriver,tvXingshi,tvCarRenzheng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renzheng);
		// setViews must run first, because setListeners attaches listeners to the fields it
		// assigns and would hit null references otherwise.
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.imageView1);
		llRealNameAttestation = (LinearLayout) findViewById(R.id.ll1);
		llBusinessAttestation = (LinearLayout) findViewById(R.id.ll2);
		llDriverLicness = (LinearLayout) findViewById(R.id.ll3);
		llXingshiAttestation = (LinearLayout) findViewById(R.id.ll4);
		llVoitureAttestation = (LinearLayout) findViewById(R.id.ll5);

		tvRealName = (TextView) findViewById(R.id.imageView2);
		tvCustomService = (TextView) findViewById(R.id.textView1);
		tvBusiness = (TextView) findViewById(R.id.imageView29);
		tvDriver = (TextView) findViewById(R.id.imageView31);
		tvXingshi = (TextView) findViewById(R.id.imageView33);
		tvCarRenzheng = (TextView) findViewById(R.id.imageView35);
		SharedPreferences sp = getSharedPreferences("renzheng",
				Context.MODE_PRIVATE);
		sp.getInt("type", 0);
		// A missing key reads as 0, which matches no case below, so the label keeps its layout
		// text and the row stays tappable.
		int realname = sp.getInt("user_is_auth", 0);
		int company = sp.getInt("company_is_auth", 0);
		int driver = sp.getInt("drive_status", 0);
		int xingshi=sp.getInt("travel_status", 0);
		int car=sp.getInt("car_status", 0);

		// 1: 通过, 2: 未通过, 3: 审核中
		switch (realname) {
		// Because setOnClickListener in setListeners makes a view clickable again, the text check
		// in onClick is what stops state 1 and 3 rows from opening their forms.
		case 1:
			tvRealName.setText("通过");
			llRealNameAttestation.setClickable(false);
			break;
		// State 2 leaves the row tappable so a rejected item can be submitted again.
		case 2:
			tvRealName.setText("未通过");
			break;

		case 3:
			tvRealName.setText("审核中");
			llRealNameAttestation.setClickable(false);
			break;
		}

		// Business, licence, vehicle-licence and vehicle statuses below follow the same 1/2/3
		// scheme as the real-name status.
		switch (company) {
		case 1:
			tvBusiness.setText("通过");
			llBusinessAttestation.setClickable(false);
			break;
		case 2:
			tvBusiness.setText("未通过");
			break;
		case 3:
			tvBusiness.setText("审核中");
			llBusinessAttestation.setClickable(false);
			break;
		}

		switch (driver) {
		case 1:
			llDriverLicness.setClickable(false);
			tvDriver.setText("通过");
			break;
		case 2:
			tvDriver.setText("未通过");

			break;

		case 3:
			tvDriver.setText("审核中");
			llDriverLicness.setClickable(false);
			break;
		}
		switch (xingshi) {
		case 1:
			llXingshiAttestation.setClickable(false);
			tvXingshi.setText("通过");
			break;
		case 2:
			tvXingshi.setText("未通过");
			break;
		case 3:
			tvXingshi.setText("审核中");
			llXingshiAttestation.setClickable(false);
			break;
		}
		
		switch (car) {
		case 1:
			llVoitureAttestation.setClickable(false);
			tvCarRenzheng.setText("通过");
			break;
		case 2:
			tvCarRenzheng.setText("未通过");
			break;
		case 3:
			tvCarRenzheng.setText("审核中");
			llVoitureAttestation.setClickable(false);
			break;
		}
	}
	/**
	 * A single listener instance serves every view and dispatches on the view id.
	 */
	private void setListeners() {
		MyOnClickListener clickListener = new MyOnClickListener();
		ivBack.setOnClickListener(clickListener);
		llRealNameAttestation.setOnClickListener(clickListener);
		llBusinessAttestation.setOnClickListener(clickListener);
		llDriverLicness.setOnClickListener(clickListener);
		llXingshiAttestation.setOnClickListener(clickListener);
		tvCustomService.setOnClickListener(clickListener);
		llVoitureAttestation.setOnClickListener(clickListener);
	}

	/**
	 * Routes clicks by view id: back finishes, rows open their forms when their status allows, and
	 * the service text opens the call dialog.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.imageView1:
				finish();
				break;
			case R.id.ll1:
				// For example, state 2 sets the rejected text, which matches neither string, so
				// RealNameAttestationActivity opens; state 1 or 3 falls to the else branch.
				if (!"通过".equals(tvRealName.getText().toString())
						&& !"审核中".equals(tvRealName.getText().toString())) {
					intent = new Intent(RenzhengActivity.this,
							RealNameAttestationActivity.class);
					startActivity(intent);
				} else {
					llRealNameAttestation.setClickable(false);

				}
				break;
			case R.id.ll2:
				if (!"通过".equals(tvBusiness.getText().toString())
						&& !"审核中".equals(tvBusiness.getText().toString())) {
					intent = new Intent(RenzhengActivity.this,
							BusinessAttestationActivity.class);
					startActivity(intent);
				} else {
					llBusinessAttestation.setClickable(false);

				}

				break;
			case R.id.ll3:
				if (!"通过".equals(tvDriver.getText().toString())
						&& !"审核中".equals(tvDriver.getText().toString())) {
					intent = new Intent(RenzhengActivity.this,
							DriverLicenseActivity.class);
					startActivity(intent);
				} else {

					llDriverLicness.setClickable(false);

				}
				
				break;
			case R.id.ll4:
				if (!"通过".equals(tvXingshi.getText().toString())
						&& !"审核中".equals(tvXingshi.getText().toString())) {
					intent = new Intent(RenzhengActivity.this,
							XingshizhengActivity.class);
					startActivity(intent);
				} else {

					llXingshiAttestation.setClickable(false);

				}
				break;
			case R.id.ll5:
				if (!"通过".equals(tvCarRenzheng.getText().toString())
						&& !"审核中".equals(tvCarRenzheng.getText().toString())) {
					intent = new Intent(RenzhengActivity.this,
							VoitureMessageActivity.class);
					startActivity(intent);
				} else {
					llVoitureAttestation.setClickable(false);

				}
				break;
			case R.id.textView1:
				// The dialog is shown first and its window content is then replaced with
				// dialog_message, so the builder contributes only the style.
				final AlertDialog dialog = new AlertDialog.Builder(RenzhengActivity.this,R.style.dialog).show();
				Window window = dialog.getWindow();
				WindowManager windowManager = getWindowManager();
				Display d = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams lp = window.getAttributes();
				// For a screen 1080 px wide this gives 648 px; the height is left as the window
				// had it.
				lp.width = (int)(d.getWidth() * 0.6); // 宽度设置为屏幕的0.6
				window.setAttributes(lp);
				window.setContentView(R.layout.dialog_message);
				((TextView) window.findViewById(R.id.textView1)).setVisibility(View.GONE);
				((TextView) window.findViewById(R.id.textView2)).setVisibility(View.GONE);
				((TextView)window.findViewById(R.id.tv_number)).setText("13000000000");
				((Button)window.findViewById(R.id.btn_ok)).setText("呼叫");
				((Button)window.findViewById(R.id.btn_ok)).setPadding(10, 10, 10, 10);
				((Button)window.findViewById(R.id.btn_dismiss)).setPadding(10, 10, 10, 10);
				// Tapping outside the dialog closes it as well as the dismiss button.
				dialog.setCanceledOnTouchOutside(true);
				window.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();						
					}
				});
				window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The number is set separately from the tv_number text shown above, so
						// both must be changed together.
						String number ="13000000000";
						// ACTION_CALL places the call without a dialer confirmation and needs the
						// CALL_PHONE permission, without which startActivity would throw a SecurityException.
						// Without the CALL_PHONE permission it is asked for, and the call goes once it is granted and tapped again.
						if (!PermissionUtil.checkPermission(RenzhengActivity.this, Manifest.permission.CALL_PHONE)) {
							PermissionUtil.requestPermissions(RenzhengActivity.this, 1, Manifest.permission.CALL_PHONE);
							return;
						}
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:" + number);
						intent.setData(data);
						startActivity(intent);
						// The dialog closes only once the call has started; in the permission
						// branch it stays open so the user can tap again.
						dialog.dismiss();	
					}
				});
				
				
				break;

			default:
				break;
			}
		}
	}
}
