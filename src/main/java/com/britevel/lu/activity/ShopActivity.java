/*
 * Points-mall home screen that loads the user's points and a list of recommended items. It links
 * to sign-in, the full item list, points-for-cash exchange and a share sheet. The login id is read
 * from the "autoLogin" preferences and passed to ShopModel.loadHomeShop. Its callback writes the
 * points text, replaces companyes and builds the grid adapter. Listeners are attached right after
 * the load request, so grid clicks read whatever list companyes holds at that moment.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevel.lu.CommonSharePopWindowActivity;
import com.britevel.lu.R;
import com.britevel.lu.adapter.ShopAdapter;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.model.impl.ShopModel;
import com.britevel.lu.util.ExpandGridView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 * 
 */
public class ShopActivity extends BaseActivity {
	private ImageView ivBack;
	private TextView tvAllshop;
	private ExpandGridView myGridView;
	private ShopAdapter adapter;
	/**
	 * Starts empty and is replaced as a whole, not appended to, by the list delivered in the load
	 * callback.
	 */
	private List<RecommendCompany> companyes = new ArrayList<>();
	private TextView tvExChangeMoney;
	private RelativeLayout rlJifenExchange;
	private ShopModel model;
	private TextView tvJifen;
	private TextView tvSignin;
	private TextView shareInvite;// 分享邀请

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		setViews();
		// 从服务器拿到所有数据的初始化
		model = new ShopModel();
		SharedPreferences sp = getSharedPreferences("autoLogin",
				MODE_PRIVATE);
		// The saved user id is read under key "id" from the private autoLogin preferences and sent
		// with the load request.
		String id = sp.getString("id", "");
		model.loadHomeShop(id, new ShopModel.loadHomeShopListCallback() {
			@Override
			public void onHomeShopinfo(String jifen,
					List<RecommendCompany> companyes) {
				tvJifen.setText(jifen);
				ShopActivity.this.companyes = companyes;
				// A new adapter is built on every callback instead of refreshing an old one, so
				// the grid always shows the list just received.
				setAdapter();
			}
		});
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		myGridView = (ExpandGridView) findViewById(R.id.MygridView1);
		tvAllshop = (TextView) findViewById(R.id.tv_allshop);
		tvExChangeMoney = (TextView) findViewById(R.id.tv_exchangMoney);
		rlJifenExchange = (RelativeLayout) findViewById(R.id.rl_allshop);
		tvSignin = (TextView) findViewById(R.id.tv_sign);
		shareInvite = (TextView) findViewById(R.id.shareInvite);// 分享邀请
		tvJifen = (TextView) findViewById(R.id.tv_jifen);
	}

	/**
	 * 设置GridView的适配器
	 */
	private void setAdapter() {
		myGridView.setFocusable(false);
		adapter = new ShopAdapter(ShopActivity.this, companyes);
		myGridView.setAdapter(adapter);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		tvAllshop.setOnClickListener(listener);
		rlJifenExchange.setOnClickListener(listener);
		tvExChangeMoney.setOnClickListener(listener);
		tvSignin.setOnClickListener(listener);
		shareInvite.setOnClickListener(listener);

		// 商品点击打开详情
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent detail = new Intent(ShopActivity.this,
						ShopDetailActivity.class);
				// position indexes companyes directly, so the adapter must list items in the same
				// order as this field. The item's id goes out as the "id" extra, which
				// ShopDetailActivity reads.
				detail.putExtra("id", companyes.get(position).getId());
				startActivity(detail);
			}
		});
	}

	// 监听器
	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			case R.id.tv_sign:
				Intent sign = new Intent(ShopActivity.this,
						SignInActivity.class);// 签到
				startActivity(sign);
				break;
			// Both the rl_allshop row and the tv_allshop text open the same AllShopActivity.
			case R.id.rl_allshop:
				Intent jifen = new Intent(ShopActivity.this,
						AllShopActivity.class);// 全部商品
				startActivity(jifen);
				break;
			case R.id.tv_exchangMoney:
				Intent money = new Intent(ShopActivity.this,
						ExchangeMoneyActivity.class);// 积分换现金
				startActivity(money);
				break;
			case R.id.tv_allshop:
				Intent intent = new Intent(ShopActivity.this,
						AllShopActivity.class);
				startActivity(intent);
				break;
			case R.id.shareInvite: // 分享邀请
				// The share sheet is given this activity, and results from the share flow come
				// back through onActivityResult below.
				CommonSharePopWindowActivity.getInstance().showBottomDialog(ShopActivity.this);
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded to the Umeng share API, which relies on them to complete its share
		// callbacks after another app returns.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
