/*
 * Shows the logistics status of one order. The order id from the launching intent's "id" extra and
 * the logged-in user id from the "autoLogin" preferences are sent to ShopModel.LoadWuliuOrder. Its
 * callback fills the image, status, company and order number views, then builds the list of
 * recommended companies. Views are looked up in setViews before the request, because the callback
 * writes into them.
 */
package com.britevel.lu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britevel.lu.R;
import com.britevel.lu.adapter.WuliuMessageAdapter;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.model.impl.ShopModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流信息
 * 
 *
 */
public class WuliuMessageActivity extends BaseActivity {
       private ImageView ivBack;
       private RecyclerView myRecyclerView;
       private WuliuMessageAdapter adapter;
       private ImageView ivImageResource;
       private TextView tvState;
       private TextView tvCompany;
       private TextView tvOrderNumber;
       /**
        * Starts empty and is replaced by the list from the callback just before setAdapter builds
        * the adapter.
        */
       private List<RecommendCompany> companyes = new ArrayList<RecommendCompany>();
       private ShopModel model;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuliumessage);
		setViews();
		model = new ShopModel();
		String id = getIntent().getStringExtra("id");
		// If no login was saved, the id falls back to "".
		SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
		String loginId = sp.getString("id", "");
		model.LoadWuliuOrder(loginId, id, new ShopModel.loadOrderWuliuMessageCallback() {
			
			@Override
			public void onOrderWuliuMessage(String imageResource, String wuliuStatus,
					String wuliucompany, String orderNumber, List<RecommendCompany> companyes) {
				// Glide shows image1 as a placeholder while the returned image loads.
				Glide.with(WuliuMessageActivity.this).load(imageResource)
				.placeholder(R.drawable.image1).into(ivImageResource);
				tvState.setText(wuliuStatus);
				tvCompany.setText(wuliucompany);
				tvOrderNumber.setText(orderNumber);
				// The outer field is named explicitly because the callback parameter has the same
				// name and would otherwise shadow it.
				WuliuMessageActivity.this.companyes = companyes;
				setAdapter();
			}
		});
		setListeners();

	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivImageResource = (ImageView) findViewById(R.id.imageView1);
		tvState = (TextView) findViewById(R.id.tv_state);
		tvCompany = (TextView) findViewById(R.id.textView2);
		tvOrderNumber = (TextView) findViewById(R.id.tv_ordernumber);
		myRecyclerView = (RecyclerView) findViewById(R.id.myrecylerView);

	}

	private void setAdapter() {
		// The layout manager and animator are set each time setAdapter runs, which happens once
		// per callback.
		myRecyclerView.setLayoutManager(new LinearLayoutManager(
				getApplicationContext()));
		myRecyclerView.setItemAnimator(new DefaultItemAnimator());
		adapter = new WuliuMessageAdapter(companyes, this);
		myRecyclerView.setAdapter(adapter);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			}
		}
	}
}
