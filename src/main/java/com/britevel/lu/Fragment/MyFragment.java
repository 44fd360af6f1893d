/*
 * Shows the signed-in user's profile page. It reads the nickname, mobile and id from the
 * "autoLogin" preferences and fills the header with them, then loads the avatar through MyModel,
 * whose callback passes a User to the image loader. One click listener routes each row to its
 * screen, and most rows first check that name is non-null, which serves as the sign-in marker.
 * Results from the login, profile and settings screens return through onActivityResult, which
 * either refreshes the header or logs out and wipes the preferences. The customer-service row
 * builds a call dialog, and if the call permission has to be asked for, the call is finished in
 * onRequestPermissionsResult.
 */
package com.britevel.lu.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.CommonSharePopWindowActivity;
import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.activity.AboutAsActivity;
import com.britevel.lu.activity.CollectActivity;
import com.britevel.lu.activity.InviteActivity;
import com.britevel.lu.activity.LoginActivity;
import com.britevel.lu.activity.MyCarSourceActivity;
import com.britevel.lu.activity.MyGoodsSourceActivity;
import com.britevel.lu.activity.MyMessageActivity;
import com.britevel.lu.activity.RenzhengActivity;
import com.britevel.lu.activity.SetActivity;
import com.britevel.lu.activity.ShopActivity;
import com.britevel.lu.entity.User;
import com.britevel.lu.model.impl.MyModel;
import com.britevel.lu.util.ImageLoaderControl;
import com.britevel.lu.util.PermissionUtil;

public class MyFragment extends Fragment{
	private RelativeLayout itemRenZheng, itemAboutAs, itemShop;
	private View view;
	private RelativeLayout itemSet, itemCollect, itemInvite, itemCarSource, itemHuoSource, itemShare, itemService;
	private ImageLoader loader;
	private RelativeLayout rlMyMessage;
	private TextView tvName, tvPhone;
	private ImageView ivTouxiang;
	/**
	 * These request codes go to startActivityForResult and the permission request, and
	 * onActivityResult and onRequestPermissionsResult switch on the same values. Each must stay
	 * distinct from the others and from the literal 1 used for the profile screen.
	 */
	private final int REQUEST_CODE_LOGIN_USER = 3;
	private final int REQUEST_CODE_SET = 4;
	private final int REQUEST_CODE_CALL = 5;
	/**
	 * Set only by updateUserInfo from the application's current user, and cleared on logout.
	 * setViews fills the header from preferences instead, so this can be null while a user is
	 * signed in.
	 */
	private User user;
	/**
	 * name doubles as the sign-in flag: non-null means a user was loaded, and every gated row in
	 * Mylistener tests it.
	 */
	private String name, mobile;
	//用户id
	int id;
	MyModel model;

