/*
 * Shows the about screen. The back icon closes it, and each of three rows opens its own screen:
 * the introduction, feedback or user agreement. One shared click listener is attached to all four
 * views and picks the action by the tapped view's id.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.britevel.lu.R;

/**
 * 关于我们界面
 * */
public class AboutAsActivity extends BaseActivity {
	
	private ImageView ivBack;
	private RelativeLayout itemIntroduce,itemFeedBack,itemUserAgreement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_as);
		// setViews must run before setListeners, because the listeners are attached to the views
		// it looks up; reversed, the fields would still be null when setOnClickListener is called.
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		itemIntroduce = (RelativeLayout) findViewById(R.id.itemIntroduce);
		itemFeedBack = (RelativeLayout) findViewById(R.id.itemFeedback);
		itemUserAgreement = (RelativeLayout) findViewById(R.id.itemUser_agreement);
	}

	private void setListeners() {
		MyListeners listeners = new MyListeners();
		ivBack.setOnClickListener(listeners);
		itemIntroduce.setOnClickListener(listeners);
		itemFeedBack.setOnClickListener(listeners);
		itemUserAgreement.setOnClickListener(listeners);
	}
	
	/**
	 * One instance serves all four views, so adding a row means attaching it in setListeners and
	 * adding a case here.
	 */
	private class MyListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.itemIntroduce:
				//跳转到 软件介绍页面
				Intent introduce=new Intent(AboutAsActivity.this,IntroDuceActivity.class);
				startActivity(introduce);
				break;
			case R.id.itemFeedback:
				//跳转到 反馈页面
				Intent feedback=new Intent(AboutAsActivity.this,FeedBackActivity.class);
				startActivity(feedback);
				break;
			case R.id.itemUser_agreement:
				//跳转到用户协议页面
				Intent userAgreement=new Intent(AboutAsActivity.this,UserAgreementActivity.class);
				startActivity(userAgreement);
			break;
			}
		}
	}
}
