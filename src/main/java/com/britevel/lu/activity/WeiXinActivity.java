/*
 * Asks for an account name and hands it back to the activity that started this one. Submitting a
 * non-blank trimmed value sets RESULT_OK with that value under the "weixin" extra and finishes.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.britevel.lu.R;

public class WeiXinActivity extends BaseActivity{
	private ImageView  ivBack;		//返回ImageView
	private EditText etWeixin;					//微信账号
	private Button btnSubmit;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_xin);
		setViews();
		setListeners();
	}

	private void setViews() {
		ivBack=(ImageView) findViewById(R.id.imageView1);
		etWeixin=(EditText) findViewById(R.id.editText1);
		btnSubmit=(Button) findViewById(R.id.button1);
	}

	private void setListeners() {
		MyListener listener=new MyListener();
		ivBack.setOnClickListener(listener);
		btnSubmit.setOnClickListener(listener);
	}
	private class MyListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageView1:						//返回
				// Finishing without setResult leaves the caller with the default RESULT_CANCELED
				// and no data.
				finish();
				break;
			case R.id.button1:					//完成功能
				String weixin=etWeixin.getText().toString().trim();
				// Blank input is rejected with a toast and no result is set, so the screen stays
				// open.
				if(weixin.length()==0){
					Toast.makeText(WeiXinActivity.this, "请填写微信账号!", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent data=new Intent();
				//将值存入到当前的Intent中
				data.putExtra("weixin", weixin);
				//保存参数
				setResult(RESULT_OK, data);
				//添加值后关闭当前页面
				finish();
				break;
			}
		}
		
	}
}
