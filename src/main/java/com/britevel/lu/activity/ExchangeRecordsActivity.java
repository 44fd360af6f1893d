/*
 * Lists the user's exchange records in a RecyclerView and opens a detail screen for a tapped
 * record. ShopModel.ExchangeRecords loads the list for the id stored in the "autoLogin"
 * preferences. Its callback stores the list in the companyes field and builds the adapter, whose
 * item clicks read back from that same field. A header icon opens the total-detail screen.
 */
package com.britevel.lu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.britevel.lu.R;
import com.britevel.lu.adapter.ExchangeRecordsAdapter;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.model.impl.ShopModel;

import java.util.ArrayList;
import java.util.List;

public class ExchangeRecordsActivity extends BaseActivity {
	private ShopModel model;
	private RecyclerView myRecyclerView;
	private ImageView ivBack, ivTotalDetail;
	private List<RecommendCompany> companyes = new ArrayList<RecommendCompany>();
	private ExchangeRecordsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchangerecords);
		setViews();
		model = new ShopModel();
		SharedPreferences login = getSharedPreferences("autoLogin",
				Activity.MODE_PRIVATE);
		String id = login.getString("id", "");
		model.ExchangeRecords(id, new ShopModel.loadHomeShopListCallback() {

			@Override
			public void onHomeShopinfo(String jifen,
					List<RecommendCompany> companyes) {
				// This must be assigned before setAdapter, which hands the field to the adapter
				// and later resolves click positions against it.
				ExchangeRecordsActivity.this.companyes = companyes;
				setAdapter();
			}
		});
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivTotalDetail = (ImageView) findViewById(R.id.iv_totaldetail);
		myRecyclerView = (RecyclerView) findViewById(R.id.myrecylerView);

	}

	/**
	 * Every call creates a new layout manager, animator and adapter, so each load replaces the
	 * whole list state.
	 */
	private void setAdapter() {
		myRecyclerView.setLayoutManager(new LinearLayoutManager(
				getApplicationContext()));
		myRecyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new ExchangeRecordsAdapter(companyes,
				ExchangeRecordsActivity.this);
		myRecyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ExchangeRecordsAdapter.OnitemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				Intent detail = new Intent(ExchangeRecordsActivity.this,
						WuliuMessageActivity.class);
				// The position indexes the companyes field, which is the same list given to the
				// adapter. The tapped row's id is therefore what goes out as the "id" extra.
				detail.putExtra("id", companyes.get(position).getId());
				startActivity(detail);
			}
		});
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		ivTotalDetail.setOnClickListener(listener);

	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				ExchangeRecordsActivity.this.finish();
				break;
			case R.id.iv_totaldetail:
				Intent total = new Intent(ExchangeRecordsActivity.this,
						TotalDetailActivity.class);
				startActivity(total);
				break;
			default:
				break;
			}
		}
	}
}
