/*
 * Lists the signed-in user's goods sources, whose user id is read from the "autoLogin"
 * preferences. The list is loaded through MyModel once in onCreate and again on every onResume.
 * The first callback builds a new adapter, while the onResume callback updates the existing one in
 * place. A row tap opens the goods source detail screen with the row's numeric id, and the publish
 * button opens the publish screen. Coming back from either screen reloads the list through
 * onResume.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.adapter.MyHuoSourceAdapter;
import com.britevel.lu.entity.MyHuoSource;
import com.britevel.lu.model.impl.MyModel;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsSourceActivity extends BaseActivity {
	private ImageView ivBack;
	private ListView lvHuoSource;
	private TextView tvPublishHuoSource;
	private List<MyHuoSource> sources;
	MyModel model;
	private MyHuoSourceAdapter adapter;
	private String id;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_goods_source);
		
		setViews();
		SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
		// A missing stored id yields the empty string, which is passed unchanged to the model and
		// the adapter.
		id = sp.getString("id", "");
		model = new MyModel();
		// The adapter starts on an empty list, so the load of onResume finds it even when it
		// answers first; this first load then sets a new one.
		sources = new ArrayList<MyHuoSource>();
		setAdapter();
		model.loadMyGoodsSource(id, new MyModel.GoodssourceCallback() {
			public void onGoodsourceLoad(List<MyHuoSource> myHuoSources) {
				sources = myHuoSources;
				setAdapter();
			}
		});
		setListeners();
	}
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		lvHuoSource = (ListView) findViewById(R.id.lv_area);
		tvPublishHuoSource = (TextView) findViewById(R.id.tv_publishHuoYuan);
	}
	private void setAdapter() {
		// setAdapter replaces the adapter field each time it is called, so later refreshes go to
		// the adapter the list view currently shows.
		adapter = new MyHuoSourceAdapter(id, this, sources, lvHuoSource);
		lvHuoSource.setAdapter(adapter);
	}
	private class MyListeners implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_publishHuoYuan:	
				Intent intent = new Intent(MyGoodsSourceActivity.this,PublishHuoyuanActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
	private void setListeners() {
		MyListeners listeners = new MyListeners();
		ivBack.setOnClickListener(listeners);
		tvPublishHuoSource.setOnClickListener(listeners);
		lvHuoSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id string must parse as an integer, or Integer.parseInt throws
				// NumberFormatException; the lookup uses the list loaded most recently.
				int huoId =	Integer.parseInt(sources.get(position).getId());
				Intent intent = new Intent(MyGoodsSourceActivity.this,HuoSourceDetailActivity.class);
				// Unlike the car source screen, no location is passed; the detail screen receives
				// only the id.
				intent.putExtra("id", huoId);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		model.loadMyGoodsSource(id, new MyModel.GoodssourceCallback() {
			public void onGoodsourceLoad(List<MyHuoSource> myHuoSources) {
				sources = myHuoSources;
				// The list is swapped into the existing adapter and redrawn rather than rebuilt,
				// so the list view keeps the same adapter instance.
				adapter.setSources(sources);
				adapter.notifyDataSetChanged();
			}
		});
		super.onResume();
	}
}
