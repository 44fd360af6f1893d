/*
 * Shows text from a CompanyDetail loaded through MyModel.loadComapny, and closes when the back
 * icon is tapped. setViews runs before the load starts because the callback writes into tvContent
 * through showContent.
 */
package com.britevel.lu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.CompanyDetail;
import com.britevel.lu.model.impl.MyModel;

public class IntroDuceActivity extends BaseActivity {

	private MyModel model;
	private TextView tvContent;
	private ImageView ivBack;
	private CompanyDetail detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro_duce);
	
		setViews();
		model=new MyModel();
		model.loadComapny(new MyModel.loadCompanyDetailCallback() {
			
			@Override
			public void onCompanyDetail(CompanyDetail company) {
				detail=company;
				showContent();
			}
		});
		setListeners();

	}
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvContent = (TextView) findViewById(R.id.textView2);
	}
	/**
	 * Reads detail, so it is only called from the load callback, after detail has been assigned.
	 */
	protected void showContent() {
		tvContent.setText(detail.getContent());
	}
	private void setListeners() {
		MyListeners listeners=new MyListeners();
		ivBack.setOnClickListener(listeners);
	}

	/**
	 * Only the back icon is registered, so any other id falls to default and does nothing.
	 */
	private class MyListeners implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;

			default:
				break;
			}

		}

	}
}
