/*
 * Shows the signed-in user's invite summary and links to per-level invite lists and a
 * recommendation screen. onCreate binds views and reads the stored user id from the autoLogin
 * preferences. It then asks MyModel.loadMyinvite for a MyInvite, whose callback fills the avatar,
 * the totals and three per-level rows. One MyListeners instance handles every clickable view by
 * its id.
 */
package com.britevel.lu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.R;
import com.britevel.lu.entity.MyInvite;
import com.britevel.lu.model.impl.MyModel;
import com.britevel.lu.util.ImageLoaderControl;

public class InviteActivity extends BaseActivity {

	private RelativeLayout rlMyinviteOne;
	private RelativeLayout rlMyinviteTwo;
	private RelativeLayout rlMyinviteThree;
	private RelativeLayout rlMyRecommend;
	private TextView tvNumber;
	private TextView tvTotal;
	protected TextView tvOneNumber;
	protected TextView tvOneTotal;
	protected TextView tvTwoNumber;
	protected TextView tvTwoTotal;
	protected TextView tvThreeNumber;
	protected TextView tvThreeTotal;
	private MyModel model;
	private ImageView ivtouXiang;
	private ImageLoader loader;
	private ImageView ivBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		setViews();
		model=new MyModel();
		loader=ImageLoader.getInstance();
		// The id is stored as a string. An empty or non-numeric value, including the empty default
		// when nothing is stored, makes Integer.parseInt throw NumberFormatException, and onCreate
		// stops there.
		SharedPreferences sp = getSharedPreferences("autoLogin", Context.MODE_PRIVATE);
		String storedId = sp.getString("id", "");
		int id = Integer.parseInt(storedId);
		model.loadMyinvite(id, new MyModel.MyInviteCallback() {

			@Override
			public void onmyinviteLoad(MyInvite invite) {
				// The avatar is fetched by the shared ImageLoader using the options1 display
				// settings from ImageLoaderControl.
				loader.displayImage(invite.getMyTouxiang(), ivtouXiang,ImageLoaderControl.options1);
				// Appending an empty string hands setText a String. If a getter returns an int,
				// passing it directly would pick the setText(int) overload, which treats the
				// number as a string resource id.
				tvNumber.setText(invite.getTotalsum()+ "");
				tvTotal.setText(invite.getTotalpoint());
				tvOneNumber.setText(invite.getOneCode());
				tvOneTotal.setText(invite.getOnePoint() + "");
				tvTwoNumber.setText(invite.getTwoCode());
				tvTwoTotal.setText(invite.getTwoPoint() + "");
				tvThreeNumber.setText(invite.getThreeCode());
				tvThreeTotal.setText(invite.getThreePoint() + "");
			}

		});
		setListeners();
	}

	/**
	 * Must run before setListeners and before the load callback fires, since both use these
	 * fields.
	 */
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		rlMyinviteOne = (RelativeLayout) findViewById(R.id.rl_myinviteOne);
		rlMyinviteTwo = (RelativeLayout) findViewById(R.id.rl_myinviteTwo);
		rlMyinviteThree = (RelativeLayout) findViewById(R.id.rl_myinviteThree);
		rlMyRecommend = (RelativeLayout) findViewById(R.id.rl_my_recommend);

		tvNumber = (TextView) findViewById(R.id.tv_number);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tvOneNumber = (TextView) findViewById(R.id.tv_onenumber);
		tvOneTotal = (TextView) findViewById(R.id.tv_onetotal);
		tvTwoNumber = (TextView) findViewById(R.id.tv_twonumber);
		tvTwoTotal = (TextView) findViewById(R.id.tv_twototal);
		tvThreeNumber = (TextView) findViewById(R.id.tv_threenumber);
		tvThreeTotal = (TextView) findViewById(R.id.tv_threetotal);
		ivtouXiang = (ImageView) findViewById(R.id.iv_touxiang);

	}

	private void setListeners() {
		MyListeners listeners = new MyListeners();
		
		ivBack.setOnClickListener(listeners);
		rlMyinviteOne.setOnClickListener(listeners);
		rlMyinviteTwo.setOnClickListener(listeners);
		rlMyinviteThree.setOnClickListener(listeners);
		rlMyRecommend.setOnClickListener(listeners);
	}

	private class MyListeners implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// Each of the three rows opens MyinviteActivity with a display label under yaoqing and
			// its level number 1, 2 or 3 under yaoqingren.
			case R.id.rl_myinviteOne:
				Intent myinviteOne = new Intent(InviteActivity.this,
						MyinviteActivity.class);
				myinviteOne.putExtra("yaoqing","邀请一");
				myinviteOne.putExtra("yaoqingren", 1);
				startActivity(myinviteOne);
				break;
			case R.id.rl_myinviteTwo:
				Intent myinviteTwo = new Intent(InviteActivity.this,
						MyinviteActivity.class);
				myinviteTwo.putExtra("yaoqing", "邀请二");
				myinviteTwo.putExtra("yaoqingren", 2);
				startActivity(myinviteTwo);
				break;
			case R.id.rl_myinviteThree:
				Intent myinviteThree = new Intent(InviteActivity.this,
						MyinviteActivity.class);
				myinviteThree.putExtra("yaoqing", "邀请三");
				myinviteThree.putExtra("yaoqingren", 3);
				startActivity(myinviteThree);
				break;
			// The recommend row opens MyRecommendActivity without extras.
			case R.id.rl_my_recommend:
				Intent recommend = new Intent(InviteActivity.this,
						MyRecommendActivity.class);
				startActivity(recommend);
				break;
			case R.id.iv_back:
				finish();
				break;

			default:
				break;
			}
		}

	}

}
