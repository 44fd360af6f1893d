/*
 * Lists the signed-in user's car sources, whose user id is read from the "autoLogin" preferences.
 * The list is loaded through MyModel once in onCreate and again on every onResume. The onCreate
 * callback builds a fresh adapter, while the onResume callback swaps the list into the existing
 * adapter. A row tap opens the car source detail screen, and the publish button opens the publish
 * screen. Returning from either screen triggers onResume, which reloads the list.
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

import com.britevel.lu.MyApplication;
import com.britevel.lu.R;
import com.britevel.lu.adapter.MyCarSourceAdapter;
import com.britevel.lu.entity.MyCarSource;
import com.britevel.lu.model.impl.MyModel;

import java.util.ArrayList;
import java.util.List;

public class MyCarSourceActivity extends BaseActivity {
	private ImageView ivBack;
	private ListView lvCarSource;
	private TextView tvPublishCarSource;
	private List<MyCarSource> sources;
	MyModel model;
	private MyCarSourceAdapter adapter;
	private String id;
	/**
	 * The location comes from the application once in onCreate and is not refreshed on resume, so
	 * detail screens get the position as of this activity's creation.
	 */
	double longitude,latitude;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_car_source);
		
		setViews();
		longitude = MyApplication.getContext().getLongitude();
		latitude = MyApplication.getContext().getLatitude();
		SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
		// With no stored id this is the empty string, which is still passed to the model and the
		// adapter.
		id = sp.getString("id", "");
		model = new MyModel();
		// The adapter starts on an empty list, so the load of onResume finds it even when it
		// answers first; this first load then sets a new one.
		sources = new ArrayList<MyCarSource>();
		setAdapter();
		model.loadMyCarSource(id, new MyModel.CarsourceCallback() {
			public void onCarsourceLoad(List<MyCarSource> mycarSources) {
				sources = mycarSources;
				setAdapter();
			}
		});
		setListeners();
	}
	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		lvCarSource = (ListView) findViewById(R.id.lv_area);
		tvPublishCarSource = (TextView) findViewById(R.id.tv_publishCarYuan);
	}
	private void setAdapter() {
		// Each call replaces the adapter field, so onResume's later setSources acts on whichever
		// adapter was set most recently.
		adapter = new MyCarSourceAdapter(id, this, sources, lvCarSource);
		lvCarSource.setAdapter(adapter);
	}
	private class MyListeners implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_publishCarYuan:	
				Intent intent = new Intent(MyCarSourceActivity.this,PublishCarSourceActivity.class);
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
		tvPublishCarSource.setOnClickListener(listeners);
		lvCarSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is stored as a string and must be numeric, or Integer.parseInt throws
				// NumberFormatException; sources is read at tap time, so the newest loaded list is
				// used.
				int carId =	Integer.parseInt(sources.get(position).getId());
				Intent intent = new Intent(MyCarSourceActivity.this,CarSourceDetailActivity.class);
				// The constant is on the left, so a null type name simply fails the match; only
				// this type gets the coordinates.
				if("租车货运".equals(sources.get(position).getTypeName())){
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
				}
				intent.putExtra("id", carId);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onResume() {
		model.loadMyCarSource(id, new MyModel.CarsourceCallback() {
			public void onCarsourceLoad(List<MyCarSource> mycarSources) {
				sources = mycarSources;
				// Unlike the onCreate load, this reuses the current adapter and only refreshes it,
				// keeping the list view's adapter instance.
				adapter.setSources(sources);
				adapter.notifyDataSetChanged();
			}
		});
		super.onResume();
	}
}
