/*
 * Lists the companies behind the logged-in user's total count in a vertical RecyclerView. onCreate
 * binds the views, reads the login id from the "autoLogin" preferences and asks ShopModel for the
 * detail. The callback replaces the company list and rebuilds the adapter. The back image closes
 * the page, and the explain image opens TotalExplainActivity.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.britevel.lu.R;
import com.britevel.lu.adapter.TotaldetailAdapter;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.model.impl.ShopModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 总加盟数的企业
 */
public class TotalDetailActivity extends BaseActivity {
	private ImageView ivBack, ivTotalExplain;
	private RecyclerView myRecyclerView;
	private TotaldetailAdapter adapter;
	/**
	 * Starts as an empty list so the field is not null before the load returns; the callback then
	 * swaps in the model's list.
	 */
	private List<RecommendCompany> companyes=new ArrayList<RecommendCompany>();
	private ShopModel model;//数据模块

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_totaldetail);
		setViews();
		
		model=new ShopModel();
		String loginId=getSharedPreferences("autoLogin", MODE_PRIVATE).getString("id", "");
		model.LoadTotalDetail(loginId, new ShopModel.loadHomeShopListCallback() {
			
			@Override
			public void onHomeShopinfo(String jifen, List<RecommendCompany> companyes) {
				// The jifen argument is not used on this page; only the company list is kept.
				TotalDetailActivity.this.companyes=companyes;
				setAdapter();
			}
		});
		setListeners();
	}

	/**
	 * Each call installs a fresh layout manager, animator and adapter built on the current list,
	 * using the application context.
	 */
	private void setAdapter() {
		myRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		myRecyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter=new TotaldetailAdapter(companyes, getApplicationContext());
		myRecyclerView.setAdapter(adapter);
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivTotalExplain = (ImageView) findViewById(R.id.iv_totalExplain);
		myRecyclerView = (RecyclerView) findViewById(R.id.myrecylerView);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		ivTotalExplain.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_totalExplain:
				Intent explain=new Intent(TotalDetailActivity.this, TotalExplainActivity.class);
				startActivity(explain);
				break;
			default:
				break;
			}
		}
	}
}
