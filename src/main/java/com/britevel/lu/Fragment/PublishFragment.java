/*
 * Shows the publish menu of six rows and one text entry, all handled by one shared click listener.
 * Each click reads the login name and id from the "autoLogin" preferences and either shows a
 * log-in toast or opens a publishing screen. Five rows open SpecialActivity with an integer
 * "renren" extra from 0 to 4 that selects the kind. The rent-car row first asks MyModel whether
 * the user may publish. While a user is signed in, verification data is reloaded through MyModel
 * whenever the fragment resumes or is shown or hidden.
 */
package com.britevel.lu.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.activity.MainFragmentActivity;
import com.britevel.lu.activity.PublishHuoyuanActivity;
import com.britevel.lu.activity.PublishMoveActivity;
import com.britevel.lu.activity.RenzhengActivity;
import com.britevel.lu.activity.SpecialActivity;
import com.britevel.lu.model.impl.MyModel;
import com.britevel.lu.model.impl.MyModel.messageCallback;

public class PublishFragment extends Fragment {
	private View view;
	private RelativeLayout rlSpecial, rlRenren, rlRentCar, rlTransport, rlPeisong,rlMove;
	private TextView tvPublishHuoYuan;
	/**
	 * Request code whose OK result reopens PublishMoveActivity; codes 0, 1 and 2 are written as
	 * literals in onActivityResult.
	 */
	private final int REQUEST_CODE_MOVE=4;
	private MyModel model;
	/**
	 * Kept in a field so the button listeners built in alertDialog can dismiss it; each call to
	 * alertDialog replaces it.
	 */
	private Dialog dialog;
	/**
	 * This and the next three flags are read once in init from the "renzheng" preferences, and
	 * each is 0 when its key is absent.
	 */
	private int type;
	private int driver;
	private int xingshi;
	private int car;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout's root layout_ attributes are not applied;
		// the container attaches the returned view itself.
		view = inflater.inflate(R.layout.fragment_publish, null);
		model = new MyModel();
		// init has to run before setListeners, because setListeners uses the views that init
		// finds; in the other order the first setOnClickListener call would throw a
		// NullPointerException.
		init(view);
		setListeners();
		return view;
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
	}

	private void init(View root) {
		rlSpecial = (RelativeLayout) root.findViewById(R.id.rl_special);
		rlRenren = (RelativeLayout) root.findViewById(R.id.rl_renren);
		rlRentCar = (RelativeLayout) root.findViewById(R.id.rl_rent_car);
		rlTransport = (RelativeLayout) root.findViewById(R.id.rl_transport);
		rlPeisong = (RelativeLayout) root.findViewById(R.id.rl_peisong);
		rlMove=(RelativeLayout) root.findViewById(R.id.rl_move);
		tvPublishHuoYuan = (TextView) root.findViewById(R.id.tv_publishHuoYuan);
		// Values are taken when the view is created, so later changes to these preferences are not
		// seen until the view is built again.
		SharedPreferences sp = getActivity().getSharedPreferences(
				"renzheng", Context.MODE_PRIVATE);
		type = sp.getInt("type", 0);
		driver=sp.getInt("drive_status", 0);
		xingshi=sp.getInt("travel_status", 0);
		car=sp.getInt("car_status", 0);
	}
	@Override
	public void onResume() {
		// Verification data is refreshed only when the application reports a signed-in user; the user id
		// falls back to an empty string when none is stored.
		boolean autologin = MyApplication.getContext().isLoggedIn();
		if (autologin) {
			SharedPreferences sp=getActivity().getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
			String userId=sp.getString("id", "");
			model.loadRenZhengMessage(getActivity(),userId);
		}
		super.onResume();
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// This runs on both hiding and showing, so the same reload as in onResume happens in both
		// directions.
		boolean autologin = MyApplication.getContext().isLoggedIn();
		if (autologin) {
			SharedPreferences sp=getActivity().getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
			String userId=sp.getString("id", "");
			model.loadRenZhengMessage(getActivity(),userId);
		}
		super.onHiddenChanged(hidden);
	}
	/**
	 * 提示认证对话框
	 */
	public void alertDialog(String text) {
		// The dialog is shown first, and then its window's content is replaced with the custom
		// layout, so the builder supplies no title, message or buttons of its own.
		dialog = new AlertDialog.Builder(getActivity(), R.style.dialog)
				.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_renzheng);
		TextView sendTextMessage = (TextView) window
				.findViewById(R.id.textView2);
		sendTextMessage.setText(text);
		window.findViewById(R.id.button1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// The second button leads the user to RenzhengActivity and closes the dialog; the first
		// button only closes it.
		window.findViewById(R.id.button2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								RenzhengActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
	}
	/**
	 * One instance serves all seven views and tells them apart by view id.
	 */
	private class MyListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Name and id are read again on each click, so a login or logout made after the view
			// was created is picked up.
			SharedPreferences sp=getActivity().getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
			String  name=sp.getString("name", "");
			String id=sp.getString("id", "");
			switch (v.getId()) {
			case R.id.rl_special:
				// An empty or missing login name means no one is logged in.
				if ("".equals(name)) {
					Toast.makeText(getActivity(), "请登录账号!", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(getActivity(),
							SpecialActivity.class);
					intent.putExtra("renren", 0);
					startActivity(intent);
				}
				break;
			case R.id.rl_renren:
				if ("".equals(name)) {
					Toast.makeText(getActivity(), "请登录账号!", Toast.LENGTH_SHORT).show();
				}else  {
					Intent renRen = new Intent(getActivity(),
							SpecialActivity.class);
					renRen.putExtra("renren", 1);
					startActivity(renRen);
				}
				break;
			case R.id.rl_rent_car:
				if ("".equals(name)) {
					Toast.makeText(getActivity(), "请登录账号!", Toast.LENGTH_SHORT).show();
				}else {
					// Nothing opens until the model answers: onSuccess opens SpecialActivity with
					// "renren" 2, and onError shows a toast saying only one rent-car item can be
					// published.
					model.isPublishRentCar(id, new messageCallback() {
						
						@Override
						public void onSuccess(String success) {
							// The user may have left the screen before the answer came.
							if (getActivity() == null) {
								return;
							}
							Intent rentCar = new Intent(getActivity(),
									SpecialActivity.class);
							rentCar.putExtra("renren", 2);
							startActivity(rentCar);
						}
						
						@Override
						public void onError(String error) {
							if (getActivity() == null) {
								return;
							}
							Toast.makeText(getActivity(), "只能发布一条租车货运噢!", 3).show();
						}
					});
				}
				
				break;
			case R.id.rl_transport:
				if ("".equals(name)) {
					Toast.makeText(getActivity(), "请登录账号!", Toast.LENGTH_SHORT).show();
				}else {
					Intent transport = new Intent(getActivity(),
							SpecialActivity.class);
					transport.putExtra("renren", 3);
					startActivity(transport);
				}
				break;
			case R.id.rl_peisong:
				if ("".equals(name)) {
					Toast.makeText(getActivity(), "请登录账号!", Toast.LENGTH_SHORT).show();
				}else {
					Intent peiSong = new Intent(getActivity(),
							SpecialActivity.class);
					peiSong.putExtra("renren", 4);
					startActivity(peiSong);
				}
				break;
			case R.id.rl_move:
				if ("".equals(name)) {
					Toast.makeText(getActivity(), "请登录账号!", Toast.LENGTH_SHORT).show();
				}else {
					Intent move = new Intent(getActivity(),
							PublishMoveActivity.class);
					startActivity(move);
				}
				break;
			case R.id.tv_publishHuoYuan:
				if ("".equals(name)) {
					Toast.makeText(getActivity(), "请登录账号!", Toast.LENGTH_SHORT).show();
				}else {
					Intent huoYuan = new Intent(getActivity(),
							PublishHuoyuanActivity.class);
					startActivity(huoYuan);
				}
			// The huoyuan case has no break and runs on into default, which only breaks.
			default:
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request codes 1, 2 and REQUEST_CODE_MOVE, an OK result opens the matching publish
		// screen and asks the host's user fragment to refresh. Code 0 and any other result do
		// nothing.
		switch (requestCode) {
		case 0:
			
			break;
		case 1:
			if (getActivity().RESULT_OK == resultCode) {
				Intent huoYuan = new Intent(getActivity(),
						PublishHuoyuanActivity.class);
				startActivity(huoYuan);
				// The cast requires the host activity to be MainFragmentActivity; any other host
				// throws ClassCastException here.
				MainFragmentActivity mainActivity=(MainFragmentActivity) getActivity();
				mainActivity.getMyFragment().updateUserInfo();
			}
			break;
		case 2:
			if (getActivity().RESULT_OK == resultCode) {
				// Unlike the row clicks, this intent carries no "renren" extra.
				Intent cheyuan = new Intent(getActivity(),
						SpecialActivity.class);
				startActivity(cheyuan);
				MainFragmentActivity mainActivity=(MainFragmentActivity) getActivity();
				mainActivity.getMyFragment().updateUserInfo();
			}
			break;

		case REQUEST_CODE_MOVE:
			if (getActivity().RESULT_OK == resultCode) {
				Intent move = new Intent(getActivity(),
						PublishMoveActivity.class);
				startActivity(move);
				MainFragmentActivity mainActivity=(MainFragmentActivity) getActivity();
				mainActivity.getMyFragment().updateUserInfo();
			}
			break;
		}
	}
}
