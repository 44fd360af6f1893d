/*
 * Shows the logged-in user's saved items in a list and opens the matching detail screen for a
 * tapped item. onCreate binds the views, reads the login id from the "autoLogin" preferences and
 * asks MyModel for the collection. The load callback fills the collect field and builds a
 * CollectAdapter, which also receives the list view, the ll layout and the edit label. The edit
 * label toggles the adapter's show flag, and item taps read collect by position, so both rely on
 * that callback having run first.
 */
package com.britevel.lu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.britevel.lu.R;
import com.britevel.lu.adapter.CollectAdapter;
import com.britevel.lu.entity.Collect;
import com.britevel.lu.model.impl.MyModel;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {

	private ImageView ivBack;
	private ListView lvCollect;
	/**
	 * Backs both the adapter and item clicks; null until the load callback runs, and an empty list
	 * when the model returned null.
	 */
	private List<Collect> collect;
	private MyModel model;
	private CollectAdapter adapter;
	private TextView tvEdit;
	private LinearLayout ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		setViews();
		
		model = new MyModel();
		// The login id is stored as a string and must be numeric here, because it is parsed to an
		// int before the request is made.
		SharedPreferences sp = getSharedPreferences("autoLogin", MODE_PRIVATE);
		String storedId = sp.getString("id", "");
		int loginId = Integer.parseInt(storedId);
		model.loadMyCollection(loginId, new MyModel.loadMyCollectCallback() {

			@Override
			public void onMyCollectload(List<Collect> collects) {
				// A null result becomes an empty list so the adapter and the item listener still
				// have a list, and the edit label stops responding because there is nothing to
				// edit.
				if(collects==null){
					collect = new ArrayList<Collect>();
					tvEdit.setClickable(false);
					setAdapter();
				}else{
					collect = collects;
					setAdapter();
				}
			}
		});
		
		// Listeners are attached right after the load is started, when the callback may not have
		// run yet; the adapter null check in the edit handler covers that window.
		setListeners();
	}

	private void setViews() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		lvCollect = (ListView) findViewById(R.id.lv_area);
		tvEdit = (TextView) findViewById(R.id.textView2);
		ll = (LinearLayout) findViewById(R.id.ll1);
	}
	
	private void setAdapter() {
		// A new adapter is built on every load and is given the list view, the ll layout and the
		// edit label as well as the data.
		adapter = new CollectAdapter(this, collect,lvCollect,ll,tvEdit);
		lvCollect.setAdapter(adapter);
	}

	private void setListeners() {
		MyListeners listeners = new MyListeners();
		ivBack.setOnClickListener(listeners);
		tvEdit.setOnClickListener(listeners);
		ll.setOnClickListener(listeners);
		OnitemClickListener itemClickListener = new OnitemClickListener();
		lvCollect.setOnItemClickListener(itemClickListener);
	}
	
	private class MyListeners implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				CollectActivity.this.finish();
				break;
			case R.id.textView2:

				// 收藏列表尚未加载（如无网络）时不响应
				if (adapter == null) {
					break;
				}
				// The label text picks the direction: "编辑" turns the adapter's show flag on, and
				// any other text turns it off. The label itself is not changed here, and
				// notifyDataSetChanged redraws the rows with the new flag.
				if ("编辑".equals(tvEdit.getText().toString())) {
					adapter.show = true;
					adapter.notifyDataSetChanged();
				} else {
					adapter.show = false;
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
	private class OnitemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parents, View view, int position,
				long id) {
			// position indexes straight into collect, which matches the rows because the adapter
			// is built over this same list.
			Collect collection = collect.get(position);
			int type = collection.getType();
			// Types 1 and 2 parse info_id to an int "id" extra, while type 3 passes it unparsed as
			// the "message" string that DetailActivity parses itself; any other type does nothing.
			switch (type) {
			case 1:
				int carId = Integer.parseInt(collection.getInfo_id());
				Intent intent = new Intent(CollectActivity.this,
						CarSourceDetailActivity.class);
				intent.putExtra("id", carId);
				startActivity(intent);
				break;
			case 2:
				int huoId = Integer.parseInt(collection.getInfo_id());
				Intent huo = new Intent(CollectActivity.this,
						HuoSourceDetailActivity.class);
				huo.putExtra("id", huoId);
				startActivity(huo);
				break;
			case 3:
				String messageId =  collection.getInfo_id();
				Intent message = new Intent(CollectActivity.this, DetailActivity.class);
				message.putExtra("message", messageId);
				startActivity(message);
				break;
			default:
				break;
			}
		}
	}
}
