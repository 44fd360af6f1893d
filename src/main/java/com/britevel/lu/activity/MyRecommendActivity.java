/*
 * Shows the profile of the user who referred the signed-in user. onCreate binds the views, creates
 * the MyModel and image loader, asks the model for the referrer by the id stored in "autoLogin",
 * and fills the fields from the returned User; the only interaction is the back button.
 */
package com.britevel.lu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.britevel.lu.R;
import com.britevel.lu.entity.User;
import com.britevel.lu.model.impl.MyModel;
import com.britevel.lu.util.ImageLoaderControl;

/**
 * 加载我的推荐人
 * 
 */
public class MyRecommendActivity extends BaseActivity {
	/**
	 * 返回键
	 */
	private ImageView ivBack;

	/**
	 * 头像
	 */
	private ImageView ivTouXiang;
	/**
	 * 昵称
	 */
	private TextView tvNickname;
	/**
	 * 性别
	 */
	private TextView tvSex;
	/**
	 * 地址
	 */
	private TextView tvAddress;
	/**
	 * 手机号
	 */
	private TextView tvMobile;
	/**
	 * qq
	 */
	private TextView tvQQ;
	/**
	 * 微信
	 */
	private TextView tvWei_code;
	/**
	 * model引用
	 */
	private MyModel model;
	/**
	 * imageloader类
	 */
	private ImageLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_recommend);
		setViews();
		model = new MyModel();
		loader = ImageLoader.getInstance();
		loadMyRecommendMessage();
		setListeners();
	}

	/**
	 * 控件初始化
	 */
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivTouXiang = (ImageView) findViewById(R.id.imageView1);
		tvNickname = (TextView) findViewById(R.id.textView16);
		tvSex = (TextView) findViewById(R.id.textView17);
		tvAddress = (TextView) findViewById(R.id.textView18);
		tvMobile = (TextView) findViewById(R.id.textView19);
		tvQQ = (TextView) findViewById(R.id.textView20);
		tvWei_code = (TextView) findViewById(R.id.textView21);
	}

	/**
	 * Needs a numeric "id" in the "autoLogin" preferences, as parseInt throws on an empty or
	 * non-numeric value.
	 */
	private void loadMyRecommendMessage() {
		SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
		int id = Integer.parseInt(sp.getString("id", ""));
		model.loadMyRecommendMessage(id, new MyModel.loadMymessageCallback() {

			@Override
			public void onmyMessageLoad(User user) {
				loader.displayImage(user.getImg(), ivTouXiang, ImageLoaderControl.options1);
				// Fields that hold the text "null" are skipped, so their views keep whatever text
				// the layout gives them.
				if (!"null".equals(user.getName())) {
					tvNickname.setText(user.getName());
				}
				// Sex is blanked rather than skipped when it is "null"; intern() makes == compare
				// contents, so a value of "男" is shown as it is.
				if (user.getSex().intern() == "null") {
					tvSex.setText("");
				} else {
					tvSex.setText(user.getSex());
				}
				if (!"null".equals(user.getAddress())) {
					tvAddress.setText(user.getAddress());
				}
				if (!"null".equals(user.getPhone())) {
					tvMobile.setText(user.getPhone());
				}
				if (!"null".equals(user.getQqCode())) {
					tvQQ.setText(user.getQqCode());
				}
				if (!"null".equals(user.getWeCode())) {
					tvWei_code.setText(user.getWeCode());
				}

			}
		});
	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		MyListeners listeners = new MyListeners();
		ivBack.setOnClickListener(listeners);
	}

	/**
	 * Handles only the back button, which closes this screen.
	 */
	private class MyListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back://返回键
				MyRecommendActivity.this.finish();
				break;
			default:
				break;
			}

		}

	}
}