	/**
	 * Holds the most recent customer-service dialog; both the call button handler and
	 * onRequestPermissionsResult reach it through this field.
	 */
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState){
		// Inflated with a null parent, so the root's layout params from XML are ignored. setViews
		// and setListeners read views from this field, so it must be assigned before they run.
		view = inflater.inflate(R.layout.fragment_my, null);
		loader = ImageLoader.getInstance();
		setViews();
		setListeners();
		return view;
	}

	private void setViews(){
		itemRenZheng = (RelativeLayout) view.findViewById(R.id.itemRenZheng);
		itemAboutAs = (RelativeLayout) view.findViewById(R.id.itemGuanyu);
		itemSet = (RelativeLayout) view.findViewById(R.id.itemShezhi);
		itemCollect = (RelativeLayout) view.findViewById(R.id.itemShoucang);
		itemInvite = (RelativeLayout) view.findViewById(R.id.itemWodeyaoqing);
		itemCarSource = (RelativeLayout) view.findViewById(R.id.itemCheyuan);
		itemHuoSource = (RelativeLayout) view.findViewById(R.id.itemHuoyuan);
		itemShare = (RelativeLayout) view.findViewById(R.id.itemFenXiang);
		itemService = (RelativeLayout) view.findViewById(R.id.itemKehu);
		itemShop = (RelativeLayout) view.findViewById(R.id.itemShop);
		ivTouxiang = (ImageView) view.findViewById(R.id.imageView1);
		rlMyMessage = (RelativeLayout) view.findViewById(R.id.rl1);
		tvName = (TextView) view.findViewById(R.id.textView1);
		tvPhone = (TextView) view.findViewById(R.id.textView2);
		// Profile fields, avatar and the user id are read only when the application reports a
		// signed-in user; otherwise name stays null, which the click handlers treat as logged out.
		boolean autologin = MyApplication.getContext().isLoggedIn();
		SharedPreferences sp = getActivity().getSharedPreferences("autoLogin",
				Context.MODE_PRIVATE);
		if (autologin) {
			name = sp.getString("nickname", "");
			mobile=sp.getString("mobile","");
			tvName.setText(name);
			tvPhone.setText(mobile);
			ivTouxiang.setImageResource(R.drawable.touxiang);
			String userId = sp.getString("id", "");
			// parseInt throws NumberFormatException when the stored id is empty or not numeric. A
			// stored "42" gives 42, the int later passed to loadMyMessage in onResume and
			// onActivityResult.
			id = Integer.parseInt(userId);
			// model is created only on this logged-in path; onResume and onHiddenChanged
			// dereference it whenever a user is signed in, so they rely on this branch (or
			// updateUserInfo) having run first.
			model = new MyModel();
			model.loadMyMessage(id, new MyModel.loadMymessageCallback() {

				@Override
				public void onmyMessageLoad(User user) {
					// The bundled default avatar set above stays until MyModel delivers the User,
					// and then it is replaced by the image at that user's path.
					loader.displayImage(user.getPath(), ivTouxiang,
							ImageLoaderControl.options1);
				}
			});
		}
	}

	@Override
	public void onResume(){
		boolean autologin = MyApplication.getContext().isLoggedIn();
		if (autologin) {
			SharedPreferences sp = getActivity().getSharedPreferences(
					"autoLogin", Context.MODE_PRIVATE);
			String userId = sp.getString("id", "");
			// Reloads certification data each time the page returns to the foreground, keyed by
			// the raw string id. loadMyMessage below uses the int id parsed earlier instead.
			model.loadRenZhengMessage(getActivity(), userId);
			// These locals shadow the fields, so only the labels change. The name field keeps the
			// value from setViews or updateUserInfo.
			String name = sp.getString("nickname", "");
			tvName.setText(name);
			String mobile = sp.getString("mobile","");
			tvPhone.setText(mobile);
			model.loadMyMessage(id, new MyModel.loadMymessageCallback() {

				@Override
				public void onmyMessageLoad(User user) {
					loader.displayImage(user.getPath(), ivTouxiang,
							ImageLoaderControl.options1);
				}
			});
		}
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden){
		// hidden is never checked, so certification data is reloaded both when the fragment is
		// hidden and when it is shown, as long as a user is signed in.
		boolean autologin = MyApplication.getContext().isLoggedIn();
		if (autologin) {
			String userId = getActivity().getSharedPreferences("autoLogin",
					Context.MODE_PRIVATE).getString("id", "");
			model.loadRenZhengMessage(getActivity(), userId);
		}
		super.onHiddenChanged(hidden);
	}

	private void setListeners(){
		// One listener instance serves all eleven rows and tells them apart by view id in onClick.
		Mylistener listener = new Mylistener();
		itemRenZheng.setOnClickListener(listener);
		itemAboutAs.setOnClickListener(listener);
		itemSet.setOnClickListener(listener);
		itemCollect.setOnClickListener(listener);
		itemCarSource.setOnClickListener(listener);
		itemHuoSource.setOnClickListener(listener);
		itemInvite.setOnClickListener(listener);
		itemService.setOnClickListener(listener);
		itemShare.setOnClickListener(listener);
		itemShop.setOnClickListener(listener);
		rlMyMessage.setOnClickListener(listener);
	}

	private class Mylistener implements OnClickListener{
		@Override
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.rl1:
				// When signed out, the header opens the login screen under
				// REQUEST_CODE_LOGIN_USER, and an OK result runs updateUserInfo. When signed in,
				// it opens the profile screen under request code 1, and an OK result refreshes the
				// name and avatar.
				if (name != null) {
					Intent myMessage = new Intent(getActivity(),
							MyMessageActivity.class);
					startActivityForResult(myMessage, 1);
				} else {

					Intent login = new Intent(getActivity(),
							LoginActivity.class);
					startActivityForResult(login,REQUEST_CODE_LOGIN_USER);
				}
				break;

			case R.id.itemRenZheng:
				// The rows from here through settings share the same gate: with no name loaded,
				// they only show a toast and do not navigate.
				if(MyFragment.this.name == null){
					Toast.makeText(getActivity(), "请登录账号！！！", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(getActivity(),
							RenzhengActivity.class);
					startActivity(intent);
				}


				break;
			case R.id.itemCheyuan:
				if(MyFragment.this.name == null){
					Toast.makeText(getActivity(), "请登录账号！！！", Toast.LENGTH_SHORT).show();
				}else{
					Intent carSource = new Intent(getActivity(),
							MyCarSourceActivity.class);
					startActivity(carSource);
				}


				break;
			case R.id.itemHuoyuan:
				if(MyFragment.this.name == null){
					Toast.makeText(getActivity(), "请登录账号！！！", Toast.LENGTH_SHORT).show();
				}else{
					Intent huoSource = new Intent(getActivity(),
							MyGoodsSourceActivity.class);
					startActivity(huoSource);
				}

				break;
			case R.id.itemWodeyaoqing:
				if(MyFragment.this.name == null){
					Toast.makeText(getActivity(), "请登录账号！！！", Toast.LENGTH_SHORT).show();
				}else{
					Intent invite = new Intent(getActivity(),
							InviteActivity.class);
					startActivity(invite);
				}

				break;
			case R.id.itemShoucang:
				if(MyFragment.this.name == null){
					Toast.makeText(getActivity(), "请登录账号！！！", Toast.LENGTH_SHORT).show();
				}else{
					Intent collect = new Intent(getActivity(),
							CollectActivity.class);
					startActivity(collect);
				}

				break;
			case R.id.itemShop:
				if(MyFragment.this.name == null){
					Toast.makeText(getActivity(), "请登录账号！！！", Toast.LENGTH_SHORT).show();
				}else{
					Intent shop = new Intent(getActivity(),
							ShopActivity.class);
					startActivity(shop);
				}

				break;
			case R.id.itemFenXiang:
				if(MyFragment.this.name == null){
					Toast.makeText(getActivity(), "请登录账号！！！", Toast.LENGTH_SHORT).show();
				}else{
					//分享
					CommonSharePopWindowActivity.getInstance().showBottomDialog(getActivity());
				}

				break;
			case R.id.itemShezhi:
				if(MyFragment.this.name == null){
					Toast.makeText(getActivity(), "请登录账号！！！", Toast.LENGTH_SHORT).show();
				}else{
					Intent set = new Intent(getActivity(), SetActivity.class);
					// Started for a result because an OK return from settings is the logout path
					// handled in onActivityResult.
					startActivityForResult(set, REQUEST_CODE_SET);
				}

				break;
			case R.id.itemKehu:
				// A new dialog is built on every tap and replaces the field, so the permission
				// callback acts on the latest one.
				dialog = new AlertDialog.Builder(getActivity(),R.style.dialog).show();
				Window window = dialog.getWindow();
				WindowManager windowManager = getActivity().getWindowManager();
				Display display = windowManager.getDefaultDisplay();
				WindowManager.LayoutParams params = window.getAttributes();
				// The dialog is 60% of the display width in raw pixels; for example, a display
				// 1080 pixels wide gives a dialog 648 pixels wide.
				params.width = (int) (display.getWidth() * 0.6);
				window.setAttributes(params);
				// The content is set after show(), so the lookups below search this layout. The
				// two message lines are hidden, leaving only the number and the two buttons.
				window.setContentView(R.layout.dialog_message);
				((TextView)window.findViewById(R.id.textView1)).setVisibility(View.GONE);
				((TextView)window.findViewById(R.id.textView2)).setVisibility(View.GONE);
				((TextView)window.findViewById(R.id.tv_number)).setText("13000000000");
				((Button)window.findViewById(R.id.btn_ok)).setText("呼叫");
				((Button)window.findViewById(R.id.btn_ok)).setPadding(10,10,10,10);
				((Button)window.findViewById(R.id.btn_dismiss)).setPadding(10,10,10,10);
				dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
				window.findViewById(R.id.btn_dismiss).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				window.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String number = "13000000000";
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which needs the CALL_PHONE permission at run time: while it is not held
						// it is asked for, and onRequestPermissionsResult calls once it is granted.
						if (!PermissionUtil.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
							PermissionUtil.requestPermissions(MyFragment.this, REQUEST_CODE_CALL, Manifest.permission.CALL_PHONE);
							// Returning here leaves the dialog open, so its call button can be
							// clicked again in code once the permission is granted.
							return;
						}
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:" + number);
						intent.setData(data);
						startActivity(intent);
						// The dialog is dismissed only after the call intent starts, so a missing
						// permission keeps it on screen.
						dialog.dismiss();
					}
				});
				break;
			// About and the customer-service row are the only rows that skip the sign-in check.
			case R.id.itemGuanyu:
				Intent aboutAs = new Intent(getActivity(),
						AboutAsActivity.class);
				startActivity(aboutAs);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 拨打电话权限已授予：再按一次客服对话框的呼叫
		if (requestCode == REQUEST_CODE_CALL && PermissionUtil.checkPermission(getActivity(), Manifest.permission.CALL_PHONE)) {
			// performClick reruns the call button's handler, which now passes the permission check
			// and places the call. If the permission was refused, this branch is skipped and the
			// dialog stays as it was.
			dialog.findViewById(R.id.btn_ok).performClick();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
			case 1:
				// Only an OK result refreshes the header. The label is taken from preferences,
				// while the name field is left unchanged.
				if (resultCode == Activity.RESULT_OK) {
					String name = getActivity().getSharedPreferences("autoLogin",
							Context.MODE_PRIVATE).getString("nickname", "");
					tvName.setText(name);
					model.loadMyMessage(id, new MyModel.loadMymessageCallback() {

						@Override
						public void onmyMessageLoad(User user) {
							loader.displayImage(user.getPath(), ivTouxiang,
									ImageLoaderControl.options1);
						}
					});
				}
				break;
			case REQUEST_CODE_LOGIN_USER:
				if(resultCode == Activity.RESULT_OK){
					//登录成功
					updateUserInfo();

				}
				break;
			case REQUEST_CODE_SET:
				if(resultCode == Activity.RESULT_OK){
					SharedPreferences sp = getActivity().getSharedPreferences("autoLogin",
							Context.MODE_PRIVATE);
					// Chat logout runs asynchronously and its outcome is only logged; the local
					// cleanup below goes ahead without waiting for it.
					EMClient.getInstance().logout(true, new EMCallBack() {

						@Override
						public void onSuccess(){
							Log.d("退出环信", "loginOut: onSuccess");
						}

						@Override
						public void onProgress(int progress, String status){
						}

						@Override
						public void onError(int code, String message){
							Log.d("退出环信", "OnError:" + message);
						}
					});

					Editor ed = sp.edit();
					// Clearing the whole "autoLogin" file removes the id, nickname and mobile
					// together, and commit writes synchronously before the broadcast goes out.
					ed.clear();
					ed.commit();
					// Sends an implicit broadcast with the action "stop" once the stored login
					// data is gone.
					Intent intent = new Intent("stop");
					getActivity().sendBroadcast(intent);
					user = null;
					tvName.setText("");
					tvPhone.setText("");
					ivTouxiang.setImageResource(R.drawable.mylogin);
					// Resetting name to null re-locks the gated rows and sends the header tap to
					// the login screen again.
					name = null;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 更新用户信息
	 */
	public void updateUserInfo(){
		// The profile comes from the application's current user, but the id is still parsed from
		// preferences, so both must hold the new login before this runs.
		user = MyApplication.getContext().getCurrentUser();

		String userId = getActivity().getSharedPreferences("autoLogin",
				Context.MODE_PRIVATE).getString("id", "");
		id = Integer.parseInt(userId);
		ivTouxiang.setImageResource(R.drawable.touxiang);
		// A fresh MyModel is created here so that onResume and onHiddenChanged have one after a
		// sign-in made while the fragment was already showing.
		model = new MyModel();
		model.loadMyMessage(id, new MyModel.loadMymessageCallback() {
			@Override
			public void onmyMessageLoad(User user) {
				loader.displayImage(user.getPath(), ivTouxiang,
						ImageLoaderControl.options1);
			}
		});
		// Setting name here unlocks the gated rows in Mylistener for the newly signed-in user.
		name = user.getNickName();
		tvName.setText(name);
		mobile=user.getPhone();
		tvPhone.setText(mobile);
	}
}
