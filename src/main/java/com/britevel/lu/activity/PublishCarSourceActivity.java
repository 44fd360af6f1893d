/*
 * Menu screen for publishing listings, where each tile opens a publishing screen only if the
 * stored login name is non-empty. Most tiles open SpecialActivity with a different "renren" extra,
 * the cargo text opens PublishHuoyuanActivity and the move tile opens PublishMoveActivity. The
 * rent-car tile first asks MyModel whether another rent-car listing may be published. Each resume
 * loads a signed-in user's certification message, alertDialog shows a dialog linking to
 * RenzhengActivity, and an OK result for request codes 1, 2 or 4 opens the matching publish screen
 * and refreshes user info.
 */
package com.britevel.lu.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.model.impl.MyModel;

/**  
 * 发布车源
 */
public class PublishCarSourceActivity extends BaseActivity {
	private RelativeLayout rlSpecial,rlRenren,rlRentCar,rlTransport,rlPeisong, rlMove;
	private TextView tvPublishHuoYuan;
	private ImageView ivBack;
	/**
	 * Request code matched in onActivityResult next to the literal codes 1 and 2.
	 */
	private final int REQUEST_CODE_MOVE = 4;
	private Dialog dialog;
	private MyModel model;
	/**
	 * Assigned only in setViews from the "renzheng" preferences, so they keep the values stored at
	 * creation even if certification changes while this screen stays open.
	 */
	private int type,driver, xingshi, car;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_car_source);
		model = new MyModel();
		setViews();
		setListeners();
	}
	
	private void setViews() {
		rlSpecial = (RelativeLayout) findViewById(R.id.rl_special);
		rlRenren = (RelativeLayout) findViewById(R.id.rl_renren);
		rlRentCar = (RelativeLayout) findViewById(R.id.rl_rent_car);
		rlTransport = (RelativeLayout) findViewById(R.id.rl_transport);
		rlPeisong = (RelativeLayout) findViewById(R.id.rl_peisong);
		rlMove = (RelativeLayout) findViewById(R.id.rl_move);
		tvPublishHuoYuan = (TextView) findViewById(R.id.tv_publishHuoYuan);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		SharedPreferences sp = getSharedPreferences("renzheng", MODE_PRIVATE);
		// Each status defaults to 0 when its key has never been stored.
		type = sp.getInt("type", 0);// 认证类型值
		driver = sp.getInt("drive_status", 0);// 驾驶证认证状态
		xingshi = sp.getInt("travel_status", 0);// 行使证认证状态
		car = sp.getInt("car_status", 0);// 车辆认证状态
	}
	@Override
	protected void onResume() {
		// The certification message is only loaded when a user is signed in.
		boolean autologin=MyApplication.getContext().isLoggedIn();
		if(autologin){
			// 读取已登录用户的id并加载认证信息
			SharedPreferences pref = this.getSharedPreferences("autoLogin",
					MODE_PRIVATE);
			String id = pref.getString("id", "");
			model.loadRenZhengMessage(this, id);
		}
		super.onResume();
	}
	private void setListeners() {
		MyListener listener = new MyListener();
		rlSpecial.setOnClickListener(listener);
		rlRenren.setOnClickListener(listener);
		rlRentCar.setOnClickListener(listener);
		rlTransport.setOnClickListener(listener);
		rlPeisong.setOnClickListener(listener);
		rlMove.setOnClickListener(listener);
		
		tvPublishHuoYuan.setOnClickListener(listener);
		
		ivBack.setOnClickListener(listener);
	}
	/**
	 * Public so code outside this class can show it. The dialog is kept in a field because both
	 * button listeners dismiss it.
	 */
	public void alertDialog(String message) {
		// 弹出对话框
		dialog = new AlertDialog.Builder(this, R.style.dialog).show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_renzheng);
		TextView tv_message = (TextView) window.findViewById(R.id.textView2);
		tv_message.setText(message);
		window.findViewById(R.id.button1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// Opens certification before dismissing, whereas the first button only dismisses.
		window.findViewById(R.id.button2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 跳转到认证界面

						Intent intent = new Intent(
								PublishCarSourceActivity.this,
								RenzhengActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result other than RESULT_OK, or any other request code, leaves the screen unchanged.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				Intent huoYuan = new Intent(this, PublishHuoyuanActivity.class);
				startActivity(huoYuan);
				// After opening the publish screen, refreshes the user info held by the main
				// screen's fragment.
				MainFragmentActivity.getMyFragment().updateUserInfo();
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				Intent cheyuan = new Intent(this, SpecialActivity.class);
				startActivity(cheyuan);
				MainFragmentActivity.getMyFragment().updateUserInfo();
			}
			break;
			
		case REQUEST_CODE_MOVE:
			if(resultCode == RESULT_OK) {
				Intent move = new Intent(this, PublishMoveActivity.class);
				startActivity(move);
				MainFragmentActivity.getMyFragment().updateUserInfo();
			}
			break;
		default:
			break;
		}
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// 读取登录用户信息
			SharedPreferences pref = getSharedPreferences("autoLogin",
					MODE_PRIVATE);
			// Read on every click rather than once, so a sign-in or sign-out made elsewhere takes
			// effect without recreating this screen. An empty name is treated as signed out.
			String loginName = pref.getString("name", "");
			// Used only by the rent-car branch, which passes it to the server check.
			String id = pref.getString("id", "");
			switch (v.getId()) {
			case R.id.iv_back:
				PublishCarSourceActivity.this.finish();
				break;
			case R.id.tv_publishHuoYuan:
				if ("".equals(loginName)) {
					Toast.makeText(PublishCarSourceActivity.this, "请登录账号!",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent huoYuan = new Intent(PublishCarSourceActivity.this,
							PublishHuoyuanActivity.class);
					PublishCarSourceActivity.this.startActivity(huoYuan);
				}
				break;
			case R.id.rl_special:
				if ("".equals(loginName)) {
					Toast.makeText(PublishCarSourceActivity.this, "请登录账号!",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(PublishCarSourceActivity.this,
							SpecialActivity.class);
					// Selects the SpecialActivity variant: 0 for this tile, then 1, 2, 3 and 4 for
					// the rl_renren, rl_rent_car, rl_transport and rl_peisong tiles.
					intent.putExtra("renren", 0);
					PublishCarSourceActivity.this.startActivity(intent);
				}
				break;
			case R.id.rl_renren:
				if ("".equals(loginName)) {
					Toast.makeText(PublishCarSourceActivity.this, "请登录账号!",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent renRen = new Intent(PublishCarSourceActivity.this,
							SpecialActivity.class);
					renRen.putExtra("renren", 1);
					PublishCarSourceActivity.this.startActivity(renRen);
				}
				break;
			case R.id.rl_rent_car:
				if ("".equals(loginName)) {
					Toast.makeText(PublishCarSourceActivity.this, "请登录账号!",
							Toast.LENGTH_SHORT).show();
				} else {
					// SpecialActivity opens only from onSuccess, once the model answers. onError
					// shows a toast saying only one rent-car listing may be published, and the
					// user stays on this screen.
					model.isPublishRentCar(id, new MyModel.messageCallback() {
						@Override
						public void onSuccess(String success) {
							Intent rentCar = new Intent(PublishCarSourceActivity.this, SpecialActivity.class);
							rentCar.putExtra("renren", 2);
							PublishCarSourceActivity.this.startActivity(rentCar);
						}
						@Override
						public void onError(String error) {
							Toast.makeText(PublishCarSourceActivity.this, "只能发布一条租车货运噢!", 3).show();
						}
					});
				}
				break;
			case R.id.rl_transport:
				if ("".equals(loginName)) {
					Toast.makeText(PublishCarSourceActivity.this, "请登录账号!",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent transport = new Intent(PublishCarSourceActivity.this,
							SpecialActivity.class);
					transport.putExtra("renren", 3);
					PublishCarSourceActivity.this.startActivity(transport);
				}
				break;
			case R.id.rl_peisong:
				if ("".equals(loginName)) {
					Toast.makeText(PublishCarSourceActivity.this, "请登录账号!",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent peiSong = new Intent(PublishCarSourceActivity.this,
							SpecialActivity.class);
					peiSong.putExtra("renren", 4);
					PublishCarSourceActivity.this.startActivity(peiSong);
				}
				break;
			case R.id.rl_move:
				if ("".equals(loginName)) {
					Toast.makeText(PublishCarSourceActivity.this, "请登录账号!",
							Toast.LENGTH_SHORT).show();
				} else {
					Intent move = new Intent(PublishCarSourceActivity.this,
							PublishMoveActivity.class);
					PublishCarSourceActivity.this.startActivity(move);
				}
				break;
			default:
				break;
			}
		}
	}
	
}
