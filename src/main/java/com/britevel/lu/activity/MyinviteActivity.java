/*
 * Shows an invitation summary: the invite code passed in the launching intent, plus a count, a
 * point total and a company list loaded through MyModel. onCreate binds the views, sets the code
 * text and starts the load with the stored user id and the "yaoqingren" level. The load callback
 * then fills the counters and builds the adapter.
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

import com.britevel.lu.R;
import com.britevel.lu.adapter.TotaldetailAdapter;
import com.britevel.lu.entity.MyInvite;
import com.britevel.lu.entity.RecommendCompany;
import com.britevel.lu.model.impl.MyModel;

import java.util.ArrayList;
import java.util.List;

/**  
 * 我的邀请
 */
public class MyinviteActivity extends BaseActivity {
	private ImageView ivBack;
	private RecyclerView myRecyclerView;
	private TextView tvInviteNumber,tvNumber,tvtotal;
	private TotaldetailAdapter adapter;
	private MyModel model;
	String yaoqing;
	
	/**
	 * Starts empty and is replaced wholesale by the list the load callback delivers.
	 */
	private List<RecommendCompany> mycompany = new ArrayList<RecommendCompany>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinvite);
		
		yaoqing = this.getIntent().getStringExtra("yaoqing");
		// Defaults to 0 when the launching intent carries no such extra.
		int level = this.getIntent().getIntExtra("yaoqingren",0);
		
		model = new MyModel();
		
		// Must run before the setText below, because the view fields stay null until bound here.
		setViews();
		
		tvInviteNumber.setText(yaoqing);
		
		SharedPreferences pref = getSharedPreferences("autoLogin",
				MODE_PRIVATE);
		
		String storedId=pref.getString("id", "");
		
		// The stored id must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException for the empty default or any other text.
		int id=Integer.parseInt(storedId);
		
		model.loadMyinviteDetail(id,level, new MyModel.MyInviteDetailCallback() {
			
			@Override
			public void onmyinviteLoad(MyInvite myinvite,
					List<RecommendCompany> mycompany) {
				
				tvNumber.setText(myinvite.getRenshu());
				
				// Appends the points unit, so a total of 120 shows as "120积分".
				tvtotal.setText(myinvite.getTotalpoint()+"积分");
				
				// Qualified with the outer class because the callback parameter of the same name
				// shadows the field.
				MyinviteActivity.this.mycompany = mycompany;
				
				 setAdapter();
				
				
			}
		});
		
		setListeners();
		
	}
	
	private void setViews() {
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		
		myRecyclerView = (RecyclerView) findViewById(R.id.myrecylerView);
		
		tvInviteNumber = (TextView) findViewById(R.id.tv_inviteNumber);
		
		tvNumber = (TextView) findViewById(R.id.tv_number);
		
		tvtotal = (TextView) findViewById(R.id.tv_total);
		
	}
	
	/**
	 * Rebuilds the layout manager, animator and adapter on each call, so a repeat load replaces
	 * the whole list instead of appending.
	 */
	private void setAdapter() {
		// 初始化布局管理器
		myRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		// 设置默认动画
		myRecyclerView.setItemAnimator(new DefaultItemAnimator());
		// 适配器关联控件
		adapter = new TotaldetailAdapter(mycompany,getApplicationContext());
		// 控件绑定适配器
		myRecyclerView.setAdapter(adapter);
		
	}
	
	private void setListeners() {
		
		MyListeners listeners = new MyListeners();
		
		ivBack.setOnClickListener(listeners);
		
	}
	
	private class MyListeners implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.iv_back:
				MyinviteActivity.this.finish();
				break;
			}
		}
		
	}

}
