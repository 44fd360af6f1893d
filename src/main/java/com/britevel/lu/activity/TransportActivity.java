/*
 * Shows a transport message list with a back button and a publish button. onCreate binds the
 * views, then attaches an adapter over the moves field and registers one click listener for both
 * buttons. The publish text opens PublishCarSourceActivity.
 */
package com.britevel.lu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.adapter.CarSourceMessageAdapter;
import com.britevel.lu.entity.Move;

import java.util.List;

/**
 * 运输页面
 */
public class TransportActivity extends Activity {

	private TextView tvPublishChe;
	private ImageView ivBack;
	private ListView lvMessage;
	/**
	 * Read only when the adapter is built in onCreate; the shown code never assigns it.
	 */
	private List<Move> moves;
	private CarSourceMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_transport);
		setViews();
		setAdapter();
		setListeners();
	}

	/**
	 * 加载视图
	 */
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvPublishChe = (TextView) findViewById(R.id.textView4);
		lvMessage = (ListView) findViewById(R.id.lv_city);
	}

	/**
	 * 加载适配器
	 */
	private void setAdapter() {
		adapter = new CarSourceMessageAdapter(moves, this,TransportActivity.this);
		lvMessage.setAdapter(adapter);
	}

	/**
	 * 加载监听器
	 */
	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		tvPublishChe.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The switch has no default branch, so clicks on other views do nothing.
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.textView4:
				Intent publishChe = new Intent(TransportActivity.this,
						PublishCarSourceActivity.class);
				startActivity(publishChe);
				break;
			}
		}
	}
}
