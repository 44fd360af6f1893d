/*
 * Lists all merchants in a three-column grid and opens a merchant's detail screen on tap. The
 * login id stored under "id" in the "autoLogin" preferences is passed to
 * ShopModel.loadAllHomeShop. Its callback replaces the list and builds the adapter, so the grid
 * has no adapter until the load answers. The header link opens the exchange records screen.
 */
package com.britevel.lu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.adapter.MyRecyclerviewAdapter;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.model.impl.ShopModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部商户
 * 
 */
public class AllShopActivity extends BaseActivity {

	private ImageView ivBack;
	private RecyclerView myRecyclerView;
	private MyRecyclerviewAdapter adapter;
	private ShopModel model;
	private List<RecommendCompany> companyes = new ArrayList<RecommendCompany>();
	private TextView tvExchangeRecords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allshop);
		setViews();
		model = new ShopModel();
		SharedPreferences sp = getSharedPreferences("autoLogin",
				Context.MODE_PRIVATE);
		// When nothing is stored, an empty id is sent as is.
		String id = sp.getString("id", "");
		model.loadAllHomeShop(id, new ShopModel.loadHomeShopListCallback() {

			@Override
			public void onHomeShopinfo(String jifen,
					List<RecommendCompany> companyes) {
				// The jifen argument is not used here; only the merchant list is kept.
				AllShopActivity.this.companyes = companyes;
				setAdapter();
			}
		});
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		myRecyclerView = (RecyclerView) findViewById(R.id.myrecylerView);
		tvExchangeRecords = (TextView) findViewById(R.id.tv_exchangerecords);
	}

	/**
	 * Runs on every callback, each time creating a new layout manager and adapter around the
	 * latest list.
	 */
	private void setAdapter() {
		myRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		myRecyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new MyRecyclerviewAdapter(companyes, this);
		myRecyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new MyRecyclerviewAdapter.OnitemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Intent detail = new Intent(AllShopActivity.this,
						ShopDetailActivity.class);
				// The position indexes the same list the adapter was built from, so the id belongs
				// to the tapped cell.
				detail.putExtra("id", companyes.get(position).getId());// 商户id
				startActivity(detail);
			}
		});
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		tvExchangeRecords.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_exchangerecords:
				// 跳转到兑换记录页面
				Intent records = new Intent(AllShopActivity.this,
						ExchangeRecordsActivity.class);
				startActivity(records);
				break;
			}
		}
	}
}
