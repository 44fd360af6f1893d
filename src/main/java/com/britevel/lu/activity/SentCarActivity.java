/*
 * Shows a list of car-source messages and offers a way back and a way to publish a new one.
 * onCreate runs in a fixed order: layout, view lookup, adapter binding, then listeners. The
 * adapter needs lvMessage, and the listeners need ivBack and tvPublishChe, so the views must be
 * found first. One shared MyListener handles both clicks by view id.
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
 * 已发车源
 * 
 */
public class SentCarActivity extends Activity {
	private ImageView ivBack;
	private ListView lvMessage;
	private TextView tvPublishChe;
	private List<Move> moves;
	private CarSourceMessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sent_car);
		setViews();
		setAdapter();
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvPublishChe = (TextView) findViewById(R.id.textView4);
		lvMessage = (ListView) findViewById(R.id.lv_city);
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// The adapter gets the moves field, with this activity passed for both of the two
		// remaining parameters.
		adapter = new CarSourceMessageAdapter(moves, SentCarActivity.this,
				SentCarActivity.this);
		lvMessage.setAdapter(adapter);
	}

	private void setListeners() {
		MyListener listener = new MyListener();
		ivBack.setOnClickListener(listener);
		tvPublishChe.setOnClickListener(listener);
	}

	private class MyListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			// Opens PublishCarSourceActivity without finishing this screen, so pressing back
			// returns here.
			case R.id.textView4:
				Intent publishChe = new Intent(SentCarActivity.this,
						PublishCarSourceActivity.class);
				startActivity(publishChe);
				break;
			}
		}
	}
}
