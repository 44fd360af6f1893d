/*
 * Shows the user agreement text taken from the company detail that MyModel loads. The callback
 * stores the detail and then fills the text view; the back image closes the page.
 */
package com.britevel.lu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.entity.CompanyDetail;
import com.britevel.lu.model.impl.MyModel;

/**
 * 用户协议页面
 */
public class UserAgreementActivity extends BaseActivity {

	private ImageView ivBack;
	private MyModel model;
	private CompanyDetail detail;
	private TextView tvagreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_user_agreement);
		setViews();
		model=new MyModel();
		model.loadComapny(new MyModel.loadCompanyDetailCallback() {
			
			@Override
			public void onCompanyDetail(final CompanyDetail company) {
				detail=company;
				showContent();
			}
		});
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvagreement=(TextView)findViewById(R.id.textView3);
	}

	/**
	 * Relies on detail already being set, which holds because it is only called from the load
	 * callback right after the assignment.
	 */
	protected void showContent() {
		tvagreement.setText(detail.getAgreeMent());
	}
	private void setListeners() {
		MyListeners listeners = new MyListeners();
		ivBack.setOnClickListener(listeners);
	}

	private class MyListeners implements View.OnClickListener {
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
